/*
 * Holds one row of t_s_huigui_day_sign keyed by day, with a rewards string that init parses into
 * the reward array. check always returns null, so a row of this type never reports a problem
 * itself.
 */
package com.weldavan.game.db.data.huigui;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.ItemUtil;

/**
 * 回归每日签到配置
 * 
 */
@DBTable("t_s_huigui_day_sign")
public class HuiGuiSignConfig implements IDataConfig {
	private static final long serialVersionUID = 1L;
	
	@DBColumn("day")
	private int day;
	@DBColumn("rewards")
	private String rewards;
	
	/**
	 * Parsed form of rewards, null until init runs. getReward returns this array, while getRewards
	 * returns the raw text.
	 */
	private Resource[] reward;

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
	

	public Resource[] getReward() {
		return reward;
	}

	public void setReward(Resource[] reward) {
		this.reward = reward;
	}

	/* (non-Javadoc)
	 * @see com.weldavan.db.IDataConfig#init()
	 */
	@Override
	public void init() {
		this.reward = ItemUtil.parseResources(rewards);
	}

	/* (non-Javadoc)
	 * @see com.weldavan.db.IDataConfig#check()
	 */
	@Override
	public String check() {
		return null;
	}

}
