/*
 * Describes one week or month gift: its week window, stage and VIP conditions, price type and
 * price, purchase count, recharge id, display fields and a reward string. Every field is a plain
 * property except resource. resource has no setter and is filled only by init, which passes
 * rewards to ItemUtil.parseResources, so getResource returns whatever the last init produced.
 */
package com.weldavan.game.db.data.temp;

import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.ItemUtil;

/**
 * 周/月礼包条目
 * Built from a WeekMonthGiftConfig row, or read from the JSON of an operator-made gift
 * activity, so every field has a getter and a setter. Call init before getResource.
 */
public class WeekMonthGiftActItem {

	/** 礼包id */
	private int id;
	/** 类型 */
	private int type;
	/** 开始周 */
	private int weekStart;
	/** 结束周 */
	private int weekEnd;
	/** 关卡条件 */
	private int stageId;
	/** VIP条件 */
	private int condition;
	/** 奖励 */
	private String rewards;
	/** 价格类型 */
	private int priceType;
	/** 价格 */
	private double price;
	/** 可购买次数 */
	private int payNum;
	/** 充值id */
	private int rechargeId;
	/** 排序 */
	private int sort;
	/** 名称 */
	private int name;
	/** 折扣 */
	private int rate;
	/** VIP显示 */
	private int vipShow;
	/** 图标 */
	private String icon;
	/** 解析后的奖励 */
	private Resource[] resource;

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

	public int getWeekStart() {
		return weekStart;
	}

	public void setWeekStart(int weekStart) {
		this.weekStart = weekStart;
	}

	public int getWeekEnd() {
		return weekEnd;
	}

	public void setWeekEnd(int weekEnd) {
		this.weekEnd = weekEnd;
	}

	public int getStageId() {
		return stageId;
	}

	public void setStageId(int stageId) {
		this.stageId = stageId;
	}

	public int getCondition() {
		return condition;
	}

	public void setCondition(int condition) {
		this.condition = condition;
	}

	public String getRewards() {
		return rewards;
	}

	public void setRewards(String rewards) {
		this.rewards = rewards;
	}

	public int getPriceType() {
		return priceType;
	}

	public void setPriceType(int priceType) {
		this.priceType = priceType;
	}

	/**
	 * price is the only double among these fields, so a fractional amount is kept here, unlike the
	 * int fields such as rate or payNum.
	 */
	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public int getPayNum() {
		return payNum;
	}

	public void setPayNum(int payNum) {
		this.payNum = payNum;
	}

	public int getRechargeId() {
		return rechargeId;
	}

	public void setRechargeId(int rechargeId) {
		this.rechargeId = rechargeId;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	/**
	 * name is held as an int rather than a string, so it carries a number and not display text.
	 */
	public int getName() {
		return name;
	}

	public void setName(int name) {
		this.name = name;
	}

	public int getRate() {
		return rate;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	public int getVipShow() {
		return vipShow;
	}

	public void setVipShow(int vipShow) {
		this.vipShow = vipShow;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	/**
	 * Each call reassigns resource from the current rewards. setRewards does not reparse, so after
	 * rewards change init must run again or getResource keeps the older result.
	 */
	public void init() {
		resource = ItemUtil.parseResources(rewards);
	}

	public Resource[] getResource() {
		return resource;
	}

}
