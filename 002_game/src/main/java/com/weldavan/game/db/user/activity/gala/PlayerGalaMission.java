/*
 * Holds one player's gala mission state, mapped to t_u_player_gala_mission. Overall and daily
 * mission progress are stored as delimited strings and mirrored as maps keyed by integer,
 * alongside a login day count and a last login time.
 */
package com.weldavan.game.db.user.activity.gala;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 玩家庆典任务信息
 * 
 */
@DBTable("t_u_player_gala_mission")
public class PlayerGalaMission {
	
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;
	/** 活动ID */
	@DBColumn(value = "activity_id")
	private int activityId;
	/** 任务信息 */
	@DBColumn(value = "missions")
	private String missions;
	/** 每日任务 */
	@DBColumn(value = "daily_missions")
	private String dailyMissions;
	/** 登录天数 */
	@DBColumn(value = "total_day")
	private int totalDay;
	/** 上次登录时间 */
	@DBColumn(value = "last_time")
	private Date lastTime;
	/** 更新时间 */
	@DBColumn(value = "update_time")
	private Date updateTime;
	
	/**
	 * Neither map is a column; changes reach the database only through the matching setter, which
	 * rebuilds the stored string.
	 */
	private Map<Integer, GalaMissionProgress> missionMap;
	private Map<Integer, GalaMissionProgress> dailyMissionMap;

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public int getActivityId() {
		return activityId;
	}

	public void setActivityId(int activityId) {
		this.activityId = activityId;
	}

	public String getMissions() {
		return missions;
	}

	public void setMissions(String missions) {
		this.missions = missions;
	}

	public String getDailyMissions() {
		return dailyMissions;
	}

	public void setDailyMissions(String dailyMissions) {
		this.dailyMissions = dailyMissions;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public int getTotalDay() {
		return totalDay;
	}

	public void setTotalDay(int totalDay) {
		this.totalDay = totalDay;
	}

	public Date getLastTime() {
		return lastTime;
	}

	public void setLastTime(Date lastTime) {
		this.lastTime = lastTime;
	}

	public void init() {
		// Items are split on "|" and each item's fields on "_"; the escaped regexes match those
		// literal characters, which are the same separators formatItems writes.
		missionMap = GalaMissionProgress.parseItems(missions, "\\|", "\\_");
		dailyMissionMap = GalaMissionProgress.parseItems(dailyMissions, "\\|", "\\_");
	}
	
	public Map<Integer, GalaMissionProgress> getMissionMap() {
		return missionMap;
	}

	public void setMissionMap(Map<Integer, GalaMissionProgress> missionMap) {
		this.missionMap = missionMap;
		// Keeping the string in step with the map is what lets updateDB save the change.
		this.missions = GalaMissionProgress.formatItems(missionMap, "|", "_");
	}

	public Map<Integer, GalaMissionProgress> getDailyMissionMap() {
		return dailyMissionMap;
	}

	public void setDailyMissionMap(Map<Integer, GalaMissionProgress> dailyMissionMap) {
		this.dailyMissionMap = dailyMissionMap;
		this.dailyMissions = GalaMissionProgress.formatItems(dailyMissionMap, "|", "_");
	}

	/**
	 * Clears all progress, the day count and the last time while keeping playerId and activityId;
	 * the caller still has to save the entity.
	 */
	public void reset() {
		missions = "";
		missionMap = new HashMap<Integer, GalaMissionProgress>();
		dailyMissions = "";
		dailyMissionMap = new HashMap<Integer, GalaMissionProgress>();
		totalDay = 0;
		lastTime = null;
	}

	
}
