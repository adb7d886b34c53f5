/*
 * Handles gate pass unlock purchases for gift type 2. buyGift finds the config, reads the player's
 * gate pass of the config's type and checks the activation entry for the config's kind. A free
 * config is settled at once by PlayerGatePassHelper.payByFree; any other config starts a payment
 * request. complete activates the pass for the order's gift id and, if activation fails, marks the
 * finish record with delivery status 2. getRechargeConfig maps a gift id to its recharge config.
 */
package com.weldavan.game.user.recharge;

import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.data.gatepass.GatePassRechargeConfig;
import com.weldavan.game.db.data.gatepass.GatePassRechargeConfigProvider;
import com.weldavan.game.db.data.recharge.RechargeConfig;
import com.weldavan.game.db.data.recharge.RechargeConfigProvider;
import com.weldavan.game.db.user.gatepass.PlayerGatePass;
import com.weldavan.game.db.user.gatepass.PlayerGatePassProvider;
import com.weldavan.game.db.user.recharge.RechargeFinish;
import com.weldavan.game.db.user.recharge.RechargeOrder;
import com.weldavan.game.db.user.recharge.RechargeProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.helper.PlayerGatePassHelper;
import com.weldavan.game.user.helper.RechargeHelper;
import com.weldavan.game.user.set.PlayerGatePassSet;
import com.weldavan.net.declare.GiftDeclare;

import java.util.List;

@GiftDeclare(giftType=2)
public class GatePassRechargeGiftAction extends RechargeGiftAction {

	@Override
	public short buyGift(IUser user, int priceType, int giftId, int couponId) {
		GatePassRechargeConfig giftConfig = GatePassRechargeConfigProvider.getDefault().get(giftId);
		if(giftConfig == null){
			return 3;
		}
		PlayerGatePassSet playerSet = PlayerGatePassProvider.getDefault().get(user.getId());
		PlayerGatePass playerGatePass = playerSet.getGatePass(giftConfig.getType());
		// A kind with no entry in the active map, or one whose value is 1, returns 14401; only
		// kinds that are present with another value can be bought.
		Integer active = playerGatePass.getActiveMap().get(giftConfig.getKind());
		if(active == null || active.intValue() == 1){
			return 14401;
		}
		// A recharge id of 0 means the unlock costs nothing, so no payment request is made.
		if(giftConfig.getRechargeId() == 0){
			return PlayerGatePassHelper.getDefault().payByFree(user, giftConfig, getOperaType());
		}
		return RechargeHelper.getDefault().requestPay(user, priceType, 
				giftConfig.getRechargeId(), getGiftType(), giftId, couponId);
	}

	@Override
	public void complete(IUser user, RechargeOrder order, List<DropItem> rewards, JSONObject jsonObject) {
		boolean isActive = PlayerGatePassHelper.getDefault().active(user, order.getOtherId());
		// When activation fails, the order's finish record, if one exists, is flagged with status
		// 2 and saved. The reward list is left untouched.
		if (!isActive) {
			RechargeFinish finish = RechargeProvider.getDefault().getFinish(order.getId());
			if (finish != null) {
				finish.setDeliveryStatus((byte)2);
				RechargeProvider.getDefault().updateFinishDB(finish);
			}
		}
	}

	@Override
	public int getOperaType() {
		// This is the same value that buyGift returns as the error code for a kind that is not
		// available.
		return 14401;
	}

	@Override
	public RechargeConfig getRechargeConfig(int id) {
		GatePassRechargeConfig fconfig = GatePassRechargeConfigProvider.getDefault().get(id);
		if (fconfig != null) {
			return RechargeConfigProvider.getDefault().get(fconfig.getRechargeId());
		}
		return null;
	}
	

}
