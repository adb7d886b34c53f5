package com.weldavan.game.db.user.activity.recharge;

import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.ItemUtil;

/**
 * 累充条目, one entry of the "infoList" json: shown once the player's recharge reaches unLockNum,
 * claimable once it reaches amount. The reward text (type_id_num|...) is parsed as it is set.
 */
public class RechargeTotalDetail {

	/** 条目id */
	private int id;
	/** 解锁所需充值 */
	private int unLockNum;
	/** 领取所需充值 */
	private int amount;
	/** 奖励 */
	private Resource[] resources;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getUnLockNum() {
		return unLockNum;
	}

	public void setUnLockNum(int unLockNum) {
		this.unLockNum = unLockNum;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public Resource[] getResources() {
		return resources;
	}

	public void setResources(String resources) {
		this.resources = ItemUtil.parseResources(resources);
	}

	/**
	 * Nothing is left to derive: the reward is parsed by its setter.
	 */
	public void init() {
	}
}
