/*
 * Builds and compares Date values with Calendar in the default time zone. It can place a point at
 * a set time on today, a given day, a week or a month, measure distances in days, weeks, hours or
 * months, test for the same day or week, test weekly windows, and format or parse text. setTime
 * clears milliseconds, so built times are whole seconds and compare equal when they name the same
 * second. Day counting goes through getDayNumber. Callers first shift a time back by hour hours so
 * that a counted day starts at that hour instead of midnight. Week logic relies on getWeekDay's
 * Monday-first numbering.
 */
package com.weldavan.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间工具
 * <p>
 * Dates are in the local time zone. Weekdays are numbered 1 = Monday to 7 = Sunday, and a
 * calendar week runs from Monday to Sunday. The game day starts at 04:00 (see ResetTimeUtil);
 * no method here locks TimeUtil.class, which ResetTimeUtil uses as its lock.
 */
public class TimeUtil {

	/** 一小时毫秒数 */
	private static final long HOUR = 3600000L;
	/** 一天毫秒数 */
	private static final long DAY = 24 * HOUR;
	/** 一周毫秒数 */
	private static final long WEEK = 7 * DAY;
	/** 游戏日开始的小时 */
	private static final int DAY_HOUR = 4;

	/**
	 * A new SimpleDateFormat is built for each call from these patterns, because a
	 * SimpleDateFormat instance is not thread-safe.
	 */
	private static final String YMDHMS = "yyyy-MM-dd HH:mm:ss";
	private static final String YMD = "yyyy-MM-dd";

	/**
	 * 今天的指定时间
	 */
	public static Date getDate(int hour, int minute, int second) {
		return getDate(new Date(), hour, minute, second);
	}

	/**
	 * 指定日期当天的指定时间
	 */
	public static Date getDate(Date date, int hour, int minute, int second) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		setTime(calendar, hour, minute, second);
		return calendar.getTime();
	}

	/**
	 * 按日历字段增减
	 * @param field Calendar 字段, 如 Calendar.DAY_OF_YEAR
	 */
	public static Date getNextDate(Date date, int field, int amount) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Calendar.add carries into larger fields: adding 1 day to Dec 31 gives Jan 1 of the next
		// year.
		calendar.add(field, amount);
		return calendar.getTime();
	}

	/**
	 * 几天后的同一时间
	 */
	public static Date getNextDate(Date date, int days) {
		return getNextDate(date, Calendar.DAY_OF_YEAR, days);
	}

	/**
	 * 几天后的指定时间
	 */
	public static Date getNextDate(Date date, int days, int hour, int minute, int second) {
		return getDate(getNextDate(date, days), hour, minute, second);
	}

	/**
	 * 加天数
	 */
	public static Date addDay(Date date, int days) {
		return getNextDate(date, days);
	}

	/**
	 * 几天前的同一时间
	 */
	public static Date getBeforeDate(Date date, int days) {
		return getNextDate(date, -days);
	}

	/**
	 * 按日历字段往前减
	 */
	public static Date getLastDate(Date date, int field, int amount) {
		return getNextDate(date, field, -amount);
	}

	/**
	 * 本周(周一至周日)指定星期几的指定时间
	 * @param weekDay 1=周一 ... 7=周日
	 */
	public static Date getDateByWeekDay(int weekDay, int hour, int minute, int second) {
		return getDateByNextWeekDay(new Date(), 0, weekDay, hour, minute, second);
	}

	/**
	 * 最近一次已到的星期几指定时间: 本周的还未到时取上周的
	 */
	public static Date getResetDateByWeekDay(int weekDay, int hour, int minute, int second) {
		Date date = getDateByWeekDay(weekDay, hour, minute, second);
		// Example: weekDay 1 at 04:00, checked on Monday at 03:00. This week's Monday 04:00 is
		// still ahead, so last Monday 04:00 is returned.
		if (date.getTime() > System.currentTimeMillis()) {
			date = getNextDate(date, Calendar.WEEK_OF_YEAR, -1);
		}
		return date;
	}

	/**
	 * 指定日期所在周之后第 weeks 周的星期几指定时间
	 */
	public static Date getDateByNextWeekDay(Date date, int weeks, int weekDay, int hour, int minute, int second) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// weekDay minus the current weekday moves within the same Monday-to-Sunday week, and weeks
		// * 7 then jumps whole weeks. Example: on Wednesday (3) with weekDay 1 and weeks 1, the
		// offset is 1 - 3 + 7 = +5 days, which lands on next Monday.
		calendar.add(Calendar.DAY_OF_YEAR, weekDay - getWeekDay(calendar) + weeks * 7);
		setTime(calendar, hour, minute, second);
		return calendar.getTime();
	}

	/**
	 * 指定时间所在周(从周一 hour 点开始)的周一 hour 点, 再加 days 天
	 */
	public static Date getNextWeekMonday(Date date, int days, int hour) {
		Calendar calendar = Calendar.getInstance();
		// Shifting back by hour first makes a time before Monday's hour count in the previous
		// week. Example with hour 4: Monday 02:00 becomes Sunday 22:00, so the result is the
		// previous Monday 04:00.
		calendar.setTime(new Date(date.getTime() - hour * HOUR));
		calendar.add(Calendar.DAY_OF_YEAR, 1 - getWeekDay(calendar) + days);
		setTime(calendar, hour, 0, 0);
		return calendar.getTime();
	}

	/**
	 * 本月指定日的指定时间
	 */
	public static Date getMonthDayDate(int day, int hour, int minute, int second) {
		return getMonthDayDateByAddMonth(0, day, hour, minute, second);
	}

	/**
	 * 几个月后指定日的指定时间
	 */
	public static Date getMonthDayDateByAddMonth(int months, int day, int hour, int minute, int second) {
		Calendar calendar = Calendar.getInstance();
		// The day is set to 1 before adding months so that a late day cannot clamp or spill while
		// the month changes. If day is past the target month's length, the lenient Calendar rolls
		// forward: day 31 in April gives May 1.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.add(Calendar.MONTH, months);
		calendar.set(Calendar.DAY_OF_MONTH, day);
		setTime(calendar, hour, minute, second);
		return calendar.getTime();
	}

	/**
	 * 下个月1号的指定时间
	 */
	public static Date getPerFirstDayOfMonth(int hour, int minute, int second) {
		return getMonthDayDateByAddMonth(1, 1, hour, minute, second);
	}

	/**
	 * 今天星期几, 1=周一 ... 7=周日
	 */
	public static int getWeekDay() {
		return getWeekDay(Calendar.getInstance());
	}

	/**
	 * 时间是否在开始和结束之间(含两端)
	 */
	public static boolean between(Date time, Date begin, Date end) {
		if (time == null || begin == null || end == null) {
			return false;
		}
		// Both ends are inclusive, and any null argument gives false.
		return begin.getTime() <= time.getTime() && time.getTime() <= end.getTime();
	}

	/**
	 * 两个时间段是否不重叠; 一段的结束正好是另一段的开始时不算重叠
	 */
	public static boolean isNotContain(Date start1, Date end1, Date start2, Date end2) {
		// Periods that only touch, such as end1 equal to start2, count as not overlapping. No null
		// check is made.
		return end1.getTime() <= start2.getTime() || end2.getTime() <= start1.getTime();
	}

	/**
	 * 两个时间相隔几天, 每天从4点开始算, 与先后无关
	 */
	public static int betweenDay4Clock(Date date1, Date date2) {
		return betweenDayOtherClock(date1, date2, DAY_HOUR);
	}

	/**
	 * 两个时间相隔几天, 每天从 hour 点开始算, 与先后无关
	 */
	public static int betweenDayOtherClock(Date date1, Date date2, int hour) {
		// Both times are shifted back by hour before their day numbers are taken. Example with
		// hour 4: 03:59 and 04:00 on the same date are 1 apart, while 23:00 and 03:00 the next
		// morning are 0 apart.
		return (int) Math.abs(getDayNumber(new Date(date1.getTime() - hour * HOUR))
				- getDayNumber(new Date(date2.getTime() - hour * HOUR)));
	}

	/**
	 * 两个时间相隔的整天数, 与先后无关
	 */
	public static int getIntervalDay(long time1, long time2) {
		// Counts elapsed whole days, not calendar days: 47 hours apart gives 1.
		return (int) (Math.abs(time2 - time1) / DAY);
	}

	/**
	 * 两个时间相隔的整周数, 与先后无关
	 */
	public static int getIntervalWeek(long time1, long time2) {
		return (int) (Math.abs(time2 - time1) / WEEK);
	}

	/**
	 * 两个时间相隔的整周数, 与先后无关
	 */
	public static int getIntervalWeek(Date date1, Date date2) {
		return getIntervalWeek(date1.getTime(), date2.getTime());
	}

	/**
	 * 从 begin 到 end 的小时数(含小数), end 在前时为负
	 */
	public static float getIntervalHour(Date begin, Date end) {
		// Float division keeps fractions: 90 minutes gives 1.5.
		return (end.getTime() - begin.getTime()) / (float) HOUR;
	}

	/**
	 * 从指定日期所在月到本月相隔的月数
	 */
	public static int getMonthCount(Date date) {
		Calendar then = Calendar.getInstance();
		then.setTime(date);
		Calendar now = Calendar.getInstance();
		// Only the year and month fields are compared: Jan 31 to Feb 1 counts 1. A date in a later
		// month than now gives a negative result.
		return (now.get(Calendar.YEAR) - then.get(Calendar.YEAR)) * 12 + now.get(Calendar.MONTH)
				- then.get(Calendar.MONTH);
	}

	/**
	 * 日期的天序号: 自1970-01-01(本地时间)起的天数, 每天从0点开始.
	 * ResetTimeUtil 以它取全服的日序号(招募阵营按它循环); 两个日期之差是相隔的日历天数.
	 */
	public static int getCountDay(Date date) {
		return (int) getDayNumber(date);
	}

	/**
	 * 是否同一个日历日
	 */
	public static boolean isSameDay(Date date1, Date date2) {
		if (date1 == null || date2 == null) {
			return false;
		}
		return getDayNumber(date1) == getDayNumber(date2);
	}

	/**
	 * 日期(年月日)是否相同, 都为空时相同
	 */
	public static boolean isSameDate(Date date1, Date date2) {
		if (date1 == null || date2 == null) {
			// Two nulls are the same date, and exactly one null is not.
			return date1 == date2;
		}
		return isSameDay(date1, date2);
	}

	/**
	 * 是否同一周, 每周从周一4点开始
	 */
	public static boolean isSameWeek(long time1, long time2) {
		// Two times match when they fall after the same Monday 04:00. Example: Sunday 23:00 and
		// the following Monday 03:00 are in the same week.
		return getNextWeekMonday(new Date(time1), 0, DAY_HOUR).equals(getNextWeekMonday(new Date(time2), 0, DAY_HOUR));
	}

	/**
	 * 当前小时是否在 [beginHour, endHour) 内
	 */
	public static boolean isTimeRange(int beginHour, int endHour) {
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		// The end hour is excluded. A range across midnight, such as 22 to 2, always gives false
		// here.
		return beginHour <= hour && hour < endHour;
	}

	/**
	 * 时间是否在每周的时间段内: 从 beginWeekDay 的 beginHour 点到 endWeekDay 的 endHour 点,
	 * 可跨周(如周六4点到周三20点)
	 */
	public static boolean isTimeRangeAcrossWeek(Date date, int beginWeekDay, int beginHour, int endWeekDay, int endHour) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Minutes since Monday 00:00, from 0 up to 10079.
		int now = (getWeekDay(calendar) - 1) * 24 * 60 + calendar.get(Calendar.HOUR_OF_DAY) * 60
				+ calendar.get(Calendar.MINUTE);
		int begin = ((beginWeekDay - 1) * 24 + beginHour) * 60;
		int end = ((endWeekDay - 1) * 24 + endHour) * 60;
		// begin greater than end means the window wraps past Sunday into the next week. Example,
		// Saturday 4 to Wednesday 20: begin = 7440 and end = 4080. Tuesday 12:00 gives now = 2160,
		// which is below end, so the result is true.
		if (begin <= end) {
			return begin <= now && now < end;
		}
		return now >= begin || now < end;
	}

	/**
	 * yyyy-MM-dd HH:mm:ss, 空时返回空串
	 */
	public static String formatYMDhms(Date date) {
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat(YMDHMS).format(date);
	}

	/**
	 * 解析 yyyy-MM-dd HH:mm:ss, 格式不对返回 null
	 */
	public static Date parseYMDhms(String text) {
		return parse(text, YMDHMS);
	}

	/**
	 * 解析 yyyy-MM-dd, 格式不对返回 null
	 */
	public static Date parseYMD(String text) {
		return parse(text, YMD);
	}

	private static Date parse(String text, String pattern) {
		if (text == null) {
			return null;
		}
		try {
			// SimpleDateFormat is lenient by default and parses from the start without needing the
			// whole text. So "2024-02-30" rolls to March 1, and trailing text after a valid date
			// is ignored.
			return new SimpleDateFormat(pattern).parse(text.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	private static void setTime(Calendar calendar, int hour, int minute, int second) {
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, second);
		calendar.set(Calendar.MILLISECOND, 0);
	}

	private static int getWeekDay(Calendar calendar) {
		int day = calendar.get(Calendar.DAY_OF_WEEK);
		// Calendar numbers Sunday as 1 through Saturday as 7. This maps the week to Monday = 1
		// through Sunday = 7.
		return day == Calendar.SUNDAY ? 7 : day - 1;
	}

	private static long getDayNumber(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Adding the zone and DST offsets turns UTC milliseconds into local wall-clock
		// milliseconds, so dividing by DAY cuts at local midnight. floorDiv keeps times before
		// 1970, which are negative, on the right day.
		long local = date.getTime() + calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
		return Math.floorDiv(local, DAY);
	}
}
