package com.weldavan.game.db.user.activity.wxzm;

/**
 * 无限招募礼包条目, one entry of the "infoList" json: a recharge (rechargeId) that unlocks the
 * recruit pool recruitId, shown in order sortNo.
 */
public class WxzmItemDetail {

	/** 条目id */
	private int id;
	/** 充值id */
	private int rechargeId;
	/** 招募id */
	private int recruitId;
	/** 排序 */
	private int sortNo;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getRechargeId() {
		return rechargeId;
	}

	public void setRechargeId(int rechargeId) {
		this.rechargeId = rechargeId;
	}

	public int getRecruitId() {
		return recruitId;
	}

	public void setRecruitId(int recruitId) {
		this.recruitId = recruitId;
	}

	public int getSortNo() {
		return sortNo;
	}

	public void setSortNo(int sortNo) {
		this.sortNo = sortNo;
	}

	/**
	 * Every field is a plain value, so there is nothing to derive.
	 */
	public void init() {
	}
}
