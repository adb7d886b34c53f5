package com.weldavan.game.db.user.activity.dream;

import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.ItemUtil;

/**
 * 梦境活动条目, one entry of the "infoList" json. The reward text (type_id_num|...) is parsed as it
 * is set, so the GM check can read it before init.
 */
public class DreamItemDetail {

	/** 条目id */
	private int id;
	/** 最小年龄 */
	private int minAge;
	/** 最大年龄 */
	private int maxAge;
	/** 奖励 */
	private Resource[] reward;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getMinAge() {
		return minAge;
	}

	public void setMinAge(int minAge) {
		this.minAge = minAge;
	}

	public int getMaxAge() {
		return maxAge;
	}

	public void setMaxAge(int maxAge) {
		this.maxAge = maxAge;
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
