/*
 * Runs a per-player boss-challenge activity: it sends activity state to clients, starts boss
 * battles, scores them, hands out rewards, and serves battle records and replays. A battle begins
 * in challenge, which builds both sides and submits a job. The job's begin hook fills the per-user
 * drop cache in dropTempMap. Its result hook calls battleEnd, which counts damage, updates the
 * player's stored counters, pays rewards through gainRewards (which empties that cache entry), and
 * saves a report. Sweep reuses the player's best recorded damage to pay rewards without a battle,
 * and every entry point first checks the server switch and the function-open state.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.battle.BattleCubeFormationHelper;
import com.weldavan.game.battle.BattleJobSubmit;
import com.weldavan.game.battle.IBattleCubeFormation;
import com.weldavan.game.battle.IBattleUnit;
import com.weldavan.game.battle.ICubeEvent;
import com.weldavan.game.battle.IRoundBattle;
import com.weldavan.game.battle.attribute.AttributesHelper;
import com.weldavan.game.battle.factory.NpcCubeFactory;
import com.weldavan.game.battle.unit.IBattleRecord;
import com.weldavan.game.db.data.gala.martial.GalaMartialBossConfig;
import com.weldavan.game.db.data.gala.martial.GalaMartialBossConfigProvider;
import com.weldavan.game.db.data.gala.martial.GalaMartialBossItem;
import com.weldavan.game.db.data.role.RoleConfig;
import com.weldavan.game.db.data.role.RoleConfigProvider;
import com.weldavan.game.db.data.temp.NpcTemplate;
import com.weldavan.game.db.data.temp.RoleTemplate;
import com.weldavan.game.db.user.activity.gala.martial.GalaMartialBossActivity;
import com.weldavan.game.db.user.activity.gala.martial.GalaMartialBossActivityProvider;
import com.weldavan.game.db.user.activity.gala.martial.GalaMartialBossRecord;
import com.weldavan.game.db.user.activity.gala.martial.GalaMartialBossRecordProvider;
import com.weldavan.game.db.user.activity.gala.martial.GalaMartialBossReport;
import com.weldavan.game.db.user.activity.gala.martial.GalaMartialBossReportProvider;
import com.weldavan.game.db.user.activity.gala.martial.PlayerGalaMartialBoss;
import com.weldavan.game.db.user.activity.gala.martial.PlayerGalaMartialBossProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.general.constants.SysActConstants;
import com.weldavan.game.obj.other.GalaMartialBossDropItem;
import com.weldavan.game.obj.other.GalaMartialBossDrops;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SFightMsg;
import com.weldavan.game.protobuf.s2c.S2CFightMsg;
import com.weldavan.game.protobuf.s2c.S2CGalaMartialBossMsg;
import com.weldavan.game.server.ServerSwitchManager;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.unit.PlayerFormationUnit;
import com.weldavan.game.user.util.BattleCmdUtil;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.remote.battle.RemoteRole;
import com.weldavan.thread.msg.TaskMsg;
import com.weldavan.thread.msg.TaskMsgProvider;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.ResetTimeUtil;
import com.weldavan.util.TimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlayerGalaMartialBossHelper extends LogicService {
	/**
	 * Shared singleton; callers reach this helper through getDefault, so the drop cache below is
	 * shared by all players.
	 */
	private static final PlayerGalaMartialBossHelper DEFAULT = new PlayerGalaMartialBossHelper();

	/**
	 * @return 返回 DEFAULT
	 */
	public static PlayerGalaMartialBossHelper getDefault() {
		return DEFAULT;
	}

	private GalaMartialBossActivityProvider galaMartialBossActivityProvider = GalaMartialBossActivityProvider
			.getDefault();
	private PlayerGalaMartialBossProvider playerGalaMartialBossProvider = PlayerGalaMartialBossProvider.getDefault();
	private GalaMartialBossConfigProvider galaMartialBossConfigProvider = GalaMartialBossConfigProvider.getDefault();

	/**
	 * Drop data for each user id, created when a battle starts and removed once rewards are paid.
	 * It lets the list chosen at battle start be the one used at battle end.
	 */
	private Map<Integer, GalaMartialBossDrops> dropTempMap = new ConcurrentHashMap<>();
	private Logger logger = LoggerFactory.getLogger(getClass());

	/**
	 * 活动信息
	 * 
	 * @param user
	 */
	public void sendMsg(IUser user) {
		GalaMartialBossActivity data = galaMartialBossActivityProvider.getCurActivity();
		if (data == null) {
			return;
		}
		if (data.isStart(user)) {
			sendMsg(user, data);
		}
	}

	/**
	 * 活动信息
	 * 
	 * @param user
	 */
	public void sendMsg(IUser user, GalaMartialBossActivity data) {
		if (!ServerSwitchManager.getDefault().isOpen(2707)) {
			return;
		}
		if (!isFuncOpen(user)) {
			return;
		}
		// Player data is scoped to one activity. When the stored activity id differs from the
		// current one, the player's counters are reset and saved before anything is reported.
		PlayerGalaMartialBoss playerData = playerGalaMartialBossProvider.get(user.getId());
		if (playerData.getActivityId() != data.getId()) {
			playerData.reset();
			playerData.setActivityId(data.getId());
			playerGalaMartialBossProvider.updateDB(playerData);
		}
		GalaMartialBossItem item = data.getItem();
		if (item == null) {
			return;
		}
		S2CGalaMartialBossMsg.GetGalaMartialBossMsg.Builder builder = S2CGalaMartialBossMsg.GetGalaMartialBossMsg
				.newBuilder();
		builder.setBossId(item.getId());
		builder.setHurt(playerData.getMaxHurt());
		builder.setTodayNum(playerData.getTodayNum());
		// The end time is computed for this user, so it can differ between players.
		builder.setEndTime(data.getEndTime(user).getTime());
		builder.setType(data.getPtype());
		CmdUtils.sendCMD(user, new CommandMessage(14688, builder.build().toByteArray()));
	}

	/**
	 * 每日重置消息
	 */
	public void sendDailyResetMsg() {
		if (!ServerSwitchManager.getDefault().isOpen(2707)) {
			return;
		}
		GalaMartialBossActivity data = galaMartialBossActivityProvider.getCurActivity();
		// No user is passed to isStart here, because the check covers the whole server.
		if (data == null || !data.isStart(null)) {
			return;
		}
		// The push to online players runs as a queued task rather than inline. The loop sends a
		// today-count of 0 with each player's unchanged best damage.
		TaskMsg msg = new TaskMsg(new Runnable() {
			@Override
			public void run() {
				List<IUser> onlines = UserHelper.getDefault().getOnlines();
				PlayerGalaMartialBoss playerData;
				for (IUser user : onlines) {
					if (!isFuncOpen(user)) {
						continue;
					}
					playerData = playerGalaMartialBossProvider.get(user.getId());
					updateMsg(user, data.getItem().getId(), playerData.getMaxHurt(), 0);
				}
			}
		});
		TaskMsgProvider.getDefault().addTaskMsg(msg);
	}

	/**
	 * 切换一下BOSS
	 */
	public void changeNextBoss() {
		GalaMartialBossActivity data = galaMartialBossActivityProvider.getCurActivity();
		if (data == null || !data.isStart(null)) {
			return;
		}

		// Acts only when a reset time has passed, or when none has been set yet. With no reset
		// time, the first switch waits until the reset time of the activity's begin day plus
		// GALA_BOSS_RESET_DAY days.
		if (data.getResetTime() == null || data.getResetTime().getTime() <= System.currentTimeMillis()) {
			if (data.getResetTime() == null) {
				Date date = ResetTimeUtil.getResetTime(data.getBeginTime(null));
				date = TimeUtil.addDay(date, SysActConstants.GALA_BOSS_RESET_DAY);
				if (date.getTime() > System.currentTimeMillis()) {
					logger.info("reset not start!");
					return;
				}
			}
			// The reset time is saved only when the activity reports that the boss actually
			// changed. It is set to today's reset date plus GALA_BOSS_RESET_DAY days, so the next
			// switch happens that many days later.
			if (data.changeNextBoss()) {
				Date date = ResetTimeUtil.getResetDate();
				data.setResetTime(TimeUtil.addDay(date, SysActConstants.GALA_BOSS_RESET_DAY));
				galaMartialBossActivityProvider.updateDB(data);
			}
		}
	}

	public short challenge(IUser user) {
		if (!ServerSwitchManager.getDefault().isOpen(2707)) {
			return 10;
		}
		if (!isFuncOpen(user)) {
			return 10;
		}
		GalaMartialBossActivity data = galaMartialBossActivityProvider.getCurActivity();
		if (data == null || !data.isStart(user)) {
			return 41;
		}
		PlayerGalaMartialBoss playerData = playerGalaMartialBossProvider.get(user.getId());

		// The attempt is refused once today's count plus this attempt would exceed
		// GALA_BOSS_DAILY_NUM. For example, with a limit of 3 and 3 attempts used, 3+1 > 3 is
		// rejected.
		if ((playerData.getTodayNum() + 1) > SysActConstants.GALA_BOSS_DAILY_NUM) {
			return 14688;
		}

		GalaMartialBossItem item = data.getItem();
		if (item == null) {
			return 3;
		}

		GalaMartialBossConfig bconfig = galaMartialBossConfigProvider.get(item.getId());
		if (bconfig == null) {
			return 3;
		}

		// The player must have at least one unit in the formation of type 49, otherwise code 514
		// is returned before any battle object is built.
		PlayerFormationUnit formation = PlayerFormationHelper.getDefault().getPlayerFormationUnit(user,
				49, true);
		if (formation.count() < 1) {
			return 514;
		}

		final IBattleCubeFormation battleFormation = BattleCubeFormationHelper.getDefault().create(user, formation);
		if (battleFormation == null || battleFormation.isEmpty()) {
			return -127;
		}

		// Both the boss config and the NPC side are prepared before the job is submitted, so a
		// config problem returns 3 without starting a battle.
		final IBattleCubeFormation npcSide = createNpcCube(bconfig);
		if (npcSide == null) {
			return 3;
		}

		// The attribute bonus is attached as an event on the player's side. It is evaluated when
		// the battle applies begin-of-battle attributes, not now.
		addition(battleFormation, bconfig);

		BattleCmdUtil.createDefaultBattle(user, (byte) 19, battleFormation, npcSide,
				new BattleJobSubmit(data, bconfig) {
					@Override
					public void beginExec(IRoundBattle roundBattle, S2CFightMsg.FightBeginMsg.Builder beginBuilder) {
						GalaMartialBossConfig config = (GalaMartialBossConfig) this.getParams()[1];
						// Builds or reuses this user's drop cache when the battle begins, so
						// gainRewards later reads the same drop list.
						getDropList(roundBattle.getHolder(), config);
					}

					@Override
					public void resultExec(IRoundBattle roundBattle, S2CFightMsg.FightResultMsg.Builder resultBuilder) {
						battleEnd(roundBattle.getHolder(), roundBattle,
								(C2SFightMsg.FightEndRequest) roundBattle.getRoundData(), resultBuilder,
								this.getParams());
					}

					@Override
					public void createDataRecord(IRoundBattle roundBattle) {
						GalaMartialBossRecord data = new GalaMartialBossRecord();
						// Each battle record takes the next id from the record provider. That id
						// later becomes the report id in addRecord.
						data.setId(GalaMartialBossRecordProvider.getDefault().incrementAndGet());
						roundBattle.setBattleRecord(data);
					}

					@Override
					public void saveDataRecord(IRoundBattle roundBattle) {
						IBattleRecord data = roundBattle.getBattleRecord();
						data.setBeginData(roundBattle.getBeginData().toByteArray());
						data.setRoundData(roundBattle.getRoundData().toByteArray());
						data.setResultData(roundBattle.getResultData().toByteArray());
						GalaMartialBossRecordProvider.getDefault().insertDB((GalaMartialBossRecord) data);
					}
				});
		return 0;
	}

	/**
	 * Adds the config's bonus attribute to every player unit, but only when the formation meets
	 * every camp-count condition. Camps are read from role or NPC templates, or from role config
	 * for remote roles, and units whose camp resolves to 0 are ignored.
	 */
	private void addition(IBattleCubeFormation battleFormation, final GalaMartialBossConfig bconfig) {
		if (bconfig.hasAddition()) {
			battleFormation.setAddAttrBeginEvent(new ICubeEvent() {
				public void exec(IBattleCubeFormation cube, Object... params) {
					Map<Byte, Integer> map = new HashMap<>();
					byte camp;
					for (IBattleUnit unit : cube.array()) {
						if (unit == null) {
							continue;
						}
						camp = 0;
						if (unit.getTemplate() instanceof RoleTemplate) {
							RoleTemplate temp = (RoleTemplate) unit.getTemplate();
							camp = (byte) temp.getCamp();
						} else if (unit.getTemplate() instanceof NpcTemplate) {
							NpcTemplate temp = (NpcTemplate) unit.getTemplate();
							camp = (byte) temp.getCamp();
						} else if (unit.getTemplate() instanceof RemoteRole && unit.getInfo() != null) {
							RoleConfig roleConfig = RoleConfigProvider.getDefault()
									.get(unit.getInfo().getRoleId());
							if (roleConfig != null) {
								camp = roleConfig.getCamp();
							}
						}
						if (camp == 0) {
							continue;
						}
						Integer value = map.get(camp);
						map.put(camp, value == null ? 1 : value + 1);
					}
					if (map.isEmpty()) {
						return;
					}
					int count = 0;
					Integer val;
					// The loop stops at the first condition not met, so count equals the map size
					// only if all conditions hold. For example, conditions {1:2, 3:1} against
					// camps {1:3} break at camp 3 with count 1, and no bonus is given.
					for (Map.Entry<Byte, Integer> entry : bconfig.getConditionMap().entrySet()) {
						val = map.get(entry.getKey());
						if (val == null || entry.getValue() > val) {
							break;
						}
						count++;
					}
					if (count != bconfig.getConditionMap().size()) {
						return;
					}

					// Index 0 and index 1 of the addition array are both passed to
					// AttributesHelper.add for each unit.
					int[] vals = bconfig.getAdditionArray();
					for (IBattleUnit unit : cube.array()) {
						if (unit == null) {
							continue;
						}
						AttributesHelper.add(unit.attributes().values, vals[0], vals[1]);
					}
				}
			});
		}
	}

	/**
	 * 创建Npc部队
	 * 
	 * @param bconfig
	 * @return
	 */
	private IBattleCubeFormation createNpcCube(GalaMartialBossConfig bconfig) {
		// The config's base attributes are added to every boss unit built from the NPC formation.
		// Its active and passive effects are added to both the live and the static effect lists.
		IBattleCubeFormation npcSide = NpcCubeFactory.getDefault().create(bconfig.getNpcFormation());
		if (npcSide == null || npcSide.isEmpty()) {
			return null;
		}
		for (IBattleUnit unit : npcSide.array()) {
			if (unit == null) {
				continue;
			}

			AttributesHelper.addImmediately(unit.attributes().values, bconfig.getBaseArray());
			unit.getEffectActive().add(bconfig.getActiveArray());
			unit.getEffectPassive().add(bconfig.getPassiveArray());
			unit.getStaticEffectActive().add(bconfig.getActiveArray());
			unit.getStaticEffectPassive().add(bconfig.getPassiveArray());
		}
		return npcSide;
	}

	/**
	 * 战斗结束
	 * 
	 * @param user
	 * @param roundBattle
	 * @param request
	 */
	private void battleEnd(IUser user, IRoundBattle roundBattle, C2SFightMsg.FightEndRequest request,
			S2CFightMsg.FightResultMsg.Builder result, Object[] params) {
		PlayerGalaMartialBoss playerData = playerGalaMartialBossProvider.get(user.getId());

		// The daily limit is checked again when the result arrives. If it has been reached by
		// then, nothing is counted, saved, rewarded or recorded.
		if ((playerData.getTodayNum() + 1) > SysActConstants.GALA_BOSS_DAILY_NUM) {
			return;
		}

		long hurt = 0;

		// Only the client-reported hurt1 values are summed. If reading them throws, the error is
		// logged and scoring continues with whatever total had built up.
		try {
			for (C2SFightMsg.RoleHurtCount hurtCount : request.getHurtcountlistList()) {
				if (hurtCount.getHurt1() == 0) {
					continue;
				}
				// 只有自己角色伤害才计算
				if (hurtCount.getPosindex() <= 9
						|| (hurtCount.getPosindex() >= 50 && hurtCount.getPosindex() < 61)) {
					hurt += hurtCount.getHurt1();
				}
			}
		} catch (Exception e) {
			logger.error("", e);
		}

		IBattleRecord record = roundBattle.getBattleRecord();

		playerData.setTodayNum(playerData.getTodayNum() + 1);
		playerData.setTotalNum(playerData.getTotalNum() + 1);

		// The best damage is replaced only by a strictly larger value, and only then is the result
		// marked as a new record.
		if (playerData.getMaxHurt() < hurt) {
			playerData.setMaxHurt(hurt);
			result.setNewRecord(true);
		}

		result.setHurt(hurt);
		playerData.setTotalHurt(playerData.getTotalHurt() + hurt);

		playerGalaMartialBossProvider.updateDB(playerData);

		// 每日任务
		PlayerGalaMissionHelper.getDefault().trigger(user, 701, 1,
				hurt > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) hurt);
		PlayerGalaMissionHelper.getDefault().trigger(user, 702, 1, 0);

		GalaMartialBossConfig bconfig = (GalaMartialBossConfig) params[1];
		updateMsg(user, bconfig.getId(), playerData.getMaxHurt(), playerData.getTodayNum());

		// 奖励
		List<DropItem> rewards = gainRewards(user, bconfig, hurt, 14688, (byte) 0);
		if (!rewards.isEmpty()) {
			for (DropItem item : rewards) {
				result.addItemlist(item.buildMsg());
			}
		}

		// 保存记录
		addRecord(user, hurt, rewards, record.getId());
	}

	/**
	 * Pays the single reward tier whose minimum is the highest among those that hasMin accepts for
	 * the given damage. For example, if hasMin holds for the tiers with minimum 100 and 500, the
	 * 500 tier is paid. An empty list is returned when no tier matches.
	 */
	private List<DropItem> gainRewards(IUser user, GalaMartialBossConfig config, long hurt, int operaCode,
			byte noticeType) {
		List<DropItem> rewards = new ArrayList<>();

		List<GalaMartialBossDropItem> dropList = getDropList(user, config);
		if (dropList == null) {
			return rewards;
		}
		// The cached drop entry is removed as soon as its list has been read, so the next battle
		// or sweep builds a fresh entry.
		dropTempMap.remove(user.getId());

		GalaMartialBossDropItem target = null;
		for (GalaMartialBossDropItem item : dropList) {
			if (!item.hasMin(hurt)) {
				continue;
			}
			if (target == null || target.getMinValue() < item.getMinValue()) {
				target = item;
			}
		}
		if (target != null) {
			rewards.addAll(target.getItems());
		}
		if (!rewards.isEmpty()) {
			DropUtil.give(user, rewards, operaCode, noticeType);
		}
		return rewards;
	}

	/**
	 * 添加记录
	 * 
	 * @param user
	 * @param hurt
	 * @param rewards
	 */
	private void addRecord(IUser user, long hurt, List<DropItem> rewards, int recordId) {
		// Each report is inserted into the database and also added to the list the provider
		// returned for this player.
		List<GalaMartialBossReport> rlist = GalaMartialBossReportProvider.getDefault().get(user.getId());
		GalaMartialBossReport rdata = new GalaMartialBossReport();
		rdata.setHurt(hurt);
		rdata.setPlayerId(user.getId());
		rdata.setItems(ItemUtil.formatItems(rewards));
		rdata.setId(recordId);

		GalaMartialBossReportProvider.getDefault().insertDB(rdata);
		rlist.add(rdata);
	}

	/**
	 * 更新BOSS信息
	 * 
	 * @param user
	 * @param bossId
	 * @param hurt
	 */
	public void updateMsg(IUser user, int bossId, long hurt, int todayNum) {
		// Pushes the boss id, a damage value and today's attempt count to the client on command
		// 14692. Both the daily reset and the post-battle paths use it.
		S2CGalaMartialBossMsg.UpdateGalaMartialBossMsg.Builder builder = S2CGalaMartialBossMsg.UpdateGalaMartialBossMsg
				.newBuilder();
		builder.setBossId(bossId);
		builder.setHurt(hurt);
		builder.setTodayNum(todayNum);
		CmdUtils.sendCMD(user, new CommandMessage(14692, builder.build().toByteArray()));
	}

	public short sweep(IUser user) {
		if (!ServerSwitchManager.getDefault().isOpen(2707)) {
			return 10;
		}
		if (!isFuncOpen(user)) {
			return 10;
		}
		GalaMartialBossActivity data = galaMartialBossActivityProvider.getCurActivity();
		if (data == null || !data.isStart(user)) {
			return 41;
		}
		PlayerGalaMartialBoss playerData = playerGalaMartialBossProvider.get(user.getId());
		// Sweep uses the same daily limit as challenge. It also requires at least one attempt
		// already made today, and returns 14689 when the count is 0.
		if ((playerData.getTodayNum() + 1) > SysActConstants.GALA_BOSS_DAILY_NUM) {
			return 14688;
		}
		if (playerData.getTodayNum() <= 0) {
			return 14689;
		}

		GalaMartialBossItem item = data.getItem();
		if (item == null) {
			return 3;
		}

		GalaMartialBossConfig bconfig = galaMartialBossConfigProvider.get(item.getId());
		if (bconfig == null) {
			return 3;
		}

		// The attempt is counted and saved before rewards are paid.
		playerData.setTodayNum(playerData.getTodayNum() + 1);
		playerData.setTotalNum(playerData.getTotalNum() + 1);
		playerGalaMartialBossProvider.updateDB(playerData);
		updateMsg(user, bconfig.getId(), playerData.getMaxHurt(), playerData.getTodayNum());

		// Rewards are based on the player's best recorded damage, with operation code 14689 and
		// notice type 1. No battle record or report is created.
		gainRewards(user, bconfig, playerData.getMaxHurt(), 14689, (byte) 1);

		// 每日任务
		PlayerGalaMissionHelper.getDefault().trigger(user, 702, 1, 0);

		return 0;
	}

	/**
	 * Returns the drop list for the config's attribute id, or for id 0 when config is null. The
	 * per-user drops object is created on first use and then reused until gainRewards removes it.
	 */
	private List<GalaMartialBossDropItem> getDropList(IUser user, GalaMartialBossConfig config) {
		GalaMartialBossDrops data = dropTempMap.get(user.getId());
		if (data == null) {
			synchronized (dropTempMap) {
				if (data == null) {
					data = new GalaMartialBossDrops();
					dropTempMap.put(user.getId(), data);
				}
			}
		}
		return data.getDropList(config == null ? 0 : config.getAttrId());
	}

	public short getRecordMsg(IUser user) {
		if (!ServerSwitchManager.getDefault().isOpen(2707)) {
			return 10;
		}
		if (!isFuncOpen(user)) {
			return 10;
		}

		GalaMartialBossActivity data = galaMartialBossActivityProvider.getCurActivity();
		if (data == null || !data.isStart(user)) {
			return 41;
		}

		// Lists each stored report's damage, creation time and id (the battle record id) on
		// command 14691. An empty list sends an empty response.
		List<GalaMartialBossReport> list = GalaMartialBossReportProvider.getDefault().get(user.getId());
		S2CGalaMartialBossMsg.GetGalaMartialBossRecordResponse.Builder builder = S2CGalaMartialBossMsg.GetGalaMartialBossRecordResponse
				.newBuilder();
		if (!list.isEmpty()) {
			for (GalaMartialBossReport report : list) {
				S2CGalaMartialBossMsg.GalaMartialBossRecordInfo.Builder bl = S2CGalaMartialBossMsg.GalaMartialBossRecordInfo
						.newBuilder();
				bl.setHurt(report.getHurt());
				bl.setTime(report.getCreateTime().getTime());
				bl.setReportId(report.getId());
				builder.addInfos(bl);
			}
		}
		CmdUtils.sendCMD(user, new CommandMessage(14691, builder.build().toByteArray()));
		return 0;
	}

	public short getHurtCount(IUser user, int recordId) {
		GalaMartialBossRecord data = GalaMartialBossRecordProvider.getDefault().get(recordId);
		if (data == null) {
			return 1291;
		}

		// Server-run records are read from begin and result data, while client-run records also
		// need the round data.
		if (data.isServer()) {
			return BattleCmdUtil.sendServerHurtCountMsg(user, recordId, data.getBeginData(), data.getResultData());
		}
		return BattleCmdUtil.sendClientHurtCountMsg(user,  recordId, data.getBeginData(), data.getRoundData(),
				data.getResultData());
	}

	public short getVideo(IUser user, int recordId) {
		GalaMartialBossRecord data = GalaMartialBossRecordProvider.getDefault().get(recordId);
		if (data == null) {
			return 1291;
		}
		// A failure during server replay is logged and returns -127. Client-run records are
		// replayed from begin and round data only.
		if (data.isServer()) {
			try {
				BattleCmdUtil.sendServerReplayMsg(user, data.getBeginData(), data.getRoundData(), data.getResultData(),
						false);
				return 0;
			} catch (Exception e) {
				logger.error("", e);
			}
			return -127;
		}
		return BattleHelper.getDefault().sendReplayMsg(user, data.getBeginData(), data.getRoundData());
	}

	@Override
	public int getOpenId() {
		return 521;
	}

	@Override
	public int getSWeight() {
		return 4002710;
	}

	@Override
	public void openTrigger(IUser user) {
	}

	@Override
	public void loginMsg(IUser user) {
		// On login, activity info is sent only when a current activity exists and has started for
		// this user.
		sendMsg(user);
	}

}
