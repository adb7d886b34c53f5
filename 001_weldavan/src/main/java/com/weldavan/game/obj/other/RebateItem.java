/*
 * Holds the reward entry for one day number, keeping the reward text together with the Resource
 * array parsed from it.
 */
package com.weldavan.game.obj.other;

import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.ItemUtil;

/**
 * 返利项
 * 
 */
public class RebateItem {

	/** 第N天 */
	private int day;
	/** 奖励 */
	private String rewards;
	/** 奖励 */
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

	public Resource[] getResources() {
		return resources;
	}

	public void setResources(Resource[] resources) {
		this.resources = resources;
	}

	/**
	 * 初始数据
	 */
	public void init() {
		// resources reflects rewards only after this runs, so init must be called again whenever
		// setRewards changes the text.
		this.resources = ItemUtil.parseResources(rewards);
	}

}
