package com.weldavan.game.db.user.activity.pray;

import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.obj.annota.IItem;
import com.weldavan.util.ItemUtil;

/**
 * 祈福奖励, one entry of the activity's "items" json. limit is the pray count from which it can be
 * drawn (0 at once), weight its share of the draw.
 */
public class PrayRewardItem implements IItem {

	/** id */
	private int id;
	/** 权重 */
	private int weight;
	/** 第几次起可抽到 */
	private int limit;
	/** 奖励 type_id_num */
	private String reward;
	/** 解析后的奖励 */
	private Resource resource;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public String getReward() {
		return reward;
	}

	public void setReward(String reward) {
		this.reward = reward;
	}

	public Resource getResource() {
		return resource;
	}

	@Override
	public void init() {
		resource = ItemUtil.parseResource(reward);
	}
}
