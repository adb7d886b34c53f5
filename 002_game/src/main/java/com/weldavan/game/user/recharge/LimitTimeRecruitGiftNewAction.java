/*
 * Adapter that forwards gift type 19 purchases, completions and recharge-config lookups to
 * PlayerLimitTimeRecruitNewHelper, handing the helper this class's gift type and operation type
 * 1815 on each purchase.
 */
package com.weldavan.game.user.recharge;

import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.data.recharge.RechargeConfig;
import com.weldavan.game.db.user.recharge.RechargeOrder;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.helper.PlayerLimitTimeRecruitNewHelper;
import com.weldavan.net.declare.GiftDeclare;

import java.util.List;

@GiftDeclare(giftType = 19)
public class LimitTimeRecruitGiftNewAction extends RechargeGiftAction {

	@Override
	public short buyGift(IUser user, int priceType, int giftId, int couponId) {
		return PlayerLimitTimeRecruitNewHelper.getDefault().buyGift(user, priceType, getGiftType(), giftId, getOperaType(), couponId);
	}

	@Override
	public void complete(IUser user, RechargeOrder order, List<DropItem> rewards, JSONObject chLog) {
		// The change log goes to the helper unchanged; this class writes nothing into it, so any
		// log fields for this gift type come from the helper.
		PlayerLimitTimeRecruitNewHelper.getDefault().completeGift(user, rewards, order, chLog);
	}

	@Override
	public int getOperaType() {
		return 1815;
	}

	@Override
	public RechargeConfig getRechargeConfig(int id) {
		return PlayerLimitTimeRecruitNewHelper.getDefault().getRechargeConfigByLimitGift(id);
	}

}
