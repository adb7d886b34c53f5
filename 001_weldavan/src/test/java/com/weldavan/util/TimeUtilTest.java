/*
 * Pins the game calendar by building fixed local dates with the date helper and comparing
 * ResetTimeUtil and TimeUtil results against them. A few checks are taken relative to the current
 * time instead. The file ends with a check on the inclusive flag of RandomUtil.randomByNum.
 */
package com.weldavan.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Calendar;
import java.util.Date;

import org.junit.jupiter.api.Test;

/**
 * The day and week rules ResetTimeUtil and the providers rely on: the game day starts at 04:00,
 * the week on Monday (weekday 1), and getCountDay numbers the calendar days.
 */
public class TimeUtilTest {

	/**
	 * Calendar months are zero-based, hence month - 1. clear() first zeroes seconds and
	 * milliseconds, so results compare equal to exact Dates. The default time zone is used.
	 */
	private static Date date(int year, int month, int day, int hour, int minute) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month - 1, day, hour, minute);
		return calendar.getTime();
	}

	@Test
	public void resetTimeUtilDayStartsAtFour() {
		// now is read before the reset values, so every bounds check compares against one instant.
		long now = System.currentTimeMillis();
		Date reset = ResetTimeUtil.getResetDate();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(reset);
		assertEquals(4, calendar.get(Calendar.HOUR_OF_DAY));
		assertTrue(reset.getTime() <= now && now < ResetTimeUtil.getNextResetTime());
		assertTrue(ResetTimeUtil.isToday(new Date(now)));
		// One millisecond before today's 04:00 reset belongs to the previous game day.
		assertFalse(ResetTimeUtil.isToday(new Date(reset.getTime() - 1)));

		calendar.setTimeInMillis(ResetTimeUtil.getResetWeekTime());
		assertEquals(Calendar.MONDAY, calendar.get(Calendar.DAY_OF_WEEK));
		assertTrue(ResetTimeUtil.getResetWeekTime() <= now && now < ResetTimeUtil.getNextResetWeekTime());
	}

	@Test
	public void countDayNumbersCalendarDays() {
		// Recruit camps cycle with the day number of the current reset time.
		assertEquals(TimeUtil.getCountDay(ResetTimeUtil.getResetDate()) % 4 + 1, ResetTimeUtil.getRecruitCamp());
		// 04:00 and 23:00 of one date share a number, so getCountDay ignores the 04:00 boundary.
		assertEquals(TimeUtil.getCountDay(date(2024, 3, 1, 4, 0)), TimeUtil.getCountDay(date(2024, 3, 1, 23, 0)));
		// Across the leap day, Feb 29 23:00 to Mar 2 00:00 is two calendar days apart, though only
		// 25 hours separate them.
		assertEquals(2, TimeUtil.getCountDay(date(2024, 3, 2, 0, 0)) - TimeUtil.getCountDay(date(2024, 2, 29, 23, 0)));
		// 2024 is a leap year, so the same time one year later is 366 days on.
		assertEquals(366, TimeUtil.getCountDay(date(2025, 1, 1, 12, 0)) - TimeUtil.getCountDay(date(2024, 1, 1, 12, 0)));
	}

	@Test
	public void betweenDay4ClockCountsFourOClockDays() {
		// The two times are one minute apart on the same date, yet 04:00 opens a new day, so the
		// count is 1.
		assertEquals(1, TimeUtil.betweenDay4Clock(date(2024, 3, 1, 3, 59), date(2024, 3, 1, 4, 0)));
		// The two times are almost 24 hours apart but lie inside one 04:00-to-04:00 day, so the
		// count is 0.
		assertEquals(0, TimeUtil.betweenDay4Clock(date(2024, 3, 1, 4, 0), date(2024, 3, 2, 3, 59)));
		// Passing the later date first still gives a positive 2. Mar 1 23:00 falls in the Mar 1
		// day and Mar 3 05:00 falls in the Mar 3 day.
		assertEquals(2, TimeUtil.betweenDay4Clock(date(2024, 3, 3, 5, 0), date(2024, 3, 1, 23, 0)));
	}

	@Test
	public void weeksStartOnMonday() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(TimeUtil.getDateByWeekDay(1, 4, 0, 0));
		assertEquals(Calendar.MONDAY, calendar.get(Calendar.DAY_OF_WEEK));
		// Weekday 7 is Sunday, six whole days after Monday at the same time.
		assertEquals(6 * 24L * 3600000L, TimeUtil.getDateByWeekDay(7, 4, 0, 0).getTime() - calendar.getTimeInMillis());
		// The reset variant for weekday 7 lies at or before now.
		assertTrue(TimeUtil.getResetDateByWeekDay(7, 4, 0, 0).getTime() <= System.currentTimeMillis());

		// 2024-03-04 is a Monday; its week runs until the next Monday 04:00.
		assertTrue(TimeUtil.isSameWeek(date(2024, 3, 4, 4, 0).getTime(), date(2024, 3, 11, 3, 59).getTime()));
		// 03:59 on Monday still belongs to the week before, so two times one minute apart fall in
		// different weeks.
		assertFalse(TimeUtil.isSameWeek(date(2024, 3, 4, 3, 59).getTime(), date(2024, 3, 4, 4, 0).getTime()));
		// From Sunday 23:00, the next Monday 04:00 is the 11th.
		assertEquals(date(2024, 3, 11, 4, 0), TimeUtil.getNextWeekMonday(date(2024, 3, 10, 23, 0), 7, 4));
	}

	@Test
	public void mondayBeforeFourCountsInThePreviousWeek() {
		// A server opened on this week's Monday at 03:00 opened in the week before, so this is its second week.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(ResetTimeUtil.getResetWeekTime());
		// 05:00 on the week's Monday comes after the 04:00 reset, so it counts as the first week.
		calendar.set(Calendar.HOUR_OF_DAY, 5);
		assertEquals(1, ResetTimeUtil.getCountWeek(calendar.getTime()));
		// 03:00 falls before the reset and so in the previous week, which makes this the second
		// week.
		calendar.set(Calendar.HOUR_OF_DAY, 3);
		assertEquals(2, ResetTimeUtil.getCountWeek(calendar.getTime()));
	}

	@Test
	public void weeklyWindowMayWrapTheWeek() {
		// Saturday 04:00 to Wednesday 20:00.
		assertTrue(TimeUtil.isTimeRangeAcrossWeek(date(2024, 3, 9, 5, 0), 6, 4, 3, 20));
		// One minute before the Wednesday 20:00 end is still inside the wrapped window.
		assertTrue(TimeUtil.isTimeRangeAcrossWeek(date(2024, 3, 13, 19, 59), 6, 4, 3, 20));
		// Thursday lies between the end and the next Saturday start, so it is outside the window.
		assertFalse(TimeUtil.isTimeRangeAcrossWeek(date(2024, 3, 14, 10, 0), 6, 4, 3, 20));
		// With weekday 1 as the start, the window does not wrap: it runs Monday 04:00 to Wednesday
		// 20:00, and 21:00 is past its end.
		assertFalse(TimeUtil.isTimeRangeAcrossWeek(date(2024, 3, 13, 21, 0), 1, 4, 3, 20));
	}

	@Test
	public void randomByNumFlagIncludesMax() {
		boolean max = false;
		for (int i = 0; i < 200; i++) {
			// Flag 1 makes the upper bound reachable, so the loop must see 3 at least once in 200
			// draws.
			int inclusive = RandomUtil.randomByNum(2, 3, 1);
			assertTrue(inclusive == 2 || inclusive == 3);
			max |= inclusive == 3;
			// Flag 0 leaves the upper bound out, so a range of 2 to 3 can only give 2.
			assertEquals(2, RandomUtil.randomByNum(2, 3, 0));
		}
		assertTrue(max);
	}
}
