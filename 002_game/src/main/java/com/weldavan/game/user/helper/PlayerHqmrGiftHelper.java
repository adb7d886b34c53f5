/*
 * Runs a gift-shop activity. It sends the item list with each player's purchase counts, and resets
 * every player's records when the activity starts. It tells online players when the activity is
 * deleted. Daily it drops purchase records whose daily or weekly limit window has passed. Activity
 * config comes from activityProvider and per-player state from playerProvider. Purchases are not
 * made here; they are only read as draw details. The start reset works in order: cached records
 * are reset and queued, the queue is flushed, then stored records not found in the cache are
 * reset.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.db.user.activity.IActivityAction;
import com.weldavan.game.db.user.activity.hqmr.gift.HqmrGiftActivity;
import com.weldavan.game.db.user.activity.hqmr.gift.HqmrGiftActivityProvider;
import com.weldavan.game.db.user.activity.hqmr.gift.HqmrGiftItemDetail;
import com.weldavan.game.db.user.activity.hqmr.gift.PlayerHqmrGiftActivity;
import com.weldavan.game.db.user.activity.hqmr.gift.PlayerHqmrGiftActivityDBQueue;
import com.weldavan.game.db.user.activity.hqmr.gift.PlayerHqmrGiftActivityDaoImpl;
import com.weldavan.game.db.user.activity.hqmr.gift.PlayerHqmrGiftActivityProvider;
import com.weldavan.game.db.user.activity.hqmr.gift.PlayerHqmrGiftDrawDetail;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CGeneralMsg;
import com.weldavan.game.protobuf.s2c.S2CHqmrGiftActivityMsg;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.util.TimeUtil;

import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlayerHqmrGiftHelper extends IActivityAction {

	private final static PlayerHqmrGiftHelper DEFAULT = new PlayerHqmrGiftHelper();
	
	public static PlayerHqmrGiftHelper getDefault() {
		return DEFAULT;
	}
	
	/**
	 * Source of the current activity config; null means no activity is running.
	 */
	private HqmrGiftActivityProvider activityProvider = HqmrGiftActivityProvider.getDefault();
	
	/**
	 * Per-player purchase state, both cached and stored.
	 */
	private PlayerHqmrGiftActivityProvider playerProvider = PlayerHqmrGiftActivityProvider.getDefault();
	
	private Logger logger = LoggerFactory.getLogger(getClass());
	
	/**
	 * send all msg
	 * @param user
	 */
	public void sendAllMsg(final IUser user) {
		// With no running activity nothing is sent.
		HqmrGiftActivity activityConfig = activityProvider.getActivity();
		if(activityConfig == null) {
			return;
		}
		
		S2CHqmrGiftActivityMsg.GetHqmrGiftActivityMsg.Builder allMsg = S2CHqmrGiftActivityMsg.GetHqmrGiftActivityMsg.newBuilder();
		S2CHqmrGiftActivityMsg.HqmrGiftActivityInfo.Builder builder = S2CHqmrGiftActivityMsg.HqmrGiftActivityInfo.newBuilder();
		// playerActivity may be null; toBuilderItem then reports zero purchases for every item.
		PlayerHqmrGiftActivity playerActivity = playerProvider.get(user.getId());
		
		builder.setEndTime(activityConfig.getEndTime(user).getTime());
		for (HqmrGiftItemDetail itemDetail : activityConfig.getItemsMap().values()) {
			builder.addItemInfos(toBuilderItem(playerActivity, itemDetail));
		}
		allMsg.addInfos(builder);
		if (allMsg.getInfosCount() > 0) {
			CmdUtils.sendCMD(user, new CommandMessage(14713, allMsg.build().toByteArray()));
		}
	}
	
	/**
	 * build builder
	 * @param playerActivity
	 * @param itemDetail
	 * @return
	 */
	public S2CHqmrGiftActivityMsg.HqmrGiftRewardItem.Builder toBuilderItem(PlayerHqmrGiftActivity playerActivity, HqmrGiftItemDetail itemDetail) {
		// The price type is sent as 0 when payType is 0 and as the resource type otherwise. The
		// bought count comes from the player's draw detail, or 0 when there is none. A null
		// description is sent as an empty string.
		S2CHqmrGiftActivityMsg.HqmrGiftRewardItem.Builder itemMsg = S2CHqmrGiftActivityMsg.HqmrGiftRewardItem.newBuilder();
		itemMsg.setId(itemDetail.getId());
		itemMsg.setAmount(itemDetail.getPrice());
		itemMsg.setLimitNum(itemDetail.getLimitNum());
		itemMsg.setId(itemDetail.getId());
		if(itemDetail.getPayType() == 0) {
			itemMsg.setPriceType(itemDetail.getPayType());
		}else {
			itemMsg.setPriceType(itemDetail.getResType());
		}
		itemMsg.setLimitType(itemDetail.getLimitType());
		itemMsg.setRechargeId(itemDetail.getRechargeId());
		if(playerActivity == null) {
			itemMsg.setBuyNum(0);
		}else {
			PlayerHqmrGiftDrawDetail drawDetail = playerActivity.getDrawDetail(itemDetail.getId());
			if(drawDetail != null) {
				itemMsg.setBuyNum(drawDetail.getCount());
			} else {
				itemMsg.setBuyNum(0);
			}
		}
		
		itemMsg.setDesc(itemDetail.getDesc() == null ? "" : itemDetail.getDesc());
		for (Resource res : itemDetail.getReward()) {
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
		return 4004002;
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
		// Time-out only logs; player data is reset at the next start.
		logger.info("HqmrGiftActivity time out action!");
	}

	@Override
	public void timeStartAction(Object obj) {
		
		logger.info("HqmrGift time start action!");
		// Collects the ids of players reset from the cache, so the stored-record pass below does
		// not reset them a second time.
		Set<Integer> rewardMap =  new HashSet<>();
		Date now = new Date();
		// Cached records are iterated and reset while holding the provider class lock.
		synchronized (PlayerHqmrGiftActivityProvider.class) {
			for (PlayerHqmrGiftActivity playerActivity : playerProvider.values()) {
				// 重置
				playerActivity.reset();
				playerActivity.setUpdateTime(now);
				playerProvider.updateDB(playerActivity);
				rewardMap.add(playerActivity.getPlayerId());
			}
		}
		// 先执行保存
		PlayerHqmrGiftActivityDBQueue.getDefault().flush();
		// 再查缓存中没有的 重置数据
		List<PlayerHqmrGiftActivity> list = PlayerHqmrGiftActivityDaoImpl.getDefault().querySimpleList();
		// Each stored record is initialised before its id is checked, then reset and saved only if
		// the cached pass did not cover it.
		for (PlayerHqmrGiftActivity dbPlayer : list) {
			// 设置缓存信息
			dbPlayer.init();
			if(rewardMap.contains(dbPlayer.getPlayerId())) {
				continue;
			}
			// 重置
			dbPlayer.reset();
			dbPlayer.setUpdateTime(now);
			playerProvider.updateDB(dbPlayer);
		}
		sendOnlineMsg();// 给在线玩家推送消息
	}

	@Override
	public void notifyDelete() {
		// A single empty delete message is built once and sent to every online user; with nobody
		// online nothing is built.
		List<IUser> onlines = UserHelper.getDefault().getOnlines();
		if(onlines.isEmpty()) {
			return;
		}
		S2CHqmrGiftActivityMsg.HqmrGiftActivityDeleteMag.Builder builder = S2CHqmrGiftActivityMsg.HqmrGiftActivityDeleteMag.newBuilder();
		CommandMessage message = new CommandMessage(14715, builder.build().toByteArray());
		for (IUser user : onlines) {
			CmdUtils.sendCMD(user, message);
		}
	}

	@Override
	public short getActType() {
		return 34;
	}
	
	@Override
	public void dailyAction(IUser user, long now) {
		// Needs a running activity and a player record; otherwise it returns without changes.
		HqmrGiftActivity config = activityProvider.getActivity();
		if (config == null) {
			return;
		}
		PlayerHqmrGiftActivity activity = playerProvider.get(user.getId());
		if (activity == null) {
			return;
		}
		Date beginTime = config.getBeginTime();
		// A missing update time, or one before the activity began, means the record belongs to an
		// earlier run. It is fully reset and stamped with the begin time, so later daily calls
		// take the per-item path below.
		if (activity.getUpdateTime() == null || activity.getUpdateTime().getTime() < beginTime.getTime()) {
			// 重置
			activity.reset();
			activity.setUpdateTime(beginTime);
			playerProvider.updateDB(activity);
			sendAllMsg(user);
			return;
		}
		boolean isUpdata = false;
		
		HqmrGiftItemDetail itemDetail;
		PlayerHqmrGiftDrawDetail drawDetail = null;
		for (Iterator<HqmrGiftItemDetail> iterator = config.getItemsMap().values().iterator(); iterator.hasNext();) {
			itemDetail = iterator.next();
			if(itemDetail.getLimitType() == 1) { // 每日重置
				drawDetail = activity.getDrawDetail(itemDetail.getId());
				// buyTime is kept in seconds and scaled by 1000 to milliseconds. A daily-limited
				// record is dropped once TimeUtil.betweenDay4Clock reports a positive day gap from
				// now.
				if(drawDetail != null && TimeUtil.betweenDay4Clock(new Date(now), new Date(drawDetail.getBuyTime() * 1000L)) > 0) {
					activity.deleteDrawDetail(itemDetail.getId());
					isUpdata = true;
					continue;
				}
			}else if(itemDetail.getLimitType() == 2) { // 每周进行重置
				drawDetail = activity.getDrawDetail(itemDetail.getId());
				// A weekly-limited record needs both a positive day gap and a purchase time
				// outside the current week per TimeUtil.isSameWeek.
				if(drawDetail != null && TimeUtil.betweenDay4Clock(new Date(now), new Date(drawDetail.getBuyTime() * 1000L)) > 0 && !TimeUtil.isSameWeek(now, drawDetail.getBuyTime() * 1000L)) {
					activity.deleteDrawDetail(itemDetail.getId());
					isUpdata = true;
					continue;
				}
			}
		}
		// Saves and pushes fresh data only if at least one record was removed.
		if(isUpdata) {
			playerProvider.updateDB(activity);
			sendAllMsg(user);
		}
	}
}
