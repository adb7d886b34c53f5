/*
 * Holds one row of the t_s_cross_server table: an id, a type and an integer parameter.
 * CrossServerConfigDaoImpl fills it through the setters, and CrossServerConfigProvider stores it
 * under its id.
 */
package com.weldavan.game.db.data.cross;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;

/**
 * @ClassName 跨服配置表
 */
@DBTable("t_s_cross_server")
public class CrossServerConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	/** id **/
	@DBColumn("id")
	private int id;

	/** 跨服分类 **/
	@DBColumn("type")
	private int type;

	/** 参数 **/
	@DBColumn("parameter")
	private int parameter;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public int getParameter() {
		return parameter;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setParameter(int parameter) {
		this.parameter = parameter;
	}

	/**
	 * No fields are derived from the columns, so the provider's call to init leaves the object
	 * unchanged.
	 */
	@Override
	public void init() {

	}

	/**
	 * Always returns null, so no validation is done for this row.
	 */
	@Override
	public String check() {
		return null;
	}

}
