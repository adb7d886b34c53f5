/*
 * Caches HuiGuiSXGLTaskConfig rows by id and links them into chains through before_id. load first
 * stores each row and collects the rows with before_id 0 as start tasks. It then wires each task
 * to its predecessor and back. Finally it walks each chained task back to the start of its chain
 * and records that start as its initial id. The map, start list and count are assigned to fields
 * only at the end.
 */
package com.weldavan.game.db.data.huigui;

import com.weldavan.game.db.manager.AbstractDataProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 回归活动—生肖工坊任务
 * 
 */
public class HuiGuiSXGLTaskConfigProvider extends
		AbstractDataProvider<Integer, HuiGuiSXGLTaskConfig> {
	private static final HuiGuiSXGLTaskConfigProvider DEFAULT = new HuiGuiSXGLTaskConfigProvider();

	public static HuiGuiSXGLTaskConfigProvider getDefault() {
		return DEFAULT;
	}
	
	/**日志*/
	private Logger logger = LoggerFactory.getLogger(getClass());
	
	/**初始任务*/
	private List<HuiGuiSXGLTaskConfig> initList;
	/**初始任务总数*/
	private int initSize;

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.weldavan.game.db.manager.AbstractDataProvider#load()
	 */
	@Override
	public void load() {
		int initSize = 0;
		Map<Integer, HuiGuiSXGLTaskConfig> dataMap = new HashMap<Integer, HuiGuiSXGLTaskConfig>();
		List<HuiGuiSXGLTaskConfig> initList = new ArrayList<HuiGuiSXGLTaskConfig>();

		List<HuiGuiSXGLTaskConfig> list = HuiGuiSXGLTaskConfigDaoImpl.getDefault().queryAll();

		if (list != null && !list.isEmpty()) {
			for (HuiGuiSXGLTaskConfig config : list) {
				config.init();

				dataMap.put(config.getId(), config);
				// A start task heads its own chain, so its initial id is its own id.
				if(config.getBeforeId() == 0) {
					config.setInitialId(config.getId());
					initList.add(config);
					initSize = initSize + 1;
				}
			}
			
			// Runs after the first loop, so every predecessor is already in the map whatever the
			// row order.
			for(HuiGuiSXGLTaskConfig config : dataMap.values()) {
				if(config.getBeforeId() > 0) {
					HuiGuiSXGLTaskConfig beforeMission = dataMap.get(config.getBeforeId());
					if(beforeMission != null) {
						config.setLastConfig(beforeMission);
						beforeMission.setNextConfig(config);						
					}
				}
			}
			// Holds the last before_id followed while walking up the chain, and is used in the
			// error log.
			int bid = 0;
			for(HuiGuiSXGLTaskConfig config : dataMap.values()) {
				if(config.getBeforeId() > 0) {
					HuiGuiSXGLTaskConfig beforeMission = dataMap.get(config.getBeforeId());
					// Climbs from the direct predecessor until it reaches a task with before_id 0.
					// For example, 9 to 5 to 2, where task 2 has before_id 0, gives initial id 2.
					while(beforeMission != null && beforeMission.getBeforeId() > 0) {
						bid = beforeMission.getBeforeId();
						beforeMission = dataMap.get(bid);
					}
					
					// A link to an id that is not in the map ends the walk with null. That task is
					// logged and keeps initial id 0.
					if(beforeMission == null) {
						logger.error("not found before mission Id : {}, {}", config.getId(), bid);
						continue;
					}
					config.setInitialId(beforeMission.getId());
				}
			}
		}

		this.dataMap = dataMap;
		this.initList = initList;
		this.initSize = initSize;
	}

	public List<HuiGuiSXGLTaskConfig> getInitList() {
		return initList;
	}

	/**
	 * Equals the size of initList from the same load.
	 */
	public int getInitSize() {
		return initSize;
	}

	/* (non-Javadoc)
	 * @see com.weldavan.game.db.manager.AbstractDataProvider#checkData()
	 */
	@Override
	public String checkData() {
		return null;
	}

}
