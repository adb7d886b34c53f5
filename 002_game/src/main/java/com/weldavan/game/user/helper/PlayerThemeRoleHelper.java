/*
 * Runs a timed theme-role activity on the game server: daily login gifts, item exchanges with
 * per-item limits, chained main and daily missions, and a world boss fight whose damage is ranked
 * on a cross server. Each request handler checks a server switch and the current activity, then
 * loads per-player state through getPlayerThemeRole, which wipes and rebuilds it when the activity
 * id changes. The handler changes that state, saves it with updateDB before granting or taking
 * resources, and pushes a protobuf update to the client. Game events reach missions through
 * trigger, and battleEnd feeds battle results into it. When the activity ends, settlement turns
 * cross-server ranks into mailed rewards on a queued task.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.battle.BattleCubeFormationHelper;
import com.weldavan.game.battle.BattleJobSubmit;
import com.weldavan.game.battle.IBattleCubeFormation;
import com.weldavan.game.battle.IBattleUnit;
import com.weldavan.game.battle.IRoundBattle;
import com.weldavan.game.battle.factory.NpcCubeFactory;
import com.weldavan.game.battle.unit.IBattleRecord;
import com.weldavan.game.battle.util.BattleUtil;
import com.weldavan.game.db.data.GotoPanelConfigProvider;
import com.weldavan.game.db.data.role.RoleConfig;
import com.weldavan.game.db.data.role.RoleConfigProvider;
import com.weldavan.game.db.data.roleboss.RoleBossConfig;
import com.weldavan.game.db.data.roleboss.RoleBossConfigProvider;
import com.weldavan.game.db.data.roleboss.RoleBossGradeConfig;
import com.weldavan.game.db.data.roleboss.RoleBossGradeConfigProvider;
import com.weldavan.game.db.user.activity.themerole.PlayerThemeBattleRecord;
import com.weldavan.game.db.user.activity.themerole.PlayerThemeBattleRecordProvider;
import com.weldavan.game.db.user.activity.themerole.PlayerThemeRole;
import com.weldavan.game.db.user.activity.themerole.PlayerThemeRoleMission;
import com.weldavan.game.db.user.activity.themerole.PlayerThemeRoleProvider;
import com.weldavan.game.db.user.activity.themerole.ThemeRoleActivity;
import com.weldavan.game.db.user.activity.themerole.ThemeRoleActivityProvider;
import com.weldavan.game.db.user.activity.themerole.ThemeRoleExchange;
import com.weldavan.game.db.user.activity.themerole.ThemeRoleLoginGift;
import com.weldavan.game.db.user.activity.themerole.ThemeRoleMission;
import com.weldavan.game.db.user.battle.BattleRecord;
import com.weldavan.game.db.user.role.PlayerRoleUnitProvider;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SFightMsg;
import com.weldavan.game.protobuf.s2c.S2CFightMsg;
import com.weldavan.game.protobuf.s2c.S2CGeneralMsg;
import com.weldavan.game.protobuf.s2c.S2CThemeRoleMsg;
import com.weldavan.game.server.GameServerManager;
import com.weldavan.game.server.ServerInfoManager;
import com.weldavan.game.server.ServerSwitchManager;
import com.weldavan.game.user.log.ActivityLogger;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.set.PlayerRoleUnitSet;
import com.weldavan.game.user.unit.PlayerFormationUnit;
import com.weldavan.game.user.unit.PlayerRoleUnit;
import com.weldavan.game.user.util.BattleCmdUtil;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.remote.action.RemoteServerActionFactory;
import com.weldavan.remote.action.cross.CrossThemeRoleAction;
import com.weldavan.remote.themerole.ThemeRoleRankConfItem;
import com.weldavan.thread.msg.TaskMsg;
import com.weldavan.thread.msg.TaskMsgProvider;
import com.weldavan.util.ItemUtil;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shared through getDefault; apart from the logger and provider references it holds no per-call
 * state, so all player data lives in the providers. The LogicService overrides at the end hook it
 * into login handling.
 */
public class PlayerThemeRoleHelper extends LogicService {

	// 日志消息对象
	private Logger logger = LoggerFactory.getLogger(getClass());
	// 默认对象
	private static final PlayerThemeRoleHelper DEFAULT = new PlayerThemeRoleHelper();
	// gotoProvider
	private GotoPanelConfigProvider gotoPanelConfigProvider = GotoPanelConfigProvider.getDefault();
	// 主题活动Provider
	private ThemeRoleActivityProvider themeRoleActivityProvider = ThemeRoleActivityProvider.getDefault();
	// 玩家主题活动Provider
	private PlayerThemeRoleProvider playerThemeRoleProvider = PlayerThemeRoleProvider.getDefault();
	// 玩家主角卡牌Provider
	private PlayerRoleUnitProvider playerRoleUnitProvider = PlayerRoleUnitProvider.getDefault();

	/**
	 * 获取默认对象
	 * 
	 * @return 默认对象
	 */
	public static PlayerThemeRoleHelper getDefault() {
		return DEFAULT;
	}

	/**
	 * 获取玩家限时活动信息
	 * 
	 * @param user
	 * @return
	 */
	private PlayerThemeRole getPlayerThemeRole(IUser user, ThemeRoleActivity activity, boolean reset) {

		// Any handler that touches player data goes through here, so a player's first action in a
		// new activity rebuilds their record. The reset argument is not read; callers get the same
		// result either way.
		PlayerThemeRole playerThemeRole = playerThemeRoleProvider.get(user.getId());
		boolean init = false;
		// 如果活动变化了则删除旧活动数据
		if (playerThemeRole.getActivityId() != activity.getId()) {
			// A zero activity id means the record was never bound to an activity, so it only needs
			// stamping; a positive id belongs to an earlier activity and its gifts, exchanges and
			// missions are cleared first.
			if (playerThemeRole.getActivityId() > 0) {
				playerThemeRole.reset();
			}
			playerThemeRole.setActivityId(activity.getId());
			// 初始化任务
			playerThemeRoleProvider.initMission(playerThemeRole, activity);
			playerThemeRoleProvider.updateDB(playerThemeRole);
			init = true;
		}

		Map<Integer, PlayerThemeRoleMission> roleMissionMap = playerThemeRole.getMissionMap();
		// Also covers a record already bound to the current activity but holding no missions.
		if (roleMissionMap == null || roleMissionMap.isEmpty()) {
			playerThemeRoleProvider.initMission(playerThemeRole, activity);
			playerThemeRoleProvider.updateDB(playerThemeRole);
			init = true;
		}

		// Counts the login day as soon as data is created. loginAction reaches trigger, which
		// calls back into this method; that second call makes no further init only if initMission
		// left a non-empty mission map.
		if (init) {
			loginAction(user);
		}

		return playerThemeRole;
	}

	/**
	 * Return codes: 10 switch off, 41 no activity or not started for this player, 1 unknown gift
	 * or its day not reached, 3 gift has no resources, 14538 already claimed, 0 granted.
	 */
	public short loginGift(IUser user, int id) {

		if(!ServerSwitchManager.getDefault().isOpen(2601)){
			return 10;
		}
		
		ThemeRoleActivity activity = themeRoleActivityProvider.getCurActivity();
		if (activity == null || !activity.isStart(user)) {
			return 41;
		}

		// 检查配置
		ThemeRoleLoginGift loginGift = activity.getLoginGift(id);
		if (loginGift == null) {
			return 1;
		}

		Resource[] resources = loginGift.getResources();
		if (resources == null) {
			return 3;
		}

		// 判断是否到这天的礼包了
		if (!activity.checkDay(id)) {
			return 1;
		}

		// 玩家数据
		PlayerThemeRole playerThemeRole = getPlayerThemeRole(user, activity, false);

		Set<Integer> loginGiftSet = playerThemeRole.getLoginGiftSet();
		// Gift ids act as claim markers, so a second claim of the same id is rejected here.
		if (loginGiftSet.contains(id)) {
			return 14538;
		}

		// 发放奖励
		loginGiftSet.add(id);
		// The claim is saved before the items are given, so a failure while giving cannot leave a
		// re-claimable gift.
		playerThemeRole.setLoginGiftSet(loginGiftSet);
		playerThemeRoleProvider.updateDB(playerThemeRole);

		DropUtil.give(user, resources, 14539, (byte) 127);

		S2CThemeRoleMsg.ThemeRoleLoginGiftInfoUpdate.Builder builder = S2CThemeRoleMsg.ThemeRoleLoginGiftInfoUpdate
				.newBuilder();
		builder.setId(id);
		builder.setAlreadyReward(true);
		// Tells the client that this one gift is now claimed, so it does not need the full
		// activity info again.
		CmdUtils.sendCMD(user, (short) 14539, builder.build().toByteArray());

		return 0;
	}

	/**
	 * Returns 10, 41, 1 or 3 like loginGift, 14537 when the exchange limit is used up, or the code
	 * from the resource check when the player cannot pay.
	 */
	public short exchange(IUser user, int id) {

		if(!ServerSwitchManager.getDefault().isOpen(2603)){
			return 10;
		}
		
		ThemeRoleActivity activity = themeRoleActivityProvider.getCurActivity();
		if (activity == null || !activity.isStart(user)) {
			return 41;
		}

		// 检查配置
		ThemeRoleExchange exchangeConf = activity.getExchangeConf(id);
		if (exchangeConf == null) {
			return 1;
		}

		Resource cost = exchangeConf.getItem();
		Resource[] resources = exchangeConf.getResources();
		if (cost == null || resources == null) {
			return 3;
		}

		// 玩家数据
		PlayerThemeRole playerThemeRole = getPlayerThemeRole(user, activity, false);
		Map<Integer, Integer> exchangeMap = playerThemeRole.getExchangeMap();
		Integer num = exchangeMap.get(id);
		// A missing entry means the player never exchanged this id. Example: limit 3 and 3 past
		// exchanges gives 3 >= 3, so it is rejected.
		num = (num == null) ? 0 : num;
		if (num >= exchangeConf.getNumber()) {
			return 14537;
		}

		// 检查资源
		short code = DropUtil.checkLost(user, exchangeConf.getItem());
		if (code != 0) {
			return code;
		}

		// 发放奖励

		num += 1;
		// The count is saved first, then the cost is taken and the rewards given, all under reason
		// 14536.
		exchangeMap.put(id, num);
		playerThemeRole.setExchangeMap(exchangeMap);
		playerThemeRoleProvider.updateDB(playerThemeRole);

		DropUtil.lost(user, exchangeConf.getItem(), 14536);
		DropUtil.give(user, exchangeConf.getResources(), 14536, (byte) 127);

		S2CThemeRoleMsg.ThemeRoleExchangeInfoUpdate.Builder builder = S2CThemeRoleMsg.ThemeRoleExchangeInfoUpdate
				.newBuilder();
		builder.setId(id);
		builder.setAlreadyNumber(num);
		// After the client learns the new count, the 3303 trigger below adds one to every matching
		// exchange mission.
		CmdUtils.sendCMD(user, (short) 14538, builder.build().toByteArray());

		// 触发兑换任务
		trigger(user, 3303, 1, 0, 0);
		return 0;
	}

	/**
	 * Status values as used here and in trigger: 0 in progress, 1 reward ready, 2 claimed. Returns
	 * 14539 if already claimed, 14540 if not yet done, 1 or 3 for missing data.
	 */
	public short missionReward(IUser user, int id) {

		if(!ServerSwitchManager.getDefault().isOpen(2602)){
			return 10;
		}
		
		ThemeRoleActivity activity = themeRoleActivityProvider.getCurActivity();
		if (activity == null || !activity.isStart(user)) {
			return 41;
		}

		// 检查配置
		ThemeRoleMission tmpConf = activity.getMissionConf(id);
		if (tmpConf == null) {
			return 3;
		}

		// 是否是日常
		boolean isDaily = (2 == tmpConf.getTag()) ? true : false;

		PlayerThemeRole playerThemeRole = getPlayerThemeRole(user, activity, false);
		Map<Integer, PlayerThemeRoleMission> missionMap = null;
		if (isDaily) {
			missionMap = playerThemeRole.getDailyMissionMap();
		} else {
			missionMap = playerThemeRole.getMissionMap();
		}

		// The map key is the mission slot id; the mission the slot holds can move along a chain,
		// so it is read separately below.
		if (!missionMap.containsKey(id)) {
			return 1;
		}

		// 查看任务进度
		PlayerThemeRoleMission playerMission = missionMap.get(id);
		if (playerMission.getStatus() == 2) {
			return 14539;
		}
		if (playerMission.getStatus() != 1) {
			return 14540;
		}

		// 赋予奖励
		ThemeRoleMission missionConf = activity.getMissionConf(playerMission.getMissionId());
		// Rewards come from the mission the slot holds now, not from the config looked up by id
		// above.
		if (missionConf == null) {
			return 1;
		}

		Resource[] resources = missionConf.getResources();
		if (resources == null || resources.length <= 0) {
			return 3;
		}

		// 可以进入下一个任务
		ThemeRoleMission nextMission = missionConf.getNextMission();
		// Moves a chained slot on to its next mission and keeps the progress it has. Example:
		// progress 12 and next target 10 make the new mission ready at once (status 1). A slot
		// with no next mission, or one that points to itself, ends as claimed (status 2).
		if (nextMission != null && playerMission.getMissionId() != nextMission.getNum()) {
			playerMission.setMissionId(nextMission.getNum());
			playerMission.setStatus((byte) 0);
			if (playerMission.getProgress() >= nextMission.getProgress()) {
				// 下个任务已达成
				playerMission.setStatus((byte) 1);
			}
		} else {
			playerMission.setStatus((byte) 2);
		}

		// 更新db
		if (isDaily) {
			// The changed map is set back before saving so the provider stores the new state.
			playerThemeRole.setDailyMissionMap(missionMap);
		} else {
			playerThemeRole.setMissionMap(missionMap);
		}
		// Saved before the rewards go out, the same order loginGift and exchange use.
		playerThemeRoleProvider.updateDB(playerThemeRole);

		// 发送奖励
		ActivityLogger.themeRoleMission(user, missionConf);
		DropUtil.give(user, resources, 14537, (byte) 127);

		// 更新任务状态
		missionConf = activity.getMissionConf(playerMission.getMissionId());

		// missionConf has just been re-read for the slot's new mission, so the client sees the
		// next mission's target and rewards rather than the ones just claimed.
		S2CThemeRoleMsg.ThemeMissionItem themeMissionItem = buildThemeMissionItem(playerMission, missionConf);
		S2CThemeRoleMsg.ThemeMissionItemUpdate themeMissionItemUpdate = S2CThemeRoleMsg.ThemeMissionItemUpdate
				.newBuilder().addInfos(themeMissionItem).build();
		CmdUtils.sendCMD(user, (short) 14540, themeMissionItemUpdate.toByteArray());

		return 0;
	}

	/**
	 * Returns 10 or 41 for gates, 1 past the battle cutoff or when the NPC side cannot be built, 3
	 * for missing boss config, 514 for an empty formation, and 0 once the battle is created. The
	 * outcome is handled later in battleEnd.
	 */
	public short challengeWorldBoss(IUser user) {

		if(!ServerSwitchManager.getDefault().isOpen(2604)){
			return 10;
		}
		
		ThemeRoleActivity activity = themeRoleActivityProvider.getCurActivity();
		if (activity == null || !activity.isStart(user)) {
			return 41;
		}

		// 判断当前是否停止战斗
		long now = System.currentTimeMillis();

		// 超过最后战斗时间后无法战斗
		long lastBattleTimeMs = activity.getLastBattleTimeMs();
		// A zero or negative cutoff means there is no cutoff; otherwise challenges are refused
		// once the cutoff has passed.
		if (0 < lastBattleTimeMs && lastBattleTimeMs < now) {
			return 1;
		}

		// 玩家数据
		PlayerThemeRole playerThemeRole = getPlayerThemeRole(user, activity, true);
		// 获取boss配置
		RoleBossConfig roleBossConfig = RoleBossConfigProvider.getDefault().get(activity.getRoleId());
		// The boss is chosen by the activity's role id.
		if (roleBossConfig == null) {
			return 3;
		}

		// The boss grade comes from the player's best damage so far, so the boss strength depends
		// on that record.
		RoleBossGradeConfig bossGradeConfig = RoleBossGradeConfigProvider.getDefault()
				.getConfigByHurt(playerThemeRole.getHurtHighest());
		if (bossGradeConfig == null) {
			return 3;
		}

		// 获取npc阵型
		IBattleCubeFormation npcSide = NpcCubeFactory.getDefault().create(roleBossConfig.getNpcFormation());
		// The NPC side is built from the boss config's formation.
		if (npcSide == null) {
			return 1;
		}

		// 获取player阵型
		PlayerFormationUnit formation = PlayerFormationHelper.getDefault().getPlayerFormationUnit(user,
				41, true);
		// 没有上阵任何卡牌，不能战斗
		if (formation.count() < 1) {
			// Formation slot 41 is the player's team for this fight; with no unit placed there is
			// nothing to battle with.
			return 514;
		}

		IBattleCubeFormation battleFormation = BattleCubeFormationHelper.getDefault().create(user, formation);

		// The boss stats are applied to the NPC side before the battle starts, using both the boss
		// config and the grade.
		BattleUtil.addRoleBossAttribute(npcSide, roleBossConfig, bossGradeConfig);

		// 开始战斗
		BattleCmdUtil.createDefaultBattle(user, (byte) 17, battleFormation, npcSide,
				new BattleJobSubmit(new Object[] { roleBossConfig, bossGradeConfig }) {
					@Override
					public void resultExec(IRoundBattle roundBattle, S2CFightMsg.FightResultMsg.Builder resultBuilder) {
						// Runs when the battle result arrives and passes the fight-end request
						// stored as the round data, so battleEnd works from what the battle
						// recorded.
						PlayerThemeRoleHelper.this.battleEnd(roundBattle,
								(C2SFightMsg.FightEndRequest) roundBattle.getRoundData(), resultBuilder,
								this.getParams());
					}
				});

		// Zero only means the battle was started; damage, ranking and missions are settled in
		// battleEnd.
		return 0;
	}

	/**
	 * 计算玩家伤害
	 * 
	 * @param request
	 * @return
	 */
	private long calculateHurt(C2SFightMsg.FightEndRequest request) {
		// Counts damage only from positions up to 9 and from 50 to 60. Example: positions 5 and 55
		// are added, while 20 and 61 are skipped.
		long hurt = 0l;
		try {
			for (C2SFightMsg.RoleHurtCount hurtCount : request.getHurtcountlistList()) {
				// 只统计位置0-9及50-60的伤害
				if ((hurtCount.getPosindex() > 9)
						&& (hurtCount.getPosindex() < 50
								|| hurtCount.getPosindex() >= 61)) {
					continue;
				}
				hurt += hurtCount.getHurt1();
			}

			return hurt;
		} catch (Exception e) {
			e.printStackTrace();
			logger.error("[theme role] calculate hurt exception", e);
		}

		// If reading the request throws, the damage summed before the failure is returned instead
		// of an error.
		return hurt;
	}

	/**
	 * 活动开始
	 * 
	 * @param activity
	 */
	public void activityBegin(ThemeRoleActivity activity) {
		// Only a server linked to a cross server reports the start, passing its own id and the end
		// time; failures are logged and not rethrown.
		if (GameServerManager.isCrossRunning()) {
			try {

				// 通知跨服活动开始
				int serverId = ServerInfoManager.getDefault().getServerId();
				CrossThemeRoleAction action = RemoteServerActionFactory.getDefault()
						.getCrossRemote(CrossThemeRoleAction.class);
				action.activityBegin(activity.getId(), serverId, activity.getEndTime());
			} catch (Exception e) {
				e.printStackTrace();
				logger.error("[theme role] activity [{}] begin exception", activity.getId(), e);
			}
		}
	}

	/**
	 * 挑战结束
	 * 
	 * @param roundBattle
	 * @param request
	 * @param result
	 */
	private void battleEnd(IRoundBattle roundBattle, C2SFightMsg.FightEndRequest request,
			S2CFightMsg.FightResultMsg.Builder result, Object[] params) {
		// Reads the current activity again at battle end, not the one seen when the challenge was
		// made.
		IUser user = roundBattle.getHolder();
		// 获取当前活动信息
		ThemeRoleActivity activity = themeRoleActivityProvider.getCurActivity();

		// 获取当前伤害
		long hurt = calculateHurt(request);

		// 最高伤害用来排序
		PlayerThemeRole playerData = getPlayerThemeRole(user, activity, true);
		int rank = 0;
		int size = -1;
		// Keeps the personal best. From here on maxHurt is the best damage, not this battle's
		// damage; the best is what goes to the cross server and to the 3315 trigger.
		long maxHurt = playerData.getHurtHighest();
		if (maxHurt < hurt) {
			maxHurt = hurt;
			playerData.setHurtHighest(hurt);
			playerThemeRoleProvider.updateDB(playerData);
		}

		boolean updateRecord = false;

		// A record id of 0 means the battle produced no record.
		IBattleRecord record = roundBattle.getBattleRecord();
		int recordId = 0;
		if (record != null) {
			recordId = ((BattleRecord) record).getId();
		}

		// 跨服中 --- 保存伤害数值
		if (GameServerManager.isCrossRunning()) {
			try {
				CrossThemeRoleAction action = RemoteServerActionFactory.getDefault()
						.getCrossRemote(CrossThemeRoleAction.class);
				// Reply layout: [0] rank, [1] best damage (parsed through its string form), [2]
				// ranked player count, [3] optional top-3 bytes pushed as 14549, [4] optional
				// new-record flag, applied only when rank is below 4.
				Object[] obj = action.updateBattleHurt(activity.getId(), roundBattle.getHolder().getId(), maxHurt,
						recordId);
				if (obj != null && obj.length > 0) {
					rank = (int) obj[0];
					maxHurt = Long.parseLong(obj[1].toString());
					size = (int) obj[2];
					if (obj[3] != null) {
						byte[] bytes = (byte[]) obj[3];
						CmdUtils.sendCMD(roundBattle.getHolder(), new CommandMessage(14549, bytes));
					}
					if (obj.length >= 5) {
						if (4 > rank) {
							updateRecord = (boolean) obj[4];
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				logger.error("[theme role] battle end exception", e);
			}
		}

		S2CFightMsg.ThemeRoleFightMsg.Builder fightMsg = S2CFightMsg.ThemeRoleFightMsg.newBuilder().setType(1)
				.setMaxHurt(maxHurt).setRank(rank);
		// Without a cross reply, rank 0 and size -1 become size 0, and rank 0 falls in the top
		// band of transferRank, so no percent is computed. The raise to rank also keeps size from
		// being smaller than rank.
		if (size < rank) {
			size = rank;
		}
		transferRank(rank, activity.getThemeRoleWorldBoss().getRankShow(), size, fightMsg);

		result.setHurt(hurt);
		result.setThemeRoleFightMsg(fightMsg);
		result.setNewRecord(updateRecord);

		// 获取自己排名信息
		S2CThemeRoleMsg.ThemeBossRankSelf rankSelf = getRankSelf(playerData, activity);
		S2CThemeRoleMsg.ThemeRoleRankUpdate.Builder builder3 = S2CThemeRoleMsg.ThemeRoleRankUpdate.newBuilder()
				.setMyInfo(rankSelf);
		CmdUtils.sendCMD(roundBattle.getHolder(), new CommandMessage(14548,
				builder3.build().toByteArray()));

		// 触发任务
		try {

			int intHurt = 0;
			// Trigger progress is an int, so large damage is capped. Example: 3,000,000,000
			// becomes 2147483647.
			if (maxHurt >= Integer.MAX_VALUE) {
				intHurt = Integer.MAX_VALUE;
			} else {
				intHurt = (int) maxHurt;
			}
			// 3315 keeps the largest damage as progress, while 3314 counts one per battle.
			getDefault().trigger(user, 3315, intHurt, 0, 0);
			getDefault().trigger(user, 3314, 1, 0, 0);

			// 挑战 0 个 X 阵营的队友进行战斗
			Collection<IBattleUnit> collection = roundBattle.getAll();

			// Counts fighting units per camp. Units not found in the player's own role set are
			// skipped, as are those of the NPC side.
			if (collection != null && !collection.isEmpty()) {
				Map<Byte, Integer> map = new HashMap<>(collection.size());
				PlayerRoleUnitSet playerRoleUnitSet = playerRoleUnitProvider.get(user.getId());
				for (IBattleUnit battleUnit : collection) {

					PlayerRoleUnit playerRoleUnit = playerRoleUnitSet.get(battleUnit.getInstanceId());
					if (playerRoleUnit == null) {
						continue;
					}
					RoleConfig config = RoleConfigProvider.getDefault().get(playerRoleUnit.getTemplateId());
					Integer num = map.get(config.getCamp());
					map.put(config.getCamp(), 1 + ((num == null) ? 0 : num));
				}
				// Fires 3316 once per camp with the unit count as param2; in trigger a mission
				// matches on the exact camp and a required count at or below this one.
				for (Byte camp : map.keySet()) {
					getDefault().trigger(user, 3316, 1, camp.byteValue(), map.get(camp));
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			logger.error("[theme role] battle end exception", e);
		}

		// The replay is saved only when the cross server flags a new record.
		if (updateRecord) {
			// 更新回放
			PlayerThemeBattleRecordProvider.getDefault().update(activity.getId(), playerData.getPlayerId(),
					roundBattle, result.build().toByteArray());
		}
	}

	// 获取前3
	public short rankTop3(IUser user) {
		// Returns 41 when no activity is running for this player; otherwise returns 0 even when
		// nothing is sent or the cross call fails.
		ThemeRoleActivity activity = themeRoleActivityProvider.getCurActivity();
		if (activity == null || !activity.isStart(user)) {
			return 41;
		}

		if (GameServerManager.isCrossRunning()) {
			try {
				CrossThemeRoleAction action = RemoteServerActionFactory.getDefault()
						.getCrossRemote(CrossThemeRoleAction.class);
				// Pushed as 14549, the same command battleEnd uses for the top 3.
				byte[] bytes = action.getRankTop3(activity.getId(), user.getId());
				if (bytes != null) {
					CmdUtils.sendCMD(user, new CommandMessage(14549, bytes));
				}

				// 获取自己排名信息
				PlayerThemeRole playerData = getPlayerThemeRole(user, activity, true);

				S2CThemeRoleMsg.ThemeBossRankSelf rankSelf = getRankSelf(playerData, activity);
				S2CThemeRoleMsg.ThemeRoleRankUpdate.Builder builder = S2CThemeRoleMsg.ThemeRoleRankUpdate.newBuilder()
						.setMyInfo(rankSelf);
				CmdUtils.sendCMD(user,
						new CommandMessage(14548, builder.build().toByteArray()));

			} catch (Exception e) {
				e.printStackTrace();
				logger.error("[theme role] rank exception", e);
			}
		}

		return 0;
	}

	// 获取排行榜
	public short rank(IUser user, int beginIndex, int length) {

		// 获取当前活动信息
		ThemeRoleActivity activity = themeRoleActivityProvider.getCurActivity();
		// Returns 41 for gates and otherwise 0; the rank bytes are only sent when a cross server
		// is running.
		if (activity == null || !activity.isStart(user)) {
			return 41;
		}

		if (GameServerManager.isCrossRunning()) {
			try {

				// A page that starts inside the shown range is cut at the end of that range.
				// Example: rankShow 100, begin 90, length 20 gives length 10. A page starting at
				// or past rankShow is left as asked.
				int rankShow = activity.getThemeRoleWorldBoss().getRankShow();
				if (beginIndex < rankShow) {
					int tmpEnd = beginIndex + length;
					if (tmpEnd > rankShow) {
						length = rankShow - beginIndex;
					}
				}

				// 请求到排行数据
				CrossThemeRoleAction action = RemoteServerActionFactory.getDefault()
						.getCrossRemote(CrossThemeRoleAction.class);
				// The cross server builds the page bytes and the client receives them as 14543.
				byte[] bytes = action.getRank(activity.getId(), user.getId(), beginIndex, length,
						activity.getThemeRoleWorldBoss().getRankShow());
				if (bytes != null) {
					CmdUtils.sendCMD(user, new CommandMessage(14543, bytes));
				}

			} catch (Exception e) {
				e.printStackTrace();
				logger.error("[theme role] activity rank exception", e);
			}
		}

		return 0;
	}

	/**
	 * 活动结算
	 * 
	 * @param activity
	 */
	public void settlement(ThemeRoleActivity activity) {
		// Only asks the cross server to settle this server's ranks; the rewards are handed out
		// later by settlement(activityId, rankMap, rankSize). Failures are logged and not
		// rethrown.
		if (GameServerManager.isCrossRunning()) {
			try {

				// 通知跨服进行结算
				int serverId = ServerInfoManager.getDefault().getServerId();
				CrossThemeRoleAction action = RemoteServerActionFactory.getDefault()
						.getCrossRemote(CrossThemeRoleAction.class);
				action.settlement(serverId, activity.getId());
			} catch (Exception e) {
				e.printStackTrace();
				logger.error("[theme role] activity settlement exception", e);
			}
		}

	}

	/**
	 * 登录任务
	 * 
	 * @param user
	 */
	public void loginAction(IUser user) {
		// Login counts as one 3301 event; trigger turns it into the number of distinct activity
		// days logged in.
		trigger(user, 3301, 1, 0, 0);
	}

	/**
	 * 主题活动触发
	 * 
	 * @param user
	 * @param targetType
	 * @param param1
	 * @param param2
	 */
	public void trigger(IUser user, int targetType, int num, int param1, int param2) {
		// Every mission update goes through here; it returns silently on zero or negative num,
		// closed function, or no running activity, and exceptions are logged and swallowed.
		try {

			if (num <= 0) {
				return;
			}

			if (!isFuncOpen(user)) {
				return;
			}

			ThemeRoleActivity data = themeRoleActivityProvider.getCurActivity();
			if (data == null || !data.isStart(user)) {
				return;
			}

			S2CThemeRoleMsg.ThemeMissionItemUpdate.Builder builder = null;
			// Can create or reset the player's data, so the first event in a new activity also
			// builds its missions.
			PlayerThemeRole playerData = getPlayerThemeRole(user, data, true);
			Map<Integer, ThemeRoleMission> missionConfMap = data.getMissionMap();

			int alreadyLogin = 0;
			// 记录登陆天数
			if (3301 == targetType) {
				Date[] loginDays = data.getLoginDays();
				int playerLoginDays = playerData.getLoginDays();
				if (loginDays != null && 7 == loginDays.length) {
					int length = loginDays.length;
					long now = System.currentTimeMillis();
					for (int i = 0; i < length; i++) {
						if (now >= loginDays[i].getTime() && now < loginDays[i].getTime() + 86400000L
								&& (playerLoginDays & 1 << i) <= 0) {
							playerLoginDays |= 1 << i;
							playerData.setLoginDays(playerLoginDays);
							playerThemeRoleProvider.updateDB(playerData);
							break;
						}
					}

					for (int i = 0; i < length; i++) {
						if ((playerLoginDays & 1 << i) > 0) {
							alreadyLogin++;
						}
					}
				}
			}

			// 累计充值
			if (3310 == targetType && num > 0) {
				playerData.setRecharge(num + playerData.getRecharge());
				playerThemeRoleProvider.updateDB(playerData);
			}

			// Pass 0 covers main missions and pass 1 daily ones; both read their config from the
			// same activity mission map.
			for (int i = 0; i < 2; i++) {
				Map<Integer, PlayerThemeRoleMission> playerMissionMap = null;

				if (i == 0) {
					playerMissionMap = playerData.getMissionMap();
				} else if (1 == i) {
					playerMissionMap = playerData.getDailyMissionMap();
				}

				if (playerMissionMap == null || playerMissionMap.isEmpty()) {
					continue;
				}
				if (missionConfMap == null) {
					continue;
				}

				boolean update = false;

				for (PlayerThemeRoleMission playerMission : playerMissionMap.values()) {

					// Each slot is matched by the mission it holds now, so chained missions pick
					// up events of their current step.
					ThemeRoleMission missionConf = missionConfMap.get(playerMission.getMissionId());
					if (missionConf == null || missionConf.getType() != targetType) {
						continue;
					}

					boolean can = false;

					// Types 3316, 3306 and 3309 need param1 to match exactly, with param2 as a
					// minimum. Every other type treats both params as minimums.
					if (3316 == targetType) { // 挑战 0 个X 阵营的队友进行战斗
						if (missionConf.getParam1() == param1 && missionConf.getParam2() <= param2) {
							can = true;
						}
					} else if (3306 == targetType) {
						if (missionConf.getParam1() == param1 && missionConf.getParam2() <= param2) {
							can = true;
						}
					} else if (3309 == targetType) {
						if (missionConf.getParam1() == param1 && missionConf.getParam2() <= param2) {
							can = true;
						}
					} else {
						if (missionConf.getParam1() <= param1 && missionConf.getParam2() <= param2) {
							can = true;
						}
					}
					if (!can) {
						// 参数不符合
						continue;
					}

					// 3301 sets progress to the login day count, 3310 to the recharge total, 3315
					// to the larger of old progress and num, and other types add num.
					if (3301 == targetType) {
						// 赋值
						playerMission.setProgress(alreadyLogin);
					} else if (3310 == targetType) {
						// 覆盖
						playerMission.setProgress(playerData.getRecharge());
					} else if (3315 == targetType) {
						// 取最大值
						if (playerMission.getProgress() < num) {
							playerMission.setProgress(num);
						}
					} else {
						playerMission.setProgress(playerMission.getProgress() + num);
					}

					// 更新状态
					if (playerMission.getStatus() == 0
							&& playerMission.getProgress() >= missionConf.getProgress()) {
						playerMission.setStatus((byte) 1);
					}
					// Built only on a first match, so no message is sent when no mission matched.
					if (builder == null) {
						builder = S2CThemeRoleMsg.ThemeMissionItemUpdate.newBuilder();
					}

					S2CThemeRoleMsg.ThemeMissionItem themeMissionItem = buildThemeMissionItem(playerMission,
							missionConf);
					builder.addInfos(themeMissionItem);
					update = true;
				}

				// Each map is saved only if its pass changed something.
				if (update) {
					if (i == 0) {
						playerData.setMissionMap(playerMissionMap);
					} else if (1 == i) {
						playerData.setDailyMissionMap(playerMissionMap);
					}
					playerThemeRoleProvider.updateDB(playerData);
				}
			}

			if (builder != null) {
				CmdUtils.sendCMD(user, (short) 14540, builder.build().toByteArray());
			}

		} catch (Exception e) {
			e.printStackTrace();
			logger.error("[theme role] mission trigger exception", e);
		}
	}

	/**
	 * 登录请求发送
	 * 
	 * @param user
	 *            玩家
	 */
	public void sendMsg(IUser user) {
		// Sends nothing when no activity is running for this player.
		ThemeRoleActivity activity = themeRoleActivityProvider.getCurActivity();
		if (activity == null || !activity.isStart(user)) {
			return;
		}

		sendMsg(user, activity);

	}

	// 发送消息到客户端
	public void sendMsg(IUser user, ThemeRoleActivity activity) {
		// Building the info calls getPlayerThemeRole, so this can also create or reset the
		// player's data.
		S2CThemeRoleMsg.ThemeRoleInfo.Builder themeRoleInfo = buildThemeRoleInfo(user, activity);
		CmdUtils.sendCMD(user, (short) 14536, themeRoleInfo.build().toByteArray());
	}

	// 通知所有在线玩家活动结束
	public void notifyActivityOff() {

		List<IUser> list = UserHelper.getDefault().getOnlines();
		if (list == null || list.isEmpty()) {
			return;
		}

		// One empty off message is serialised once and sent as 14559 to every online player.
		byte[] bytes = S2CThemeRoleMsg.ThemeRoleActivityOff.newBuilder().build().toByteArray();
		for (IUser user : list) {
			CmdUtils.sendCMD(user, (short) 14559, bytes);
		}

	}

	/**
	 * 执行结算
	 * 
	 * @param activityId
	 * @param rankMap
	 * @param rankSize
	 * @return
	 */
	public synchronized int settlement(final int activityId, Map<Integer, Integer> rankMap, int rankSize) {
		// Synchronized, so two calls for the same activity cannot both pass the settled check.
		// Returns 1 activity not found, 2 already settled, 3 no rank reward config, 4 empty rank
		// data, 0 queued. The activity is looked up among live activities first, then among ended
		// ones still waiting to be settled.
		boolean inDB = true;
		ThemeRoleActivity activity = themeRoleActivityProvider.get(activityId);
		if (activity == null) {
			inDB = false;
			activity = themeRoleActivityProvider.getDownNotSettlement(activityId);
			if (activity == null) {
				logger.error("[theme role] activityId:[{}] can't found", activityId);
				return 1;
			}
		}

		if (activity.getSettlement() != 0) {
			logger.error("[theme role] activityId:[{}] already settlement", activityId);
			return 2;
		}

		List<ThemeRoleRankConfItem> rankItemList = activity.getThemeRoleWorldBoss().getRankItem();
		if (rankItemList == null || rankItemList.isEmpty()) {
			return 3;
		}

		if (rankMap == null || rankMap.isEmpty() || rankSize <= 0) {
			logger.error("[theme role] activityId:[{}] map or rankSize is empty", activityId);
			return 4;
		}

		// Marked before queuing, so a repeat call returns 2 even while the mail task is still
		// waiting to run.
		activity.setSettlement(1);
		final ThemeRoleActivity finalActivity = activity;
		final boolean finalInDB = inDB;
		// Mails are sent from the task queue; the caller gets 0 as soon as the task is added.
		TaskMsg msg = new TaskMsg(new Runnable() {
			@Override
			public void run() {
				try {

					int playerId = 0;
					int rank = 0;
					int rankType = 1;
					int rankShow = finalActivity.getThemeRoleWorldBoss().getRankShow();
					int percent = 0;
					int param = 0;
					int mail = 0;
					ThemeRoleRankConfItem rewardConf = null;
					finalActivity.setSettlement(1);

					// A live activity is saved with its settled flag; an ended one is removed from
					// the waiting store.
					if (finalInDB) {
						themeRoleActivityProvider.update(finalActivity);
					} else {
						themeRoleActivityProvider.deleteDownNotSettlement(activityId);
					}

					logger.info("[theme role] activityId:[{}], map size:[{}], rank size:[{}] settlement begin",
							activityId, rankMap.size(), rankSize);
					// Each player has its own try block, so one failed mail does not stop the
					// rest.
					for (Map.Entry<Integer, Integer> entry : rankMap.entrySet()) {
						try {
							rewardConf = null;
							mail = 0;
							param = 0;
							rankType = 1;
							percent = 0;

							playerId = entry.getKey();
							rank = entry.getValue();
							// Players past the shown range are ranked by basis points of rankSize.
							// Example: rankShow 100, rank 350, rankSize 1000 gives 250 / 1000 *
							// 10000 = 2500; a result of 0 becomes 1.
							if (rank > rankShow) {
								rankType = 2;
								percent = (int) ((rank - rankShow) * 1.0f / rankSize * 10000);
								if (percent == 0) {
									percent = 1;
								}
							}

							logger.info(
									"[theme role] activityId:[{}], player:[{}], rank:[{}], percent:[{}]", activityId,
									playerId, rank, percent);
							// 获取对应得配置
							for (ThemeRoleRankConfItem confItem : rankItemList) {
								if (2 == rankType) {
									if (2 == confItem.getRankType()
											&& percent >= confItem.getRankStart() && percent <= confItem.getRankEnd()) {
										rewardConf = confItem;
										mail = 4503;
										// Percent-band mails carry rankEnd divided by 100.
										// Example: rankEnd 2500 gives 25. Rank-band mails carry
										// the exact rank.
										param = (confItem.getRankEnd() / 100);
										break;
									}
								} else {

									if (1 == confItem.getRankType()
											&& rank >= confItem.getRankStart() && rank <= confItem.getRankEnd()) {
										rewardConf = confItem;
										mail = 4502;
										param = rank;
										break;
									}
								}
							}
							// Players with no matching band are logged and get nothing.
							if (rewardConf == null) {
								if (2 == rankType) {
									logger.error("[theme role] player:[{}], percent:[{}] can't found the config",
											playerId, percent);

								} else {
									logger.error("[theme role] player:[{}], rank:[{}] can't found the config", playerId,
											rank);
								}
								continue;
							}

							// 发放奖励
							Resource[] resources = rewardConf.getResources();
							// Bands with no resources send no mail; the others are mailed with
							// mail template 4502 or 4503 and param.
							if (resources == null || resources.length <= 0) {
								continue;
							}

							// 发送邮件
							PlayerMailHelper.getDefault().sendAttachMailByTemplate((short) 45, playerId, mail, ItemUtil.formatResources(resources), new Object[] { param });

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					logger.info("[theme role] activityId:[{}], map size:[{}], rank size:[{}] settlement end",
							activityId, rankMap.size(), rankSize);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		TaskMsgProvider.getDefault().addTaskMsg(msg);
		return 0;
	}

	public Object[] getThemeRoleBattleVideo(int activityId, int playerId, int reportId) {

		// A positive report id is served as an ordinary battle video; otherwise the theme replay
		// stored for the activity and player is returned.
		if (reportId > 0) {
			return PlayerHelper.getDefault().getClientBattleVideo(reportId);
		}

		PlayerThemeBattleRecord battleRecord = PlayerThemeBattleRecordProvider.getDefault().get(activityId, playerId);
		// Always three entries (begin, round and result data), all left null when no record is
		// stored.
		Object[] obj = new Object[3];
		if (battleRecord != null) {
			try {
				obj[0] = battleRecord.getBeginData();
				obj[1] = battleRecord.getRoundData();
				obj[2] = battleRecord.getResultData();
			} catch (Exception e) {
				logger.error(new StringBuilder("get battle video exception").append(reportId).toString(), e);
			}
		}

		return obj;
	}

	/**
	 * 获取伤害统计
	 * 
	 * @param user
	 * @param playerId
	 * @param recordId
	 * @return
	 */
	public short getHurtCount(IUser user, int playerId, int recordId) {
		// A positive record id goes to the world boss handler. Otherwise the theme replay is read
		// locally when the target player is found here, or fetched from the cross server. Returns
		// 1291 when there is no activity or no local record, and 5912 when no cross data came
		// back.
		if (recordId > 0) {
			return WorldBossHelper.getDefault().getHurtCount(user, playerId, recordId);
		}

		ThemeRoleActivity activity = themeRoleActivityProvider.getCurActivity();
		if (activity != null) {
			IUser target = UserHelper.getDefault().getUserByPlayerId(playerId);
			if (target != null) {
				PlayerThemeBattleRecord battleRecord = PlayerThemeBattleRecordProvider.getDefault().get(activity.getId(),
						playerId);
				if (battleRecord == null) {
					return 1291;
				}

				return BattleCmdUtil.sendClientHurtCountMsg(user, recordId, battleRecord.getBeginData(),
						battleRecord.getRoundData(), battleRecord.getResultData());

			}

			// Cross data is only requested when the target is not found on this server.
			Object[] obj = null;
			if (GameServerManager.isCrossRunning()) {
				try {
					// 请求到玩家战斗视频
					CrossThemeRoleAction action = RemoteServerActionFactory.getDefault()
							.getCrossRemote(CrossThemeRoleAction.class);
					obj = action.getThemeRoleBattleVideo(activity.getId(), playerId, recordId);
				} catch (Exception e) {
					logger.error("", e);
				}
			}

			if (obj == null) {
				return 5912;
			}

			return BattleCmdUtil.sendClientHurtCountMsg(user, recordId, (byte[]) obj[0], (byte[]) obj[1],
					(byte[]) obj[2]);
		}

		return 1291;
	}

	/**
	 * 获取回放
	 * 
	 * @param user
	 * @param playerId
	 * @param recordId
	 * @return
	 */
	public short getVideo(IUser user, int playerId, int recordId) {

		// Same lookup order as getHurtCount, but sends a replay; returns 26 when no cross data
		// came back.
		if (recordId > 0) {
			return WorldBossHelper.getDefault().getVideo(user, playerId, recordId);
		}

		ThemeRoleActivity activity = themeRoleActivityProvider.getCurActivity();
		if (activity != null) {
			IUser target = UserHelper.getDefault().getUserByPlayerId(playerId);
			if (target != null) {
				PlayerThemeBattleRecord battleRecord = PlayerThemeBattleRecordProvider.getDefault().get(activity.getId(),
						playerId);
				if (battleRecord == null) {
					return 1291;
				}

				return BattleHelper.getDefault().sendReplayMsg(user, battleRecord.getBeginData(),
						battleRecord.getRoundData());
			}

			Object[] obj = null;

			if (GameServerManager.isCrossRunning()) {
				try {
					CrossThemeRoleAction action = RemoteServerActionFactory.getDefault()
							.getCrossRemote(CrossThemeRoleAction.class);
					obj = action.getThemeRoleBattleVideo(activity.getId(), playerId, recordId);
				} catch (Exception e) {
					logger.error("", e);
				}
			}

			if (obj == null) {
				return 26;
			}

			return BattleHelper.getDefault().sendReplayMsg(user, (byte[]) obj[0], (byte[]) obj[1]);

		}

		return 1291;
	}

	/**
	 * 构建主题活动数据
	 * 
	 * @param user
	 * @param activity
	 * @return
	 */
	public S2CThemeRoleMsg.ThemeRoleInfo.Builder buildThemeRoleInfo(IUser user, ThemeRoleActivity activity) {

		// Puts together all the client needs: activity times and config, mission slots with their
		// current configs, exchange limits with used counts, and login gifts with claimed flags.
		S2CThemeRoleMsg.ThemeRoleInfo.Builder themeRoleConfInfo = S2CThemeRoleMsg.ThemeRoleInfo.newBuilder();
		themeRoleConfInfo.setRole(activity.getRoleId());
		themeRoleConfInfo.setGotoIds(activity.getGotoIds());
		themeRoleConfInfo.setBeginTime(activity.getBeginTime(user).getTime());
		themeRoleConfInfo.setEndTime(activity.getEndTime(user).getTime());
		themeRoleConfInfo.setRemainStopFight(activity.getRemainStopFight());
		// Can create or reset the player's data, like every other path through getPlayerThemeRole.
		PlayerThemeRole playerThemeRole = getPlayerThemeRole(user, activity, true);
		Set<Integer> playerLoginGiftSet = playerThemeRole.getLoginGiftSet();
		Map<Integer, Integer> playerExchangeMap = playerThemeRole.getExchangeMap();
		Map<Integer, PlayerThemeRoleMission> missionMap = playerThemeRole.getMissionMap();
		Map<Integer, PlayerThemeRoleMission> dailyMissionMap = playerThemeRole.getDailyMissionMap();

		S2CThemeRoleMsg.ThemeRoleBossRankConf bossRankConfBuilder = activity.getBossRankConfBuilder();
		if (bossRankConfBuilder != null) {
			themeRoleConfInfo.setBossRankConf(bossRankConfBuilder);
		}

		Resource[] preview = activity.getItemPreview();
		if (preview != null && preview.length > 0) {
			for (Resource r : preview) {
				themeRoleConfInfo.addBossRewards(buildRewardItem(r));
			}
		}

		if (missionMap != null && !missionMap.isEmpty()) {
			Map<Integer, ThemeRoleMission> missionConfMap = activity.getMissionMap();
			for (PlayerThemeRoleMission roleMission : missionMap.values()) {
				// Uses the slot's current mission; buildThemeMissionItem reads this config
				// directly, so each slot must map to a config entry.
				ThemeRoleMission m = missionConfMap.get(roleMission.getMissionId());
				S2CThemeRoleMsg.ThemeMissionItem bl = buildThemeMissionItem(roleMission, m);

				themeRoleConfInfo.addMissionItems(bl);
			}
		}

		// Daily missions go into the same repeated field as main ones; the item type carries the
		// tag that tells them apart.
		if (dailyMissionMap != null && !dailyMissionMap.isEmpty()) {
			Map<Integer, ThemeRoleMission> missionConfMap = activity.getMissionMap();
			for (PlayerThemeRoleMission roleMission : dailyMissionMap.values()) {
				ThemeRoleMission m = missionConfMap.get(roleMission.getMissionId());
				S2CThemeRoleMsg.ThemeMissionItem bl = buildThemeMissionItem(roleMission, m);

				themeRoleConfInfo.addMissionItems(bl);
			}
		}

		Map<Integer, ThemeRoleExchange> exchangeMap = activity.getExchangeMap();
		if (exchangeMap != null && !exchangeMap.isEmpty()) {
			for (ThemeRoleExchange exchange : exchangeMap.values()) {
				S2CThemeRoleMsg.ThemeRoleExchangeInfoItem.Builder exchangeInfoItem = S2CThemeRoleMsg.ThemeRoleExchangeInfoItem
						.newBuilder().setId(exchange.getId()).setNumber(exchange.getNumber());
				exchangeInfoItem.setItem(buildRewardItem(exchange.getItem()));

				Resource[] resources = exchange.getResources();
				if (resources != null && resources.length > 0) {
					for (Resource r : resources) {
						exchangeInfoItem.addRewards(buildRewardItem(r));
					}
				}
				// Exchanges the player never used show 0.
				Integer useNum = playerExchangeMap.get(exchange.getId());
				exchangeInfoItem.setUseNum((useNum == null) ? 0 : useNum);
				themeRoleConfInfo.addExchangeInfoItems(exchangeInfoItem);
			}
		}
		Map<Integer, ThemeRoleLoginGift> loginGiftMap = activity.getLoginGiftMap();
		if (loginGiftMap != null && !loginGiftMap.isEmpty()) {
			for (ThemeRoleLoginGift gift : loginGiftMap.values()) {
				S2CThemeRoleMsg.ThemeRoleLoginGiftInfoItem.Builder giftInfoItem = S2CThemeRoleMsg.ThemeRoleLoginGiftInfoItem
						.newBuilder().setId(gift.getId());
				Resource[] resources = gift.getResources();
				if (resources != null && resources.length > 0) {
					for (Resource r : resources) {
						giftInfoItem.addRewards(buildRewardItem(r));
					}
				}
				giftInfoItem.setAlreadyReward(playerLoginGiftSet.contains(gift.getId()));
				themeRoleConfInfo.addLoginGiftInfoItems(giftInfoItem);
			}
		}

		return themeRoleConfInfo;
	}

	/**
	 * 获取排名数据
	 * 
	 * @param playerThemeRole
	 * @param activity
	 * @return
	 */
	private S2CThemeRoleMsg.ThemeBossRankSelf getRankSelf(PlayerThemeRole playerThemeRole,
			ThemeRoleActivity activity) {

		// Starts as type 1, rank 0, hurt 0, and that is returned unchanged without a cross server
		// or when the cross call fails.
		int rank = 0;
		int rankType = 1;
		int percent = 0;
		int activityId = playerThemeRole.getActivityId();
		int playerId = playerThemeRole.getPlayerId();
		long hurt = 0;

		S2CThemeRoleMsg.ThemeBossRankSelf.Builder builder = S2CThemeRoleMsg.ThemeBossRankSelf.newBuilder();
		builder.setHurt(hurt).setType(rankType).setRank(rank).setType(rankType).setPercent(percent);

		if (GameServerManager.isCrossRunning()) {
			try {
				// 请求到玩家名次
				CrossThemeRoleAction action = RemoteServerActionFactory.getDefault()
						.getCrossRemote(CrossThemeRoleAction.class);
				// Reply layout: [0] rank, [1] ranked player count, [2] best damage.
				Object[] result = action.getRank(activityId, playerId);
				int size = (int) result[1];
				rank = (int) result[0];
				hurt = (long) result[2];
				builder.setHurt(hurt).setRank(rank);

				// Rank 0 means not ranked, so it keeps the type 1 default.
				if (rank != 0) {
					transferRank(rank, activity.getThemeRoleWorldBoss().getRankShow(), size, builder);
				}
			} catch (Exception e) {
				e.printStackTrace();
				logger.error("[theme role] get rank exception", e);
			}
		}

		return builder.build();
	}

	/**
	 * 转换排名
	 * 
	 * @param sourceRank
	 * @param rankShow
	 * @param size
	 * @param builder
	 */
	private static void transferRank(int sourceRank, int rankShow, int size,
			S2CThemeRoleMsg.ThemeBossRankSelf.Builder builder) {
		// Ranks within rankShow are shown as is; later ones as the share of size past the shown
		// range, at least 1. Example: rankShow 100, rank 150, size 1000 gives 50 / 1000 * 100 = 5.
		if (sourceRank <= rankShow) {
			builder.setType(1);
			builder.setRank(sourceRank);
		} else {
			builder.setType(2);
			int percent = (int) ((sourceRank - rankShow) * 1.0f / size * 100);
			if (percent <= 0) {
				percent = 1;
			}
			builder.setPercent(percent);
		}
	}

	/**
	 * 转换排名
	 * 
	 * @param sourceRank
	 * @param rankShow
	 * @param size
	 * @param builder
	 */
	private static void transferRank(int sourceRank, int rankShow, int size,
			S2CFightMsg.ThemeRoleFightMsg.Builder builder) {
		// Same rule as above, but for the fight message, where the percent goes into the rank
		// field; the type tells the client how to read it.
		if (sourceRank <= rankShow) {
			builder.setType(1);
			builder.setRank(sourceRank);
		} else {
			builder.setType(2);
			int percent = (int) ((sourceRank - rankShow) * 1.0f / size * 100);
			if (percent <= 0) {
				percent = 1;
			}
			builder.setRank(percent);
		}
	}

	/**
	 * 构建限时活动任务数据
	 * 
	 * @param roleMission
	 * @param themeRoleMission
	 * @return
	 */
	private S2CThemeRoleMsg.ThemeMissionItem buildThemeMissionItem(PlayerThemeRoleMission roleMission,
			ThemeRoleMission themeRoleMission) {
		// Mixes the player's progress and status with the config's target, text, tag, sort and
		// rewards; the goto ids come from category 2 keyed by the mission type.
		S2CThemeRoleMsg.ThemeMissionItem.Builder bl = S2CThemeRoleMsg.ThemeMissionItem.newBuilder();
		bl.setId(roleMission.getId());
		bl.setMissionId(roleMission.getMissionId());
		bl.setProgress(roleMission.getProgress());
		bl.setStatus(roleMission.getStatus());
		bl.setMaxProgress(themeRoleMission.getProgress());
		bl.setDes(themeRoleMission.getDes());
		bl.setType(themeRoleMission.getTag());
		bl.setSort(themeRoleMission.getSort());
		bl.setValueType(themeRoleMission.getValueType());
		bl.setGotoIds(gotoPanelConfigProvider.getGotoIds((byte) 2,
				themeRoleMission.getType()));

		if (themeRoleMission.getResources() != null) {
			for (Resource resource : themeRoleMission.getResources()) {
				bl.addRewards(resource.buildResMsg());
			}
		}
		return bl.build();
	}

	/**
	 * 构建rewardItem数据
	 * 
	 * @param resource
	 * @return
	 */
	private S2CGeneralMsg.RewardItem buildRewardItem(Resource resource) {

		// Copies only the type, id and number of a resource.
		return S2CGeneralMsg.RewardItem.newBuilder().setType(resource.type).setItemId(resource.id)
				.setNumber(resource.number).build();
	}

	@Override
	public int getOpenId() {
		// Returns 0 as the open id; whether the function is open to a player is checked in trigger
		// through isFuncOpen.
		return 0;
	}

	@Override
	public int getSWeight() {
		return 4002101;
	}

	@Override
	public void openTrigger(IUser user) {
	}

	@Override
	public void loginMsg(IUser user) {
		// Sends the full activity info at login when an activity is running for the player.
		sendMsg(user);
	}
}
