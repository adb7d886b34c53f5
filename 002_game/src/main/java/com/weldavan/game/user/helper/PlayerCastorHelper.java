/*
 * Runs a player's spirit-summoning feature: pushing the player's summon state, buying summon
 * tickets, performing draws, claiming progress medals, toggling the hotspot and keeping a
 * server-wide log of high-quality draws. Every player-facing call loads the player's PlayerCastor
 * record from the provider, checks or changes it, saves it with updateDB, and then sends a
 * protobuf message through CmdUtils. startCastor copies the record's pity counters into locals and
 * draws one item per loop pass, with the counters choosing the rate pool and which qualities to
 * exclude. After the loop it writes the counters back, charges the cost, gives the items and fires
 * mission and activity triggers. The hotspot group id and its end time are cached on the single
 * shared instance, so all players see the same values. Key-value entry 701 seeds them lazily
 * through initHot, and resetHot moves them to the next group.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.db.data.castor.CastorAchievementConfig;
import com.weldavan.game.db.data.castor.CastorAchievementConfigProvider;
import com.weldavan.game.db.data.castor.CastorHotArtiacProvider;
import com.weldavan.game.db.data.goods.GoodsConfig;
import com.weldavan.game.db.data.goods.GoodsConfigProvider;
import com.weldavan.game.db.data.recruit.RecruitConfig;
import com.weldavan.game.db.data.recruit.RecruitConfigProvider;
import com.weldavan.game.db.data.recruit.RecruitPoolConfigProvider;
import com.weldavan.game.db.user.castor.PlayerCastor;
import com.weldavan.game.db.user.castor.PlayerCastorArtifact;
import com.weldavan.game.db.user.castor.PlayerCastorArtifactProvider;
import com.weldavan.game.db.user.castor.PlayerCastorProvider;
import com.weldavan.game.db.user.other.KeyValue;
import com.weldavan.game.db.user.other.KeyValueProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.general.constants.CastorConstants;
import com.weldavan.game.general.constants.TimeLimitGiftConstants;
import com.weldavan.game.obj.other.MissionParams;
import com.weldavan.game.obj.other.NoticeParam;
import com.weldavan.game.obj.pool.CastorRatePool;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CCastorMsg;
import com.weldavan.game.server.ServerInfoManager;
import com.weldavan.game.user.log.RecruitLogger;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.util.RandomUtil;
import com.weldavan.util.ResetTimeUtil;
import com.weldavan.util.TimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Used as one shared instance through getDefault; it overrides the LogicService hooks at the
 * bottom, and loginMsg pushes the summon state on login.
 */
public class PlayerCastorHelper extends LogicService {

	/**
	 * 实例
	 */
	private static final PlayerCastorHelper DEFAULT = new PlayerCastorHelper();

	/**
	 * 获取实例
	 * 
	 * @return
	 */
	public static PlayerCastorHelper getDefault() {
		// The hot fields live on this one instance, so a hotspot rotation is seen by every player
		// at once.
		return DEFAULT;
	}

	private Logger logger = LoggerFactory.getLogger(PlayerRecruitHelper.class);

	private PlayerCastorProvider provider = PlayerCastorProvider.getDefault();

	private PlayerCastorArtifactProvider playerCastorArtifactProvider = PlayerCastorArtifactProvider.getDefault();

	private CastorAchievementConfigProvider castorAchievementConfigProvider = CastorAchievementConfigProvider
			.getDefault();
	/**
	 * Maps a hotspot group id to the list of goods ids favoured in that group, and supplies the
	 * next group id when rotating.
	 */
	private CastorHotArtiacProvider castorHotArtiacProvider = CastorHotArtiacProvider.getDefault();

	private RecruitConfigProvider recruitConfigProvider = RecruitConfigProvider.getDefault();
	/**
	 * Supplies CastorRatePool objects keyed by the config's pool type and a type byte (1, 2 or 3)
	 * chosen per draw in startCastor.
	 */
	private RecruitPoolConfigProvider castorPoolConfigProvider = RecruitPoolConfigProvider.getDefault();

	/**
	 * 热点其它表ID
	 */
	private int hotOtherId;
	/**
	 * 热点结束时间
	 */
	private Date hotEndTime;

	/**
	 * Returns without sending anything when the player has no record, so callers need not check
	 * first.
	 */
	public void sendCastorMsg(IUser player) {
		// 获取角色招魔战魂信息
		PlayerCastor playerCastor = this.provider.get(player.getId());
		if (playerCastor == null) {
			return;
		}

		S2CCastorMsg.GetCastorMsg.Builder builder = S2CCastorMsg.GetCastorMsg.newBuilder();

		// getHotEndTime may run initHot, which also fills hotOtherId, so hotOtherId is read only
		// after this call; the hot fields are left out of the message when no end time could be
		// set.
		Date date = getHotEndTime();
		if (date != null) {
			builder.setHotArtiactID(hotOtherId);
			builder.setHotArtiactTime(date.getTime());
		}
		builder.setHotspotStatus(playerCastor.getHotspotStatus());
		builder.setSimpleStatus(playerCastor.getHalfStatus());
		builder.setOrangeNum(playerCastor.getVioletNum());
		builder.setTodayBuyNum(playerCastor.getTodayBuyNum());
		builder.setIsFree(playerCastor.isFree());
		builder.setTodayNum(playerCastor.getTodayNum());
		// 下发招魔数据
		CmdUtils.sendCMD(player, new CommandMessage(12289, builder.build().toByteArray()));

		// 下发圣战勋章信息
		sendAchievementMsg(player);
	}

	/**
	 * 购买招魔
	 * 
	 * @param player
	 * @param castorId
	 */
	public short buyHalfCoator(IUser player, int castorId, boolean isHalf) {
		if (!isFuncOpen(player)) {
			return 10;
		}
		PlayerCastor playerCastor = this.provider.get(player.getId());
		RecruitConfig rconfig = recruitConfigProvider.get(castorId);
		// 条件检查
		if (rconfig == null || rconfig.getResType() <= 0 || rconfig.getType() != 5) {
			return 3;
		}

		int price = 0;
		if (isHalf) {
			if (playerCastor.getHalfStatus() != 1) {
				return 12289;
			}
			price = CastorConstants.CASTOR_FIRST_SIMPLE_PRICE;
		} else {
			int maxNum = rconfig.getExchangeNum() + PlayerBenefitHelper.getDefault().getBenefitValue(player,
					2501);
			if (rconfig.getResPrice() <= 0 || playerCastor.getTodayBuyNum() + rconfig.getItemNum() > maxNum) {
				return 12289;
			}
			price = rconfig.getResPrice();
		}

		// 扣除物品
		short code = DropUtil.checkLost(player, rconfig.getResType(), price);
		if (code != 0) {
			return code;
		}
		// 扣除
		DropUtil.lost(player, rconfig.getResType(), price, 1802);

		// Raising halfStatus past 1 stops any further half-price buy, because the check above
		// requires exactly 1.
		if (!isHalf) {
			playerCastor.setTodayBuyNum(playerCastor.getTodayBuyNum() + rconfig.getItemNum());
		} else {
			playerCastor.setHalfStatus(playerCastor.getHalfStatus() + 1);
		}

		this.provider.updateDB(playerCastor);

		// 给予招出来的物品
		DropUtil.give(player, new DropItem((byte) 1, rconfig.getItemId(), rconfig.getItemNum()),
				1802, Byte.MAX_VALUE);

		// 返回消息
		S2CCastorMsg.BuyCastorResponse.Builder builder = S2CCastorMsg.BuyCastorResponse.newBuilder();
		builder.setSimpleStatus(playerCastor.getHalfStatus());
		builder.setTodayBuyNum(playerCastor.getTodayBuyNum());
		// 下发招魔数据
		CmdUtils.sendCMD(player, new CommandMessage(12293, builder.build().toByteArray()));

		// 触发仙策任务
		PlayerFuncXianceHelper.getDefault().triggerByParams(player, new MissionParams(291, 1));

		PlayerPracticeMissionHelper.getDefault().trigger(player, 2602, 1, 0);

		return 0;
	}

	/**
	 * 开始招魔
	 * 
	 * @param player
	 * @param castorId
	 */
	public short startCastor(IUser player, int castorId) {
		if (!isFuncOpen(player)) {
			return 10;
		}
		short code = 0;
		RecruitConfig rconfig = recruitConfigProvider.get(castorId);
		// 条件检查
		if (rconfig == null || rconfig.getType() != 5) {
			return 3;
		}

		PlayerCastor playerCastor = this.provider.get(player.getId());
		// Daily cap uses itemNum against upperLimit with >=: with upperLimit 100 and itemNum 1, a
		// todayNum of 99 already gives 100 >= 100 and is rejected.
		if (playerCastor.getTodayNum() + rconfig.getItemNum() >= rconfig.getUpperLimit()) {
			return 12294;
		}
		DropItem consume = null;
		// 如果是免费一次，免费后设置为普通战魂
		if (!playerCastor.isFree() || rconfig.getItemNum() > 1) {
			int itemNum = rconfig.getItemNum();
			// 消耗招魂符
			consume = new DropItem((byte) 1, rconfig.getItemId(), itemNum);
			code = DropUtil.checkLost(player, consume);
			if (code != 0) {
				return 12293;
			}
		}

		List<DropItem> items = new ArrayList<>();
		// 随机取得数据
		CastorRatePool pool = null;
		List<Integer> hotIds = null;
		// Hot ids are used only while the hotspot status is 1; otherwise null is passed to the
		// pools and the hot pity below is skipped.
		if (playerCastor.getHotspotStatus() == 1) {
			hotIds = castorHotArtiacProvider.get(getHotOtherId());
		}

		// 只用作战魂
		int hotRate = 0;
		// 返回的物品信息
		DropItem dropItem = null;

		int violetNum = playerCastor.getVioletNum();
		int hotOrangeNum = playerCastor.getHotOrangeNum();
		Map<Byte, Integer> qnmap = new HashMap<>();
		// 数据返回信息
		S2CCastorMsg.CastorResponse.Builder builder = S2CCastorMsg.CastorResponse.newBuilder();

		List<GoodsConfig> notices = null;
		// 是否已经生成过紫色物品
		byte notPurple = 0;
		int purpleLimit = 0;
		int purpleNum = playerCastor.getPurpleNum();
		// 是否已经生成过橙色物品
		byte notOrange = 0;
		int orangeLimit = 0;
		int orangeNum = playerCastor.getOrangeNum();
		int totalNum = playerCastor.getNumCount();
		int castorNum = playerCastor.getCastorNum();

		int redCount = playerCastor.getRedCount();
		int redNum = playerCastor.getRedNum();

		// batchNum sets how often castorNum is cleared. Single-draw configs borrow the batch
		// config's num, so single and batch draws reset on the same period.
		int batchNum = rconfig.getNum();

		// 保底计数
		if (batchNum <= 1) {
			RecruitConfig bconfig = recruitConfigProvider.getBatchCastorConfig();
			if (bconfig != null) {
				batchNum = bconfig.getNum();
			}
		}
		int seniorNum = playerCastor.getSeniorNum();
		int specialNum = playerCastor.getSpecialNum();
		// 抽招魂卡
		int newPurpleNum = playerCastor.getNewPurpleNum();
		int simpleLimit = 0;
		boolean resetNew = false;

		// Each pass is one draw; violetNum, totalNum and redCount advance before the pool is
		// chosen, so totalNum is the 1-based index of this draw across the player's lifetime.
		for (int i = 0; i < rconfig.getNum(); i++) {
			violetNum++;
			totalNum++;
			redCount++;
			resetNew = false;

			// 保底战星
			if (redCount > 0 && CastorConstants.CASTOR_MUST_RED_NUM > 0
					&& redCount % CastorConstants.CASTOR_MUST_RED_NUM == 0) {
				pool = castorPoolConfigProvider.getCastorRatePool(rconfig.getPoolType(), (byte) 3);
				if (pool == null) {
					logger.error("not pool : {}, {}, {}", player.getId(), rconfig.getPoolType());
					return 3;
				}

				redNum++;
				redCount = 0;
				violetNum = 0;
				newPurpleNum = 0;
				resetNew = true;
				dropItem = pool.randomCastorByQuality(rconfig, (byte) 6, hotIds,
						CastorConstants.HOT_RATE3);
			} else {
				// The type derived from the lifetime draw index picks the pool. Type 2 falls back
				// to type 1 while newPurpleNum is above 0. Types 2 and 3 force canCastor, type 3
				// also clears violetNum, and every non-1 type clears newPurpleNum.
				byte type = CastorConstants.getType(totalNum);

				// simpleLimit counts spirits drawn in this call and castorNum counts them since
				// the last batch boundary; the pool gets false once either reaches CASTOR_MAX_NUM.
				boolean canCastor = simpleLimit < CastorConstants.CASTOR_MAX_NUM
						&& castorNum < CastorConstants.CASTOR_MAX_NUM;
				// 是否设置有类型
				if (type == 1) {
					hotRate = CastorConstants.HOT_RATE1;
				} else {
					if (type == 2) {
						// 必须先给招魂卡，紫色物品组最后再制造物品
						// 必出武将概率
						if (newPurpleNum > 0) {
							type = 1;
							hotRate = CastorConstants.HOT_RATE1;
						} else {
							hotRate = CastorConstants.HOT_RATE2;
							canCastor = true;
						}
					} else if (type == 3) {
						hotRate = CastorConstants.HOT_RATE3;
						canCastor = true;
						violetNum = 0;
					}

					newPurpleNum = 0;
					resetNew = true;
				}

				pool = castorPoolConfigProvider.getCastorRatePool(rconfig.getPoolType(), type);

				if (pool == null) {
					logger.error("not pool : {}, {}, {}", player.getId(),
							rconfig.getPoolType(), type);
					return 3;
				}
				// 抽取紫色物品(1--5)
				{
					// notPurple becomes 4 once purpleNum reaches the limit for this draw's
					// position, and notOrange becomes 5 likewise; 0 means nothing is excluded. For
					// example, purpleNum 2 against a limit of 2 sends {4, 0} to
					// randomByNotQualitys.
					purpleLimit = CastorConstants.getPurpleQualityLimit(totalNum % CastorConstants.PURPLE_MAX_NUM);
					orangeLimit = CastorConstants.getOrangeQualityLimit(totalNum % CastorConstants.ORANGE_MAX_NUM);
					notPurple = purpleNum < purpleLimit ? (byte) 0 : (byte) 4;
					notOrange = orangeNum < orangeLimit ? (byte) 0 : (byte) 5;
					// Right after a pity reset (violetNum 0), or when neither quota is full, the
					// plain random is used with no exclusions.
					if (violetNum == 0 || (notPurple == 0 && notOrange == 0)) {
				
						dropItem = pool.random(rconfig, hotIds, hotRate, canCastor);
					} else {

						dropItem = pool.randomByNotQualitys(rconfig, hotIds, hotRate, canCastor,
								new byte[] { notPurple, notOrange });
					}
				}
			}
			// A missing item aborts the whole call before any cost is taken.
			if (dropItem == null) {
				logger.error("not random item : {}, {}, {}, {}, {}", player.getId(),
						rconfig.getPoolType(), violetNum);
				return 3;
			}
			// 触发仙策任务 获得战魂
			if (dropItem.getType() == 1) {
				GoodsConfig config = GoodsConfigProvider.getDefault().get(dropItem.getId());
				if (config == null) {
					logger.error("not found id : {}, {}", player.getId(), dropItem.getId());
					return 3;
				}
				// 战魂
				if (config.getType() == 13 && config.getKind() == 1) {
					castorNum++;
					simpleLimit++;
					if (!resetNew) {
						newPurpleNum++;
					}
					// Quality 4 and above clears seniorNum, is tallied per quality in qnmap for
					// the mission triggers after the loop, and is queued in notices for logging
					// and broadcast.
					if (config.getQuality() >= 4) {
						seniorNum = 0;
						Integer num = qnmap.get(config.getQuality());
						if (num == null) {
							qnmap.put(config.getQuality(), 1);
						} else {
							qnmap.put(config.getQuality(), num + 1);
						}

						// 紫色
						if (config.getQuality() == 4) {
							// Draws made just after a reset (violetNum 0) do not use up the purple
							// quota; the same rule applies to orange below.
							if (violetNum != 0) {
								purpleNum++;
							}
							// Hot pity: each quality-4 spirit outside the hot list adds one to
							// hotOrangeNum. At HOT_MUST_ACTIVITY_NUM the drop is swapped for a
							// random hot id and the counter resets; if that id has no config, the
							// counter stays and the swap is tried again on the next such draw.
							if (hotIds != null && !hotIds.contains(dropItem.getId())) {
								hotOrangeNum++;
								if (hotOrangeNum >= CastorConstants.HOT_MUST_ACTIVITY_NUM) {
									config = GoodsConfigProvider.getDefault()
											.get(hotIds.get(RandomUtil.random(hotIds.size())));
									if (config != null) {
										dropItem = new DropItem((byte) 1, config.getId(), 1,
												0);
										hotOrangeNum = 0;
									}
								}
							}
						} else if (config.getQuality() >= 5) {
							// 橙色
							if (violetNum != 0) {
								orangeNum++;
							}
							// 重置红色种子
							if (config.getQuality() >= 6) {
								if (redCount > 0) {
									redCount = 0;
									redNum++;
								}
							}
						}
						if (notices == null) {
							notices = new ArrayList<>();
						}
						notices.add(config);
					} else {
						// Lower spirits of quality 2 or 3 also clear seniorNum; specialNum is only
						// copied back unchanged.
						if (config.getQuality() >= 2) {
							seniorNum = 0;
						}
					}
				}

			}

			items.add(dropItem);

			builder.addItems(dropItem.buildMsg());

			// 重置信息
			// 紫色
			if (totalNum % CastorConstants.PURPLE_MAX_NUM == 0) {
				purpleNum = 0;
			}
			// 橙色
			if (totalNum % CastorConstants.ORANGE_MAX_NUM == 0) {
				orangeNum = 0;
			}

			// 重置简单计数
			if (totalNum % batchNum == 0) {
				castorNum = 0;
			}
		}

		// castorId 16 gets its own operation code for the deduction and the give; every other
		// config uses the other one.
		int operaType = castorId == 16 ? 12289 : 12290;
		// No consume object means this call used the free draw, so the flag is cleared and the
		// next single draw costs tickets.
		if (consume != null) {
			// 扣除
			DropUtil.lost(player, consume, operaType);
		} else {
			playerCastor.setFree(false);
		}

		// 给予招出来的物品
		DropUtil.give(player, items, operaType, (byte) 0);

		// 设置战魂成就进度
		playerCastor.setAchievementTotle(playerCastor.getAchievementTotle() + rconfig.getNum());
		playerCastor.setTodayNum(playerCastor.getTodayNum() + rconfig.getNum());
		// 招魂次数设置
		playerCastor.setNumCount(totalNum);
		// 热点橙色计数
		playerCastor.setHotOrangeNum(hotOrangeNum);
		// 设置紫色点数
		playerCastor.setVioletNum(violetNum);
		// 紫色保底
		playerCastor.setPurpleNum(purpleNum);
		// 橙色保底
		playerCastor.setOrangeNum(orangeNum);
		// 简单
		playerCastor.setCastorNum(castorNum);
		// 高级
		playerCastor.setSeniorNum(seniorNum);
		// 特级
		playerCastor.setSpecialNum(specialNum);
		// 抽招魂卡
		playerCastor.setNewPurpleNum(newPurpleNum);
		// 红色保底计数
		playerCastor.setRedCount(redCount);
		// 红色次数
		playerCastor.setRedNum(redNum);

		this.provider.updateDB(playerCastor);

		// 设置数据
		builder.setCastorId(castorId);
		// Each high-quality result is appended to the shared log, added to the response and
		// broadcast as a notice.
		if (notices != null) {
			for (GoodsConfig config : notices) {
				addLog(player, config);

				S2CCastorMsg.CastorInfo.Builder castorInfo = S2CCastorMsg.CastorInfo.newBuilder();
				castorInfo.setArtifactId(config.getId());
				castorInfo.setPlayerName(player.getName());
				castorInfo.setTime(System.currentTimeMillis());

				builder.addInfos(castorInfo);

				// 招魔获得高品质跑马灯
				NoticeHelper.getDefault().triggerBroadcast(player, 1301, config.getQuality(),
						new NoticeParam(1, player.getId(), player.getName()),
						new NoticeParam(7, config.getId(), config.getName(), config.getQuality()));
			}
		}
		// The refreshed state goes out before the draw response, so the client already has the new
		// counters when it shows the results.
		sendCastorMsg(player);
		// 下发招魔数据
		CmdUtils.sendCMD(player, new CommandMessage(12290, builder.build().toByteArray()));

		PlayerTimeLimitGiftHelper.getDefault().triggerType(player, TimeLimitGiftConstants.castors);

		PlayerMissionHelper.getDefault().updateProgress(player,
				new MissionParams(4001, rconfig.getNum()));

		MissionParams xianceParams = new MissionParams(290,
				rconfig.getNum());

		// 各品质的数量
		if (!qnmap.isEmpty()) {
			for (Map.Entry<Byte, Integer> entry : qnmap.entrySet()) {
				xianceParams.addParam(293, entry.getValue(),
						entry.getKey());
				
				PlayerPracticeMissionHelper.getDefault().trigger(player, 2603,
						entry.getValue(), entry.getKey());
			}
		}

		// 触发仙策任务 招魔
		PlayerFuncXianceHelper.getDefault().triggerByParams(player, xianceParams);

		// 圣灵投放
		PlayerGodBabyHelper.getDefault().trigger(player, 1301, rconfig.getNum(), 0);

		// 投放回馈豪礼
		PlayerHuiGuiSXGLHelper.getDefault().trigger(player, 1301, rconfig.getNum(), 0);

		// 招将日志
		RecruitLogger.castor(player, rconfig, consume, items);

		PlayerPracticeMissionHelper.getDefault().trigger(player, 2601, rconfig.getNum(),
				0);
		
		// 活动战姬累充
		PlayerFirstActivityHelper.getDefault().trigger(player, 1091, rconfig.getNum(), 0, 0);
		
		//群雄逐鹿计分
		PlayerQdtgScoreHelper.getDefault().trigger(player, rconfig.getScore());

		return 0;
	}

	/**
	 * 获取总招魂次数
	 * @param player
	 * @return
	 */
	public int getCastorNum(IUser player) {
		// 获取角色招魔战魂信息
		PlayerCastor playerCastor = this.provider.get(player.getId());
		return playerCastor.getNumCount();
	}

	/**
	 * 发送战魂成就信息
	 * 
	 * @param player
	 */
	public void sendAchievementMsg(IUser player) {
		S2CCastorMsg.GetCastorAchievementMsg.Builder builder = S2CCastorMsg.GetCastorAchievementMsg.newBuilder();
		PlayerCastor playerCastor = this.provider.get(player.getId());

		builder.setAchievementId(playerCastor.getAchievementId());
		builder.setProgress(playerCastor.getAchievementTotle());

		CmdUtils.sendCMD(player, new CommandMessage(12291, builder.build().toByteArray()));
	}

	/**
	 * 领取战魂勋章
	 * 
	 * @param player
	 * @param castorId
	 * @return
	 */
	public short receiveAchievement(IUser player, int castorId) {
		if (!isFuncOpen(player)) {
			return 10;
		}

		PlayerCastor playerCastor = this.provider.get(player.getId());
		CastorAchievementConfig config = castorAchievementConfigProvider.get(playerCastor.getAchievementId());
		if (config == null) {
			return 3;
		}
		if (playerCastor.getAchievementId() != castorId || config.getProgress() > playerCastor.getAchievementTotle()) {
			return 12291;
		}

		// 扣除积分
		playerCastor.setAchievementTotle(playerCastor.getAchievementTotle() - config.getProgress());
		// 获取下一等级的
		playerCastor.setAchievementId(castorAchievementConfigProvider.getNextId(castorId));
		// 更新数据
		this.provider.updateDB(playerCastor);

		// 给予奖励
		DropUtil.give(player, config.getResources(), 12291, Byte.MAX_VALUE);

		if (castorAchievementConfigProvider.get(playerCastor.getAchievementId()) == null) {
			return 3;
		}

		sendAchievementMsg(player);

		return 0;
	}

	/**
	 * 热点开关
	 * 
	 * @param player
	 * @param hotstop
	 * @return
	 */
	public short openOrClose(IUser player, int hotstop) {
		// 获取角色招魔战魂信息
		PlayerCastor playerCastor = this.provider.get(player.getId());
		if (playerCastor.getHotspotStatus() == hotstop) {
			return 12292;
		}
		// 设置热点开关状态
		playerCastor.setHotspotStatus(hotstop);
		this.provider.updateDB(playerCastor);

		S2CCastorMsg.OpenOrCloseResponse.Builder builder = S2CCastorMsg.OpenOrCloseResponse.newBuilder();
		builder.setHotspotStatus(hotstop);
		// 下发招魔数据
		CmdUtils.sendCMD(player, new CommandMessage(12294, builder.build().toByteArray()));
		return 0;
	}

	/**
	 * 添加日志
	 * 
	 * @param player
	 * @param config
	 */
	public void addLog(IUser player, GoodsConfig config) {
		try {
			List<PlayerCastorArtifact> list = playerCastorArtifactProvider.getCastorArtifact();
			if (list.size() > CastorConstants.MAX_ENTRY) {
				synchronized (list) {
					if (list.size() > CastorConstants.MAX_ENTRY) {
						PlayerCastorArtifact castorArtifact = list.remove(0);
						if (castorArtifact != null) {
							playerCastorArtifactProvider.deleteDB(castorArtifact);
						}
					}
				}
			}

			PlayerCastorArtifact playerCastorArtifact = new PlayerCastorArtifact();
			playerCastorArtifact.setArtifactId(config.getId());
			playerCastorArtifact.setArtifactQuality(config.getQuality());
			playerCastorArtifact.setPlayerId(player.getId());
			playerCastorArtifact.setUpdateTime(new Date());
			playerCastorArtifact.setPlayerName(player.getName());
			playerCastorArtifactProvider.insertDB(playerCastorArtifact);
			list.add(playerCastorArtifact);

		} catch (Exception e) {
			logger.error("add guild log exception : ", e);
		}
	}

	/**
	 * 发送招魂所有信息
	 * 
	 * @param player
	 * @return
	 */
	public short sendCastorAllInfoMsg(IUser player) {
		List<PlayerCastorArtifact> list = playerCastorArtifactProvider.getCastorArtifact();
		if (!list.isEmpty()) {
			S2CCastorMsg.GetCastorAllListResponse.Builder builder = S2CCastorMsg.GetCastorAllListResponse.newBuilder();
			for (PlayerCastorArtifact artifact : list) {
				S2CCastorMsg.CastorInfo.Builder castorBuilder = S2CCastorMsg.CastorInfo.newBuilder();
				castorBuilder.setArtifactId(artifact.getArtifactId());
				castorBuilder.setPlayerName(artifact.getPlayerName());
				castorBuilder.setTime(artifact.getUpdateTime().getTime());
				builder.addInfos(castorBuilder);
			}

			// 下发招魔数据
			CmdUtils.sendCMD(player, new CommandMessage(12295, builder.build().toByteArray()));

		}
		return 0;
	}

	@Override
	public int getOpenId() {
		return 153;
	}

	@Override
	public int getSWeight() {
		return 3000602;
	}

	@Override
	public void openTrigger(IUser player) {

	}

	@Override
	public void loginMsg(IUser player) {
		sendCastorMsg(player);
	}

	/**
	 * 获取热点ID
	 * 
	 * @return
	 */
	private int getHotOtherId() {
		if (hotOtherId <= 0) {
			initHot();
		}
		return hotOtherId;
	}

	/**
	 * 获取热点结束时间
	 * 
	 * @return
	 */
	private Date getHotEndTime() {
		if (hotEndTime == null) {
			initHot();
		}
		return hotEndTime;
	}

	/**
	 * 初始化热点
	 */
	private void initHot() {

		// 其它key定义
		KeyValue keyValue = KeyValueProvider.getDefault().get(701);
		if (keyValue.getValue().length() == 0) {
			synchronized (this) {
				// 已被其它线程设置时按已有值计算
				if (keyValue.getValue().length() == 0) {
					resetHot(false);
					return;
				}
			}
		}

		// The days since server open, taken modulo HOT_RESET_DAY, give the position in the
		// rotation cycle; with HOT_RESET_DAY 3 and 7 days open, 7 % 3 = 1, so the end date is 2
		// days after the reset date.
		int intervalDay = ResetTimeUtil.getIntervalDay(ServerInfoManager.getDefault().getOpenTime())
				% CastorConstants.HOT_RESET_DAY;
		Date date = ResetTimeUtil.getResetDate();
		if (intervalDay != 0) {
			date = TimeUtil.getNextDate(date, CastorConstants.HOT_RESET_DAY - intervalDay);
		} else {
			date = TimeUtil.addDay(date, CastorConstants.HOT_RESET_DAY);
		}

		// The entry holds the group id as decimal text, so Integer.valueOf parses it directly.
		hotOtherId = Integer.valueOf(keyValue.getValue());
		hotEndTime = date;
	}

	/**
	 * 热点重置
	 */
	public void resetHot(boolean notice) {
		try {
			// 其它key定义
			KeyValue keyValue = KeyValueProvider.getDefault().get(701);
			// 如果不存在，或者到了重置的时间
			int intervalDay = ResetTimeUtil.getIntervalDay(ServerInfoManager.getDefault().getOpenTime())
					% CastorConstants.HOT_RESET_DAY;
			if (keyValue.getValue().length() == 0 || intervalDay == 0) {
				// 当前热点组
				int num = keyValue.getValue().length() == 0 ? 0 : Integer.valueOf(keyValue.getValue());
				// 取下一个组
				num = castorHotArtiacProvider.getNextHot(num + 1);

				// 更新热点组索引
				keyValue.setValue(String.valueOf(num));
				// 更新其它数据结束时间
				KeyValueProvider.getDefault().updateDB(keyValue);

				Date date = ResetTimeUtil.getResetDate();
				if (intervalDay != 0) {
					date = TimeUtil.getNextDate(date, CastorConstants.HOT_RESET_DAY - intervalDay);
				} else {
					date = TimeUtil.addDay(date, CastorConstants.HOT_RESET_DAY);
				}
				hotOtherId = num;
				hotEndTime = date;

				if (notice) {
					List<IUser> onlines = UserHelper.getDefault().getOnlines();
					for (IUser user : onlines) {
						sendCastorMsg(user);
					}
				}
			}
		} catch (Throwable e) {
			logger.error("", e);
		}
	}
}
