/*
 * Holds one row of the recruit tree-wish role table as plain fields with a getter and setter each.
 * init parses nothing and check returns null, so id, type and value are read back exactly as their
 * setters stored them.
 */
package com.weldavan.game.db.data.recruit;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;

/**
 * Design-data row of t_s_recruit_treewish_role.
 */
@DBTable("t_s_recruit_treewish_role")
public class RecruitTreeWishRoleConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	@DBColumn("id")
	private int id;
	@DBColumn("type")
	private byte type;
	@DBColumn("value")
	private int value;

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

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	@Override
	public void init() {
	}

	@Override
	public String check() {
		return null;
	}

}
