/*
 * Holds one row of t_s_era_event_reward and splits its rewards text into int ids in init.
 */
package com.weldavan.game.db.data.era;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.util.StringUtil;

/**
 * 时代事件奖励配置
 * rewards holds item drop group ids separated by commas.
 */
@DBTable("t_s_era_event_reward")
public class EraEventRewardConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	@DBColumn("id")
	private int id;
	@DBColumn("rewards")
	private String rewards;
	/** rewards 解析后的掉落组id */
	private int[] dropIds;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setRewards(String rewards) {
		this.rewards = rewards;
	}

	@Override
	public void init() {
		// The separator is the regex-escaped comma, so with rewards "3,7" the array holds 3 and 7.
		dropIds = StringUtil.parseArrayByInt(rewards, "\\,");
	}

	@Override
	public String check() {
		return null;
	}

	/**
	 * Null until init has run.
	 */
	public int[] getDropIds() {
		return dropIds;
	}

}
