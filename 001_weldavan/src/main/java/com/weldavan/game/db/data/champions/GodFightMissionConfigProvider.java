/*
 * Loads all mission rows, keys them by id and links them into chains through before_id. Three
 * passes run in order: index every row and collect chain starts, then set last and next links,
 * then walk back from each mission to its chain start and record that start's id. dataMap,
 * initList and initSize are replaced together only at the end.
 */
package com.weldavan.game.db.data.champions;

import com.weldavan.game.db.manager.AbstractDataProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GodFightMissionConfigProvider extends AbstractDataProvider<Integer, GodFightMissionConfig>{
	
	private static final GodFightMissionConfigProvider DEFAULT = new GodFightMissionConfigProvider();
	
	public static GodFightMissionConfigProvider getDefault(){
		return DEFAULT;
	}
	
	private Logger logger = LoggerFactory.getLogger(getClass());
	
	/**
	 * Chain starts in query order; initSize always equals its size.
	 */
	private List<GodFightMissionConfig> initList;
	private int initSize;

	@Override
	public void load() {
		int initSize = 0;
		Map<Integer, GodFightMissionConfig> dataMap = new HashMap<Integer, GodFightMissionConfig>();
		List<GodFightMissionConfig> initList = new ArrayList<>();
		
		List<GodFightMissionConfig> list =
				GodFightMissionConfigDaoImpl.getDefault().queryAll();
		
		if (list != null && !list.isEmpty()) {
			for (GodFightMissionConfig config : list) {
				config.init();
				dataMap.put(config.getId(), config);
				// A mission with no predecessor is its own chain start.
				if(config.getBeforeId()==0){
					config.setInitialId(config.getId());
					initList.add(config);
					initSize++;
				}
			}
			//初始化上下级
			for (GodFightMissionConfig config : dataMap.values()) {
				// A beforeId that matches no loaded mission leaves lastConfig unset here without
				// any error.
				if(config.getBeforeId()>0){
					GodFightMissionConfig beforeMission = dataMap.get(config.getBeforeId());
					if(beforeMission != null) {
						config.setLastConfig(beforeMission);
						beforeMission.setNextConfig(config);
					}
				}
			}
			
			//设置初始id
			int bid = 0;
			for (GodFightMissionConfig config : dataMap.values()) {
				if(config.getBeforeId()>0){
					GodFightMissionConfig beforeMission = dataMap.get(config.getBeforeId());
					// Example: missions 3 → 2 → 1, where mission 1 has beforeId 0. For mission 3
					// the walk starts at 2, follows to 1 and stops, so initialId becomes 1. The
					// before_id links must not form a cycle, or this loop does not end.
					while(beforeMission != null && beforeMission.getBeforeId()>0){
						bid=beforeMission.getBeforeId();
						beforeMission = dataMap.get(bid);
					}
					
					// The chain broke before reaching a start; the mission is logged and keeps
					// initialId 0.
					if(beforeMission == null) {
						logger.error("not found before mission Id : {}, {}", config.getId(), bid);
						continue;
					}else{
						config.setInitialId(beforeMission.getId());
					}
				}
			}
		}
		this.dataMap = dataMap;
		this.initList = initList;
		this.initSize = initSize;
	}
	public List<GodFightMissionConfig> getInitList() {
		return initList;
	}
	public int getInitSize() {
		return initSize;
	}
	@Override
	public String checkData() {
		return null;
	}
}
