/*
 * Runs a timed theme-recruit gift shop: it shows the current activity's gifts with per-player
 * purchase counts, sells gifts either for in-game resources or through a paid recharge order, and
 * broadcasts when the activity closes. Purchase counts live in the player record, split into a
 * daily map for gifts of type 1 and a regular map for all others, and every read and write picks
 * the map the same way. notifyActivityInfo binds the record to the current activity id and resets
 * counts left from an earlier one. buyGift handles resource sales directly and hands paid gifts to
 * RechargeHelper, and completeGift applies a paid gift once its order is paid.
 */
package com.weldavan.game.user.helper;

import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.data.recharge.RechargeConfig;
import com.weldavan.game.db.data.recharge.RechargeConfigProvider;
import com.weldavan.game.db.user.activity.themerecruit.PlayerThemeRecruit;
import com.weldavan.game.db.user.activity.themerecruit.PlayerThemeRecruitProvider;
import com.weldavan.game.db.user.activity.themerecruit.ThemeRecruitActivity;
import com.weldavan.game.db.user.activity.themerecruit.ThemeRecruitActivityProvider;
import com.weldavan.game.db.user.activity.themerecruit.ThemeRecruitGift;
import com.weldavan.game.db.user.recharge.RechargeFinish;
import com.weldavan.game.db.user.recharge.RechargeOrder;
import com.weldavan.game.db.user.recharge.RechargeProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CThemeRecruitActivityMsg;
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

/**
 * 
 * 限时主题招募模块逻辑
 * 
 *
 */
public class PlayerThemeRecruitHelper extends LogicService {

	/** 单例对象 */
	private static final PlayerThemeRecruitHelper DEFAULT = new PlayerThemeRecruitHelper();
	private Logger logger = LoggerFactory.getLogger(PlayerRecruitHelper.class);

	public static PlayerThemeRecruitHelper getDefault() {
		return DEFAULT;
	}

	// 限时招募数据表提供类
	private ThemeRecruitActivityProvider limitTimeRecruitThemeProvider = ThemeRecruitActivityProvider.getDefault();
	private PlayerThemeRecruitProvider playerLimitTimeRecruitThemeProvider = PlayerThemeRecruitProvider.getDefault();

	@Override
	public int getOpenId() {
		return 0;
	}

	@Override
	public int getSWeight() {
		return 4002102;
	}

	@Override
	public void openTrigger(IUser user) {
	}

	@Override
	public void loginMsg(IUser user) {
		// The gift list is pushed on login only when server switch 2606 is open.
		if(ServerSwitchManager.getDefault().isOpen(2606)) {
			getLimitGiftMsg(user);
		}
		
	}

	// 购买礼包
	public short buyGift(
			IUser user,
			int priceType,
			int giftType,
			int giftId,
			int operaType,
			int couponId) {
		
		// Result codes: 41 no running activity for this user, 14553 unknown gift, 14554 purchase
		// limit reached, 3 gift has no resources, 1 gift has neither a limit nor a resource price;
		// otherwise the cost check's code or the recharge request's code.
		ThemeRecruitActivity data = limitTimeRecruitThemeProvider.getCurActivity();
		if(data == null || !data.isStart(user)) return 41;
		ThemeRecruitGift item = data.getItem(giftId);
		if(item == null) {
			return 14553;
		}
		PlayerThemeRecruit playerData = playerLimitTimeRecruitThemeProvider.get(user.getId());
		Map<Integer, Integer> giftMap = null;
		if(1 == item.getType()) {
			giftMap = playerData.getDailyGiftMap();
		}else {
			giftMap = playerData.getGiftMap();
		}
		
		Integer buyNum = giftMap.get(item.getId());
		// A limit of 0 means unlimited. Example: with limit 3 and 3 bought the purchase is
		// rejected; with none bought yet, buyNum is null and the purchase records 1.
		if(item.getNumber() != 0 && buyNum != null && buyNum >= item.getNumber()) {
			// 已达限购上限
			return 14554;
		}
		if(item.getResources() == null) {
			return 3;
		}
		// A recharge id of 0 means the gift is bought with in-game resources instead of a paid
		// order.
		if(item.getRechargeId() == 0) {
			// 限购商品还没配置 不能出售
			if(item.getNumber() == 0 && item.getResPrice() == 0) {
				return 1;
			}
			// A non-positive price skips the cost check, so a free gift always passes it.
			short code = item.getResPrice() <= 0 ? (short) 0 : DropUtil.checkLost(user, item.getResType(), item.getResPrice());
			if(code != 0) return code;
			// 成功后变成更新购买礼包数量
			buyNum = buyNum == null ? 1 : buyNum+1;
			giftMap.put(item.getId(), buyNum);

			if(1 == item.getType()) {
				playerData.setDailyGiftMap(giftMap);
			}else {
				playerData.setGiftMap(giftMap);
			}
			// The count is stored, persisted and sent to the client before the cost is deducted
			// and the rewards are given.
			playerLimitTimeRecruitThemeProvider.updateDB(playerData);
			updateGiftInfo(user, giftId, buyNum);
			// 消耗道具资源
			DropUtil.lost(user, item.getResType(), item.getResPrice(), operaType);
			// 给对应道具资源
			DropUtil.give(user, item.getResources(), operaType, (byte)1);
			return 0;
		}
		
		// For paid gifts the count is not touched here; completeGift raises it once the order is
		// paid.
		return RechargeHelper.getDefault().requestPay(user, priceType, item.getRechargeId(), giftType, giftId, couponId);
	}
	
	
	// 礼包购买完成
	public void completeGift(IUser user, List<DropItem> rewards, RechargeOrder order, JSONObject chLog) {
		// The order's other id carries the gift id. Every early exit only logs and returns,
		// leaving rewards unchanged.
		int giftId = order.getOtherId();
		ThemeRecruitActivity data = limitTimeRecruitThemeProvider.getCurActivity();
		if(data == null || data.isEnd(user)) {
			logger.info("limit recruit gift end : {}, {}, {}", user.getId(), giftId, order.getId());
			return;
		}
		ThemeRecruitGift item = data.getItem(giftId);
		if(item == null) {
			logger.info("limit recruit gift not found : {}, {}, {}", user.getId(), giftId, order.getId());
			return;
		}
		PlayerThemeRecruit playerData = playerLimitTimeRecruitThemeProvider.get(user.getId());
		Map<Integer, Integer> giftMap = null;
		if(1 == item.getType()) {
			giftMap = playerData.getDailyGiftMap();
		}else {
			giftMap = playerData.getGiftMap();
		}
		Integer buyNum = giftMap.get(item.getId());
		// 达到限购数量则不允许购买
		if(item.getNumber() > 0 && buyNum != null && buyNum >= item.getNumber()) {

			logger.info("limit recruit gift num limit : {}, {}, {}, {}, {}", user.getId(), giftId, order.getId(), item.getNumber(), buyNum);
			
			RechargeFinish finish = RechargeProvider.getDefault().getFinish(order.getId());
			if(finish != null) {
				finish.setDeliveryStatus((byte) 2);
				RechargeProvider.getDefault().updateFinishDB(finish);
			}
			return;
		}
		if(item.getResources() == null) {
			logger.info("limit recruit gift not found rewards : {}, {}, {}", user.getId(), giftId, order.getId());
			return;
		}
		// 合并道具
		ItemUtil.mergeResToItem(rewards, item.getResources());
		
		// 成功后变成更新购买礼包数量
		buyNum = buyNum == null ? 1 : buyNum+1;
		giftMap.put(item.getId(), buyNum);
		
		if(1 == item.getType()) {
			playerData.setDailyGiftMap(giftMap);
		}else {
			playerData.setGiftMap(giftMap);
		}
		playerLimitTimeRecruitThemeProvider.updateDB(playerData);
		
		updateGiftInfo(user, giftId, buyNum);
		
		// Tags the recharge log with the activity id and activity type 13.
		chLog.put("activity_id", data.getId());
		chLog.put("activity_type", (short) 13);
	}
	
	// 获取充值配置
	public RechargeConfig getRechargeConfig(int giftId) {
		// Returns null when there is no current activity or the gift id is not part of it.
		ThemeRecruitActivity data = ThemeRecruitActivityProvider.getDefault().getCurActivity();
		if(data != null) {
			ThemeRecruitGift item = data.getItem(giftId);
			if(item != null) {
				return RechargeConfigProvider.getDefault().get(item.getRechargeId());
			}
		}
		return null;
	}

	
	// 推送礼包信息
	public void getLimitGiftMsg(IUser user) {
		ThemeRecruitActivity data = limitTimeRecruitThemeProvider.getCurActivity();
		if(data != null && data.isStart(user)) {
			notifyActivityInfo(user, data);
		}
	}
	
	// 通知活动关闭
	public void notifyActivityOff() {
		// Every online user gets the same empty close message, which is serialized once.
		List<IUser> list = UserHelper.getDefault().getOnlines();
		if(list == null || list.isEmpty()) return;
		byte[] bytes = S2CThemeRecruitActivityMsg.ThemeRecruitActivityOff.newBuilder().build().toByteArray();
		for(IUser user : list) {
			CmdUtils.sendCMD(user, (short) 14554, bytes);
		}
	}
	
	// 通知活动信息
	public void notifyActivityInfo(IUser user, ThemeRecruitActivity data) {
		PlayerThemeRecruit giftData = playerLimitTimeRecruitThemeProvider.get(user.getId());
		// A stored id of 0 means no earlier activity, so only the id is set; any other differing
		// id first resets the record.
		if(giftData.getActivityId() != data.getId()) {
			if(giftData.getActivityId() > 0) {
				giftData.reset();
			}
			giftData.setActivityId(data.getId());
			playerLimitTimeRecruitThemeProvider.updateDB(giftData);
		}
		
		S2CThemeRecruitActivityMsg.ThemeRecruitActivity.Builder builder = S2CThemeRecruitActivityMsg.ThemeRecruitActivity.newBuilder();
		builder.setRoleId(data.getRoleId());
		// The end time is sent as epoch milliseconds, computed for this user.
		builder.setEndTime(data.getEndTime(user).getTime());
		
		S2CThemeRecruitActivityMsg.ThemeRecruitGiftInfo.Builder bl;
		Integer buyNum = null;
		Resource[] resources = null;
		Map<Integer, Integer> giftMap = null;
		Map<Integer, ThemeRecruitGift> itemMap = data.getItemMap();
		if(itemMap != null && !itemMap.isEmpty()) {
			for(ThemeRecruitGift item : itemMap.values()) {
				bl = S2CThemeRecruitActivityMsg.ThemeRecruitGiftInfo.newBuilder();
				bl.setId(item.getId());
				bl.setName(item.getName());
				bl.setNumber(item.getNumber());
				
				if(1 == item.getType()) {
					giftMap = giftData.getDailyGiftMap();
				}else {
					giftMap = giftData.getGiftMap();
				}
				// Gifts never bought report a count of 0 rather than null.
				buyNum = giftMap.get(item.getId());
				bl.setBuyNum(buyNum == null ? 0 : buyNum);
				bl.setRechargeId(item.getRechargeId());
				bl.setResType(item.getResType());
				bl.setPrice(item.getResPrice());
				bl.setSort(item.getSort());
				bl.setType(item.getType());
				
				resources = item.getResources();
				if(resources != null) {
					for(Resource resource : resources) {
						bl.addRewards(resource.buildResMsg());
					}
				}
				
				builder.addInfos(bl);
			}
		}
		
		CmdUtils.sendCMD(user, (short) 14552, builder.build().toByteArray());
	}
	
	// 通知礼包已购买数量变化
	private void updateGiftInfo(IUser user, int giftId, int number) {
		// Sends only the gift id and its new purchase count.
		S2CThemeRecruitActivityMsg.ThemeRecruitGiftUpdate.Builder builder = S2CThemeRecruitActivityMsg.ThemeRecruitGiftUpdate.newBuilder();
		builder.setId(giftId);
		builder.setBuyNum(number);
		CmdUtils.sendCMD(user, new CommandMessage(14553, builder.build().toByteArray()));
	}


}
