/*
 * Holds one row of t_s_random_name with an id, a surname and a name, both text columns flagged
 * isDes. init and check add nothing to the values.
 */
package com.weldavan.game.db.data;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;

/**
 * Design-data row of t_s_random_name.
 */
@DBTable("t_s_random_name")
public class RandomNameConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	@DBColumn("id")
	private int id;
	/**
	 * Surname and name come from separate columns and stay separate strings; nothing here joins
	 * them.
	 */
	@DBColumn(value = "surname", isDes = true)
	private String surname;
	@DBColumn(value = "name", isDes = true)
	private String name;

	public void setId(int id) {
		this.id = id;
	}

	public String getSurname() {
		return surname;
	}

	public void setSurname(String surname) {
		this.surname = surname;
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
