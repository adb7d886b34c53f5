/*
 * Sells unlimited recruit packs in a fixed order. buyGift accepts only the pack whose sort number
 * follows the player's current number, then requests payment for its recharge id. complete asks
 * PlayerUnlimitRecruitHelper.nomalActive to apply the order's pack. When that returns false, the
 * order's finish record is marked with delivery status 2.
 */
package com.weldavan.game.user.recharge;

import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.data.recharge.RechargeConfig;
import com.weldavan.game.db.data.recharge.RechargeConfigProvider;
import com.weldavan.game.db.data.unlimit.UnlimitRecruitConfig;
import com.weldavan.game.db.data.unlimit.UnlimitRecruitConfigProvider;
import com.weldavan.game.db.user.recharge.RechargeFinish;
import com.weldavan.game.db.user.recharge.RechargeOrder;
import com.weldavan.game.db.user.recharge.RechargeProvider;
import com.weldavan.game.db.user.unlimit.PlayerNewUnlimitRecruit;
import com.weldavan.game.db.user.unlimit.PlayerNewUnlimitRecruitProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.helper.PlayerUnlimitRecruitHelper;
import com.weldavan.game.user.helper.RechargeHelper;
import com.weldavan.net.declare.GiftDeclare;

import java.util.List;

/***
 * 无限抽卡
 */
@GiftDeclare(giftType = 21)
public class UnlimitRecruitAction extends RechargeGiftAction {

	@Override
	public short buyGift(IUser user, int priceType, int giftId, int couponId) {
		UnlimitRecruitConfig config = UnlimitRecruitConfigProvider.getDefault().getConfig(giftId);
		// Error 3 for an unknown pack or a pack with no recharge id.
		if (config == null || config.getRechargeId() == 0) {
			return 3;
		}
		PlayerNewUnlimitRecruit recruit = PlayerNewUnlimitRecruitProvider.getDefault().get(user.getId());
		// Only the next pack can be bought: with number 4 only sort 5 passes; any other returns 1.
		if (config.getSort() != recruit.getNumber() + 1) {
			return 1;
		}
		return RechargeHelper.getDefault().requestPay(user, priceType, config.getRechargeId(),
				getGiftType(), giftId, couponId);
	}

	@Override
	public void complete(IUser user, RechargeOrder order, List<DropItem> rewards, JSONObject chLog) {
		// When activation fails and a finish record exists, it is saved with delivery status 2;
		// when activation succeeds, this method does nothing more.
		boolean isActive = PlayerUnlimitRecruitHelper.getDefault().nomalActive(user, order.getOtherId());
		if (!isActive) {
			RechargeFinish finish = RechargeProvider.getDefault().getFinish(order.getId());
			if (finish != null) {
				finish.setDeliveryStatus((byte) 2);
				RechargeProvider.getDefault().updateFinishDB(finish);
				return;
			}
		}
	}

	@Override
	public int getOperaType() {
		// Operation type for this gift; the event version of this gift uses 17923.
		return 17921;
	}

	@Override
	public RechargeConfig getRechargeConfig(int id) {
		// The id is the pack id of buyGift. Returns null when there is no entry.
		UnlimitRecruitConfig fconfig = UnlimitRecruitConfigProvider.getDefault().getConfig(id);
		if (fconfig != null) {
			return RechargeConfigProvider.getDefault().get(fconfig.getRechargeId());
		}
		return null;
	}

}
