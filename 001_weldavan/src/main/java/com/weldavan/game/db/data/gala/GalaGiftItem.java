/*
 * Holds one gift-pack entry of the gala activity with its name, type, purchase count, price fields
 * and sort key. Per the field notes, a number of 0 means no limit, and a rechargeId of 0 means the
 * pack is bought with currency of resType at resPrice. init turns the rewards string into a
 * Resource array through ItemUtil.parseResources, and getResources returns that array.
 */
package com.weldavan.game.db.data.gala;

import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.obj.annota.IItem;
import com.weldavan.util.ItemUtil;

/**
 * 礼包条目
 */
public class GalaGiftItem implements IItem {

	/** 实例ID */
	private int id;
	/** 礼包名称 */
	private String name;
	/** 礼包类型 */
	private byte type;
	/** 兑换次数, 0 为不限 */
	private int number;
	/** 奖励 */
	private String rewards;
	/** 充值id, 0 为用货币购买 */
	private int rechargeId;
	/** 货币类型 */
	private byte resType;
	/** 价格 */
	private int resPrice;
	/** 排序编号 */
	private int sort;
	/** 解析后的奖励内容 */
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

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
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

	@Override
	public void init() {
		// Only rewards is parsed; the price fields stay plain numbers, and resources stays null
		// until init runs.
		resources = ItemUtil.parseResources(this.rewards);
	}

	public Resource[] getResources() {
		return resources;
	}

}
