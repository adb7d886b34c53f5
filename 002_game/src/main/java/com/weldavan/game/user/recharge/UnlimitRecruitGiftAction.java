package com.weldavan.game.user.recharge;

import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.data.recharge.RechargeConfig;
import com.weldavan.game.db.data.recharge.RechargeConfigProvider;
import com.weldavan.game.db.user.activity.wxzm.WxzmActivity;
import com.weldavan.game.db.user.activity.wxzm.WxzmActivityProvider;
import com.weldavan.game.db.user.activity.wxzm.WxzmItemDetail;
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

/**
 * 活动期间的无限抽卡礼包
 */
@GiftDeclare(giftType = 26)
public class UnlimitRecruitGiftAction extends RechargeGiftAction {

	@Override
	public short buyGift(IUser user, int priceType, int giftId, int couponId) {
		// Sells the unlimited recruit items of the current wxzm activity, in order. buyGift needs
		// an active activity and an item with a recharge id whose sort number follows the player's
		// current number, then requests payment. complete passes the order's item and the log to
		// PlayerUnlimitRecruitHelper.activityActive. When that returns false, the order's finish
		// record is marked with delivery status 2. Error 37 when no activity is active.
		WxzmActivity config = WxzmActivityProvider.getDefault().getActivity();

		if (config == null)
			return 37;

		WxzmItemDetail detail = config.getItemsMap().get(giftId);
		// Error 3 for an unknown item or an item with no recharge id.
		if (detail == null || detail.getRechargeId() == 0) {
			return 3;
		}

		PlayerNewUnlimitRecruit recruit = PlayerNewUnlimitRecruitProvider.getDefault().get(user.getId());
		// Only the next item can be bought: with number 2 only sort number 3 passes; any other
		// returns 1.
		if (detail.getSortNo() != recruit.getNumber() + 1) {
			return 1;
		}

		return RechargeHelper.getDefault().requestPay(user, priceType, detail.getRechargeId(),
				getGiftType(), giftId, couponId);
	}

	@Override
	public void complete(IUser user, RechargeOrder order, List<DropItem> rewards, JSONObject chLog) {

		// The helper also receives chLog; on failure an existing finish record is saved with
		// delivery status 2, and on success nothing else happens here.
		boolean isActive = PlayerUnlimitRecruitHelper.getDefault().activityActive(user, order.getOtherId(), chLog);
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
		return 17923;
	}

	@Override
	public RechargeConfig getRechargeConfig(int id) {
		// The id is the item id of buyGift in the current wxzm activity. Returns null when there
		// is no such item.
		WxzmActivity config = WxzmActivityProvider.getDefault().getActivity();
		// Guards against no active activity, which also gives null.
		WxzmItemDetail detail = config == null ? null : config.getItemsMap().get(id);
		if (detail != null) {
			return RechargeConfigProvider.getDefault().get(detail.getRechargeId());
		}
		return null;
	}

}
