package com.weldavan.game.db.user.activity.gift;

import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.ItemUtil;

/**
 * 礼包条目, one entry of the "infoList" json. payType 0 buys with money through rechargeId, payType 1
 * with price of the resource (resType, resId). The reward text (type_id_num|...) is parsed as it
 * is set.
 */
public class GiftItemDetail {

	/** 礼包id */
	private int id;
	/** 描述 */
	private String desc;
	/** 限购次数 */
	private int limitNum;
	/** 支付方式 0人民币 1资源 */
	private int payType;
	/** 充值id */
	private int rechargeId;
	/** 价格资源类型 */
	private int resType;
	/** 价格资源id */
	private int resId;
	/** 价格 */
	private int price;
	/** 奖励 */
	private Resource[] reward;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public int getLimitNum() {
		return limitNum;
	}

	public void setLimitNum(int limitNum) {
		this.limitNum = limitNum;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public int getRechargeId() {
		return rechargeId;
	}

	public void setRechargeId(int rechargeId) {
		this.rechargeId = rechargeId;
	}

	public int getResType() {
		return resType;
	}

	public void setResType(int resType) {
		this.resType = resType;
	}

	public int getResId() {
		return resId;
	}

	public void setResId(int resId) {
		this.resId = resId;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public Resource[] getReward() {
		return reward;
	}

	public void setReward(String reward) {
		this.reward = ItemUtil.parseResources(reward);
	}

	/**
	 * Nothing is left to derive: the reward is parsed by its setter.
	 */
	public void init() {
	}
}
