/*
 * Indexes a player's book task records by the day taken from each task's config and carries the
 * player's score record. The constructor builds the index first, then stores the score and calls
 * its init. getLastMissions gathers status-0 missions on days up to a given day. isFinish reports
 * whether every mission on one day is done with its chain. The init flag is only stored and
 * returned here.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.db.data.godbaby.GodBabyBookTaskConfig;
import com.weldavan.game.db.data.godbaby.GodBabyBookTaskConfigProvider;
import com.weldavan.game.db.user.godbaby.PlayerGodBabyMission;
import com.weldavan.game.db.user.godbaby.PlayerGodBabyScore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 天书玩家任务集合
 */
public class PlayerGodBabyMissionSet{

	/** 天书积分*/
	private final PlayerGodBabyScore playerGodBabyScore;
	
	/** key:天数(1
	 *  key，任务ID
	 */
	private Map<Integer, Map<Integer, PlayerGodBabyMission>> missionMap = new HashMap<Integer, Map<Integer, PlayerGodBabyMission>>();
	
	/** 是否初始化*/
	private boolean init;
	
	/**
	 * The score argument must not be null, because init() is called on it straight away.
	 */
	public PlayerGodBabyMissionSet(List<PlayerGodBabyMission> list, PlayerGodBabyScore playerGodBabyScore){
		init(list);
		
		this.playerGodBabyScore = playerGodBabyScore;
		this.playerGodBabyScore.init();
	}

	public PlayerGodBabyScore getPlayerGodBabyScore() {
		return playerGodBabyScore;
	}

	/**
	 * Records whose mission id has no config are skipped and never enter the index. Inner maps are
	 * keyed by config.getId(), while put keys by mission.getMissionId(). When two records share a
	 * day and an id, the later one in the list replaces the earlier.
	 */
	private void init(List<PlayerGodBabyMission> list){
		GodBabyBookTaskConfig config = null;
		for (PlayerGodBabyMission playerMission : list) {
			config = GodBabyBookTaskConfigProvider.getDefault().get(playerMission.getMissionId());
			if (config == null) {
				continue;
			}
			
			Map<Integer, PlayerGodBabyMission> map = missionMap.get(config.getDay());
			if (map == null) {
				map = new HashMap<Integer, PlayerGodBabyMission>();
				missionMap.put(config.getDay(), map);
			}
			map.put(config.getId(), playerMission);
		}
	}
	
	/**
	 * No entry for the day, or for the id within that day, gives null.
	 */
	public PlayerGodBabyMission getMission(int day, int missionId){
		Map<Integer, PlayerGodBabyMission> map = missionMap.get(day);
		if (map == null) {
			return null;
		}
		return map.get(missionId);
	}
	
	public Map<Integer, Map<Integer, PlayerGodBabyMission>> getMissionMap(){
		return missionMap;
	}
	
	/**
	 * Returns a live values view, or null when the day has no map.
	 */
	public Collection<PlayerGodBabyMission> getMissionList(int day){
		Map<Integer, PlayerGodBabyMission> map = missionMap.get(day);
		if (map == null) {
			return null;
		}
		return map.values();
	}
	
	
	public boolean containsKey(int day, int id) {
		Map<Integer, PlayerGodBabyMission> map = missionMap.get(day);
		if (map == null) {
			return false;
		}
		return map.containsKey(id);
	}
	
	/**
	 * Creates the day's inner map on first use; an existing mission with the same id is replaced.
	 */
	public void put(int day, PlayerGodBabyMission mission) {
		Map<Integer, PlayerGodBabyMission> map = missionMap.get(day);
		if (map == null) {
			map = new HashMap<Integer, PlayerGodBabyMission>();
			missionMap.put(day, map);
		}
		map.put(mission.getMissionId(), mission);
	}
	
	public boolean isInit() {
		return init;
	}

	public void setInit(boolean init) {
		this.init = init;
	}
	
	
	/**
	 * 获取最后一次任务
	 * 
	 * @param day
	 * @return
	 */
	public List<PlayerGodBabyMission> getLastMissions(int day){
		// Takes every day key at or below the given day. Example: with missions on days 1, 2 and 4
		// and day = 3, only status-0 missions from days 1 and 2 are collected. The order follows
		// HashMap iteration and is not by day.
		List<PlayerGodBabyMission> list = new ArrayList<PlayerGodBabyMission>();
		Collection<PlayerGodBabyMission> collection = null;
		for (Map.Entry<Integer, Map<Integer, PlayerGodBabyMission>> entry : missionMap.entrySet()) {
			if (entry.getKey() > day) {
				continue;
			}
			
			collection = entry.getValue().values();
			for (PlayerGodBabyMission playerMission : collection) {
				if(playerMission.getStatus() == 0){
					list.add(playerMission);
				}
			}
		}
		return list;
	}
	
	/**
	 * 是否完成（包号该任务）
	 * 
	 * @param day
	 * @return
	 */
	public boolean isFinish(int day){
		// Counts missions whose status is nonzero and whose current config has no next config.
		// Example: a day with 3 missions where 2 meet this test gives size 2 < 3, so the result is
		// false. A status-0 mission or a missing current config therefore always makes the result
		// false. A day with no missions also gives false.
		Map<Integer, PlayerGodBabyMission> map = missionMap.get(day);
		if (map == null || map.isEmpty()) {
			return false;
		}
		
		int size = 0;
		// 获取当前任务
		GodBabyBookTaskConfig config = null;
		for (PlayerGodBabyMission playerMission : map.values()) {
			if (playerMission.getStatus() == 0) {
				continue;
			}
			
			config = GodBabyBookTaskConfigProvider.getDefault().get(playerMission.getCurrentId());
			if (config == null) {
				continue;
			}
			
			if (config.getNextConfig() == null) {
				size++;
			}
		}
		// size can never exceed map.size(), so this test amounts to an equality check.
		if (size >= map.size()) {
			return true;
		}
		return false;
	}
	

}
