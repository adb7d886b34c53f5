/*
 * Holds one goods recovery config row from t_s_recover_goods. init splits the raw price string on
 * underscores into an int array, and getPrice(num) picks the price for the num-th time from that
 * array. check validates priceType through DataCheckUtil and prefixes any error with the table
 * name and id. Until init has run, prices is null and every price reads as Integer.MAX_VALUE.
 */
package com.weldavan.game.db.data;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.StringUtil;

/**
 * 物品回收配置表
 */
@DBTable(value = "t_s_recover_goods")
public class RecoverGoodsConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	/* ID */
	@DBColumn(value = "id")
	private int id;

	/* 物品ID */
	@DBColumn(value = "goods_id")
	private int goodsId;
	
	/* 物品数量 */
	@DBColumn(value = "goods_num")
	private int goodsNum;

	/* 最大堆叠数 */
	@DBColumn(value = "max_num")
	private int maxNum;
	
	/* 价格表类型*/
	@DBColumn(value = "price_type")
	private byte priceType;
	
	/* 价格 */
	@DBColumn(value = "price")
	private String price;
	
	/**
	 * Parsed from price by init; stays null when price is null or empty.
	 */
	private int[] prices;
	

	public int getId() {
		return this.id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(int goodsId) {
		this.goodsId = goodsId;
	}

	public int getGoodsNum() {
		return goodsNum;
	}

	public void setGoodsNum(int goodsNum) {
		this.goodsNum = goodsNum;
	}

	public int getMaxNum() {
		return maxNum;
	}

	public void setMaxNum(int maxNum) {
		this.maxNum = maxNum;
	}

	public byte getPriceType() {
		return priceType;
	}

	public void setPriceType(byte priceType) {
		this.priceType = priceType;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public int[] getPrices() {
		return prices;
	}

	public void setPrices(int[] prices) {
		this.prices = prices;
	}

	@Override
	public void init() {
		if(price != null && price.length() > 0){
			// Underscore-separated: price "10_20_50" lets getPrice(1..3) return 10, 20 and 50.
			prices = StringUtil.parseArrayByInt(price, "\\_");
		}
	}
	
	/**获取第num次的价格, 超出配置长度取最后一项*/
	public int getPrice(int num){
		// Integer.MAX_VALUE stands for no usable price, either because there is no array or
		// because num is below 1.
		if(prices == null || prices.length == 0)return Integer.MAX_VALUE;
		if(num <= 0)return Integer.MAX_VALUE;
		// num is 1-based, and beyond the end the last entry repeats: with {10, 20, 50},
		// getPrice(4) returns 50.
		if(prices.length >= num)return prices[num - 1];
		else return prices[prices.length -1];
	}
	
	public String check() {
		StringBuffer buffer = null;
		// A true result from checkResourceType counts as an error and is recorded with the
		// offending value.
		if (DataCheckUtil.checkResourceType(priceType, true)) {
			buffer = DataCheckUtil.append(buffer, "[priceType : " + priceType + "]");
		}
		if (buffer != null) {
			// The prefix is added only once an error exists, giving for example "t_s_recover_goods
			// >>> id[5] >>> [priceType : 9]".
			buffer.insert(0, this.getClass().getAnnotation(DBTable.class).value() + " >>> id[" + id + "] >>> ");
			return buffer.toString();
		}
		return null;
	}

}
