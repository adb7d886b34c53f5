/*
 * Stores a single xiaoyao gift row per player: the gift id, a state, a pay count and update and
 * end times. It is not a set item and derives nothing, so init stays empty.
 */
package com.weldavan.game.db.user.gift;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;

import java.util.Date;

/**
 * t_u_player_xiaoyao_gift - PlayerXiaoYaoGift
 */
@DBTable("t_u_player_xiaoyao_gift")
public class PlayerXiaoYaoGift {

	/**
	 * player_id is the only key column, so each player has at most one row, and id is a plain
	 * value that can change in place.
	 */
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;

	@DBColumn(value = "id")
	private int id;

	@DBColumn(value = "state")
	private int state;

	/**
	 * An int count; nothing in this class bounds or increments it.
	 */
	@DBColumn(value = "pay_num")
	private int payNum;

	@DBColumn(value = "update_time")
	private Date updateTime;

	@DBColumn(value = "end_time")
	private Date endTime;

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

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getPayNum() {
		return payNum;
	}

	public void setPayNum(int payNum) {
		this.payNum = payNum;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	/**
	 * Every field is a column, so there is nothing to rebuild after a load.
	 */
	public void init() {
	}
}
