/*
 * Loads all missions, indexes the chain starts, and links each mission to its predecessor and its
 * chain start. load runs two passes. The first parses rewards and collects starts of types 3, 4
 * and 5, both by type and by target type. The second resolves beforeId links for every type except
 * 1 and 2. All four results are assigned only at the end, so a load that returns on error leaves
 * the previous data in place.
 */
package com.weldavan.game.db.data.mission;

import com.weldavan.db.queue.DBQueueProvider;
import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.net.msg.SpringProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MissionConfigProvider extends AbstractDataProvider<Integer, MissionConfig> {
	private static final MissionConfigProvider DEFAULT = new MissionConfigProvider();

	public static MissionConfigProvider getDefault() {
		return DEFAULT;
	}

	private Logger logger = LoggerFactory.getLogger(getClass());

	// 英雄任务
	private Map<Integer, List<MissionConfig>> heroTargetMap;
	/**
	 * Chain-start missions of types 3, 4 and 5, grouped by type; initMissionSize counts them.
	 */
	private Map<Short, List<MissionConfig>> initMap;
	private int initMissionSize;

	@Override
	public void load() {
		int initMissionSize = 0;
		Map<Integer, MissionConfig> dataMap = new HashMap<Integer, MissionConfig>();
		Map<Short, List<MissionConfig>> initMap = new HashMap<>();
		Map<Integer, List<MissionConfig>> heroTargetMap = new HashMap<Integer, List<MissionConfig>>();

		List<MissionConfig> list = MissionConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (MissionConfig config : list) {
				config.init();

				dataMap.put(config.getId(), config);

				if (config.getBeforeId() == 0) {
					// A chain start is its own initial mission; the second pass skips it because
					// its beforeId is 0.
					config.setInitialId(config.getId());

					// 只有类型 3、4、5 的初始任务才记录
					if (config.getType() == 3
							|| config.getType() == 4
							|| config.getType() == 5) {
						List<MissionConfig> configs = initMap.get(config.getType());
						if (configs == null) {
							configs = new ArrayList<>();
							initMap.put(config.getType(), configs);
						}
						configs.add(config);

						// heroTargetMap takes the same starts keyed by target type instead, so it
						// also holds only chain starts.
						List<MissionConfig> tconfigs = heroTargetMap.get(config.getTargetType());
						if (tconfigs == null) {
							tconfigs = new ArrayList<>();
							heroTargetMap.put(config.getTargetType(), tconfigs);
						}
						tconfigs.add(config);
						initMissionSize++;
					}
				}
			}

			try {
				for (MissionConfig config : dataMap.values()) {
					// 类型 1、2 不串联前置任务
					if (config.getBeforeId() <= 0 || config.getType() == 1
							|| config.getType() == 2) {
						continue;
					}

					MissionConfig beforeMission = dataMap.get(config.getBeforeId());

					if (beforeMission == null) {
						throw new Exception("not found before mission : " + config.getId());
					} else {
						config.setLastConfig(beforeMission);
						beforeMission.setNextConfig(config);

						// Walks back from the direct predecessor until beforeId reaches 0.
						// Example: 103 before 102 before 101, with 101 at 0, gives 103 the initial
						// id 101.
						while (beforeMission != null && beforeMission.getBeforeId() > 0) {
							beforeMission = dataMap.get(beforeMission.getBeforeId());
						}

						if (beforeMission == null) {
							throw new Exception("not found init mission : " + config.getId());
						} else {
							config.setInitialId(beforeMission.getId());
						}
					}
				}
			} catch (Throwable e) {
				logger.error("", e);

				// When SpringProvider reports running, the error only ends this load. Otherwise
				// the DB queue is flushed and the process exits with -1.
				if (SpringProvider.getDefault().isRunning()) {
					return;
				}

				DBQueueProvider.getDefault().flush();

				System.exit(-1);
			}

		}

		this.dataMap = dataMap;
		this.initMap = initMap;
		this.initMissionSize = initMissionSize;
		this.heroTargetMap = heroTargetMap;
	}

	public List<MissionConfig> getConfigsByHero(int targetType) {
		// Returns null, not an empty list, for a target type with no chain start; getInitMap does
		// the same for a type with no entry.
		return heroTargetMap.get(targetType);
	}

	public List<MissionConfig> getInitMap(short type) {
		return initMap.get(type);
	}

	public int getInitMissionSize() {
		return initMissionSize;
	}

	@Override
	public String checkData() {

		StringBuffer buffer = null;

		for (MissionConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}

		return buffer == null ? null : buffer.toString();
	}
	
	/** 是否开启 */
	public boolean isOpen(int missionId) {
		MissionConfig config = this.dataMap.get(missionId);
		if (config == null) {
			return false;
		}
		return config.isOpen();
	}
}
