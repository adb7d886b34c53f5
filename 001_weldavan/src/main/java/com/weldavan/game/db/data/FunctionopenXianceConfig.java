/*
 * Holds one row of five int columns from t_s_functionopen_xiance, mapped to fields by the DBColumn
 * names. Every value is kept exactly as read, since init derives nothing and check returns null
 * for any row.
 */
package com.weldavan.game.db.data;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;

/**
 * Design-data row of t_s_functionopen_xiance.
 */
@DBTable("t_s_functionopen_xiance")
public class FunctionopenXianceConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	@DBColumn("id")
	private int id;
	/**
	 * Column names with an underscore map to camel-case fields, so func_id fills funcId.
	 */
	@DBColumn("func_id")
	private int funcId;
	@DBColumn("type")
	private int type;
	@DBColumn("value")
	private int value;
	@DBColumn("param")
	private int param;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getFuncId() {
		return funcId;
	}

	public void setFuncId(int funcId) {
		this.funcId = funcId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public int getParam() {
		return param;
	}

	public void setParam(int param) {
		this.param = param;
	}

	@Override
	public void init() {
	}

	@Override
	public String check() {
		return null;
	}

}
