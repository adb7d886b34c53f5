/*
 * Holds one row of t_s_designation: type, gain_type, target_type with two params, and time_type
 * with a time value. Every column has both a getter and a setter, and init and check leave the
 * values exactly as read.
 */
package com.weldavan.game.db.data.designation;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;

/**
 * Design-data row of t_s_designation.
 */
@DBTable("t_s_designation")
public class DesignationConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	@DBColumn("id")
	private int id;
	@DBColumn("type")
	private int type;
	/**
	 * gain_type and time_type are bytes, holding -128 to 127; the other numbers are ints.
	 */
	@DBColumn("gain_type")
	private byte gainType;
	@DBColumn("target_type")
	private int targetType;
	@DBColumn("param1")
	private int param1;
	@DBColumn("param2")
	private int param2;
	@DBColumn("time_type")
	private byte timeType;
	/**
	 * time is kept as a raw int, unconverted by init.
	 */
	@DBColumn("time")
	private int time;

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

	public byte getGainType() {
		return gainType;
	}

	public void setGainType(byte gainType) {
		this.gainType = gainType;
	}

	public int getTargetType() {
		return targetType;
	}

	public void setTargetType(int targetType) {
		this.targetType = targetType;
	}

	public int getParam1() {
		return param1;
	}

	public void setParam1(int param1) {
		this.param1 = param1;
	}

	public int getParam2() {
		return param2;
	}

	public void setParam2(int param2) {
		this.param2 = param2;
	}

	public byte getTimeType() {
		return timeType;
	}

	public void setTimeType(byte timeType) {
		this.timeType = timeType;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	@Override
	public void init() {
	}

	@Override
	public String check() {
		return null;
	}

}
