/*
 * Builds and pushes the client view of a limited-purchase gift activity and keeps each player's
 * purchase records in step with the activity's lifetime. sendAllMsg reads the shared config from
 * QdtgGiftActivityProvider and the player's record from PlayerQdtgGiftActivityProvider, and turns
 * each configured item into a message through toBuilderItem. timeStartAction wipes every player's
 * record: first the cached ones, under a lock on the provider class, then, after flushing the
 * write queue, any stored only in the database. dailyAction drops per-item purchase records whose
 * daily or weekly window has passed. The IActivityAction overrides are the hooks the activity
 * framework calls.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.db.user.activity.IActivityAction;
import com.weldavan.game.db.user.activity.qdtg.gift.PlayerQdtgGiftActivity;
import com.weldavan.game.db.user.activity.qdtg.gift.PlayerQdtgGiftActivityDBQueue;
import com.weldavan.game.db.user.activity.qdtg.gift.PlayerQdtgGiftActivityDaoImpl;
import com.weldavan.game.db.user.activity.qdtg.gift.PlayerQdtgGiftActivityProvider;
import com.weldavan.game.db.user.activity.qdtg.gift.PlayerQdtgGiftDrawDetail;
import com.weldavan.game.db.user.activity.qdtg.gift.QdtgGiftActivity;
import com.weldavan.game.db.user.activity.qdtg.gift.QdtgGiftActivityProvider;
import com.weldavan.game.db.user.activity.qdtg.gift.QdtgGiftItemDetail;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CGeneralMsg;
import com.weldavan.game.protobuf.s2c.S2CQdtgGiftActivityMsg;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.util.TimeUtil;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlayerQdtgGiftHelper extends IActivityAction{
	
	/**
	 * Single shared instance; both providers it reads are also obtained through getDefault, so
	 * every caller works on the same config and player cache.
	 */
	private final static PlayerQdtgGiftHelper DEFAULT = new PlayerQdtgGiftHelper();

	public static PlayerQdtgGiftHelper getDefault() {
		return DEFAULT;
	}
	
	private QdtgGiftActivityProvider activityProvider = QdtgGiftActivityProvider.getDefault();
	
	private PlayerQdtgGiftActivityProvider playerProvider = PlayerQdtgGiftActivityProvider.getDefault();
	
	private Logger logger = LoggerFactory.getLogger(this.getClass());
	
	
	
	/**
	 * Sends the whole activity state to one player as command 14729, and sends nothing when no
	 * config is loaded. A player with no record still gets every item, each with a buy count of 0.
	 */
	public void sendAllMsg(IUser user){
		QdtgGiftActivity activityConfig = activityProvider.getActivity();
		if(activityConfig == null){
			return;
		}
		S2CQdtgGiftActivityMsg.GetQdtgGiftActivityMsg.Builder allMsg = S2CQdtgGiftActivityMsg.GetQdtgGiftActivityMsg.newBuilder();
		S2CQdtgGiftActivityMsg.QdtgGiftActivityInfo.Builder builder = S2CQdtgGiftActivityMsg.QdtgGiftActivityInfo.newBuilder();
		PlayerQdtgGiftActivity playerActivity = playerProvider.get(user.getId());
		//活动结束时间
		builder.setEndTime(activityConfig.getEndTime(user).getTime());
		for(QdtgGiftItemDetail detail : activityConfig.getItemsMap().values()){
			builder.addItemInfos(toBuilderItem(playerActivity, detail)); 
		}
		allMsg.addInfos(builder);
		if(allMsg.getInfosCount() > 0) {
			CmdUtils.sendCMD(user, new CommandMessage(14729, allMsg.build().toByteArray()));
		}
	}
	
	/**
	 * Maps one configured item plus the player's record to a client item; playerActivity may be
	 * null, which is treated as nothing bought.
	 */
	public S2CQdtgGiftActivityMsg.QdtgGiftRewardItem.Builder toBuilderItem(PlayerQdtgGiftActivity playerActivity, QdtgGiftItemDetail detail){
		S2CQdtgGiftActivityMsg.QdtgGiftRewardItem.Builder itemMsg = S2CQdtgGiftActivityMsg.QdtgGiftRewardItem.newBuilder();
		itemMsg.setId(detail.getId());
		itemMsg.setAmount(detail.getPrice());
		itemMsg.setLimitNum(detail.getLimitNum());
		itemMsg.setId(detail.getId());
		// Pay type 0 is sent as the price type itself; any other pay type sends the item's
		// resource type instead, so the client sees which resource the price is paid in.
		if(detail.getPayType() == 0) {				//0人民币
			itemMsg.setPriceType(detail.getPayType());
		}else {
			itemMsg.setPriceType(detail.getResType());
		}
		itemMsg.setLimitType(detail.getLimitType());
		itemMsg.setRechargeId(detail.getRechargeId());
		// Buy count is the stored count for this item id, or 0 when the player has no record or no
		// entry for the item.
		PlayerQdtgGiftDrawDetail drawInfo;
		if(playerActivity == null) {
			itemMsg.setBuyNum(0);
		}else {
			drawInfo = playerActivity.getDrawDetail(detail.getId());
			if(drawInfo != null) {
				itemMsg.setBuyNum(drawInfo.getCount());
			}else {
				itemMsg.setBuyNum(0);
			}
		}

		
		// Protobuf builders throw on a null string, so a missing description is sent as empty
		// text.
		itemMsg.setDesc(detail.getDesc() == null? "":detail.getDesc());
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
		return 4005004;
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
		logger.info("QdtgGiftActivity time out action!");	
	}

	/**
	 * Runs when a new round starts and resets every player's record, stamping it with the same
	 * start time. Cached players are reset inside the lock and their ids collected; the database
	 * pass then loads all rows and resets only those ids not already handled, and online players
	 * are notified last.
	 */
	@Override
	public void timeStartAction(Object obj) {
		logger.info("QdtgGift time start action!");	
		// Ids of players already reset from the cache, used to skip them in the database pass.
		Set<Integer> rewardMap = new HashSet<>();
		Date now = new Date();
		synchronized (PlayerQdtgGiftActivityProvider.class) {
			for (PlayerQdtgGiftActivity playerActivity : playerProvider.values()) {
				//清空操作
				playerActivity.reset();
				playerActivity.setUpdateTime(now);
				playerProvider.updateDB(playerActivity);
				rewardMap.add(playerActivity.getPlayerId());
			}
		}
		// Flushes the queued writes before the database read below.
		PlayerQdtgGiftActivityDBQueue.getDefault().flush();
		List<PlayerQdtgGiftActivity> list = PlayerQdtgGiftActivityDaoImpl.getDefault().querySimpleList();
		for (PlayerQdtgGiftActivity dbPlayer : list) {
			// init runs before the skip check, so every loaded row is initialised even if it is
			// then skipped.
			dbPlayer.init();
			if (rewardMap.contains(dbPlayer.getPlayerId())) {
				continue;
			}
			
			//清空操作
			dbPlayer.reset();
			dbPlayer.setUpdateTime(now);
			playerProvider.updateDB(dbPlayer);
		}
		
		sendOnlineMsg();
	}

	@Override
	public void notifyDelete() {
		// Sends an empty delete message, command 14731, to each online player; one message object
		// is built and shared by all sends.
		List<IUser> onlines = UserHelper.getDefault().getOnlines();
		if (onlines.isEmpty()) {
			return;
		}
		// 创建消息
		S2CQdtgGiftActivityMsg.QdtgGiftActivityDeleteMag.Builder builder = S2CQdtgGiftActivityMsg.QdtgGiftActivityDeleteMag.newBuilder();
		CommandMessage message = new CommandMessage(14731, builder.build().toByteArray());
		// 发送消息
		for (IUser user : onlines) {
			CmdUtils.sendCMD(user, message);
		}
		
	}

	@Override
	public short getActType() {
		return 36;
	}

	@Override
	public void dailyAction(IUser user, long now) {

		// Per-player daily check; it does nothing without a config or without a record for this
		// player.
		QdtgGiftActivity config = activityProvider.getActivity();
		if(config == null){
			return;
		}

		PlayerQdtgGiftActivity activity = playerProvider.get(user.getId());
		if (activity == null) {
			return;
		}
		Date beginTime = config.getBeginTime();

		//更新时间早于开始时间时，重置数据
		if (activity.getUpdateTime() == null || activity.getUpdateTime().getTime() < beginTime.getTime()) {
			
			//记录开始时间
			{
				//清空操作
				activity.reset();
				activity.setUpdateTime(beginTime);
				playerProvider.updateDB(activity);
				sendAllMsg(user);
				
			}
			return;
		}

		PlayerQdtgGiftDrawDetail drawDetail = null;
		boolean isUpdata = false;

		for(QdtgGiftItemDetail itemInfo : config.getItemsMap().values()){
			//限购类型
			// 0:不限购
			// 1:每天限购
			// 2:每周限购
			// 3:永久限购
			if(itemInfo.getLimitType() == 1){
				drawDetail = activity.getDrawDetail(itemInfo.getId());
				if(drawDetail != null) {
					// Buy time is stored in seconds, hence the multiply by 1000; a positive day
					// difference from TimeUtil.betweenDay4Clock drops the record, so the item's
					// limit starts again.
					if (TimeUtil.betweenDay4Clock(new Date(now), new Date(drawDetail.getBuyTime()*1000L)) > 0) {
						activity.deleteDrawDetail(itemInfo.getId());
						isUpdata = true;
					}
				}

			}else if(itemInfo.getLimitType() == 2){
				drawDetail = activity.getDrawDetail(itemInfo.getId());
				if(drawDetail != null) {
					if (TimeUtil.betweenDay4Clock(new Date(now), new Date(drawDetail.getBuyTime()*1000L)) > 0) {
						// A weekly record needs both a day change and a different week according
						// to TimeUtil.isSameWeek before it is dropped.
						if (!TimeUtil.isSameWeek(now, drawDetail.getBuyTime()*1000L)) {
							activity.deleteDrawDetail(itemInfo.getId());
							isUpdata = true;
						}
					}
				}
					
			}
		}
		// Saves and resends the state only when at least one record was dropped.
		if (isUpdata) {
			playerProvider.updateDB(activity);
			sendAllMsg(user);
		}
		return ;
	}

}
