package com.weldavan.game.db.user.activity.tianji;

/**
 * 限定格子已获得次数: how often the limited item id came up in the current limit window.
 */
public class TianJiNum {

	/** 格子编号 */
	private int id;
	/** 已获得次数 */
	private int rewardNum;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getRewardNum() {
		return rewardNum;
	}

	public void setRewardNum(int rewardNum) {
		this.rewardNum = rewardNum;
	}
}
