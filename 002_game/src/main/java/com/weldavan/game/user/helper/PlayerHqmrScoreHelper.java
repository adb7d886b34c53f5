/*
 * Runs a score activity in which players gain points and claim each configured score tier once.
 * trigger adds points and pushes the new total, getReward checks the threshold and the claimed-id
 * set before granting a tier, and sendAllMsg sends the full state at login. When the activity
 * ends, timeOutAction mails every reached but unclaimed tier to each player, covering both records
 * held in memory and rows only in the database, and then resets them. timeStartAction resets every
 * record when a new round begins. All per-player state lives in PlayerHqmrScoreActivityProvider
 * and is saved through its updateDB.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.db.user.activity.IActivityAction;
import com.weldavan.game.db.user.activity.hqmr.score.HqmrScoreActivity;
import com.weldavan.game.db.user.activity.hqmr.score.HqmrScoreActivityProvider;
import com.weldavan.game.db.user.activity.hqmr.score.HqmrScoreDetail;
import com.weldavan.game.db.user.activity.hqmr.score.PlayerHqmrScoreActivity;
import com.weldavan.game.db.user.activity.hqmr.score.PlayerHqmrScoreActivityDBQueue;
import com.weldavan.game.db.user.activity.hqmr.score.PlayerHqmrScoreActivityDaoImpl;
import com.weldavan.game.db.user.activity.hqmr.score.PlayerHqmrScoreActivityProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CGeneralMsg;
import com.weldavan.game.protobuf.s2c.S2CHqmrScoreMsg;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.user.util.PlayerFuncOpenUtil;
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

/**
 * 积分活动
 *
 */
public class PlayerHqmrScoreHelper extends IActivityAction {
	
	/**
	 * Single shared instance; the helper keeps no per-player state of its own, so all callers
	 * share it through getDefault().
	 */
	private static final PlayerHqmrScoreHelper DEFAULT = new PlayerHqmrScoreHelper();
	
	public static PlayerHqmrScoreHelper getDefault() {
		return DEFAULT;
	}
	
    /**
     * Supplies the current activity config, or null when no round is running, which every entry
     * point checks first.
     */
    private HqmrScoreActivityProvider activityProvider = HqmrScoreActivityProvider.getDefault();
    private PlayerHqmrScoreActivityProvider playerProvider = PlayerHqmrScoreActivityProvider.getDefault();
    private Logger logger = LoggerFactory.getLogger(getClass());
	
    /**
     * 发送活动消息
     * @param user
     */
    public void sendAllMsg(IUser user) {
    	// With no running round, nothing is sent to the client.
    	HqmrScoreActivity activityConfig = activityProvider.getActivity();
    	if (activityConfig == null) {
    		return;
    	}
    	S2CHqmrScoreMsg.GetHqmrScoreMsg.Builder builder = S2CHqmrScoreMsg.GetHqmrScoreMsg.newBuilder();
    	builder.setEndTime(activityConfig.getEndTime(null).getTime());
    	PlayerHqmrScoreActivity playerActivity = playerProvider.get(user.getId());
    	// Every configured tier is sent along with the player's score and claimed ids, so the
    	// client can work out which tiers are claimable.
    	for (HqmrScoreDetail detail : activityConfig.getItemsMap().values()) {
    		builder.addItemInfos(toBuilderItem(detail));
    	}
    	builder.setScore(playerActivity.getScore());
    	builder.addAllDrawList(playerActivity.getDrawListSet());
    	CmdUtils.sendCMD(user, new CommandMessage(14705, builder.build().toByteArray()));
    }  
    
    /**
     * 活动条目转消息
     * @param detail
     * @return
     */
    public S2CHqmrScoreMsg.HqmrScoreItem.Builder toBuilderItem(HqmrScoreDetail detail) {
    	// Copies the tier's threshold, description, id and each reward resource into a RewardItem;
    	// the builder is returned unbuilt so callers can add it to their own message.
    	S2CHqmrScoreMsg.HqmrScoreItem.Builder itemMsg = S2CHqmrScoreMsg.HqmrScoreItem.newBuilder();
		itemMsg.setScore(detail.getNeedScore());
		itemMsg.setDesc(detail.getDesc());
		itemMsg.setId(detail.getId());
		for (Resource res : detail.getResources()) {
			S2CGeneralMsg.RewardItem.Builder bl = S2CGeneralMsg.RewardItem.newBuilder();
			bl.setType(res.type);
			bl.setItemId(res.id);
			bl.setNumber(res.number);
			itemMsg.addItems(bl);
		}
		return itemMsg;
    }
    
    /**
     * 领取奖励
     * @param user
     * @param id
     * @return
     */
    public short getReward(IUser user, int id) {
    	// A nonzero result from the function-open check for id 605 is passed back to the caller
    	// unchanged.
    	short code = PlayerFuncOpenUtil.isOpen(user, 605);
		if (code != 0) {
			return code;
		}
    	// The checks run in a fixed order: no round gives 37, unknown tier id gives 1, a tier
    	// without rewards gives 3, too little score gives 14706, and an already claimed tier gives
    	// 14705.
    	HqmrScoreActivity activityConfig = activityProvider.getActivity();
    	if (activityConfig == null) {
    		return 37;
    	}
    	HqmrScoreDetail detail = activityConfig.getDetail(id);
    	if (detail == null) {
    		return 1;
    	}
    	if (detail.getResources() == null || detail.getResources().length == 0) {
    		return 3;
    	}
    	PlayerHqmrScoreActivity playerActivity = playerProvider.get(user.getId());
    	// Example: a score of 80 against a need of 100 fails here, while a score of 100 passes.
    	if (playerActivity.getScore() < detail.getNeedScore()) {
    		return 14706;
    	}
    	Set<Integer> drawSet = playerActivity.getDrawListSet();
    	// The claimed-id set is what stops a tier from being claimed twice.
    	if (playerActivity.getDrawListSet().contains(id)) {
    		return 14705;
    	}
    	// The id is added to the player's live draw set and queued for saving before the items are
    	// given, so a repeated request fails the contains check above.
    	drawSet.add(id);
    	playerProvider.updateDB(playerActivity);
    	DropUtil.give(user, detail.getResources(), 14705, (byte) 1);
    	// After the items are granted, the claimed id is confirmed to the client with command
    	// 14706.
    	CmdUtils.sendCMD(user, new CommandMessage(14706,
				S2CHqmrScoreMsg.HqmrScoreRewardsResponse.newBuilder().setId(id).build().toByteArray()));
    	return 0;
    }
    
    
    /**
     * 功能开启后添加积分
     * @param user
     * @param score
     */
    public void trigger(IUser user, int score) {
    	// Points are dropped without any feedback while the function is closed, for zero or
    	// negative amounts, or when no round is running.
    	short code = PlayerFuncOpenUtil.isOpen(user, 605);
		if (code != 0) {
			return;
		}
		if (score <= 0) {
    		return;
    	}
    	HqmrScoreActivity activityConfig = activityProvider.getActivity();
    	if (activityConfig == null) {
    		return;
    	}
    	PlayerHqmrScoreActivity playerActivity = playerProvider.get(user.getId());
    	// Adds to the stored total and saves it; the update message then carries the new total
    	// together with the full tier list.
    	playerActivity.addScore(score);
    	playerProvider.updateDB(playerActivity);
    	// 消息
    	S2CHqmrScoreMsg.HqmrScoreUpdateMag.Builder builder = S2CHqmrScoreMsg.HqmrScoreUpdateMag.newBuilder();
    	builder.setScore(playerActivity.getScore());
    	for (HqmrScoreDetail detail : activityConfig.getItemsMap().values()) {
    		builder.addItemInfos(toBuilderItem(detail));
    	}
    	CmdUtils.sendCMD(user, new CommandMessage(14707, builder.build().toByteArray()));
    }

	@Override
	public int getOpenId() {
		// Returns 0 here; the function gate is instead checked inside the methods through
		// PlayerFuncOpenUtil.isOpen with id 605.
		return 0;
	}

	@Override
	public int getSWeight() {
		return 4004001;
	}

	@Override
	public void openTrigger(IUser user) {}

	@Override
	public void loginMsg(IUser user) {
		// On login the player receives the complete activity state.
		sendAllMsg(user);
	}

	/**
	 * 结束
	 */
	@Override
	public void timeOutAction(Object obj) {
		logger.info("HqmrScore time out action!");
		// obj must be a HqmrScoreActivity, otherwise the cast throws ClassCastException.
		HqmrScoreActivity activityConfig = (HqmrScoreActivity) obj;
		// 发送全服奖励
		Map<Integer, List<DropItem>> rewardMap = new HashMap<>();
		// 内存中的
		synchronized (PlayerHqmrScoreActivityProvider.class) {
			for (PlayerHqmrScoreActivity playerActivity : playerProvider.values()) {
				for (HqmrScoreDetail detail : activityConfig.getItemsMap().values()) {
					// A tier is mailed when it was reached, has not been claimed and has
					// resources; for example, a score of 250 with tiers at 100, 200 and 300 and
					// tier 100 already claimed mails only the tier-200 items.
					if (playerActivity.getScore() >= detail.getNeedScore() 
							&& !playerActivity.getDrawListSet().contains(detail.getId())
							&& detail.getResources() != null) {
						List<DropItem> dropList = rewardMap.get(playerActivity.getPlayerId());
						if (dropList == null) {
							dropList = new ArrayList<>();
							// Lists are created lazily, so rewardMap only holds players who have
							// at least one item to mail.
							rewardMap.put(playerActivity.getPlayerId(), dropList);
						}
						dropList.addAll(ItemUtil.toItems(detail.getResources()));
					}
				}
				// Each record is reset and saved after its rewards are collected, whether or not
				// it earned any.
				playerActivity.reset();
				playerProvider.updateDB(playerActivity);
			}
		}
		// 发送没有加载到内存中的
		PlayerHqmrScoreActivityDBQueue.getDefault().flush();
		List<PlayerHqmrScoreActivity> list = PlayerHqmrScoreActivityDaoImpl.getDefault().querySimpleList();
		for (PlayerHqmrScoreActivity dbPlayer : list) {
			// Skips players whose rewards were already collected from memory, so no one is mailed
			// twice.
			if (rewardMap.containsKey(dbPlayer.getPlayerId())) {
				continue;
			}
			// init() runs on each queried row before its score and draw set are read.
			dbPlayer.init();
			for (HqmrScoreDetail detail : activityConfig.getItemsMap().values()) {
				if (dbPlayer.getScore() >= detail.getNeedScore() 
						&& !dbPlayer.getDrawListSet().contains(detail.getId())
						&& detail.getResources() != null) {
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
		// When no player has anything to mail, the method returns without sending mail.
		if (rewardMap.isEmpty()) {
			return;
		}
		for (Map.Entry<Integer, List<DropItem>> entry : rewardMap.entrySet()) {
			// Items from several tiers are merged per player and turned into one attachment
			// expression, then sent as one templated mail (type 50, template 5001).
			List<DropItem> items = ItemUtil.merge(entry.getValue());
			String attachment = PlayerMailHelper.toExpression(items);
			PlayerMailHelper.getDefault().sendAttachMailByTemplate((short) 50, entry.getKey(), 5001, attachment);
		}
	}

	/**
	 * 开始
	 * 
	 * 重置玩家数据
	 */
	@Override
	public void timeStartAction(Object obj) {
		logger.info("HqmrScore time start action!");
		// Records the ids of players reset in memory, so their database rows are not reset a
		// second time below.
		Set<Integer> playerIds = new HashSet<>();
		synchronized (PlayerHqmrScoreActivityProvider.class) {
			for (PlayerHqmrScoreActivity playerActivity : playerProvider.values()) {
				playerActivity.reset();
				playerProvider.updateDB(playerActivity);
				playerIds.add(playerActivity.getPlayerId());
			}
		}
		// Pending writes are flushed before querying, as in timeOutAction.
		PlayerHqmrScoreActivityDBQueue.getDefault().flush();
		List<PlayerHqmrScoreActivity> list = PlayerHqmrScoreActivityDaoImpl.getDefault().querySimpleList();
		for (PlayerHqmrScoreActivity dbPlayer : list) {
			dbPlayer.init();
			if (playerIds.contains(dbPlayer.getPlayerId())) {
				continue;
			}
			dbPlayer.reset();
			playerProvider.updateDB(dbPlayer);
		}
		// 发送在线人员消息
		sendOnlineMsg();
	}

	@Override
	public void notifyDelete() {
		List<IUser> onlines = UserHelper.getDefault().getOnlines();
        if (onlines.isEmpty()) {
            return;
        }
        // The delete message has no fields; it is built once and the same CommandMessage is sent
        // to every online user.
        S2CHqmrScoreMsg.HqmrScoreDeleteMag.Builder builder = S2CHqmrScoreMsg.HqmrScoreDeleteMag.newBuilder();
        CommandMessage message = new CommandMessage(14708, builder.build().toByteArray());
        for (IUser user : onlines) {
            CmdUtils.sendCMD(user, message);
        }
	}

	@Override
	public short getActType() {
		return 33;
	}

	@Override
	public Object checkNew() {
		return activityProvider.checkNew();
	}

	@Override
	public Object checkTimeOut() {
		return activityProvider.checkTimeOut();
	}

	/**
	 * 每日重置
	 */
	@Override
	public void dailyAction(IUser user, long now) {}
	
	/**
	 * 提前结束
	 */
    @Override
    public void earlyTermination() {
        // Ends the running round at once: time type 0 just moves the end time to now, while other
        // types zero the begin and end days and pull the end time back to now only if it is still
        // in the future.
        try {
        	HqmrScoreActivity data = activityProvider.getActivity();
            if (data != null) {
            	if (data.getTimeType() == 0) {
            		data.setEndTime(new Date());
            	} else {
            		data.setBeginDay(0);
            		data.setEndDay(0);
            		if (data.getEndTime() != null && data.getEndTime().getTime() > System.currentTimeMillis()) {
            			data.setEndTime(new Date());
            		}
            	}
            	// The changed config is saved before timeOutAction runs, so rewards are mailed and
            	// records reset immediately; any Throwable is logged and not thrown.
            	activityProvider.updateDB(data);
            	timeOutAction(data);
            }
        } catch (Throwable e) {
            logger.error("", e);
        }
    }
}
