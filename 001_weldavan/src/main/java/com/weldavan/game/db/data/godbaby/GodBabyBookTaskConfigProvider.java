/*
 * Loads all task rows, parses their rewards and indexes them by id. It then joins each task to the
 * task named by its `beforeId` and records each chain's first task. Tasks with `beforeId` 0 are
 * chain heads and are also kept in `initList` and counted in `initSize`.
 */
package com.weldavan.game.db.data.godbaby;

import com.weldavan.game.db.manager.AbstractDataProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 神娃图鉴任务单例Manager
 */
public class GodBabyBookTaskConfigProvider extends AbstractDataProvider<Integer, GodBabyBookTaskConfig> {

	private static final GodBabyBookTaskConfigProvider DEFAULT = new GodBabyBookTaskConfigProvider();

	public static GodBabyBookTaskConfigProvider getDefault() {
		return DEFAULT;
	}
	
	private Logger logger = LoggerFactory.getLogger(getClass());
	
	/**
	 * Chain heads, in the order the query returned them.
	 */
	private List<GodBabyBookTaskConfig> initList;
	private int initSize;
	
	@Override
	public void load() {
		// All results are built in locals and assigned to the fields only at the end, so the
		// fields switch from the old set to the new one in three assignments.
		int initSize = 0;
		Map<Integer, GodBabyBookTaskConfig> dataMap = new HashMap<Integer, GodBabyBookTaskConfig>();
		List<GodBabyBookTaskConfig> initList = new ArrayList<GodBabyBookTaskConfig>();
		
		List<GodBabyBookTaskConfig> list = GodBabyBookTaskConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (GodBabyBookTaskConfig config : list) {
				config.init();
				dataMap.put(config.getId(), config);
				// Only a task with `beforeId` 0 starts a chain; its `initialId` is its own id.
				if(config.getBeforeId() == 0) {
					config.setInitialId(config.getId());
					initList.add(config);
					initSize++;
				}
			}
			
			//设置上下级
			for (GodBabyBookTaskConfig config : dataMap.values()) {
				// A `beforeId` that names no loaded task leaves that task unlinked.
				if(config.getBeforeId() > 0) {
					GodBabyBookTaskConfig beforeMission = dataMap.get(config.getBeforeId());
					if(beforeMission != null) {
						config.setLastConfig(beforeMission);
						beforeMission.setNextConfig(config);
					}
				}
			}
			
			int bid = 0;
			//设置首个任务id
			for (GodBabyBookTaskConfig config : dataMap.values()) {
				if(config.getBeforeId() > 0) {
					bid = config.getBeforeId();
					GodBabyBookTaskConfig beforeMission = dataMap.get(bid);
					// For a chain 3→2→1 where task 1 has `beforeId` 0: starting from task 3, `bid`
					// is 2, then 1, and the loop stops at task 1, so task 3's `initialId` becomes
					// 1.
					while(beforeMission != null && beforeMission.getBeforeId() > 0) {
						bid = beforeMission.getBeforeId();
						beforeMission = dataMap.get(bid);
					}
					// `bid` holds the last id looked up, which is the id that was not found.
					if(beforeMission == null) {
						logger.error("not found before mission Id : {}, {}",config.getId(), bid);
					} else {
						config.setInitialId(beforeMission.getId());
					}
				}
			}
		}
		this.dataMap = dataMap;
		this.initList = initList;
		this.initSize = initSize;
	}

	@Override
	public String checkData() {
		return null;
	}

	public List<GodBabyBookTaskConfig> getInitList() {
		return initList;
	}

	public int getInitSize() {
		return initSize;
	}

}
