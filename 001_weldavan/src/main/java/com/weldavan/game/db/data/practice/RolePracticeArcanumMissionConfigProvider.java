/*
 * Loads every mission row from the DAO, initializes it, indexes it by id, and links the missions
 * into chains. A row whose before-id is zero starts a chain: it is added to the initial list and
 * counted. Each other row is attached as the next mission of the row its before-id names. The map,
 * list and count are built in locals and replace the fields only once building is done; before the
 * first load the getters return null and zero.
 */
package com.weldavan.game.db.data.practice;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 玄妙司命任务数据提供者
 * 
 */
public class RolePracticeArcanumMissionConfigProvider extends AbstractDataProvider<Integer, RolePracticeArcanumMissionConfig> {

	/** 默认实例对象 */
	private static final RolePracticeArcanumMissionConfigProvider DEFAULT = new RolePracticeArcanumMissionConfigProvider();

	/**
	 * 获取默认实例对象<br>
	 * 
	 * @return
	 */
	public static RolePracticeArcanumMissionConfigProvider getDefault() {
		return DEFAULT;
	}

	/** 初始任务的数量 */
	private int initSize;

	/** 初始化的任务列表 */
	private List<RolePracticeArcanumMissionConfig> initList;

	@Override
	public void load() {
		int initSize = 0;
		Map<Integer, RolePracticeArcanumMissionConfig> dataMap = new HashMap<>();
		List<RolePracticeArcanumMissionConfig> list = RolePracticeArcanumMissionConfigDaoImpl.getDefault().queryAll();
		List<RolePracticeArcanumMissionConfig> initList = new ArrayList<>();
		if (list != null && !list.isEmpty()) {
			for (RolePracticeArcanumMissionConfig config : list) {
				// Each config is initialized before it is indexed or linked.
				config.init();
				dataMap.put(config.getId(), config);
				
				// 如果这个任务没有前置任务，将其认定为第一个任务
				if (config.getBeforeId() == 0) {
					// Only a chain's first mission gets an initial id here, and it is its own id;
					// later missions in the chain are not given one by this loop.
					config.setInitialId(config.getId());
					initList.add(config);
					
					initSize++;
				}
			}
			
			// 设置下个任务
			for (RolePracticeArcanumMissionConfig config : dataMap.values()) {
				// 如果没有前置任务
				if (config.getBeforeId() <= 0) {
					// A negative before-id is skipped here as well, but only zero counts as a
					// chain start above, so such a row is neither a start nor linked.
					continue;
				}
				
				// 获取前置任务
				RolePracticeArcanumMissionConfig missionConfig = dataMap.get(config.getBeforeId());
				// A before-id naming no loaded row leaves the mission unlinked. If two missions
				// share one before-id, the one visited later in HashMap order holds the next link.
				if (missionConfig != null) {
					missionConfig.setNextMissionConfig(config);
				}
			}
		}
		// The fields are replaced only after the new set is fully built.
		this.dataMap = dataMap;
		this.initList = initList;
		this.initSize = initSize;
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (RolePracticeArcanumMissionConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		return buffer == null ? null : buffer.toString();
	}
	
	/**
	 * 获取初始化的任务列表
	 * 
	 * @return
	 */
	public List<RolePracticeArcanumMissionConfig> getInitList() {
	    return initList;
	}
	
	/**
	 * 获取初始任务的数量
	 * 
	 * @return
	 */
	public int getInitSize() {
		return initSize;
	}
}
