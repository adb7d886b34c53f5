/*
 * Runs a weekly number-matching lottery for one activity type: each player asks for a set of
 * random codes, a server-wide draw stores winning codes under key 1401, and players then claim a
 * reward tier by how many codes match. Per-player state is a PlayerActivity whose value holds the
 * claimed flag and whose item list holds the player's codes, while the draw and the current week
 * (key 1402) live in KeyValueCache. Calls are expected in order: createCode during the activity
 * window, lottery, getReward during the claim window, then acrossDay, which mails unclaimed wins,
 * resets all records, clears the draw and may advance the week.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.db.data.fish.DestinyFishConfig;
import com.weldavan.game.db.data.fish.DestinyFishConfigProvider;
import com.weldavan.game.db.user.activity.PlayerActivity;
import com.weldavan.game.db.user.activity.PlayerActivityDaoImpl;
import com.weldavan.game.db.user.activity.PlayerActivityProvider;
import com.weldavan.game.db.user.other.KeyValue;
import com.weldavan.game.db.user.other.KeyValueCache;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.general.constants.DestinyFishConstants;
import com.weldavan.game.obj.keyvalue.ValueIntListItem;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CDestinyFishMsg;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.RandomUtil;
import com.weldavan.util.StringUtil;
import com.weldavan.util.TimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <b>命运之轮</b>
 */
public class PlayerDestinyFishHelper extends LogicService {

	private static final PlayerDestinyFishHelper DEFAULT = new PlayerDestinyFishHelper();

	public static PlayerDestinyFishHelper getDefault() {
		return DEFAULT;
	}

	/** 活动奖励数据 */
	private DestinyFishConfigProvider activityProvider = DestinyFishConfigProvider.getDefault();

	private PlayerActivityProvider dataProvider = PlayerActivityProvider.getDefault();

	/**
	 * Cached week number; -1 means not yet read from key 1402, so getWeek loads it lazily on first
	 * use.
	 */
	private int week = -1;
	
	public int getWeek() {
		// On an empty stored value the week starts at 1 and is written back through updateWeek, so
		// later calls and restarts read the same week.
		if(week == -1) {
			KeyValue keyValue = KeyValueCache.getDefault().findByKey(1402);
			if (keyValue.getValue().trim().length() != 0) {
				week = Integer.valueOf(keyValue.getValue().trim());
			}else {
				// 设置
				updateWeek(1);
			}
		}
		
		return week;
	}
	
	
	private void updateWeek(int week) {
		// Locks on the class so the stored value and the cached field are updated together.
		synchronized (PlayerDestinyFishHelper.class) {
			KeyValue keyValue = KeyValueCache.getDefault().findByKey(1402);
			keyValue.setValue(String.valueOf(week));
			KeyValueCache.getDefault().update(keyValue);
			this.week = week;
		}
		
	}

	/**
	 * 获取活动所有的数据
	 * 
	 * @param user
	 */
	public void sendAllMsg(IUser user) {
		S2CDestinyFishMsg.GetDestinyFishMsg.Builder builder = S2CDestinyFishMsg.GetDestinyFishMsg.newBuilder();
		// 是否已开奖
		KeyValue keyValue = KeyValueCache.getDefault().findByKey(1401);
		// An empty value at key 1401 means no draw has happened yet, so no winning codes are sent.
		if (keyValue.getValue().trim().length() != 0) {
			for (String data : keyValue.getValue().split("\\,")) {
				builder.addGameCode(Integer.valueOf(data));
			}
		}
		// 领取信息
		PlayerActivity playerDate = dataProvider.getActivity(user.getId(), getActType());
		// A stored value of 1 is the claimed flag that getReward sets.
		builder.setReceive(playerDate.getValue() == 1);
		ValueIntListItem itemList = (ValueIntListItem) playerDate.getItem();
		if (itemList.getList() != null && !itemList.getList().isEmpty()) {
			builder.addAllMyCode(itemList.getList());
		}

		S2CDestinyFishMsg.DestinyFishRewardMsg.Builder msg = null;
		// The reward table comes from the config for the current week, so advancing the week in
		// acrossDay changes what clients see.
		Map<Integer, DestinyFishConfig> map = activityProvider.get(getWeek());
		for (DestinyFishConfig config : map.values()) {
			msg = S2CDestinyFishMsg.DestinyFishRewardMsg.newBuilder();
			msg.setType(config.getType());
			msg.setNumber(config.getSameNum());
			for (DropItem dropItem : config.getRewardList()) {
				msg.addRewards(dropItem.buildMsg());
			}
			builder.addRewardMsg(msg);
		}
		CmdUtils.sendCMD(user, new CommandMessage(14617, builder.build().toByteArray()));

	}

	/**
	 * 生成游戏幻数
	 * 
	 * @param user
	 */
	public short createCode(IUser user) {
		// Checks run in a fixed order, so a request outside the activity window returns 41 even
		// when the draw is done or codes already exist.
		PlayerActivity playerDate = dataProvider.getActivity(user.getId(), getActType());
		// 是否在活动时间内
		if (!TimeUtil.isTimeRangeAcrossWeek(new Date(), DestinyFishConstants.ACTIVITY_START_TIME[0],
				DestinyFishConstants.ACTIVITY_START_TIME[1],
				DestinyFishConstants.ACTIVITY_END_TIME[0], 
				DestinyFishConstants.ACTIVITY_END_TIME[1])) {
			return 41;
		}
		// 是否开奖
		KeyValue keyValue = KeyValueCache.getDefault().findByKey(1401);
		if (keyValue.getValue().trim().length() != 0) {
			return 14621;
		}
		// 是否已生成
		ValueIntListItem itemList = (ValueIntListItem) playerDate.getItem();
		// A player gets codes only once per round; a non-empty list means this step already ran.
		if (itemList.getList() != null && !itemList.getList().isEmpty()) {
			return 14617;
		}
		// 生成随机数
		for (int i = 0; i < DestinyFishConstants.RANDOM_NUMBER; i++) {
			// Each code comes from RandomUtil.random with a bound one above RANDOM_MAX_NUMBER;
			// duplicates within one player's list are possible and are handled by getSameList.
			int code = RandomUtil.random(DestinyFishConstants.RANDOM_MAX_NUMBER + 1);
			itemList.getList().add(code);
		}
		// Codes are persisted before the reply is sent, so a resend after failure sees a non-empty
		// list and returns early.
		dataProvider.updateDB(playerDate);
		// 发送回复
		S2CDestinyFishMsg.DestinyFishCodeResponse.Builder builder = S2CDestinyFishMsg.DestinyFishCodeResponse.newBuilder();
		builder.addAllMyCode(itemList.getList());
		CmdUtils.sendCMD(user, new CommandMessage(14618, builder.build().toByteArray()));
		return 0;
	}

	/**
	 * 领取奖励
	 * 
	 * @param user
	 */
	public short getReward(IUser user) {
		PlayerActivity playerDate = dataProvider.getActivity(user.getId(), getActType());
		// 是否已领取
		if (playerDate.getValue() == 1) {
			return 14618;
		}
		ValueIntListItem itemList = (ValueIntListItem) playerDate.getItem();
		List<Integer> dataList = itemList.getList();
		if (dataList == null || dataList.isEmpty()) {
			return 14620;
		}
		// Claims are only accepted from the lottery time up to the show time, a different window
		// from code creation.
		if (!TimeUtil.isTimeRangeAcrossWeek(new Date(), DestinyFishConstants.LOTTERY_TIME[0],
				DestinyFishConstants.LOTTERY_TIME[1], 
				DestinyFishConstants.ACTIVITY_SHOW_TIME[0],
				DestinyFishConstants.ACTIVITY_SHOW_TIME[1])){
			 return 41;
		}
		// 是否开奖
		KeyValue keyValue = KeyValueCache.getDefault().findByKey(1401);
		if (keyValue.getValue().trim().length() == 0) {
			return 14619;
		}
		// 中奖查询
		List<Integer> gameCodes = StringUtil.parseListByInt(keyValue.getValue(), "\\,");
		List<Integer> matched = getSameList(dataList, gameCodes);
		// 获取奖励
		Map<Integer, DestinyFishConfig> map = activityProvider.get(getWeek());
		DestinyFishConfig config = null;
		List<DropItem> dropList = null;
		// Tiers are tried from type 1 upward and the first whose required match count is met and
		// whose reward list is non-empty wins; e.g. if type 1 needs 5 and type 2 needs 3, a player
		// with 3 matches gets type 2.
		for (int type = 1; type <= 4; type++) {
			config = map.get(type);
			if (config != null && config.getSameNum() <= matched.size() && config.getRewardList() != null && !config.getRewardList().isEmpty()) {
				dropList = config.getRewardList();
				break;
			}
		}
		if (dropList == null) {
			return 10242;
		}

		// 奖励处理
		// 更新数据
		playerDate.setValue(1);
		dataProvider.updateDB(playerDate);
		// 奖励
		DropUtil.give(user, dropList, 14617, (byte) 1);
		// 发送领取回复
		S2CDestinyFishMsg.DestinyFishRewardResponse.Builder builder = S2CDestinyFishMsg.DestinyFishRewardResponse.newBuilder();
		builder.setReceive(true);
		CmdUtils.sendCMD(user, new CommandMessage(14620, builder.build().toByteArray()));
		return 0;
	}

	/**
	 * 开奖
	 */
	public void lottery() {
		// Overwrites any earlier draw for this key with a fresh set of RANDOM_NUMBER codes and
		// broadcasts them to online players only; offline players get them through sendAllMsg at
		// login.
		KeyValue keyValue = KeyValueCache.getDefault().findByKey(1401);
		// 生成随机数
		List<Integer> list = new ArrayList<Integer>();
		for (int i = 0; i < DestinyFishConstants.RANDOM_NUMBER; i++) {
			int code = RandomUtil.random(DestinyFishConstants.RANDOM_MAX_NUMBER + 1);
			list.add(code);
		}
		keyValue.setValue(StringUtil.formatList(list, ","));
		KeyValueCache.getDefault().update(keyValue);
		// 发送开奖所有在线玩家
		S2CDestinyFishMsg.DestinyFishLotteryNotifyMsg.Builder builder = S2CDestinyFishMsg.DestinyFishLotteryNotifyMsg.newBuilder();
		builder.addAllGameCode(list);
		byte[] data = builder.build().toByteArray();
		for (IUser user : UserHelper.getDefault().getOnlines()) {
			CmdUtils.sendCMD(user, new CommandMessage(14619, data));
		}
	}

	/**
	 * 清除玩家活动数据
	 * 
	 * @param user
	 */
	public void clearByMiji(IUser user) {
		PlayerActivity playerDate = dataProvider.getActivity(user.getId(), getActType());
		// Resets this player's record, clearing both the claimed flag and the codes, then resends
		// the full state.
		playerDate.reset();
		dataProvider.updateDB(playerDate);
		
		sendAllMsg(user);
	}

	/**
	 * 清除开奖结果
	 */
	public void clearCodeByMiji() {
		KeyValue keyValue = KeyValueCache.getDefault().findByKey(1401);
		// An empty value returns the activity to the no-draw state, so createCode is allowed
		// again; every online player is refreshed.
		keyValue.setValue("");
		KeyValueCache.getDefault().update(keyValue);

		for (IUser user : UserHelper.getDefault().getOnlines()) {
			sendAllMsg(user);
		}

	}

	/**
	 * 跨天事件
	 */
	public void acrossDay() {
		Map<Integer, List<DropItem>> rewardMap = new HashMap<Integer, List<DropItem>>();
		Map<Integer, Integer> parmaMap = new HashMap<Integer, Integer>();
		// 是否开奖
		KeyValue keyValue = KeyValueCache.getDefault().findByKey(1401);
		// Rewards and resets only run when a draw exists; otherwise the offline list below is
		// empty and only the draw clearing and week check take effect.
		if (keyValue.getValue().trim().length() != 0) {
			// 在线处理
			for (PlayerActivity data : dataProvider.getList(getActType())) {
				// Only unclaimed records are considered; a player with codes but no qualifying
				// tier still gets an entry with an empty list, which the mail step skips.
				if (data.getValue() == 0) {
					ValueIntListItem itemList = (ValueIntListItem) data.getItem();
					List<Integer> dataList = itemList.getList();
					if (dataList == null || dataList.isEmpty()) {
						continue;
					}
					// 中奖查询
					List<Integer> gameCodes = StringUtil.parseListByInt(keyValue.getValue(), "\\,");
					List<Integer> matched = getSameList(dataList, gameCodes);
					// 获取奖励
					Map<Integer, DestinyFishConfig> map = activityProvider.get(getWeek());
					DestinyFishConfig config = null;
					List<DropItem> dropList = new ArrayList<DropItem>();
					for (int type = 1; type <= 4; type++) {
						config = map.get(type);
						if (config != null && config.getSameNum() <= matched.size() && config.getRewardList() != null
								&& !config.getRewardList().isEmpty()) {
							dropList = config.getRewardList();
							parmaMap.put(data.getPlayerId(),  type);
							break;
						}
					}
					rewardMap.put(data.getPlayerId(), dropList);
				}
				// Records with no claim and no stored values are left untouched; all others are
				// reset and saved so the next round starts clean.
				if (data.getValue() == 0 && data.getValues().length() <= 0) {
					continue;
				}
				data.reset();
				dataProvider.updateDB(data);
			}

		}
		// 离线处理
		List<PlayerActivity> list = keyValue.getValue().trim().length() != 0
				? PlayerActivityDaoImpl.getDefault().querySimpleList(getActType())
				: new ArrayList<PlayerActivity>();
		for (PlayerActivity dbDate : list) {
			dbDate.init();
			// Players already handled in the online pass are not rewarded twice, though their
			// stored record is still reset here.
			if (dbDate.getValue() == 0 && !rewardMap.containsKey(dbDate.getPlayerId())) {
				ValueIntListItem itemList = (ValueIntListItem) dbDate.getItem();
				List<Integer> dataList = itemList.getList();
				if (dataList == null || dataList.isEmpty()) {
					continue;
				}
				// 中奖查询
				List<Integer> gameCodes = StringUtil.parseListByInt(keyValue.getValue(), "\\,");
				List<Integer> matched = getSameList(dataList, gameCodes);
				// 获取奖励
				Map<Integer, DestinyFishConfig> map = activityProvider.get(getWeek());
				DestinyFishConfig config = null;
				List<DropItem> dropList = new ArrayList<DropItem>();
				for (int type = 1; type <= 4; type++) {
					config = map.get(type);
					if (config != null && config.getSameNum() <= matched.size() && config.getRewardList() != null
							&& !config.getRewardList().isEmpty()) {
						dropList = config.getRewardList();
						parmaMap.put(dbDate.getPlayerId(), type);
						break;
					}
				}
				rewardMap.put(dbDate.getPlayerId(), dropList);
			}
			if (dbDate.getValue() == 0 && dbDate.getValues().length() <= 0) {
				continue;
			}
			dbDate.reset();
			dataProvider.updateDB(dbDate);
		}

		// 发送邮件
		if (!rewardMap.isEmpty()) {
			for (Map.Entry<Integer, List<DropItem>> entry : rewardMap.entrySet()) {
				List<DropItem> rewards = entry.getValue();
				// Players with no qualifying tier get no mail.
				if (rewards.isEmpty()) {
					continue;
				}
				List<DropItem> merged = ItemUtil.merge(entry.getValue());
				Integer val = parmaMap.get(entry.getKey());
				String parma = "";
				// The label comes from the tier chosen above; types 1, 2 and 3 each have their own
				// text and any other type gets the fourth; with no recorded tier the label stays
				// empty.
				if(val != null) {
					if(val == 1) {
						parma = "天命奖";
					}else if(val == 2) {
						parma = "一等奖";
					}else if(val == 3) {
						parma = "二等奖";
					}else {
						parma = "参与奖";
					}
				}
				PlayerMailHelper.getDefault().sendAttachMailByTemplate((short) 47, entry.getKey(),
						4701, PlayerMailHelper.toExpression(merged), new Object[] { parma });
			}
		}
		keyValue.setValue("");
		KeyValueCache.getDefault().update(keyValue);
		// The week only advances when the provider has config for the next week, so the last
		// configured week repeats.
		int nextWeek = getWeek() + 1;
		if(activityProvider.containsKey(nextWeek)) {
			updateWeek(nextWeek);
		}

	}

	/**
	 * Returns the multiset intersection of the two lists in list2's order, each value appearing at
	 * most as often as in list1; e.g. list1 [3,3,5] and list2 [3,3,3,7,5] give [3,3,5], so three
	 * matches.
	 */
	public List<Integer> getSameList(List<Integer> list1, List<Integer> list2) {
		// 统计 list1 中每个游戏幻数出现的次数
		Map<Integer, Integer> smap = new HashMap<Integer, Integer>();
		for (int gcode : list1) {
			if (smap.containsKey(gcode)) {
				smap.put(gcode, smap.get(gcode) + 1);
			} else {
				smap.put(gcode, 1);
			}
		}
		List<Integer> cotain = new ArrayList<Integer>();
		// 得到交集，相同数字的个数不超过 list1 中出现的次数
		for (int i = 0; i < list2.size(); i++) {
			int mcode = list2.get(i);
			if (list1.contains(mcode)) {
				// Counts copies already kept so a value repeated in the draw matches no more times
				// than the player holds it.
				if (cotain.contains(mcode)) {
					int num = 0;
					for (int same : cotain) {
						if (same == mcode) {
							num++;
						}
					}
					if (num < smap.get(mcode)) {
						cotain.add(mcode);
					}
				} else {
					cotain.add(mcode);
				}
			}
		}
		return cotain;
	}

	public short getActType() {
		return 20;
	}

	@Override
	public int getOpenId() {
		return 520;
	}

	@Override
	public int getSWeight() {
		return 4003001;
	}

	@Override
	public void openTrigger(IUser user) {

	}

	@Override
	public void loginMsg(IUser user) {
		// Sends full state on login, which is how offline players learn the draw result.
		sendAllMsg(user);

	}

	public void setCodeByMiji(IUser user, String code) {
		PlayerActivity playerDate = dataProvider.getActivity(user.getId(), getActType());
		playerDate.setValues(code);
		// init is called after setValues so the item list reflects the new value string, the same
		// order acrossDay uses on records it loads.
		playerDate.init();
		dataProvider.updateDB(playerDate);

		sendAllMsg(user);
	}

	public void setGameCodeByMiji(IUser user, String code) {
		KeyValue keyValue = KeyValueCache.getDefault().findByKey(1401);
		// The code string is stored as given; other methods split it on commas into integers.
		keyValue.setValue(code);
		KeyValueCache.getDefault().update(keyValue);

		for (IUser _user : UserHelper.getDefault().getOnlines()) {
			sendAllMsg(_user);
		}
		
	}

}
