package com.weldavan.game.db.user.activity.themerole;

import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.obj.annota.IItem;
import com.weldavan.util.ItemUtil;

/**
 * 七日登录奖励, one entry of the activity's "loginGifts" json; id is the day (1-7).
 */
public class ThemeRoleLoginGift implements IItem {

	/** 天 */
	private int id;
	/** 奖励 */
	private String rewards;
	/** 解析后的奖励 */
	private Resource[] resources;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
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
