/*
 * Handles gift type 20 by passing every step to PlayerGalaGiftHelper. buyGift forwards the price
 * type, this action's gift type, the gift id, operation type 14657 and the coupon. complete
 * forwards the reward list, the order and the log, and getRechargeConfig asks the helper for the
 * gift's recharge config. This class keeps no state of its own.
 */
package com.weldavan.game.user.recharge;

import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.data.recharge.RechargeConfig;
import com.weldavan.game.db.user.recharge.RechargeOrder;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.helper.PlayerGalaGiftHelper;
import com.weldavan.net.declare.GiftDeclare;

import java.util.List;

@GiftDeclare(giftType=20)
public class GalaGiftActAction extends RechargeGiftAction {

	@Override
	public short buyGift(IUser user, int priceType, int giftId, int couponId) {
		return PlayerGalaGiftHelper.getDefault().buyGift(user, priceType, this.getGiftType(), giftId, this.getOperaType(), couponId);
	}

	@Override
	public void complete(IUser user, RechargeOrder order, List<DropItem> rewards, JSONObject chLog) {
		PlayerGalaGiftHelper.getDefault().completeGift(user, rewards, order, chLog);
	}

	@Override
	public int getOperaType() {
		return 14657;
	}

	@Override
	public RechargeConfig getRechargeConfig(int id) {
		return PlayerGalaGiftHelper.getDefault().getRechargeConfigByGift(id);
	}

}
