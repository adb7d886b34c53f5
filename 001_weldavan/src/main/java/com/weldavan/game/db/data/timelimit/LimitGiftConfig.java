/*
 * Holds one row of the limit gift table, filled by column name in LimitGiftConfigDaoImpl, plus a
 * gear map derived from money_gear. The gear map is built only when init is called, and
 * LimitGiftConfigProvider calls init on each row while loading. Until then, getGears returns null.
 */
package com.weldavan.game.db.data.timelimit;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.util.StringUtil;

import java.util.Map;

/**
 * 条件限时礼包
 * 
 */
@DBTable("t_s_limit_gift")
public class LimitGiftConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;
	
	@DBColumn("id")	
	private int id;
	/** 类型,1.副本礼包 2.闯关礼包,3七日登录礼包 */
	@DBColumn("type")	
	private int type;
	/** 种类 */
	@DBColumn("kind")	
	private int kind;
	/** 参数1 */
	@DBColumn("param_1")	
	private int param1;
	/** 参数2 */
	@DBColumn("param_2")	
	private int param2;
	/** 所需钻石 */
	@DBColumn("money_gear")	
	private String moneyGear;
	/** 存在的时间（分钟），-1永久存在 */
	@DBColumn("time_existence")	
	private int timeExistence;
	/** 触发礼包 是否续存，0表示 可触发多个相同条件的礼包，1表示 触发唯一 ，2表示 触发后 暂时删除 仍可触发，（即有此礼包时 不能触发） 各类型的礼包编号 由小到大排序*/
	@DBColumn("triggerable")	
	private int triggerable;
	/** 冷却时间（分钟） */
	@DBColumn("cold_times")	
	private int coldTimes;
	/** 可选关卡，0全可用 */
	@DBColumn("optional_stage")	
	private int optionalStage;
	
	/**
	 * Filled by init from moneyGear, with "|" and "_" passed to StringUtil.parseMapByInt as the
	 * two separators. It is null before init.
	 */
	private Map<Integer, Integer> gears;
	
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

	public int getKind() {
		return kind;
	}

	public void setKind(int kind) {
		this.kind = kind;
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

	public int getTimeExistence() {
		return timeExistence;
	}

	public void setTimeExistence(int timeExistence) {
		this.timeExistence = timeExistence;
	}

	public int getColdTimes() {
		return coldTimes;
	}

	public void setColdTimes(int coldTimes) {
		this.coldTimes = coldTimes;
	}
	
	public String getMoneyGear() {
		return moneyGear;
	}

	public void setMoneyGear(String moneyGear) {
		this.moneyGear = moneyGear;
	}

	public int getTriggerable() {
		return triggerable;
	}

	public void setTriggerable(int triggerable) {
		this.triggerable = triggerable;
	}

	public Map<Integer, Integer> getGears() {
		return gears;
	}

	public void setGears(Map<Integer, Integer> gears) {
		this.gears = gears;
	}

	public int getOptionalStage() {
		return optionalStage;
	}

	public void setOptionalStage(int optionalStage) {
		this.optionalStage = optionalStage;
	}
	
	/**
	 * Must be called again after setMoneyGear changes the string, because gears is not refreshed
	 * on its own.
	 */
	public void init() {
		gears = StringUtil.parseMapByInt(moneyGear, "\\|", "\\_");
	}

	/**
	 * Returns null for every row; no field is validated here.
	 */
	@Override
	public String check() {
		return null;
	}
}
