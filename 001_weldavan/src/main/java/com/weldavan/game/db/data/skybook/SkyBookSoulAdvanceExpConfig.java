/*
 * Holds the exp value for one advance and level pair of the sky book soul advance table. id has a
 * setter but no getter, so this class exposes only advance, level and exp. init and check add
 * nothing.
 */
package com.weldavan.game.db.data.skybook;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;

/**
 * Design-data row of t_s_skybook_soul_advance_exp.
 */
@DBTable("t_s_skybook_soul_advance_exp")
public class SkyBookSoulAdvanceExpConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	@DBColumn("id")
	private int id;
	@DBColumn("advance")
	private short advance;
	@DBColumn("level")
	private short level;
	@DBColumn("exp")
	private int exp;

	public void setId(int id) {
		this.id = id;
	}

	public short getAdvance() {
		return advance;
	}

	public void setAdvance(short advance) {
		this.advance = advance;
	}

	public short getLevel() {
		return level;
	}

	public void setLevel(short level) {
		this.level = level;
	}

	public int getExp() {
		return exp;
	}

	public void setExp(int exp) {
		this.exp = exp;
	}

	@Override
	public void init() {
	}

	@Override
	public String check() {
		return null;
	}

}
