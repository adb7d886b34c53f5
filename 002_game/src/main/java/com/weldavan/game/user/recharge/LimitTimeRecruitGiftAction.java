/*
 * Adapter that forwards gift type 14 purchases, completions and recharge-config lookups to
 * PlayerLimitTimeRecruitHelper, passing this class's gift type and its operation type 1810 along
 * with each purchase request.
 */
package com.weldavan.game.user.recharge;

import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.data.recharge.RechargeConfig;
import com.weldavan.game.db.user.recharge.RechargeOrder;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.helper.PlayerLimitTimeRecruitHelper;
import com.weldavan.net.declare.GiftDeclare;

import java.util.List;

@GiftDeclare(giftType = 14)
public class LimitTimeRecruitGiftAction extends RechargeGiftAction {

	@Override
	public short buyGift(IUser user, int priceType, int giftId, int couponId) {
		return PlayerLimitTimeRecruitHelper.getDefault().buyGift(user, priceType, getGiftType(), giftId, getOperaType(), couponId);
	}

	@Override
	public void complete(IUser user, RechargeOrder order, List<DropItem> rewards, JSONObject chLog) {
		// The change log is passed on here, and this class adds no fields to it, so any log
		// entries for this gift type come from the helper.
		PlayerLimitTimeRecruitHelper.getDefault().completeGift(user, rewards, order, chLog);
	}

	@Override
	public int getOperaType() {
		return 1810;
	}

	@Override
	public RechargeConfig getRechargeConfig(int id) {
		return PlayerLimitTimeRecruitHelper.getDefault().getRechargeConfigByLimitGift(id);
	}

}
