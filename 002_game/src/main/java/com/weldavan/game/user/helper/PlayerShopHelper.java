/*
 * Manages each player's shops: goods lists rolled from configured pools, paid manual refreshes,
 * purchases with limits and discounts, and timed restocks. getPlayerShop creates a shop record on
 * first use and calls checkReset, which rerolls goods through flushGoods when the next-flush time
 * is missing or past or the list is empty. resetTimeMap caches one ResetTime per shop id, built
 * from ShopConfig. scanning uses that cache to decide whether any reset falls within a minute of
 * now before restocking online players. Purchases and refreshes check and deduct costs through
 * DropUtil, save through PlayerShopProvider, send protobuf responses, then fire mission and
 * activity triggers.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.db.data.shop.ShopConfig;
import com.weldavan.game.db.data.shop.ShopConfigProvider;
import com.weldavan.game.db.data.shop.ShopGoodsConfig;
import com.weldavan.game.db.data.shop.ShopGoodsConfigProvider;
import com.weldavan.game.db.user.shop.PlayerShop;
import com.weldavan.game.db.user.shop.PlayerShopProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.obj.other.MissionParams;
import com.weldavan.game.obj.other.ResetTime;
import com.weldavan.game.obj.other.ShopItem;
import com.weldavan.game.obj.pool.ShopGoodsPool;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CShopMsg;
import com.weldavan.game.user.log.GoodsLogger;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.set.PlayerShopSet;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.user.util.PlayerFuncOpenUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.util.RandomUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商店
 *
 */
public class PlayerShopHelper extends LogicService {
	private static final PlayerShopHelper DEFAULT = new PlayerShopHelper();

	public static PlayerShopHelper getDefault() {
		return DEFAULT;
	}

	private ShopGoodsConfigProvider shopGoodsConfigProvider = ShopGoodsConfigProvider.getDefault();
	private ShopConfigProvider shopConfigProvider = ShopConfigProvider.getDefault();
	private PlayerShopProvider playerShopProvider = PlayerShopProvider.getDefault();
	/** <func,ResetTime> */
	private Map<Integer, ResetTime> resetTimeMap = new HashMap<>();

	/**
	 * The first lookup skips the lock; a miss is rechecked inside the lock so only one ResetTime
	 * is stored per shop id. A configured shop gets its flush cycle, or 86400 when the cycle is
	 * zero or negative; a shop without config gets Integer.MAX_VALUE in that position.
	 */
	private ResetTime getResetTime(int func) {
		ResetTime resetTime = resetTimeMap.get(func);
		if (resetTime == null) {
			synchronized (resetTimeMap) {
				resetTime = resetTimeMap.get(func);
				if (resetTime == null) {
					ShopConfig shopConfig = ShopConfigProvider.getDefault().get(func);
					if (shopConfig == null) {
						resetTime = new ResetTime(0, 0, 0, Integer.MAX_VALUE);
					} else {
						resetTime = new ResetTime(4, 0, 0,
								shopConfig.getFlushCycle() <= 0 ? 86400 : shopConfig.getFlushCycle());
					}
					resetTimeMap.put(func, resetTime);
				}
			}
		}
		return resetTime;
	}

	/** 清空重置时间 */
	public void clearResetTime() {
		// After clearing, getResetTime rebuilds each entry from the current ShopConfig on its next
		// lookup.
		resetTimeMap.clear();
	}

	/** 刷新商店 */
	public short flushShop(IUser user, int func) {
		// Returns 0 on success, otherwise an error code; shops without config or not yet opened
		// for the user are rejected first.
		ShopConfig shopConfig = ShopConfigProvider.getDefault().get(func);
		if (shopConfig == null || !PlayerFuncOpenUtil.isOpenFuncById(user, shopConfig.getOpenId())) {
			return 4869;
		}
		int sycee = 0;
		// 信息
		PlayerShop playerShop = getPlayerShop(user, func, false);
		if (playerShop == null) {
			return 2;
		}
		int otherFlushNum = 0;
		// Only shop 2 adds the benefit 2301 value as extra free refreshes.
		if (func == 2) {
			// 额外免费刷新次数
			otherFlushNum = PlayerBenefitHelper.getDefault().getBenefitValue(user, 2301);
		}

		int freeFlushNum = shopConfig.getFlushNum() + otherFlushNum;

		// Example: config flushNum 2 plus benefit 1 gives 3 free; with 3 refreshes used, this one
		// is paid at price index 3 - 3 = 0. If flushMax plus benefit 2302 is 5, it is refused once
		// 3 + 5 = 8 refreshes are used.
		if (freeFlushNum <= playerShop.getFlushNum()) {
			// 超过免费次数
			// 总刷新次数
			int flushMax = shopConfig.getFlushMax() + PlayerBenefitHelper.getDefault().getBenefitValue(user, 2302);
			if (freeFlushNum + flushMax <= playerShop.getFlushNum()) {
				// 超出刷新次数
				return 4867;
			}
			sycee = shopConfig.getFlushPrice(playerShop.getFlushNum() - freeFlushNum);
			// The cost is checked before anything changes, so a player who cannot pay keeps the
			// shop as it was.
			short error = DropUtil.checkLost(user, (byte) 28, sycee);
			if (error != 0) {
				return error;
			}
		}
		if (sycee > 0) {
			// 扣除消耗
			DropUtil.lost(user, (byte) 28, sycee, 4866);
		}
		// 刷新次数
		playerShop.setFlushNum(playerShop.getFlushNum() + 1);
		// 立即更新商品
		flushGoods(user, playerShop);
		// 数据
		S2CShopMsg.FlushShopResponse.Builder builder = S2CShopMsg.FlushShopResponse.newBuilder();
		// The refreshed shop is sent back in full, including the new refresh count.
		builder.setInfo(buildShop(user, playerShop, shopConfig, user.getGuildLevel()));
		CommandMessage message = new CommandMessage(4866,
				builder.build().toByteArray());
		CmdUtils.sendCMD(user, message);

		// 触发玄策 刷新商店
		PlayerFuncXianceHelper.getDefault().triggerByParams(user, new MissionParams(30, 1));
		// 触发修行任务
		PlayerPracticeMissionHelper.getDefault().trigger(user, 1071, 1, 0);

		return 0;
	}

	/** 获当前商店信息 */
	public PlayerShop getPlayerShop(IUser user, int func, boolean isReflash) {
		PlayerShopSet playerShopSet = playerShopProvider.get(user.getId());
		PlayerShop playerShop = playerShopSet.get(func);
		// A new record is inserted and then rolled by checkReset, because its null next-flush time
		// always forces the first goods list.
		if (playerShop == null) {
			playerShop = new PlayerShop();
			playerShop.setPlayerId(user.getId());
			playerShop.setShopId(func);
			playerShopProvider.insertDB(playerShop);
			playerShopSet.put(playerShop);

			checkReset(user, playerShop);
		} else {
			// For an existing shop, isReflash decides whether the time-based reroll runs here or
			// is left to the caller.
			if (isReflash) {
				checkReset(user, playerShop);
			}
		}
		return playerShop;
	}

	/** 检测刷新 */
	private void checkReset(IUser user, PlayerShop playerShop) {
		// 刷新信息
		ResetTime resetTime = getResetTime(playerShop.getShopId());
		// An empty goods list forces a reroll even before the flush time is reached.
		if (playerShop.getNextFlushTime() == null || playerShop.getShopItemList().isEmpty()
				|| playerShop.getNextFlushTime().getTime() <= System.currentTimeMillis()) {
			// The next-flush time comes from the shop's cached ResetTime and is set before the
			// goods are rolled.
			playerShop.setNextFlushTime(new Date(resetTime.getNextResetTime()));
			flushGoods(user, playerShop);
		}
	}

	/**
	 * Rerolls goods without changing the next-flush time; the false flag keeps getPlayerShop from
	 * also running the timed reset.
	 */
	public void flushGoods(IUser user, int func) {
		// 配置
		ShopConfig shopConfig = ShopConfigProvider.getDefault().get(func);
		if (shopConfig == null) {
			return;
		}
		// 信息
		PlayerShop playerShop = getPlayerShop(user, func, false);
		if (playerShop == null) {
			return;
		}
		flushGoods(user, playerShop);
	}

	/** 重置商品列表 */
	private void flushGoods(IUser user, PlayerShop playerShop) {
		Map<Integer, ShopGoodsPool> map = shopGoodsConfigProvider.getShopPoolMap(playerShop.getShopId());
		// Without pools the old list stays and nothing is saved.
		if (map == null || map.isEmpty()) {
			return;
		}

		boolean openContract = PlayerContractHelper.getDefault().hasContract(user);
		List<ShopItem> newList = new ArrayList<>();
		// 保留的赛季商品, 随机时跳过
		List<Integer> lastGoodsIds = new ArrayList<>();

		Date seasonTime = null;
		// Only shop 6 takes a season end time; every other shop leaves seasonTime null and
		// replaces its whole list.
		if (playerShop.getShopId() == 6) {
			// 商店6:竞技场商店,需要判断是否要重置
			seasonTime = PlayerArenaHelper.getDefault().getEndTime();
		}
		// A new season starts when the shop has no stored season time or an older one. Then old
		// season goods are dropped; otherwise they are kept and their ids go to pool.random so
		// they are not drawn again.
		boolean isSeason = seasonTime != null && (playerShop.getSeasonTime() == null || playerShop.getSeasonTime().getTime() < seasonTime.getTime());
		if (!isSeason && seasonTime != null) {
			// 保留赛季商品
			List<ShopItem> oldList = playerShop.getShopItemList();
			if (oldList != null && !oldList.isEmpty()) {
				for (ShopItem shopItem : oldList) {
					ShopGoodsConfig config = shopGoodsConfigProvider.get(shopItem.getId());
					if (config == null || !config.isSeason()) {
						continue;
					}
					lastGoodsIds.add(shopItem.getId());
					newList.add(shopItem);
				}
			}
		}

		int plotId = user.getPlotId();
		// 极限层数
		int climbLayer = PlayerClimbHelper.getDefault().getClimbLayer(user, (byte) 1);
		// 修行类型
		int practiceType = PlayerRolePracticeHelper.getDefault().getPracticeType(user.getId());
		// 路标
		List<Integer> funcidList = null;
		if (shopGoodsConfigProvider.isNeedRoad(playerShop.getShopId())) {
			funcidList = RoadHelper.getDefault().getFuncIds(user, 124, 127);
		}

		// Each pool yields at most one item; a pool whose conditions the user fails returns null
		// and adds nothing.
		for (ShopGoodsPool pool : map.values()) {
			ShopGoodsConfig config = pool.random(user.getLevel(), user.getStageId(), user.getVipLevel(), openContract,
					climbLayer, practiceType, user.getGuildLevel(), funcidList, lastGoodsIds, plotId);
			if (config == null) {
				continue;
			}
			// 折扣
			int discountRate = RandomUtil.random(config.getDiscountRate());
			int discount = 0; // 比例折扣
			for (Map.Entry<Integer, Integer> discountEntry : config.getDiscountMap().entrySet()) {
				if (discountRate < discountEntry.getValue()) {
					discount = discountEntry.getKey();
					break;
				}
				discountRate -= discountEntry.getValue();
			}
			// 商品信息
			ShopItem goodsInfo = new ShopItem(config.getId(), 0, discount);

			newList.add(goodsInfo);
		}
		if (seasonTime != null) {
			// Storing the season time makes later refreshes in the same season keep season goods.
			playerShop.setSeasonTime(seasonTime);
		}

		playerShop.setShopItemList(newList);
		playerShop.iniShopItemStr();
		playerShopProvider.updateDB(playerShop);
	}

	/** 购买商品 */
	public short buyGoods(IUser user, int id, int number) {
		// Returns 0 on success, otherwise an error code; the order of checks decides which code
		// the client sees.
		if (number <= 0) {
			return 1;
		}
		ShopGoodsConfig goodsConfig = shopGoodsConfigProvider.get(id);
		if (goodsConfig == null) {
			return 3;
		}
		if(goodsConfig.getAdventureLevel() > 0) {
			//奇遇等级限制
			if(goodsConfig.getAdventureLevel() < PlayerAdventureNewsHelper.getDefault().getAdventureLevel(user.getId())) {
				return 7692;
			}
		}
		if (goodsConfig.getUnlockStage() > 0) {
			// 需要解锁阶段
			boolean canBuy = false;
			// Each unlock type compares the unlock stage with a different progress value; an
			// unknown type leaves canBuy false and the purchase is refused.
			if (goodsConfig.getUnlockType() == 1) {
				// 主线
				canBuy = goodsConfig.getUnlockStage() <= user.getStageId();
			} else if (goodsConfig.getUnlockType() == 2) {
				// 爬塔
				int climbLayer = PlayerClimbHelper.getDefault().getClimbLayer(user, (byte) 1);
				canBuy = goodsConfig.getUnlockStage() <= climbLayer;
			} else if (goodsConfig.getUnlockType() == 3) {
				// 修行
				canBuy = goodsConfig.getUnlockStage() <= user.getPracticeType();
			} else if (goodsConfig.getUnlockType() == 4) {
				// 帮派
				canBuy = goodsConfig.getUnlockStage() <= user.getGuildLevel();
			} else if (goodsConfig.getUnlockType() == 5) {
				// ID:路标
				List<Integer> roadList = RoadHelper.getDefault().getFuncIds(user, 124);
				if (roadList == null || roadList.isEmpty()) {
					canBuy = false;
				} else {
					// For road unlocks, beginStage is checked first and endStage only when
					// beginStage is 0; both 0 leaves canBuy false.
					if (goodsConfig.getBeginStage() != 0) {
						canBuy = roadList.contains(goodsConfig.getBeginStage());
					} else if (goodsConfig.getEndStage() != 0) {
						canBuy = roadList.contains(goodsConfig.getEndStage());
					}
				}
			} else if (goodsConfig.getUnlockType() == 6) {
				// 通关等级:章节
				canBuy = goodsConfig.getUnlockStage() <= user.getPlotId();
			}
			if (!canBuy) {
				return 4868;
			}
		}
		// 获取商店配置
		ShopConfig shopConfig = shopConfigProvider.get(goodsConfig.getShopId());
		if (shopConfig == null) {
			return 3;
		}
		short result = PlayerFuncOpenUtil.isOpen(user, shopConfig.getOpenId());
		if (result != 0) {
			return result;
		}
		// 信息
		ShopItem item = null;
		// The timed reset is not run here, so the item must be in the list the player was last
		// shown.
		PlayerShop playerShop = getPlayerShop(user, goodsConfig.getShopId(), false);
		for (ShopItem hasGoodsInfo : playerShop.getShopItemList()) {
			if (hasGoodsInfo.getId() == id) {
				item = hasGoodsInfo;
				break;
			}
		}
		if (item == null) {
			return 4865;
		}
		// 超过限购次数
		if (number > goodsConfig.getBuyNum() - item.getNumber()) {
			return 4866;
		}
		// Discount is in units of 1/10000 and truncated, e.g. price 200 with discount 8000 costs
		// 160 each.
		int resNum = item.getDiscount() <= 0 ? goodsConfig.getResNum() : (int) (goodsConfig.getResNum() * (item.getDiscount() / 10000D));
		// Totals are multiplied in long so an oversized number is refused instead of overflowing
		// the int cost or quantity.
		if ((long) resNum * number > Integer.MAX_VALUE || (long) goodsConfig.getGoodsNum() * number > Integer.MAX_VALUE) {
			return 1;
		}
		// 扣除消耗
		result = DropUtil.checkLost(user, goodsConfig.getResType(), goodsConfig.getResId(), resNum * number);
		if (result != 0) {
			return result;
		}
		DropItem give = new DropItem(goodsConfig.getGoodsType(), goodsConfig.getGoodsId(), goodsConfig.getGoodsNum() * number);
		result = DropUtil.checkGive(user, give);
		if (result != 0) {
			return result;
		}

		DropUtil.lost(user, goodsConfig.getResType(), goodsConfig.getResId(), resNum * number, 4865);
		// The bought count is stored before the items are given, so the limit above holds on the
		// next purchase.
		item.setNumber(item.getNumber() + number);
		playerShop.iniShopItemStr();
		playerShopProvider.updateDB(playerShop);
		// 添加道具
		DropUtil.give(user, give, 4865, (byte) 1);
		// 返回结果
		S2CShopMsg.BuyGoodsResponse.Builder builder = S2CShopMsg.BuyGoodsResponse.newBuilder();
		builder.setId(item.getId());
		builder.setNumber(item.getNumber());
		builder.setDiscount(item.getDiscount());
		CommandMessage message = new CommandMessage(4867, builder.build().toByteArray());
		CmdUtils.sendCMD(user, message);

		// 触发任务
		MissionParams MissionParams2 = new MissionParams(32, number);
		if (goodsConfig.getGoodsId() > 0) {
			// Goods with an item id also report the item id for the 31 mission condition,
			// alongside the general 32 count.
			MissionParams2.addParam(31, number, goodsConfig.getGoodsId());
		}
		PlayerFuncXianceHelper.getDefault().triggerByParams(user, MissionParams2);
		// 神孕活动
		PlayerGodBabyHelper.getDefault().trigger(user, 1101, number, 0);
		// 触发主线
		PlayerMissionHelper.getDefault().updateProgress(user, new MissionParams(3201, 1, goodsConfig.getShopId()));

		// 购买商品 日志
		GoodsLogger.buyShopGoods(user, goodsConfig);

		// Shop 10 purchases fire two extra triggers.
		if (goodsConfig.getShopId() == 10) {
			// 触发任务
			GuildRelicHelper.getDefault().triggerMission(user, 4304, 1, 0);
			PlayerHuiGuiSXGLHelper.getDefault().trigger(user, 3303, 1, 0);
		}

		// 触发修行
		PlayerPracticeMissionHelper.getDefault().trigger(user, 1072, 1, 0);
		
		// 触发宝箱活动
		PlayerBoxActivityHepler.getDefault().trigger(user, 1101, 1, 0, 0);
		
		// 触发首冲活动
		PlayerFirstActivityHelper.getDefault().trigger(user, 1101, 1, 0, 0);
		
		// 回归活动
		PlayerHuiGuiSXGLHelper.getDefault().trigger(user, 1101, number, 0);
		PlayerHuiGuiSXGLHelper.getDefault().trigger(user, 1102, 1, 0);
		return 0;
	}

	/** 发商店信息 */
	public void sendAllMsg(IUser user) {
		S2CShopMsg.GetShopMsg.Builder builder = S2CShopMsg.GetShopMsg.newBuilder();
		PlayerShopSet playerShopSet = playerShopProvider.get(user.getId());
		// Shops that are configured but missing for the player are created and rolled here, with
		// the timed reset enabled.
		if (playerShopSet.size() < ShopConfigProvider.getDefault().size()) {
			for (ShopConfig shopConfig : ShopConfigProvider.getDefault().values()) {
				if (playerShopSet.containsKey(shopConfig.getId())) {
					continue;
				}
				getPlayerShop(user, shopConfig.getId(), true);
			}
		}
		short guildLevel = user.getGuildLevel();
		for (PlayerShop playerShop : playerShopSet.values()) {
			// 配置
			ShopConfig shopConfig = shopConfigProvider.get(playerShop.getShopId());
			if (shopConfig == null) {
				continue;
			}
			// checkReset runs for every shop before sending, so any shop whose time has passed is
			// restocked first.
			checkReset(user, playerShop);
			// 设置信息
			builder.addInfos(buildShop(user, playerShop, shopConfig, guildLevel));
		}
		// 数据
		CommandMessage message = new CommandMessage(4865, builder.build().toByteArray());
		CmdUtils.sendCMD(user, message);
	}

	/** 构建数据 */
	private S2CShopMsg.ShopInfo buildShop(IUser user, PlayerShop playerShop, ShopConfig shopConfig, short guildLevel) {
		S2CShopMsg.ShopInfo.Builder builder = S2CShopMsg.ShopInfo.newBuilder();
		builder.setShopId(playerShop.getShopId());
		builder.setFlushNum(playerShop.getFlushNum());
		// buildShop reads the next-flush time directly, so callers must have set it through
		// checkReset first.
		builder.setNextTime(playerShop.getNextFlushTime().getTime());
		List<ShopItem> goodsList = playerShop.getShopItemList();
		for (ShopItem goodsInfo : goodsList) {
			S2CShopMsg.ShopItemInfo.Builder goodsBuilder = S2CShopMsg.ShopItemInfo.newBuilder();
			goodsBuilder.setId(goodsInfo.getId());
			goodsBuilder.setNumber(goodsInfo.getNumber());
			goodsBuilder.setDiscount(goodsInfo.getDiscount());
			builder.addItems(goodsBuilder);
		}
		return builder.build();
	}

	// 玩家商店刷新检测
	public void scanning() {
		// The cache is filled for every configured shop so the window check below covers all
		// shops.
		if (resetTimeMap.size() < ShopConfigProvider.getDefault().size()) {
			for (ShopConfig shopConfig : ShopConfigProvider.getDefault().values()) {
				getResetTime(shopConfig.getId());
			}
		}
		// 刷新行为批量进行
		long begin = System.currentTimeMillis() - 60000;
		long end = System.currentTimeMillis() + 60000;
		for (ResetTime resettime : resetTimeMap.values()) {
			// 前后1分钟内有重置的商店才进行批量刷新
			if (begin < resettime.getResetTime() && resettime.getResetTime() < end) {
				begin = 0;
				break;
			}
		}
		if (begin != 0) {
			return;
		}
		List<IUser> list = UserHelper.getDefault().getOnlines();
		if (list.isEmpty()) {
			return;
		}
		for (IUser user : list) {
			try {
				S2CShopMsg.GetShopMsg.Builder builder = null;
				short guildLevel = user.getGuildLevel();
				PlayerShopSet playerShopSet = playerShopProvider.get(user.getId());
				for (PlayerShop playerShop : playerShopSet.values()) {
					// 配置
					ShopConfig shopConfig = shopConfigProvider.get(playerShop.getShopId());
					if (shopConfig == null) {
						continue;
					}
					// 刷新信息
					ResetTime resetTime = getResetTime(playerShop.getShopId());
					// Unlike checkReset, an empty list alone does not trigger a restock here; only
					// a missing or past next-flush time does.
					if (playerShop.getNextFlushTime() == null || playerShop.getNextFlushTime().getTime() <= System.currentTimeMillis()) {
						playerShop.setNextFlushTime(new Date(resetTime.getNextResetTime()));
						flushGoods(user, playerShop);
					} else {
						continue;
					}

					// 发送信息
					if (builder == null) {
						builder = S2CShopMsg.GetShopMsg.newBuilder();
					}

					// 设置信息
					builder.addInfos(buildShop(user, playerShop, shopConfig, guildLevel));
				}
				if (builder != null) {
					CommandMessage message = new CommandMessage(4865, builder.build().toByteArray());
					CmdUtils.sendCMD(user, message);
				}
			} catch (Exception e) {
				// A failure for one user is printed and the loop moves on to the next user.
				e.printStackTrace();
			}
		}
	}

	@Override
	public int getOpenId() {
		return 110;
	}

	@Override
	public int getSWeight() {
		return 6000201;
	}

	@Override
	public void openTrigger(IUser user) {

	}

	@Override
	public void loginMsg(IUser user) {
		sendAllMsg(user);
	}
}
