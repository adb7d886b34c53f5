/*
 * Holds one row of a player's designation table: a player id and designation id pair, an optional
 * end time and two timestamps. As a set item it is keyed by designation alone, and its only logic,
 * isEnd, tells callers whether the row has run out at a given moment.
 */
package com.weldavan.game.db.user.designation;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;

import java.util.Date;

/**
 * t_u_player_designation - PlayerDesignation
 */
@DBTable("t_u_player_designation")
public class PlayerDesignation implements ISetItem<Integer> {

	private static final long serialVersionUID = 1L;

	/**
	 * Declared as a key column together with designation_id.
	 */
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;

	@DBColumn(value = "designation_id", isKey = true)
	private int designationId;

	@DBColumn(value = "end_time")
	private Date endTime;

	@DBColumn(value = "update_time")
	private Date updateTime;

	@DBColumn(value = "create_time")
	private Date createTime;

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public int getDesignationId() {
		return designationId;
	}

	public void setDesignationId(int designationId) {
		this.designationId = designationId;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	@Override
	public Integer getKey() {
		// Only the designation id is returned, so the player id plays no part in the set key.
		return designationId;
	}

	@Override
	public void init() {
	}

	/**
	 * @return true once the end time is reached; a null end time never ends
	 */
	public boolean isEnd(long now) {
		// The comparison is inclusive: with endTime at 5000 ms, now 5000 gives true and now 4999
		// gives false.
		return endTime != null && endTime.getTime() <= now;
	}
}
