/*
 * Holds a player's state in one practice mission, stored in t_u_player_role_practice_mission under
 * player_id and mission_id: progress, state, a currentId, a type and the last update time. As an
 * ISetItem it is keyed by missionId alone, and init leaves every field as loaded because none
 * needs parsing.
 */
package com.weldavan.game.db.user.practice;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;

import java.util.Date;

/**
 * t_u_player_role_practice_mission - PlayerRolePracticeMission
 */
@DBTable("t_u_player_role_practice_mission")
public class PlayerRolePracticeMission implements ISetItem<Integer> {

	private static final long serialVersionUID = 1L;

	@DBColumn(value = "player_id", isKey = true)
	private int playerId;

	@DBColumn(value = "mission_id", isKey = true)
	private int missionId;

	@DBColumn(value = "progress")
	private int progress;

	/**
	 * Stored as a byte, so it holds values from -128 to 127.
	 */
	@DBColumn(value = "state")
	private byte state;

	/**
	 * Not a key column, so it can change while the row keeps its key.
	 */
	@DBColumn(value = "current_id")
	private int currentId;

	@DBColumn(value = "type")
	private int type;

	/**
	 * No other setter touches it; callers update it themselves.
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

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public byte getState() {
		return state;
	}

	public void setState(byte state) {
		this.state = state;
	}

	public int getCurrentId() {
		return currentId;
	}

	public void setCurrentId(int currentId) {
		this.currentId = currentId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	@Override
	public Integer getKey() {
		// The key is missionId, not currentId, so it stays the same when currentId changes.
		return missionId;
	}

	@Override
	public void init() {
	}
}
