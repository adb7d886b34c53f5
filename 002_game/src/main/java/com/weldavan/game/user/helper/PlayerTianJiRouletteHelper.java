/*
 * Runs a per-player roulette activity: paid spins with a pity counter and per-item caps, milestone
 * rewards on total spins, item exchanges, gifts bought with an in-game resource or by recharge,
 * and a score ranking. Each public entry point first looks up the current activity from
 * TianJiRouletteProvider, then loads the player's PlayerTianJiRoulette record through
 * getPlayerTianJiRoulette. Only draws, milestone claims and the full info push start the record
 * over when it belongs to another activity. Handlers return short result codes, 0 on success, and
 * push protobuf replies through CmdUtils.sendCMD. In the state-changing paths, the player record
 * is saved before the cost is deducted and rewards are granted; recharge gifts are split between
 * buyGift, which requests payment, and completeGift, which applies the purchase once the order
 * completes.
 */
package com.weldavan.game.user.helper;

import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.data.recharge.RechargeConfig;
import com.weldavan.game.db.data.recharge.RechargeConfigProvider;
import com.weldavan.game.db.user.activity.tianji.PlayerTianJiRoulette;
import com.weldavan.game.db.user.activity.tianji.PlayerTianJiRouletteProvider;
import com.weldavan.game.db.user.activity.tianji.TianJiBox;
import com.weldavan.game.db.user.activity.tianji.TianJiExchange;
import com.weldavan.game.db.user.activity.tianji.TianJiGift;
import com.weldavan.game.db.user.activity.tianji.TianJiItem;
import com.weldavan.game.db.user.activity.tianji.TianJiNum;
import com.weldavan.game.db.user.activity.tianji.TianJiRankRewards;
import com.weldavan.game.db.user.activity.tianji.TianJiRoulette;
import com.weldavan.game.db.user.activity.tianji.TianJiRouletteProvider;
import com.weldavan.game.db.user.activity.tianji.TianJiRouletteRecord;
import com.weldavan.game.db.user.activity.tianji.TianJiRouletteRecordProvider;
import com.weldavan.game.db.user.recharge.RechargeFinish;
import com.weldavan.game.db.user.recharge.RechargeOrder;
import com.weldavan.game.db.user.recharge.RechargeProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.general.constants.SysActConstants;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CTianJiRouletteMsg.BuyTianJiRouletteGiftResponse;
import com.weldavan.game.protobuf.s2c.S2CTianJiRouletteMsg.DeduceTianJiRouletteResponse;
import com.weldavan.game.protobuf.s2c.S2CTianJiRouletteMsg.ExchangeTianJiRouletteGiftResponse;
import com.weldavan.game.protobuf.s2c.S2CTianJiRouletteMsg.GetTianJiRouletteMsg;
import com.weldavan.game.protobuf.s2c.S2CTianJiRouletteMsg.GetTianJiRouletteRecordResponse;
import com.weldavan.game.protobuf.s2c.S2CTianJiRouletteMsg.ReceiveTianJiRouletteNumRewardResponse;
import com.weldavan.game.protobuf.s2c.S2CTianJiRouletteMsg.TianJiRouletteDailyMsg;
import com.weldavan.game.protobuf.s2c.S2CTianJiRouletteMsg.TianJiRouletteExchangeInfo;
import com.weldavan.game.protobuf.s2c.S2CTianJiRouletteMsg.TianJiRouletteGiftInfo;
import com.weldavan.game.protobuf.s2c.S2CTianJiRouletteMsg.TianJiRouletteInfo;
import com.weldavan.game.protobuf.s2c.S2CTianJiRouletteMsg.TianJiRouletteNumInfo;
import com.weldavan.game.protobuf.s2c.S2CTianJiRouletteMsg.TianJiRouletteRankRewardInfo;
import com.weldavan.game.protobuf.s2c.S2CTianJiRouletteMsg.TianJiRouletteRecordInfo;
import com.weldavan.game.server.ServerSwitchManager;
import com.weldavan.game.user.log.ActivityLogger;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.RandomUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 天机转盘
 *
 */
public class PlayerTianJiRouletteHelper extends LogicService {

	/**
	 * Single shared instance returned by getDefault.
	 */
	private static final PlayerTianJiRouletteHelper DEFAULT = new PlayerTianJiRouletteHelper();

	public static PlayerTianJiRouletteHelper getDefault() {
		return DEFAULT;
	}

	/**
	 * Providers fetched once at construction; the helper holds no per-player state of its own, and
	 * every method reads player data from playerTianJiRouletteProvider.
	 */
	private TianJiRouletteProvider tianJiRouletteProvider = TianJiRouletteProvider.getDefault();
	private TianJiRouletteRecordProvider tianJiRouletteRecordProvider = TianJiRouletteRecordProvider.getDefault();
	private PlayerTianJiRouletteProvider playerTianJiRouletteProvider = PlayerTianJiRouletteProvider.getDefault();

	private Logger logger = LoggerFactory.getLogger(getClass());

	/**
	 * Pushes the full activity view only when a current activity exists and has started for this
	 * user; the overload below adds the server-switch and function-open checks.
	 */
	public void sendMsg(IUser user) {
		TianJiRoulette data = tianJiRouletteProvider.getCurActivity();
		if (data == null || !data.isStart(user)) { return; }
		sendMsg(user, data);
	}

	/**
	 * When reset is true and the stored record carries a different activity id, the record is
	 * reset to the current id and saved at once. With reset false the record is returned as
	 * stored, whatever activity id it holds.
	 */
	private PlayerTianJiRoulette getPlayerTianJiRoulette(IUser user, TianJiRoulette data, boolean reset) {
		PlayerTianJiRoulette playerData = playerTianJiRouletteProvider.get(user.getId());
		if (playerData.getActivityId() != data.getId() && reset) {
			playerData.reset(data.getId());
			playerTianJiRouletteProvider.updateDB(playerData);
		}
		return playerData;
	}

	/**
	 * Builds one message with the end time, today's and total spin counts, both spin costs, the
	 * wheel slots, milestone boxes, exchanges, gifts and rank rewards, and sends it as command
	 * 14497.
	 */
	public void sendMsg(IUser user, TianJiRoulette data) {
		// 判断功能是否开启
		if (!ServerSwitchManager.getDefault().isOpen(2411) || !this.isFuncOpen(user)) { return; }

		// Passing true means a player whose record is from an earlier activity sees zeroed counts
		// rather than the old ones.
		PlayerTianJiRoulette playerData = getPlayerTianJiRoulette(user, data, true);

		GetTianJiRouletteMsg.Builder builder = GetTianJiRouletteMsg.newBuilder();
		builder.setEndTime(data.getEndTime(user).getTime());
		builder.setTodayNum(playerData.getTodayNum());
		builder.setTotalNum(playerData.getTotalNum());
		builder.setSimpleItem(data.getOneItem().buildResMsg());
		builder.setTenItem(data.getTenItem().buildResMsg());

		TianJiRouletteInfo.Builder bl = null;

		for (TianJiItem item : data.getRouletteList()) {
			bl = TianJiRouletteInfo.newBuilder();
			bl.setNumber(item.getId());
			bl.setRate(item.getRate());
			bl.setGear(item.getGear());
			bl.setRewards(item.getResource().buildResMsg());
			builder.addInfos(bl);
		}

		TianJiRouletteNumInfo.Builder bl_num = null;
		// 领取数量
		List<Integer> receiveNums = playerData.getNumList();
		// A box is marked status 1 when its threshold number is already in the player's claimed
		// list, otherwise 0.
		for (TianJiBox item : data.getBoxList()) {
			bl_num = TianJiRouletteNumInfo.newBuilder();
			bl_num.setNum(item.getNumber());
			bl_num.setStatus(receiveNums.contains(item.getNumber()) ? 1 : 0);
			for (Resource resource : item.getResources()) {
				bl_num.addRewards(resource.buildResMsg());
			}
			builder.addNumInfos(bl_num);
		}

		// 天机符
		TianJiRouletteExchangeInfo.Builder bl_exchange = null;
		// number is reused for both exchange use counts and gift buy counts; a missing map entry
		// is sent as 0.
		Integer number = null;
		Map<Integer, Integer> exchangeMap = playerData.getExchangeMap();
		for (TianJiExchange item : data.getExchangeList()) {
			bl_exchange = TianJiRouletteExchangeInfo.newBuilder();
			bl_exchange.setId(item.getId());
			bl_exchange.setItem(item.getItem().buildResMsg());
			bl_exchange.setNumber(item.getNumber());

			for (Resource resource : item.getResources()) {
				bl_exchange.addRewards(resource.buildResMsg());
			}
			number = exchangeMap.get(item.getId());
			bl_exchange.setUseNum(number == null ? 0 : number);
			builder.addExchangeInfos(bl_exchange);
		}

		// 礼包
		TianJiRouletteGiftInfo.Builder bl_gift = null;
		Map<Integer, Integer> giftMap = null;
		// Type 1 gifts count purchases in the daily map, and all other types count them in the
		// activity-long map. buyGift and completeGift use the same split.
		for (TianJiGift item : data.getGiftList()) {
			if (item.getType() == 1) {
				giftMap = playerData.getDailyGiftMap();
			} else {
				giftMap = playerData.getGiftMap();
			}

			bl_gift = TianJiRouletteGiftInfo.newBuilder();
			bl_gift.setId(item.getId());
			bl_gift.setName(item.getName());
			bl_gift.setNumber(item.getNumber());
			bl_gift.setResType(item.getResType());
			bl_gift.setPrice(item.getResPrice());
			bl_gift.setRechargeId(item.getRechargeId());
			bl_gift.setRecharge(item.getPayHide());
			bl_gift.setType(item.getType());
			for (Resource resource : item.getResources()) {
				bl_gift.addRewards(resource.buildResMsg());
			}
			number = giftMap.get(item.getId());
			bl_gift.setBuyNum(number == null ? 0 : number);
			builder.addGiftInfos(bl_gift);
		}

		// 排名奖励
		TianJiRouletteRankRewardInfo.Builder bl_rank = null;
		for (TianJiRankRewards item : data.getRankRewardList()) {
			bl_rank = TianJiRouletteRankRewardInfo.newBuilder();
			bl_rank.setMinRank(item.getBeginRank());
			bl_rank.setMaxRank(item.getEndRank());
			for (Resource resource : item.getResources()) {
				bl_rank.addRewards(resource.buildResMsg());
			}

			builder.addRankRewards(bl_rank);
		}

		CmdUtils.sendCMD(user, (short) 14497, builder.build().toByteArray());
	}

	/**
	 * 发送日常信息
	 * 
	 * @param user
	 */
	public void sendDailyMsg(IUser user, PlayerTianJiRoulette playerData, Map<Integer, Integer> oldGiftMap) {
		// Sends nothing when there is no started activity, even though the caller already supplies
		// playerData.
		TianJiRoulette data = tianJiRouletteProvider.getCurActivity();
		if (data == null || !data.isStart(user)) { return; }

		TianJiRouletteDailyMsg.Builder builder = TianJiRouletteDailyMsg.newBuilder();
		builder.setTodayNum(playerData.getTodayNum());

		// 礼包
		if (oldGiftMap != null && !oldGiftMap.isEmpty()) {
			// Only the keys of oldGiftMap are sent, as gift ids; the counts are not.
			builder.addAllGiftIds(oldGiftMap.keySet());
		}
		CmdUtils.sendCMD(user, (short) 14504, builder.build().toByteArray());
	}

	/**
	 * 抽奖
	 * 
	 * @param user
	 * @param type
	 * @return
	 */
	public short deduce(IUser user, byte type) {
		// Type 1 is a single spin and type 2 a ten-spin; any other value returns code 1 before
		// anything is read.
		if (type < 1 || type > 2) { return 1; }

		// 判断功能是否开启
		if (!ServerSwitchManager.getDefault().isOpen(2411)) { return 10; }

		// 活动是否存在
		TianJiRoulette data = tianJiRouletteProvider.getCurActivity();
		if (data == null || !data.isStart(user)) { return 41; }

		// num sets how many draws the loop below makes, and resource is the cost checked now and
		// deducted after the draws.
		int num = 0; // 次数
		Resource resource = null;
		if (type == 1) {
			num = 1;
			resource = data.getOneItem();
		} else if (type == 2) {
			num = 10;
			resource = data.getTenItem();
		}

		// 检测足够
		short code = DropUtil.checkLost(user, resource);
		// Returns the nonzero code from checkLost when the player cannot pay. Nothing has been
		// changed yet at this point.
		if (code != 0) { return code; }

		int rate = 0;
		List<TianJiItem> randomList = null;
		List<TianJiItem> tianjiItems = data.getRouletteList();

		// 玩家数据
		PlayerTianJiRoulette playerData = getPlayerTianJiRoulette(user, data, true);
		// floorsNum counts spins since the last forced (pity) grant; it goes up by one per draw
		// and returns to 0 only when a pity grant fires.
		int floorsNum = playerData.getFloorsNum();
		// 今日累计
		int todayNum = playerData.getTodayNum();
		// 总次数
		int totalNum = playerData.getTotalNum();
		// 限量
		Map<Integer, TianJiNum> limitMap = playerData.getLimitMap();
		// lmap is a working copy of capped-item counts (item id to times won), so the stored
		// limitMap changes only in the write-back after all draws.
		Map<Integer, Integer> lmap = new HashMap<Integer, Integer>();
		if (!limitMap.isEmpty()) {
			for (TianJiNum tianjiNum : limitMap.values()) {
				lmap.put(tianjiNum.getId(), tianjiNum.getRewardNum());
			}
		}

		List<TianJiItem> items = new ArrayList<TianJiItem>();
		Integer val = null;
		// Each pass builds a fresh weighted candidate list from the wheel, so an item that reaches
		// its cap mid-batch drops out of later draws in the same ten-spin.
		for (int i = 0; i < num; i++) {
			rate = 0;
			floorsNum += 1;
			randomList = new ArrayList<TianJiItem>();
			for (TianJiItem item : tianjiItems) {
				// 0表示不会随机出来
				if (item.getRate() <= 0) continue;

				// 限定次数
				if (item.getLimitRewardsNum() > 0) {
					val = lmap.get(item.getId());
					// The cap count restarts at 0 when the item has no count yet, or when the
					// running totalNum, taken before this draw, is a multiple of limitNum.
					// Example: with limitNum 50 the count restarts on the draws where totalNum is
					// 0, 50, 100 and so on.
					if (val == null || (item.getLimitNum() > 0 && totalNum % item.getLimitNum() == 0)) {
						val = 0;
						lmap.put(item.getId(), val);
					} else {
						// 限定数量达到, 重置后不限
						if (val >= item.getLimitRewardsNum()) continue;
					}
					
					// 保底次数的处理
					if (item.getGear() == 1) {
						// Pity is checked only for capped items of gear 1. Example: with floors
						// 80, the 80th draw since the last forced grant adds the item directly,
						// records the win against its cap and stops building the candidate list.
						if (data.getFloors() > 0 && floorsNum >= data.getFloors()) {
							floorsNum = 0;
							items.add(item);
							lmap.put(item.getId(), val + 1);
							break;
						}
					}
				}
				randomList.add(item);
				rate += item.getRate();
			}

			// totalNum is incremented after the candidate scan, which is why the cap-reset check
			// above sees the count from before this draw.
			totalNum++;
			
			// floorsNum is 0 here only when a pity grant just fired, and that draw then skips the
			// weighted roll.
			if (floorsNum == 0) continue;

			// 检测随机物品为空
			if (randomList.isEmpty() || rate <= 0) { return 3; }
			// An empty candidate list or a zero total weight returns code 3 before any save or
			// deduction, so earlier draws in the batch are discarded. Otherwise r falls in one
			// item's cumulative band: with weights 10, 30 and 60 and r = 35, the first check
			// fails, r becomes 25, and the second item is picked.
			int r = RandomUtil.random(rate);
			for (TianJiItem item : randomList) {
				if (r < item.getRate()) {
					items.add(item);

					if (item.getLimitRewardsNum() > 0) {
						val = lmap.get(item.getId());
						lmap.put(item.getId(), (val == null ? 1 : val + 1));
					}

					break;
				}
				r -= item.getRate();
			}
		}

		// todayNum grows by the full batch size, while totalNum was advanced draw by draw in the
		// loop.
		todayNum += num;
		playerData.setTodayNum(todayNum);
		playerData.setTotalNum(totalNum);
		playerData.setFloorsNum(floorsNum);

		// Copies lmap back into limitMap. Ids with no stored TianJiNum get a new entry, and
		// existing entries are updated only when their count differs. setLimitMap is called only
		// when something changed.
		if (!lmap.isEmpty()) {
			boolean update = false;
			TianJiNum tianJiNum = null;
			for (Entry<Integer, Integer> entry : lmap.entrySet()) {
				tianJiNum = limitMap.get(entry.getKey());
				if (tianJiNum == null) {
					tianJiNum = new TianJiNum();
					tianJiNum.setId(entry.getKey());
					tianJiNum.setRewardNum(entry.getValue());

					limitMap.put(tianJiNum.getId(), tianJiNum);
					update = true;
					continue;
				}

				if (entry.getValue() != tianJiNum.getRewardNum()) {
					tianJiNum.setRewardNum(entry.getValue());
					update = true;
				}
			}

			if (update) {
				playerData.setLimitMap(limitMap);
			}
		}

		// Player counters are persisted before the cost is taken and before rewards are given.
		playerTianJiRouletteProvider.updateDB(playerData);

		Resource reward = null;
		// resources is filled in draw order so the later DropUtil.give grants exactly the drawn
		// items.
		Resource[] resources = new Resource[items.size()];
		TianJiItem item = null;
		DeduceTianJiRouletteResponse.Builder builder = DeduceTianJiRouletteResponse.newBuilder();
		for (int i = 0; i < items.size(); i++) {
			item = items.get(i);
			reward = item.getResource();
			resources[i] = reward;
			builder.addRewards(reward.buildResMsg());
			builder.addNumbers(item.getId());

			// 记录中奖
			if (item.getGear() > 0 && item.getGear() <= SysActConstants.TIANJI_RECORD_GEAR) {
				// Draws whose gear is above 0 and no higher than TIANJI_RECORD_GEAR are saved as
				// win records and also returned in this reply.
				TianJiRouletteRecord record = new TianJiRouletteRecord();
				record.setPlayerId(user.getId());
				record.setRewards(item.getRewards());
				TianJiRouletteRecordProvider.getDefault().add(record);

				builder.addInfos(buildRecordMsg(user, record));
			}
		}

		// 消耗
		DropUtil.lost(user, resource, 14497);

		// 增加天机符
		int score = data.getScore() > 0 ? (data.getScore() * items.size()) : 0;
		// Score equals the per-draw score times the number of drawn items; for example, score 5
		// with ten items gives 50. It is added to the stored score, granted as the score goods
		// item, and pushed to the ranking.
		if (score > 0) {
			playerData.setScore(playerData.getScore() + score);
			playerTianJiRouletteProvider.updateDB(playerData);

			DropUtil.give(user, new DropItem((byte) 1, SysActConstants.TIANJI_SCORE_GOODS_ID, score), 14497, (byte) 0);
			// The ranking entry is updated with the new cumulative score and the current time.
			playerTianJiRouletteProvider.getRankList().update(user.getId(), new Date(), playerData.getScore());
		}

		builder.setTodayNum(todayNum);
		builder.setTotalNum(totalNum);

		// The draw result is sent before the rewards are granted.
		CmdUtils.sendCMD(user, (short) 14498, builder.build().toByteArray());

		// 给奖励
		DropUtil.give(user, resources, 14497, (byte) 0);

		// 日志
		ActivityLogger.tianjiDeduce(user, num, resource.number, score, items);

		return 0;
	}

	/**
	 * A record with no resource yet gets init() called first, so records loaded from storage and
	 * freshly created ones build the same way.
	 */
	public TianJiRouletteRecordInfo buildRecordMsg(IUser user, TianJiRouletteRecord record) {
		if (record.getResource() == null) {
			record.init();
		}

		TianJiRouletteRecordInfo.Builder bl = TianJiRouletteRecordInfo.newBuilder();
		bl.setName(user.getName());
		bl.setItem(record.getResource().buildResMsg());
		bl.setTime(record.getCreateTime().getTime());

		return bl.build();
	}

	/**
	 * 获取中奖记录
	 * 
	 * @param user
	 * @return
	 */
	public short getRecords(IUser user, byte type) {
		// Type 1 lists the caller's own records. Any other value lists the shared records, each
		// shown under the name of the player who won it.
		List<TianJiRouletteRecord> list = null;
		GetTianJiRouletteRecordResponse.Builder builder = GetTianJiRouletteRecordResponse.newBuilder();
		if (type == 1) {
			// 个人记录
			list = tianJiRouletteRecordProvider.get(user.getId());
			for (TianJiRouletteRecord data : list) {
				builder.addInfos(buildRecordMsg(user, data));
			}
		} else {
			// 系统记录
			IUser target = null;
			list = tianJiRouletteRecordProvider.getTianJiRecords();
			for (TianJiRouletteRecord data : list) {
				if (data.getPlayerId() == user.getId()) {
					builder.addInfos(buildRecordMsg(user, data));
				} else {
					// Records whose player cannot be resolved by UserHelper are skipped rather
					// than sent without a name.
					target = UserHelper.getDefault().getUserByPlayerId(data.getPlayerId());
					if (target == null) continue;

					builder.addInfos(buildRecordMsg(target, data));
				}
			}
		}

		CmdUtils.sendCMD(user, (short) 14499, builder.build().toByteArray());
		return 0;
	}

	/**
	 * 排行
	 * 
	 * @param user
	 * @param beginIndex
	 * @param length
	 * @return
	 */
	public short getRanks(IUser user, int beginIndex, int length) {
		// 活动是否存在
		TianJiRoulette data = tianJiRouletteProvider.getCurActivity();
		if (data == null || !data.isStart(user)) { return 41; }

		// Delegates paging and sending to the rank list; it returns 41 only when no activity has
		// started.
		playerTianJiRouletteProvider.getRankList().sendRankMsg(user, beginIndex, length);
		return 0;
	}

	/**
	 * 领取次数奖励
	 * 
	 * @param user
	 * @return
	 */
	public short receiveNumRewards(IUser user) {
		if (!ServerSwitchManager.getDefault().isOpen(2411)) { return 10; }

		TianJiRoulette data = tianJiRouletteProvider.getCurActivity();
		if (data == null || !data.isStart(user)) { return 41; }

		PlayerTianJiRoulette playerData = getPlayerTianJiRoulette(user, data, true);
		// Code 22 means there is nothing to claim, either because no spins are recorded or because
		// no new box qualifies below.
		if (playerData.getTotalNum() <= 0) { return 22; }

		ReceiveTianJiRouletteNumRewardResponse.Builder builder = ReceiveTianJiRouletteNumRewardResponse.newBuilder();
		List<DropItem> items = new ArrayList<DropItem>();

		List<Integer> numList = playerData.getNumList();

		List<TianJiBox> boxs = data.getBoxList();
		for (TianJiBox bdata : boxs) {
			// Claims every reached, unclaimed box in one call. Example: boxes at 10, 50 and 100,
			// totalNum 60 and claimed list [10] give 50 only, and 100 stays locked.
			if (bdata.getNumber() <= playerData.getTotalNum() && !numList.contains(bdata.getNumber())) {
				// 符合领取条数
				numList.add(bdata.getNumber());

				// OK
				builder.addNums(bdata.getNumber());

				ItemUtil.mergeResToItems(items, bdata.getResources());
			}
		}

		// An empty claim returns before numList is saved, so the list is persisted only when it
		// actually gained entries.
		if (builder.getNumsCount() <= 0) { return 22; }

		playerData.setNumList(numList);
		playerTianJiRouletteProvider.updateDB(playerData);

		DropUtil.give(user, items, 14498, (byte) 1);
		CmdUtils.sendCMD(user, (short) 14502, builder.build().toByteArray());
		return 0;
	}

	/**
	 * 天机符兑换
	 * 
	 * @param user
	 * @param id
	 * @return
	 */
	public short exchangeGift(IUser user, int id) {
		if (!ServerSwitchManager.getDefault().isOpen(2411)) { return 10; }

		TianJiRoulette data = tianJiRouletteProvider.getCurActivity();
		if (data == null || !data.isStart(user)) { return 41; }

		TianJiExchange edata = data.getExchange(id);
		if (edata == null || edata.getItem() == null || edata.getResources() == null) { return 3; }

		// Reads the record without resetting it to the current activity.
		PlayerTianJiRoulette playerData = getPlayerTianJiRoulette(user, data, false);
		Map<Integer, Integer> exchangeMap = playerData.getExchangeMap();

		// A missing count means no prior exchanges. Reaching edata.getNumber() returns code 14497.
		Integer num = exchangeMap.get(id);
		num = (num == null ? 0 : num);
		// 兑换次数不够
		if (num >= edata.getNumber()) { return 14497; }

		// 检测消耗
		short code = DropUtil.checkLost(user, edata.getItem());
		if (code != 0) { return code; }

		// 次数累积
		num++;
		// The incremented count is saved before the item is deducted and the rewards are given.
		exchangeMap.put(id, num);
		playerData.setExchangeMap(exchangeMap);
		playerTianJiRouletteProvider.updateDB(playerData);
		
		// 兑换前天机符
		int beforeScore = playerData.getScore();

		// 消耗
		DropUtil.lost(user, edata.getItem(), 14500);

		// 给奖励
		DropUtil.give(user, edata.getResources(), 14500, (byte) 1);

		ExchangeTianJiRouletteGiftResponse.Builder builder = ExchangeTianJiRouletteGiftResponse.newBuilder();
		builder.setId(id);
		builder.setUseNum(num);
		CmdUtils.sendCMD(user, (short) 14500, builder.build().toByteArray());

		// 日志
		ActivityLogger.tianjiExchange(user, beforeScore, playerData.getScore(), edata.getItem().number, edata.getResources());
		return 0;
	}

	/**
	 * 获取对应礼包的充值
	 * 
	 * @param giftId
	 * @return
	 */
	public RechargeConfig getRechargeConfigByGift(int giftId) {
		// Returns null when there is no current activity or the gift id is not in it; the activity
		// start state is not checked here.
		TianJiRoulette data = tianJiRouletteProvider.getCurActivity();
		if (data != null) {
			TianJiGift item = data.getGift(giftId);
			if (item != null) {
				return RechargeConfigProvider.getDefault().get(item.getRechargeId());
			}
		}

		return null;
	}
	
	/**
	 * Sends the gift id with the player's updated purchase count as command 14501, from both the
	 * resource path and the recharge completion path.
	 */
	private void sendGiftMsg(IUser user, int id, int num) {
		BuyTianJiRouletteGiftResponse.Builder builder = BuyTianJiRouletteGiftResponse.newBuilder();
		builder.setId(id);
		builder.setBuyNum(num);
		CmdUtils.sendCMD(user, (short) 14501, builder.build().toByteArray());
	}

	/**
	 * 购买礼包
	 * 
	 * @param user
	 * @param giftId 礼包ID
	 * @return
	 */
	public short buyGift(IUser user, int priceType, int giftType, int giftId, int operaType, int couponId) {
		if (!ServerSwitchManager.getDefault().isOpen(2411)) { return 10; }

		TianJiRoulette data = tianJiRouletteProvider.getCurActivity();
		if (data == null || !data.isStart(user)) { return 41; }

		// An unknown gift id returns 3 before player data is loaded.
		TianJiGift item = data.getGift(giftId);
		if (item == null) { return 3; }

		PlayerTianJiRoulette data_p = getPlayerTianJiRoulette(user, data, false);
		Map<Integer, Integer> giftMap = null;
		if (item.getType() == 1) {
			giftMap = data_p.getDailyGiftMap();
		} else {
			giftMap = data_p.getGiftMap();
		}

		Integer buyNum = giftMap.get(item.getId());
		// A gift number of 0 means no purchase limit; otherwise reaching it returns 14498.
		if (item.getNumber() != 0 && buyNum != null && buyNum >= item.getNumber()) {
			return 14498;
		}

		// Gifts with rechargeId 0 are bought with an in-game resource in the block below. Any
		// other gift goes to RechargeHelper.requestPay, and its count and rewards are applied
		// later by completeGift.
		if (item.getResources() == null) { return 3; }

		// 资源
		if (item.getRechargeId() == 0) {
			// 不可购买
			if (item.getNumber() == 0 && item.getResPrice() == 0) { return 1; }

			// A price of 0 or less skips the cost check, making the gift free apart from its
			// purchase limit; an unlimited gift with price 0 was already rejected with code 1.
			short code = item.getResPrice() <= 0 ? (short) 0 : DropUtil.checkLost(user, item.getResType(), item.getResPrice());
			if (code != 0) { return code; }

			// The count and the save come before the cost is deducted and the rewards are given,
			// mirroring exchangeGift.
			buyNum = buyNum == null ? 1 : buyNum + 1;
			giftMap.put(item.getId(), buyNum);
			
			if (item.getType() == 1) {
				data_p.setDailyGiftMap(giftMap);
			} else {
				data_p.setGiftMap(giftMap);
			}
			
			playerTianJiRouletteProvider.updateDB(data_p);

			sendGiftMsg(user, giftId, buyNum);

			// 消耗
			DropUtil.lost(user, item.getResType(), item.getResPrice(), operaType);

			// 给奖励
			DropUtil.give(user, item.getResources(), operaType, (byte) 1);

			return 0;
		}

		// 充值
		return RechargeHelper.getDefault().requestPay(user, priceType, item.getRechargeId(), giftType, giftId, couponId);
	}

	/**
	 * 充值完成
	 * 
	 * @param user
	 * @param rewards
	 * @param order
	 * @param chLog
	 */
	public void completeGift(IUser user, List<DropItem> rewards, RechargeOrder order, JSONObject chLog) {
		// The gift id comes from the order's other id, as set when buyGift requested payment.
		int giftId = order.getOtherId();

		TianJiRoulette data = tianJiRouletteProvider.getCurActivity();
		// Unlike the other entry points, this checks isEnd rather than isStart, so an order
		// completing after the activity ends only logs and returns.
		if (data == null || data.isEnd(user)) {
			logger.info("tianji roulette gift end : {}, {}, {}", user.getId(), giftId, order.getId());
			return;
		}

		TianJiGift item = data.getGift(giftId);
		if (item == null) {
			logger.info("tianji roulette gift not found : {}, {}, {}", user.getId(), giftId, order.getId());
			return;
		}

		PlayerTianJiRoulette data_p = getPlayerTianJiRoulette(user, data, false);

		Map<Integer, Integer> giftMap = null;
		if (item.getType() == 1) {
			giftMap = data_p.getDailyGiftMap();
		} else {
			giftMap = data_p.getGiftMap();
		}

		Integer buyNum = giftMap.get(item.getId());
		// The limit is checked again because purchases may complete after the check in buyGift. An
		// over-limit order sets its finish record's delivery status to 2 and gets no rewards.
		if (item.getNumber() != 0 && buyNum != null && buyNum >= item.getNumber()) {
			logger.info("tianji roulette gift num limit : {}, {}, {}, {}, {}", user.getId(), giftId, order.getId(), item.getNumber(), buyNum);
			RechargeFinish finish = RechargeProvider.getDefault().getFinish(order.getId());
			if (finish != null) {
				finish.setDeliveryStatus((byte) 2);
				RechargeProvider.getDefault().updateFinishDB(finish);
			}
			return;
		}

		if (item.getResources() == null) {
			logger.info("tianji roulette gift not found rewards : {}, {}, {}", user.getId(), giftId, order.getId());
			return;
		}

		// 发放奖励
		ItemUtil.mergeResToItem(rewards, item.getResources());
		
		// The gift's rewards were merged into the caller's rewards list just above, so the caller
		// does the delivery; this method only records the count and notifies the client.
		buyNum = buyNum == null ? 1 : buyNum + 1;
		giftMap.put(item.getId(), buyNum);
		
		if (item.getType() == 1) {
			data_p.setDailyGiftMap(giftMap);
		} else {
			data_p.setGiftMap(giftMap);
		}
		
		playerTianJiRouletteProvider.updateDB(data_p);

		sendGiftMsg(user, giftId, buyNum);

		// Tags the recharge log with this activity's id and activity type 11.
		chLog.put("activity_id", data.getId());
		chLog.put("activity_type", (short) 11);
	}

	@Override
	public int getOpenId() {
		return 511;
	}

	@Override
	public int getSWeight() {
		return 4002001;
	}

	@Override
	public void openTrigger(IUser user) {

	}

	/**
	 * Logging in pushes the full activity view, subject to the same started and open checks as
	 * sendMsg.
	 */
	@Override
	public void loginMsg(IUser user) {
		sendMsg(user);
	}
}
