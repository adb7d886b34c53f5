/*
 * Holds one id and text pair from t_s_des; the fields map to columns through DBColumn, and init
 * and check add no derived state.
 */
package com.weldavan.game.db.data;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;

/**
 * Design-data row of t_s_des.
 */
@DBTable("t_s_des")
public class DesConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	@DBColumn("id")
	private int id;
	@DBColumn("des")
	private String des;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	@Override
	public void init() {
	}

	@Override
	public String check() {
		// check returns null whatever the field values are.
		return null;
	}

}
