package com.weldavan.game.db.user.activity.tianji;

import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.obj.annota.IItem;
import com.weldavan.util.ItemUtil;

/**
 * 次数宝箱, one entry of the "numBoxs" json: claimable once the player's draws reach number.
 */
public class TianJiBox implements IItem {

	/** 所需抽奖次数 */
	private int number;
	/** 奖励 */
	private String rewards;
	/** 解析后的奖励 */
	private Resource[] resources;

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public String getRewards() {
		return rewards;
	}

	public void setRewards(String rewards) {
		this.rewards = rewards;
	}

	public Resource[] getResources() {
		return resources;
	}

	@Override
	public void init() {
		resources = ItemUtil.parseResources(rewards);
	}
}
