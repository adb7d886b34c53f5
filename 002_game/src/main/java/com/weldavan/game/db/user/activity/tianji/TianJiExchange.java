/*
 * Holds one exchange entry parsed from the activity's exchanges json. The raw consume and rewards
 * strings come in through setters, and init() turns them into one cost Resource and a reward
 * Resource array. getItem and getResources stay null until init() has run, and they stay stale
 * after a setter until init() runs again.
 */
package com.weldavan.game.db.user.activity.tianji;

import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.obj.annota.IItem;
import com.weldavan.util.ItemUtil;

/**
 * 天机符兑换, one entry of the "exchanges" json: pay consume (type_id_num) for rewards, at most
 * number times.
 */
public class TianJiExchange implements IItem {

	/** id */
	private int id;
	/** 兑换次数上限 */
	private int number;
	/** 消耗 */
	private String consume;
	/** 奖励 */
	private String rewards;
	/** 解析后的消耗 */
	private Resource item;
	/** 解析后的奖励 */
	private Resource[] resources;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public String getConsume() {
		return consume;
	}

	public void setConsume(String consume) {
		this.consume = consume;
	}

	public String getRewards() {
		return rewards;
	}

	public void setRewards(String rewards) {
		this.rewards = rewards;
	}

	public Resource getItem() {
		return item;
	}

	public Resource[] getResources() {
		return resources;
	}

	@Override
	public void init() {
		// consume goes through parseResource, not parseResources, so the cost is a single
		// type_id_num entry rather than a list.
		item = ItemUtil.parseResource(consume);
		resources = ItemUtil.parseResources(rewards);
	}
}
