/*
 * Holds one row of t_s_month_fund_rewards: a reward entry for one fund type, round and day, with
 * an optional flag and a rewards string that init parses into a Resource array. The row mapper
 * fills the setters, then init runs, then check. check tests the parsed array and reports the raw
 * string. MonthFundRewardsConfigProvider files each entry under type, round and day. It drops rows
 * whose day is 0 or whose round is not positive before init runs.
 */
package com.weldavan.game.db.data.monthfund;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;

@DBTable("t_s_month_fund_rewards")
public class MonthFundRewardsConfig implements IDataConfig {
	private static final long serialVersionUID = 1L;
	@DBColumn("id")
	private int id;
	@DBColumn("type")
	private byte type;
	@DBColumn("day")
	private int day;// 第几天
	@DBColumn("round")
	private int round;//轮数
	@DBColumn("rewards")
	private String rewards;
	@DBColumn("optional")
	private boolean optional;// 是否可选

	/**
	 * Not a column; null until init runs, and it stays null for rows the provider skips.
	 */
	private Resource[] resources;

	public int getId() {
		return id;
	}

	public String getRewards() {
		return rewards;
	}

	public Resource[] getResources() {
		return resources;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setRewards(String rewards) {
		this.rewards = rewards;
	}

	public void setResources(Resource[] resources) {
		this.resources = resources;
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public boolean isOptional() {
		return optional;
	}

	public void setOptional(boolean optional) {
		this.optional = optional;
	}

	public int getRound() {
		return round;
	}

	public void setRound(int round) {
		this.round = round;
	}

	public void init() {
		resources = ItemUtil.parseResources(rewards);
	}

	public String check() {
		StringBuffer buffer = null;

		// A true result from DataCheckUtil.checkResources makes the rewards fail, and the message
		// carries the raw rewards text.
		if (DataCheckUtil.checkResources(resources)) {
			buffer = DataCheckUtil.append(buffer, new StringBuilder("[rewards : ").append(rewards).append("]")
					.toString());
		}

		if (buffer != null) {
			// For id 12 the message begins "t_s_month_fund_rewards >>> id[12] >>> [rewards :
			// ...]". The table name is read from this class's @DBTable.
			buffer.insert(0,
					new StringBuilder(this.getClass().getAnnotation(DBTable.class).value()).append(" >>> id[")
							.append(id).append("] >>> ").toString());
			return buffer.toString();
		}

		return null;
	}
}
