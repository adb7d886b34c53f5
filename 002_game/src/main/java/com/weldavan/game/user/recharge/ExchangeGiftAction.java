/*
 * Sells the items of the current gift activity for gift type 13 and counts each player's purchases
 * per item in their activity record of type 8. buyGift checks the activity, the item and the
 * purchase limit. It then either grants the reward at once (for a free item, or for one paid with
 * a resource that is taken first) or starts a real-money payment. complete runs after such a
 * payment and repeats the grant step: it adds the rewards to the passed list, raises and saves the
 * count, notifies the client with command 14482 and tags the log with the activity.
 * getRechargeConfig resolves an item id to its recharge config through the same activity.
 */
package com.weldavan.game.user.recharge;

import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.data.recharge.RechargeConfig;
import com.weldavan.game.db.data.recharge.RechargeConfigProvider;
import com.weldavan.game.db.user.activity.PlayerActivity;
import com.weldavan.game.db.user.activity.PlayerActivityProvider;
import com.weldavan.game.db.user.activity.gift.GiftActivity;
import com.weldavan.game.db.user.activity.gift.GiftActivityProvider;
import com.weldavan.game.db.user.activity.gift.GiftItemDetail;
import com.weldavan.game.db.user.recharge.RechargeOrder;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.obj.keyvalue.ValueIntIntItem;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CExchangeActivityMsg;
import com.weldavan.game.user.helper.RechargeHelper;
import com.weldavan.game.user.set.PlayerActivitytSet;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.declare.GiftDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.util.ItemUtil;

import java.util.List;

@GiftDeclare(giftType=13)
public class ExchangeGiftAction  extends RechargeGiftAction {

	/**
	 * Every method reads the current activity from this provider on each call, so no activity is
	 * kept between calls.
	 */
	private GiftActivityProvider provider = GiftActivityProvider.getDefault();

	@Override
	public short buyGift(IUser user, int priceType, int giftId, int couponId) {
		//判断礼包开放
		GiftActivity config = provider.getActivity();
		if (config == null) {
			return 37;
		}
		//判断道具
		GiftItemDetail detail = config.getItemsMap().get(giftId);
		if (detail == null) {
			return 37;
		}
		PlayerActivitytSet set = PlayerActivityProvider.getDefault().get(user.getId());
		PlayerActivity activity = set.getActivity(user.getId(), (short) 8);
		ValueIntIntItem item = (ValueIntIntItem) activity.getItem();
		// Compares the purchases made so far with the item's limit. With a limit of 3 and 3
		// purchases recorded, the call returns 10243 before any cost is taken or any payment
		// starts.
		if (item.getNumber(giftId) >= detail.getLimitNum()) {
			return 10243;
		}
		//判断支付方式
		boolean flag = false;
		// Pay type 0 is a recharge item, which is granted for free only when it has no recharge
		// id; otherwise flag stays false and payment is requested below. Pay type 1 is bought with
		// a resource, and any other pay type returns 37.
		if (detail.getPayType() == 0) {
			//充值商品
			if (detail.getRechargeId() == 0) {
				//检查处理
				flag = true;
			}
		} else if (detail.getPayType() == 1) {//资源购买
			//资源扣除
			short code = DropUtil.checkLost(user, (byte) detail.getResType(), detail.getResId(), detail.getPrice());
			if (code != 0) {
				//消耗不足
				return code;
			}
			DropUtil.lost(user, (byte) detail.getResType(), detail.getResId(), detail.getPrice(), getOperaType());
			flag = true;
		} else {
			//配置异常
			return 37;
		}
		
		if(flag) {//直接发放
			DropUtil.give(user, detail.getReward(), getOperaType(), (byte) 1);
			// The count is raised only after the reward is given, then saved, and the new count is
			// sent to the client.
			item.putDetail(detail.getId(), item.getNumber(giftId) + 1);
			PlayerActivityProvider.getDefault().updateDB(activity);
			//下发
			S2CExchangeActivityMsg.GiftActivityRechargeResponse.Builder bullder = S2CExchangeActivityMsg.GiftActivityRechargeResponse.newBuilder();
			bullder.setId(detail.getId());
			bullder.setBuyNum(item.getNumber(giftId));
			CommandMessage msg = new CommandMessage(14482, bullder.build().toByteArray());
			CmdUtils.sendCMD(user, msg);
		}else{
			//充值购买
			return RechargeHelper.getDefault().requestPay(user, priceType, detail.getRechargeId(), this.getGiftType(), giftId, couponId);
		}
		// 0 is returned only for direct grants; paid items return the code of the payment request
		// instead.
		return 0;
	}

	@Override
	public void complete(IUser user, RechargeOrder order, List<DropItem> rewards, JSONObject chLog) {
		//判断道具
		GiftActivity config = provider.getActivity();
		// If the activity has ended or the item was removed before payment completed, the method
		// returns without adding rewards or counting the purchase.
		if (config == null) {
			return;
		}
		GiftItemDetail detail = config.getItemsMap().get(order.getOtherId());
		if (detail == null) {
			return;
		}
		//发送礼包
		rewards.addAll(ItemUtil.toItems(detail.getReward()));
		//记录购买数量
		PlayerActivitytSet set = PlayerActivityProvider.getDefault().get(user.getId());
		PlayerActivity activity = set.getActivity(user.getId(), (short) 8);
		ValueIntIntItem item = (ValueIntIntItem) activity.getItem();
		item.putDetail(detail.getId(), item.getNumber(order.getOtherId()) +1);
		PlayerActivityProvider.getDefault().updateDB(activity);
		S2CExchangeActivityMsg.GiftActivityRechargeResponse.Builder bullder = S2CExchangeActivityMsg.GiftActivityRechargeResponse.newBuilder();
		bullder.setId(detail.getId());
		bullder.setBuyNum(item.getNumber(order.getOtherId()));
		CommandMessage msg = new CommandMessage(14482, bullder.build().toByteArray());
		CmdUtils.sendCMD(user, msg);
		//流水
		chLog.put("activity_id", config.getId());
		chLog.put("activity_type", (short) 8);
	}

	@Override
	public int getOperaType() {
		return 14481;
	}

	@Override
	public RechargeConfig getRechargeConfig(int id) {
		GiftActivity config = provider.getActivity();
		if (config == null) {
			return null;
		}
		GiftItemDetail detail = config.getItemsMap().get(id);
		if (detail == null) {
			return null;
		}
		return RechargeConfigProvider.getDefault().get(detail.getRechargeId());
	}
	
	
}
