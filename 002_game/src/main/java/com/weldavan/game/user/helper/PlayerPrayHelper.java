/*
 * Runs a per-player prayer draw activity: recharges grant at most one extra prayer a day, and each
 * prayer draws a weighted reward the player has not yet received. rechargeAction and pray both
 * read the current PrayActivity from PrayActivityProvider and change the player's PlayerPray
 * record through PlayerPrayProvider, saving it with updateDB after each change.
 * buildPrayActivityInfo rebinds that record to the current activity and clears earlier draws when
 * the activity id changes; loginMsg reaches it through sendMsg. Clients get full info, updates of
 * the remaining count, draw results and an activity-off broadcast as separate commands.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.db.user.PlayerRecharge;
import com.weldavan.game.db.user.PlayerRechargeProvider;
import com.weldavan.game.db.user.activity.pray.PlayerPray;
import com.weldavan.game.db.user.activity.pray.PlayerPrayProvider;
import com.weldavan.game.db.user.activity.pray.PrayActivity;
import com.weldavan.game.db.user.activity.pray.PrayActivityProvider;
import com.weldavan.game.db.user.activity.pray.PrayRewardItem;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CGeneralMsg;
import com.weldavan.game.protobuf.s2c.S2CPrayActivityMsg;
import com.weldavan.game.server.ServerSwitchManager;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.util.RandomUtil;
import com.weldavan.util.TimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 祈福活动
 */
public class PlayerPrayHelper extends LogicService {

	private Logger logger = LoggerFactory.getLogger(getClass());

	private static final PlayerPrayHelper DEFAULT = new PlayerPrayHelper();

	public static PlayerPrayHelper getDefault() {
		return DEFAULT;
	}

	/** 祈福活动 */
	PrayActivityProvider prayActivityProvider = PrayActivityProvider.getDefault();

	/** 玩家祈福数据 */
	PlayerPrayProvider playerPrayProvider = PlayerPrayProvider.getDefault();

	/**
	 * 充值触发
	 */
	public void rechargeAction(IUser user) {
		// Any exception is logged and swallowed, so a failure here never propagates to the caller
		// of rechargeAction.
		try {
			PrayActivity prayActivity = prayActivityProvider.getCurActivity();
			if (prayActivity == null || !prayActivity.isStart(user)) {
				return;
			}
			PlayerRecharge playerRecharge = PlayerRechargeProvider.getDefault().get(user.getId());
			if (playerRecharge == null) {
				return;
			}
			// Today's recharged amount must reach the activity threshold, and equal amounts
			// qualify: with a threshold of 60, a price of 60 passes.
			if (prayActivity.getRecharge() > playerRecharge.getTodayPrice()) {
				return;
			}
			PlayerPray playerPray = playerPrayProvider.get(user.getId());
			Date lastAddTime = playerPray.getLastAddTime();
			Date now = new Date();
			// A null last-add time means no grant has been made yet, so the first qualifying
			// recharge adds one prayer.
			if (lastAddTime != null) {
				long between = TimeUtil.betweenDay4Clock(lastAddTime, now);
				if (0 == between) {
					// 同一天只给一次
					return;
				}
			}
			// The allowance and the grant time are set together, so later recharges that
			// TimeUtil.betweenDay4Clock places on the same day return early above.
			playerPray.setTotalPrayTime(playerPray.getTotalPrayTime() + 1);
			playerPray.setLastAddTime(now);
			playerPrayProvider.updateDB(playerPray);

			// 通知可祈福次数
			notifyUpdate(user);

		} catch (Exception e) {
			this.logger.error("[pray activity] ", e);
			e.printStackTrace();
		}

	}

	/**
	 * 构建祈福消息
	 */
	public S2CPrayActivityMsg.PrayActivityInfo.Builder buildPrayActivityInfo(IUser user, PrayActivity prayActivity) {

		PlayerPray playerPray = playerPrayProvider.get(user.getId());

		// A record tied to another activity is rebound here; pray never compares activity ids, and
		// in this class draws are cleared only on this path.
		if (playerPray.getActivityId() != prayActivity.getId()) {
			if (playerPray.getActivityId() > 0) {
				// 清空随机情况，重新随机
				playerPray.reset();
			}
			playerPray.setActivityId(prayActivity.getId());

			playerPrayProvider.updateDB(playerPray);
		}

		// Ids already drawn, used below to mark each reward as used for the client.
		Set<Integer> set = playerPray.getIdSet();

		S2CPrayActivityMsg.PrayActivityInfo.Builder builder = S2CPrayActivityMsg.PrayActivityInfo.newBuilder();
		builder.setEndTime(prayActivity.getEndTime(user).getTime()).setRechargeOneDay(prayActivity.getRecharge());

		builder.setCanPrayTime(playerPray.canPrayTime());

		PrayRewardItem[] rewards = prayActivity.getRewardItems();

		if (rewards != null && rewards.length > 0) {
			for (PrayRewardItem item : rewards) {

				Resource resource = item.getResource();

				S2CPrayActivityMsg.PrayItem.Builder itemBuilder = S2CPrayActivityMsg.PrayItem.newBuilder().setId(item.getId())
						.setUsed(set.contains(item.getId()));

				// A reward without a resource is still listed with its id and used flag but
				// carries no reward payload.
				if (resource != null) {
					S2CGeneralMsg.RewardItem.Builder weghtItemBuilder = S2CGeneralMsg.RewardItem.newBuilder().setItemId(resource.id)
							.setType(resource.type).setNumber(resource.number);

					itemBuilder.setRewards(weghtItemBuilder);
				}
				
				builder.addItems(itemBuilder);
			}
		}

		return builder;
	}

	/**
	 * 祈福
	 */
	public short pray(IUser user) {

		// 系统开关
		if (!ServerSwitchManager.getDefault().isOpen(2605)) {
			return 10;
		}

		PrayActivity prayActivity = prayActivityProvider.getCurActivity();
		if (prayActivity == null || !prayActivity.isStart(user)) {
			return 41;
		}

		PlayerPray playerPray = playerPrayProvider.get(user.getId());
		// totalPrayTime is the granted allowance and alreadyPrayTime the number used; a prayer
		// needs at least one grant and one unused, so total 3 with 3 used is rejected.
		int canPrayTime = playerPray.getTotalPrayTime();
		int alreadyPrayTime = playerPray.getAlreadyPrayTime();

		// 祈福是否允许
		if (canPrayTime <= 0 || alreadyPrayTime >= canPrayTime) {
			return 14544;
		}
		// 获得没抽到的奖励

		Set<Integer> idSet = playerPray.getIdSet();

		// Candidates leave out ids already drawn and items whose positive limit is above the
		// number this prayer would be.
		PrayRewardItem[] rewardItems = prayActivity.getRewardItems();
		
		List<PrayRewardItem> items = new ArrayList<>(rewardItems.length);
		List<Integer> itemWeights = new ArrayList<>(rewardItems.length);
		int w = 0;

		for (PrayRewardItem item : rewardItems) {
			// 如果抽过回继续抽取，实现抽取不一样
			if (idSet.contains(item.getId())) {
				continue;
			}

			// 大于0判断是否可抽取
			if (item.getLimit() > 0 && item.getLimit() > (alreadyPrayTime + 1)) {
				continue;
			}

			items.add(item);
			itemWeights.add(item.getWeight());
		}

		// 都抽完
		if (items.isEmpty()) {
			// Reached when every reward is drawn or the rest are still locked by their limits; no
			// prayer is consumed.
			return 3;
		}

		// 随机抽取一条
		PrayRewardItem luckyRewardItem = null;
		int len = items.size();
		if(1 != len) {
			// Weights become running totals in place: 3, 5, 2 turn into 3, 8, 10, so w is 10 and
			// the first item whose total reaches the drawn value wins, e.g. 4 picks the second
			// item.
			for (int i = 1; i < len; i++){
				w = itemWeights.get(i - 1) + itemWeights.get(i);
				itemWeights.set(i, w);
			}
			w = itemWeights.get(len - 1);
			int rWeight = RandomUtil.random(w);
			for (int j = 0; j < len; j++) {
				if(itemWeights.get(j) >= rWeight) {
					luckyRewardItem = items.get(j);
					break;
				}
			}
			// If the random value is above every running total, the last candidate is used and a
			// warning is logged.
			if(null == luckyRewardItem) {
				luckyRewardItem = items.get(len - 1);
				logger.warn("[pray] random can't get the item");
			}
		}else {
			// A single candidate is taken directly and no random number is drawn.
			luckyRewardItem = items.get(0);
		}

		
		// 给奖励
		Resource resource = luckyRewardItem.getResource();
		
		// A reward without a resource still counts as drawn and uses up a prayer; only the item
		// grant is skipped.
		if (resource != null) {
			//写入日志
			DropUtil.give(user, new Resource[] {resource}, 14544, (byte)0);
		}

		// 保存信息
		playerPray.setAlreadyPrayTime(alreadyPrayTime + 1);

		// Recording the id removes this reward from later candidates, which keeps a player's draws
		// within one activity distinct.
		idSet.add(luckyRewardItem.getId());
		playerPray.setIdSet(idSet);

		playerPrayProvider.updateDB(playerPray);

		S2CPrayActivityMsg.PrayResponse response = S2CPrayActivityMsg.PrayResponse.newBuilder().setId(luckyRewardItem.getId())
				.setCanPrayTime(playerPray.canPrayTime()).build();
		// 发消息
		CmdUtils.sendCMD(user, (short) 14545, response.toByteArray());
		return 0;
	}

	/**
	 * 信息发送
	 */
	public short sendMsg(IUser user) {
		PrayActivity prayActivity = prayActivityProvider.getCurActivity();

		// Info is sent only while the activity is running for this user; otherwise the caller gets
		// 41 and nothing is sent.
		if (prayActivity == null || !prayActivity.isStart(user)) {
			return 41;
		}

		sendMsg(user, prayActivity);
		return 0;
	}

	/**
	 * 发消息
	 */
	public void sendMsg(IUser user, PrayActivity prayActivity) {

		// Building the info may rebind and save the player's record, so this send can also persist
		// an activity change.
		S2CPrayActivityMsg.PrayActivityInfo.Builder builder = buildPrayActivityInfo(user, prayActivity);
		S2CPrayActivityMsg.PrayInfoNotify notifyResponse = S2CPrayActivityMsg.PrayInfoNotify.newBuilder().setInfo(builder).build();

		CmdUtils.sendCMD(user, (short) 14544, notifyResponse.toByteArray());

	}

	/**
	 * 发送关闭
	 */
	public void notifyActivityOff() {
		// Sends to the users online at call time; the message has no fields, so one encoded
		// payload is reused for all of them.
		List<IUser> users = UserHelper.getDefault().getOnlines();

		if (users == null || users.isEmpty()) {
			return;
		}
		byte[] bytes = S2CPrayActivityMsg.PrayActivityOff.newBuilder().build().toByteArray();
		for (IUser user : users) {
			CmdUtils.sendCMD(user, (short) 14547, bytes);
		}
	}

	/**
	 * 更新通知
	 */
	public void notifyUpdate(IUser user) {
		// Carries only the remaining prayer count, as sent after a recharge grant.
		PlayerPray playerPray = playerPrayProvider.get(user.getId());
		S2CPrayActivityMsg.PrayActivityUpdate builder = S2CPrayActivityMsg.PrayActivityUpdate.newBuilder()
				.setCanPrayTime(playerPray.canPrayTime()).build();
		CmdUtils.sendCMD(user, (short) 14546, builder.toByteArray());
	}

	@Override
	public int getOpenId() {
		return 0;
	}

	@Override
	public int getSWeight() {
		return 4002201;
	}

	@Override
	public void openTrigger(IUser user) {

	}

	/**
	 * 登录消息
	 */
	@Override
	public void loginMsg(IUser user) {
		// Login delivers the full activity info, which also rebinds the record to the current
		// activity.
		sendMsg(user);
	}
}
