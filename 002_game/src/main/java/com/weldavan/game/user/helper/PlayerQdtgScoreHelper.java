/*
 * Tracks a player's score in a score-milestone activity and grants each milestone's reward at most
 * once per claim set. trigger adds score and pushes an update; getReward runs its checks in order,
 * then records the claim before giving the items. When a round starts every record is reset; at
 * timeout every milestone a player reached but did not claim is collected, the records are reset,
 * and the owed items are mailed. Both passes cover cached players under a lock on the provider
 * class and then, after flushing the write queue, rows read from the database. earlyTermination
 * moves the end time to now and runs the timeout settlement.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.db.user.activity.IActivityAction;
import com.weldavan.game.db.user.activity.qdtg.score.PlayerQdtgScoreActivity;
import com.weldavan.game.db.user.activity.qdtg.score.PlayerQdtgScoreActivityDBQueue;
import com.weldavan.game.db.user.activity.qdtg.score.PlayerQdtgScoreActivityDaoImpl;
import com.weldavan.game.db.user.activity.qdtg.score.PlayerQdtgScoreActivityProvider;
import com.weldavan.game.db.user.activity.qdtg.score.QdtgScoreActivity;
import com.weldavan.game.db.user.activity.qdtg.score.QdtgScoreActivityProvider;
import com.weldavan.game.db.user.activity.qdtg.score.QdtgScoreDetail;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CGeneralMsg;
import com.weldavan.game.protobuf.s2c.S2CQdtgScoreMsg;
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

public class PlayerQdtgScoreHelper extends IActivityAction {
	
	private final static PlayerQdtgScoreHelper DEFAULT = new PlayerQdtgScoreHelper();

	public static PlayerQdtgScoreHelper getDefault() {
		return DEFAULT;
	}
	
	private QdtgScoreActivityProvider activityProvider = QdtgScoreActivityProvider.getDefault();
	
	private PlayerQdtgScoreActivityProvider playerProvider = PlayerQdtgScoreActivityProvider.getDefault();
	
	private Logger logger = LoggerFactory.getLogger(this.getClass());
	
	
	
	/**
	 * Sends the full state as command 14721: end time, every milestone, the current score and the
	 * ids already claimed.
	 */
	public void sendAllMsg(IUser user){
		QdtgScoreActivity activityConfig = activityProvider.getActivity();
		if(activityConfig == null){
			return;
		}
		S2CQdtgScoreMsg.GetQdtgScoreMsg.Builder builder = S2CQdtgScoreMsg.GetQdtgScoreMsg.newBuilder();
		builder.setEndTime(activityConfig.getEndTime(null).getTime());
		PlayerQdtgScoreActivity playerActivity = playerProvider.get(user.getId());
		for(QdtgScoreDetail detail : activityConfig.getItemsMap().values()){
			builder.addItemInfos(toBuilderItem(detail));
		}
		builder.setScore(playerActivity.getScore());
		builder.addAllDrawList(playerActivity.getDrawListSet());
		CmdUtils.sendCMD(user, new CommandMessage(14721, builder.build().toByteArray()));
	}
	
	/**
	 * Converts one milestone into a client item holding its needed score, description, id and
	 * reward resources.
	 */
	public S2CQdtgScoreMsg.QdtgScoreItem.Builder toBuilderItem(QdtgScoreDetail detail){
		S2CQdtgScoreMsg.QdtgScoreItem.Builder itemMsg = S2CQdtgScoreMsg.QdtgScoreItem.newBuilder();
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
	 * Returns 0 on success, otherwise the code of the first failed check: the function-open result
	 * for 606, 37 with no config, 1 for an unknown id, 3 for a milestone without resources, 14722
	 * when the score is too low, and 14721 when the id is already claimed. Example: score 80
	 * against a need of 100 returns 14722.
	 */
	public short getReward(IUser user, int id){
		//判断功能是否开放
		short result = PlayerFuncOpenUtil.isOpen(user, 606);
		if (result != 0) {
			return result;
		}
		QdtgScoreActivity activityConfig = activityProvider.getActivity();
		if(activityConfig == null){
			return 37;
		}
		QdtgScoreDetail detail = activityConfig.getDetail(id);
		if (detail == null) {
			return 1;
		}
		
		if (detail.getResources() == null || detail.getResources().length == 0) {
			return 3;
		}
		
		PlayerQdtgScoreActivity playerActivity = playerProvider.get(user.getId());
		if (playerActivity.getScore() < detail.getNeedScore()) {
			return 14722;
		}
		Set<Integer> drawSet = playerActivity.getDrawListSet();
		if (playerActivity.getDrawListSet().contains(id)) {
			return 14721;
		}
		//直接领取
		drawSet.add(id);
		playerProvider.updateDB(playerActivity);
		DropUtil.give(user, detail.getResources(), 14721, (byte) 1);
		CmdUtils.sendCMD(user, new CommandMessage(14722, S2CQdtgScoreMsg.QdtgScoreRewardsResponse.newBuilder().setId(id).build().toByteArray()));
		return 0;
		
	}
	
	
	/**
	 * 触发
	 * @param score
	 */
	public void trigger(IUser user,int score){
		//判断功能是否开放
		short result = PlayerFuncOpenUtil.isOpen(user, 606);
		if (result != 0) {
			return ;
		}
		if(score <= 0){
			return;
		}
		QdtgScoreActivity activityConfig = activityProvider.getActivity();
		if(activityConfig == null){
			return;
		}
		PlayerQdtgScoreActivity playerActivity = playerProvider.get(user.getId());
		
		playerActivity.addScore(score);
		playerProvider.updateDB(playerActivity);
		S2CQdtgScoreMsg.QdtgScoreUpdateMag.Builder builder = S2CQdtgScoreMsg.QdtgScoreUpdateMag.newBuilder();
		
		builder.setScore(playerActivity.getScore());
		
		for(QdtgScoreDetail detail : activityConfig.getItemsMap().values()){
			builder.addItemInfos(toBuilderItem(detail));
		}
		CmdUtils.sendCMD(user, new CommandMessage(14723, builder.build().toByteArray()));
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
		return 4005003;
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
		logger.info("QdtgScore time out action!");
		// The argument must be the QdtgScoreActivity being settled; earlyTermination passes its
		// loaded config.
		QdtgScoreActivity activityConfig = (QdtgScoreActivity) obj;

		// Player id to the items owed; a key exists only for players owed something, and the
		// database pass skips ids already present.
		Map<Integer, List<DropItem>> rewardMap = new HashMap<>();
		synchronized (PlayerQdtgScoreActivityProvider.class) {
			for (PlayerQdtgScoreActivity playerActivity : playerProvider.values()) {
				for (QdtgScoreDetail detail : activityConfig.getItemsMap().values()) {
					// 判断能不能领奖励
					if (playerActivity.getScore() >= detail.getNeedScore() && !playerActivity.getDrawListSet().contains(detail.getId())) {
						if (detail.getResources() != null) {
							List<DropItem> dropList = rewardMap.get(playerActivity.getPlayerId());
							if (dropList == null) {
								dropList = new ArrayList<DropItem>();
								rewardMap.put(playerActivity.getPlayerId(), dropList);
							}
							dropList.addAll(ItemUtil.toItems(detail.getResources()));
						}
					}
				}
				//清空操作
				playerActivity.reset();
				playerProvider.updateDB(playerActivity);
			}
		}
		PlayerQdtgScoreActivityDBQueue.getDefault().flush();
		List<PlayerQdtgScoreActivity> list = PlayerQdtgScoreActivityDaoImpl.getDefault().querySimpleList();
		for (PlayerQdtgScoreActivity dbPlayer : list) {
			// Unlike the start pass, the skip check comes before init, so skipped rows are not
			// initialised.
			if (rewardMap.containsKey(dbPlayer.getPlayerId())) {
				continue;
			}
			dbPlayer.init();
			for (QdtgScoreDetail detail : activityConfig.getItemsMap().values()) {
				// 判断能不能领奖励
				if (dbPlayer.getScore() >= detail.getNeedScore() && !dbPlayer.getDrawListSet().contains(detail.getId())) {
					if (detail.getResources() != null) {
						List<DropItem> dropList = rewardMap.get(dbPlayer.getPlayerId());
						if (dropList == null) {
							dropList = new ArrayList<DropItem>();
							rewardMap.put(dbPlayer.getPlayerId(), dropList);
						}
						dropList.addAll(ItemUtil.toItems(detail.getResources()));
					}
				}
			}
			//清空操作
			dbPlayer.reset();
			playerProvider.updateDB(dbPlayer);
		}

		if (!rewardMap.isEmpty()) {
			// 发送邮件
			for (Map.Entry<Integer, List<DropItem>> entry : rewardMap.entrySet()) {
				// 处理发奖励的邮件
				List<DropItem> merge = ItemUtil.merge(entry.getValue());
				String att = PlayerMailHelper.toExpression(merge);
				PlayerMailHelper.getDefault().sendAttachMailByTemplate((short) 51, entry.getKey(), 5002, att);
			}
		}
		
	}

	@Override
	public void timeStartAction(Object obj) {
		logger.info("QdtgScore time start action!");	
		// Ids of players already reset from the cache; the database pass below skips them after
		// flushing queued writes.
		Set<Integer> rewardMap = new HashSet<>();
		synchronized (PlayerQdtgScoreActivityProvider.class) {
			for (PlayerQdtgScoreActivity playerActivity : playerProvider.values()) {
				//清空操作
				playerActivity.reset();
				playerProvider.updateDB(playerActivity);
				rewardMap.add(playerActivity.getPlayerId());
			}
		}
		PlayerQdtgScoreActivityDBQueue.getDefault().flush();
		List<PlayerQdtgScoreActivity> list = PlayerQdtgScoreActivityDaoImpl.getDefault().querySimpleList();
		for (PlayerQdtgScoreActivity dbPlayer : list) {
			dbPlayer.init();
			if (rewardMap.contains(dbPlayer.getPlayerId())) {
				continue;
			}
			
			//清空操作
			dbPlayer.reset();
			playerProvider.updateDB(dbPlayer);
		}
		
		//通知在线玩家
		sendOnlineMsg();
		
	}

	@Override
	public void notifyDelete() {
		List<IUser> onlines = UserHelper.getDefault().getOnlines();
		if (onlines.isEmpty()) {
			return;
		}
		// 创建消息
		S2CQdtgScoreMsg.QdtgScoreDeleteMag.Builder builder = S2CQdtgScoreMsg.QdtgScoreDeleteMag.newBuilder();
		CommandMessage message = new CommandMessage(14724, builder.build().toByteArray());
		// 发送消息
		for (IUser user : onlines) {
			CmdUtils.sendCMD(user, message);
		}
		
	}

	@Override
	public short getActType() {
		return 35;
	}

	@Override
	public void dailyAction(IUser user, long now) {
		
	}

	@Override
	public void earlyTermination() {
		// Time type 0 just ends now; other types also zero their begin and end day and pull the
		// end time to now only if it is still in the future. The config is saved, then
		// timeOutAction mails unclaimed rewards; any Throwable is logged and not rethrown.
		try {
			QdtgScoreActivity data = activityProvider.getActivity();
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
				activityProvider.updateDB(data);
				// 结束奖励发放
				this.timeOutAction(data);
			}
		} catch (Throwable e) {
			logger.error("",e);
		}
	}

}
