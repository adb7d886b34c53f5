/*
 * Delegates open-rank gift purchases, completions and recharge-config lookups to OpenRankHelper,
 * supplying the gift type and operation type 14513 for purchases.
 */
package com.weldavan.game.user.recharge;

import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.data.recharge.RechargeConfig;
import com.weldavan.game.db.user.recharge.RechargeOrder;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.helper.OpenRankHelper;
import com.weldavan.net.declare.GiftDeclare;

import java.util.List;

@GiftDeclare(giftType = 16)
public class OpenRankGiftAction extends RechargeGiftAction {

	@Override
	public short buyGift(IUser user, int priceType, int giftId, int couponId) {
		return OpenRankHelper.getDefault().buyGift(user, priceType, getGiftType(), giftId, getOperaType(),couponId);
	}

	@Override
	public void complete(IUser user, RechargeOrder order, List<DropItem> rewards, JSONObject chLog) {
		// The change log is not passed to the helper, so completed orders of this type add no
		// activity fields to it.
		OpenRankHelper.getDefault().completeGift(user, rewards, order);
	}

	@Override
	public int getOperaType() {
		return 14513;
	}

	@Override
	public RechargeConfig getRechargeConfig(int id) {
		return OpenRankHelper.getDefault().getRechargeConfigByGift(id);
	}

}
