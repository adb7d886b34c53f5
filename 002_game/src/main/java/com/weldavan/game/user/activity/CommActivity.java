/*
 * Holds the persisted time settings shared by activity data classes and works out when an activity
 * runs: from fixed begin and end times (timeType 0), from the server open time (1) or from a
 * user's create time (2). init validates a JSON config and returns an error message, or null once
 * every check has passed and the fields are assigned. getBeginTime and getEndTime then resolve the
 * window, and isStart, isEnd and isTimeOut compare it with the current time. Subclasses supply
 * copy and their own no-argument init.
 */
package com.weldavan.game.user.activity;

import com.alibaba.fastjson.JSONObject;
import com.weldavan.db.DBColumn;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.server.ServerInfoManager;
import com.weldavan.util.ResetTimeUtil;

import java.util.Date;

/**
 * 通用活动数据基类
 * 
 * @param <T>
 */
public abstract class CommActivity<T> {

	/** ID */
	@DBColumn(value = "id", isKey = true)
	protected int id;
	/** 活动时间类型 */
	@DBColumn("time_type")
	protected int timeType;
	/** 开始时间 */
	@DBColumn("begin_time")
	protected Date beginTime;
	/** 结束时间 */
	@DBColumn("end_time")
	protected Date endTime;
	/** 开始天数 */
	@DBColumn("begin_day")
	protected int beginDay;
	/** 结束天数 */
	@DBColumn("end_day")
	protected int endDay;
	/** 结束 活动是否结束无领取奖励了 */
	@DBColumn("over")
	protected boolean over;
	/** 未开始 */
	private boolean notStart;

	/**
	 * ID
	 * 
	 * @return
	 */
	public int getId() {
		return id;
	}

	/**
	 * ID
	 * 
	 * @param id
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * 活动时间类型
	 * 
	 * @return
	 */
	public int getTimeType() {
		return timeType;
	}

	/**
	 * 活动时间类型
	 * 
	 * @param timeType
	 */
	public void setTimeType(int timeType) {
		this.timeType = timeType;
	}

	/**
	 * 开始时间
	 * 
	 * @return
	 */
	public Date getBeginTime() {
		return beginTime;
	}

	/**
	 * 开始时间
	 * 
	 * @param beginTime
	 */
	public void setBeginTime(Date beginTime) {
		this.beginTime = beginTime;
	}

	/**
	 * 结束时间
	 * 
	 * @return
	 */
	public Date getEndTime() {
		return endTime;
	}

	/**
	 * 结束时间
	 * 
	 * @param endTime
	 */
	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	/**
	 * 开始天数
	 * 
	 * @return
	 */
	public int getBeginDay() {
		return beginDay;
	}

	/**
	 * 开始天数
	 * 
	 * @param beginDay
	 */
	public void setBeginDay(int beginDay) {
		this.beginDay = beginDay;
	}

	/**
	 * 结束天数
	 * @return
	 */
	public int getEndDay() {
		return endDay;
	}

	/**
	 * 结束天数
	 * 
	 * @param endDay
	 */
	public void setEndDay(int endDay) {
		this.endDay = endDay;
	}

	/**
	 * 获取开始时间
	 * @param user
	 * @return
	 */
	public Date getBeginTime(IUser user) {
		// Type 1 starts from the server open time and type 2 from the user's create time, falling
		// back to now when the base is unknown or the server has not opened; begin day N adds N -
		// 1 days, with days 0 and 1 both adding 0, e.g. beginDay 3 passes 2 to getNextTimeByDay.
		if (timeType != 0) {
			Date date = null;
			if (timeType == 1) {
				date = ServerInfoManager.getDefault().getOpenTime();
				if (date == null || date.getTime() > System.currentTimeMillis()) {
					return new Date();
				}
			} else if (timeType == 2) {
				if (user == null || user.getCreateTime() == null) {
					return new Date();
				} else {
					date = user.getCreateTime();
				}
			} else {
				// Any other non-zero type starts 10,000,000 ms (about 2.8 hours) ahead while
				// getEndTime returns now, so isStart is false for it.
				return new Date(System.currentTimeMillis() + 10000000);
			}
			return ResetTimeUtil.getNextTimeByDay(date, this.beginDay <= 1 ? 0 : this.beginDay - 1);
		}

		// A fixed-time activity with no stored begin counts as starting now.
		return this.beginTime == null ? new Date() : this.beginTime;
	}

	/**
	 * 获取结束时间
	 * @param user
	 * @return
	 */
	public Date getEndTime(IUser user) {
		if (timeType != 0) {
			Date date = null;
			if (timeType == 1) {
				date = ServerInfoManager.getDefault().getOpenTime();
				if (date == null || date.getTime() > System.currentTimeMillis()) {
					// Unlike getBeginTime, a missing or future open time is replaced by now and
					// the calculation goes on.
					date = new Date();
				}
			} else if (timeType == 2) {
				if (user == null || user.getCreateTime() == null) {
					// Type 2 without a user ends about 2.8 hours ahead rather than now.
					return new Date(System.currentTimeMillis() + 10000000);
				} else {
					date = user.getCreateTime();
				}
			} else {
				return new Date();
			}
			// A non-positive endDay ends now. The end passes endDay itself, not endDay - 1 as the
			// begin does, so days 1 to 3 pass offsets 0 and 3.
			if (this.endDay <= 0) {
				return new Date();
			}
			return ResetTimeUtil.getNextTimeByDay(date, this.endDay);
		}

		return this.endTime == null ? new Date() : this.endTime;
	}

	/**
	 * 初始化
	 * 
	 * @param data
	 * @return
	 */
	public String init(JSONObject data) {
		// 1、取出ID
		int id = data.getIntValue("id");
		// A missing id reads as 0 and is rejected.
		if (id <= 0) {
			return "not found id!";
		}

		// 2、取出时间
		byte timeType = data.getByte("timeType");

		// 开始时间
		Date beginTime = null;
		// 结束时间
		Date endTime = null;

		// 无固定时间
		if (timeType != 0) {
			// 开始天数
			int beginDay = data.getIntValue("startDay");
			// 结束天数
			int endDay = data.getIntValue("endDay");
			// Requires endDay > 0 and beginDay < endDay, so 3-3 or 5-2 is rejected.
			if (endDay <= 0 || beginDay >= endDay) {
				return "startDay or endDay error : " + beginDay + "-" + endDay;
			}
			if (timeType == 1) {
				// 根据开服时间算结束时间
				Date date = ServerInfoManager.getDefault().getOpenTime();
				// Only type 1 with an open time already passed resolves concrete dates here; type
				// 2, or a server not yet open, keeps begin and end null and stores just the day
				// numbers.
				if (date != null && date.getTime() <= System.currentTimeMillis()) {
					Date endDate = ResetTimeUtil.getNextTimeByDay(date, endDay);
					if (endDate.getTime() <= System.currentTimeMillis()) {
						return "endDay timeout!";
					}

					beginTime = ResetTimeUtil.getNextTimeByDay(date, beginDay <= 1 ? 0 : beginDay - 1);
					endTime = endDate;
				}
			}
			this.beginDay = beginDay;
			this.endDay = endDay;
		} else {
			// 取开始时间
			beginTime = data.getDate("beginTime");
			// 取结束时间
			endTime = data.getDate("endTime");
			if (beginTime == null || endTime == null) {
				return "beginTime or endTime not null!";
			}
			// The begin must be strictly before the end, and the end must still lie in the future.
			if (beginTime.getTime() >= endTime.getTime()) {
				return "beginTime or endTime error!";
			}
			if (endTime.getTime() <= System.currentTimeMillis()) {
				return "endTime timeout!";
			}
		}

		// Reached only after every check passed, so a rejected config leaves every field
		// unchanged.
		this.id = id;
		this.timeType = timeType;
		this.beginTime = beginTime;
		this.endTime = endTime;
		if (over) {
			// 还没过领取期，设置结束无效
			if (getEndTime(null).getTime() > System.currentTimeMillis()) {
				over = false;
			}
		}
		return null;
	}

	/**
	 * 拷贝初始化
	 * 
	 * @param data
	 */
	public void copyInit(CommActivity<T> data) {
		// Copies every persisted field; notStart is not copied.
		this.id = data.getId();
		this.timeType = data.getTimeType();
		this.beginTime = data.getBeginTime();
		this.endTime = data.getEndTime();
		this.beginDay = data.getBeginDay();
		this.endDay = data.getEndDay();
		this.over = data.isOver();
	}

	/**
	 * 拷贝
	 * 
	 * @return
	 */
	public abstract T copy();

	/**
	 * 拷贝
	 * 
	 * @param t
	 */
	public abstract void copy(T t);

	/**
	 * 是否结束
	 * 
	 * @return
	 */
	public boolean isTimeOut() {
		// A fixed-time activity counts as over when either time is missing or the end has passed.
		if (timeType == 0) {
			if (this.beginTime == null || this.endTime == null || this.endTime.getTime() <= System.currentTimeMillis()) {
				return true;
			}
		} else if (timeType == 1) {
			// 根据开服时间算结束时间
			Date date = ServerInfoManager.getDefault().getOpenTime();
			// Type 1 rebuilds the end from the open time and endDay, and is never timed out before
			// the server opens; type 2 and any other type return false, since their end depends on
			// a user.
			if (date != null && date.getTime() <= System.currentTimeMillis()) {
				Date endTime = ResetTimeUtil.getNextTimeByDay(date, this.endDay);
				if (endTime.getTime() <= System.currentTimeMillis()) {
					return true;
				}
			} else {
				return false;
			}
		} else {
			return false;
		}
		return false;
	}

	/**
	 * 是否开始
	 * @param user
	 * @return
	 */
	public boolean isStart(IUser user) {

		// A user-based activity cannot start without a user.
		if (user == null && timeType == 2) {
			return false;
		}

		long now = System.currentTimeMillis();

		Date bTime = getBeginTime(user);
		Date eTime = getEndTime(user);
		// Open while begin <= now < end, so the end instant itself is excluded.
		if (bTime.getTime() <= now && eTime.getTime() > now) {
			return true;
		}

		return false;

	}

	/**
	 * 是否结束
	 * 
	 * @param user
	 * @return
	 */
	public boolean isEnd(IUser user) {
		// Without a user a type 2 activity counts as ended, the opposite of what isStart gives for
		// the same case.
		if (user == null && timeType == 2) {
			return true;
		}

		Date eTime = getEndTime(user);

		if (eTime.getTime() <= System.currentTimeMillis()) {
			return true;
		}

		return false;
	}

	/**
	 * 初始化
	 */
	public abstract void init();

	/**
	 * 是否结束无领取
	 * @return
	 */
	public boolean isOver() {
		return over;
	}

	/**
	 * 设置是否结束无领取
	 * @param over
	 */
	public void setOver(boolean over) {
		this.over = over;
	}

	/**
	 * 活动是否尚未开始 true 未开始
	 * @return
	 */
	public boolean isNotStart() {
		return notStart;
	}

	/**
	 * 设置未开始
	 * @param notStart
	 */
	public void setNotStart(boolean notStart) {
		this.notStart = notStart;
	}

}
