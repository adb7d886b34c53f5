/*
 * Runs a per-player board game activity. Each stage is a track of numbered cells holding event
 * types (reward, effect, garrison, shop), generated by resetStage from the current activity's
 * stage configuration and stored in the player's record. Every public entry point loads the
 * current activity, checks it is running for the user, and calls getPlayerGalaMonopoly, which
 * rebuilds the board when the stored activity id differs. playDice spends a dice item and applies
 * held gain effects to the roll, then hands movement to the recursive private playDice, which
 * walks the track, wraps into the next stage, resolves the landed cell and appends one position
 * record per step to a single response. The other methods show a cell, jump, restart a stage,
 * assign roles to a garrison, buy shop goods or drop lost roles, saving the record through the
 * provider and pushing a protobuf message.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.db.data.gala.monopoly.GalaMonopolyEffect;
import com.weldavan.game.db.data.gala.monopoly.GalaMonopolyEventItem;
import com.weldavan.game.db.data.gala.monopoly.GalaMonopolyEventPool;
import com.weldavan.game.db.data.gala.monopoly.GalaMonopolyGoods;
import com.weldavan.game.db.data.gala.monopoly.GalaMonopolyGoodsPool;
import com.weldavan.game.db.data.gala.monopoly.GalaMonopolyItem;
import com.weldavan.game.db.data.gala.monopoly.GalaMonopolyNum;
import com.weldavan.game.db.data.gala.monopoly.GalaMonopolyRole;
import com.weldavan.game.db.data.gala.monopoly.GalaMonopolyShopGoodsItem;
import com.weldavan.game.db.data.gala.monopoly.GalaMonopolyStall;
import com.weldavan.game.db.data.gala.monopoly.GalaMonopolyTipsItem;
import com.weldavan.game.db.user.activity.gala.GalaMonopolyActivity;
import com.weldavan.game.db.user.activity.gala.GalaMonopolyActivityProvider;
import com.weldavan.game.db.user.activity.gala.PlayerGalaMonopoly;
import com.weldavan.game.db.user.activity.gala.PlayerGalaMonopolyProvider;
import com.weldavan.game.db.user.role.PlayerRoleUnitProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.drop.item.RateItem;
import com.weldavan.game.drop.item.RateItems;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.general.constants.SysActConstants;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SMonopoplyMsg;
import com.weldavan.game.protobuf.s2c.S2CMonopolyMsg;
import com.weldavan.game.server.ServerSwitchManager;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.set.PlayerRoleUnitSet;
import com.weldavan.game.user.unit.PlayerRoleUnit;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.RandomUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shared service reached through getDefault; it overrides the LogicService hooks getOpenId,
 * getSWeight, openTrigger and loginMsg at the end.
 */
public class PlayerGalaMonopolyHelper extends LogicService {

	/** 单例 */
	private static final PlayerGalaMonopolyHelper DEFAULT = new PlayerGalaMonopolyHelper();

	/**
	 * 取得
	 * 
	 * @return PlayerGalaMonopolyHelper
	 */
	public static PlayerGalaMonopolyHelper getDefault() {
		// Created once at class load, so every caller of getDefault shares the same providers and
		// logger.
		return DEFAULT;
	}

	/**
	 * Supplies the running activity configuration; each public method asks it again rather than
	 * holding the activity.
	 */
	private GalaMonopolyActivityProvider galaMonopolyActivityProvider;
	/**
	 * Loads each player's board record by user id and persists changes through updateDB.
	 */
	private PlayerGalaMonopolyProvider playerGalaMonopolyProvider;
	private Logger logger;

	public PlayerGalaMonopolyHelper() {
		this.galaMonopolyActivityProvider = GalaMonopolyActivityProvider.getDefault();
		this.playerGalaMonopolyProvider = PlayerGalaMonopolyProvider.getDefault();
		this.logger = LoggerFactory.getLogger(this.getClass());
	}

	/**
	 * Login path: does nothing when no activity exists or it has not started for this user,
	 * otherwise sends the full board state.
	 */
	public void sendMsg(IUser user) {
		GalaMonopolyActivity data = galaMonopolyActivityProvider.getCurActivity();
		if (data == null || !data.isStart(user)) {
			return;
		}

		sendMsg(user, data);
	}

	/**
	 * Returns the stored record, rebuilding it first when it belongs to another activity. An id of
	 * 0 marks a player never seen before, so only a change from a non-zero id clears stage and
	 * position. Example: a record for activity 7 at stage 3, with activity 9 now running, becomes
	 * stage 0 and position 0 and gets a stage 1 board tagged with id 9.
	 */
	private PlayerGalaMonopoly getPlayerGalaMonopoly(IUser user, GalaMonopolyActivity data) {
		// 检查玩家大富翁信息更新
		PlayerGalaMonopoly playerData = playerGalaMonopolyProvider.get(user.getId());

		// 活动更新
		if (playerData.getActivityId() != data.getId()) {
			if (playerData.getActivityId() != 0) {// 非第一次
				// 新活动 重置关卡数据
				playerData.setStage(0);
				playerData.setCurPos(0);
			}

			// Must run after the stage reset above, because resetStage builds the stage after the
			// stored counter, so a new activity starts at stage 1.
			resetStage(user, playerData);

			// Storing the id after the rebuild makes it happen once per activity; later calls see
			// matching ids and return the record unchanged.
			playerData.setActivityId(data.getId());
			playerGalaMonopolyProvider.updateDB(playerData);
		}

		return playerData;
	}

	/**
	 * 下发大富翁活动信息
	 * 
	 * @param user
	 */
	public void sendMsg(IUser user, GalaMonopolyActivity data) {
		// 是否开放
		if (!ServerSwitchManager.getDefault().isOpen(2701) || !this.isFuncOpen(user)) {
			return;
		}

		// 检查玩家大富翁信息更新
		PlayerGalaMonopoly playerData = getPlayerGalaMonopoly(user, data);

		// 下发关卡数据
		Map<Integer, Byte> eventMap = playerData.getEventMap();
		// 发送消息
		S2CMonopolyMsg.GetMonopolyMsg.Builder builder = S2CMonopolyMsg.GetMonopolyMsg.newBuilder();
		builder.setEndTime(data.getEndTime(user).getTime());
		// A position of 0 or below is reported as the board size. Example: a 20-cell board with
		// curPos 0 shows the piece on cell 20.
		builder.setCurPos(playerData.getCurPos() <= 0 ? eventMap.size() : playerData.getCurPos());
		builder.setStage(playerData.getStage());

		// 关卡奖励领奖
		Resource[] endRewardArray = playerData.getEndRewardArray();
		// A stage with no end reward array sends no rewards.
		if (endRewardArray != null) {
			for (Resource resource : endRewardArray) {
				builder.addRewards(resource.buildResMsg());
			}
		}

		// 关卡事件
		Map<Integer, Resource[]> rewardMap = playerData.getRewardMap();
		Map<Integer, List<GalaMonopolyGoods>> shopGoodsMap = playerData.getShopGoodsMap();
		Map<Integer, GalaMonopolyEffect> effectMap = playerData.getEffectMap();
		Map<Integer, Integer> shopGoodsNumMap = playerData.getShopGoodsNumMap();
		Map<Integer, GalaMonopolyStall> roleMap = playerData.getRoleMap();
		Map<Integer, GalaMonopolyEffect> gainEffectMap = playerData.getGainEffectMap();

		// 事件
		for (int pos = 1; pos <= eventMap.size(); pos++) {
			Byte type = eventMap.get(pos);
			if (type == null) {
				continue;
			}

			S2CMonopolyMsg.MonopolyEventInfo info = buildEvent(pos, type, rewardMap, effectMap, roleMap, shopGoodsMap, shopGoodsNumMap);
			if (info != null) {
				builder.addInfos(info);
			}
		}

		// 关卡获得增益
		if (!gainEffectMap.isEmpty()) {
			// Each held gain effect is described from its event config. Without a config entry,
			// the event type is derived as effect type / 100. Example: 603 gives 6.
			for (Map.Entry<Integer, GalaMonopolyEffect> entry : gainEffectMap.entrySet()) {
				GalaMonopolyEffect effect = entry.getValue();
				S2CMonopolyMsg.MonopolyGainEffectInfo.Builder bl = S2CMonopolyMsg.MonopolyGainEffectInfo.newBuilder();

				bl.setPos(entry.getKey());
				bl.setType(effect.getType());

				GalaMonopolyEventItem eitem = data.getEvent(effect.getType());
				if (eitem != null) {
					if (eitem.getTips1() != null && eitem.getTips1().length() > 0) {
						bl.setTips(eitem.getTips1());
					}
					bl.setEventType(eitem.getType());
				} else {
					bl.setEventType(effect.getType() / 100);
				}

				if (!bl.hasTips()) {
					bl.setTips("not found : " + effect.getType()); // 无提示
				} else {
					builder.addGainEffectInfos(bl);
				}

			}
		}

		// 事件提示
		List<GalaMonopolyTipsItem> tipItems = data.getTipItems();
		// The activity's tip table is copied into each message as it is.
		if (!tipItems.isEmpty()) {
			for (GalaMonopolyTipsItem titem : tipItems) {
				S2CMonopolyMsg.MonopolyEventTipInfo.Builder bl = S2CMonopolyMsg.MonopolyEventTipInfo.newBuilder();
				bl.setType(titem.getType());
				bl.setTips(titem.getTips());
				builder.addTipInfos(bl);
			}
		}

		CmdUtils.sendCMD(user, new CommandMessage(14625, builder.build().toByteArray()));
	}

	/**
	 * Builds the client view of one cell from the stored maps. It returns null when the map that
	 * the type needs has no entry for the position. Types 2, 4, 6 and 7 show the stored effect, 3
	 * shows its garrison and reward, and 5 lists the shop goods. Any other type carries only
	 * position and type.
	 */
	private S2CMonopolyMsg.MonopolyEventInfo buildEvent(int pos, int type, Map<Integer, Resource[]> rewardMap,
			Map<Integer, GalaMonopolyEffect> effectMap, Map<Integer, GalaMonopolyStall> roleMap,
			Map<Integer, List<GalaMonopolyGoods>> shopGoodsMap, Map<Integer, Integer> shopGoodsNumMap) {
		S2CMonopolyMsg.MonopolyEventInfo.Builder bl = S2CMonopolyMsg.MonopolyEventInfo.newBuilder();
		bl.setPos(pos);
		bl.setType(type);
		if (type == 1) {
			Resource[] resources = rewardMap.get(pos);
			if (resources == null) {
				return null;
			}
			// Only the first resource of the reward array is shown.
			bl.setReward(resources[0].buildResMsg());
		} else if (type == 2 || type == 4 || type == 6 || type == 7) {
			GalaMonopolyEffect effect = effectMap.get(pos);
			if (effect == null) {
				return null;
			}

			S2CMonopolyMsg.MonopolyEffectInfo.Builder b = S2CMonopolyMsg.MonopolyEffectInfo.newBuilder();
			b.setType(effect.getType());
			b.setParam1(effect.getParam1());
			b.setParam2(effect.getParam2());
			b.setEventType(type);
			bl.setEffect(b);
		} else if (type == 3) {// 驻军
			// A garrison cell with no stall yet is still returned, carrying only its reward when
			// one exists.
			GalaMonopolyStall stall = roleMap.get(pos);
			// 分配信息
			if (stall != null) {
				S2CMonopolyMsg.DispatchMonopolyStallInfo.Builder sbl = S2CMonopolyMsg.DispatchMonopolyStallInfo.newBuilder();
				if (stall.getRoleList() != null && !stall.getRoleList().isEmpty()) {
					for (GalaMonopolyRole role : stall.getRoleList()) {
						S2CMonopolyMsg.DispatchMonopolyRoleInfo.Builder b = S2CMonopolyMsg.DispatchMonopolyRoleInfo.newBuilder();
						b.setInstanceId(role.getInstanceId());
						b.setPos(role.getPos());
						sbl.addRoleInfos(b);
					}
				}
				sbl.setDispatchSize(stall.getSize());
				bl.setStallInfo(sbl);
			}

			// 奖励
			Resource[] resources = rewardMap.get(pos);
			if (resources != null) {
				bl.setReward(resources[0].buildResMsg());
			}
		} else if (type == 5) {
			List<GalaMonopolyGoods> goodsList = shopGoodsMap.get(pos);
			if (goodsList == null) {
				return null;
			}

			Integer num = null;
			for (int i = 0; i < goodsList.size(); i++) {
				GalaMonopolyGoods goods = goodsList.get(i);
				S2CMonopolyMsg.MonopolyShopGoodsInfo.Builder b = S2CMonopolyMsg.MonopolyShopGoodsInfo.newBuilder();
				b.setId(goods.getId());
				b.setItemType(goods.getItemType());
				b.setItemId(goods.getItemId());
				b.setItemNum(goods.getItemNum());
				b.setResType(goods.getResType());
				b.setResPrice(goods.getResPrice());
				b.setDiscount(goods.getDiscount());

				// Any entry in the purchase map marks the goods as bought; buyGoods refuses a
				// second purchase, so the count stays at 1.
				num = shopGoodsNumMap.get(goods.getId());
				b.setBuy(num != null);
				bl.addShopGoodsInfos(b);
			}
		}
		return bl.build();
	}

	/**
	 * 前进
	 * 
	 * @param user
	 * @return
	 */
	public short playDice(IUser user, int number) {
		// Handles a roll request. A number of 0 or below uses the normal dice item and a random
		// roll. A number from 1 to 6 uses the universal dice item and sets the roll. A number
		// above 6 returns 1. On success the record is saved, command 14626 carries every step, and
		// mission trigger 202 fires.
		if (!this.isFuncOpen(user) || !ServerSwitchManager.getDefault().isOpen(2701)) {
			return 10;
		}

		GalaMonopolyActivity data = galaMonopolyActivityProvider.getCurActivity();
		if (data == null || !data.isStart(user) || data.isEnd(user)) {
			return 37;
		}
		// 检查玩家大富翁信息更新
		PlayerGalaMonopoly playerData = getPlayerGalaMonopoly(user, data);
		Map<Integer, GalaMonopolyEffect> gainEffectMap = playerData.getGainEffectMap();

		// 消耗
		int itemId = 0;
		// A chosen value needs the universal dice, and a held 601 effect rejects it with 14628.
		if (number > 0) {
			if (number > 6) {
				return 1;
			}
			itemId = SysActConstants.MONOPOLY_UNIVERSAL_DICE_ID;
			if (!gainEffectMap.isEmpty()) {
				for (GalaMonopolyEffect effect : gainEffectMap.values()) {
					if (effect.getType() == 601) {// 此效果下不能用万能骰子
						return 14628;
					}
				}
			}
		} else {
			itemId = SysActConstants.MONOPOLY_DICE_ID;
		}
		// Rejects a dice constant that is zero or negative before any item is checked.
		if (itemId <= 0) {
			return 3;
		}

		// One item of type 1 is consumed. checkLost runs first, so a failing check returns its
		// code before anything is taken.
		DropItem useItem = new DropItem((byte) 1, itemId, 1);
		short code = DropUtil.checkLost(user, useItem);
		if (code != 0) {
			return code;
		}

		DropUtil.lost(user, useItem, 14625);

		// totalNum below counts every paid roll, including a roll that a 601 effect cancels.
		S2CMonopolyMsg.PlayDiceMonopolyResponse.Builder builder = S2CMonopolyMsg.PlayDiceMonopolyResponse.newBuilder();
		// 计算移动
		playerData.setTotalNum(playerData.getTotalNum() + 1);
		// 移动范围1-6 数值
		int point = number > 0 ? number : (RandomUtil.random(6) + 1);
		// A chosen number is used as given; otherwise the random draw is offset by one.
		builder.setNumber(point);

		List<Integer> endEffects = new ArrayList<>();
		if (!gainEffectMap.isEmpty()) {
			boolean updateEffect = false;
			// 跑偏
			boolean clearPoint = false;
			// Iterates over a copy of the keys because matching effects are removed from the map
			// inside the loop.
			for (int pos : new ArrayList<>(gainEffectMap.keySet())) {
				GalaMonopolyEffect effect = gainEffectMap.get(pos);
				// Effect 202 applies only to random rolls below param1. The roll is multiplied by
				// param2, capped at 6, and the effect is used up. Example: param1 3 and param2 2
				// turn a roll of 2 into 4, while a roll of 3 is left alone.
				if (effect.getType() == 202) {// 倍率小 爆炸 只有自己骰
					if (number == 0 && point < effect.getParam1()) {
						// 倍率
						point *= effect.getParam2();
						point = point > 6 ? 6 : point;
						gainEffectMap.remove(pos);
						endEffects.add(effect.getType());
						updateEffect = true;
					}
				} else if (effect.getType() == 601) {// 1次
					gainEffectMap.remove(pos);
					endEffects.add(effect.getType());
					updateEffect = true;
					clearPoint = true;
				}
			}

			if (clearPoint) {
				point = 0;
			}

			// The map is written back only when an effect was removed.
			if (updateEffect) {
				playerData.setGainEffectMap(gainEffectMap);
			}
		}

		// A cancelled roll yields one record at the current cell, or at the board size when at 0,
		// carrying the used-up effect types.
		if (point == 0) {// 消耗掉
			S2CMonopolyMsg.PlayDiceMonopolyPosInfo.Builder bl = S2CMonopolyMsg.PlayDiceMonopolyPosInfo.newBuilder();
			if (playerData.getCurPos() > 0) {
				bl.setPos(playerData.getCurPos());
			} else {
				Map<Integer, Byte> eventMap = playerData.getEventMap();
				bl.setPos(playerData.getCurPos() <= 0 ? eventMap.size() : playerData.getCurPos());
			}

			if (endEffects != null && !endEffects.isEmpty()) {
				bl.addAllEffectTypes(endEffects);
				endEffects = null;
			}
			builder.addInfos(bl);
		} else {
			// Movement starts with a fresh trigger list, so move-effect loops are tracked per
			// roll; the used-up effect types go on the first step's record.
			playDice(user, data, playerData, point, builder, new ArrayList<>(), false, endEffects);
		}

		// Saves everything the recursive steps changed in the in-memory record.
		playerGalaMonopolyProvider.updateDB(playerData);

		CmdUtils.sendCMD(user, (short) 14626, builder.build().toByteArray());

		PlayerGalaMissionHelper.getDefault().trigger(user, 202, 1, 0);

		return 0;
	}

	/**
	 * 骰
	 * 
	 * @param user
	 * @param data
	 * @param playerData
	 * @param point
	 * @param builder
	 */
	private void playDice(IUser user, GalaMonopolyActivity data, PlayerGalaMonopoly playerData, int point,
			S2CMonopolyMsg.PlayDiceMonopolyResponse.Builder builder, List<Integer> triggerList, boolean runAll,
			List<Integer> endEffects) {
		// 移动结果

		Map<Integer, GalaMonopolyEffect> effectMap = playerData.getEffectMap();
		// Moves the piece by point (negative moves back), adds a position record to builder and
		// resolves the landed cell, calling itself for move effects. triggerList holds the cells
		// whose move effect already fired this roll, so a chain stops instead of looping. runAll
		// marks an intermediate step of effect 702: move effects, garrisons and shops do not fire
		// on it.
		Map<Integer, GalaMonopolyEffect> gainEffectMap = playerData.getGainEffectMap();
		S2CMonopolyMsg.PlayDiceMonopolyPosInfo.Builder bl = S2CMonopolyMsg.PlayDiceMonopolyPosInfo.newBuilder();
		// Effect types used up before the move go on this first record only; setting the local to
		// null keeps them off later records in this call.
		if (endEffects != null && !endEffects.isEmpty()) {
			bl.addAllEffectTypes(endEffects);
			endEffects = null;
		}

		int curPos = playerData.getCurPos();
		int targetPos = curPos + point;
		Map<Integer, Byte> eventMap = playerData.getEventMap();
		int size = eventMap.size();
		// Reaching or passing the last cell ends the stage. End rewards are paid, the record shows
		// the last cell, held gain effects are listed and cleared, and the overflow carries into a
		// newly generated board. Example: size 20, curPos 17 and point 5 give target 22, so the
		// piece lands on cell 2 of the next stage.
		if (targetPos >= size) {// 本关结束 进入下一关
			// 结束奖励
			Resource[] endRewards = playerData.getEndRewardArray();
			if (endRewards != null) {
				List<DropItem> items = ItemUtil.toItems(endRewards);
				DropUtil.give(user, items, 14625, (byte) 0);
				// All end rewards are given, but only the first is shown.
				bl.setReward(items.get(0).buildMsg());
			}

			bl.setPos(eventMap.size());

			// 玩家获得数据
			if (!gainEffectMap.isEmpty()) {
				for (GalaMonopolyEffect effect : gainEffectMap.values()) {
					bl.addEffectTypes(effect.getType());
				}

				gainEffectMap.clear();
			}

			builder.addInfos(bl);

			targetPos = targetPos - size;
			targetPos = targetPos <= 0 ? 0 : targetPos;
			playerData.setCurPos(targetPos);

			// 重置关卡数据
			resetStage(user, playerData);

			// Landing exactly on the last cell leaves the piece at 0 on the new board, and no
			// event is resolved.
			if (targetPos <= 0) {
				return;
			}

			// The new board makes earlier triggers and local map references stale, so they are
			// cleared and reloaded from the record.
			triggerList.clear();
			effectMap = playerData.getEffectMap();
			eventMap = playerData.getEventMap();
			size = eventMap.size();
			bl = S2CMonopolyMsg.PlayDiceMonopolyPosInfo.newBuilder();
		} else {
			// Moving back past the start clamps to 0, which ends the move with a record at
			// position 0.
			targetPos = targetPos <= 0 ? 0 : targetPos;
			playerData.setCurPos(targetPos);

			// 0 结束移动
			if (targetPos <= 0) {
				bl.setPos(0);
				builder.addInfos(bl);
				return;
			}
		}

		bl.setPos(targetPos);
		byte type = eventMap.get(targetPos);
		// A reward cell is scaled by held effects. 704 adds param1/10000 and stays. 201 adds once
		// and is used up. 603 multiplies a reduction factor and is used up. Effects whose param1
		// is 0 or below are ignored.
		if (type == 1) {// 奖励
			// 倍数
			double addition = 1;
			double del = 1;
			if (!gainEffectMap.isEmpty()) {
				boolean updateEffect = false;
				for (int pos : new ArrayList<>(gainEffectMap.keySet())) {
					GalaMonopolyEffect effect = gainEffectMap.get(pos);
					if (effect.getParam1() <= 0) {
						continue;
					}

					if (effect.getType() == 704) {
						addition += effect.getParam1() / 10000D;
					} else if (effect.getType() == 201) {
						addition += effect.getParam1() / 10000D;
						gainEffectMap.remove(pos);
						bl.addEffectTypes(effect.getType());
						updateEffect = true;
					} else if (effect.getType() == 603) {
						del *= effect.getParam1() / 10000D;
						gainEffectMap.remove(pos);
						bl.addEffectTypes(effect.getType());
						updateEffect = true;
					}
				}
				if (updateEffect) {
					playerData.setGainEffectMap(gainEffectMap);
				}
			}

			Map<Integer, Resource[]> rewardMap = playerData.getRewardMap();
			Resource[] resources = rewardMap.get(targetPos);
			if (resources != null) {
				// 没有减益 有就乘
				if (del != 1) {
					addition *= del;
				}
				// The factor is capped at 3, and a result of 0 or below falls back to 1. Example:
				// 704 at 5000 and 603 at 5000 give (1 + 0.5) * 0.5 = 0.75 of the reward.
				addition = addition > 3 ? 3 : (addition <= 0 ? 1 : addition);
				List<DropItem> items = ItemUtil.multiply(resources, addition);
				DropUtil.give(user, items, 14625, (byte) 0);
				bl.setReward(items.get(0).buildMsg());
			}

			builder.addInfos(bl.build());
		} else if (type == 2 || type == 4 || type == 6 || type == 7) {// 效果事件
			// 事件
			GalaMonopolyEventPool pool = data.getPool(type);
			// Each landing draws a fresh effect from the type's pool and stores a copy for later
			// views; the stored effect is used only when there is no pool or no draw.
			GalaMonopolyEffect effect = pool == null ? null : pool.random();
			if (effect != null) {
				effectMap.put(targetPos, effect.copy());
				playerData.setEffectMap(effectMap);
			} else {
				effect = effectMap.get(targetPos);
			}

			if (effect != null) {
				// A move effect fires once per cell per roll: a cell already in triggerList, or an
				// intermediate 702 step, just records the landing. 401 moves forward by a distance
				// drawn by randomByNum from param1 and param2, unless the destination already
				// fired this roll.
				if (effect.getType() == 401) {// 基础移动
					if (triggerList.contains(targetPos) || runAll) {
						builder.addInfos(bl);
						return;
					}
					triggerList.add(targetPos);

					// 再次移动
					int val = RandomUtil.randomByNum(effect.getParam1(), effect.getParam2(), 1);

					if (triggerList.contains(playerData.getCurPos() + val)) {
						builder.addInfos(bl);
						return;
					}

					// tips
					GalaMonopolyEventItem eitem = data.getEvent(effect.getType());
					if (eitem != null && eitem.getTips2() != null && eitem.getTips2().length() > 0) {
						// The second tip is a format string filled in with the drawn distance.
						bl.setTips(String.format(eitem.getTips2(), val));
					}

					// The landing record is added before recursing, so records stay in travel
					// order.
					builder.addInfos(bl);

					playDice(user, data, playerData, val, builder, triggerList, false, null);
				} else if (effect.getType() == 402) {// 基础移动
					if (triggerList.contains(targetPos) || runAll) {
						builder.addInfos(bl);
						return;
					}
					triggerList.add(targetPos);

					// 再次移动
					int val = RandomUtil.randomByNum(effect.getParam1(), effect.getParam2(), 1);

					if (triggerList.contains(playerData.getCurPos() - val)) {
						builder.addInfos(bl);
						return;
					}

					// tips
					GalaMonopolyEventItem eitem = data.getEvent(effect.getType());
					if (eitem != null && eitem.getTips2() != null && eitem.getTips2().length() > 0) {
						bl.setTips(String.format(eitem.getTips2(), val));
					}

					builder.addInfos(bl);

					playDice(user, data, playerData, -val, builder, triggerList, false, null);
				} else if (effect.getType() == 602) { // 基础减
					if (triggerList.contains(targetPos) || runAll) {
						builder.addInfos(bl);
						return;
					}
					triggerList.add(targetPos);

					// 再次移动
					int val = RandomUtil.randomByNum(effect.getParam1(), effect.getParam2(), 1);

					if (triggerList.contains(playerData.getCurPos() - val)) {
						builder.addInfos(bl);
						return;
					}

					// tips
					GalaMonopolyEventItem eitem = data.getEvent(effect.getType());
					if (eitem != null && eitem.getTips2() != null && eitem.getTips2().length() > 0) {
						bl.setTips(String.format(eitem.getTips2(), val));
					}

					builder.addInfos(bl);

					playDice(user, data, playerData, -val, builder, triggerList, false, null);
				} else if (effect.getType() == 701) {// 前进到尾部
					if (triggerList.contains(targetPos) || runAll) {
						builder.addInfos(bl);
						return;
					}
					triggerList.add(targetPos);

					// 再次移动
					int val = eventMap.size() - targetPos;

					if (triggerList.contains(playerData.getCurPos() + val)) {
						builder.addInfos(bl);
						return;
					}

					// tips
					GalaMonopolyEventItem eitem = data.getEvent(effect.getType());
					if (eitem != null && eitem.getTips2() != null && eitem.getTips2().length() > 0) {
						bl.setTips(eitem.getTips2());
					}

					builder.addInfos(bl);
					playDice(user, data, playerData, val, builder, triggerList, false, null);
				} else if (effect.getType() == 702) {// 逐格前进
					if (triggerList.contains(targetPos) || runAll) {
						builder.addInfos(bl);
						return;
					}
					triggerList.add(targetPos);

					// 再次移动
					int val = RandomUtil.randomByNum(effect.getParam1(), effect.getParam2(), 1);

					// tips
					GalaMonopolyEventItem eitem = data.getEvent(effect.getType());
					if (eitem != null && eitem.getTips2() != null && eitem.getTips2().length() > 0) {
						bl.setTips(String.format(eitem.getTips2(), val));
					}

					builder.addInfos(bl);

					// 每次走一格 只有最后一格完整触发事件
					for (int i = 1; i <= val; i++) {
						// Every step but the last passes runAll true. Intermediate reward and
						// effect cells still resolve, garrison and shop cells are skipped without
						// a record, and only the final cell fires fully.
						playDice(user, data, playerData, 1, builder, triggerList, i != val, null);
					}
				} else {
					// Any other effect becomes a held gain effect only when its config has a first
					// tip. It is keyed by cell, so landing there again replaces it; effects
					// without a config entry are just recorded.
					GalaMonopolyEventItem eitem = data.getEvent(effect.getType());
					if (eitem != null) {
						if (eitem.getTips1() != null && eitem.getTips1().length() > 0) {
							// 直接激活
							S2CMonopolyMsg.MonopolyGainEffectInfo.Builder b = S2CMonopolyMsg.MonopolyGainEffectInfo.newBuilder();
							b.setPos(targetPos);
							b.setEventType(type);
							b.setType(effect.getType());
							b.setTips(eitem.getTips1());

							gainEffectMap.put(targetPos, effect.copy());
							playerData.setGainEffectMap(gainEffectMap);
							bl.setGainEffectInfo(b);
						}

						if (eitem.getTips2() != null && eitem.getTips2().length() > 0) {
							bl.setTips(eitem.getTips2());
						}
					}

					builder.addInfos(bl);
				}
			}
		} else if (type == 3) {// 驻军

			// Intermediate 702 steps skip garrisons entirely and add no record.
			if (runAll) {
				return;
			}

			Map<Integer, GalaMonopolyStall> roleMap = playerData.getRoleMap();
			GalaMonopolyStall stall = roleMap.get(targetPos);
			// The first landing creates a stall with one slot, and each later landing adds a slot
			// up to 4; dispatchRole uses this size as its cap.
			if (stall == null) {
				stall = new GalaMonopolyStall();
				stall.setPos(targetPos);
				stall.setSize(1);
				roleMap.put(stall.getPos(), stall);
				playerData.setRoleMap(roleMap);
			} else if (stall.getSize() < 4) {
				stall.setSize(stall.getSize() + 1);
				playerData.setRoleMap(roleMap);
			}
			bl.setDispatchSize(stall.getSize());

			Map<Integer, Resource[]> rewardMap = playerData.getRewardMap();
			Resource[] resources = rewardMap.get(targetPos);
			if (resources != null) {
				float num = 1;

				// 驻守
				int roleSize = stall.getRoleSize();
				// Each assigned role adds param1/10000 of the 301 event config to the multiplier.
				// Example: param1 2000 with 3 roles gives 1 + 0.6 = 1.6 times.
				if (roleSize > 0) {// 驻守加成
					GalaMonopolyEventItem eitem = data.getEvent(301);
					if (eitem != null && eitem.getParam1() > 0) {
						num += (eitem.getParam1() / 10000D) * roleSize;
					}
				}

				List<DropItem> items = ItemUtil.multiply(resources, num);
				if (!items.isEmpty()) {
					DropUtil.give(user, items, 14625, (byte) 0);
					bl.setReward(items.get(0).buildMsg());
				}

				// After paying, this garrison's reward is redrawn from the current stage's stall
				// pool; resetStage carries it into later stages.
				GalaMonopolyItem sitem = data.getItemByStage(playerData.getStage());
				if (sitem != null) {
					RateItems rateItems = sitem.getStallRewardItems();
					if (rateItems != null) {
						RateItem rateItem = rateItems.random();
						if (rateItem != null) {
							// 重置奖励
							rewardMap.put(targetPos, rateItem.toResources());
							playerData.setRewardMap(rewardMap);
						}
					}

				}
			}

			builder.addInfos(bl);
		} else if (type == 5) {
			// Intermediate steps skip shops. A real landing clears the purchase counts for this
			// shop's goods, so each item can be bought once more.
			if (runAll) {
				return;
			}

			// 商店 重置购买记录
			Map<Integer, List<GalaMonopolyGoods>> shopGoodsMap = playerData.getShopGoodsMap();
			List<GalaMonopolyGoods> list = shopGoodsMap.get(targetPos);
			if (list != null) {
				boolean update = false;
				Map<Integer, Integer> shopGoodsNumMap = playerData.getShopGoodsNumMap();
				for (GalaMonopolyGoods gdata : list) {
					// 重置
					if (shopGoodsNumMap.containsKey(gdata.getId())) {
						shopGoodsNumMap.remove(gdata.getId());
						update = true;
					}
				}

				if (update) {
					playerData.setShopGoodsNumMap(shopGoodsNumMap);
				}
			}

			builder.addInfos(bl);
		} else {
			builder.addInfos(bl);
		}
	}

	/**
	 * 查看
	 * 
	 * @param user
	 * @param pos
	 * @return
	 */
	public short getPosEvent(IUser user, int pos) {
		// Resends one cell's state as command 14624. It returns 37 when the activity is not
		// running and 1 for a position without an event; a cell whose details are missing sends an
		// empty list.
		GalaMonopolyActivity data = galaMonopolyActivityProvider.getCurActivity();
		if (data == null || !data.isStart(user) || data.isEnd(user)) {
			return 37;
		}
		// 检查玩家大富翁信息变化
		PlayerGalaMonopoly playerData = getPlayerGalaMonopoly(user, data);

		Map<Integer, Byte> eventMap = playerData.getEventMap();
		Byte type = eventMap.get(pos);
		if (type == null) {
			return 1;
		}

		// event
		S2CMonopolyMsg.FlushMonopolyEventMsg.Builder fbl = S2CMonopolyMsg.FlushMonopolyEventMsg.newBuilder();
		S2CMonopolyMsg.MonopolyEventInfo info = buildEvent(pos, type, playerData.getRewardMap(), playerData.getEffectMap(),
				playerData.getRoleMap(), playerData.getShopGoodsMap(), playerData.getShopGoodsNumMap());
		if (info != null) {
			fbl.addInfos(info);
		}
		CmdUtils.sendCMD(user, (short) 14624, fbl.build().toByteArray());
		return 0;
	}

	/**
	 * 跳到位置
	 * 
	 * @param user
	 * @param number 间距
	 * @return
	 */
	public short skipPos(IUser user, int number) {
		// Moves the piece by number through the normal movement path without spending dice. A move
		// below 0 is cut to reach exactly 0. Example: curPos 3 and number -5 give val -3, so the
		// piece ends at 0. The response reports number 1 and is sent only when it holds records.
		GalaMonopolyActivity data = galaMonopolyActivityProvider.getCurActivity();
		if (data == null || !data.isStart(user) || data.isEnd(user)) {
			return 37;
		}

		S2CMonopolyMsg.PlayDiceMonopolyResponse.Builder builder = S2CMonopolyMsg.PlayDiceMonopolyResponse.newBuilder();
		builder.setNumber(1);

		PlayerGalaMonopoly playerData = getPlayerGalaMonopoly(user, data);

		int val = 0;
		int cur = playerData.getCurPos();
		cur += number;
		if (cur <= 0) {
			val = -playerData.getCurPos();
		} else {
			val = cur - playerData.getCurPos();
		}
		playDice(user, data, playerData, val, builder, new ArrayList<>(), false, null);
		playerGalaMonopolyProvider.updateDB(playerData);

		if (builder.getInfosCount() > 0) {
			CmdUtils.sendCMD(user, (short) 14626, builder.build().toByteArray());
		}

		return 0;
	}

	/**
	 * 重置关卡
	 * 
	 * @param user
	 * @param stage
	 * @return
	 */
	public short resetStage(IUser user, int stage) {
		// Restarts the board at a given stage of 1 or above. The counter is set to stage - 1
		// because the private resetStage builds the next stage. Example: stage 4 sets counter 3,
		// which builds the stage 4 board with the piece at 0, and the full state is resent.
		if (stage <= 0) {
			return 1;
		}

		GalaMonopolyActivity data = galaMonopolyActivityProvider.getCurActivity();
		if (data == null || !data.isStart(user) || data.isEnd(user)) {
			return 37;
		}
		// 检查玩家大富翁信息更新
		PlayerGalaMonopoly playerData = getPlayerGalaMonopoly(user, data);

		playerData.setStage(stage - 1);
		playerData.setCurPos(0);

		// 重置关卡数据
		resetStage(user, playerData);

		sendMsg(user, data);

		return 0;
	}

	/**
	 * 重置关卡
	 * 
	 * @param user
	 * @param playerData
	 */
	private void resetStage(IUser user, PlayerGalaMonopoly playerData) {
		// 重置关卡
		GalaMonopolyActivity data = galaMonopolyActivityProvider.getCurActivity();
		// Generates the board for the stage after the stored one. Cells 1..totalEventNum that are
		// not in the fixed map form a random pool. Types 1, 2, 4, 5, 6 and 7 take random cells
		// from it, while types 3 and 8 take fixed cells whose configured type matches. A shortage
		// or failed draw logs an error and returns before resetData, so the old board stays.
		if (data == null) {
			return;
		}

		// Config stages start at 1, while the stored counter starts at 0.
		int stage = playerData.getStage() + 1;
		// 关卡
		GalaMonopolyItem sitem = data.getItemByStage(stage);
		if (sitem == null) {
			return;
		}
		// Old rewards are read before the reset so garrison cells can keep their redrawn reward
		// across stages.
		Map<Integer, Resource[]> orewardMap = playerData.getRewardMap();

		Map<Integer, Byte> peventMap = new HashMap<>();
		Map<Integer, Resource[]> prewardMap = new HashMap<>();
		Map<Integer, List<GalaMonopolyGoods>> pshopGoodsMap = new HashMap<>();
		Map<Integer, GalaMonopolyEffect> peffectMap = new HashMap<>();

		// 结束奖励
		Resource[] endRewardArray = sitem.getRewardArray();
		// 事件
		List<GalaMonopolyNum> eventNumList = sitem.getEventNumList();
		// 数量
		int totalEventNum = sitem.getTotalEventNum();

		// 根据数量生成
		// 随机位置信息
		List<Integer> randomList = new ArrayList<>();
		// A copy is made because fixed cells are removed from it as they are assigned.
		Map<Integer, Byte> nfixedPosMap = new HashMap<>(sitem.getFixedPosMap());

		// 固定 和 随机
		for (int pos = 1; pos <= totalEventNum; pos++) {
			// Example: totalEventNum 10 with fixed cells 3 and 7 leaves 1, 2, 4, 5, 6, 8, 9 and 10
			// for random types.
			if (!nfixedPosMap.containsKey(pos)) {
				randomList.add(pos);
			}
		}

		Integer position;
		for (GalaMonopolyNum galaMonopolyNum : eventNumList) {
			if (galaMonopolyNum.getNumber() <= 0) {
				continue;
			}

			for (int i = 1; i <= galaMonopolyNum.getNumber(); i++) {
				int pos = 0;

				// 随机位置
				if (galaMonopolyNum.getType() == 1 || galaMonopolyNum.getType() == 2 || galaMonopolyNum.getType() == 4 || galaMonopolyNum.getType() == 5
						|| galaMonopolyNum.getType() == 6 || galaMonopolyNum.getType() == 7) {
					if (randomList.isEmpty()) {
						logger.error("random pos error : {}", galaMonopolyNum.getType());
						return;
					}
					// Removing the drawn index keeps two events from sharing a cell.
					position = randomList.remove(RandomUtil.random(randomList.size()));
					pos = position;
				} else if (galaMonopolyNum.getType() == 3 || galaMonopolyNum.getType() == 8) {// 固定位置
					if (nfixedPosMap.isEmpty()) {
						logger.error("fixed pos error : {}", galaMonopolyNum.getType());
						return;
					}
					// The entry is removed and the loop breaks at once, so the iterator is not
					// advanced after the change.
					for (Map.Entry<Integer, Byte> entry : nfixedPosMap.entrySet()) {
						if (entry.getValue() == galaMonopolyNum.getType()) {
							pos = entry.getKey();
							nfixedPosMap.remove(entry.getKey());
							break;
						}
					}
					if (pos <= 0) {
						logger.error("fixed pos error : {}", galaMonopolyNum.getType());
						return;
					}
				}

				if (galaMonopolyNum.getType() == 1) {// 奖励
					RateItems rateItems = sitem.getRandomRewardItems();
					RateItem rateItem = rateItems.random();
					if (rateItem == null) {
						logger.error("random item error : {}, {}", galaMonopolyNum.getType(), pos);
						return;
					}
					prewardMap.put(pos, rateItem.toResources());
				} else if (galaMonopolyNum.getType() == 2 || galaMonopolyNum.getType() == 4 || galaMonopolyNum.getType() == 6
						|| galaMonopolyNum.getType() == 7) {
					// 读取事件
					GalaMonopolyEventPool pool = data.getPool(galaMonopolyNum.getType());
					GalaMonopolyEffect effect = pool == null ? null : pool.random();
					if (effect == null) {
						logger.error("random effect error : {}", galaMonopolyNum.getType());
						return;
					}
					peffectMap.put(pos, effect.copy());
				} else if (galaMonopolyNum.getType() == 3) {// 军队
					// 非首关沿用原有奖励
					if (stage == 1 || !orewardMap.containsKey(pos)) {
						// On stage 1, or when the old board had no reward at this cell, a new
						// stall reward is drawn.
						RateItems rateItems = sitem.getStallRewardItems();
						RateItem rateItem = rateItems.random();
						if (rateItem == null) {
							logger.error("random item error : {}, {}", galaMonopolyNum.getType(), pos);
							return;
						}
						prewardMap.put(pos, rateItem.toResources());
					} else {
						// Later stages keep the garrison reward held at the same cell.
						prewardMap.put(pos, orewardMap.get(pos));
					}
				} else if (galaMonopolyNum.getType() == 5) {// 商店
					List<GalaMonopolyGoods> list = new ArrayList<>();
					GalaMonopolyGoodsPool goodsPool = data.getGoodsPool();
					// Each shop gets four goods drawn from the activity's goods pool.
					for (int gpos = 1; gpos <= 4; gpos++) {
						GalaMonopolyShopGoodsItem gconfig = goodsPool.random();
						if (gconfig == null) {
							logger.error("random goods error : {}, {}, {}", galaMonopolyNum.getType(), pos, gpos);
							return;
						}

						GalaMonopolyGoods goods = new GalaMonopolyGoods();
						// The id packs cell and slot as (pos << 10) | slot. Example: cell 5, slot
						// 2 gives 5122.
						goods.setId((pos << 10) | gpos);
						goods.setResType(gconfig.getResType());

						int discount = gconfig.randomDiscount();

						// 折扣价
						int resNum = gconfig.getResNum();
						// The discount is in ten-thousandths, so price 200 with discount 8000
						// becomes 160; a price or discount of 0 or below keeps the listed price.
						if (resNum > 0 && discount > 0) {
							resNum = (int) (resNum * (discount / 10000D));
						}

						goods.setResPrice(resNum);
						goods.setItemType(gconfig.getItemType());
						goods.setItemId(gconfig.getItemId());
						goods.setItemNum(gconfig.getItemNum());
						goods.setDiscount(discount);

						list.add(goods);
					}
					pshopGoodsMap.put(pos, list);
				}

				// Type 8 cells get only an event entry and no detail data.
				peventMap.put(pos, galaMonopolyNum.getType());
			}
		}

		// Replaces all board data in one call and saves; mission trigger 201 receives the new
		// stage number.
		playerData.resetData(stage, endRewardArray, peventMap, prewardMap, pshopGoodsMap, peffectMap);
		playerGalaMonopolyProvider.updateDB(playerData);

		// 触发
		PlayerGalaMissionHelper.getDefault().trigger(user, 201, 1, stage);
	}

	/**
	 * 驻兵分配
	 * 
	 * @param user
	 * @param pos
	 * @return
	 */
	public short dispatchRole(IUser user, int pos, List<C2SMonopoplyMsg.DispatchMonopolyInfo> infos) {
		// Replaces the role assignment of the garrison the piece stands on. It returns 14624 when
		// the piece is not on pos, 1 for a non-garrison cell or an invalid role, 14625 without a
		// stall, and 14626 when there are more roles than slots.
		GalaMonopolyActivity data = galaMonopolyActivityProvider.getCurActivity();
		if (data == null || !data.isStart(user) || data.isEnd(user)) {
			return 37;
		}
		// 检查玩家大富翁信息更新
		PlayerGalaMonopoly playerData = getPlayerGalaMonopoly(user, data);

		if (playerData.getCurPos() <= 0 || playerData.getCurPos() != pos) {
			return 14624;
		}

		Map<Integer, Byte> eventMap = playerData.getEventMap();
		byte type = eventMap.get(pos);
		if (type != 3) {
			return 1;
		}

		Map<Integer, GalaMonopolyStall> roleMap = playerData.getRoleMap();
		GalaMonopolyStall stall = roleMap.get(pos);
		if (stall == null) {
			return 14625;
		}

		PlayerRoleUnitSet roleSet = PlayerRoleUnitProvider.getDefault().get(user.getId());

		List<GalaMonopolyRole> roleList = new ArrayList<>();
		for (C2SMonopoplyMsg.DispatchMonopolyInfo info : infos) {
			PlayerRoleUnit roleUnit = roleSet.get(info.getInstanceId());
			// Slots are 1-based indexes into MONOPOLY_ROLE_QUALITYS, and a role's target quality
			// must reach that slot's minimum.
			if (roleUnit == null || info.getPos() <= 0 || info.getPos() > SysActConstants.MONOPOLY_ROLE_QUALITYS.length) {
				return 1;
			}
			if (SysActConstants.MONOPOLY_ROLE_QUALITYS[info.getPos() - 1] > roleUnit.getTargetQuality()) {
				return 1;
			}

			roleList.add(new GalaMonopolyRole(info.getInstanceId(), info.getPos()));
		}

		// An empty request against an empty stall succeeds without saving or sending; an empty
		// request against a filled stall clears it.
		if (roleList.isEmpty() && (stall.getRoleList() == null || stall.getRoleList().isEmpty())) {
			return 0;
		}

		// Checked after every role is validated, so nothing is stored when any check fails.
		if (roleList.size() > stall.getSize()) {
			return 14626;
		}

		stall.setRoleList(roleList);
		playerData.setRoleMap(roleMap);
		playerGalaMonopolyProvider.updateDB(playerData);

		S2CMonopolyMsg.DispatchMonopolyResponse.Builder builder = S2CMonopolyMsg.DispatchMonopolyResponse.newBuilder();
		builder.setPos(pos);
		for (GalaMonopolyRole role : roleList) {
			S2CMonopolyMsg.DispatchMonopolyRoleInfo.Builder b = S2CMonopolyMsg.DispatchMonopolyRoleInfo.newBuilder();
			b.setInstanceId(role.getInstanceId());
			b.setPos(role.getPos());
			builder.addRoleInfos(b);
		}
		CmdUtils.sendCMD(user, (short) 14628, builder.build().toByteArray());
		return 0;
	}

	/**
	 * 购买物品
	 * 
	 * @param user
	 * @param pos
	 * @param id
	 * @return
	 */
	public short buyGoods(IUser user, int pos, int id) {
		// Buys one shop item on the cell the piece stands on. Each id can be bought once until the
		// shop is landed on again, and a repeat returns 14627.
		GalaMonopolyActivity data = galaMonopolyActivityProvider.getCurActivity();
		if (data == null || !data.isStart(user) || data.isEnd(user)) {
			return 37;
		}
		// 检查玩家大富翁信息更新
		PlayerGalaMonopoly playerData = getPlayerGalaMonopoly(user, data);

		if (playerData.getCurPos() <= 0 || playerData.getCurPos() != pos) {
			return 14624;
		}

		Map<Integer, Byte> eventMap = playerData.getEventMap();
		byte type = eventMap.get(pos);
		if (type != 5) {
			return 1;
		}

		Map<Integer, List<GalaMonopolyGoods>> shopGoodsMap = playerData.getShopGoodsMap();
		List<GalaMonopolyGoods> list = shopGoodsMap.get(pos);
		if (list == null) {
			return 3;
		}

		GalaMonopolyGoods goods = null;
		for (GalaMonopolyGoods gdata : list) {
			if (gdata.getId() == id) {
				goods = gdata;
				break;
			}
		}
		if (goods == null) {
			return 769;
		}

		// 购买数量
		Map<Integer, Integer> shopGoodsNumMap = playerData.getShopGoodsNumMap();
		Integer num = shopGoodsNumMap.get(id);
		num = num == null ? 0 : num;
		if (num > 0) {
			return 14627;
		}

		// 打折
		int resPrice = goods.getResPrice();
		// The first held 703 effect scales the price by param1/10000, and a price that rounds to 0
		// or below reverts to the full price. Example: 160 with 703 at 5000 costs 80.
		Map<Integer, GalaMonopolyEffect> gainEffectMap = playerData.getGainEffectMap();
		for (GalaMonopolyEffect effect : gainEffectMap.values()) {
			if (effect.getType() != 703) {
				continue;
			}

			if (effect.getParam1() > 0) {
				resPrice = (int) (resPrice * (effect.getParam1() / 10000D));
			}
			break;
		}
		// 下限
		resPrice = resPrice <= 0 ? goods.getResPrice() : resPrice;

		// The currency is checked, then spent, then the purchase count is saved, and only then is
		// the item given.
		short code = DropUtil.checkLost(user, goods.getResType(), resPrice);
		if (code != 0) {
			return code;
		}
		DropUtil.lost(user, goods.getResType(), resPrice, 14626);

		shopGoodsNumMap.put(id, ++num);
		playerData.setShopGoodsNumMap(shopGoodsNumMap);

		playerGalaMonopolyProvider.updateDB(playerData);

		// 给物品
		DropItem item = new DropItem(goods.getItemType(), goods.getItemId(), goods.getItemNum());
		DropUtil.give(user, item, 14626, (byte) 127);

		S2CMonopolyMsg.BuyMonopolyGoodsResponse.Builder builder = S2CMonopolyMsg.BuyMonopolyGoodsResponse.newBuilder();
		builder.setPos(pos);
		builder.setId(id);
		CmdUtils.sendCMD(user, (short) 14629, builder.build().toByteArray());
		return 0;
	}

	/**
	 * 扣兵
	 * 
	 * @param user
	 * @param roleList
	 */
	public void lostRole(IUser user, List<PlayerRoleUnit> roleList) {
		// Removes lost roles from the first garrison found holding them and sends each affected
		// garrison one message listing its cleared slots. Any exception is logged with the user id
		// so the caller continues.
		try {
			if (roleList == null || roleList.isEmpty()) {
				return;
			}

			GalaMonopolyActivity data = galaMonopolyActivityProvider.getCurActivity();
			if (data == null || !data.isStart(user) || data.isEnd(user)) {
				return;
			}
			// 检查玩家大富翁信息更新
			PlayerGalaMonopoly playerData = getPlayerGalaMonopoly(user, data);
			Map<Integer, GalaMonopolyStall> roleMap = playerData.getRoleMap();

			if (!roleList.isEmpty()) {
				Map<Integer, S2CMonopolyMsg.GetMonopolyRoleResponse.Builder> bmap = null;
				for (PlayerRoleUnit roleUnit : roleList) {
					// The labeled break ends the search at the first match, so the list is never
					// iterated after a removal.
					stallLoop: for (GalaMonopolyStall stall : roleMap.values()) {
						if (stall.getRoleList() == null || stall.getRoleList().isEmpty()) {
							continue;
						}

						List<GalaMonopolyRole> list = stall.getRoleList();
						for (GalaMonopolyRole mdata : list) {
							if (mdata.getInstanceId() != roleUnit.getInstanceId()) {
								continue;
							}

							list.remove(mdata);

							bmap = bmap == null ? new HashMap<>() : bmap;
							S2CMonopolyMsg.GetMonopolyRoleResponse.Builder builder = bmap.get(stall.getPos());
							if (builder == null) {
								builder = S2CMonopolyMsg.GetMonopolyRoleResponse.newBuilder();
								builder.setPos(stall.getPos());
								bmap.put(stall.getPos(), builder);
							}

							S2CMonopolyMsg.DispatchMonopolyRoleInfo.Builder bl = S2CMonopolyMsg.DispatchMonopolyRoleInfo.newBuilder();
							bl.setPos(mdata.getPos());
							// Instance id 0 tells the client that the slot at this position is now
							// empty.
							bl.setInstanceId(0);
							builder.addRoleInfos(bl);

							break stallLoop;
						}
					}
				}

				// bmap stays null unless something was removed, so an unchanged record is neither
				// saved nor sent.
				if (bmap != null) {
					playerData.setRoleMap(roleMap);
					playerGalaMonopolyProvider.updateDB(playerData);

					for (S2CMonopolyMsg.GetMonopolyRoleResponse.Builder builder : bmap.values()) {
						CmdUtils.sendCMD(user, (short) 14627, builder.build().toByteArray());
					}
				}
			}
		} catch (Throwable e) {
			logger.error("{}", user.getId(), e);
		}
	}

	@Override
	public int getOpenId() {
		return 521;
	}

	@Override
	public int getSWeight() {
		return 4002703;
	}

	/**
	 * Nothing runs when the function opens; the board is built on first use by
	 * getPlayerGalaMonopoly.
	 */
	@Override
	public void openTrigger(IUser user) {

	}

	/**
	 * On login the player receives the board state once the activity has started for them.
	 */
	@Override
	public void loginMsg(IUser user) {
		sendMsg(user);
	}

}
