package com.weldavan.game.db.user.activity.drop;

import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.ItemUtil;

/**
 * 掉落活动条目, one entry of the "infoList" json. The reward text (type_id_num|...) is parsed as it
 * is set, so the GM check can read it before init.
 */
public class DropDetail {

	/** 条目id */
	private int id;
	/** 掉落类型(玩法) */
	private int type;
	/** 参数, 每达到该值掉落一次, 0 不按参数 */
	private int parma;
	/** 掉落概率(万分比) */
	private int rate;
	/** 每日掉落次数上限 */
	private int dailyDropNum;
	/** 奖励 */
	private Resource[] reward;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getParma() {
		return parma;
	}

	public void setParma(int parma) {
		this.parma = parma;
	}

	public int getRate() {
		return rate;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	public int getDailyDropNum() {
		return dailyDropNum;
	}

	public void setDailyDropNum(int dailyDropNum) {
		this.dailyDropNum = dailyDropNum;
	}

	public Resource[] getReward() {
		return reward;
	}

	public void setReward(String reward) {
		this.reward = ItemUtil.parseResources(reward);
	}

	/**
	 * Nothing is left to derive: the reward is parsed by its setter.
	 */
	public void init() {
	}
}
