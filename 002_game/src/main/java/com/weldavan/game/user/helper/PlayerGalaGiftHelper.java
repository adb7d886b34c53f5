/*
 * Serves the current gala gift activity to each player: it pushes the gift list with the player's
 * purchase counts, handles purchases, and finishes paid orders. sendMsg builds the full list on
 * login or on demand. buyGift either charges in-game resources and grants rewards at once, or
 * hands real-money gifts to RechargeHelper; completeGift then counts the paid purchase and adds
 * its rewards to the payment's reward list. All paths share the player's PlayerGalaGift record,
 * and an item of type 1 is counted in the daily map while any other type uses the total map. Each
 * count change is saved and then pushed with sendLimitGiftNumMsg.
 */
package com.weldavan.game.user.helper;

import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.data.gala.GalaGiftItem;
import com.weldavan.game.db.data.recharge.RechargeConfig;
import com.weldavan.game.db.data.recharge.RechargeConfigProvider;
import com.weldavan.game.db.user.activity.gala.GalaGiftActivity;
import com.weldavan.game.db.user.activity.gala.GalaGiftActivityProvider;
import com.weldavan.game.db.user.activity.gala.PlayerGalaGift;
import com.weldavan.game.db.user.activity.gala.PlayerGalaGiftProvider;
import com.weldavan.game.db.user.recharge.RechargeFinish;
import com.weldavan.game.db.user.recharge.RechargeOrder;
import com.weldavan.game.db.user.recharge.RechargeProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CGalaGiftMsg;
import com.weldavan.game.server.ServerSwitchManager;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.util.ItemUtil;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlayerGalaGiftHelper extends LogicService {

	/** INSTANCE */
	private static final PlayerGalaGiftHelper DEFAULT = new PlayerGalaGiftHelper();
	
	/**
	 * @return the default
	 */
	public static PlayerGalaGiftHelper getDefault() {
		return DEFAULT;
	}
	
	private GalaGiftActivityProvider limitTimeGiftActivityProvider = GalaGiftActivityProvider.getDefault();
	private PlayerGalaGiftProvider playerGalaGiftProvider = PlayerGalaGiftProvider.getDefault();
	private Logger logger = LoggerFactory.getLogger(getClass());
	
	/**
	 * 发送消息到客户端
	 * @param user
	 */
	public void sendMsg(IUser user) {
		// No current activity, or one not yet started for this user, sends nothing, so the
		// overload below always gets a non-null started activity.
		GalaGiftActivity data = limitTimeGiftActivityProvider.getCurActivity();
		if(data == null || !data.isStart(user)) {
			return;
		}
		
		sendMsg(user, data);
	}
	
	/**
	 * 发送消息到客户端
	 * @param user
	 */
	public void sendMsg(IUser user, GalaGiftActivity data) {
		if (!ServerSwitchManager.getDefault().isOpen(2703)) {
			return;
		}
		if(!isFuncOpen(user)){
			return;
		}
		PlayerGalaGift playerData = playerGalaGiftProvider.get(user.getId());
		// The record stores the id of the activity its counts belong to; when another activity is
		// current, the counts are cleared and saved before building, so old purchases never show.
		if (playerData.getActivityId() != data.getId()) {
			playerData.reset();
			playerData.setActivityId(data.getId());
			playerGalaGiftProvider.updateDB(playerData);
		}
		List<GalaGiftItem> items = data.getItems();
		if (items == null || items.isEmpty()) {
			return;
		}
		S2CGalaGiftMsg.GetGalaGiftMsg.Builder builder = S2CGalaGiftMsg.GetGalaGiftMsg.newBuilder();
		builder.setEndTime(data.getEndTime(user).getTime());

		S2CGalaGiftMsg.GalaGiftInfo.Builder build = null;
		Integer buyNum = null;
		Resource[] resources = null;
		Map<Integer, Integer> numMap = null;
		for (GalaGiftItem item : items) {
			build = S2CGalaGiftMsg.GalaGiftInfo.newBuilder();
			build.setId(item.getId());
			build.setName(item.getName());
			build.setNumber(item.getNumber());
			// The item type chooses the counter map, the same way buyGift and completeGift choose
			// it, so the shown count matches the count the limit is checked against.
			if(1 == item.getType()) {
				numMap =playerData.getDailyGiftMap();
			}else {
				numMap = playerData.getNumMap();
			}
			// A missing key means the gift was never bought and is sent as 0.
			buyNum = numMap.get(item.getId());
			// 已购买数量
			build.setBuyNum(buyNum == null ? 0 : buyNum);
			build.setRechargeId(item.getRechargeId());
			build.setResType(item.getResType());
			build.setPrice(item.getResPrice());
			build.setSort(item.getSort());
			build.setType(item.getType());
			resources = item.getResources();
			if (resources != null) {
				for (Resource resource : resources) {
					build.addRewards(resource.buildResMsg());
				}
			}
			builder.addInfos(build);
		}
		builder.setType(data.getPtype());
		CmdUtils.sendCMD(user, new CommandMessage(14657, builder.build().toByteArray()));
	}
	
	/**
	 * 
	* 功能: 购买礼包
	* @param user
	* @param giftId 礼包ID
	* @param operaType 操作类型
	 * @param couponId 
	* @return short
	 */
	public short buyGift(IUser user, int priceType, int giftType, int giftId, int operaType, int couponId) {
		// Returns 0 on success or a nonzero code to reject; for real-money gifts it returns
		// whatever requestPay returns, and counting waits for completeGift.
		if (!ServerSwitchManager.getDefault().isOpen(2703)) {
			return 10;
		}
		GalaGiftActivity data = limitTimeGiftActivityProvider.getCurActivity();
		if(data == null || data.isEnd(user)) {
			return 14657;
		}
		GalaGiftItem item = data.getItem(giftId);
		if(item == null) {
			return 14658;
		}
		PlayerGalaGift giftData = playerGalaGiftProvider.get(user.getId());
		Map<Integer, Integer> numMap = null;
		if(1 == item.getType()) {
			numMap =giftData.getDailyGiftMap();
		}else {
			numMap = giftData.getNumMap();
		}
		Integer buyNum = numMap.get(item.getId());
		// A limit of 0 means unlimited; for example, with limit 3 a stored count of 3 is rejected,
		// while a count of 2 passes and becomes 3.
		if(item.getNumber() != 0 && buyNum != null && buyNum >= item.getNumber()) {
			return 14659;
		}
		if(item.getResources() == null) {
			return 3;
		}
		// A recharge id of 0 marks a gift bought with in-game resources and settled here; any
		// other id goes through payment.
		if(item.getRechargeId() == 0) {
			// An item with no purchase limit and no resource price is refused with code 1.
			if(item.getNumber() == 0 && item.getResPrice() == 0) {
				return 1;
			}
			short code = 0;
			if (item.getResPrice() > 0) {
				// This only checks that the player can pay; the actual deduction by DropUtil.lost
				// comes after the count is saved and pushed, and a price of 0 skips the check.
				code = DropUtil.checkLost(user, item.getResType(), item.getResPrice());
				if (code != 0) {
					return code;
				}
			}
			if(buyNum == null) {
				buyNum = 1;
			}else {
				buyNum++;
			}
			numMap.put(item.getId(), buyNum);
			if(1 == item.getType()) {
				giftData.setDailyGiftMap(numMap);
			}else {
				giftData.setNumMap(numMap);
			}
			playerGalaGiftProvider.updateDB(giftData);
			// 更新限时礼包数量
			sendLimitGiftNumMsg(user, giftId, buyNum);
			// 扣除资源
			DropUtil.lost(user, item.getResType(), item.getResPrice(), operaType);
			
			DropUtil.give(user, item.getResources(), operaType, (byte) 1);
			return 0;
		} else {
			// No count changes here; the count rises only once payment completes and completeGift
			// runs.
			return RechargeHelper.getDefault().requestPay(user, priceType, item.getRechargeId(), giftType, giftId, couponId);
		}
	}
	
	/**
	 * 支付成功
	 * @param user
	 * @param rewards
	 * @param order
	 * @param chLog
	 */
	public void completeGift(IUser user, List<DropItem> rewards, RechargeOrder order, JSONObject chLog) {
		
		// The order's other id is read as the gift id.
		int giftId = order.getOtherId();
		GalaGiftActivity data = limitTimeGiftActivityProvider.getCurActivity();
		// If the activity has ended or the gift no longer exists when payment arrives, the method
		// only logs, and nothing is counted or merged.
		if(data == null || data.isEnd(user)) {
			logger.info("limittime gift end : {}, {}, {}", user.getId(), giftId, order.getId());
			return;
		}
		GalaGiftItem item = data.getItem(giftId);
		if(item == null) {
			logger.info("limittime gift not found : {}, {}, {}", user.getId(), giftId, order.getId());
			return;
		}
		PlayerGalaGift giftData = playerGalaGiftProvider.get(user.getId());
		Map<Integer, Integer> numMap = null;
		if(1 == item.getType()) {
			numMap =giftData.getDailyGiftMap();
		}else {
			numMap = giftData.getNumMap();
		}
		Integer buyNum = numMap.get(item.getId());
		// Only a positive limit is enforced here; an over-limit paid order merges no rewards, and
		// its finish record, if one is found, is marked with delivery status 2.
		if(item.getNumber() > 0 && buyNum != null && buyNum >= item.getNumber()) {
			logger.info("limittime gift num limit : {}, {}, {}, {}, {}", user.getId(), giftId, order.getId(), item.getNumber(),buyNum);
			RechargeFinish finish = RechargeProvider.getDefault().getFinish(order.getId());
			if (finish != null) {
				finish.setDeliveryStatus((byte) 2);
				RechargeProvider.getDefault().updateFinishDB(finish);
			}
			return;
		}
		if(item.getResources() == null) {
			logger.info("limittime gift not found rewards : {}, {}, {}", user.getId(), giftId, order.getId());
			return;
		}
		// Rewards are not granted directly; the item resources are merged into the caller's
		// rewards list.
		ItemUtil.mergeResToItem(rewards, item.getResources());
		if(buyNum == null) {
			buyNum = 1;
		}else {
			buyNum++;
		}
		numMap.put(item.getId(), buyNum);
		if(1 == item.getType()) {
			giftData.setDailyGiftMap(numMap);
		}else {
			giftData.setNumMap(numMap);
		}
		playerGalaGiftProvider.updateDB(giftData);
		// 更新限时礼包数量
		sendLimitGiftNumMsg(user, giftId, buyNum);
		// Tags the caller's log object with the activity id and type 26.
		chLog.put("activity_id", data.getId());
		chLog.put("activity_type", (short) 26);
	}
	
	/**
	 * 
	* 功能: 发送限时礼包数量
	* @param user
	* @param giftId
	* @param number
	 */
	private void sendLimitGiftNumMsg(IUser user, int giftId, int number) {
		// Pushes only one gift's new count, so the client can update a single entry without a full
		// list.
		S2CGalaGiftMsg.UpdateGalaGiftMsg.Builder builder = S2CGalaGiftMsg.UpdateGalaGiftMsg.newBuilder();
		builder.setId(giftId);
		builder.setBuyNum(number);
		CmdUtils.sendCMD(user, new CommandMessage(14658, builder.build().toByteArray()));
	}
	
	/**
	 * 
	* 功能: 通过礼包ID拿充值配置
	* @param giftId
	* @return RechargeConfig
	 */
	public RechargeConfig getRechargeConfigByGift(int giftId) {
		// Unlike buyGift, this does not check whether the activity has ended; it returns null when
		// there is no current activity or no such gift.
		GalaGiftActivity data = limitTimeGiftActivityProvider.getCurActivity();
		if(data == null) {
			return null;
		}
		GalaGiftItem item = data.getItem(giftId);
		if(item == null) {
			return null;
		}
		return RechargeConfigProvider.getDefault().get(item.getRechargeId());
	}
	
	@Override
	public int getOpenId() {
		return 521;
	}

	@Override
	public int getSWeight() {
		return 4002705;
	}
    
    @Override
	public void openTrigger(IUser user) {
		
	}

	@Override
	public void loginMsg(IUser user) {
		// On login, the full list goes through the activity-start check in sendMsg(IUser).
		sendMsg(user);
	}
}
