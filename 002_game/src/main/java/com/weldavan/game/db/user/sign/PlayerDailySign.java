/*
 * Holds one player's daily sign-in row: cycle, login day count, last trigger time and the per-day
 * claim records. The database keeps those records as a single days string, while dayMap is the
 * parsed form used at runtime. init builds the map from the string and setDayMap writes the map
 * back into the string, so the two agree only after one of these calls. Code that loads a row must
 * call init before using getDayMap.
 */
package com.weldavan.game.db.user.sign;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.DailySignPojo;
import com.weldavan.game.obj.other.ISetItem;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 每日签到奖励
 */
@DBTable("t_u_player_daily_sign")
public class PlayerDailySign implements ISetItem<Integer> {

	private static final long serialVersionUID = 1L;

	@DBColumn(value = "player_id", isKey = true)
	private int playerId;

	/** 轮回数 */
	@DBColumn("cycle")
	private int cycle;

	/** 每天领取数据 */
	@DBColumn("days")
	private String days;

	/** 签到登陆天数 */
	@DBColumn("login_day")
	private int loginDay;

	/** 上次触发重置的时间 */
	@DBColumn("tigger_time")
	private Date triggerTime;

	/** 修改时间 */
	@DBColumn("update_time")
	private Date updateTime;

	/** 缓存数据 */
	private Map<Integer, DailySignPojo> dayMap;

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public int getCycle() {
		return cycle;
	}

	public void setCycle(int cycle) {
		this.cycle = cycle;
	}

	public String getDays() {
		return days;
	}

	public void setDays(String days) {
		this.days = days;
	}

	public int getLoginDay() {
		return loginDay;
	}

	public void setLoginDay(int loginDay) {
		this.loginDay = loginDay;
	}

	public Date getTriggerTime() {
		return triggerTime;
	}

	public void setTriggerTime(Date triggerTime) {
		this.triggerTime = triggerTime;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	@Override
	public Integer getKey() {
		return playerId;
	}

	/**
	 * Rebuilds dayMap from days, whose entries are separated by '|'. Each entry holds three
	 * '_'-separated numbers: an Integer day, then two Bytes. For example "1_1_0|2_0_0" yields keys
	 * 1 and 2.
	 */
	public void init() {
		dayMap = new HashMap<Integer, DailySignPojo>();
		// A null or blank string leaves an empty map, and the trimmed value is stored back into
		// days.
		if (days == null || (days = days.trim()).length() <= 0) {
			return;
		}

		String[] strs = days.split("\\|");
		String[] ss = null;
		DailySignPojo pojo = null;
		for (String str : strs) {
			ss = str.split("\\_");
			// A malformed entry (fewer than three parts, or a non-number) throws out of init, and
			// a repeated day replaces the earlier entry.
			pojo = new DailySignPojo(Integer.valueOf(ss[0]), Byte.valueOf(ss[1]), Byte.valueOf(ss[2]));
			dayMap.put(pojo.getDay(), pojo);
		}
	}

	public Map<Integer, DailySignPojo> getDayMap() {
		return dayMap;
	}

	/**
	 * Serializes the map as day_receive_status entries joined by '|', the same layout init splits,
	 * in HashMap iteration order. An empty map yields an empty string, and edits to the map
	 * returned by getDayMap reach days only through this setter.
	 */
	public void setDayMap(Map<Integer, DailySignPojo> dayMap) {
		this.dayMap = dayMap;
		StringBuilder buffer = new StringBuilder();
		for (DailySignPojo pojo : dayMap.values()) {
			if (buffer.length() != 0) {
				buffer.append("|");
			}

			buffer.append(pojo.getDay());
			buffer.append("_").append(pojo.getReceive());
			buffer.append("_").append(pojo.getStatus());
		}
		this.days = buffer.toString();
	}

}
