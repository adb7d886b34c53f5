/*
 * Routes purchases and completed payments for gift type 27 straight to
 * PlayerHuiGuiSpecialGiftHelper, which holds all the purchase rules; this class only adds its own
 * gift type to the purchase call and supplies operation type 18691.
 */
package com.weldavan.game.user.recharge;

import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.data.recharge.RechargeConfig;
import com.weldavan.game.db.user.recharge.RechargeOrder;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.helper.PlayerHuiGuiSpecialGiftHelper;
import com.weldavan.net.declare.GiftDeclare;

import java.util.List;

@GiftDeclare(giftType = 27)
public class HuiGuiSpecialGiftAction extends RechargeGiftAction {
	private PlayerHuiGuiSpecialGiftHelper provider = PlayerHuiGuiSpecialGiftHelper.getDefault();

	@Override
	public short buyGift(IUser user, int priceType, int giftId, int couponId) {
		return provider.buyGift(user, priceType, giftId, couponId,getGiftType());
	}

	@Override
	public void complete(IUser user, RechargeOrder order, List<DropItem> rewards, JSONObject chLog) {
		provider.complete(user, order, rewards, chLog);
	}

	@Override
	public int getOperaType() {
		return 18691;
	}

	/**
	 * No recharge config is resolved here; null is returned for any id.
	 */
	@Override
	public RechargeConfig getRechargeConfig(int id) {
		return null;
	}
}
