/*
 * Handles purchases of time-limited shop gifts that have been offered to a player. buyGift checks
 * the gift config and the player's active offer. It then either buys through
 * PlayerTimeLimitGiftHelper.buyGiftLingYu for present type 28 or requests a real-money payment.
 * complete hands the finished order to PlayerTimeLimitGiftHelper.rechargeFinish.
 */
package com.weldavan.game.user.recharge;

import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.data.recharge.RechargeConfig;
import com.weldavan.game.db.data.recharge.RechargeConfigProvider;
import com.weldavan.game.db.data.timelimit.LimitGiftShopConfig;
import com.weldavan.game.db.data.timelimit.LimitGiftShopConfigProvider;
import com.weldavan.game.db.user.recharge.RechargeOrder;
import com.weldavan.game.db.user.timelimit.PlayerTimeLimitGift;
import com.weldavan.game.db.user.timelimit.PlayerTimeLimitGiftProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.helper.PlayerTimeLimitGiftHelper;
import com.weldavan.game.user.helper.RechargeHelper;
import com.weldavan.game.user.set.PlayerTimeLimitGiftSet;
import com.weldavan.net.declare.GiftDeclare;

import java.util.List;
import java.util.Map;

@GiftDeclare(giftType = 4)
public class LimitGiftShopAction extends RechargeGiftAction {

	@Override
	public short buyGift(IUser user, int priceType, int giftId, int couponId) {
		LimitGiftShopConfig timeLimitGiftShopConfig = LimitGiftShopConfigProvider.getDefault().get(giftId);
		if (timeLimitGiftShopConfig == null) {
			return 3;
		}

		PlayerTimeLimitGiftSet set = PlayerTimeLimitGiftProvider.getDefault().get(user.getId());
		// The player's offers are keyed by the config's type, not by giftId. The offer must list
		// this giftId and must not end before now; an offer ending exactly now still passes.
		PlayerTimeLimitGift gift = set.get(timeLimitGiftShopConfig.getType());
		if (gift == null || !(gift.getGiftIds().contains(giftId)) || gift.getEndTime().getTime() < System.currentTimeMillis()) {
			return 14368;
		}

		if (timeLimitGiftShopConfig.getPresentType() == 28) {

			return PlayerTimeLimitGiftHelper.getDefault().buyGiftLingYu(user, gift, giftId, set);
		}

		// For trigger type 2 the player must have a goods-index entry for this gift with exactly
		// the configured count; for example, count 3 needs three entries, otherwise 14371 is
		// returned.
		if (gift.getTriggerType() == 2) {
			// 检查购买道具，
			Map<Integer, Map<Integer, Integer>> indexs = gift.getGoodIndexs();
			Map<Integer, Integer> index = indexs.get(giftId);
			if (index == null || index.size() != timeLimitGiftShopConfig.getCount()) {
				return 14371;
			}
		}

		return RechargeHelper.getDefault().requestPay(user, priceType, timeLimitGiftShopConfig.getRechargeId(),
				getGiftType(), giftId, couponId);

	}

	@Override
	public int getOperaType() {
		return 14369;
	}

	@Override
	public void complete(IUser user, RechargeOrder order, List<DropItem> rewards, JSONObject chLog) {
		PlayerTimeLimitGiftHelper.getDefault().rechargeFinish(user, order, rewards);
	}

	@Override
	public RechargeConfig getRechargeConfig(int id) {

		// Maps a shop gift id to its recharge config through the gift's rechargeId; an unknown
		// gift id gives null.
		LimitGiftShopConfig fconfig = LimitGiftShopConfigProvider.getDefault().get(id);
		if (fconfig != null) {
			return RechargeConfigProvider.getDefault().get(fconfig.getRechargeId());
		}
		return null;
	}
}
