/*
 * Holds one exchange entry of the gala activity: an id, the consume and rewards strings, an
 * exchange count and a sort key, all set through the setters. init parses both strings with
 * ItemUtil.parseResources into Resource arrays, which the two array getters return, so callers
 * read parsed costs and rewards only after init has run.
 */
package com.weldavan.game.db.data.gala;

import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.obj.annota.IItem;
import com.weldavan.util.ItemUtil;

/**
 * 兑换条目
 */
public class GalaExchangeItem implements IItem {

	/** 实例ID */
	private int id;
	/** 消耗 */
	private String consume;
	/** 奖励 */
	private String rewards;
	/** 可兑换次数 */
	private int number;
	/** 排序 */
	private int sort;
	/** 解析后的消耗 */
	private Resource[] consumeArray;
	/** 解析后的奖励 */
	private Resource[] resources;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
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

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	/**
	 * Both arrays stay null until init runs.
	 */
	@Override
	public void init() {
		// Calling init again reparses the current strings, so a changed consume or rewards value
		// shows in the arrays only after another init.
		consumeArray = ItemUtil.parseResources(this.consume);
		resources = ItemUtil.parseResources(this.rewards);
	}

	public Resource[] getConsumeArray() {
		return consumeArray;
	}

	public Resource[] getResources() {
		return resources;
	}

}
