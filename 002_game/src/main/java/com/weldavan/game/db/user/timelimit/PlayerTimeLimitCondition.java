/*
 * Holds one int value per player and condition type, with an update time; fields map straight onto
 * columns, and init builds nothing.
 */
package com.weldavan.game.db.user.timelimit;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;

import java.util.Date;

/**
 * t_u_player_time_limit_condition - PlayerTimeLimitCondition
 */
@DBTable("t_u_player_time_limit_condition")
public class PlayerTimeLimitCondition implements ISetItem<Integer> {

	private static final long serialVersionUID = 1L;

	@DBColumn(value = "player_id", isKey = true)
	private int playerId;

	/**
	 * This is an int, not a long, so a caller that adds past Integer.MAX_VALUE wraps to a negative
	 * value.
	 */
	@DBColumn(value = "value")
	private int value;

	@DBColumn(value = "type", isKey = true)
	private int type;

	@DBColumn(value = "update_time")
	private Date updateTime;

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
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

	/**
	 * Keys on type alone; playerId, the other key column, is not part of it.
	 */
	@Override
	public Integer getKey() {
		return type;
	}

	@Override
	public void init() {
	}
}
