package com.weldavan.game.relic.info;

import com.weldavan.db.DBColumn;
import com.weldavan.game.obj.time.WeekCycleTime;

import java.util.Date;

/**
 * 遗迹之战
 * 
 * 
 */
public class Relic {
	/** 分组ID **/
	@DBColumn(value = "group_id", isKey = true)
	private int groupId;
	/** 赛季 **/
	@DBColumn("season")
	private int season;
	/** 开启时间 **/
	@DBColumn("begin_time")
	private Date beginTime;
	/** 结束时间 **/
	@DBColumn("end_time")
	private Date endTime;
	/** 刷新时间 **/
	@DBColumn("reset_time")
	private Date resetTime;
	@DBColumn("end_flag")
	private boolean endFlag;
	@DBColumn("relic_id")
	private int relicId;

	/**
	 * @return the groupId
	 */
	public int getGroupId() {
		return groupId;
	}

	/**
	 * @param groupId
	 *            the groupId to set
	 */
	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	/**
	 * @return the season
	 */
	public int getSeason() {
		return season;
	}

	/**
	 * @param season
	 *            the season to set
	 */
	public void setSeason(int season) {
		this.season = season;
	}

	/**
	 * 获取开启时间
	 * 
	 * @return the beginTime
	 */
	public Date getBeginTime() {
		return beginTime;
	}

	/**
	 * 设置开启时间
	 * 
	 * @param beginTime
	 *            the beginTime to set
	 */
	public void setBeginTime(Date beginTime) {
		this.beginTime = beginTime;
	}

	/**
	 * 获取结束时间
	 * 
	 * @return the endTime
	 */
	public Date getEndTime() {
		return endTime;
	}

	/**
	 * 设置结束时间
	 * 
	 * @param endTime
	 *            the endTime to set
	 */
	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	/**
	 * 获取刷新时间
	 * 
	 * @return the resetTime
	 */
	public Date getResetTime() {
		return resetTime;
	}

	/**
	 * 设置刷新时间
	 * 
	 * @param resetTime
	 *            the resetTime to set
	 */
	public void setResetTime(Date resetTime) {
		this.resetTime = resetTime;
	}

	/**
	 * 检查遗迹是否已开始
	 * 
	 * @param now
	 * @return
	 */
	public boolean isStart(long now) {
		// A missing begin time means the relic has not started. A begin time equal to now already
		// counts as started.
		if (null == beginTime) {// 未初始化
			return false;
		}

		if (beginTime.getTime() <= now) {// 已开始
			return true;
		}

		return false;
	}

	/**
	 * 检查遗迹是否已结束
	 * 
	 * @param now
	 * @return
	 */
	public boolean isEnd(long now) {
		// A missing end time counts as ended, so a relic whose times were never set is both not
		// started and ended. An end time equal to now counts as ended.
		if (null == endTime) {// 未初始化
			return true;
		}

		if (endTime.getTime() <= now) {// 已结束
			return true;
		}

		return false;
	}

	/**
	 * @return the endFlag
	 */
	public boolean isEndFlag() {
		return endFlag;
	}

	/**
	 * @param endFlag
	 *            the endFlag to set
	 */
	public void setEndFlag(boolean endFlag) {
		this.endFlag = endFlag;
	}

	/**
	 * @return the relicId
	 */
	public int getRelicId() {
		return relicId;
	}

	/**
	 * @param relicId
	 *            the relicId to set
	 */
	public void setRelicId(int relicId) {
		this.relicId = relicId;
	}

	/**
	 * Copies the cycle window. The reset time is the next cycle's begin time, not this cycle's
	 * end, so a gap can lie between end and reset.
	 */
	public void initTime(WeekCycleTime time) {
		setBeginTime(time.getBeginTime());
		setEndTime(time.getEndTime());
		setResetTime(time.getNextBeginTime());
	}
}
