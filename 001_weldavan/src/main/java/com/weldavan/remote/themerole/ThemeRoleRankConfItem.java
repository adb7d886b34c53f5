/*
 * Config row for a rank range and rank type with a reward string, which init turns into a Resource
 * array.
 */
package com.weldavan.remote.themerole;

import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.obj.annota.IItem;
import com.weldavan.util.ItemUtil;

public class ThemeRoleRankConfItem implements IItem {

	/**排名开始*/
	private int rankStart;
	/**排名结束*/
	private int rankEnd;
	/**排名类型*/
	private int rankType;
	/**奖励*/
	private String rewards;
	/**奖励*/
	private Resource[] resources;
	
	
	public int getRankStart() {
		return rankStart;
	}
	public void setRankStart(int rankStart) {
		this.rankStart = rankStart;
	}
	public int getRankEnd() {
		return rankEnd;
	}
	public void setRankEnd(int rankEnd) {
		this.rankEnd = rankEnd;
	}
	public int getRankType() {
		return rankType;
	}
	public void setRankType(int rankType) {
		this.rankType = rankType;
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

	@Override
	public void init() {
		// Resources stay null until init runs, so getResources returns null before then; the
		// parsing itself is done by ItemUtil.parseResources.
		this.resources = ItemUtil.parseResources(rewards);
	}
	
}
