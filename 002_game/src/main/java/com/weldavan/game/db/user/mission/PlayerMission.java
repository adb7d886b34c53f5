/*
 * Holds a player's state in one mission, stored in t_u_player_mission under player_id and
 * mission_id: a currentId, a type, a process count, a status, and the creation, finish and last
 * update times. As an ISetItem it is keyed by missionId, so one player's missions sit in a set
 * without clashing, and init has nothing to parse.
 */
package com.weldavan.game.db.user.mission;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;

import java.util.Date;

/**
 * t_u_player_mission - PlayerMission
 */
@DBTable("t_u_player_mission")
public class PlayerMission implements ISetItem<Integer> {

	private static final long serialVersionUID = 1L;

	@DBColumn(value = "player_id", isKey = true)
	private int playerId;

	@DBColumn(value = "mission_id", isKey = true)
	private int missionId;

	/**
	 * Not a key column, so it can change while the row keeps its key.
	 */
	@DBColumn(value = "current_id")
	private int currentId;

	/**
	 * Stored as a short, so it holds values from -32768 to 32767.
	 */
	@DBColumn(value = "type")
	private short type;

	@DBColumn(value = "process")
	private int process;

	@DBColumn(value = "status")
	private byte status;

	/**
	 * Null until set; nothing in this class fills it from status.
	 */
	@DBColumn(value = "finish_time")
	private Date finishTime;

	@DBColumn(value = "create_time")
	private Date createTime;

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

	public int getCurrentId() {
		return currentId;
	}

	public void setCurrentId(int currentId) {
		this.currentId = currentId;
	}

	public short getType() {
		return type;
	}

	public void setType(short type) {
		this.type = type;
	}

	public int getProcess() {
		return process;
	}

	public void setProcess(int process) {
		this.process = process;
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	public Date getFinishTime() {
		return finishTime;
	}

	public void setFinishTime(Date finishTime) {
		this.finishTime = finishTime;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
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
