/*
 * A scheduled broadcast message whose fields are filled by fastjson, which reads and writes the
 * two dates in the annotated format and skips the derived fields. It holds a recurrence rule
 * (weekly, monthly or daily on a given day), a daily time window, an overall begin/end range, a
 * repeat interval and a channel filter. init() must run after the fields are set: it splits the
 * channels, parses the window and computes the first nextTime. Callers then check
 * isStart/isTimeOut and isSend, and call initTime(now) again to advance nextTime. The timeout flag
 * is shared: once isTimeOut or initTime sets it, neither of them clears it, so scheduling stops.
 */
package com.weldavan.game.server;

import com.alibaba.fastjson.annotation.JSONField;
import com.weldavan.util.StringUtil;
import com.weldavan.util.TimeUtil;

import java.io.Serializable;
import java.util.Date;

public class ServerBroadcast implements Serializable {

	private static final long serialVersionUID = 1L;

	/** id */
	private int id;
	/** 类型 1每周 2每月 3每天 */
	private byte type;
	/** 每周类型为星期几,每月类型为几号 */
	private int day;
	/** day对应日期内的时间段配置,字符串格式00:00-00:00 */
	private String dayTimes;
	/** 开始时间：格式：yyyy-MM-dd HH:mm:ss */
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	private Date beginTime;
	/** 结束时间：格式：yyyy-MM-dd HH:mm:ss */
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	private Date endTime;
	/** 间隔(秒),0不重复 */
	private int interval;
	/** 运行的服:1,2,3 */
	private String serverIds;
	/** 发送渠道,逗号分隔,为空则发送全部渠道 */
	private String channels;
	/** 内容 */
	private String content;
	/** 权重 */
	private int weight;

	/** 是否已推送完成 */
	@JSONField(serialize = false)
	private boolean timeout;

	/**
	 * Filled from channels by init(); isSend treats null or empty as every channel.
	 */
	@JSONField(serialize = false)
	private String[] channelArray;

	/**
	 * Window as {startHour, startMin, endHour, endMin}, e.g. "08:30-22:00" gives {8,30,22,0}; null
	 * when the window is unset or not increasing.
	 */
	@JSONField(serialize = false)
	private int[] dayTimeArray;

	/**
	 * Next send time computed by initTime; null until the first successful schedule.
	 */
	@JSONField(serialize = false)
	private Date nextTime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public String getDayTimes() {
		return dayTimes;
	}

	public void setDayTimes(String dayTimes) {
		this.dayTimes = dayTimes;
	}

	public Date getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(Date beginTime) {
		this.beginTime = beginTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public int getInterval() {
		return interval;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	public String getServerIds() {
		return serverIds;
	}

	public void setServerIds(String serverIds) {
		this.serverIds = serverIds;
	}

	public String getChannels() {
		return channels;
	}

	public void setChannels(String channels) {
		this.channels = channels;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public boolean isTimeout() {
		return timeout;
	}

	public void setTimeout(boolean timeout) {
		this.timeout = timeout;
	}

	/**
	 * 是否已开始
	 */
	public boolean isStart(long now) {
		// A null beginTime counts as already started.
		if (beginTime != null && beginTime.getTime() > now) {
			return false;
		}
		return true;
	}
	/**
	 * 是否已结束
	 */
	public boolean isTimeOut(long now) {
		// Once set, timeout is returned without looking at endTime again.
		if (!timeout) {
			if(endTime != null && endTime.getTime() <= now){
				timeout = true;
			}
		}
		return timeout;
	}
	/**
	 * initDayTimes must run before initTime, because initTime does nothing without a four-element
	 * dayTimeArray.
	 */
	public void init() {
		this.channelArray = StringUtil.parseArray(channels, "\\,");
		initDayTimes();
		initTime(System.currentTimeMillis());
	}

	public String[] getChannelArray() {
		return channelArray;
	}

	/**
	 * 是否发送包含该渠道
	 * @param channel
	 * @return
	 */
	public boolean isSend(String channel) {
		// An empty channel is rejected even when every channel is allowed.
		if(channel == null || channel.length() == 0){
			return false;
		}
		if (channelArray == null || channelArray.length <= 0) {
			return true;
		}
		for (String ochannel : channelArray) {
			if (ochannel.equals(channel)) {
				return true;
			}
		}
		return false;
	}

	public Date getNextTime() {
		return nextTime;
	}

	/**
	 * 初始化定时任务
	 * @param now
	 */
	public void initTime(long now) {
		if (!timeout && !isTimeOut(now)) {
			// After the first schedule, a non-repeating broadcast (interval 0 or less) is
			// finished; a future nextTime is kept as is.
			if (nextTime != null) {
				// 如果已启动,且不循环跳过
				if (interval <= 0) {
					timeout = true;
					return;
				}
				if (nextTime.getTime() > now) {
					return;
				}
			}

			// Without a valid window nothing is scheduled and timeout stays false.
			if (dayTimeArray == null || dayTimeArray.length != 4) {
				return;
			}
			if (nextTime == null || nextTime.getTime() < now) {
				Date end = null;
				if (type == 1) {// 1每周
					nextTime = TimeUtil.getDateByWeekDay(day, dayTimeArray[0], dayTimeArray[1], 0);
					end = TimeUtil.getDateByWeekDay(day, dayTimeArray[2], dayTimeArray[3], 0);
				} else if (type == 2) {// 2每月
					nextTime = TimeUtil.getMonthDayDate(day, dayTimeArray[0], dayTimeArray[1], 0);
					end = TimeUtil.getMonthDayDate(day, dayTimeArray[2], dayTimeArray[3], 0);
				} else {// 3每天
					// Any type other than 1, 2 or 3 ends the broadcast.
					if (type != 3) {
						timeout = true;
						return;
					}
					nextTime = TimeUtil.getDate(dayTimeArray[0], dayTimeArray[1], 0);
					end = TimeUtil.getDate(dayTimeArray[2], dayTimeArray[3], 0);
				}

				// The window in the current period is still open; if it has not started yet,
				// nextTime stays at its start.
				if (nextTime.getTime() < end.getTime() && end.getTime() > now) {
					if (interval > 0 && nextTime.getTime() < now && nextTime.getTime() < end.getTime()) {
						// 在时间段内
						if (interval < 5) {
							// Intervals under 5 seconds are raised to 5, which also changes the
							// stored field.
							interval = 5;
						}
						
						// 跳过已执行次数
						int addDay = 0;
						int hour = dayTimeArray[0], min = dayTimeArray[1];
						// Carries elapsed seconds plus one interval into hour and minute. Example:
						// window from 08:00, now 08:01:10, interval 30: 70+30=100 seconds becomes
						// min 1, second 40, so nextTime is 08:01:40.
						int second = ((int) ((now - nextTime.getTime()) / (1000L))) + interval;
						while (second >= 60) {
							second = second - 60;
							min = min + 1;
							if (min >= 60) {
								hour = hour + 1;
								min = min - 60;
								if (hour >= 24) {
									addDay = addDay + 1;
									hour = hour - 24;
								}
							}
						}
						// Still before the end hour, or in it up to the end minute, so the next
						// send stays in this window, moved forward addDay days when the carry
						// passed midnight.
						if (hour < dayTimeArray[2]) {
							// 下一次
							if(addDay > 0){
								nextTime = TimeUtil.getNextDate(nextTime, addDay, hour, min, second);
							}else{
								nextTime = TimeUtil.getDate(nextTime, hour, min, second);
							}
						} else if (hour == dayTimeArray[2] && min <= dayTimeArray[3]) {
							// 下一次
							nextTime = TimeUtil.getDate(nextTime, hour, min, 0);
						} else {
							// The carried time is past the window end, so nextTime jumps to the
							// window start in the next week, month or day.
							if (type == 1) {
								nextTime = TimeUtil.getDateByNextWeekDay(new Date(), 1, day, dayTimeArray[0], dayTimeArray[1], 0);// 加一个星期
							} else if (type == 2) {
								nextTime = TimeUtil.getMonthDayDateByAddMonth(1, day, dayTimeArray[0], dayTimeArray[1], 0);// 加一个月
							} else if (type == 3) {
								nextTime = TimeUtil.getNextDate(new Date(), 1, dayTimeArray[0], dayTimeArray[1], 0);// 下一天
							}
						}
					}
				} else {
					// This period's window has already closed, so the same roll-forward to the
					// next period applies.
					if (type == 1) {
						nextTime = TimeUtil.getDateByNextWeekDay(new Date(), 1, day, dayTimeArray[0], dayTimeArray[1], 0);// 加一个星期
					} else if (type == 2) {
						nextTime = TimeUtil.getMonthDayDateByAddMonth(1, day, dayTimeArray[0], dayTimeArray[1], 0);// 加一个月
					} else if (type == 3) {
						nextTime = TimeUtil.getNextDate(new Date(), 1, dayTimeArray[0], dayTimeArray[1], 0);// 下一天
					}
				}
			}
		}
	}

	
	private void initDayTimes() {
		if (dayTimes == null || dayTimes.length() == 0) {
			return;
		}
		// Splits "HH:mm-HH:mm" into its two times; parse then splits each on ':' into hour and
		// minute.
		String[] strs = dayTimes.split("\\-");
		int[] dayTimeArray = new int[4];
		parse(dayTimeArray, strs[0], 0);
		parse(dayTimeArray, strs[1], 1);

		// Compares minutes since midnight, so a window that is equal or reversed, such as
		// "22:00-08:00", is rejected.
		if ((dayTimeArray[0] * 60 + dayTimeArray[1]) < (dayTimeArray[2] * 60 + dayTimeArray[3])) {
			this.dayTimeArray = dayTimeArray;
		} else {
			this.dayTimeArray = null;
		}
	}

	private void parse(int[] dayTimeArray, String time, int index) {
		String[] strs = time.split("\\:");
		// A part that is not a number throws NumberFormatException out of init().
		dayTimeArray[index * 2] = Integer.valueOf(strs[0]);
		dayTimeArray[index * 2 + 1] = Integer.valueOf(strs[1]);
	}

	@Override
	public String toString() {
		return StringUtil.toString(this);
	}
}
