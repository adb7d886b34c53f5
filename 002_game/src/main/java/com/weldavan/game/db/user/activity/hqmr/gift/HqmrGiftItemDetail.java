package com.weldavan.game.db.user.activity.hqmr.gift;

import com.weldavan.game.db.user.activity.gift.GiftItemDetail;

/**
 * hqmr 礼包条目: a gift entry whose purchase count resets by limitType (1 daily, 2 weekly, else
 * never).
 */
public class HqmrGiftItemDetail extends GiftItemDetail {

	/** 限购重置类型 */
	private int limitType;

	public int getLimitType() {
		return limitType;
	}

	public void setLimitType(int limitType) {
		this.limitType = limitType;
	}
}
