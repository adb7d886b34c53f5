package com.weldavan.game.db.user.recruit;

import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.ItemUtil;

/**
 * One gift of a limit-time recruit gift activity, read from the activity's gifts JSON. type 1 is
 * limited per day, any other type per activity; number 0 means no limit. A gift with a rechargeId
 * is paid directly, else it costs resPrice of resource type resType.
 */
public class LimitTimeRecruitGiftItem {

	private int id;
	private String name;
	/** 限购次数, 0 for no limit */
	private int number;
	/** 直购充值ID, 0 for a resource price */
	private int rechargeId;
	/** 价格资源类型 */
	private byte resType;
	/** 价格 */
	private int resPrice;
	private int sort;
	/** 1 daily, else per activity */
	private int type;
	/** 奖励, type_id_number|... */
	private String rewards;

	/** rewards parsed; null until init() runs */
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

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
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

	public void init() {
		this.resources = ItemUtil.parseResources(rewards);
	}
}
