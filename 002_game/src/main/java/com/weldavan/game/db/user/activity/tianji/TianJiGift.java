package com.weldavan.game.db.user.activity.tianji;

import com.weldavan.game.db.data.gala.GalaGiftItem;

/**
 * 天机礼包, one entry of the "gifts" json: the gift entry of the gala gifts (type 1 limited per
 * day), plus payHide, which the client shows for gifts bought by recharge.
 */
public class TianJiGift extends GalaGiftItem {

	/** 充值显示 */
	private int payHide;

	public int getPayHide() {
		return payHide;
	}

	public void setPayHide(int payHide) {
		this.payHide = payHide;
	}
}
