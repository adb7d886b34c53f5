/*
 * Sells rebate missions, one paid purchase per day the mission allows. buyGift checks that the
 * mission config and the player's mission exist and that the days already bought are below the
 * days allowed up to now, then asks RechargeHelper for payment. complete recomputes the allowed
 * days when the payment arrives. If the limit is already reached, it marks the order's finish
 * record with delivery status 2 and stops. Otherwise it passes the next day number to
 * PlayerRebateMissionHelper.rechargeFinish and fills the log.
 */
package com.weldavan.game.user.recharge;

import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.data.recharge.RechargeConfig;
import com.weldavan.game.db.data.recharge.RechargeConfigProvider;
import com.weldavan.game.db.user.operatemission.rebate.PlayerRebateMission;
import com.weldavan.game.db.user.operatemission.rebate.PlayerRebateMissionProvider;
import com.weldavan.game.db.user.operatemission.rebate.RebateMissionArtificial;
import com.weldavan.game.db.user.recharge.RechargeFinish;
import com.weldavan.game.db.user.recharge.RechargeOrder;
import com.weldavan.game.db.user.recharge.RechargeProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.helper.PlayerRebateMissionHelper;
import com.weldavan.game.user.helper.RechargeHelper;
import com.weldavan.game.user.set.PlayerRebateMissionSet;
import com.weldavan.net.declare.GiftDeclare;

import java.util.List;

/**
 * 返利任务
 */
@GiftDeclare(giftType = 9)
public class RebateMissionAction extends RechargeGiftAction {

	@Override
	public short buyGift(IUser user, int priceType, int giftId, int couponId) {
		RebateMissionArtificial config = PlayerRebateMissionHelper.getDefault().getConfig(giftId);
		// Error 3 when there is no config; error 1 when the player has no mission for this id.
		if (config == null)
			return 3;

		PlayerRebateMissionSet set = PlayerRebateMissionProvider.getDefault().get(user.getId());
		PlayerRebateMission mission = set.get(giftId);
		if (mission == null)
			return 1;

		// calcDay turns the current time into the number of days purchasable so far; buyDay 2 with
		// canBuyDay 2 returns 14417.
		int canBuyDay = config.calcDay(System.currentTimeMillis());
		if (mission.getBuyDay() >= canBuyDay)
			return 14417;

		return RechargeHelper.getDefault().requestPay(user, priceType, config.getRechargeId(),
				getGiftType(), giftId, couponId);
	}

	@Override
	public void complete(IUser user, RechargeOrder order, List<DropItem> rewards, JSONObject chLog) {
		// Stays 0 when the config is missing, so any non-negative buy day takes the limit branch
		// and config is never read below.
		int canBuyDay = 0;
		RebateMissionArtificial config = PlayerRebateMissionHelper.getDefault().getConfig(order.getOtherId());
		if (config != null)
			canBuyDay = config.calcDay(System.currentTimeMillis());

		PlayerRebateMissionSet set = PlayerRebateMissionProvider.getDefault().get(user.getId());
		PlayerRebateMission mission = set.get(order.getOtherId());
		//如果可购买数达到上限，修改状态
		if (mission.getBuyDay() >= canBuyDay) {
			// The paid order is not delivered: its finish record gets delivery status 2 and is
			// saved, and nothing is added to rewards.
			RechargeFinish finish = RechargeProvider.getDefault().getFinish(order.getId());

			if (finish != null) {

				finish.setDeliveryStatus((byte) 2);
				RechargeProvider.getDefault().updateFinishDB(finish);
			}
			return;
		}

		// The next day to deliver; buyDay 2 gives day 3.
		int day = mission.getBuyDay() + 1;
		//处理充值相关
		PlayerRebateMissionHelper.getDefault().rechargeFinish(user, order, rewards, day);

		chLog.put("activity_id", config.getId());
		chLog.put("activity_type", (short) 1);
		chLog.put("ext_other", day);
	}

	@Override
	public int getOperaType() {

		return 14417;
	}

	@Override
	public RechargeConfig getRechargeConfig(int id) {
		// Maps a mission id to its recharge config through the mission's recharge id; null when
		// there is no mission config.
		RebateMissionArtificial config = PlayerRebateMissionHelper.getDefault().getConfig(id);
		if (config != null) {
			return RechargeConfigProvider.getDefault().get(config.getRechargeId());
		}
		return null;
	}

}
