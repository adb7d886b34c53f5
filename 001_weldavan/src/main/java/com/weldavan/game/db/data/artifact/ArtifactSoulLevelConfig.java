/*
 * Holds one row of t_s_artifact_soul_level: an id, a byte advance and an int number. init and
 * check keep them as read.
 */
package com.weldavan.game.db.data.artifact;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;

/**
 * Design-data row of t_s_artifact_soul_level.
 */
@DBTable("t_s_artifact_soul_level")
public class ArtifactSoulLevelConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	@DBColumn("id")
	private int id;
	/**
	 * advance is a byte, so it holds -128 to 127, while number is a full int.
	 */
	@DBColumn("advance")
	private byte advance;
	@DBColumn("number")
	private int number;

	public void setId(int id) {
		this.id = id;
	}

	public byte getAdvance() {
		return advance;
	}

	public void setAdvance(byte advance) {
		this.advance = advance;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	@Override
	public void init() {
	}

	@Override
	public String check() {
		return null;
	}

}
