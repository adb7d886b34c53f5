/*
 * Maps one row of table t_s_leitai_rewards: a cycle, a type, a minRank to maxRank range and a
 * rewards string. Unlike the reward rows that parse in init, init here leaves rewards unparsed, so
 * getRewards hands callers only the raw string. check returns null.
 */
package com.weldavan.game.db.data.leitai;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;

/**
 * Design-data row of t_s_leitai_rewards.
 */
@DBTable("t_s_leitai_rewards")
public class LeitaiRewardConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	@DBColumn("cycle")
	private int cycle;
	@DBColumn("type")
	private int type;
	@DBColumn("min_rank")
	private int minRank;
	@DBColumn("max_rank")
	private int maxRank;
	@DBColumn("rewards")
	private String rewards;

	public int getCycle() {
		return cycle;
	}

	public void setCycle(int cycle) {
		this.cycle = cycle;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getMinRank() {
		return minRank;
	}

	public void setMinRank(int minRank) {
		this.minRank = minRank;
	}

	public int getMaxRank() {
		return maxRank;
	}

	public void setMaxRank(int maxRank) {
		this.maxRank = maxRank;
	}

	public String getRewards() {
		return rewards;
	}

	public void setRewards(String rewards) {
		this.rewards = rewards;
	}

	@Override
	public void init() {
	}

	@Override
	public String check() {
		return null;
	}

}
