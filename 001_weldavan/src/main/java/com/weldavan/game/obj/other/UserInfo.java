/*
 * Carries a player's account, progress and recharge statistics in one mutable record filled
 * through a single long constructor. Two values are derived at construction: day, from the last
 * login time measured against the current clock, and averageRecharge, from the total recharge
 * amount and the recharge count. Both are computed once, so later calls to setLoginTime,
 * setRechargeRmb or setRechargeNum leave them unchanged unless setDay or setAverageRecharge is
 * also called.
 */
package com.weldavan.game.obj.other;

import com.weldavan.util.TimeUtil;

import java.util.Date;

public class UserInfo {
	
	private int playerId;//角色id
	
	private String userId;//平台id
	
	private String accountId;//帐号
	
	private String name;//名字
	
	private short level;//等级
	
	private int serverId;//服id
	
	private long coin;//当前游戏币
	
	private int otherSycee;//其他途径元宝（通过除人民币外渠道获得的元宝）
	
	private int exp;//当前vip经验
	
	private long power;//当前最高战力
	
	/**
	 * Kept as a double, while the derived average below is an int.
	 */
	private double rechargeRmb;//累计充值金额
	
	private Date createTime;//角色创建时间
	
	private Date firstRechargeTime;//首次充值时间
	
	private Date rechargeTime;//最后充值时间
	
	private Date loginTime;//最后登录时间
	
	private int rechargeNum;//充值次数

	private long day;//最后登陆时间距离现在（凌晨4点）的天数
	
	private int averageRecharge;//交易均额
	
	public int getPlayerId() {
		return playerId;
	}

	/**
	 * Every argument is stored as given with no null check, and the Date fields keep references to
	 * the caller's objects.
	 */
	public UserInfo(int playerId, String userId, String accountId,
			String name, short level, int serverId, long coin,
			int otherSycee, int exp, long power, double rechargeRmb,
			Date createTime, Date firstRechargeTime, Date rechargeTime,
			Date loginTime, int rechargeNum,long day,int averageRecharge) {
		super();
		this.playerId = playerId;
		this.userId = userId;
		this.accountId = accountId;
		this.name = name;
		this.level = level;
		this.serverId = serverId;
		this.coin = coin;
		this.otherSycee = otherSycee;
		this.exp = exp;
		this.power = power;
		this.rechargeRmb = rechargeRmb;
		this.createTime = createTime;
		this.firstRechargeTime = firstRechargeTime;
		this.rechargeTime = rechargeTime;
		this.loginTime = loginTime;
		this.rechargeNum = rechargeNum;
		// Computed from the loginTime argument, so a null login time gives 0 days; the value is
		// fixed at the moment of construction.
		this.day = getDay(loginTime);
		// Uses the same rechargeRmb and rechargeNum just stored, so zero recharges give an average
		// of 0.
		this.averageRecharge = getAverageRecharge(rechargeRmb,rechargeNum);
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public short getLevel() {
		return level;
	}

	public void setLevel(short level) {
		this.level = level;
	}

	public int getServerId() {
		return serverId;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public long getCoin() {
		return coin;
	}

	public void setCoin(long coin) {
		this.coin = coin;
	}

	public int getOtherSycee() {
		return otherSycee;
	}

	public void setOtherSycee(int otherSycee) {
		this.otherSycee = otherSycee;
	}

	public int getExp() {
		return exp;
	}

	public void setExp(int exp) {
		this.exp = exp;
	}

	public long getPower() {
		return power;
	}

	public void setPower(long power) {
		this.power = power;
	}

	public double getRechargeRmb() {
		return rechargeRmb;
	}

	public void setRechargeRmb(double rechargeRmb) {
		this.rechargeRmb = rechargeRmb;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getFirstRechargeTime() {
		return firstRechargeTime;
	}

	public void setFirstRechargeTime(Date firstRechargeTime) {
		this.firstRechargeTime = firstRechargeTime;
	}

	public Date getRechargeTime() {
		return rechargeTime;
	}

	public void setRechargeTime(Date rechargeTime) {
		this.rechargeTime = rechargeTime;
	}

	public Date getLoginTime() {
		return loginTime;
	}

	public void setLoginTime(Date loginTime) {
		this.loginTime = loginTime;
	}

	public long getDay() {
		return day;
	}

	public void setDay(long day) {
		this.day = day;
	}

	public int getAverageRecharge() {
		return averageRecharge;
	}

	public void setAverageRecharge(int averageRecharge) {
		this.averageRecharge = averageRecharge;
	}

	public int getRechargeNum() {
		return rechargeNum;
	}

	public void setRechargeNum(int rechargeNum) {
		this.rechargeNum = rechargeNum;
	}

	/**
	 * Measures from loginTime to a fresh new Date(), so two calls at different moments can return
	 * different counts; the count itself comes from TimeUtil.betweenDay4Clock.
	 */
	public long getDay(Date loginTime) {
		if(loginTime == null)
			return 0;
		return TimeUtil.betweenDay4Clock(loginTime,new Date());
	}

	public int getAverageRecharge(double rechargeRmb,int rechargeNum) {
		// Returning 0 here avoids the ArithmeticException that integer division by zero would
		// throw.
		if(rechargeNum==0) return 0;
		// The cast applies before the division, so rechargeRmb is truncated to an int first and
		// then divided as integers: 99.9 over 2 recharges becomes 99 / 2 = 49.
		return (int)rechargeRmb/rechargeNum;
	}

}
