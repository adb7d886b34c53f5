/*
 * TianJi roulette gift purchases, with buying, completion and the recharge config lookup all
 * delegated to PlayerTianJiRouletteHelper.
 */
package com.weldavan.game.user.recharge;

import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.data.recharge.RechargeConfig;
import com.weldavan.game.db.user.recharge.RechargeOrder;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.helper.PlayerTianJiRouletteHelper;
import com.weldavan.net.declare.GiftDeclare;

import java.util.List;

@GiftDeclare(giftType = 15)
public class TianJiRouletteGiftAction extends RechargeGiftAction {

	@Override
	public short buyGift(IUser user, int priceType, int giftId, int couponId) {
		// The helper receives the annotated gift type 15 and operation type 14499 with the request
		// values.
		return PlayerTianJiRouletteHelper.getDefault().buyGift(user, priceType, getGiftType(), giftId, getOperaType(), couponId);
	}

	@Override
	public void complete(IUser user, RechargeOrder order, List<DropItem> rewards, JSONObject chLog) {
		PlayerTianJiRouletteHelper.getDefault().completeGift(user, rewards, order, chLog);
	}

	@Override
	public int getOperaType() {
		return 14499;
	}

	@Override
	public RechargeConfig getRechargeConfig(int id) {
		return PlayerTianJiRouletteHelper.getDefault().getRechargeConfigByGift(id);
	}

}
