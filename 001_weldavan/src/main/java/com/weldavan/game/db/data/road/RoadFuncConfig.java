/*
 * Holds one road function row and, once init has run, the int array parsed from its param column.
 * param has a setter but no getter, so callers read getParamArray. That array is null until init
 * runs, and it stays null afterwards when param is null or only whitespace.
 */
package com.weldavan.game.db.data.road;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.util.StringUtil;

/**
 * 修行之路功能配置
 * param holds role ids separated by commas; an empty param leaves the array null.
 */
@DBTable("t_s_road_func")
public class RoadFuncConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	@DBColumn("id")
	private int id;
	@DBColumn("type")
	private int type;
	@DBColumn("value")
	private int value;
	@DBColumn("param")
	private String param;
	@DBColumn("time")
	private int time;
	/** param 解析后的参数 */
	private int[] paramArray;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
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

	public void setParam(String param) {
		this.param = param;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	@Override
	public void init() {
		// Trimming first makes a param of only spaces count as empty and keeps edge spaces away
		// from the parser; for example " 3,5 " is passed on as "3,5".
		if (param != null && param.trim().length() > 0) {
			paramArray = StringUtil.parseArrayByInt(param.trim(), "\\,");
		}
	}

	@Override
	public String check() {
		return null;
	}

	public int[] getParamArray() {
		return paramArray;
	}

}
