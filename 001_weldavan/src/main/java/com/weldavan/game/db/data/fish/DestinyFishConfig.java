/*
 * Holds one row of t_s_destiny_fish with stage, type and same_num, and in init turns its reward
 * text into a list of DropItem. The reward column maps to a field named rewards, which has a
 * setter only; rewardList is what callers read.
 */
package com.weldavan.game.db.data.fish;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.util.ItemUtil;

import java.util.List;

/**
 * 命运钓鱼奖励配置
 */
@DBTable("t_s_destiny_fish")
public class DestinyFishConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	@DBColumn("id")
	private int id;
	@DBColumn("stage")
	private int stage;
	@DBColumn("type")
	private int type;
	@DBColumn("same_num")
	private int sameNum;
	@DBColumn("reward")
	private String rewards;
	/** reward 解析后的奖励 */
	private List<DropItem> rewardList;

	public void setId(int id) {
		this.id = id;
	}

	public int getStage() {
		return stage;
	}

	public void setStage(int stage) {
		this.stage = stage;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getSameNum() {
		return sameNum;
	}

	public void setSameNum(int sameNum) {
		this.sameNum = sameNum;
	}

	public void setRewards(String rewards) {
		this.rewards = rewards;
	}

	@Override
	public void init() {
		// Two steps: parseResources turns the text into Resource entries, then toItems converts
		// those to DropItem objects.
		rewardList = ItemUtil.toItems(ItemUtil.parseResources(rewards));
	}

	@Override
	public String check() {
		return null;
	}

	public List<DropItem> getRewardList() {
		return rewardList;
	}

}
