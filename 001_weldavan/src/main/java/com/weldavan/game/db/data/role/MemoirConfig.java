/*
 * Holds one memoir row: an id, a byte type, and a target type with a single int parameter, each
 * returned unchanged by its getter. init parses nothing and check returns null, so what targetType
 * and targetParam mean is left to the code that reads them.
 */
package com.weldavan.game.db.data.role;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;

/**
 * Design-data row of t_s_memoir.
 */
@DBTable("t_s_memoir")
public class MemoirConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	@DBColumn("id")
	private int id;
	@DBColumn("type")
	private byte type;
	@DBColumn("target_type")
	private int targetType;
	@DBColumn("target_param")
	private int targetParam;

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

	public int getTargetType() {
		return targetType;
	}

	public void setTargetType(int targetType) {
		this.targetType = targetType;
	}

	public int getTargetParam() {
		return targetParam;
	}

	public void setTargetParam(int targetParam) {
		this.targetParam = targetParam;
	}

	@Override
	public void init() {
	}

	@Override
	public String check() {
		return null;
	}

}
