package com.weldavan.game.db.user.activity.box;

import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.obj.annota.IItem;
import com.weldavan.util.ItemUtil;

/**
 * 宝箱行/列奖励, one entry of the "rowRewards" or "columnRewards" json: num is the 1-based row or
 * column.
 */
public class BoxRewards implements IItem {

	/** 行号或列号 */
	private int num;
	/** 奖励 */
	private String rewards;
	/** 解析后的奖励 */
	private Resource[] resources;

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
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
