/*
 * Runs a cumulative recharge activity in which each player's running total unlocks reward tiers
 * that can each be claimed once. recharge adds the configured price to the player's total, saves
 * it and pushes any tiers just crossed. sendAllMsg, also run at login, pushes the whole state, and
 * getReward checks one tier and grants it, recording its id in the player's receive set.
 * timeOutAction mails unclaimed rewards and resets every record, and timeStartAction resets every
 * record; both first walk the cached records under a lock on the provider class, flush queued
 * writes, then walk the records loaded from the database. earlyTermination moves the end time to
 * now and then runs timeOutAction.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.db.data.recharge.RechargePriceConfig;
import com.weldavan.game.db.data.recharge.RechargePriceConfigProvider;
import com.weldavan.game.db.user.activity.IActivityAction;
import com.weldavan.game.db.user.activity.recharge.PlayerRechargeTotalActivity;
import com.weldavan.game.db.user.activity.recharge.PlayerRechargeTotalActivityDBQueue;
import com.weldavan.game.db.user.activity.recharge.PlayerRechargeTotalActivityDaoImpl;
import com.weldavan.game.db.user.activity.recharge.PlayerRechargeTotalActivityProvider;
import com.weldavan.game.db.user.activity.recharge.RechargeTotalActivity;
import com.weldavan.game.db.user.activity.recharge.RechargeTotalActivityProvider;
import com.weldavan.game.db.user.activity.recharge.RechargeTotalDetail;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CGeneralMsg;
import com.weldavan.game.protobuf.s2c.S2CRechargeTotalMsg;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.util.ItemUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlayerRechargeTotalHelper extends IActivityAction {
	
	/**
	 * Shared instance returned by getDefault.
	 */
	private static final PlayerRechargeTotalHelper DEFAULT = new PlayerRechargeTotalHelper();
	public static PlayerRechargeTotalHelper getDefault(){
		return DEFAULT;
	}
	
	
	/**
	 * Both providers are looked up once, when the instance is built.
	 */
	private RechargeTotalActivityProvider activityProvider = RechargeTotalActivityProvider.getDefault();
	private PlayerRechargeTotalActivityProvider playerProvider = PlayerRechargeTotalActivityProvider.getDefault();
	private Logger logger = LoggerFactory.getLogger(getClass());
	
	public PlayerRechargeTotalHelper(){}
	
	public void sendAllMsg(IUser user){
		// With no active activity config, nothing is sent.
		RechargeTotalActivity activityConfig = activityProvider.getActivity();
		if(activityConfig == null){
			return;
		}
		S2CRechargeTotalMsg.GetRechargeTotalMsg.Builder builder = S2CRechargeTotalMsg.GetRechargeTotalMsg.newBuilder();
		builder.setType(activityConfig.getType());
		builder.setEndTime(activityConfig.getEndTime(null).getTime());
		PlayerRechargeTotalActivity playerActivity = playerProvider.get(user.getId());
		// Tiers whose unlock number is above the player's total are left out; for example, with a
		// total of 50, a tier that unlocks at 100 is skipped.
		for (RechargeTotalDetail detail : activityConfig.getItems()) {
			if(playerActivity.getRechargeNum() < detail.getUnLockNum()){
				continue;
			}
			builder.addItemInfos(toBuilderItem(detail));
		}
		// The total is cast to int, so any fraction is dropped; for example, 99.9 is sent as 99.
		builder.setRechargeNum((int)playerActivity.getRechargeNum());
		builder.addAllRewardList(playerActivity.getReceiveSet());
		
		
		CmdUtils.sendCMD(user, new CommandMessage(14465, builder.build().toByteArray()));
	}
	
	public S2CRechargeTotalMsg.RechargeTotalItem.Builder toBuilderItem(RechargeTotalDetail detail){
		S2CRechargeTotalMsg.RechargeTotalItem.Builder itemMsg = S2CRechargeTotalMsg.RechargeTotalItem.newBuilder();
		itemMsg.setAmount(detail.getAmount());
		itemMsg.setDesc("");
		itemMsg.setId(detail.getId());
		// Each resource of the tier becomes one reward item carrying its type, id and count.
		for (Resource res: detail.getResources()) {
			S2CGeneralMsg.RewardItem.Builder bl = S2CGeneralMsg.RewardItem.newBuilder();
			bl.setType(res.type);
			bl.setItemId(res.id);
			bl.setNumber(res.number);
			itemMsg.addItems(bl);
		}
		return itemMsg;
	}

	public void recharge(IUser user, int rechargeId) {
		RechargeTotalActivity activityConfig = activityProvider.getActivity();
		if(activityConfig == null){
			return;
		}
		// The price is looked up by both the activity type and the recharge id; if it is missing,
		// the error is logged and the total is left unchanged.
		RechargePriceConfig pconfig = RechargePriceConfigProvider.getDefault().getRechargePriceConfig(activityConfig.getType(), rechargeId);
		if(pconfig == null){
			logger.error("RechargePriceConfig not found : {} {}",activityConfig.getType(),rechargeId);
			return;
		}
		PlayerRechargeTotalActivity playerActivity = playerProvider.get(user.getId());
		// The total from before this recharge is kept so the loop below can find the tiers it
		// crosses.
		double old = playerActivity.getRechargeNum();
		playerActivity.addReachargeNum(pconfig.getPrice());
		playerProvider.updateDB(playerActivity);
		
		S2CRechargeTotalMsg.RechargeTotalUpdateMag.Builder builder = S2CRechargeTotalMsg.RechargeTotalUpdateMag.newBuilder();
		builder.setRechargeNum((int)playerActivity.getRechargeNum());
		for (RechargeTotalDetail detail : activityConfig.getItems()) {
			// Tiers with an unlock number of 0 are never reported here as newly unlocked.
			if(detail.getUnLockNum() == 0){
				continue;
			}
			// A tier is added only when this recharge crosses its threshold; for example, old 80
			// plus a price of 30 gives 110, so the tier at 100 is added, while the tiers at 50 and
			// 200 are not.
			if(old < detail.getUnLockNum() && playerActivity.getRechargeNum() >= detail.getUnLockNum()){
				builder.addItemInfos(toBuilderItem(detail));
			}
		}
		
		CmdUtils.sendCMD(user, new CommandMessage(14467, builder.build().toByteArray()));
	}
	
	/**
	 * Returns 0 on success; otherwise it returns the nonzero code of the first check that fails,
	 * in the order written.
	 */
	public short getReward(IUser user, int id) {
		RechargeTotalActivity activityConfig = activityProvider.getActivity();
		if(activityConfig == null){
			return 37;
		}
		RechargeTotalDetail detail =activityConfig.getDetail(id);
		if (detail == null) {
			return 1;
		}
		// Tiers with no resources are rejected before the player's record is read.
		if (detail.getResources() == null || detail.getResources().length == 0){
			return 3;
		}
		
		PlayerRechargeTotalActivity playerActivity = playerProvider.get(user.getId());
		// Two thresholds are checked: the unlock number first, then the amount, so a tier can be
		// unlocked but not yet claimable.
		if (playerActivity.getRechargeNum() < detail.getUnLockNum()) {
			return 1;
		}
		if (playerActivity.getRechargeNum() < detail.getAmount()) {
			return 14466;
		}
		// A second claim of the same tier id is rejected.
		if(playerActivity.getReceiveSet().contains(id)){
			return 14465;
		}
		// The id is recorded and saved before the items are given.
		playerActivity.getReceiveSet().add(id);
		playerProvider.updateDB(playerActivity);
		// 物品下发
		DropUtil.give(user, detail.getResources(), 14465, (byte) 1);
		// 奖励领取同步返回
		CmdUtils.sendCMD(user, new CommandMessage(14466,
				S2CRechargeTotalMsg.RechargeTotalRewardsResponse.newBuilder().setId(id).build().toByteArray()));
		return 0;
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
		return 4001701;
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
		logger.info("rechargeTotal time out action!");
		// obj must be a RechargeTotalActivity, or the cast throws ClassCastException.
		RechargeTotalActivity activityConfig = (RechargeTotalActivity)obj;
		/////////// 发邮件并更新数据库
		Map<Integer,List<DropItem>> rewardMap = new HashMap<>();
		// The lock on the provider class object guards this pass over the cached records.
		synchronized (PlayerRechargeTotalActivityProvider.class) {
			for (PlayerRechargeTotalActivity dbPlayer : playerProvider.values()) {
				for (RechargeTotalDetail detail : activityConfig.getItems()) {
					// A tier qualifies when the total reaches its amount and its id is not yet
					// claimed; the unlock number is not checked here.
					if (dbPlayer.getRechargeNum() >= detail.getAmount()
							&& !dbPlayer.getReceiveSet().contains(detail.getId())) {
						// Tiers with null resources add nothing, but the record is still reset
						// below.
						if (detail.getResources() == null) {
							continue;
						}
						List<DropItem> dropList = rewardMap.get(dbPlayer.getPlayerId());
						if (dropList == null) {
							dropList = new ArrayList<>();
							rewardMap.put(dbPlayer.getPlayerId(), dropList);
						}
						dropList.addAll(ItemUtil.toItems(detail.getResources()));
					}
				}
				// Every cached record is reset and saved, whether or not it earned anything.
				dbPlayer.reset();
				playerProvider.updateDB(dbPlayer);
			}
		}
		// Flushing the queued writes first means the query below sees the resets just made.
		PlayerRechargeTotalActivityDBQueue.getDefault().flush();
		List<PlayerRechargeTotalActivity> list = PlayerRechargeTotalActivityDaoImpl.getDefault().querySimpleList();
		for (PlayerRechargeTotalActivity dbPlayer : list) {
			// Only players who already have rewards in the map are skipped; everyone else is
			// checked again from the stored row.
			if (rewardMap.containsKey(dbPlayer.getPlayerId())) {
				continue;
			}
			// Each loaded record is initialised before its total and receive set are read.
			dbPlayer.init();
			for (RechargeTotalDetail detail : activityConfig.getItems()) {
				if (dbPlayer.getRechargeNum() >= detail.getAmount()
						&& !dbPlayer.getReceiveSet().contains(detail.getId())) {
					if (detail.getResources() == null) {
						continue;
					}
					List<DropItem> dropList = rewardMap.get(dbPlayer.getPlayerId());
					if (dropList == null) {
						dropList = new ArrayList<>();
						rewardMap.put(dbPlayer.getPlayerId(), dropList);
					}
					dropList.addAll(ItemUtil.toItems(detail.getResources()));
				}
			}

			dbPlayer.reset();
			playerProvider.updateDB(dbPlayer);
		}
		// 发奖
		if(rewardMap.isEmpty()){
			return;
		}
		for (Map.Entry<Integer, List<DropItem>> entry : rewardMap.entrySet()) {
			// Each player's items are merged into one list, turned into an attachment expression
			// and sent by template mail.
			List<DropItem> lllist = ItemUtil.merge(entry.getValue());
			String att = PlayerMailHelper.toExpression(lllist);
			PlayerMailHelper.getDefault().sendAttachMailByTemplate((short) 39, entry.getKey(), 3301, att);
		}
    }
	@Override
    public void timeStartAction(Object obj) {
		logger.info("rechargeTotal time start action!");
		//////////////// 刷新缓存和数据库
		Set<Integer> rewardMap = new HashSet<>();
		synchronized (PlayerRechargeTotalActivityProvider.class) {
			for (PlayerRechargeTotalActivity dbPlayer : playerProvider.values()) {
				dbPlayer.reset();
				playerProvider.updateDB(dbPlayer);
				rewardMap.add(dbPlayer.getPlayerId());
			}
		}
		PlayerRechargeTotalActivityDBQueue.getDefault().flush();
		List<PlayerRechargeTotalActivity> list = PlayerRechargeTotalActivityDaoImpl.getDefault().querySimpleList();
		for (PlayerRechargeTotalActivity dbPlayer : list) {
			// init runs on every loaded record, even on those skipped just below.
			dbPlayer.init();
			if(rewardMap.contains(dbPlayer.getPlayerId())){
				continue;
			}
			dbPlayer.reset();
			playerProvider.updateDB(dbPlayer);
		}
		
		//////////////// 发送消息
		sendOnlineMsg();
    }

	@Override
    public void notifyDelete() {
		// With no one online, nothing is built or sent.
		List<IUser> onlines = UserHelper.getDefault().getOnlines();
		if (onlines.isEmpty()) {
			return;
		}
		S2CRechargeTotalMsg.RechargeTotalDeleteMag.Builder builder = S2CRechargeTotalMsg.RechargeTotalDeleteMag.newBuilder();
		// A single message is built once and sent to each online user.
		CommandMessage message = new CommandMessage(14468, builder.build().toByteArray());
		for (IUser user : onlines) {
			CmdUtils.sendCMD(user, message);
		}
    }

	@Override
    public short getActType() {
	    return 4;
    }

	@Override
	public void dailyAction(IUser user, long now) {

	}
	
    @Override
    public void earlyTermination() {
	        try {
	            // Any Throwable in this block is caught and logged, so the caller never sees a
	            // failure.
	            RechargeTotalActivity data = activityProvider.getActivity();
	            if (data != null) {
	                // When timeType is 0, only the end time is moved to now; otherwise the begin
	                // and end days are zeroed, and the end time is moved to now only if it is
	                // still in the future.
	                if (data.getTimeType() == 0) {
	                    data.setEndTime(new Date());
	                } else {
	                    data.setBeginDay(0);
	                    data.setEndDay(0);
	                    if (data.getEndTime() != null && data.getEndTime().getTime() > System.currentTimeMillis()) {
	                        data.setEndTime(new Date());
	                    }
	                }
	                // The changed config is saved before timeOutAction mails the rewards and
	                // resets the records.
	                activityProvider.updateDB(data);
	                // 提前结束活动
	                timeOutAction(data);
	            }
	        }catch (Throwable e){
	            logger.error("", e);
	        }
    }

}
