/*
 * Holds one row of t_s_activity_center: id, name, types, condition, button, label and sort. name
 * and label are ints, and button is the only string. Getters exist only for id and condition; the
 * other columns can be set but not read back through this class.
 */
package com.weldavan.game.db.data.activity;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;

/**
 * Design-data row of t_s_activity_center.
 */
@DBTable("t_s_activity_center")
public class ActivityCenterConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	@DBColumn("id")
	private int id;
	/**
	 * The name column is read as an int, not a string.
	 */
	@DBColumn("name")
	private int name;
	@DBColumn("types")
	private int types;
	@DBColumn("condition")
	private int condition;
	@DBColumn("button")
	private String button;
	@DBColumn("label")
	private int label;
	@DBColumn("sort")
	private int sort;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(int name) {
		this.name = name;
	}

	public void setTypes(int types) {
		this.types = types;
	}

	public int getCondition() {
		return condition;
	}

	public void setCondition(int condition) {
		this.condition = condition;
	}

	public void setButton(String button) {
		this.button = button;
	}

	public void setLabel(int label) {
		this.label = label;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	@Override
	public void init() {
	}

	@Override
	public String check() {
		return null;
	}

}
