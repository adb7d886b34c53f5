package com.weldavan.game.db.data.gala.monopoly;

import com.weldavan.game.obj.annota.IItem;
import com.weldavan.util.RandomUtil;

/**
 * 商店商品条目, copied from a GalaMonopolyShopGoodsConfig row into the activity data.
 */
public class GalaMonopolyShopGoodsItem implements IItem {

	/** 商品id */
	private int id;
	/** 货币类型 */
	private byte resType;
	/** 价格 */
	private int resNum;
	/** 物品类型 */
	private byte itemType;
	/** 物品id */
	private int itemId;
	/** 物品数量 */
	private int itemNum;
	/** 权重 */
	private int rate;
	/** 折扣范围 "begin_end" */
	private String discounts;
	private int beginDiscount;
	private int endDiscount;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public byte getResType() {
		return resType;
	}

	public void setResType(byte resType) {
		this.resType = resType;
	}

	public int getResNum() {
		return resNum;
	}

	public void setResNum(int resNum) {
		this.resNum = resNum;
	}

	public byte getItemType() {
		return itemType;
	}

	public void setItemType(byte itemType) {
		this.itemType = itemType;
	}

	public int getItemId() {
		return itemId;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public int getItemNum() {
		return itemNum;
	}

	public void setItemNum(int itemNum) {
		this.itemNum = itemNum;
	}

	public int getRate() {
		return rate;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	public String getDiscounts() {
		return discounts;
	}

	public void setDiscounts(String discounts) {
		this.discounts = discounts;
	}

	/**
	 * Parses discounts the way GalaMonopolyShopGoodsConfig does; an empty value leaves both
	 * bounds 0, so randomDiscount gives full price.
	 */
	@Override
	public void init() {
		if (discounts == null || discounts.trim().length() == 0) {
			return;
		}
		String[] strs = discounts.trim().split("\\_");
		beginDiscount = Integer.valueOf(strs[0]);
		endDiscount = Integer.valueOf(strs[1]);
	}

	/**
	 * Same rule as GalaMonopolyShopGoodsConfig.randomDiscount: a draw in [begin, end] times
	 * 1000, or 10000 (no discount) when the range is unset or reversed.
	 */
	public int randomDiscount() {
		if (beginDiscount != 0 && endDiscount != 0 && beginDiscount <= endDiscount) {
			return RandomUtil.randomByNum(beginDiscount, endDiscount, 1) * 1000;
		}
		return 10000;
	}

}
