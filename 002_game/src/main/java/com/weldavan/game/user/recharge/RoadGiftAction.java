/*
 * Road gift purchases: buying and completion are both delegated to RoadHelper, and the recharge
 * config is found through the road gift config.
 */
package com.weldavan.game.user.recharge;

import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.data.recharge.RechargeConfig;
import com.weldavan.game.db.data.recharge.RechargeConfigProvider;
import com.weldavan.game.db.data.road.RoadGiftConfig;
import com.weldavan.game.db.data.road.RoadGiftConfigProvider;
import com.weldavan.game.db.user.recharge.RechargeOrder;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.helper.RoadHelper;
import com.weldavan.net.declare.GiftDeclare;

import java.util.List;

@GiftDeclare(giftType = 8)
public class RoadGiftAction extends RechargeGiftAction {

	@Override
	public short buyGift(IUser user, int priceType, int giftId, int couponId) {
		// Passes this class's annotated gift type 8 and operation type 11521 along with the
		// request values.
		return RoadHelper.getDefault().buyGift(user, priceType, getGiftType(), giftId, getOperaType(), couponId);
	}

	@Override
	public void complete(IUser user, RechargeOrder order, List<DropItem> rewards, JSONObject chLog) {
		RoadHelper.getDefault().completeGift(user, rewards, order, chLog);
	}

	@Override
	public int getOperaType() {
		return 11521;
	}

	@Override
	public RechargeConfig getRechargeConfig(int id) {
		// Null when the gift id has no road gift config; otherwise the recharge config named by
		// its recharge id.
		RoadGiftConfig fconfig = RoadGiftConfigProvider.getDefault().get(id);
		if (fconfig == null) {
			return null;
		}
		return RechargeConfigProvider.getDefault().get(fconfig.getRechargeId());
	}

}
