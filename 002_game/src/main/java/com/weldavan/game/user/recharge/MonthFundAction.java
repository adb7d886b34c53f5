/*
 * Forwards month-fund purchases and finished payments to PlayerMonthFundHelper and resolves the
 * recharge config for a fund id; the completion log is not touched here.
 */
package com.weldavan.game.user.recharge;

import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.data.monthfund.MonthFundConfig;
import com.weldavan.game.db.data.monthfund.MonthFundConfigProvider;
import com.weldavan.game.db.data.recharge.RechargeConfig;
import com.weldavan.game.db.data.recharge.RechargeConfigProvider;
import com.weldavan.game.db.user.recharge.RechargeOrder;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.helper.PlayerMonthFundHelper;
import com.weldavan.net.declare.GiftDeclare;

import java.util.List;

@GiftDeclare(giftType = 10)
public class MonthFundAction extends RechargeGiftAction {

	@Override
	public short buyGift(IUser user, int priceType, int giftId, int couponId) {
		// Unlike the recruit and open-rank helpers, this purchase call passes no operation type.
		return PlayerMonthFundHelper.getDefault().buyGift(user, priceType, getGiftType(), giftId, couponId);
	}

	@Override
	public void complete(IUser user, RechargeOrder order, List<DropItem> rewards, JSONObject chLog) {
		PlayerMonthFundHelper.getDefault().rechargeFinish(user, order, rewards);
	}

	@Override
	public int getOperaType() {
		return 14433;
	}

	/**
	 * Resolves the config through the fund config's rechargeId; a fund id with no config yields
	 * null rather than an error.
	 */
	@Override
	public RechargeConfig getRechargeConfig(int id) {
		MonthFundConfig config = MonthFundConfigProvider.getDefault().get(id);
		if (config != null) {
			return RechargeConfigProvider.getDefault().get(config.getRechargeId());
		}
		return null;
	}

}
