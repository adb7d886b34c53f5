/*
 * Holds one row of the t_s_weekend_carnival table: its week, sub-activity, carnival type and two
 * integer parameters, which WeekendCarnivalConfigProvider nests by sub-type, week and type.
 */
package com.weldavan.game.db.data.weekend;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;

/**
 * These annotations name the same table and columns that WeekendCarnivalConfigDaoImpl reads by
 * hand in its row mapper.
 */
@DBTable("t_s_weekend_carnival")
public class WeekendCarnivalConfig implements IDataConfig {

	// 序列化UID
	private static final long serialVersionUID = 1L;

	/** ID键 */
	@DBColumn("id")
	private int id;

	/** 周 */
	@DBColumn("week")
	private int week;

	/** 子活动 */
	@DBColumn("sub_type")
	private byte subType;

	/** 狂欢活动 */
	@DBColumn("type")
	private int type;

	/** 附加参数 */
	@DBColumn("addition")
	private int addition;

	/** 参数 */
	@DBColumn("param")
	private int param;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getWeek() {
		return week;
	}

	public void setWeek(int week) {
		this.week = week;
	}

	public int getType() {
		return type;
	}

	public byte getSubType() {
		return subType;
	}

	public void setSubType(byte subType) {
		this.subType = subType;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getAddition() {
		return addition;
	}

	public void setAddition(int addition) {
		this.addition = addition;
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
