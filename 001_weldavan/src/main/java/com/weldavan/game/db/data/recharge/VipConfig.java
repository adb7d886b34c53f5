/*
 * Holds one row of t_s_vip: an id, a recharge amount and a reward string. init parses the reward
 * string into resources. check reports the row when DataCheckUtil.checkResources flags that parsed
 * array.
 */
package com.weldavan.game.db.data.recharge;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;

@DBTable("t_s_vip")
public class VipConfig implements IDataConfig {
	private static final long serialVersionUID = 1L;

	/**
	 * id
	 */
	@DBColumn("id")
	private int id;

	/**
	 * 充值金额
	 */
	@DBColumn("recharge")
	private int recharge;

	/**
	 * 奖励
	 */
	@DBColumn("reward")
	private String reward;

	private Resource[] resources;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getRecharge() {
		return recharge;
	}

	public void setRecharge(int recharge) {
		this.recharge = recharge;
	}

	public String getReward() {
		return reward;
	}

	public void setReward(String reward) {
		this.reward = reward;
	}

	public void init() {
		this.resources = ItemUtil.parseResources(this.reward);
	}

	/**
	 * Null until init has run.
	 */
	public Resource[] getResources() {
		return resources;
	}

	@Override
	public String check() {
		StringBuffer buffer = null;
		// Depends on init having run first, since it inspects resources rather than the raw reward
		// string.
		if (DataCheckUtil.checkResources(resources)) {
			buffer = DataCheckUtil.append(buffer, "[reward : " + reward + "]");
		}
		if (buffer != null) {
			// Prefix example: id 2 gives text beginning "t_s_vip >>> id[2] >>> ", followed by the
			// reward entry.
			buffer.insert(0, this.getClass().getAnnotation(DBTable.class).value() + " >>> id[" + id + "] >>> ");
			return buffer.toString();
		} else {
			return null;
		}
	}

}
