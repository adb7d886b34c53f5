/*
 * Theme recruit gift purchases, with buying, completion and the recharge config lookup all
 * delegated to PlayerThemeRecruitHelper.
 */
package com.weldavan.game.user.recharge;

import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.data.recharge.RechargeConfig;
import com.weldavan.game.db.user.recharge.RechargeOrder;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.helper.PlayerThemeRecruitHelper;
import com.weldavan.net.declare.GiftDeclare;

import java.util.List;

/**
 * 主题招募
 */
@GiftDeclare(giftType = 17)
public class ThemeRecruitAction extends RechargeGiftAction {

	@Override
	public short buyGift(IUser user, int priceType, int giftId, int couponId) {
		// The helper receives the annotated gift type 17 and operation type 14540 with the request
		// values.
		return PlayerThemeRecruitHelper.getDefault().buyGift(user,
				priceType, getGiftType(), giftId, getOperaType(), couponId);
	}

	@Override
	public void complete(IUser user, RechargeOrder order, List<DropItem> rewards, JSONObject chLog) {
		PlayerThemeRecruitHelper.getDefault().completeGift(user, rewards, order, chLog);
	}

	@Override
	public int getOperaType() {
		return 14540;
	}

	@Override
	public RechargeConfig getRechargeConfig(int id) {
		return PlayerThemeRecruitHelper.getDefault().getRechargeConfig(id);
	}

}
