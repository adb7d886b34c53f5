/*
 * Tracks a player's progress on one god fight mission, keyed in the table by player and mission,
 * with a current id, progress, a status byte and creation and update times. It is held as a set
 * item keyed by mission id, and since nothing is derived from the columns, init is empty.
 */
package com.weldavan.game.db.user.godfight;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;

import java.util.Date;

/**
 * t_u_player_godfight_mission - PlayerGodFightMission
 */
@DBTable("t_u_player_godfight_mission")
public class PlayerGodFightMission implements ISetItem<Integer> {

	private static final long serialVersionUID = 1L;

	@DBColumn(value = "player_id", isKey = true)
	private int playerId;
	@DBColumn(value = "mission_id", isKey = true)
	private int missionId;
	/**
	 * Kept apart from mission_id, so the current id can move on without changing the row's key.
	 */
	@DBColumn(value = "current_id")
	private int currentId;
	@DBColumn(value = "progress")
	private int progress;
	@DBColumn(value = "status")
	private byte status;
	@DBColumn(value = "create_time")
	private Date createTime;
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

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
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
		// The player id, though a table key column, is left out of the set key.
		return missionId;
	}

	@Override
	public void init() {
	}

}
