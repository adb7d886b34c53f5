/*
 * Holds a player's current mission in t_u_player_haotian_mission: the mission id, a byte state, a
 * progress count and the last update time.
 */
package com.weldavan.game.db.user.haotian;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;

import java.util.Date;

/**
 * t_u_player_haotian_mission - PlayerHaotianMission
 */
@DBTable("t_u_player_haotian_mission")
public class PlayerHaotianMission {

	/**
	 * The only column marked as key, so keyed reads and writes find the row by player alone.
	 */
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;
	/**
	 * Not a key column, so it can change while the row stays the same.
	 */
	@DBColumn(value = "mission_id")
	private int missionId;
	@DBColumn(value = "state")
	private byte state;
	@DBColumn(value = "progress")
	private int progress;
	/**
	 * Null until set; it is stored as held.
	 */
	@DBColumn(value = "update_time")
	private Date updateTime;

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public int getMissionId() {
		return missionId;
	}

	public void setMissionId(int missionId) {
		this.missionId = missionId;
	}

	public byte getState() {
		return state;
	}

	public void setState(byte state) {
		this.state = state;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * Every column is a plain value, so there is nothing to parse.
	 */
	public void init() {
	}

}
