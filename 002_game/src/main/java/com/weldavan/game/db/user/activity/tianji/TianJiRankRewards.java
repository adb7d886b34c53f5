package com.weldavan.game.db.user.activity.tianji;

import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.obj.annota.IItem;
import com.weldavan.util.ItemUtil;

/**
 * 排名奖励, one entry of the "ranks" json: the rewards of ranks beginRank to endRank.
 */
public class TianJiRankRewards implements IItem {

	/** 起始排名 */
	private int beginRank;
	/** 结束排名 */
	private int endRank;
	/** 奖励 */
	private String rewards;
	/** 解析后的奖励 */
	private Resource[] resources;

	public int getBeginRank() {
		return beginRank;
	}

	public void setBeginRank(int beginRank) {
		this.beginRank = beginRank;
	}

	public int getEndRank() {
		return endRank;
	}

	public void setEndRank(int endRank) {
		this.endRank = endRank;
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
