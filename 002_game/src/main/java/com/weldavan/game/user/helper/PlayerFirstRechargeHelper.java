/*
 * Tracks a player's first-recharge reward tiers. triggerFirstRecharge stamps a start time once the
 * function is open, sendAllMsg pushes that start time with the claimed config ids, and
 * receiveRewards grants each config of a type whose price and day thresholds the player meets. All
 * three read the same PlayerFirstRecharge record from the provider. In that record, statesMap
 * marks claimed config ids with 1 and finishList holds the types whose configs have all been
 * claimed. Until a create time exists, sendAllMsg sends nothing.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.db.data.firstrecharge.FirstRechargeConfig;
import com.weldavan.game.db.data.firstrecharge.FirstRechargeConfigProvider;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.db.user.firstrecharge.PlayerFirstRecharge;
import com.weldavan.game.db.user.firstrecharge.PlayerFirstRechargeProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CFirstRechargeMsg;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.ResetTimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/*******************************
 * 
 * 玩家首充活动
 *
 ***************************** 
 */
public class PlayerFirstRechargeHelper extends LogicService {
	
	/**
	 * Single shared instance, reached through getDefault.
	 */
	private static final PlayerFirstRechargeHelper DEFAULT = new PlayerFirstRechargeHelper();

	public static PlayerFirstRechargeHelper getDefault() {
		return DEFAULT;
	}

	private PlayerFirstRechargeProvider provider  = PlayerFirstRechargeProvider.getDefault();
	private FirstRechargeConfigProvider configProvider = FirstRechargeConfigProvider.getDefault();
	
	/***
	 * 推送活动信息
	 * 
	 * @param user
	 */
	public void sendAllMsg(IUser user) {
		PlayerFirstRecharge playerFirstRecharge = provider.get(user.getId());
		Date beginTime = playerFirstRecharge.getCreateTime();
		if (beginTime == null) {
			return;
		}
		List<Integer> finishList = playerFirstRecharge.getFinishList();
		// Once finishList holds as many types as the config provider reports, nothing more is
		// pushed.
		if (finishList.size() >= configProvider.getTypeSize()) {
			return;
		}
		Map<Integer, Integer> statesMap = playerFirstRecharge.getStatesMap();
		S2CFirstRechargeMsg.GetFirstRechargeMsg.Builder builder = S2CFirstRechargeMsg.GetFirstRechargeMsg.newBuilder();
		if (!statesMap.isEmpty()) {
			for (Entry<Integer, Integer> en : statesMap.entrySet()) {
				// Only ids whose state is exactly 1 are reported as claimed.
				if (en.getValue() != 1) {
					continue;
				}
				builder.addIds(en.getKey());
			}
		}
		builder.setBeginTime(beginTime.getTime());
		
		CmdUtils.sendCMD(user,
				new CommandMessage(14353, builder.build().toByteArray()));
	}
	
	/**
	 * 领取奖励
	 * @param user
	 * @param type
	 */
	public short receiveRewards(IUser user, int type) {
		List<FirstRechargeConfig> configs = configProvider.getConfigs(type);
		if (configs == null) {
			// Returns 3 when the type has no configs.
			return 3;
		}
		PlayerFirstRecharge playerFirstRecharge = provider.get(user.getId());
		List<Integer> finishList = playerFirstRecharge.getFinishList();
		if (finishList.contains(type)) {
			return 13;
		}
		Integer ret = null;
		byte finish = 0;
		Map<Integer, Integer> statesMap = playerFirstRecharge.getStatesMap();
		// The recharge total is cut to an int, so 6.9 becomes 6 and a tier priced 7 stays locked.
		int recharge = (int) ((PlayerInfo) user.getPlayerInfo()).getRechargeRMB();
		int day = 0;
		if(playerFirstRecharge.getCreateTime()!= null) {
			// Without a create time, day stays 0, so only configs with day 0 can pass.
			day =ResetTimeUtil.getCountDay(playerFirstRecharge.getCreateTime());
		}
		S2CFirstRechargeMsg.FirstRechargeRewardResponse.Builder builder = S2CFirstRechargeMsg.FirstRechargeRewardResponse.newBuilder();
		List<DropItem> items = new ArrayList<>();
		for (FirstRechargeConfig config : configs) {
			if (config.getPrice() > recharge) {
				continue;
			}
			//未到天数
			if (config.getDay() > day) {
				continue;
			}
			ret = statesMap.get(config.getId());
			// Configs already marked 1 give nothing again, but they still count toward finish
			// below.
			if (ret == null || ret != 1) {
				statesMap.put(config.getId(), 1);
				ItemUtil.mergeResToItem(items, config.getResouce());
				builder.addId(config.getId());
			}
			// Counts every config that met price and day, whether claimed earlier or now.
			finish++;
		}
		// The same code 13 covers both an already finished type and a call with nothing new to
		// claim.
		if (items.isEmpty()) {
//			没有奖励
			return 13;
		}
		// The type is finished only when all its configs pass; with 3 configs and 2 eligible, the
		// type stays open.
		if (finish >= configs.size()) {
			finishList.add(type);
			playerFirstRecharge.setFinishList(finishList);
		}
		playerFirstRecharge.setStatesMap(statesMap);
		playerFirstRecharge.setReceiveTime(new Date());
		// The record is saved before the items are given.
		provider.updateDB(playerFirstRecharge);
		// 奖励
		DropUtil.give(user, items, 14353, (byte) 1);
		CmdUtils.sendCMD(user, (short) 14354, builder.build().toByteArray());
		
		return 0;
	}
	
	/***
	 * 触发首冲和判定
	 * @param user
	 * @param first
	 */
	public void triggerFirstRecharge(IUser user,boolean first) {
		try {
			PlayerFirstRecharge playerFirstRecharge = provider.get(user.getId());
		// With first true, an already started record is left as is. With first false, the time is
		// still only set when none exists.
		if (first && playerFirstRecharge.getCreateTime() != null) {
			return;
		}
		// 完成或者开启
		if (isFuncOpen(user) && playerFirstRecharge.getCreateTime() == null) {
			playerFirstRecharge.setCreateTime(new Date());
			provider.updateDB(playerFirstRecharge);
			sendAllMsg(user);
		}
      }catch (Throwable e) {
			// Any failure is printed and swallowed, so callers never see it.
			e.printStackTrace();
	 }
	}
	
	@Override
	public int getOpenId() {
		return 151;
	}

	@Override
	public int getSWeight() {
		return 4000801;
	}

	@Override
	public void openTrigger(IUser user) {
		
	}

	@Override
	public void loginMsg(IUser user) {
		// Each login pushes the current state.
		sendAllMsg(user);
	}
}
