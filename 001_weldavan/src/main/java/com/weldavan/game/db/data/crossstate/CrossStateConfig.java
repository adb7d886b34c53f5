/*
 * Holds one row of t_s_cross_state: an id, a name flagged isDes, min_state and max_state, and a
 * daily_reduce value. The name can be set but has no getter. The other values are read back as
 * loaded, with no derived state in init.
 */
package com.weldavan.game.db.data.crossstate;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;

/**
 * Design-data row of t_s_cross_state.
 */
@DBTable("t_s_cross_state")
public class CrossStateConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	@DBColumn("id")
	private int id;
	@DBColumn(value = "name", isDes = true)
	private String name;
	/**
	 * min_state and max_state are kept as separate ints, and nothing in this class compares them.
	 */
	@DBColumn("min_state")
	private int minState;
	@DBColumn("max_state")
	private int maxState;
	@DBColumn("daily_reduce")
	private int dailyReduce;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getMinState() {
		return minState;
	}

	public void setMinState(int minState) {
		this.minState = minState;
	}

	public int getMaxState() {
		return maxState;
	}

	public void setMaxState(int maxState) {
		this.maxState = maxState;
	}

	public int getDailyReduce() {
		return dailyReduce;
	}

	public void setDailyReduce(int dailyReduce) {
		this.dailyReduce = dailyReduce;
	}

	@Override
	public void init() {
	}

	@Override
	public String check() {
		return null;
	}

}
