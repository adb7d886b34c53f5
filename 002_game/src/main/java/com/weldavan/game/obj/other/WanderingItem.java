package com.weldavan.game.obj.other;

import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.ItemUtil;

/**
 * A gift of the wandering trader activity, read from the activity's JSON. It is paid through
 * rechargeId, can be bought payNum times, and needs vipExp to be shown for purchase.
 */
public class WanderingItem {

	private int id;
	private String name;
	/** 折扣 */
	private int discount;
	/** 充值ID */
	private int rechargeId;
	/** 奖励, type_id_number|... */
	private String rewards;
	/** 可购买次数 */
	private int payNum;
	/** 所需VIP经验 */
	private int vipExp;
	private int sort;

	/** rewards parsed; null until init() runs */
	private Resource[] resources;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getDiscount() {
		return discount;
	}

	public void setDiscount(int discount) {
		this.discount = discount;
	}

	public int getRechargeId() {
		return rechargeId;
	}

	public void setRechargeId(int rechargeId) {
		this.rechargeId = rechargeId;
	}

	public String getRewards() {
		return rewards;
	}

	public void setRewards(String rewards) {
		this.rewards = rewards;
	}

	public int getPayNum() {
		return payNum;
	}

	public void setPayNum(int payNum) {
		this.payNum = payNum;
	}

	public int getVipExp() {
		return vipExp;
	}

	public void setVipExp(int vipExp) {
		this.vipExp = vipExp;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public Resource[] getResources() {
		return resources;
	}

	public void init() {
		this.resources = ItemUtil.parseResources(rewards);
	}
}
