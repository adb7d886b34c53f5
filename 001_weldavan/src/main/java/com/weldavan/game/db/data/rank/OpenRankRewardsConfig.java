/*
 * Maps one row of table t_s_open_rank_rewards: an id, a rank type, a beginRank to endRank range
 * and a rewards string. init parses rewards with ItemUtil.parseResources into the array returned
 * by getResources, while getRewards still returns the raw string, so both forms can be read after
 * init.
 */
package com.weldavan.game.db.data.rank;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.ItemUtil;

/**
 * 开服排行奖励配置
 */
@DBTable("t_s_open_rank_rewards")
public class OpenRankRewardsConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	@DBColumn("id")
	private int id;
	@DBColumn("type")
	private int type;
	@DBColumn("begin_rank")
	private int beginRank;
	@DBColumn("end_rank")
	private int endRank;
	@DBColumn("rewards")
	private String rewards;
	/** rewards 解析后的奖励 */
	private Resource[] resources;

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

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

	@Override
	public void init() {
		// resources stays null before init; running init again after setRewards replaces it with a
		// fresh parse.
		resources = ItemUtil.parseResources(rewards);
	}

	@Override
	public String check() {
		return null;
	}

	public Resource[] getResources() {
		return resources;
	}

}
