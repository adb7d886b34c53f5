package com.weldavan.game.obj.time;

import com.weldavan.util.TimeUtil;

import java.util.Date;

/**
 * 功能开启时间-每日周期时间
 */
public class DayCycleTime {
	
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
	 * Minutes and seconds are optional and default to 0, e.g. with "-" and ":" as splits,
	 * "9:30-22" gives 09:30:00 to 22:00:00.
	 */
	public DayCycleTime(String timeRange, String rangeSplit, String valueSplit) {
		String[] ranges = timeRange.split(rangeSplit);
		String[] valus = ranges[0].split(valueSplit);
		this.beginHour = Integer.valueOf(valus[0]);
		this.beginMinute = valus.length >= 2 ? Integer.valueOf(valus[1]) : 0;
		this.beginSecond = valus.length >= 3 ? Integer.valueOf(valus[2]) : 0;

		valus = ranges[1].split(valueSplit);
		this.endHour = Integer.valueOf(valus[0]);
		this.endMinute = valus.length >= 2 ? Integer.valueOf(valus[1]) : 0;
		this.endSecond = valus.length >= 3 ? Integer.valueOf(valus[2]) : 0;

		initTime();
	}

	public DayCycleTime(int beginHour, int beginMinute, int beginSecond, int endHour, int endMinute, int endSecond) {
		this.beginHour = beginHour;
		this.beginMinute = beginMinute;
		this.beginSecond = beginSecond;
		this.endHour = endHour;
		this.endMinute = endMinute;
		this.endSecond = endSecond;
		initTime();
	}
	
	/**
	 * 初始化时间
	 */
	private void initTime() {
		beginTime = TimeUtil.getDate(beginHour, beginMinute, beginSecond);
		endTime = TimeUtil.getDate(endHour, endMinute, endSecond);
		// A window that starts at or after its end crosses midnight, e.g. 22 to 2 began yesterday
		// if today's 02:00 is still ahead, else ends at 02:00 the next day; equal times give a 24-hour window.
		if (beginTime.getTime() >= endTime.getTime()) {// 说明跨天
			if (endTime.getTime() > System.currentTimeMillis()) {
				beginTime = TimeUtil.addDay(beginTime, -1);
			} else {
				endTime = TimeUtil.addDay(endTime, 1);
			}
		}

		// Today's window has already ended, so use tomorrow's.
		if (endTime.getTime() <= System.currentTimeMillis()) {// 时间会过了结束时间
			beginTime = TimeUtil.addDay(beginTime, 1);
			endTime = TimeUtil.addDay(endTime, 1);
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


}
