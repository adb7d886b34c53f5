/*
 * Sells the gifts of one configured activity, either for an in-game resource or for real money,
 * and records how many times each player has bought each gift. buyGift checks the activity, the
 * gift entry and the player's purchase limit. It then either grants the reward at once or hands
 * off to RechargeHelper.requestPay; complete runs later for paid orders and does the same
 * bookkeeping. Both paths increment the per-gift draw count, stamp the buy time in epoch seconds,
 * persist the player record and push message 14714 with the new count.
 */
package com.weldavan.game.user.recharge;

import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.data.recharge.RechargeConfig;
import com.weldavan.game.db.user.activity.hqmr.gift.HqmrGiftActivity;
import com.weldavan.game.db.user.activity.hqmr.gift.HqmrGiftActivityProvider;
import com.weldavan.game.db.user.activity.hqmr.gift.HqmrGiftItemDetail;
import com.weldavan.game.db.user.activity.hqmr.gift.PlayerHqmrGiftActivity;
import com.weldavan.game.db.user.activity.hqmr.gift.PlayerHqmrGiftActivityProvider;
import com.weldavan.game.db.user.activity.hqmr.gift.PlayerHqmrGiftDrawDetail;
import com.weldavan.game.db.user.recharge.RechargeOrder;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CHqmrGiftActivityMsg;
import com.weldavan.game.user.helper.RechargeHelper;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.declare.GiftDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.util.ItemUtil;

import java.util.Date;
import java.util.List;

@GiftDeclare(giftType = 24)
public class HqmrGiftAction extends RechargeGiftAction {
	
	private HqmrGiftActivityProvider provider = HqmrGiftActivityProvider.getDefault();

	@Override
	public short buyGift(IUser user, int priceType, int giftId, int couponId) {
		HqmrGiftActivity config = provider.getActivity();
		if (config == null) {
			return 37;
		}
		HqmrGiftItemDetail detail = config.getItemsMap().get(giftId);
		if (detail == null) {
			return 37;
		}
		PlayerHqmrGiftActivity palyerAct = PlayerHqmrGiftActivityProvider.getDefault().get(user.getId());
		PlayerHqmrGiftDrawDetail drawInfo = palyerAct.getDrawDetail(giftId);
		// A gift with no draw record has never been bought and always passes; otherwise, for
		// example, limitNum 3 with count 3 is rejected with 10243.
		if (drawInfo != null && drawInfo.getCount() >= detail.getLimitNum()) {
			return 10243;
		}
		boolean flag = false;
		// Pay type 0 with rechargeId 0 is a free gift granted immediately; pay type 0 with a
		// nonzero rechargeId leaves flag false and falls through to the real-money payment below.
		// Pay type 1 checks, then deducts, the configured resource amount before granting, so a
		// failed check returns its code with nothing taken.
		if (detail.getPayType() == 0) {
			if (detail.getRechargeId()==0) {
				flag = true;
			}
		} else if (detail.getPayType() == 1 ) {
			short code = DropUtil.checkLost(user, (byte)detail.getResType(), detail.getResId(), detail.getPrice());
			if (code != 0) {
				return code;
			}
			DropUtil.lost(user, (byte)detail.getResType(), detail.getResId(), detail.getPrice(), getOperaType());
			flag = true;
		}else {
			return 37;
		}
		if(flag) {
			DropUtil.give(user, detail.getReward(), getOperaType(),(byte) 1);
			// The draw record is created on the first purchase and attached to the player record
			// before counting, so the first purchase leaves the count at 1.
			if (drawInfo == null) {
				drawInfo = new PlayerHqmrGiftDrawDetail();
				drawInfo.setId(giftId);
				palyerAct.AddDrawDetail(drawInfo);
			}
			drawInfo.setCount(drawInfo.getCount() + 1);
			drawInfo.setBuyTime((int) (new Date().getTime() / 1000));
			PlayerHqmrGiftActivityProvider.getDefault().updateDB(palyerAct);
			//购买成功，发送消息
			S2CHqmrGiftActivityMsg.HqmrGiftActivityRechargeResponse.Builder builder = S2CHqmrGiftActivityMsg.HqmrGiftActivityRechargeResponse.newBuilder();
			builder.setId(detail.getId());
			builder.setBuyNum(drawInfo.getCount());
			CmdUtils.sendCMD(user, new CommandMessage(14714, builder.build().toByteArray()));
			return 0;
		}else {
			return RechargeHelper.getDefault().requestPay(user, priceType, detail.getRechargeId(),getGiftType(),giftId,couponId);
		}
		
	}

	@Override
	public void complete(IUser user, RechargeOrder order, List<DropItem> rewards, JSONObject chLog) {
		HqmrGiftActivity config = provider.getActivity();
		if (config == null) {
			return;
		}

		// The gift entry is looked up by the order's otherId; if the activity or the entry no
		// longer exists at completion time, nothing is granted or counted.
		HqmrGiftItemDetail detail = config.getItemsMap().get(order.getOtherId());
		if (detail == null) {
			return;
		}
		//添加奖励
		rewards.addAll(ItemUtil.toItems(detail.getReward()));
		PlayerHqmrGiftActivity palyerAct = PlayerHqmrGiftActivityProvider.getDefault().get(user.getId());

		PlayerHqmrGiftDrawDetail drawInfo = palyerAct.getDrawDetail(detail.getId());
		if (drawInfo == null) {
			drawInfo = new PlayerHqmrGiftDrawDetail();
			drawInfo.setId(detail.getId());
			palyerAct.AddDrawDetail(drawInfo);
		}
		drawInfo.setCount(drawInfo.getCount() + 1);
		drawInfo.setBuyTime((int) (new Date().getTime() / 1000));
		PlayerHqmrGiftActivityProvider.getDefault().updateDB(palyerAct);
		//花钱买了，发送消息
		S2CHqmrGiftActivityMsg.HqmrGiftActivityRechargeResponse.Builder builder = S2CHqmrGiftActivityMsg.HqmrGiftActivityRechargeResponse.newBuilder();
		builder.setId(detail.getId());
		builder.setBuyNum(drawInfo.getCount());
		CmdUtils.sendCMD(user, new CommandMessage(14714, builder.build().toByteArray()));


		// The log records activity type 34, which differs from the gift type 24 declared on this
		// class.
		chLog.put("activity_id",config.getId());
		chLog.put("activity_type",(short)34);
	}

	@Override
	public int getOperaType() {
		return 14713;
	}

	@Override
	public RechargeConfig getRechargeConfig(int id) {
		return null;
	}
}
