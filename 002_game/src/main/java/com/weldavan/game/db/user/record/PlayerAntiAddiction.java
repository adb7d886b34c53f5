/*
 * Holds one player's anti-addiction row: accumulated online time, age, and daily and monthly
 * recharge totals with their update times. The DBColumn annotations map it to
 * t_u_player_anti_addiction, keyed on player_id. countTime has no DBColumn and is absent from the
 * DAO's SQL, so it lives only in memory. isAnti works out the restricted status from age alone.
 */
package com.weldavan.game.db.user.record;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;

import java.io.Serializable;
import java.util.Date;

@DBTable("t_u_player_anti_addiction")
public class PlayerAntiAddiction implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 玩家ID */
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;
	/** 累计在线时长 */
	@DBColumn(value = "online_time")
	private int onlineTime;
	/** 更新时间 */
	@DBColumn(value = "update_time")
	private Date updateTime;
	/** 年龄 */
	@DBColumn(value = "age")
	private int age;
	/** 每日充值金额 */
	@DBColumn(value = "daily_recharge")
	private double dailyRecharge;
	/** 每月充值金额 */
	@DBColumn(value = "month_recharge")
	private double monthRecharge;
	/** 月充值更新时间 */
	@DBColumn(value = "month_recharge_time")
	private Date monthRechargeTime;
	/** 计时时间，不入库 */
	private long countTime;
	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public int getOnlineTime() {
		return onlineTime;
	}

	public void setOnlineTime(int onlineTime) {
		this.onlineTime = onlineTime;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public double getDailyRecharge() {
		return dailyRecharge;
	}

	public void setDailyRecharge(double dailyRecharge) {
		this.dailyRecharge = dailyRecharge;
	}

	public double getMonthRecharge() {
		return monthRecharge;
	}

	public void setMonthRecharge(double monthRecharge) {
		this.monthRecharge = monthRecharge;
	}

	public Date getMonthRechargeTime() {
		return monthRechargeTime;
	}

	public void setMonthRechargeTime(Date monthRechargeTime) {
		this.monthRechargeTime = monthRechargeTime;
	}

	/** 是否防沉迷 */
	public boolean isAnti() {
		// Any age below 18 counts, including the default 0 that a record has before setAge is
		// called. So a record built by the provider's newInstance, which sets only playerId, is
		// treated as restricted.
		if (age < 18) {
			return true;
		}

		return false;
	}

	public long getCountTime() {
		return countTime;
	}

	public void setCountTime(long countTime) {
		this.countTime = countTime;
	}
	
	
}
