/*
 * Carries one login reward entry, a day and a rewards string, as built by GalaLoginConfig.toItem.
 * init parses rewards through ItemUtil.parseResources, and getResources returns null until init
 * has run.
 */
package com.weldavan.game.db.data.gala;

import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.obj.annota.IItem;
import com.weldavan.util.ItemUtil;

/**
 * 登录活动
 * 
 *
 */
public class GalaLoginItem implements IItem {

	/** 登录天数 */
	private int day;
	/** 奖励 */
	private String rewards;
	/** 解析后的奖励内容 */
	private Resource[] resources;

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public String getRewards() {
		return rewards;
	}

	public void setRewards(String rewards) {
		this.rewards = rewards;
	}

	@Override
	public void init() {
		resources = ItemUtil.parseResources(this.rewards);
	}

	public Resource[] getResources() {
		return resources;
	}

}
