/*
 * Holds one row of t_s_smile, an id and a name string. id has only a setter, and init and check
 * add nothing.
 */
package com.weldavan.game.db.data.chat;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;

/**
 * Design-data row of t_s_smile.
 */
@DBTable("t_s_smile")
public class SmileConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	@DBColumn("id")
	private int id;
	/**
	 * name is kept as the raw column string.
	 */
	@DBColumn("name")
	private String name;

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public void init() {
	}

	@Override
	public String check() {
		return null;
	}

}
