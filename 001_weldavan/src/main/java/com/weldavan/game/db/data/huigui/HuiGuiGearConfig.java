/*
 * Maps one row of table t_s_huigui_gear_reward: an id, a minDay and maxDay pair and a rewards
 * string. init parses rewards with ItemUtil.parseResources into the array returned by getReward.
 * The raw string has no getter, and check returns null without comparing minDay with maxDay.
 */
package com.weldavan.game.db.data.huigui;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.ItemUtil;

/**
 * 回归档位奖励配置
 */
@DBTable("t_s_huigui_gear_reward")
public class HuiGuiGearConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	@DBColumn("id")
	private int id;
	@DBColumn("min_day")
	private int minDay;
	@DBColumn("max_day")
	private int maxDay;
	@DBColumn("rewards")
	private String rewards;
	/** rewards 解析后的奖励 */
	private Resource[] reward;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getMinDay() {
		return minDay;
	}

	public void setMinDay(int minDay) {
		this.minDay = minDay;
	}

	public int getMaxDay() {
		return maxDay;
	}

	public void setMaxDay(int maxDay) {
		this.maxDay = maxDay;
	}

	public void setRewards(String rewards) {
		this.rewards = rewards;
	}

	@Override
	public void init() {
		// reward stays null until init runs.
		reward = ItemUtil.parseResources(rewards);
	}

	@Override
	public String check() {
		return null;
	}

	public Resource[] getReward() {
		return reward;
	}

}
