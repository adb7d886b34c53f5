/*
 * Fixed open window between two given dates, with no rolling to later weeks. The constructor
 * renders both ends once as weekday_hour_minute joined by a bar.
 */
package com.weldavan.game.obj.time;

import java.util.Calendar;
import java.util.Date;

/***
 * 临时的周期开关时间类
 *
 */
public class TempWeekCycleTime {
	
	/**
	 * 开始时间
	 */
	private Date beginTime;
	/**
	 * 结束时间
	 */
	private Date endTime;
	/***
	 * 周期时间字符串：周_时_分|周_时_分
	 */
	private String cycleTimes;
	
	public TempWeekCycleTime(Date beginTime, Date endTime) {
		this.beginTime = beginTime;
		this.endTime = endTime;
		
		StringBuilder buffer = new StringBuilder();
		append(buffer, beginTime);
		buffer.append("|");
		append(buffer, endTime);
		cycleTimes = buffer.toString();
	}
	
	private void append(StringBuilder buffer, Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		
		// Calendar numbers Sunday 1 and Monday 2, so Monday to Saturday become 1 to 6 and Sunday
		// becomes 7; a Sunday at 9:05 renders as 7_09_05.
		int week = calendar.get(Calendar.DAY_OF_WEEK);
		if(week == Calendar.SUNDAY) {
			buffer.append(7);
		} else {
			buffer.append(week - 1);
		}
		buffer.append("_");
		
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		buffer.append(hour < 10? "0" : "").append(hour);
		buffer.append("_");
		
		int minute = calendar.get(Calendar.MINUTE);
		buffer.append(minute < 10? "0" : "").append(minute);
	}

	/**
	 * 获取开始结束刷新时间
	 * @return
	 */
	public String getCycleTimes() {
		return cycleTimes;
	}
	
	/**
	 * 是否开启
	 * @param now
	 * @return
	 */
	public boolean isOpen(long now) {
		// Half-open window: open from beginTime, closed at endTime itself.
		if(beginTime.getTime() <= now && now < endTime.getTime()) {
			return true;
		}
		return false;
	}

	/**
	 * 获取开始刷新时间，相对于下次的结束
	 * @return
	 */
	public Date getBeginTime() {
		return beginTime;
	}

	/**
	 * 获取结束时间，用于下次开刷新
	 * @return
	 */
	public Date getEndTime() {
		return endTime;
	}

	/***
	 * 是否过期
	 * @return
	 */
	public boolean isEnd() {
		// A null end time counts as expired.
		if(endTime != null && endTime.getTime() > System.currentTimeMillis()) {
			return false;
		}
		return true;
	}
	
}
