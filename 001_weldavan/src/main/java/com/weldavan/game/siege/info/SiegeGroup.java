/*
 * Persists one server group's siege season, its week counter, and its update and reset times,
 * keyed by group id.
 */
package com.weldavan.game.siege.info;

import com.weldavan.db.DBColumn;

import java.util.Date;

/**
 * 攻城分组
 * 
 *
 */
public class SiegeGroup {

	/** 服务端组队id*/
	@DBColumn(value="group_id", isKey=true)
	private int groupId;
	
	/** 赛季 */
	@DBColumn(value="season")
	private int season;
	
	/** 第几次循环 1-4 */
	@DBColumn(value="week_num")
	private int weekNum;
	
	/** 更新时间 */
	@DBColumn("update_time")
	private Date updateTime;
	
	/** 上次重置时间 */
	@DBColumn("reset_time")
	private Date resetTime;

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}
	
	public int getSeason() {
		return season;
	}

	public void setSeason(int season) {
		this.season = season;
	}

	public int getWeekNum() {
		return weekNum;
	}
	
	/**
	 * 客户端活动那边判断两个周用的是 1和2
	 * 
	 * @param weekNum 内部 1-4
	 * @return
	 */
	public static int toClientWeek(int weekNum) {
		// Any value up to 2 maps to client week 1 and anything above maps to 2, so internal weeks
		// 1 and 2 become 1 and weeks 3 and 4 become 2.
		return weekNum <= 2 ? 1 : 2;
	}
	
	public void setWeekNum(int weekNum) {
		this.weekNum = weekNum;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public Date getResetTime() {
		return resetTime;
	}

	public void setResetTime(Date resetTime) {
		this.resetTime = resetTime;
	}

	/**
	 * Sets the same field as setSeason, with the same effect.
	 */
	public void updateSeason(int season) {
		this.season = season;
	}
	
}
