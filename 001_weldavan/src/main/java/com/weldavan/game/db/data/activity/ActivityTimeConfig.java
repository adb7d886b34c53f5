package com.weldavan.game.db.data.activity;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.util.StringUtil;
import com.weldavan.util.TimeUtil;

import java.util.Date;

/**
 * 活动时间配置
 * Time type 0 runs between the dates in begin_time and end_time; other types count days
 * (begin_day, end_day).
 */
@DBTable("t_s_activity_time")
public class ActivityTimeConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	@DBColumn("id")
	private int id;
	@DBColumn("time_type")
	private int timeType;
	@DBColumn("begin_time")
	private String beginTime;
	@DBColumn("end_time")
	private String endTime;
	@DBColumn("begin_day")
	private int beginDay;
	@DBColumn("end_day")
	private int endDay;
	@DBColumn("type")
	private int type;
	@DBColumn("recoup_ids")
	private String recoupIds;
	@DBColumn("recoup_mail_id")
	private int recoupMailId;
	@DBColumn("ptype")
	private int ptype;
	/** begin_time 解析后的日期 */
	private Date beginDate;
	/** end_time 解析后的日期 */
	private Date endDate;
	/** recoup_ids 解析后的找回id */
	private int[] recoupIdsArray;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getTimeType() {
		return timeType;
	}

	public void setTimeType(int timeType) {
		this.timeType = timeType;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public int getBeginDay() {
		return beginDay;
	}

	public void setBeginDay(int beginDay) {
		this.beginDay = beginDay;
	}

	public int getEndDay() {
		return endDay;
	}

	public void setEndDay(int endDay) {
		this.endDay = endDay;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setRecoupIds(String recoupIds) {
		this.recoupIds = recoupIds;
	}

	public int getRecoupMailId() {
		return recoupMailId;
	}

	public void setRecoupMailId(int recoupMailId) {
		this.recoupMailId = recoupMailId;
	}

	public int getPtype() {
		return ptype;
	}

	public void setPtype(int ptype) {
		this.ptype = ptype;
	}

	@Override
	public void init() {
		// Dates are "yyyy-MM-dd HH:mm:ss" strings; an empty one stays null, which the activity
		// provider reports as a bad row.
		if (beginTime != null && beginTime.trim().length() > 0) {
			beginDate = TimeUtil.parseYMDhms(beginTime.trim());
		}
		if (endTime != null && endTime.trim().length() > 0) {
			endDate = TimeUtil.parseYMDhms(endTime.trim());
		}
		// No recoup ids leaves the array null, which turns resource recoup off for the activity.
		if (recoupIds != null && recoupIds.trim().length() > 0) {
			recoupIdsArray = StringUtil.parseArrayByInt(recoupIds.trim(), "\\_");
		}
	}

	@Override
	public String check() {
		return null;
	}

	public Date getBeginDate() {
		return beginDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public int[] getRecoupIdsArray() {
		return recoupIdsArray;
	}

}
