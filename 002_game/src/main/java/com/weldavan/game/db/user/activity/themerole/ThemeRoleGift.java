/*
 * Holds one theme-role gift: name, count, recharge id, resource type and price, sort order, and a
 * rewards string. init parses rewards into the Resource array returned by getResources, which
 * stays null until init runs.
 */
package com.weldavan.game.db.user.activity.themerole;

import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.ItemUtil;

public class ThemeRoleGift {

	private int id;
	private String name;
	private int number;
	private String rewards;
	private int rechargeId;
	private byte resType;
	private int resPrice;
	private int sort;

	private Resource[] resources;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public String getRewards() {
		return rewards;
	}

	public void setRewards(String rewards) {
		this.rewards = rewards;
	}

	public int getRechargeId() {
		return rechargeId;
	}

	public void setRechargeId(int rechargeId) {
		this.rechargeId = rechargeId;
	}

	public byte getResType() {
		return resType;
	}

	public void setResType(byte resType) {
		this.resType = resType;
	}

	public int getResPrice() {
		return resPrice;
	}

	public void setResPrice(int resPrice) {
		this.resPrice = resPrice;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public void init() {
		// Set rewards first; calling again re-parses and replaces the array.
		resources = ItemUtil.parseResources(rewards);
	}

	/**
	 * 获取
	 *
	 * @return the resources
	 */
	public Resource[] getResources() {
		return resources;
	}

}
