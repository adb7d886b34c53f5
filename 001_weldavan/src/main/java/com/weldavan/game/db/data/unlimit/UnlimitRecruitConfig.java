/*
 * Holds one unlimit recruit row: a week with a start day and an end day, a sort value, and the
 * recharge id and recruit id it ties together. Every column has a getter and setter and is
 * returned exactly as set. init parses nothing and check returns null, so startDay is not compared
 * with endDay, and neither id is looked up.
 */
package com.weldavan.game.db.data.unlimit;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;

/**
 * Design-data row of t_s_unlimit_recruit.
 */
@DBTable("t_s_unlimit_recruit")
public class UnlimitRecruitConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	@DBColumn("id")
	private int id;
	@DBColumn("week")
	private int week;
	@DBColumn("start_day")
	private int startDay;
	@DBColumn("end_day")
	private int endDay;
	/**
	 * sort is kept as a plain int; nothing in this class orders rows by it.
	 */
	@DBColumn("sort")
	private int sort;
	@DBColumn("recharge_id")
	private int rechargeId;
	@DBColumn("recruit_id")
	private int recruitId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getWeek() {
		return week;
	}

	public void setWeek(int week) {
		this.week = week;
	}

	public int getStartDay() {
		return startDay;
	}

	public void setStartDay(int startDay) {
		this.startDay = startDay;
	}

	public int getEndDay() {
		return endDay;
	}

	public void setEndDay(int endDay) {
		this.endDay = endDay;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public int getRechargeId() {
		return rechargeId;
	}

	public void setRechargeId(int rechargeId) {
		this.rechargeId = rechargeId;
	}

	public int getRecruitId() {
		return recruitId;
	}

	public void setRecruitId(int recruitId) {
		this.recruitId = recruitId;
	}

	@Override
	public void init() {
	}

	@Override
	public String check() {
		return null;
	}

}
