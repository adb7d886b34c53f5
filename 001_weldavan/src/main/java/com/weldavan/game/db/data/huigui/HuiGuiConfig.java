/*
 * Maps one row of table t_s_huigui_base holding four ints: id, an interval in days, a logout day
 * count and a time value. The field actIntervalDay is filled from column interval_day, so its name
 * differs from the column's. init and check do no work.
 */
package com.weldavan.game.db.data.huigui;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;

/**
 * Design-data row of t_s_huigui_base.
 */
@DBTable("t_s_huigui_base")
public class HuiGuiConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	@DBColumn("id")
	private int id;
	@DBColumn("interval_day")
	private int actIntervalDay;
	@DBColumn("logout_day")
	private int logoutDay;
	@DBColumn("time")
	private int time;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getActIntervalDay() {
		return actIntervalDay;
	}

	public void setActIntervalDay(int actIntervalDay) {
		this.actIntervalDay = actIntervalDay;
	}

	public int getLogoutDay() {
		return logoutDay;
	}

	public void setLogoutDay(int logoutDay) {
		this.logoutDay = logoutDay;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	@Override
	public void init() {
	}

	@Override
	public String check() {
		return null;
	}

}
