/*
 * Holds one row per player and id that records a time-limited appearance: its kind and type, how
 * many times it has been triggered, and when it last changed. Columns map straight onto fields,
 * and init has no parsed state to build.
 */
package com.weldavan.game.db.user.timelimit;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;

import java.util.Date;

/**
 * t_u_player_time_limit_appear - PlayerTimeLimitAppear
 */
@DBTable("t_u_player_time_limit_appear")
public class PlayerTimeLimitAppear implements ISetItem<Integer> {

	private static final long serialVersionUID = 1L;

	@DBColumn(value = "player_id", isKey = true)
	private int playerId;

	@DBColumn(value = "id", isKey = true)
	private int id;

	@DBColumn(value = "kind")
	private int kind;

	@DBColumn(value = "type")
	private int type;

	@DBColumn(value = "update_time")
	private Date updateTime;

	/**
	 * Stays 0 until set; nothing here increments it, so callers must read the count, add to it and
	 * set it back.
	 */
	@DBColumn(value = "trigger_count")
	private int triggerCount;

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getKind() {
		return kind;
	}

	public void setKind(int kind) {
		this.kind = kind;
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

	public int getTriggerCount() {
		return triggerCount;
	}

	public void setTriggerCount(int triggerCount) {
		this.triggerCount = triggerCount;
	}

	/**
	 * Returns id alone; playerId, the other key column, is left out, so keys differ only within
	 * one player's rows.
	 */
	@Override
	public Integer getKey() {
		return id;
	}

	@Override
	public void init() {
	}
}
