/*
 * Sells a time-limited gift list to a player and credits each purchase once payment completes.
 * getPlayerData binds the player's stored purchase counts to the current activity and clears them
 * when the activity id changes, so the listing, the purchase checks and delivery all count against
 * the same activity. buyGift only checks eligibility and hands the order to RechargeHelper. The
 * count is raised later in rechargeFinish, which also appends rewards to the caller's list and
 * pushes the new count to the client. At login the list is pushed with the show flag off.
 */
package com.weldavan.game.user.helper;

import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.db.user.operatemission.wandering.PlayerWanderingMission;
import com.weldavan.game.db.user.operatemission.wandering.PlayerWanderingMissionProvider;
import com.weldavan.game.db.user.operatemission.wandering.WanderingArtificial;
import com.weldavan.game.db.user.operatemission.wandering.WanderingArtificialProvider;
import com.weldavan.game.db.user.recharge.RechargeFinish;
import com.weldavan.game.db.user.recharge.RechargeOrder;
import com.weldavan.game.db.user.recharge.RechargeProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.obj.other.WanderingItem;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CWanderingMissionMsg.GetWanderingMissionMsg;
import com.weldavan.game.protobuf.s2c.S2CWanderingMissionMsg.RefreshWanderingMsg;
import com.weldavan.game.protobuf.s2c.S2CWanderingMissionMsg.WanderingItemInfo;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.util.ItemUtil;

import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlayerWanderingMissionHelper extends LogicService {

	/**
	 * Shared instance returned by getDefault, built through the constructor at class load.
	 */
	private static final PlayerWanderingMissionHelper DEFAULT = new PlayerWanderingMissionHelper();

	public static PlayerWanderingMissionHelper getDefault() {
		return DEFAULT;
	}

	private WanderingArtificialProvider wanderingArtificialProvider;

	private PlayerWanderingMissionProvider playerWanderingMissionProvider;

	private Logger logger;

	/**
	 * 构造方法
	 */
	public PlayerWanderingMissionHelper() {
		wanderingArtificialProvider = WanderingArtificialProvider.getDefault();
		playerWanderingMissionProvider = PlayerWanderingMissionProvider.getDefault();
		logger = LoggerFactory.getLogger(getClass());
	}

	/**
	 * Returns the player's record after rebinding it to the given activity. Example: stored actId
	 * 7 and current activity 9 sets actId to 9, empties the buy map and saves it. A stored actId
	 * of 0 is rebound the same way but without the log line. When the ids match, the record is
	 * returned unchanged.
	 */
	private PlayerWanderingMission getPlayerData(IUser user, WanderingArtificial data) {
		PlayerWanderingMission param = playerWanderingMissionProvider.get(user.getId());
		if (param.getActId() != data.getId()) {
			if (param.getActId() != 0) {
				logger.info("reset actId : {}, {}, {}", user.getId(), param.getActId(), data.getId());
			}
			param.setActId(data.getId());
			param.setBuyMap(new HashMap<>());
			playerWanderingMissionProvider.updateDB(param);
		}
		return param;
	}

	/**
	 * Does nothing when there is no current activity or it has not started for this user.
	 */
	public void sendWanderingMsg(IUser user, boolean show) {
		WanderingArtificial data = wanderingArtificialProvider.getCurActivity();
		if (data == null || !data.isStart(user)) {
			return;
		}

		sendWanderingMsg(user, data, show);
	}

	/**
	 * Takes an activity that is already resolved, but the function-open check still applies here.
	 * Each configured item becomes one entry carrying its config values plus the player's buy
	 * count.
	 */
	public void sendWanderingMsg(IUser user, WanderingArtificial data, boolean show) {
		// 检测功能开启
		if (!isFuncOpen(user)) {
			return;
		}

		PlayerWanderingMission playerData = getPlayerData(user, data);

		GetWanderingMissionMsg.Builder builder = GetWanderingMissionMsg.newBuilder();
		for (WanderingItem item : data.getItemList()) {
			WanderingItemInfo.Builder infoBD = WanderingItemInfo.newBuilder();
			infoBD.setDiscount(item.getDiscount());
			infoBD.setId(item.getId());
			infoBD.setName(item.getName());
			infoBD.setRechargeId(item.getRechargeId());
			infoBD.setRewards(item.getRewards());
			infoBD.setNum(item.getPayNum());
			infoBD.setVipExp(item.getVipExp());
			infoBD.setBuyCount(playerData.getBuyNum(item.getId()));
			builder.addInfos(infoBD);
		}

		builder.setIsShow(show);
		// The end time is per user and is sent as epoch milliseconds.
		builder.setEndTime(data.getEndTime(user).getTime());
		CmdUtils.sendCMD(user, new CommandMessage(14457, builder.build().toByteArray()));
	}

	/**
	 * Returns a nonzero short code at the first failed check: activity running, item exists and
	 * the player's VIP exp meets the item's requirement, buy count below the item's pay limit.
	 * Otherwise it returns requestPay's code. No count is recorded here.
	 */
	public short buyGift(IUser user, int priceType, int giftType, int giftId, int couponId) {
		WanderingArtificial data = WanderingArtificialProvider.getDefault().getCurActivity();
		if (data == null || !data.isStart(user)) {
			return 14457;
		}

		WanderingItem item = data.getItem(giftId);
		if (item == null || item.getVipExp() > user.<PlayerInfo> getPlayerInfo().getVipExp()) {
			return 14459;
		}

		// getPlayerData runs before the limit check, so counts left from an earlier activity are
		// cleared first.
		PlayerWanderingMission playerData = getPlayerData(user, data);
		if (playerData.getBuyNum(giftId) >= item.getPayNum()) {
			return 14458;
		}

		return RechargeHelper.getDefault().requestPay(user, priceType, item.getRechargeId(), giftType, giftId, couponId);
	}

	/**
	 * 充值完成，发放礼包奖励
	 * @param user
	 * @param order
	 * @param rewards
	 * @param chLog
	 */
	public void rechargeFinish(IUser user, RechargeOrder order, List<DropItem> rewards, JSONObject chLog) {
		// The activity is looked up by the order's item id, not taken as the current activity.
		WanderingArtificial activity = wanderingArtificialProvider.getActivityByItemId(order.getOtherId());
		if (activity == null) {
			logger.error("not found activity : {}", order.getOtherId());
			return;
		}

		WanderingItem item = activity.getItem(order.getOtherId());
		if (item == null) {
			logger.error("not found item : {}", order.getOtherId());
			return;
		}

		Resource[] resources = item.getResources();

		// Reads the record directly, without getPlayerData, so no activity rebinding happens
		// during delivery.
		PlayerWanderingMission param = playerWanderingMissionProvider.get(user.getId());
		int num = param.getBuyNum(order.getOtherId());
		// When the limit is already reached or the item has no resources, nothing is counted or
		// rewarded, and the finish record, if one exists, is given delivery status 2.
		if (num >= item.getPayNum() || resources == null) {
			// 已达购买上限或没有奖励，标记订单发货状态
			RechargeFinish finish = RechargeProvider.getDefault().getFinish(order.getId());
			if (finish != null) {
				finish.setDeliveryStatus((byte) 2);
				RechargeProvider.getDefault().updateFinishDB(finish);
			}

			return;
		} else {
			param.addBuyNum(item.getId());
			playerWanderingMissionProvider.updateDB(param);
		}

		// Rewards are only appended to the list passed in; they are not granted here.
		rewards.addAll(ItemUtil.toItems(resources));

		RefreshWanderingMsg.Builder builder = RefreshWanderingMsg.newBuilder();
		builder.setId(item.getId());
		// Pre-increment sends the count after this purchase. A stored count of 2 is sent as 3.
		builder.setBuyCount(++num);
		CmdUtils.sendCMD(user, new CommandMessage(14458, builder.build().toByteArray()));
		
		// Tags the caller's recharge log with the activity id and a type value of 3.
		chLog.put("activity_id", activity.getId());
		chLog.put("activity_type", (short) 3);
	}

	@Override
	public int getOpenId() {
		return 510;
	}

	@Override
	public int getSWeight() {
		return 4001601;
	}

	@Override
	public void openTrigger(IUser user) {

	}

	@Override
	public void loginMsg(IUser user) {
		sendWanderingMsg(user, false);
	}
}
