/*
 * Indexes a player's returning-player task records by config day, like the book task set, and also
 * tracks maxDay, the highest day loaded. Day-based lookups clamp any day above maxDay down to
 * maxDay, so asking past the last loaded day answers for that last day. Example: with tasks on
 * days 1 to 7, day 10 is read as day 7. When nothing is loaded, maxDay stays 0 and any positive
 * day is read as day 0. put can raise maxDay as new days arrive.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.db.data.huigui.HuiGuiSXGLTaskConfig;
import com.weldavan.game.db.data.huigui.HuiGuiSXGLTaskConfigProvider;
import com.weldavan.game.db.user.huigui.sxgl.PlayerHGSXGLMission;
import com.weldavan.game.db.user.huigui.sxgl.PlayerHGSXGLScore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 回归仙缘任务集合
 */
public class PlayerHGSXGLMissionSet{

	/** 神装积分*/
	private final PlayerHGSXGLScore playerSXGLScore;
	
	/** key:天数(1
	 *  key，任务ID
	 */
	private Map<Integer, Map<Integer, PlayerHGSXGLMission>> missionMap = new HashMap<Integer, Map<Integer, PlayerHGSXGLMission>>();
	
	/** 是否初始化*/
	private boolean init;
	
	/** 已加载任务的最大天数，超出的天数按此天数查询 */
	private int maxDay = 0;
	
	public PlayerHGSXGLMissionSet(List<PlayerHGSXGLMission> list, PlayerHGSXGLScore playerSXGLScore){
		// Builds the index and maxDay before storing the score. The score must not be null, since
		// its init is called next.
		init(list);
		this.playerSXGLScore = playerSXGLScore;
		this.playerSXGLScore.init();
	}

	public PlayerHGSXGLScore getPlayerHGSXGLScore() {
		return playerSXGLScore;
	}
	
	private void init(List<PlayerHGSXGLMission> list){
		HuiGuiSXGLTaskConfig config = null;
		for (PlayerHGSXGLMission playerMission : list) {
			config = HuiGuiSXGLTaskConfigProvider.getDefault().get(playerMission.getMissionId());
			if (config == null) {
				continue;
			}
			
			Map<Integer, PlayerHGSXGLMission> map = missionMap.get(config.getDay());
			if (map == null) {
				map = new HashMap<Integer, PlayerHGSXGLMission>();
				missionMap.put(config.getDay(), map);
			}
			// The inner key is the config id, whereas put keys by the mission's own id. A
			// duplicate day and id replaces the earlier record.
			map.put(config.getId(), playerMission);
			
			// Raises maxDay to the largest day seen. While maxDay is still 0, the current day is
			// taken without comparison.
			if (maxDay != 0 && maxDay >= config.getDay()) {
				continue;
			}
			
			maxDay = config.getDay();
		}
	}
	
	public PlayerHGSXGLMission getMission(int day, int missionId){
		// Clamping here means a request for day 10 with maxDay 7 returns the day-7 entry for that
		// id.
		if (day > maxDay) {
			day = maxDay;
		}
		
		Map<Integer, PlayerHGSXGLMission> map = missionMap.get(day);
		if (map == null) {
			return null;
		}
		return map.get(missionId);
	}
	
	public Map<Integer, Map<Integer, PlayerHGSXGLMission>> getMissionMap(){
		return missionMap;
	}
	
	/**
	 * Returns a live values view of the clamped day, or null when that day has no map.
	 */
	public Collection<PlayerHGSXGLMission> getMissionList(int day){
		if (day > maxDay) {
			day = maxDay;
		}
		Map<Integer, PlayerHGSXGLMission> map = missionMap.get(day);
		if (map == null) {
			return null;
		}
		return map.values();
	}
	
	
	/**
	 * Uses the same clamping, so an id on the last loaded day is reported present for any later
	 * day.
	 */
	public boolean containsKey(int day, int id) {
		if (day > maxDay) {
			day = maxDay;
		}
		
		Map<Integer, PlayerHGSXGLMission> map = missionMap.get(day);
		if (map == null) {
			return false;
		}
		return map.containsKey(id);
	}
	
	/**
	 * Unlike the other day methods, put stores under the exact day given, then lifts maxDay to it
	 * if it is higher.
	 */
	public void put(int day, PlayerHGSXGLMission mission) {
		Map<Integer, PlayerHGSXGLMission> map = missionMap.get(day);
		if (map == null) {
			map = new HashMap<Integer, PlayerHGSXGLMission>();
			missionMap.put(day, map);
		}
		map.put(mission.getMissionId(), mission);
		
		if (maxDay != 0 && maxDay >= day) {
			return ;
		}
		
		maxDay = day;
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
	public List<PlayerHGSXGLMission> getLastMissions(int day){
		// After clamping, days up to maxDay are scanned, and only status-0 missions are collected,
		// in HashMap iteration order.
		if (day > maxDay) {
			day = maxDay;
		}
		
		List<PlayerHGSXGLMission> list = new ArrayList<PlayerHGSXGLMission>();
		Collection<PlayerHGSXGLMission> collection = null;
		for (Map.Entry<Integer, Map<Integer, PlayerHGSXGLMission>> entry : missionMap.entrySet()) {
			if (entry.getKey() > day) {
				continue;
			}
			
			collection = entry.getValue().values();
			for (PlayerHGSXGLMission playerMission : collection) {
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
		// A day past maxDay reports whether the last loaded day is finished. Each mission must
		// have a nonzero status and a current config with no next config. An empty or missing day
		// gives false.
		if (day > maxDay) {
			day = maxDay;
		}
		
		Map<Integer, PlayerHGSXGLMission> map = missionMap.get(day);
		if (map == null || map.isEmpty()) {
			return false;
		}
		
		int size = 0;
		// 获取当前任务
		HuiGuiSXGLTaskConfig config = null;
		for (PlayerHGSXGLMission playerMission : map.values()) {
			if (playerMission.getStatus() == 0) {
				continue;
			}
			
			config = HuiGuiSXGLTaskConfigProvider.getDefault().get(playerMission.getCurrentId());
			if (config == null) {
				continue;
			}
			
			if (config.getNextConfig() == null) {
				size++;
			}
		}
		if (size >= map.size()) {
			return true;
		}
		return false;
	}
	

}
