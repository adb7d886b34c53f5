package com.weldavan.game.db.user.activity.tianji;

import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.obj.annota.IItem;
import com.weldavan.util.ItemUtil;

/**
 * 天机轮盘格子, one entry of the "roulettePool" json (ids 1-16). A rate of 0 is never drawn; with
 * limitRewardsNum above 0 it is drawn at most that often per limitNum draws, and gear 1 is the
 * prize the floors guarantee.
 */
public class TianJiItem implements IItem {

	/** 格子编号 */
	private int id;
	/** 权重 */
	private int rate;
	/** 档位 */
	private int gear;
	/** 限定次数周期(抽奖次数) */
	private int limitNum;
	/** 周期内限定获得次数 */
	private int limitRewardsNum;
	/** 奖励 type_id_num */
	private String rewards;
	/** 解析后的奖励 */
	private Resource resource;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getRate() {
		return rate;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	public int getGear() {
		return gear;
	}

	public void setGear(int gear) {
		this.gear = gear;
	}

	public int getLimitNum() {
		return limitNum;
	}

	public void setLimitNum(int limitNum) {
		this.limitNum = limitNum;
	}

	public int getLimitRewardsNum() {
		return limitRewardsNum;
	}

	public void setLimitRewardsNum(int limitRewardsNum) {
		this.limitRewardsNum = limitRewardsNum;
	}

	public String getRewards() {
		return rewards;
	}

	public void setRewards(String rewards) {
		this.rewards = rewards;
	}

	public Resource getResource() {
		return resource;
	}

	@Override
	public void init() {
		resource = ItemUtil.parseResource(rewards);
	}
}
