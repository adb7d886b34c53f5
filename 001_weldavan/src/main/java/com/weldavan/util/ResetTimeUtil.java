/*
 * Works out game reset boundaries: daily, weekly and monthly windows, a running day count, and
 * conversions of any time to its reset day or week. Each period keeps a cached pair of static
 * Dates, the latest reset at or before now and the next one. A private refresh method rebuilds
 * that pair under the TimeUtil class lock once the next boundary has passed, and every public
 * getter calls its refresh before reading. The day count is stored with the daily pair and feeds
 * getRecruitCamp. The helpers that take a Date build a Calendar in the default time zone and snap
 * the time back to the 04:00 that starts its reset day.
 */
package com.weldavan.util;

import java.util.Calendar;
import java.util.Date;

/**
 * 重置时间管理器
 */
public class ResetTimeUtil {
	
	// 总计天数
	private static int countDay;
	// 当前重置时间
	private static Date resetTime;
	// 下一次重置时间
	private static Date nextResetTime;

	// 当前重置时间-按周
	private static Date resetWeekTime;
	// 下次重置时间-按周
	private static Date nextResetWeekTime;
	
	// 当前重置时间-按月
	private static Date resetMonthTime;
	// 下次重置时间-按月
	private static Date nextResetMonthTime;
	
	/**
	 * 重置检查重置时间(按天)
	 */
	private static void resetResetTime() {
		// The unsynchronized test skips the lock while the cached day window is still current. The
		// second test inside the lock stops two threads that both saw an expired window from both
		// recomputing it.
		if (nextResetTime == null || nextResetTime.getTime() <= System.currentTimeMillis()) {
			synchronized (TimeUtil.class) {
				if (nextResetTime == null || nextResetTime.getTime() <= System.currentTimeMillis()) {
					// 重置
					resetTime = TimeUtil.getDate(4, 0, 0);
					
					// 重置周期-1天
					if(resetTime.getTime() > System.currentTimeMillis()) {
						// If TimeUtil's 04:00 date is still ahead of now (for example at 02:00),
						// step back one day so that resetTime is the latest reset not after now.
						resetTime = TimeUtil.getNextDate(resetTime, Calendar.DAY_OF_YEAR, -1);
					}
					// 下一次重置时间
					nextResetTime = TimeUtil.getNextDate(resetTime, Calendar.DAY_OF_YEAR, 1);
					
					// 当前时间早于重置时间时，按重置时间前5小时计算累计天数
					if(System.currentTimeMillis() < resetTime.getTime()) {
						// 18000000 ms is 5 hours, so the count is taken from 23:00 on the day
						// before the 04:00 reset.
						countDay = TimeUtil.getCountDay(new Date(resetTime.getTime() - 18000000L));
					} else {
						countDay = TimeUtil.getCountDay(resetTime);
					}
				}
			}
		}
	}
	
	/**
	 * 取得重置时间
	 * @return
	 */
	public static long getResetTime() {
		// Refreshing first makes the values roll forward on the first call after a reset passes,
		// with no timer needed.
		resetResetTime();
		return resetTime.getTime();
	}
	
	/**
	 * 取得重置时间
	 * @return
	 */
	public static Date getResetDate() {
		return new Date(getResetTime());
	}
	
	/**
	 * 下一次重置时间
	 * @return
	 */
	public static long getNextResetTime() {
		resetResetTime();
		return nextResetTime.getTime();
	}
	
	/**
	 * 下一次重置时间
	 * @return
	 */
	public static Date getNextResetDate() {
		return new Date(getNextResetTime());
	}
	
	/**
	 * 获得开服至今天的天数，从第一天算起
	 * @return
	 */
	public static int getCountDay(){
		resetResetTime();
		return countDay;
	}
	
	/**
	 * 重置检查重置时间(按周)
	 */
	private static void resetResetWeekTime() {
		if (nextResetWeekTime == null || nextResetWeekTime.getTime() <= System.currentTimeMillis()) {
			synchronized (TimeUtil.class) {
				if (nextResetWeekTime == null || nextResetWeekTime.getTime() <= System.currentTimeMillis()) {
					// The weekly anchor comes from TimeUtil with arguments 1, 4, 0, 0. As with the
					// daily pair, it moves back one week while it is still in the future, giving a
					// window one week long.
					resetWeekTime = TimeUtil.getDateByWeekDay(1, 4, 0, 0);
					if(resetWeekTime.getTime() > System.currentTimeMillis()) {
						resetWeekTime = TimeUtil.getNextDate(resetWeekTime, Calendar.WEEK_OF_YEAR, -1);
					}
					nextResetWeekTime = TimeUtil.getNextDate(resetWeekTime, Calendar.WEEK_OF_YEAR, 1);
				}
			}
		}
	}
	
	/**
	 * 上次重置周时间
	 * @return
	 */
	public static long getResetWeekTime() {
		resetResetWeekTime();
		return resetWeekTime.getTime();
	}
	
	/**
	 * 下次重置周时间
	 * @return
	 */
	public static long getNextResetWeekTime() {
		resetResetWeekTime();
		return nextResetWeekTime.getTime();
	}
	
	/**
	 * 重置检查重置时间(按月)
	 */
	private static void resetResetMonthTime() {
		if (nextResetMonthTime == null || nextResetMonthTime.getTime() <= System.currentTimeMillis()) {
			synchronized (TimeUtil.class) {
				if (nextResetMonthTime == null || nextResetMonthTime.getTime() <= System.currentTimeMillis()) {
					// The monthly pair follows the same rule: the anchor moves back one month if
					// it is still ahead, and the next reset is one month later.
					resetMonthTime = TimeUtil.getMonthDayDate(1, 4, 0, 0);
					if(resetMonthTime.getTime() > System.currentTimeMillis()) {
						resetMonthTime = TimeUtil.getNextDate(resetMonthTime, Calendar.MONTH, -1);
					}
					nextResetMonthTime = TimeUtil.getNextDate(resetMonthTime, Calendar.MONTH, 1);
				}
			}
		}
	}
	
	/**
	 * 上次重置月时间
	 * @return
	 */
	public static long getResetMonthTime() {
		resetResetMonthTime();
		return resetMonthTime.getTime();
	}
	
	/**
	 * 下次重置月时间
	 * @return
	 */
	public static long getNextResetMonthTime() {
		resetResetMonthTime();
		return nextResetMonthTime.getTime();
	}
	
	/**
	 * 获得今天的招募阵营（1-4循环）
	 * @return
	 */
	public static byte getRecruitCamp(){
		// Cycles 1 to 4 by day count: countDay 6 gives 6 % 4 + 1 = 3, and countDay 8 gives 1.
		return (byte)((getCountDay() % 4) + 1);
	}

	/**
	 * 判断是当天内
	 * @param time 判断的时间
	 * @return
	 */
	public static boolean isToday(Date time) {
		if (time == null) {
			return false;
		}

		resetResetTime();

		// The window is half-open, so a time exactly at nextResetTime already counts as the next
		// day.
		if (resetTime.getTime() <= time.getTime() && time.getTime() < nextResetTime.getTime()) {
			return true;
		}

		return false;
	}
	
	/**
	 * 取得两个时间相隔天数
	 * @param time 需比较的时间
	 * @return
	 */
	public static int getIntervalDay(Date time) {
		if (time == null) {
			return 0;
		}
		
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(time);
		// Times before 04:00 belong to the previous reset day, so 03:30 on the 10th maps to 04:00
		// on the 9th. The set calls then clear the minutes, seconds and milliseconds.
		if (calendar.get(Calendar.HOUR_OF_DAY) < 4) {
			calendar.add(Calendar.DATE, -1);
		}
		calendar.set(Calendar.HOUR_OF_DAY, 4);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.MILLISECOND, 0);

		// Both arguments are now 04:00 reset instants before TimeUtil compares them.
		return TimeUtil.getIntervalDay(calendar.getTimeInMillis(), getResetTime());
	}
	
	/**
	 * 取得两个时间相隔周数
	 * @param time 需比较的时间
	 * @return
	 */
	public static int getIntervalWeek(Date time) {
		if (time == null) {
			return 0;
		}

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(time);
		if (calendar.get(Calendar.HOUR_OF_DAY) < 4) {
			calendar.add(Calendar.DATE, -1);
		}
		calendar.set(Calendar.HOUR_OF_DAY, 4);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		// Uses the same 04:00 snapping as getIntervalDay, then TimeUtil gives the weeks between
		// that instant and the current reset time.
		return TimeUtil.getIntervalWeek(calendar.getTimeInMillis(), getResetTime());
	}
	
	/**
	 * 按周一计算 取间隔周数
	 * 
	 * @param time
	 * @return
	 */
	public static int getIntervalWeekByMonday(Date time) {
		if (time == null) {
			return 0;
		}
		// Both the given time and now are snapped to the Monday 04:00 that starts their week, so
		// the count changes at that instant.
		Date oldMonday = getDateByWeekByMonday(time);
		Date curMonday = getDateByWeekByMonday(null);
		return TimeUtil.getIntervalWeek(oldMonday, curMonday);
	}

	/**
	 * 按周一计算, 取所在周周一4点时间(为空时取当前时间)
	 * 
	 * @param time
	 * @return
	 */
	private static Date getDateByWeekByMonday(Date time) {
		Calendar calendar = Calendar.getInstance();
		if (time != null) {
			calendar.setTime(time);
		}
		int day = calendar.get(Calendar.DAY_OF_WEEK);
		// Calendar numbers Sunday 1 through Saturday 7. This line remaps them to Monday 1 through
		// Sunday 7, so Wednesday's 4 becomes 3 and the date moves back 2 days.
		day = day == 1 ? 7 : day - 1;
		if (day != 1) {
			calendar.add(Calendar.DATE, -(day - 1));
		} else {
			// A Monday before 04:00 still belongs to the previous week, so the date goes back a
			// full 7 days.
			if (calendar.get(Calendar.HOUR_OF_DAY) < 4) {
				calendar.add(Calendar.DATE, -7);
			}
		}
		calendar.set(Calendar.HOUR_OF_DAY, 4);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}
	

	/**
	 * 按本日重置时间, 取几天后的重置时间
	 * 
	 * @param time
	 * @param addDay
	 * @return
	 */
	public static Date getNextTimeByDay(Date time, int addDay) {
		if (time == null) {
			return null;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(time);
		// The time is snapped to its reset day first, then addDay days are added: 03:00 on the
		// 10th with addDay 2 gives 04:00 on the 11th.
		if (calendar.get(Calendar.HOUR_OF_DAY) < 4) {
			calendar.add(Calendar.DATE, -1);
		}
		calendar.set(Calendar.HOUR_OF_DAY, 4);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.MILLISECOND, 0);

		calendar.add(Calendar.DAY_OF_YEAR, addDay);
		return calendar.getTime();
	}
	
	/**
	 * 取累计天数(从第一天算起)
	 * 
	 * @param time
	 *            创建时间
	 * @return
	 */
	public static int getCountDay(Date time) {
		// Adds 1 so that the first reset day counts as day 1, not 0.
		return getIntervalDay(time) + 1;
	}

	/**
	 * 取累计周数(从第一周算起)
	 * 
	 * @param time
	 *            创建时间
	 * @return
	 */
	public static int getCountWeek(Date time) {
		return getIntervalWeekByMonday(time) + 1;
	}
	
	/**
	 * 取时间对应的重置时间点
	 * @param time
	 * @return
	 */
	public static Date getResetTime(Date time ) {
		if (time == null) {
			return null;
		}
		
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(time);
		// Returns the start of the reset day that contains the time: 23:00 on the 10th and 02:00
		// on the 11th both give 04:00 on the 10th.
		if (calendar.get(Calendar.HOUR_OF_DAY) < 4) {
			calendar.add(Calendar.DATE, -1);
		}
		calendar.set(Calendar.HOUR_OF_DAY, 4);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.MILLISECOND, 0);

		return calendar.getTime();
	}
}
