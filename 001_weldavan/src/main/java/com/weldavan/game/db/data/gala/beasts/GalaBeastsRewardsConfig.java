/*
 * Holds one row of t_s_gala_beasts_rewards: an id, a raw rewards string and a hurt amount. init
 * parses rewards through ItemUtil.parseResources into the array that getResources returns; until
 * init runs, that array is null.
 */
package com.weldavan.game.db.data.gala.beasts;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.ItemUtil;

@DBTable("t_s_gala_beasts_rewards")
public class GalaBeastsRewardsConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	@DBColumn("id")
	private int id;

	@DBColumn("rewards")
	private String rewards;

	@DBColumn("hurt")
	private long hurt;

	private Resource[] resources;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getRewards() {
		return rewards;
	}

	public void setRewards(String rewards) {
		this.rewards = rewards;
	}

	public long getHurt() {
		return hurt;
	}

	public void setHurt(long hurt) {
		this.hurt = hurt;
	}

	@Override
	public void init() {
		this.resources = ItemUtil.parseResources(rewards);
	}

	@Override
	public String check() {
		// Always returns null, so these rows add nothing of their own to the provider's checkData.
		return null;
	}

	public Resource[] getResources() {
		return resources;
	}
}
