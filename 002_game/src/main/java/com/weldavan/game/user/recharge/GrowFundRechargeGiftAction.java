/*
 * Handles growth fund activation purchases for gift type 1. buyGift finds the fund config and
 * allows payment only when the player holds a fund of that type that is not yet active. There is
 * no free path, so every accepted purchase goes through a payment request. complete activates the
 * fund for the order's gift id, letting the helper add rewards to the passed list, and records
 * delivery status 2 on the finish record when activation fails.
 */
package com.weldavan.game.user.recharge;

import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.data.grow.GrowFundRechargeConfig;
import com.weldavan.game.db.data.grow.GrowFundRechargeConfigProvider;
import com.weldavan.game.db.data.recharge.RechargeConfig;
import com.weldavan.game.db.data.recharge.RechargeConfigProvider;
import com.weldavan.game.db.user.grow.PlayerGrowFund;
import com.weldavan.game.db.user.grow.PlayerGrowFundProvider;
import com.weldavan.game.db.user.recharge.RechargeFinish;
import com.weldavan.game.db.user.recharge.RechargeOrder;
import com.weldavan.game.db.user.recharge.RechargeProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.helper.PlayerGrowFundHelper;
import com.weldavan.game.user.helper.RechargeHelper;
import com.weldavan.game.user.set.PlayerGrowFundSet;
import com.weldavan.net.declare.GiftDeclare;

import java.util.List;

@GiftDeclare(giftType=1)
public class GrowFundRechargeGiftAction extends RechargeGiftAction {

	@Override
	public short buyGift(IUser user, int priceType, int giftId, int couponId) {
		GrowFundRechargeConfig giftConfig = GrowFundRechargeConfigProvider.getDefault().get(giftId);
		if(giftConfig == null){
			return 3;
		}
		PlayerGrowFundSet playerSet = PlayerGrowFundProvider.getDefault().get(user.getId());
		PlayerGrowFund playerGrowFund = playerSet.get(giftConfig.getType());
		// A missing fund record, or one that is already active, returns 14395, so a fund cannot be
		// paid for again while it is active.
		if(playerGrowFund == null || playerGrowFund.isActive()){
			//不存在或已激活不可购买
			return 14395;
		}
		
		return RechargeHelper.getDefault().requestPay(user, priceType, giftConfig.getRechargeId(), getGiftType(), giftId, couponId);
	}

	@Override
	public void complete(IUser user, RechargeOrder order, List<DropItem> rewards, JSONObject jsonObject) {
		PlayerGrowFundHelper hlper = PlayerGrowFundHelper.getDefault();	
		// The rewards list is passed into active so the helper can add to it, and the boolean
		// result decides whether the order is flagged.
		boolean isActive = hlper.active(user, order.getOtherId(),rewards);
		if(!isActive){
			//激活失败记退款 
			RechargeFinish finish = RechargeProvider.getDefault().getFinish(order.getId());
			// If the order has no finish record, nothing is saved and the failed activation leaves
			// no trace here.
			if(finish != null){
				finish.setDeliveryStatus((byte)2);
				RechargeProvider.getDefault().updateFinishDB(finish);
			}
		}
	}

	@Override
	public int getOperaType() {
		return 14393;
	}

	@Override
	public RechargeConfig getRechargeConfig(int id) {
		GrowFundRechargeConfig fconfig = GrowFundRechargeConfigProvider.getDefault().get(id);
		if (fconfig == null) {
			return null;
		}
		return RechargeConfigProvider.getDefault().get(fconfig.getRechargeId());
	}

}
