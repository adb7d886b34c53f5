/*
 * Holds one rank reward row: its type, a rank value (param) and a rewards string. init() parses
 * the rewards only when the string has non-whitespace content. check() then validates the parsed
 * array, and getResources() returns it.
 */
package com.weldavan.game.db.data.rank;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;

/**
 * 排名奖励
 * 
 *
 */
@DBTable("t_s_rank_reward")
public class RankRewardConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;
	/**
	 * id
	 */
	@DBColumn("id")
	private int id;
	/**
	 * 排名类型
	 */
	@DBColumn("type")
	private int type;
	/**
	 * 排名
	 */
	@DBColumn("param")
	private int param;
	/**
	 * 奖励
	 */
	@DBColumn("rewards")
	private String rewards;
	
	/**
	 * This field is not a column. It stays null until init() parses a non-blank rewards string.
	 */
	private Resource[] resources;
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getParam() {
		return param;
	}

	public void setParam(int param) {
		this.param = param;
	}

	public String getRewards() {
		return rewards;
	}

	public void setRewards(String rewards) {
		this.rewards = rewards;
	}
	
	public void init() {
		// A null, empty or whitespace-only rewards string is skipped. The array then stays null,
		// and a null array is what check() passes on.
		if (rewards != null && rewards.trim().length() > 0) {
			resources = ItemUtil.parseResources(rewards);
		}
	}
	
	public Resource[] getResources() {
		// The array is returned without a copy, so it is shared with the caller.
		return resources;
	}

	@Override
	public String check() {
		StringBuffer buffer = null;

		// This checks the parsed array, which is null when rewards was blank or init() has not
		// run.
		if (DataCheckUtil.checkResources(resources)) {
			buffer = DataCheckUtil.append(buffer, "[rewards : " + rewards + "]");
		}

		if (buffer != null) {
			// The message starts with the table name from @DBTable and the id, like
			// "t_s_rank_reward >>> id[4] >>> [rewards : ...]".
			buffer.insert(0, getClass().getAnnotation(DBTable.class).value() + " >>> id[" + id + "] >>> ");
			return buffer.toString();
		}

		return null;
	}

}
