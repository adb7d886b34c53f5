/*
 * Holds one row of t_s_gate_pass_recharge. The fields are a type and kind pair, a price type with
 * a double price, a recharge id, a limit count (time), and a reset interval in days
 * (intervalTime). GatePassRechargeConfigDaoImpl fills it through the setters.
 * GatePassRechargeConfigProvider indexes it by id, by type and kind, and by first row per type.
 * init derives nothing, and check accepts every row.
 */
package com.weldavan.game.db.data.gatepass;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;

/**
 * 数据对象
 * GatePassRechargeConfig
 *
 */
@DBTable("t_s_gate_pass_recharge")
public class GatePassRechargeConfig implements IDataConfig {
	
	private static final long serialVersionUID = 1L;

	/** 主键Id */
	@DBColumn("id")
	private int id;
	/** 类型 */
	@DBColumn("type")
	private int type;
	/** 种类 */
	@DBColumn("kind")
	private int kind;
	/** 价格类型 */
	@DBColumn("price_type")
	private int priceType;
	/** 价格 */
	@DBColumn("price")
	private double price;
	/** 充值Id */
	@DBColumn("recharge_id")
	private int rechargeId;
	/** 限制次数 */
	@DBColumn("time")
	private int time;
	/** 隔几天重置 */
	@DBColumn("interval_time")
	private int intervalTime;
	
	/** 主键Id */
	public int getId() {
		return id;
	}
	
	/** 类型 */
	public int getType() {
		return type;
	}
	
	/** 价格 */
	public double getPrice() {
		// Price is held as a double, as read by getDouble in the row mapper.
		return price;
	}
	
	/** 价格类型 */
	public int getPriceType() {
		return priceType;
	}
	
	/** 价格类型 */
	public void setPriceType(int priceType) {
		this.priceType = priceType;
	}
	/** 充值Id */
	public int getRechargeId() {
		return rechargeId;
	}
	
	/** 限制次数 */
	public int getTime() {
		return time;
	}
	
	/** 隔几天重置 */
	public int getIntervalTime() {
		return intervalTime;
	}

	/** 主键Id */
	public void setId(int id) {
		this.id = id;
	}
	
	/** 类型 */
	public void setType(int type) {
		this.type = type;
	}
	
	/** 价格 */
	public void setPrice(double price) {
		this.price = price;
	}
	
	/** 充值Id */
	public void setRechargeId(int rechargeId) {
		this.rechargeId = rechargeId;
	}
	
	/** 限制次数 */
	public void setTime(int time) {
		this.time = time;
	}
	
	/** 隔几天重置 */
	public void setIntervalTime(int intervalTime) {
		this.intervalTime = intervalTime;
	}
	
	/** 种类 */
	public int getKind() {
		return kind;
	}

	/** 种类 */
	public void setKind(int kind) {
		this.kind = kind;
	}

	/* (non-Javadoc)
	 * @see com.weldavan.db.IDataConfig#init()
	 */
	@Override
	public void init() {
		
	}

	/* (non-Javadoc)
	 * @see com.weldavan.db.IDataConfig#check()
	 */
	@Override
	public String check() {
		// No field is checked, so this row never adds to a data report.
		return null;
	}
}
