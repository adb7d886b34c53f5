/*
 * Per-player exchange counts for a gala activity, stored as one text column and mirrored in
 * exchangeMap. init parses the column into the map and must run after loading, before
 * getExchangeMap is used. setExchangeMap updates both sides, while setExchanges alone leaves the
 * map as it was until init runs again.
 */
package com.weldavan.game.db.user.activity.gala;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.util.StringUtil;

import java.util.Date;
import java.util.Map;

/**
 * 玩家聚合庆典兑换记录
 */
@DBTable("t_u_player_gala_exchange")
public class PlayerGalaExchange {

	/** 玩家编号 */
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;
	/** 聚合庆典活动id */
	@DBColumn(value = "activity_id")
	private int activityId;
	/** 兑换记录 id_次数| */
	@DBColumn(value = "exchanges")
	private String exchanges;

	@DBColumn(value = "update_time")
	private Date updateTime;

	/** Parsed form of exchanges, key 兑换id, value 次数 */
	private Map<Integer, Integer> exchangeMap;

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

	public String getExchanges() {
		return exchanges;
	}

	public void setExchanges(String exchanges) {
		this.exchanges = exchanges;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public Map<Integer, Integer> getExchangeMap() {
		return exchangeMap;
	}

	/**
	 * Also rewrites exchanges, so the stored column follows the map.
	 */
	public void setExchangeMap(Map<Integer, Integer> exchangeMap) {
		this.exchangeMap = exchangeMap;
		// The text follows the column's id_次数 format joined by |, for example 101_2|102_1. Entry
		// order follows the map.
		this.exchanges = StringUtil.formatMap(exchangeMap, "|", "_");
	}

	public void init() {
		// The separators are passed escaped here but plain to formatMap above, so changing the
		// format means changing both.
		this.exchangeMap = StringUtil.parseMapByInt(exchanges, "\\|", "\\_");
	}

	/**
	 * Clears the record and the activity id.
	 */
	public void reset() {
		// The text is cleared before init so the map is rebuilt empty instead of keeping the old
		// counts.
		this.exchanges = "";
		this.activityId = 0;
		init();
	}
}
