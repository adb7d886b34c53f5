/*
 * Tracks a repeating reset point as the last reset time and the next one addSecond seconds later,
 * rolled forward on demand by both getters.
 */
package com.weldavan.game.obj.other;

import com.weldavan.util.TimeUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * 重置配置
 */
public class ResetTime {

	// 重置间隔秒数
	private int addSecond;
	// 时间
	private Date time;
	// 下一个时间
	private Date nextTime;

	public ResetTime(int hour, int minute, int second, int addSecond) {
		this.addSecond = addSecond;
		this.time = TimeUtil.getDate(hour, minute, second);

		if (time.getTime() > System.currentTimeMillis()) {
			// A start time still ahead of now is moved back one day, so time is normally already
			// past.
			time = TimeUtil.getNextDate(time, Calendar.DAY_OF_YEAR, -1);
		}
		this.nextTime = TimeUtil.getNextDate(time, Calendar.SECOND, addSecond);
	}

	private void resetResetTime() {
		if (nextTime.getTime() > System.currentTimeMillis()) {
			return;
		}
		synchronized (nextTime) {
			// Steps both times forward by addSecond until nextTime is after now; e.g. with 86400,
			// time yesterday 05:00 and now 06:00, time becomes today 05:00 and nextTime tomorrow
			// 05:00. addSecond must be positive or this loop never ends.
			while (nextTime.getTime() <= System.currentTimeMillis()) {
				time = nextTime;
				nextTime = TimeUtil.getNextDate(time, Calendar.SECOND, addSecond);
			}
		}
	}

	/**
	 * 获取重置时间
	 * 
	 * @return
	 */
	public long getResetTime() {
		resetResetTime();
		return time.getTime();
	}

	/**
	 * 获取下一次重置时间
	 * 
	 * @return
	 */
	public long getNextResetTime() {
		resetResetTime();
		return nextTime.getTime();
	}

}
