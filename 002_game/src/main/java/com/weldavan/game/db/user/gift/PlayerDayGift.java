/*
 * Holds a player's state for one day gift type: the config, stage and week it follows, a state
 * code, a buy-ten flag and start, end and receive times. The table keys it by player and type, and
 * as a set item it is keyed by type, so each type gives a player one row. reset is the only logic:
 * it points the row at a new config and clears the flag and the three times.
 */
package com.weldavan.game.db.user.gift;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.db.data.gift.DayGiftConfig;
import com.weldavan.game.obj.other.ISetItem;

import java.util.Date;

/**
 * t_u_player_day_gift - PlayerDayGift
 */
@DBTable("t_u_player_day_gift")
public class PlayerDayGift implements ISetItem<Integer> {

	private static final long serialVersionUID = 1L;

	@DBColumn(value = "player_id", isKey = true)
	private int playerId;

	/**
	 * Both a key column and the set key; reset overwrites it from the config, so the row's key can
	 * change on reset.
	 */
	@DBColumn(value = "type", isKey = true)
	private int type;

	@DBColumn(value = "week")
	private int week;

	@DBColumn(value = "stage_id")
	private int stageId;

	@DBColumn(value = "config_id")
	private int configId;

	@DBColumn(value = "state")
	private byte state;

	@DBColumn(value = "start_time")
	private Date startTime;

	/**
	 * The column is named is_buy_ten while the field and getter drop the is prefix.
	 */
	@DBColumn(value = "is_buy_ten")
	private boolean buyTen;

	@DBColumn(value = "end_time")
	private Date endTime;

	@DBColumn(value = "receive_time")
	private Date receiveTime;

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getWeek() {
		return week;
	}

	public void setWeek(int week) {
		this.week = week;
	}

	public int getStageId() {
		return stageId;
	}

	public void setStageId(int stageId) {
		this.stageId = stageId;
	}

	public int getConfigId() {
		return configId;
	}

	public void setConfigId(int configId) {
		this.configId = configId;
	}

	public byte getState() {
		return state;
	}

	public void setState(byte state) {
		this.state = state;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public boolean isBuyTen() {
		return buyTen;
	}

	public void setBuyTen(boolean buyTen) {
		this.buyTen = buyTen;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public Date getReceiveTime() {
		return receiveTime;
	}

	public void setReceiveTime(Date receiveTime) {
		this.receiveTime = receiveTime;
	}

	@Override
	public Integer getKey() {
		return type;
	}

	@Override
	public void init() {
	}

	/**
	 * Moves the gift to another config, in the state a new gift of that config gets in
	 * PlayerDayGiftSet.checkInit: state 1 when it needs no recharge, else 0, with no buy-ten and
	 * no times.
	 */
	public void reset(DayGiftConfig config) {
		this.stageId = config.getStageId();
		this.type = config.getType();
		this.configId = config.getId();
		this.week = config.getWeek();
		// Configs with rechargeId 0 start in state 1 and any other rechargeId starts in state 0;
		// for example rechargeId 12 gives state 0.
		this.state = config.getRechargeId() == 0 ? (byte) 1 : (byte) 0;
		this.buyTen = false;
		this.startTime = null;
		this.endTime = null;
		this.receiveTime = null;
	}
}
