/*
 * Holds one row of t_s_guild_relic_decay: a received-count threshold num and two decay values, one
 * for profit and one for attributes. getDecay(boolean) selects between those two values. init and
 * check do nothing, so no row of this table ever fails a data check.
 */
package com.weldavan.game.db.data.relic;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;

/***
 * 
 * 遺物衰减配置
 * 
 */
@DBTable("t_s_guild_relic_decay")
public class GuildRelicDecayConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	/** id */
	@DBColumn("id")
	private int id;

	/** 领取数量 */
	@DBColumn("num")
	private int num;

	/** 收益衰减 */
	@DBColumn("profit_decay")
	private int profitDecay;

	/** 属性衰减 */
	@DBColumn("attr_decay")
	private int attrDecay;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public int getProfitDecay() {
		return profitDecay;
	}

	public void setProfitDecay(int profitDecay) {
		this.profitDecay = profitDecay;
	}

	public int getAttrDecay() {
		return attrDecay;
	}

	public void setAttrDecay(int attrDecay) {
		this.attrDecay = attrDecay;
	}

	/**
	 * true selects profitDecay and false selects attrDecay; GuildRelicDecayConfigProvider.getDecay
	 * calls this after choosing the row.
	 */
	public int getDecay(boolean profit) {
		return profit ? profitDecay : attrDecay;
	}

	/**
	 * Nothing is derived here, though the provider still calls it for each row during load.
	 */
	public void init() {

	}

	/**
	 * Returns null for every row.
	 */
	public String check() {

		return null;
	}
}
