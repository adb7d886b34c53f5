/*
 * Sells the items of the current qdtg gift activity, each with a per-player purchase limit.
 * buyGift finds the item in the active activity and rejects it once the player's bought count
 * reaches the item's limit. It then either grants the reward at once or hands real-money items to
 * RechargeHelper.requestPay. An item is granted at once when its pay type is 0 and it has no
 * recharge id, or when its pay type is 1 and the resource price can be deducted. complete runs for
 * paid orders. Both grant paths add one to the player's draw count, stamp the buy time, save the
 * record and push message 14730 with the new count.
 */
package com.weldavan.game.user.recharge;

import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.data.recharge.RechargeConfig;
import com.weldavan.game.db.user.activity.qdtg.gift.PlayerQdtgGiftActivity;
import com.weldavan.game.db.user.activity.qdtg.gift.PlayerQdtgGiftActivityProvider;
import com.weldavan.game.db.user.activity.qdtg.gift.PlayerQdtgGiftDrawDetail;
import com.weldavan.game.db.user.activity.qdtg.gift.QdtgGiftActivity;
import com.weldavan.game.db.user.activity.qdtg.gift.QdtgGiftActivityProvider;
import com.weldavan.game.db.user.activity.qdtg.gift.QdtgGiftItemDetail;
import com.weldavan.game.db.user.recharge.RechargeOrder;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CQdtgGiftActivityMsg;
import com.weldavan.game.user.helper.RechargeHelper;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.declare.GiftDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.util.ItemUtil;

import java.util.Date;
import java.util.List;

@GiftDeclare(giftType = 25)
public class QdtgGiftAction extends RechargeGiftAction {

	/**
	 * Set once in the constructor; buyGift and complete both read the currently active activity
	 * through it.
	 */
	private QdtgGiftActivityProvider provider;

	public QdtgGiftAction() {
		this.provider = QdtgGiftActivityProvider.getDefault();
	}

	@Override
	public short buyGift(IUser user, int priceType, int giftId, int couponId) {

		QdtgGiftActivity config = provider.getActivity();
		// Error 37 when no activity is active, and below when the gift id is not in the activity's
		// item map.
		if (config == null)
			return 37;

		QdtgGiftItemDetail detail = config.getItemsMap().get(giftId);
		if (detail == null)
			return 37;

		PlayerQdtgGiftActivity palyerAct = PlayerQdtgGiftActivityProvider.getDefault()
				.get(user.getId());
		// A null draw record means the player has never bought this gift, so the limit check only
		// runs once a record exists; e.g. limit 3 with count 3 returns 10243.
		PlayerQdtgGiftDrawDetail drawInfo = palyerAct.getDrawDetail(giftId);
		//判断是否超过可购买次数
		if (drawInfo != null) {
			if (drawInfo.getCount() >= detail.getLimitNum())
				return 10243;
		}

		// True means the reward is granted in this call; false means the purchase must go through
		// real payment.
		boolean flag = false;
		//是否需要充值
		if (detail.getPayType() == 0) {
			// Pay type 0 with a nonzero recharge id leaves the flag false and falls through to
			// requestPay.
			if (detail.getRechargeId() == 0) {
				flag = true;
			}
		} else if (detail.getPayType() == 1) {
			//检验
			short code = DropUtil.checkLost(user, (byte) detail.getResType(), detail.getResId(),
					detail.getPrice());
			// checkLost runs before lost so nothing is deducted when the player lacks the
			// resource; its nonzero code is returned unchanged.
			if (code != 0)
				return code;
			//扣除消耗
			DropUtil.lost(user, (byte) detail.getResType(), detail.getResId(), detail.getPrice(),
					getOperaType());
			flag = true;

		} else {
			// Any pay type other than 0 or 1 is rejected.
			return 37;
		}

		if (flag) {
			// The reward is given before the draw record changes.
			DropUtil.give(user, detail.getReward(), getOperaType(), (byte) 1);

			// The first purchase creates a record keyed by the gift id and attaches it to the
			// player's activity.
			if (drawInfo == null) {
				drawInfo = new PlayerQdtgGiftDrawDetail();
				drawInfo.setId(giftId);
				palyerAct.AddDrawDetail(drawInfo);
			}
			drawInfo.setCount(drawInfo.getCount() + 1);
			// Buy time is stored as whole seconds since the epoch, cast to int.
			drawInfo.setBuyTime((int) (new Date().getTime() / 1000l));

			PlayerQdtgGiftActivityProvider.getDefault().updateDB(palyerAct);

			S2CQdtgGiftActivityMsg.QdtgGiftActivityRechargeResponse.Builder builder = S2CQdtgGiftActivityMsg.QdtgGiftActivityRechargeResponse
					.newBuilder();
			builder.setId(detail.getId());
			builder.setBuyNum(drawInfo.getCount());
			CmdUtils.sendCMD(user, new CommandMessage(14730,
					builder.build().toByteArray()));
			return 0;
		} else {
			// Nothing is counted here; the count rises in complete once the order is paid.
			return RechargeHelper.getDefault().requestPay(user, priceType, detail.getRechargeId(),
					getGiftType(), giftId, couponId);
		}

	}

	@Override
	public void complete(IUser user, RechargeOrder order, List<DropItem> rewards, JSONObject chLog) {
		QdtgGiftActivity config = provider.getActivity();
		if (config == null)
			return;

		// The order's other id is looked up as a gift id in the same item map buyGift uses; a
		// missing activity or item leaves rewards and log untouched.
		QdtgGiftItemDetail detail = config.getItemsMap().get(order.getOtherId());
		if (detail == null)
			return;
		// The rewards go into the caller's list instead of being given directly, unlike the
		// immediate path in buyGift.
		rewards.addAll(ItemUtil.toItems(detail.getReward()));

		PlayerQdtgGiftActivity palyerAct = PlayerQdtgGiftActivityProvider.getDefault()
				.get(user.getId());
		// The purchase limit is not checked again here, so a paid order is always counted.
		PlayerQdtgGiftDrawDetail drawInfo = palyerAct.getDrawDetail(detail.getId());
		if (drawInfo == null) {
			drawInfo = new PlayerQdtgGiftDrawDetail();
			drawInfo.setId(detail.getId());
			palyerAct.AddDrawDetail(drawInfo);
		}
		drawInfo.setCount(drawInfo.getCount() + 1);
		drawInfo.setBuyTime((int) (new Date().getTime() / 1000L));

		PlayerQdtgGiftActivityProvider.getDefault().updateDB(palyerAct);

		S2CQdtgGiftActivityMsg.QdtgGiftActivityRechargeResponse.Builder builder = S2CQdtgGiftActivityMsg.QdtgGiftActivityRechargeResponse
				.newBuilder();
		builder.setId(detail.getId());
		builder.setBuyNum(drawInfo.getCount());
		CmdUtils.sendCMD(user, new CommandMessage(14730,
				builder.build().toByteArray()));

		// Log fields record the activity id and activity type 36.
		chLog.put("activity_id", config.getId());
		chLog.put("activity_type", (short) 36);
	}

	@Override
	public int getOperaType() {
		// Operation type passed to DropUtil for both the deduction and the reward.
		return 14729;
	}

	@Override
	public RechargeConfig getRechargeConfig(int id) {
		// Always null for this gift type.
		return null;
	}

}
