/*
 * Runs a timed group-purchase gift for each player. triggerXiaoYaoGift starts the gift's countdown
 * once a stage reaches the activity-center condition. rechargeFinish adds the configured rewards
 * for a paid order, and updateState counts that payment. loginMsg re-sends the gift to the player
 * while it is still running. All of them read and persist the same per-player PlayerXiaoYaoGift
 * record, where state 0 means purchases are still counted and state 2 is set when the purchase
 * limit is reached. Client updates all go out as command 14384.
 */
package com.weldavan.game.user.helper;

import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.data.activity.ActivityCenterConfig;
import com.weldavan.game.db.data.activity.ActivityCenterConfigProvider;
import com.weldavan.game.db.data.gift.XiaoYaoGiftConfig;
import com.weldavan.game.db.data.gift.XiaoYaoGiftConfigProvider;
import com.weldavan.game.db.user.gift.PlayerXiaoYaoGift;
import com.weldavan.game.db.user.gift.PlayerXiaoYaoGiftProvider;
import com.weldavan.game.db.user.recharge.RechargeFinish;
import com.weldavan.game.db.user.recharge.RechargeOrder;
import com.weldavan.game.db.user.recharge.RechargeProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CPrivilegeMsg.GetXiaoYaoGiftMsg;
import com.weldavan.game.protobuf.s2c.S2CPrivilegeMsg.GetXiaoYaoGiftMsg.Builder;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.util.TimeUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 逍遥团购礼包
 * 
 * 
 */
public class PlayerXiaoYaoGiftHelper extends LogicService {

	/**
	 * Single shared instance, so the provider fields below are shared by every caller of
	 * getDefault.
	 */
	private static final PlayerXiaoYaoGiftHelper DEFAULT = new PlayerXiaoYaoGiftHelper();
	/**
	 * 玩家团购持久对象提供者
	 */
	private PlayerXiaoYaoGiftProvider playerXiaoYaoGiftProvider = PlayerXiaoYaoGiftProvider.getDefault();
	/**
	 * 逍遥团购礼包配置提供者
	 */
	private XiaoYaoGiftConfigProvider xiaoYaoGiftConfigProvider = XiaoYaoGiftConfigProvider.getDefault();
	/**
	 * 活动中心配置
	 */
	private ActivityCenterConfigProvider activityCenterConfigProvider = ActivityCenterConfigProvider.getDefault();

	/**
	 * @return 逍遥团购礼包助手
	 */
	public static PlayerXiaoYaoGiftHelper getDefault() {
		return DEFAULT;
	}

	/**
	 * 发送礼包信息
	 * 
	 * 
	 * @param user
	 * @param playerXiaoYaoGift
	 * @param isEject
	 */
	private void sendGiftMsg(IUser user, PlayerXiaoYaoGift playerXiaoYaoGift, boolean isEject) {
		// Expects a non-null end time: triggerXiaoYaoGift sets it before calling, and loginMsg
		// returns early when it is null.
		Builder builder = GetXiaoYaoGiftMsg.newBuilder();
		builder.setEndTime(playerXiaoYaoGift.getEndTime().getTime());
		builder.setId(playerXiaoYaoGift.getId());
		builder.setState(playerXiaoYaoGift.getState());
		builder.setPayNum(playerXiaoYaoGift.getPayNum());
		builder.setEjectBool(isEject);
		CmdUtils.sendCMD(user, new CommandMessage(14384, builder.build().toByteArray()));
	}

	/**
	 * 充值列表返回奖励
	 * 
	 * 
	 * @param user
	 * @param order
	 * @param list
	 * @param chLog
	 */
	public void rechargeFinish(IUser user, RechargeOrder order, List<DropItem> list, JSONObject chLog) {
		// The gift config is chosen by the order's otherId, and updateState looks it up again by
		// the same key.
		XiaoYaoGiftConfig config = xiaoYaoGiftConfigProvider.get(order.getOtherId());
		if (config == null || config.getResouce() == null) {
			// 数据不存在满足
			return;
		}

		// 奖励处理
		for (Resource resource : config.getResouce()) {
			// Rewards are appended to the caller's list before any player-state check, so they are
			// granted even if updateState then returns early.
			DropItem dropItem = new DropItem(resource.type, resource.id, resource.number);
			list.add(dropItem);
		}
		// 状态修改
		updateState(user, order, chLog);
	}

	/**
	 * 领取状态修改
	 * 
	 * 
	 * @param user
	 * @param order
	 * @param chLog
	 */
	private void updateState(IUser user, RechargeOrder order, JSONObject chLog) {
		XiaoYaoGiftConfig config = xiaoYaoGiftConfigProvider.get(order.getOtherId());
		if (config == null) {
			// 数据不存在满足
			return;
		}
		PlayerXiaoYaoGift playerXiaoYaoGift = playerXiaoYaoGiftProvider.get(user.getId());
		// With no player record, the payment is not counted and no message or log field is
		// written.
		if (playerXiaoYaoGift == null) {
			return;
		} else if (playerXiaoYaoGift.getState() != 0) {
			// For a gift whose state is already nonzero, the order's finish record gets delivery
			// status 2 and the count is left unchanged.
			RechargeFinish finish = RechargeProvider.getDefault().getFinish(order.getId());
			if (finish != null) {
				finish.setDeliveryStatus((byte) 2);
				RechargeProvider.getDefault().updateFinishDB(finish);
			}
			// 领取完礼包 不处理
			return;
		}
		playerXiaoYaoGift.setPayNum(playerXiaoYaoGift.getPayNum() + 1);
		// Example: with limitNum 3 and payNum 2 before this payment, payNum becomes 3, and 3 >= 3
		// sets state 2. Later payments then take the early-return branch above.
		if (playerXiaoYaoGift.getPayNum() >= config.getLimitNum()) {
			playerXiaoYaoGift.setState(2);
		}
		playerXiaoYaoGiftProvider.updateDB(playerXiaoYaoGift);

		Builder builder = GetXiaoYaoGiftMsg.newBuilder();
		// Unlike sendGiftMsg, this copy tolerates a null end time by sending the current time.
		if (playerXiaoYaoGift.getEndTime()!=null) {
			builder.setEndTime(playerXiaoYaoGift.getEndTime().getTime());
		} else {
			builder.setEndTime(new Date().getTime());
		}
		builder.setId(playerXiaoYaoGift.getId());
		builder.setState(playerXiaoYaoGift.getState());
		builder.setPayNum(playerXiaoYaoGift.getPayNum());
		builder.setEjectBool(false);
		CmdUtils.sendCMD(user, new CommandMessage(14384, builder.build().toByteArray()));
		// The config id is only logged when the payment was actually counted.
		chLog.put("ext_other", config.getId());
	}

	/**
	 * 触发礼包弹出通知
	 * 
	 * 
	 * @param user
	 * @param stageId
	 */
	public void triggerXiaoYaoGift(IUser user, int stageId) {
		try {
			PlayerXiaoYaoGift playerXiaoYaoGift = playerXiaoYaoGiftProvider.get(user.getId());
			if (playerXiaoYaoGift == null) {
				// 未开放
				return;
			}
			if (playerXiaoYaoGift.getEndTime() != null) {
				// 已弹出过
				return;
			}
			// Activity-center entry 4 holds the required stage. For example, a condition of 30
			// with stageId 29 returns without starting the gift.
			ActivityCenterConfig aconfig = this.activityCenterConfigProvider.get(4);
			if (aconfig == null || aconfig.getCondition() > stageId) {
				// 关卡未达到
				return;
			}
			// Config 1 is always used here, and its time value is a duration in seconds.
			XiaoYaoGiftConfig config = this.xiaoYaoGiftConfigProvider.get(1);
			if (config == null || config.getTime() <= 0) {
				return;
			}
			// 设置到期时间
			playerXiaoYaoGift.setEndTime(TimeUtil.getNextDate(new Date(), Calendar.SECOND, config.getTime()));
			playerXiaoYaoGiftProvider.updateDB(playerXiaoYaoGift);
			sendGiftMsg(user, playerXiaoYaoGift, true);
		} catch (Throwable e) {
			// Any failure is printed and swallowed, so the caller's stage processing goes on.
			e.printStackTrace();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.weldavan.game.user.service.LogicService#getOpenId()
	 */
	@Override
	public int getOpenId() {

		return 0;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.weldavan.game.user.service.LogicService#getSWeight()
	 */
	@Override
	public int getSWeight() {

		return 4000301;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.weldavan.game.user.service.LogicService#openTrigger(com.weldavan.game
	 * .obj.user.IUser)
	 */
	@Override
	public void openTrigger(IUser user) {

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.weldavan.game.user.service.LogicService#loginMsg(com.weldavan.game.
	 * obj.user.IUser)
	 */
	@Override
	public void loginMsg(IUser user) {
		PlayerXiaoYaoGift playerXiaoYaoGift = playerXiaoYaoGiftProvider.get(user.getId());
		if (playerXiaoYaoGift == null) {
			return;
		}
		if (playerXiaoYaoGift.getEndTime() == null) {
			return;
		}
		// The gift is re-sent only while it is unsold-out and not expired, with the eject flag
		// false, unlike the true sent by the trigger.
		if (playerXiaoYaoGift.getState() != 2
				&& playerXiaoYaoGift.getEndTime().getTime() > System.currentTimeMillis()) {
			sendGiftMsg(user, playerXiaoYaoGift, false);
		}
	}

}
