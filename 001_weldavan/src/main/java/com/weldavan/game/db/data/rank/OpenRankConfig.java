/*
 * Maps one row of table t_s_open_rank: a type, a name and a beginDay to endDay span, each with a
 * getter and setter. The name column is the only one marked isDes = true in its DBColumn. init and
 * check do no work.
 */
package com.weldavan.game.db.data.rank;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;

/**
 * Design-data row of t_s_open_rank.
 */
@DBTable("t_s_open_rank")
public class OpenRankConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	@DBColumn("type")
	private int type;
	@DBColumn(value = "name", isDes = true)
	private String name;
	@DBColumn("begin_day")
	private int beginDay;
	@DBColumn("end_day")
	private int endDay;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getBeginDay() {
		return beginDay;
	}

	public void setBeginDay(int beginDay) {
		this.beginDay = beginDay;
	}

	public int getEndDay() {
		return endDay;
	}

	public void setEndDay(int endDay) {
		this.endDay = endDay;
	}

	@Override
	public void init() {
	}

	@Override
	public String check() {
		return null;
	}

}
