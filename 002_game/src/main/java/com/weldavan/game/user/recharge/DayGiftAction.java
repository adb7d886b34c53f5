/*
 * Handles day gift purchases for gift type 5. buyGift looks up the gift config. A gift with no
 * recharge id is granted at once through PlayerDayGiftHelper; otherwise a typed gift must match
 * the player's stored gift of that type before a payment request is made. After payment, complete
 * passes the order and the reward list to PlayerDayGiftHelper.rechargeFinish, and
 * getRechargeConfig maps a gift id to its recharge config.
 */
package com.weldavan.game.user.recharge;

import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.data.gift.DayGiftConfig;
import com.weldavan.game.db.data.gift.DayGiftConfigProvider;
import com.weldavan.game.db.data.recharge.RechargeConfig;
import com.weldavan.game.db.data.recharge.RechargeConfigProvider;
import com.weldavan.game.db.user.gift.PlayerDayGift;
import com.weldavan.game.db.user.gift.PlayerDayGiftProvider;
import com.weldavan.game.db.user.recharge.RechargeOrder;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.helper.PlayerDayGiftHelper;
import com.weldavan.game.user.helper.RechargeHelper;
import com.weldavan.game.user.set.PlayerDayGiftSet;
import com.weldavan.net.declare.GiftDeclare;

import java.util.List;

@GiftDeclare(giftType=5)
public class DayGiftAction extends RechargeGiftAction {

	@Override
	public short buyGift(IUser user, int priceType, int giftId, int couponId) {
		DayGiftConfig dayGiftConfig = DayGiftConfigProvider.getDefault().get(giftId);
		if(dayGiftConfig == null){
			return 3;
		}
		// A recharge id of 0 means no payment is requested, and the code returned by the helper's
		// receiveGift is passed back unchanged.
		if(dayGiftConfig.getRechargeId() == 0){
			return PlayerDayGiftHelper.getDefault().receiveGift(user, giftId);
		}
		// Type 0 gifts skip this check. For any other type, the player's gift of that type must
		// exist, have state 0 and carry the same week as the config; otherwise 14376 is returned
		// and no payment starts.
		if(dayGiftConfig.getType() != 0){
			PlayerDayGiftSet giftSet = PlayerDayGiftProvider.getDefault().get(user.getId());
			PlayerDayGift gift = giftSet.get(dayGiftConfig.getType());
			if(gift == null || gift.getState() != 0 || dayGiftConfig.getWeek() != gift.getWeek()){
				//激活失败
				return 14376;
			}
		}
		return RechargeHelper.getDefault().requestPay(user,priceType, dayGiftConfig.getRechargeId(), this.getGiftType(), giftId, couponId);
	}

	@Override
	public void complete(IUser user, RechargeOrder order, List<DropItem> rewards, JSONObject chLog) {
		PlayerDayGiftHelper.getDefault().rechargeFinish(user, order, rewards);
	}

	@Override
	public int getOperaType() {
		return 14378;
	}

	@Override
	public RechargeConfig getRechargeConfig(int id) {
		// Returns null when the gift id has no day gift config.
		DayGiftConfig fconfig = DayGiftConfigProvider.getDefault().get(id);
		if (fconfig != null) {
			return RechargeConfigProvider.getDefault().get(fconfig.getRechargeId());
		}
		return null;
	}

}
