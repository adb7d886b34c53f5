package com.weldavan.game.db.user.activity.exchange;

import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.ItemUtil;

/**
 * 兑换条目, one entry of the "infoList" json: pay resources for reward, at most limitNum times.
 * Both resource texts (type_id_num|...) are parsed as they are set.
 */
public class ExchangeItemDetail {

	/** 条目id */
	private int id;
	/** 兑换次数上限 */
	private int limitNum;
	/** 消耗 */
	private Resource[] resources;
	/** 奖励 */
	private Resource[] reward;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getLimitNum() {
		return limitNum;
	}

	public void setLimitNum(int limitNum) {
		this.limitNum = limitNum;
	}

	public Resource[] getResources() {
		return resources;
	}

	public void setResources(String resources) {
		this.resources = ItemUtil.parseResources(resources);
	}

	public Resource[] getReward() {
		return reward;
	}

	public void setReward(String reward) {
		this.reward = ItemUtil.parseResources(reward);
	}

	/**
	 * Nothing is left to derive: both resource lists are parsed by their setters.
	 */
	public void init() {
	}
}
