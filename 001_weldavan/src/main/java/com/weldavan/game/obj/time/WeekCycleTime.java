package com.weldavan.game.obj.time;

import com.weldavan.util.TimeUtil;

import java.util.Date;

/**
 * 功能开启时间-周期时间: 1_9:00:00|3_20:00:00 or 1_9:00|3_20:00 or 1_9|3_20
 * 
 */
public class WeekCycleTime {
	
	/**
	 * 周的开始点
	 */
	private int beginWeekDay;
	/**
	 * 周的结束点
	 */
	private int endWeekDay;
	/**
	 * 小时开始点
	 */
	private int beginHour;
	/**
	 * 小时结束点
	 */
	private int endHour;
	/**
	 * 分钟开始点
	 */
	private int beginMinute;
	/**
	 * 分钟结束点
	 */
	private int endMinute;
	/**
	 * 秒钟开始点
	 */
	private int beginSecond;
	/**
	 * 秒钟结束点
	 */
	private int endSecond;
	/**
	 * 开始时间
	 */
	private Date beginTime;
	/**
	 * 结束时间
	 */
	private Date endTime;

	/**
	 * Each side is weekday, hour, then optional minute and second defaulting to 0, so with "_" as
	 * valueSplit "1_9" and "1_9_0_0" mean the same point.
	 */
	public WeekCycleTime(String timeRange, String rangeSplit, String valueSplit) {
		String[] ranges = timeRange.split(rangeSplit);
		String[] valus = ranges[0].split(valueSplit);
		this.beginWeekDay = Integer.valueOf(valus[0]);
		this.beginHour = Integer.valueOf(valus[1]);
		this.beginMinute = valus.length >= 3 ? Integer.valueOf(valus[2]) : 0;
		this.beginSecond = valus.length >= 4 ? Integer.valueOf(valus[3]) : 0;

		valus = ranges[1].split(valueSplit);
		this.endWeekDay = Integer.valueOf(valus[0]);
		this.endHour = Integer.valueOf(valus[1]);
		this.endMinute = valus.length >= 3 ? Integer.valueOf(valus[2]) : 0;
		this.endSecond = valus.length >= 4 ? Integer.valueOf(valus[3]) : 0;

		initTime();
	}

	public WeekCycleTime(int beginWeekDay, int beginHour, int beginMinute, int beginSecond, int endWeekDay, int endHour, int endMinute, int endSecond) {
		this.beginWeekDay = beginWeekDay;
		this.beginHour = beginHour;
		this.beginMinute = beginMinute;
		this.beginSecond = beginSecond;
		this.endWeekDay = endWeekDay;
		this.endHour = endHour;
		this.endMinute = endMinute;
		this.endSecond = endSecond;
		initTime();
	}
	
	/**
	 * 初始化时间
	 */
	private void initTime() {
		beginTime = TimeUtil.getDateByWeekDay(beginWeekDay, beginHour, beginMinute, beginSecond);
		endTime = TimeUtil.getDateByWeekDay(endWeekDay, endHour, endMinute, endSecond);
		// A window that starts at or after its end wraps past the week boundary, so its begin is the
		// previous week's day while this week's end is still ahead, else its end is the following
		// week's day; equal points give a full-week window.
		if (beginTime.getTime() >= endTime.getTime()) {// 说明跨周
			if (endTime.getTime() > System.currentTimeMillis()) {
				beginTime = TimeUtil.addDay(beginTime, -7);
			} else {
				endTime = TimeUtil.addDay(endTime, 7);
			}
		}

		// This week's window has already ended, so shift both ends to next week.
		if (endTime.getTime() <= System.currentTimeMillis()) {// 时间会过了结束时间
			beginTime = TimeUtil.addDay(beginTime, 7);
			endTime = TimeUtil.addDay(endTime, 7);
		}
	}
	
	/**
	 * 重置时间
	 */
	private void resetResetTime() {
		// Checked again under the lock so only one thread moves the window forward.
		if (endTime.getTime() <= System.currentTimeMillis()) {// 时间会过了结束时间,重新初始化下时间
			synchronized (this) {
				if (endTime.getTime() <= System.currentTimeMillis()) {// 时间会过了结束时间
					initTime();
				}
			}
		}
	}

	/**
	 * 是否开启
	 * @param now
	 * @return
	 */
	public boolean isOpen(long now) {
		resetResetTime();

		// Begin is inclusive and end exclusive.
		if (beginTime.getTime() <= now && now < endTime.getTime()) {
			return true;
		}
		return false;
	}

	/**
	 * 获取开始刷新时间，相对于下次的结束
	 * @return
	 */
	public Date getBeginTime() {
		resetResetTime();
		return beginTime;
	}

	/**
	 * 获取结束时间，用于下次开刷新
	 * @return
	 */
	public Date getEndTime() {
		resetResetTime();
		return endTime;
	}
	
	/**
	 * 获取下次的开始时间
	 * @return
	 */
	public Date getNextBeginTime() {
		// One week after the begin of the current or upcoming window, so that window itself is
		// skipped.
		Date date = getBeginTime();
		return  TimeUtil.addDay(date, 7);
	}

}
