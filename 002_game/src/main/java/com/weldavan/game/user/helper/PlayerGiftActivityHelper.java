/*
 * Runs the gift-pack activity, whose activity type is 8. It sends the configured gifts together
 * with the player's bought counts, and it clears those counts when the activity starts and again
 * on each new day. When the activity is removed, it tells all online users. Bought counts are
 * stored in the player's PlayerActivity item as a ValueIntIntItem keyed by gift id.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.db.user.activity.IActivityAction;
import com.weldavan.game.db.user.activity.PlayerActivity;
import com.weldavan.game.db.user.activity.PlayerActivityDBQueue;
import com.weldavan.game.db.user.activity.PlayerActivityDaoImpl;
import com.weldavan.game.db.user.activity.PlayerActivityProvider;
import com.weldavan.game.db.user.activity.gift.GiftActivity;
import com.weldavan.game.db.user.activity.gift.GiftActivityProvider;
import com.weldavan.game.db.user.activity.gift.GiftItemDetail;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.obj.keyvalue.ValueIntIntItem;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CExchangeActivityMsg;
import com.weldavan.game.protobuf.s2c.S2CGeneralMsg;
import com.weldavan.game.user.set.PlayerActivitytSet;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.util.TimeUtil;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 礼包活动
 */
public class PlayerGiftActivityHelper extends IActivityAction {

	private static final PlayerGiftActivityHelper DEFAULT = new PlayerGiftActivityHelper();

	public static PlayerGiftActivityHelper getDefault() {
		return DEFAULT;
	}

	private GiftActivityProvider activityProvider = GiftActivityProvider.getDefault();

	private PlayerActivityProvider provider = PlayerActivityProvider.getDefault();

	private Logger logger = LoggerFactory.getLogger(this.getClass());

	public void sendAllMsg(IUser user) {
		// With no current activity configured, nothing is sent.
		GiftActivity activityConfig = activityProvider.getActivity();
		if (activityConfig == null) {
			return;
		}
		S2CExchangeActivityMsg.GetGiftActivityMsg.Builder allMsg = S2CExchangeActivityMsg.GetGiftActivityMsg.newBuilder();
		S2CExchangeActivityMsg.GiftActivityInfo.Builder builder = S2CExchangeActivityMsg.GiftActivityInfo.newBuilder();
		// 取玩家信息
		PlayerActivitytSet set = provider.get(user.getId());
		// The record is null for a player who has none stored; toBuilderItem then reports 0
		// bought.
		PlayerActivity playerActivity = set.get(getActType());
		// 发送结束时间
		builder.setEndTime(activityConfig.getEndTime(user).getTime());
		// 发送道具信息
		for (GiftItemDetail detail : activityConfig.getItemsMap().values()) {
			builder.addItemInfos(toBuilderItem(playerActivity, detail));
		}

		allMsg.addInfos(builder);

		if (allMsg.getInfosCount() > 0) {
			// 发送活动信息
			CmdUtils.sendCMD(user, new CommandMessage(14481, allMsg.build().toByteArray()));
		}
	}

	public S2CExchangeActivityMsg.GiftRewardItem.Builder toBuilderItem(PlayerActivity playerActivity, GiftItemDetail detail) {
		S2CExchangeActivityMsg.GiftRewardItem.Builder itemMsg = S2CExchangeActivityMsg.GiftRewardItem.newBuilder();
		itemMsg.setId(detail.getId());
		itemMsg.setAmount(detail.getPrice());
		itemMsg.setLimitNum(detail.getLimitNum());
		itemMsg.setId(detail.getId());
		// A payType of 0 is sent as the price type; otherwise the gift's resource type is sent.
		if (detail.getPayType() == 0) {
			itemMsg.setPriceType(detail.getPayType());
		} else {
			itemMsg.setPriceType(detail.getResType());
		}
		itemMsg.setRechargeId(detail.getRechargeId());
		// 已购买数量
		if (playerActivity == null) {
			itemMsg.setBuyNum(0);
		} else {
			ValueIntIntItem itemMap = (ValueIntIntItem) playerActivity.getItem();
			// The count is read from the player's stored map by gift id.
			itemMsg.setBuyNum(itemMap.getNumber(detail.getId()));
		}
		// A null description is sent as an empty string, because protobuf string setters reject
		// null.
		itemMsg.setDesc(detail.getDesc() == null ? "" : detail.getDesc());
		// Each reward Resource is copied into a RewardItem with its type, id and number.
		for (Resource res : detail.getReward()) {
			S2CGeneralMsg.RewardItem.Builder bl = S2CGeneralMsg.RewardItem.newBuilder();
			bl.setType(res.type);
			bl.setItemId(res.id);
			bl.setNumber(res.number);
			itemMsg.addReward(bl);
		}
		return itemMsg;
	}

	@Override
	public Object checkNew() {
		return activityProvider.checkNew();
	}

	@Override
	public Object checkTimeOut() {
		return activityProvider.checkTimeOut();
	}

	@Override
	public int getOpenId() {
		return 0;
	}

	@Override
	public int getSWeight() {
		return 4001803;
	}

	@Override
	public void openTrigger(IUser user) {

	}

	@Override
	public void loginMsg(IUser user) {
		sendAllMsg(user);
	}

	@Override
	public void timeOutAction(Object obj) {
		logger.info("GiftActivity time out action!");
	}

	@Override
	public void timeStartAction(Object obj) {
		// Clears the counts of every stored record of this type that has a reset time and a
		// non-empty map, then stamps the reset time and queues a DB update. The queue is flushed
		// before resetSimpleList runs. Exceptions are printed, and the online push still runs
		// after them.
		logger.info("GiftActivity time start action!");
		try {
			Set<Integer> playerSet = new HashSet<>();
			for (PlayerActivity activity : PlayerActivityProvider.getDefault().getList(getActType())) {
				// Records without a reset time are left untouched.
				if (activity.getResetTime() == null) {
					continue;
				}
				ValueIntIntItem item = (ValueIntIntItem) activity.getItem();
				if (item.getMap().isEmpty()) {
					continue;
				}
				item.getMap().clear();
				activity.setResetTime(new Date());
				PlayerActivityProvider.getDefault().updateDB(activity);
				playerSet.add(activity.getPlayerId());
			}
			PlayerActivityDBQueue.getDefault().flush();
			PlayerActivityDaoImpl.getDefault().resetSimpleList(this.getActType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendOnlineMsg();
	}

	@Override
	public void notifyDelete() {
		List<IUser> onlines = UserHelper.getDefault().getOnlines();
		if (onlines.isEmpty()) {
			return;
		}
		// The empty delete message is built once and the same CommandMessage is sent to every
		// online user.
		S2CExchangeActivityMsg.GiftActivityDeleteMag.Builder builder = S2CExchangeActivityMsg.GiftActivityDeleteMag.newBuilder();
		CommandMessage message = new CommandMessage(14483, builder.build().toByteArray());
		for (IUser user : onlines) {
			CmdUtils.sendCMD(user, message);
		}
	}

	@Override
	public short getActType() {
		return 8;
	}

	/**
	 * 跨天重置
	 *
	 */
	@Override
	public void dailyAction(IUser user, long now) {
		// Skips when there is no activity, no record, no reset time, or a day count between now
		// and the reset time of zero or less.
		GiftActivity config = activityProvider.getActivity();
		if (config == null) {
			return;
		}
		PlayerActivitytSet set = PlayerActivityProvider.getDefault().get(user.getId());
		PlayerActivity activity = set.get(getActType());
		if (activity == null) {
			return;
		}
		if (activity.getResetTime() == null || TimeUtil.betweenDay4Clock(new Date(now), activity.getResetTime()) <= 0) {
			return;
		}
		ValueIntIntItem item = (ValueIntIntItem) activity.getItem();
		// Clearing the map resets every gift's bought count to 0. The reset time is then stamped
		// to now, as the reference for the next day check.
		item.getMap().clear();
		activity.setResetTime(new Date(now));
		PlayerActivityProvider.getDefault().updateDB(activity);
		sendAllMsg(user);
	}

}
