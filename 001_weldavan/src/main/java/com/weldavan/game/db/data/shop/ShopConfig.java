/*
 * Holds one shop's settings from t_s_shop: flush cycle, count and maximum, the open rules, and a
 * flush price string. init parses that string into priceList, which getFlushPrice reads by index.
 * check does no validation and returns null.
 */
package com.weldavan.game.db.data.shop;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.util.StringUtil;

@DBTable(ShopConfig.TABLE)
public class ShopConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	public static final String TABLE = "t_s_shop";
	
	@DBColumn("id")
	private int id;
	
	@DBColumn("flush_cycle")
	private int flushCycle;
	
	@DBColumn("flush_price")
	private String flushPrice;

	@DBColumn("flush_num")
	private int flushNum;
	
	@DBColumn("flush_max")
	private int flushMax;
	
	@DBColumn("open_type")
	private int openType;
	
	@DBColumn("open_condition")
	private int openCondition;
	
	@DBColumn("open_id")
	private int openId;
	
	/**
	 * Filled only by init, so it is null until init has run.
	 */
	private int[] priceList;
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getFlushCycle() {
		return flushCycle;
	}

	public void setFlushCycle(int flushCycle) {
		this.flushCycle = flushCycle;
	}

	public String getFlushPrice() {
		return flushPrice;
	}

	public void setFlushPrice(String flushPrice) {
		this.flushPrice = flushPrice;
	}

	public int getFlushNum() {
		return flushNum;
	}

	public void setFlushNum(int flushNum) {
		this.flushNum = flushNum;
	}

	public int getFlushMax() {
		return flushMax;
	}

	public void setFlushMax(int flushMax) {
		this.flushMax = flushMax;
	}

	/**
	 * An index past the end falls back to the last price. With priceList [10, 20, 50], number 1
	 * gives 20 and number 5 gives 50. init must have run first and produced at least one price.
	 */
	public int getFlushPrice(int number) {
		if(priceList.length <= number) {
			return priceList[priceList.length-1];
		}
		return priceList[number];
	}

	public int getOpenType() {
		return openType;
	}

	public void setOpenType(int openType) {
		this.openType = openType;
	}

	public int getOpenCondition() {
		return openCondition;
	}

	public void setOpenCondition(int openCondition) {
		this.openCondition = openCondition;
	}

	public int getOpenId() {
		return openId;
	}

	public void setOpenId(int openId) {
		this.openId = openId;
	}

	@Override
	public void init() {
		// Splits flushPrice on the escaped comma pattern to build priceList.
		priceList = StringUtil.parseArrayByInt(flushPrice, "\\,");
	}

	@Override
	public String check() {
		return null;
	}

	 

}
