/*
 * Holds one player's recharge totals as a row of t_u_player_recharge, keyed by player id. It keeps
 * lifetime and same-day counts of sycee, spent amount and recharge number, plus first, last and
 * update times. The DAO fills every field from its column, and the provider stamps updateTime
 * before each insert or update. The three today fields are cleared together, per player by the
 * provider and for all rows by the DAO's reset, while the total fields stay as they are.
 */
package com.weldavan.game.db.user;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;

import java.util.Date;

/**
 * t_u_player_recharge
 */
@DBTable("t_u_player_recharge")
public class PlayerRecharge {
	/**
	 * 玩家id
	 */
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;
	/**
	 * 总共获得元宝
	 */
	@DBColumn("total_sycee")
	private int totalSycee;
	/**
	 * 总共消耗金额
	 */
	@DBColumn("total_price")
	private double totalPrice;
	/**
	 * 总共充值数量
	 */
	@DBColumn("total_num")
	private int totalNum;
	/**
	 * 当日获得元宝
	 */
	@DBColumn("today_sycee")
	private int todaySycee;
	/**
	 * 当日消耗金额
	 */
	@DBColumn("today_price")
	private double todayPrice;
	/**
	 * 当日充值数量
	 */
	@DBColumn("today_num")
	private int todayNum;
	/**
	 * 首次充值时间
	 */
	@DBColumn("first_time")
	private Date firstTime;
	/**
	 * 最近一次充值时间
	 */
	@DBColumn("last_time")
	private Date lastTime;
	/**
	 * 最后一次充值档次
	 */
	@DBColumn("last_price_id")
	private int lastPriceId;
	/**
	 * 数据更新时间
	 */
	@DBColumn("update_time")
	private Date updateTime;
	
	public int getPlayerId() {
		return playerId;
	}
	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}
	public int getTotalSycee() {
		return totalSycee;
	}
	public void setTotalSycee(int totalSycee) {
		this.totalSycee = totalSycee;
	}
	/**
	 * Spent amounts are doubles, read with getDouble and compared with 0 when deciding whether a
	 * reset is needed.
	 */
	public double getTotalPrice() {
		return totalPrice;
	}
	public void setTotalPrice(double totalPrice) {
		this.totalPrice = totalPrice;
	}
	public int getTotalNum() {
		return totalNum;
	}
	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}
	public int getTodaySycee() {
		return todaySycee;
	}
	public void setTodaySycee(int todaySycee) {
		this.todaySycee = todaySycee;
	}
	public double getTodayPrice() {
		return todayPrice;
	}
	public void setTodayPrice(double todayPrice) {
		this.todayPrice = todayPrice;
	}
	public int getTodayNum() {
		return todayNum;
	}
	public void setTodayNum(int todayNum) {
		this.todayNum = todayNum;
	}
	/**
	 * The row mapper reads the date fields as SQL timestamps. On a record built by the provider's
	 * newInstance, the first and last times stay null until set.
	 */
	public Date getFirstTime() {
		return firstTime;
	}
	public void setFirstTime(Date firstTime) {
		this.firstTime = firstTime;
	}
	public Date getLastTime() {
		return lastTime;
	}
	public void setLastTime(Date lastTime) {
		this.lastTime = lastTime;
	}
	public int getLastPriceId() {
		return lastPriceId;
	}
	public void setLastPriceId(int lastPriceId) {
		this.lastPriceId = lastPriceId;
	}
	public Date getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}
}
