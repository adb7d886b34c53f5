/*
 * Runs the player arena: it picks each player's opponents from the score ranking, runs challenges
 * and instant sweeps against players or robots, applies score changes, stores battle reports,
 * tracks arena achievements and hands out rank rewards. The single shared instance holds provider
 * references and the cached season end time, while per-player state lives in PlayerArena,
 * PlayerArenaMission, PlayerArenaRecord and PlayerRecord objects fetched from those providers. A
 * queued challenge flows challengeArena, then the battle queue, then battleEnd; sweep fights on
 * the server and settles inline. Both settlements update scores under a lock on PlayerArena.class,
 * push both sides into ranking list 203, store a report for each side, fire mission triggers and
 * reroll the opponent list. sendReward copies rankings into PlayerRecord and, once the season end
 * has passed, resets season data.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.battle.BattleCubeFormationHelper;
import com.weldavan.game.battle.BattleJobSubmit;
import com.weldavan.game.battle.IBattleCubeFormation;
import com.weldavan.game.battle.IRoundBattle;
import com.weldavan.game.battle.attribute.AttributesHelper;
import com.weldavan.game.battle.attribute.UnitInstanceAttributes;
import com.weldavan.game.battle.factory.NpcCubeFactory;
import com.weldavan.game.battle.server.DefaultServerBattle;
import com.weldavan.game.battle.spell.SpellSetting;
import com.weldavan.game.battle.unit.IBattleRecord;
import com.weldavan.game.db.data.arena.ArenaMissionConfig;
import com.weldavan.game.db.data.arena.ArenaMissionConfigProvider;
import com.weldavan.game.db.data.arena.ArenaRankRewardConfig;
import com.weldavan.game.db.data.arena.ArenaRankRewardConfigProvider;
import com.weldavan.game.db.data.arena.ArenaRobotConfig;
import com.weldavan.game.db.data.arena.ArenaRobotConfigProvider;
import com.weldavan.game.db.data.arena.ArenaScoreRuleConfig;
import com.weldavan.game.db.data.arena.ArenaScoreRuleConfigProvider;
import com.weldavan.game.db.data.role.RoleConfig;
import com.weldavan.game.db.data.role.RoleConfigProvider;
import com.weldavan.game.db.data.temp.RoleTemplate;
import com.weldavan.game.db.data.temp.RoleTemplateManager;
import com.weldavan.game.db.user.PlayerFormationProvider;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.db.user.arena.ArenaRobot;
import com.weldavan.game.db.user.arena.ArenaRobotDaoImpl;
import com.weldavan.game.db.user.arena.ArenaRobotProvider;
import com.weldavan.game.db.user.arena.PlayerArena;
import com.weldavan.game.db.user.arena.PlayerArenaMission;
import com.weldavan.game.db.user.arena.PlayerArenaMissionProvider;
import com.weldavan.game.db.user.arena.PlayerArenaProvider;
import com.weldavan.game.db.user.arena.PlayerArenaRecord;
import com.weldavan.game.db.user.arena.PlayerArenaRecordProvider;
import com.weldavan.game.db.user.battle.BattleRecord;
import com.weldavan.game.db.user.battle.BattleRecordProvider;
import com.weldavan.game.db.user.other.KeyValue;
import com.weldavan.game.db.user.other.KeyValueCache;
import com.weldavan.game.db.user.record.PlayerRecord;
import com.weldavan.game.db.user.record.PlayerRecordProvider;
import com.weldavan.game.db.user.record.PlayerRecovery;
import com.weldavan.game.db.user.record.PlayerReportProvider;
import com.weldavan.game.db.user.role.PlayerRoleUnitProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.general.constants.ArenaConstants;
import com.weldavan.game.general.constants.UserConstants;
import com.weldavan.game.obj.other.ArenaBattleNum;
import com.weldavan.game.obj.other.MissionParams;
import com.weldavan.game.obj.other.NoticeParam;
import com.weldavan.game.obj.other.RecoverNumResult;
import com.weldavan.game.obj.pool.ItemDropGroupPool;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CArenaMsg.ArenaInfo;
import com.weldavan.game.protobuf.s2c.S2CArenaMsg.ArenaMissionInfo;
import com.weldavan.game.protobuf.s2c.S2CArenaMsg.ArenaRankInfo;
import com.weldavan.game.protobuf.s2c.S2CArenaMsg.ArenaRecordInfo;
import com.weldavan.game.protobuf.s2c.S2CArenaMsg.ArenaReward;
import com.weldavan.game.protobuf.s2c.S2CArenaMsg.ArenaScoreMsg;
import com.weldavan.game.protobuf.s2c.S2CArenaMsg.FlushArenaResponse;
import com.weldavan.game.protobuf.s2c.S2CArenaMsg.GetArenaMissionResponse;
import com.weldavan.game.protobuf.s2c.S2CArenaMsg.GetArenaRankResponse;
import com.weldavan.game.protobuf.s2c.S2CArenaMsg.GetArenaRecordResponse;
import com.weldavan.game.protobuf.s2c.S2CArenaMsg.GetArenaResponse;
import com.weldavan.game.protobuf.s2c.S2CArenaMsg.GetArenaRewardResponse;
import com.weldavan.game.protobuf.s2c.S2CArenaMsg.ReceiveArenaMissionResponse;
import com.weldavan.game.protobuf.s2c.S2CArenaMsg.SweepArenaResponse;
import com.weldavan.game.protobuf.s2c.S2CFightMsg.FightResultMsg;
import com.weldavan.game.protobuf.s2c.S2CGeneralMsg.FormationRole;
import com.weldavan.game.protobuf.s2c.S2CGeneralMsg.GetOtherRoleResponse;
import com.weldavan.game.protobuf.s2c.S2CGeneralMsg.GetPlayerFormationMsg;
import com.weldavan.game.protobuf.s2c.S2CGeneralMsg.GetPlayerMsg;
import com.weldavan.game.protobuf.s2c.S2CGeneralMsg.OtherSkillInfo;
import com.weldavan.game.protobuf.s2c.S2CGeneralMsg.SimplePlayerInfo;
import com.weldavan.game.server.ServerInfo;
import com.weldavan.game.server.ServerInfoManager;
import com.weldavan.game.server.ServerSwitchManager;
import com.weldavan.game.user.attribute.AttributeCalculator;
import com.weldavan.game.user.log.ArenaLogger;
import com.weldavan.game.user.log.FirstRechargeDateLogger;
import com.weldavan.game.user.ranks.ArenaRank;
import com.weldavan.game.user.ranks.ArenaRankList;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.set.PlayerArenaMissionSet;
import com.weldavan.game.user.set.PlayerArenaRecordSet;
import com.weldavan.game.user.set.PlayerReportSet;
import com.weldavan.game.user.set.PlayerRoleUnitSet;
import com.weldavan.game.user.unit.PlayerFormationUnit;
import com.weldavan.game.user.unit.PlayerRoleUnit;
import com.weldavan.game.user.util.BattleCmdUtil;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.user.util.PlayerFuncOpenUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.game.util.TestUtil;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.RandomUtil;
import com.weldavan.util.ResetTimeUtil;
import com.weldavan.util.TimeUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 玩家竞技场业务类<br>
 */
public class PlayerArenaHelper extends LogicService {

	/**
	 * Shared instance handed out by getDefault. endTime is cached per instance, so the season end
	 * stays consistent only while callers go through this one.
	 */
	private static final PlayerArenaHelper DEFAULT = new PlayerArenaHelper();

	public static PlayerArenaHelper getDefault() {
		return DEFAULT;
	}

	/**
	 * Each provider and the user helper is taken once, in the constructor, from its own getDefault
	 * singleton.
	 */
	private PlayerArenaProvider playerArenaProvider;

	private ArenaRobotProvider arenaRobotProvider;

	private PlayerArenaMissionProvider playerArenaMissionProvider;

	private PlayerArenaRecordProvider playerArenaRecordProvider;

	private Logger logger = LoggerFactory.getLogger(getClass());

	/**
	 * Resolves a player id to an IUser. Every caller in this class checks the result for null, so
	 * an unknown or unloaded player is skipped or rejected rather than dereferenced.
	 */
	private final UserHelper userHelper;

	/**
	 * Cached season end. It stays null until the first getEndTime call and is replaced only by
	 * updateEndTime.
	 */
	private Date endTime;

	public PlayerArenaHelper() {
		this.playerArenaProvider = PlayerArenaProvider.getDefault();
		this.arenaRobotProvider = ArenaRobotProvider.getDefault();
		this.playerArenaMissionProvider = PlayerArenaMissionProvider.getDefault();
		this.playerArenaRecordProvider = PlayerArenaRecordProvider.getDefault();
		this.userHelper = UserHelper.getDefault();
	}

	/**
	 * Lazily loads the season end time from key 101, which stores epoch milliseconds as text. A
	 * blank value makes a new one be computed and stored; a time already past is kept so that
	 * sendReward can close the season. After that the cached value is returned without reading
	 * the key again; only updateEndTime changes it.
	 */
	public Date getEndTime() {
		if (endTime == null) {
			KeyValue keyValue = KeyValueCache.getDefault().findByKey(101);
			// Long.valueOf throws NumberFormatException if the trimmed text is not a plain number.
			// Whitespace around a valid number is tolerated because both the test and the parse
			// use trim().
			if (keyValue.getValue().trim().length() != 0) {
				endTime = new Date(Long.valueOf(keyValue.getValue().trim()));
			} else {
				updateEndTime();
			}
		}

		return endTime;
	}

	/**
	 * Computes the next season end from the current reset date, writes it as epoch milliseconds to
	 * key 101 and caches it. The lock on the class object serialises concurrent callers, so the
	 * stored key and the cached field are written together.
	 */
	private void updateEndTime() {
		synchronized (PlayerArenaHelper.class) {
			Date date = ResetTimeUtil.getResetDate();
			date = TimeUtil.getNextDate(date, 6, ArenaConstants.OPEN_CYCLE);
			KeyValue keyValue = KeyValueCache.getDefault().findByKey(101);
			keyValue.setValue(String.valueOf(date.getTime()));
			KeyValueCache.getDefault().update(keyValue);

			this.endTime = date;
		}
	}

	/**
	 * Ranking list 203 is read from RankHelper and cast to ArenaRankList. In this class an entry's
	 * key is a player or robot id, getValue is its arena score, getRanking its position, and
	 * getNumber the count that battleEnd and sweep raise when a real player loses as defender.
	 */
	public ArenaRankList getArenaRankList() {
		return (ArenaRankList) RankHelper.getDefault().getRankList(203);
	}

	/**
	 * 重置机器人
	 */
	private void resetRobots() {
		// 清理赛季机器人
		arenaRobotProvider.clearRobot();
		// 重新生成机器人积分战力
		ArenaRobotConfigProvider arenaRobotConfigProvider = ArenaRobotConfigProvider.getDefault();
		// Robots are read straight from the DAO rather than the provider. Each one's power and
		// score are rerolled from its config, and all of them are written back with one batch
		// update.
		List<ArenaRobot> robots = ArenaRobotDaoImpl.getDefault().queryAll();
		ArenaRobotConfig config;
		for (ArenaRobot robot : robots) {
			config = arenaRobotConfigProvider.get(robot.getTargetId());
			// A robot whose config id no longer resolves keeps its old power and score, but it is
			// still part of the batch written below.
			if (config == null) {
				continue;
			}
			robot.setPower(config.randomPower());
			robot.setScore(config.randomScore());
		}

		// 更新到数据库
		ArenaRobotDaoImpl.getDefault().batchUpdate(robots);
	}

	/**
	 * 获取竞技场信息
	 * 
	 * @param user
	 * @return
	 */
	public short getArena(IUser user) {
		// Arena entry points check server switch 1001 first and answer status 4105 while it is
		// closed, before touching any player data.
		if (!ServerSwitchManager.getDefault().isOpen(1001)) {
			return 4105;
		}

		PlayerArena playerArena = playerArenaProvider.get(user.getId());

		// A null list means no opponents have been rolled yet. It is rolled here so the loop below
		// has something to iterate. An existing list, even an empty one, is shown unchanged.
		if (playerArena.getBattleList() == null) {
			flushBattleList(playerArena);
		}
		ArenaRank arenaRank = getArenaRankList().getByKey(playerArena.getPlayerId());

		GetArenaResponse.Builder builder = GetArenaResponse.newBuilder();
		// Rank 0 tells the client that the player has no entry in the ranking list.
		builder.setMyRank(arenaRank == null ? 0 : arenaRank.getRanking());
		builder.setMyScore(playerArena.getScore());
		builder.setWinNum(playerArena.getWinNum());
		ArenaInfo arenaInfo;
		// Opponents that no longer resolve to a robot or a user are left out of the reply, but
		// they stay in the stored battle list.
		for (int playerId : playerArena.getBattleList()) {
			arenaInfo = buildArenaInfo(playerId);
			if (arenaInfo != null) {
				builder.addInfos(arenaInfo);
			}
		}
		builder.setEndTime(getEndTime().getTime());
		// Recovery counter type 4 is the same counter that challengeArena and sweep check with
		// checkNum and consume with useNum, so todayNum reflects the challenges already used.
		PlayerRecovery playerRecovery = PlayerRecoveryHelper.getDefault().getPlayerRecovery(user, 4);
		builder.setTodayNum(playerRecovery.getTodayNum());

		CmdUtils.sendCMD(user, new CommandMessage(4097, builder.build().toByteArray()));
		return 0;
	}

	/**
	 * Builds one opponent card. Robots and players are told apart by UserConstants.isArenaRobot on
	 * the id. It returns null when the robot or user cannot be found, and every caller skips null
	 * cards.
	 */
	private ArenaInfo buildArenaInfo(int playerId) {
		ArenaInfo.Builder bl = ArenaInfo.newBuilder();
		if (UserConstants.isArenaRobot(playerId)) {
			ArenaRobot robot = arenaRobotProvider.get(playerId);
			if (robot == null) {
				this.logger.error("not found robot : {}", playerId);
				return null;
			}
			bl.setLevel(robot.getLevel());
			bl.setPlayerId(robot.getRobotId());
			bl.setName(robot.getName());
			bl.setPower(robot.getPower());
			bl.setUseIcon(robot.getIcon());
			// Robot win streaks are not stored. A fresh random value bounded by
			// ROBOT_WIN_NUM_RANDOM + 1 is drawn on each call, so the shown streak can change
			// between refreshes.
			bl.setWinNum(RandomUtil.random(ArenaConstants.ROBOT_WIN_NUM_RANDOM + 1));
		} else {
			IUser target = userHelper.getUserByPlayerId(playerId);
			if (target == null) {
				return null;
			}
			bl.setLevel(target.getLevel());
			bl.setPlayerId(target.getId());
			bl.setName(target.getName());
			// 计算玩家防御阵法战力
			PlayerFormationUnit playerFormationUnit = getPlayerFormationUnitByEnemy(target);
			bl.setPower(playerFormationUnit.getPower());
			bl.setUseIcon(target.getUseIcon());
			PlayerArena playerArena = playerArenaProvider.get(playerId);
			bl.setWinNum(playerArena.getWinNum());
		}
		// The score is taken from the ranking entry, not from PlayerArena or the robot row. An id
		// missing from the ranking therefore shows 0 even if it has a stored score.
		ArenaRank arenaRank = getArenaRankList().getByKey(playerId);
		if (arenaRank != null) {
			bl.setScore(arenaRank.getValue());
		} else {
			bl.setScore(0);
		}
		return bl.build();
	}

	/**
	 * 获取防守阵法
	 * 
	 * @param user
	 * @return
	 */
	private PlayerFormationUnit getPlayerFormationUnitByEnemy(IUser user) {
		// Reads formation type 11, the one openTrigger copies from formation 0. When it is empty,
		// the four-argument overload is tried with the same type.
		PlayerFormationUnit playerFormationUnit = PlayerFormationHelper.getDefault().getPlayerFormationUnit(user,
				11, false);
		if (playerFormationUnit.isEmpty()) {
			playerFormationUnit = PlayerFormationHelper.getDefault().getPlayerFormationUnit(user,
					11, false, true);
		}

		// Power is the sum of getPower over the member instance ids found in the owner's
		// PlayerRoleUnitSet, and ids missing from the set add nothing. For example, members with
		// 1200 and 800 power plus one unknown id give 2000.
		long[] members = playerFormationUnit.getMemberArray();
		if (members != null) {
			// 计算阵法战力和新计算出来的战力
			long power = 0;
			PlayerRoleUnit playerRoleUnit = null;
			PlayerRoleUnitSet playerRoleUnitSet = PlayerRoleUnitProvider.getDefault().get(user.getId());
			for (long instanceId : members) {
				playerRoleUnit = playerRoleUnitSet.get(instanceId);
				if (playerRoleUnit != null) {
					power += playerRoleUnit.getPower();
				}
			}
			// 更新阵法战力
			if (playerFormationUnit.getPower() != power) {
				playerFormationUnit.getPlayerFormation().setPower(power);
				PlayerFormationProvider.getDefault().updateDB(playerFormationUnit.getPlayerFormation());
			}
			return playerFormationUnit;
		}
		return playerFormationUnit;
	}

	/**
	 * 刷新战斗列表
	 */
	private void flushBattleList(PlayerArena playerArena) {
		// Rebuilds the opponent list in two phases. Phase one fills MATCH_ADD_SCORE.length slots,
		// phase two fills up to num slots with MATCH_REDUCE_SCORE steps, and a forced fill plus an
		// optional robot swap follow. Each step widens a score window from the player's own score
		// and picks one candidate at random inside it. The result is only set on the passed
		// PlayerArena; battleEnd and sweep call this after their own updateDB.
		ArenaBattleNum data = null;
		List<ArenaRank> targets = null;
		List<Integer> list = new ArrayList<Integer>();

		// The ranking values are copied and sorted by ArenaRank's natural order. adds and reduces
		// keep that order, which the end-first scans over adds and the start-first scans over
		// reduces depend on.
		List<ArenaRank> ranks = new ArrayList<ArenaRank>(getArenaRankList().values());
		Collections.sort(ranks);
		// 1排除敌人次数达到上限的
		List<ArenaRank> adds = new ArrayList<ArenaRank>();
		List<ArenaRank> reduces = new ArrayList<ArenaRank>();
		for (ArenaRank rank : ranks) {
			if (rank.getId() == playerArena.getPlayerId()) {
				continue;
			}

			// A real player with a positive number is skipped when getBattleNum for their ranking
			// returns a cap whose num is at or below that number. Robots, and players whose number
			// is 0, are never excluded by this check. Only the player's own id is dropped
			// unconditionally.
			if (rank.getNumber() > 0 && !UserConstants.isArenaRobot(rank.getId())) {
				// 机器人不受影响
				data = ArenaConstants.getBattleNum(rank.getRanking());
				if (data != null && data.getNum() <= rank.getNumber()) {
					continue;
				}
			}

			// 随机匹配池
			if (rank.getValue() >= playerArena.getScore()) {
				// A score equal to the player's own goes into adds, and only strictly lower scores
				// go into reduces.
				adds.add(rank);
			} else {
				reduces.add(rank);
			}
		}

		// num is the target list length: one slot per upward step plus one per downward step.
		// addSize is also used to map slot positions onto MATCH_REDUCE_SCORE indexes in phase two.
		int addSize = ArenaConstants.MATCH_ADD_SCORE.length;
		int num = addSize + ArenaConstants.MATCH_REDUCE_SCORE.length;
		// With fewer candidates than slots, every candidate is returned in adds-then-reduces
		// order. Nothing is randomised and the robot swap below is skipped because of the early
		// return.
		if (adds.size() + reduces.size() < num) {
			// 不够随机的直接给出来
			for (ArenaRank rank : adds) {
				list.add(rank.getId());
			}
			for (ArenaRank rank : reduces) {
				list.add(rank.getId());
			}
			playerArena.setBattleList(list);
			this.logger.error("random size not enough : {}, {}", adds.size() + reduces.size(), num);
			return;
		}

		// endScore is not reset between upward steps, so each window starts where the previous one
		// ended. Any widening inside a step also carries over into the later steps.
		int endScore = playerArena.getScore();
		int size = 0;
		// There are more higher-scored candidates than upward slots, so each upward step draws one
		// of them at random from a window above the player's score.
		if (adds.size() > ArenaConstants.MATCH_ADD_SCORE.length) {
			// 从末尾开始循环匹配
			for (int i = 0; i < ArenaConstants.MATCH_ADD_SCORE.length; i++) {
				endScore += ArenaConstants.MATCH_ADD_SCORE[i];
				targets = new ArrayList<ArenaRank>();
				// Scans adds from its last element towards its first. Ids already chosen are not
				// added to targets, but they do not stop the scan.
				for (int j = adds.size() - 1; j >= 0; j--) {
					ArenaRank rank = adds.get(j);
					if (rank.getValue() <= endScore) {
						if (!list.contains(rank.getId())) {
							targets.add(rank);
						}
						continue;
					}
					// The first rank above the bound ends the step once something was collected.
					// Otherwise the bound grows by the same step and scanning moves on to the next
					// rank, without re-testing the one that triggered the widening. Example with a
					// step of 50 and own score 1000: the bound is 1050; ranks seen as 1010 and
					// 1040 are collected, 1080 stops the scan, and one of the two is picked.
					if (!targets.isEmpty()) {
						break;
					} else {
						// 排名积分小于随机范围
						endScore += ArenaConstants.MATCH_ADD_SCORE[i];
						continue;
					}
				}
				// 符合要求的随机一个
				if (!targets.isEmpty()) {
					// RandomUtil.random(targets.size()) indexes the collected window. The literal
					// 5 stops the step loop early, independently of num.
					list.add(targets.get(RandomUtil.random(targets.size())).getId());
					if (list.size() >= 5) {
						break;
					}
				}
			}

			// Any upward slot still empty is filled deterministically with the first unchosen
			// entry from the end of adds, one per missing slot.
			if (list.size() < ArenaConstants.MATCH_ADD_SCORE.length) {
				size = list.size();
				for (int i = size; i < ArenaConstants.MATCH_ADD_SCORE.length; i++) {
					for (int j = adds.size() - 1; j >= 0; j--) {
						ArenaRank rank = adds.get(j);
						if (!list.contains(rank.getId())) {
							list.add(rank.getId());
							break;
						}
					}
				}
			}
		} else {
			// 高于自己的直接给出来
			for (ArenaRank rank : adds) {
				list.add(rank.getId());
			}
			// Here there are not more higher-scored candidates than upward slots. All of them were
			// taken above, and each remaining upward slot, from adds.size() up to
			// MATCH_ADD_SCORE.length, is drawn from reduces with the bound moving down instead of
			// up.
			size = adds.size();
			// 从头开始循环
			for (int i = size; i < ArenaConstants.MATCH_ADD_SCORE.length; i++) {
				// The bound falls cumulatively from the player's score by MATCH_ADD_SCORE[i]. For
				// example, with steps {30, 60}, one add and score 1000, only slot 1 runs, and the
				// bound becomes 940.
				endScore -= ArenaConstants.MATCH_ADD_SCORE[i];
				targets = new ArrayList<ArenaRank>();
				for (int j = 0; j < reduces.size(); j++) {
					ArenaRank rank = reduces.get(j);
					// reduces is scanned from the start. Ranks at or above the bound are
					// collected, and the first rank below it either ends the step or, if nothing
					// was collected yet, lowers the bound again.
					if (rank.getValue() >= endScore) {
						if (!list.contains(rank.getId())) {
							targets.add(rank);
						}
						continue;
					}
					if (!targets.isEmpty()) {
						break;
					} else {
						// 排名积分小于随机范围
						endScore -= ArenaConstants.MATCH_ADD_SCORE[i];
						continue;
					}
				}
				// 符合要求的随机一个
				if (!targets.isEmpty()) {
					list.add(targets.get(RandomUtil.random(targets.size())).getId());
					if (list.size() >= 5) {
						break;
					}
				}
			}

			// Upward slots still open are filled with the first unchosen entries from the start of
			// reduces.
			if (list.size() < ArenaConstants.MATCH_ADD_SCORE.length) {
				size = list.size();
				for (int i = size; i < ArenaConstants.MATCH_ADD_SCORE.length; i++) {
					for (int j = 0; j < reduces.size(); j++) {
						ArenaRank rank = reduces.get(j);
						if (!list.contains(rank.getId())) {
							list.add(rank.getId());
							break;
						}
					}
				}
			}
		}

		// 2处理降排名随机
		endScore = playerArena.getScore();
		// Phase two restarts endScore from the player's score. With no more than num lower-scored
		// candidates, all of them are appended if not already chosen, and any slot still open is
		// drawn from adds with the bound stepping upward.
		if (reduces.size() <= num) {
			// 不够随机的直接给出来
			for (ArenaRank rank : reduces) {
				if (!list.contains(rank.getId())) {
					list.add(rank.getId());
				}
			}

			// 从末尾开始循环匹配
			size = list.size();
			for (int i = size; i < num; i++) {
				// i starts at the current list size, so i - addSize selects the MATCH_REDUCE_SCORE
				// step for the slot being filled. With two upward steps and three ids already
				// chosen, slot 3 uses MATCH_REDUCE_SCORE[1].
				endScore += ArenaConstants.MATCH_REDUCE_SCORE[i - addSize];
				targets = new ArrayList<ArenaRank>();
				for (int j = adds.size() - 1; j >= 0; j--) {
					ArenaRank rank = adds.get(j);
					if (rank.getValue() <= endScore) {
						if (!list.contains(rank.getId())) {
							targets.add(rank);
						}
						continue;
					}
					if (!targets.isEmpty()) {
						break;
					} else {
						// 排名积分小于随机范围
						endScore += ArenaConstants.MATCH_REDUCE_SCORE[i - addSize];
						continue;
					}
				}
				// 符合要求的随机一个
				if (!targets.isEmpty()) {
					list.add(targets.get(RandomUtil.random(targets.size())).getId());
				}
			}

			// Slots still open are filled with the first unchosen entries from the end of adds,
			// one per missing slot up to num.
			if (list.size() < num) {
				size = list.size();
				for (int i = size; i < num; i++) {
					for (int j = adds.size() - 1; j >= 0; j--) {
						ArenaRank rank = adds.get(j);
						if (!list.contains(rank.getId())) {
							list.add(rank.getId());
							break;
						}
					}
				}
			}
		} else {
			// 从头开始循环
			for (int i = 0; i < ArenaConstants.MATCH_REDUCE_SCORE.length; i++) {
				// There are more lower-scored candidates than num. Each downward step lowers the
				// bound cumulatively and picks at random among the reduces, scanned from the
				// start, whose score is at or above it.
				endScore -= ArenaConstants.MATCH_REDUCE_SCORE[i];
				targets = new ArrayList<ArenaRank>();
				for (int j = 0; j < reduces.size(); j++) {
					ArenaRank rank = reduces.get(j);
					if (rank.getValue() >= endScore) {
						if (!list.contains(rank.getId())) {
							targets.add(rank);
						}
						continue;
					}
					if (!targets.isEmpty()) {
						break;
					} else {
						// 排名积分小于随机范围
						endScore -= ArenaConstants.MATCH_REDUCE_SCORE[i];
						continue;
					}
				}
				// 符合要求的随机一个
				if (!targets.isEmpty()) {
					list.add(targets.get(RandomUtil.random(targets.size())).getId());
					if (list.size() >= 5) {
						break;
					}
				}
			}

			// Any slot still open up to num is filled with the first unchosen entries from the
			// start of reduces.
			if (list.size() < num) {
				size = list.size();
				for (int i = size; i < num; i++) {
					for (int j = 0; j < reduces.size(); j++) {
						ArenaRank rank = reduces.get(j);
						if (!list.contains(rank.getId())) {
							list.add(rank.getId());
							break;
						}
					}
				}
			}
		}

		// Last resort, logged as an error. Lower-scored candidates are preferred first, then
		// higher-scored ones, each added until num is reached.
		if (list.size() < num) {
			this.logger.error("flush size error : {}, {}, {}, {}", list.size(), num, adds.size(), reduces.size());
			// 优先强制加上比自己低的玩家
			for (ArenaRank rank : reduces) {
				if (rank.getId() == playerArena.getPlayerId()) {
					continue;
				}
				if (!list.contains(rank.getId())) {
					list.add(rank.getId());
					if (list.size() >= num) {
						break;
					}
				}
			}
			if (list.size() < num) {
				// 高于自己
				for (ArenaRank rank : adds) {
					if (rank.getId() == playerArena.getPlayerId()) {
						continue;
					}
					if (!list.contains(rank.getId())) {
						list.add(rank.getId());
						if (list.size() >= num) {
							break;
						}
					}
				}
			}
		}

		// Once at least five ids are chosen, arenaRobotProvider.random is asked for a robot given
		// the player's score and the current list. When it returns one, that robot replaces the
		// last chosen entry, keeping the list length unchanged.
		if (list.size() >= 5) {
			ArenaRobot robot = arenaRobotProvider.random(playerArena.getScore(), list);
			if (robot != null) {
				list.remove(list.size() - 1);
				list.add(robot.getRobotId());
			}
		}
		playerArena.setBattleList(list);
	}

	/**
	 * 刷新竞技场
	 * 
	 * @param user
	 * @return
	 */
	public short flushArena(IUser user) {
		if (!ServerSwitchManager.getDefault().isOpen(1001)) {
			return 4105;
		}

		PlayerArena playerArena = playerArenaProvider.get(user.getId());
		// Rerolls when there is no list yet, when no cooldown was ever set, or when it has
		// expired. nextTime is pushed one second ahead, so repeated requests inside that second
		// get the current list back unchanged.
		if ((playerArena.getBattleList() == null) || (playerArena.getNextTime() == 0)
				|| playerArena.getNextTime() <= System.currentTimeMillis()) {
			playerArena.setNextTime(System.currentTimeMillis() + 1000);
			flushBattleList(playerArena);
		}

		// 构建返回数据
		FlushArenaResponse.Builder builder = FlushArenaResponse.newBuilder();
		ArenaInfo arenaInfo = null;
		for (int playerId : playerArena.getBattleList()) {
			arenaInfo = buildArenaInfo(playerId);
			if (arenaInfo != null) {
				builder.addInfos(arenaInfo);
			}
		}
		CmdUtils.sendCMD(user, new CommandMessage(4098, builder.build().toByteArray()));
		return 0;
	}

	/**
	 * 竞技场战斗
	 * 
	 * @param user
	 * @param playerId
	 * @param recordId
	 *            战报id(大于0为复仇)
	 * @return
	 */
	public short challengeArena(final IUser user, final int playerId, final int recordId) {
		if (!ServerSwitchManager.getDefault().isOpen(1001)) {
			return 4105;
		}

		// 判断竞技场是否开放
		short code = PlayerFuncOpenUtil.isOpen(user, 122);
		if (code != 0) {
			return code;
		}

		// recordId 0 or below is an ordinary challenge, and the target must appear in the stored
		// battle list whenever one exists. A positive recordId is a revenge against the opponent
		// of that report.
		if (recordId <= 0) {
			PlayerArena playerArena = playerArenaProvider.get(user.getId());

			if (playerArena.getBattleList() != null) {
				if (!playerArena.getBattleList().contains(playerId)) {
					return 4097;
				}
			}
		} else {
			// 复仇
			PlayerArenaRecordSet playerArenaRecordSet = playerArenaRecordProvider.get(user.getId());
			PlayerArenaRecord playerArenaRecord = playerArenaRecordSet.get(recordId);
			if (playerArenaRecord == null) {
				return 4103;
			}
			// Status 1 marks a report the user can avenge. battleEnd stores 1 in the attacker's
			// own report after a loss, and the flipped copy gives the defender 1 after the
			// attacker wins. A successful revenge sets it to 2, so the same report cannot be used
			// twice.
			if (playerArenaRecord.getStatus() != 1) {
				return 4104;
			}
			// The opponent is whichever side of the report is not this user. The requested
			// playerId must match it, so a report cannot be used to attack someone else.
			int opponentId = playerArenaRecord.getAttackId() == user.getId() ? playerArenaRecord.getTargetId()
					: playerArenaRecord.getAttackId();
			if (opponentId != playerId) {
				return 4103;
			}
		}

		// 检查竞技场挑战次数
		code = PlayerRecoveryHelper.getDefault().checkNum(user, 4, 1, 1201);
		if (code != 0) {
			return code;
		}

		// The attacker's default formation must contain at least one member, otherwise status 514
		// is returned.
		PlayerFormationUnit formation = PlayerFormationHelper.getDefault().getDefaultFormationUnit(user, true);
		if (formation.count() < 1) {
			return 514;
		}

		// 目标阵法
		IBattleCubeFormation targetFormation = null;
		int robotTargetId = 0;

		if (!UserConstants.isArenaRobot(playerId)) {
			// 根据id获取对战目标
			IUser target = UserHelper.getDefault().getUserByPlayerId(playerId);
			if (target == null) {
				return 271;
			}
			// 目标阵法信息
			PlayerFormationUnit targetformation = PlayerFormationHelper.getDefault()
					.getPlayerFormationUnit(target, 11, true);
			// If the target's formation 11 is empty, formation 0 is tried through the
			// four-argument overload. Status 515 is returned when both are empty.
			if (targetformation.count() < 1) {
				targetformation = PlayerFormationHelper.getDefault().getPlayerFormationUnit(target,
						0, true, true);
				if (targetformation.count() < 1) {
					return 515;
				}
			}
			// 构造战斗对象, 目标立方阵
			targetFormation = BattleCubeFormationHelper.getDefault().create(target, targetformation);
		} else {
			// 机器人
			ArenaRobot robot = arenaRobotProvider.get(playerId);
			if (robot == null) {
				return 271;
			}

			ArenaRobotConfig config = ArenaRobotConfigProvider.getDefault().get(robot.getTargetId());
			if (config == null) {
				return 3;
			}

			// 构造机器人立方阵
			targetFormation = NpcCubeFactory.getDefault().createByArenaRobot(config, robot.getName(), robot.getIcon(),
					robot.getFormationList(), robot.getQualityList(), robot.getLevel(), robot.getSpellLevel(),
					robot.getPower() / 5);
			if (targetFormation == null) {
				return -127;
			}
			// Kept so getSuppressPower can look the robot config up again when the queued battle
			// runs. Player targets leave it at 0.
			robotTargetId = robot.getTargetId();
		}
		// 消耗竞技场挑战次数
		final RecoverNumResult result = PlayerRecoveryHelper.getDefault().useNum(user, 4, 1,
				1201, 4098);
		// 攻方立方阵
		IBattleCubeFormation battleFormation = BattleCubeFormationHelper.getDefault().create(user, formation);

		// 放入战斗队列
		BattleCmdUtil.createDefaultBattle(user, (byte) 5, battleFormation, targetFormation,
				new BattleJobSubmit(playerId, recordId, robotTargetId, result.getNumber()) {
					// The BattleJobSubmit constructor arguments become getParams(): [0] target id,
					// [1] report id (positive for revenge), [2] robot config id or 0, [3] the
					// count from useNum. battleEnd and the overrides below read them by these
					// positions, so the order must not change.
					@Override
					public void resultExec(IRoundBattle roundBattle, FightResultMsg.Builder resultBuilder) {
						PlayerArenaHelper.this.battleEnd(roundBattle, resultBuilder, getParams());
					}

					@Override
					public void calculateRewards(IUser user, IRoundBattle roundBattle,
							FightResultMsg.Builder resultBuilder, int operaType) {
						ItemDropGroupPool configure;
						// A win draws from WIN_GROUP_POOL and a loss from LOSE_GROUP_POOL. When
						// the pool is null or the drop is empty, no reward is given.
						if (roundBattle.isWin()) {
							configure = ArenaConstants.WIN_GROUP_POOL;
						} else {
							configure = ArenaConstants.LOSE_GROUP_POOL;
						}

						if (configure != null) {
							List<DropItem> dropList = configure.drop();
							if (dropList != null && !dropList.isEmpty()) {
								// orginList is a copy of the base drop taken before any merge, so
								// the carnival and god-ware bonuses are both computed from the
								// base drop rather than from a list that already holds the other
								// bonus.
								List<DropItem> orginList = new ArrayList<DropItem>(dropList);
								// 国庆狂欢掉落
								List<DropItem> addItems = WeekendCarnivalHelper.getDefault().getAddItems(orginList,
										901,
										(Integer) getParams()[3]);
								if (addItems != null && !addItems.isEmpty()) {
									dropList = ItemUtil.merge(addItems, dropList);
								}
								// 神器苏醒掉落
								addItems = PlayerGodWareHelper.getDefault().getAddItems(user, orginList, 201);
								if (addItems != null && !addItems.isEmpty()) {
									dropList = ItemUtil.merge(dropList, addItems);
								}

								// 福利兑换掉落
								List<DropItem> activityList = PlayerExchangeDropActivityHelper.getDefault()
										.getActivityDrop(user, 5);
								if (activityList != null && !activityList.isEmpty()) {
									dropList = ItemUtil.merge(dropList, activityList);
								}
								DropUtil.execBattleReward(user, dropList, operaType, resultBuilder);
							}
						}
					}

					@Override
					public long getSuppressPower(IRoundBattle roundBattle) {
						// Returns the robot config's minimum power when params[2] resolves to a
						// config, and the superclass value otherwise, including for player targets
						// whose id there is 0.
						Object[] params = getParams();
						if (params != null && params.length >= 3) {
							ArenaRobotConfig config = ArenaRobotConfigProvider.getDefault().get((Integer) params[2]);
							if (config != null) {
								return config.getMinPower();
							}
						}
						return super.getSuppressPower(roundBattle);
					}
				});

		// This fires when the battle is queued, before its result is known, so it counts attempts
		// rather than wins.
		RoadHelper.getDefault().triggerMission(user, new MissionParams(106, 1), true);
		return 0;
	}

	public void battleEnd(IRoundBattle battle, FightResultMsg.Builder builder, Object[] params) {
		// Settles a queued challenge. A score rule is chosen from the result and the score gap,
		// both sides' scores move, the ranking is updated, and reports are stored for both sides.
		// Then opponents are rerolled, arena info is pushed, and logs, missions and broadcasts
		// follow. sweep repeats the same settlement inline for server-side fights.
		IUser user = battle.getHolder();

		// 根据id获取对战目标
		PlayerArena playerArena = playerArenaProvider.get(user.getId());
		int playerScore = playerArena.getScore();
		int targetScore = 0;
		int targetBattleNum = 0;
		int targetId = (Integer) params[0];
		Object target = null;
		long targetPower = 0;
		int tpid = 0;
		String targetName = null;

		if (!UserConstants.isArenaRobot(targetId)) {
			// The target is a PlayerArena for players and an ArenaRobot for robots, held as
			// Object. Later code casts it back using the same isArenaRobot test on the same id.
			target = playerArenaProvider.get(targetId);
			targetScore = ((PlayerArena) target).getScore();
			IUser targetUser = userHelper.getUserByPlayerId(targetId);
			if (targetUser != null) {
				targetPower = targetUser.getPower();
				targetName = targetUser.getName();
				tpid = targetUser.getId();
			}
		} else {
			target = arenaRobotProvider.get(targetId);
			ArenaRobot robot = (ArenaRobot) target;
			targetScore = robot.getScore();
			targetName = robot.getName();
			tpid = robot.getRobotId();
		}

		int inteval = 0;
		// The rule type is derived from the result. Type 1 means the higher-scored side won, type
		// 2 means the lower-scored side won, and type 3 means equal scores with a gap of 0. For
		// example, a 1200 player beating a 1350 target gives type 2 with a gap of 150, and losing
		// to that target gives type 1 with a gap of 150.
		byte type = 3;
		if (playerScore != targetScore) {
			if (battle.isWin()) {
				if (playerScore > targetScore) {
					type = 1;
				} else {
					type = 2;
				}

				// 设置为已复仇
				if ((Integer) params[1] > 0) {
					PlayerArenaRecordSet playerArenaRecordSet = playerArenaRecordProvider.get(user.getId());
					PlayerArenaRecord playerArenaRecord = playerArenaRecordSet.get((Integer) params[1]);
					if (playerArenaRecord != null) {
						playerArenaRecord.setStatus((byte) 2);
						playerArenaRecordProvider.updateDB(playerArenaRecord);
					}
				}
			} else {
				if (playerScore < targetScore) {
					type = 1;
				} else {
					type = 2;
				}

			}
			inteval = Math.abs(playerScore - targetScore);
		}
		// 根据类型和差距获取到积分计算规则配置
		ArenaScoreRuleConfig config = ArenaScoreRuleConfigProvider.getDefault().getConfig(type, inteval);
		// With no rule for this type and gap, the method returns before any score, report, ranking
		// or mission change. The challenge attempt was already consumed in challengeArena.
		if (config == null) {
			// 没有找到配置
			this.logger.error("not found config : {}, {}", type, inteval);
			return;
		}

		int winNum = 0;
		int targetWinNum = 0;
		// Read before the score changes, so triggerMission can compare the pre-battle maximum
		// against the new score.
		int maxScore = playerArena.getMaxScore();
		PlayerArenaRecord playerArenaRecord = new PlayerArenaRecord();
		playerArenaRecord.setPlayerId(user.getId());
		playerArenaRecord.setAttackId(user.getId());
		playerArenaRecord.setTargetId(targetId);
		// The lock on PlayerArena.class covers both sides' score and streak updates, so two
		// settlements touching the same defender cannot interleave their read-modify-write steps.
		synchronized (PlayerArena.class) {
			if (battle.isWin()) {
				// 当前积分
				playerArena.setWinNum(playerArena.getWinNum() + 1);
				winNum = playerArena.getWinNum();
				int winScore = ArenaConstants.getWinScore(playerArena.getWinNum());
				playerArenaRecord.setWinNum(winNum);
				playerArenaRecord.setWinScore(winScore);
				// 积分记录
				playerArenaRecord.setPlayerScore(config.getWinScore());
				builder.setWinNum(winNum);
				builder.setWinScore(winScore);
				// 记录积分变化
				playerArena.setScore(playerArena.getScore() + config.getWinScore() + winScore);
				// 被挑战方
				if (!UserConstants.isArenaRobot(targetId)) {
					PlayerArena targetArena = (PlayerArena) target;
					// A real defender loses the rule's lose score, has its streak reset to 0 and
					// gets number raised by one. number is the count flushBattleList compares
					// against the getBattleNum cap. The defender's previous streak is kept for the
					// broadcast.
					targetArena.setScore(targetArena.getScore() - config.getLoseScore());
					targetWinNum = targetArena.getWinNum();
					targetArena.setWinNum(0);
					targetArena.setNumber(targetArena.getNumber() + 1);
					playerArenaProvider.updateDB(targetArena);
					targetScore = targetArena.getScore();
					targetBattleNum = targetArena.getNumber();
				} else {
					// A robot loses the same lose score, and its row is written immediately
					// because no other save covers it.
					ArenaRobot arenaRobot = (ArenaRobot) target;
					arenaRobot.setScore(arenaRobot.getScore() - config.getLoseScore());
					arenaRobotProvider.updateDB(arenaRobot);
					targetScore = arenaRobot.getScore();
				}
				// 积分记录
				playerArenaRecord.setTargetScore(-config.getLoseScore());
				playerArenaRecord.setStatus((byte) 0);
			} else {
				int num = 0;
				if (playerArena.getWinNum() > 0) {
					// The client receives the ended streak as a negative number; for example,
					// losing after four straight wins sends -4, and a player with no streak gets
					// 0. winNum keeps the positive value for the broadcast.
					num = -playerArena.getWinNum();
				}
				builder.setWinNum(num);
				builder.setWinScore(0);
				playerArenaRecord.setWinNum(num);
				// 积分记录
				playerArenaRecord.setPlayerScore(-config.getLoseScore());
				// 记录积分变化
				playerArena.setScore(playerArena.getScore() - config.getLoseScore());
				winNum = playerArena.getWinNum();
				playerArena.setWinNum(0);
				// 目标积分
				if (!UserConstants.isArenaRobot(targetId)) {
					PlayerArena targetArena = (PlayerArena) target;
					targetScore = targetArena.getScore();
					targetBattleNum = targetArena.getNumber();
				} else {
					ArenaRobot arenaRobot = (ArenaRobot) target;
					arenaRobot.setScore(arenaRobot.getScore() + config.getWinScore());
					arenaRobotProvider.updateDB(arenaRobot);
					targetScore = arenaRobot.getScore();
				}
				playerArenaRecord.setStatus((byte) 1);
			}
			playerScore = playerArena.getScore();
		}
		// 更新数据
		playerArenaProvider.updateDB(playerArena);
		ArenaRankList arenaRankList = getArenaRankList();
		arenaRankList.update(playerArena.getPlayerId(), new Date(), playerScore, playerArena.getNumber());
		arenaRankList.update(targetId, new Date(), targetScore, targetBattleNum);

		// 玩家排名
		ArenaRank rank = arenaRankList.getByKey(playerArena.getPlayerId());
		if (rank != null) {
			builder.setRank(rank.getRanking());
		} else {
			builder.setRank(0);
		}
		builder.setScore(playerScore);

		playerArenaRecord.setWin(battle.isWin() ? (byte) 1 : (byte) 0);
		playerArenaRecord.setBattleTime(new Date());
		// 战报保存
		IBattleRecord record = battle.getBattleRecord();
		if (record != null) {
			// 记录战报编号
			playerArenaRecord.setRecordId(((BattleRecord) record).getId());
		}
		playerArenaRecordProvider.addRecord(user, playerArenaRecord);
		// A second copy of the report is stored for the defender when the id resolves to a user.
		// Its status is flipped, so an attacker's win gives the defender status 1 and makes the
		// fight avengeable from the defender's side.
		if (targetId > 0) {
			IUser tuser = UserHelper.getDefault().getUserByPlayerId(targetId);
			if (tuser != null) {
				playerArenaRecord = playerArenaRecord.copy();
				playerArenaRecord.setPlayerId(targetId);
				playerArenaRecord.setStatus(playerArenaRecord.getStatus() == 0 ? (byte) 1 : (byte) 0);
				playerArenaRecordProvider.addRecord(tuser, playerArenaRecord);
			}
		}
		// 刷新匹配列表
		flushBattleList(playerArena);
		// 刷新玩家竞技场信息
		getArena(user);

		// 记录竞技场日志
		long power = user.getPower();
		long power1 = 0;
		long power2 = 0;
		// Side 0's formation power is logged alongside the user's own power, and side 1's
		// alongside the target's power.
		IBattleCubeFormation[] cubes = battle.getWarSides();
		if (cubes != null) {
			if (cubes.length > 0) {
				power1 = cubes[0].getFormationPower();
			}
			if (cubes.length > 1) {
				power2 = cubes[1].getFormationPower();
			}
		}
		ArenaLogger.challenge(user, power, power1, targetId, targetPower, power2, battle.isWin(), false);

		// 触发任务
		triggerMission(user, builder, false, battle.isWin(), playerScore, maxScore);

		// 战斗日志
		FirstRechargeDateLogger.battle(user, (PlayerInfo) user.getPlayerInfo(), 5, 1);

		// 系统通告
		if (battle.isWin()) {
			// Broadcast 502 receives a streak holder and the streak count; broadcast 503 receives
			// the winner, the player whose streak ended, and that ended streak. On a win, the
			// user's new streak and the defender's broken streak are announced. targetWinNum is
			// set only on a win.
			if (winNum > 0) {
				NoticeHelper.getDefault().triggerBroadcast(user, 502, winNum, new Object[] { new NoticeParam(1, user.getId(), user.getName()), winNum });
			}
			if (targetWinNum > 0 && targetName != null) {
				NoticeHelper.getDefault().triggerBroadcast(user, 503, targetWinNum,
						new Object[] { new NoticeParam(1, user.getId(), user.getName()), new NoticeParam(1, tpid, targetName), targetWinNum });
			}
		} else {
			// On a loss, winNum holds the user's streak that just ended, so 503 names the target
			// as the one who ended it.
			if (winNum > 0 && targetName != null) {
				NoticeHelper.getDefault().triggerBroadcast(user, 503, winNum, new Object[] { new NoticeParam(1, tpid, targetName),
						new NoticeParam(1, user.getId(), user.getName()), winNum });
			}
			if (targetWinNum > 0 && targetName != null) {
				NoticeHelper.getDefault().triggerBroadcast(user, 502, targetWinNum,
						new Object[] { new NoticeParam(1, tpid, targetName), targetWinNum });
			}
		}

	}

	/**
	 * 触发任务
	 * 
	 * @param user
	 * @param builder 扫荡时传null为通知消息，否则为战斗结果消息
	 * @param sweep
	 * @param win
	 * @param playerScore
	 * @param maxScore
	 */
	private void triggerMission(IUser user, FightResultMsg.Builder builder, boolean sweep, boolean win,
			int playerScore, int maxScore) {
		// Called by battleEnd with the result builder and sweep set to false, and by sweep with a
		// null builder and sweep set to true. It counts the attempt toward 1501 and a win toward
		// 1502, records the score for 1503, updates PlayerRecord totals, fires event hooks, and
		// sends every changed achievement in one message.
		PlayerRecord playerRecord = PlayerRecordProvider.getDefault().get(user.getId());
		MissionParams heroParams;

		List<PlayerArenaMission> list = new ArrayList<PlayerArenaMission>();

		// 挑战竞技场次数
		updateArenaMission(user, 1501, 1, builder, list);
		// heroParams collects the same targets so PlayerMissionHelper receives them in a single
		// updateProgress call further down.
		heroParams = new MissionParams(1501, 1);

		if (win) {
			// 获得竞技场胜利次数
			updateArenaMission(user, 1502, 1, builder, list);
			heroParams.addParam(1502, 1);
			// 触发 天命招财
			PlayerGodBabyHelper.getDefault().trigger(user, 802, 1, 0);

			// 幻归竞技场
			PlayerHuiGuiSXGLHelper.getDefault().trigger(user, 802, 1, 0);

			MissionParams xianceParams = new MissionParams(60, 1);
			// Sweeps add target 61 next to 60 on a win, and a lost sweep still reports 61 on its
			// own.
			if (sweep) {
				xianceParams.addParam(61, 1);
			}
			PlayerFuncXianceHelper.getDefault().triggerByParams(user, xianceParams);
			// 触发限时礼包
			if (maxScore < playerScore) {
				PlayerTimeLimitGiftHelper.getDefault().trigger(user, 28, playerScore);
			}
			// 笔录项目
			PlayerPracticeMissionHelper.getDefault().trigger(user, 1101, 1, 0);
			// 宝箱子活动
			PlayerBoxActivityHepler.getDefault().trigger(user, 1051, 1, 0, 0);
			// 主题曲任务（魂力新风）
			PlayerThemeRoleHelper.getDefault().trigger(user, 3302, 1, 0, 0);

			// 新服日常活动触发
			PlayerFirstActivityHelper.getDefault().trigger(user, 1061, 1, 0, 0);
			// 竞技场挑战胜利次数
			playerRecord.setArenaWinNum(playerRecord.getArenaWinNum() + 1);
		} else {
			if (sweep) {
				PlayerFuncXianceHelper.getDefault().triggerByParams(user, new MissionParams(61, 1));
			}
		}
		// arenaNum counts every challenge and sweep, and the record is written once after both
		// counters change. getArenaNum and getArenaWinNum read these totals.
		playerRecord.setArenaNum(playerRecord.getArenaNum() + 1);
		PlayerRecordProvider.getDefault().updateDB(playerRecord);

		// 笔录项目
		PlayerPracticeMissionHelper.getDefault().trigger(user, 1102, 1, 0);
		// 获得竞技场积分
		heroParams.addParam(1503, playerScore);
		PlayerMissionHelper.getDefault().updateProgress(user, heroParams);
		// Target 1503 receives the absolute score, not a delta; updateArenaMission keeps the
		// highest score seen.
		updateArenaMission(user, 1503, playerScore, builder, list);

		// 触发 天命招财
		PlayerGodBabyHelper.getDefault().trigger(user, 801, 1, 0);

		// 幻归竞技场
		PlayerHuiGuiSXGLHelper.getDefault().trigger(user, 801, 1, 0);

		if (!list.isEmpty()) {
			this.sendArenaMissionMsg(user, list);
		}
	}

	/**
	 * 获取竞技场成就信息
	 * 
	 * @param user
	 * @return
	 */
	public short getArenaMission(IUser user) {
		GetArenaMissionResponse.Builder builder = GetArenaMissionResponse.newBuilder();
		PlayerArenaMissionSet playerArenaMissionSet = playerArenaMissionProvider.get(user.getId());
		Collection<PlayerArenaMission> list = playerArenaMissionSet.values();
		ArenaMissionInfo.Builder bl;
		for (PlayerArenaMission playerArenaMission : list) {
			// Achievements with no progress yet are left out of the reply.
			if (playerArenaMission.getProgress() <= 0) {
				continue;
			}

			bl = ArenaMissionInfo.newBuilder();
			bl.setId(playerArenaMission.getMissionId());
			bl.setProgress(playerArenaMission.getProgress());
			bl.setStatus(playerArenaMission.getStatus());
			builder.addInfos(bl);
		}
		CmdUtils.sendCMD(user, new CommandMessage(4100, builder.build().toByteArray()));
		return 0;
	}

	public void sendAreanMissions(IUser user, List<PlayerArenaMission> list) {
		// Unlike getArenaMission and sendArenaMissionMsg, this sends every given entry, including
		// ones with zero progress, and sends nothing for a null or empty list.
		if (list == null || list.isEmpty()) {
			return;
		}
		GetArenaMissionResponse.Builder builder = GetArenaMissionResponse.newBuilder();
		for (PlayerArenaMission playerArenaMission : list) {
			ArenaMissionInfo.Builder bl = ArenaMissionInfo.newBuilder();
			bl.setId(playerArenaMission.getMissionId());
			bl.setProgress(playerArenaMission.getProgress());
			bl.setStatus(playerArenaMission.getStatus());
			builder.addInfos(bl);
		}
		CmdUtils.sendCMD(user, new CommandMessage(4100, builder.build().toByteArray()));
	}

	/**
	 * 发送竞技场成就信息
	 * 
	 * @param user
	 * @param list
	 */
	public void sendArenaMissionMsg(IUser user, List<PlayerArenaMission> list) {
		GetArenaMissionResponse.Builder builder = GetArenaMissionResponse.newBuilder();
		ArenaMissionInfo.Builder bl;
		for (PlayerArenaMission playerArenaMission : list) {
			// Entries without progress are filtered out, but the message is still sent even when
			// every entry is filtered. triggerMission calls this only with a non-empty list.
			if (playerArenaMission.getProgress() <= 0) {
				continue;
			}

			bl = ArenaMissionInfo.newBuilder();
			bl.setId(playerArenaMission.getMissionId());
			bl.setProgress(playerArenaMission.getProgress());
			bl.setStatus(playerArenaMission.getStatus());
			builder.addInfos(bl);
		}
		CmdUtils.sendCMD(user, new CommandMessage(4100, builder.build().toByteArray()));
	}

	/**
	 * 更新成就信息
	 * 
	 * @param user
	 * @param targetType
	 * @param value
	 * @param builder
	 * @param updates
	 */
	public void updateArenaMission(IUser user, int targetType, int value, FightResultMsg.Builder builder, List<PlayerArenaMission> updates) {
		PlayerArenaMissionSet playerArenaMissionSet = playerArenaMissionProvider.get(user.getId());
		Collection<PlayerArenaMission> list = playerArenaMissionSet.values();
		ArenaMissionConfig config;
		for (PlayerArenaMission playerArenaMission : list) {
			// Only achievements still at status 0 whose config target type equals targetType are
			// touched. Status 1 means reached and 2 means claimed.
			if (playerArenaMission.getStatus() != 0) {
				continue;
			}
			config = ArenaMissionConfigProvider.getDefault().get(playerArenaMission.getMissionId());
			if (config == null || config.getTargetType() != targetType) {
				continue;
			}
			if (targetType == 1501 || targetType == 1502) {
				playerArenaMission.setProgress(playerArenaMission.getProgress() + value);
			} else if (targetType == 1503) {
				// Score achievements keep the best score. Progress 900 with a new score of 1000
				// becomes 1000, while a new score of 800 skips the mission without saving it.
				if (playerArenaMission.getProgress() < value) {
					playerArenaMission.setProgress(value);
				} else {
					continue;
				}
			}
			// Reaching the configured target moves the mission to status 1 and, when a result
			// builder is present, lists it as newly reached.
			if (playerArenaMission.getProgress() >= config.getTargetNum() && playerArenaMission.getStatus() == 0) {
				playerArenaMission.setStatus((byte) 1);
				// 达成成就
				if (builder != null) {
					builder.addTarget(playerArenaMission.getMissionId());
				}
			}
			// Every mission changed here is saved and appended to updates, whether or not it
			// reached its target, so the caller can report progress too.
			playerArenaMissionProvider.updateDB(playerArenaMission);
			updates.add(playerArenaMission);
		}
	}

	/**
	 * 领取竞技场积分奖励
	 * 
	 * @param user
	 * @param missionId
	 * @return
	 */
	public short receiveMissionReward(IUser user, int missionId) {
		if (!ServerSwitchManager.getDefault().isOpen(1001)) {
			return 4105;
		}

		PlayerArenaMissionSet playerArenaMissionSet = playerArenaMissionProvider.get(user.getId());

		PlayerArenaMission playerArenaMission = playerArenaMissionSet.get(missionId);
		if (playerArenaMission == null) {
			return 4099;
		}
		// Status 2 means already claimed, and status 13 is returned for it.
		if (playerArenaMission.getStatus() == 2) {
			return 13;
		}
		ArenaMissionConfig config = ArenaMissionConfigProvider.getDefault().get(missionId);
		if (config == null || config.getResources() == null) {
			return 3;
		}

		// For score achievements (type 1503), one request claims every status-1 score achievement
		// whose target is at or below the requested mission's progress. The requested mission need
		// not be at status 1 itself. For example, progress 1500 with reached targets 1000 and 1200
		// claims both in one grant.
		if (config.getTargetType() == 1503) {

			List<DropItem> items = new ArrayList<DropItem>();
			ArenaMissionConfig tconfig = null;
			ArenaMissionConfig oconfig = null;
			// 一次领取所有已达成的积分成就
			for (PlayerArenaMission data : playerArenaMissionSet.values()) {
				if (data.getStatus() == 1) {
					oconfig = ArenaMissionConfigProvider.getDefault().get(data.getMissionId());
					if (oconfig == null || oconfig.getTargetType() != 1503
							|| oconfig.getTargetNum() > playerArenaMission.getProgress()) {
						continue;
					}
					data.setStatus((byte) 2);
					playerArenaMissionProvider.updateDB(data);
					// 记录成就日志
					ArenaLogger.mission(user, missionId);
					// 发送成就信息
					receiveArenaMissionMsg(user, data);
					// The rewards of all claimed missions are merged into one list and given in a
					// single call.
					ItemUtil.mergeResToItem(items, oconfig.getResources());
					// tconfig ends as the claimed mission with the highest target. Only its
					// resources are listed in the 4107 message, although all claimed rewards were
					// granted.
					if (tconfig == null || tconfig.getTargetNum() < oconfig.getTargetNum()) {
						tconfig = oconfig;
					}
				}
			}
			if (!items.isEmpty()) {
				// 给予资源奖励
				DropUtil.give(user, items, 4100, (byte) 0);
			}
			if (tconfig != null) {
				// 更新
				ArenaScoreMsg.Builder bl = ArenaScoreMsg.newBuilder();
				bl.setMissionId(playerArenaMission.getMissionId());
				if (tconfig.getResources() != null) {
					for (Resource resource : tconfig.getResources())
						bl.addItems(resource.buildResMsg());
				}

				CmdUtils.sendCMD(user, (short) 4107, bl.build().toByteArray());
			}
			return 0;
		} else {
			// Other achievements need their own progress at or above the target, and a set
			// beforeId requires that earlier mission to be at status 2.
			if (config.getTargetNum() > playerArenaMission.getProgress()) {
				return 4101;
			}
			if (config.getBeforeId() > 0) {
				PlayerArenaMission before = playerArenaMissionSet.get(config.getBeforeId());
				if (before == null) {
					return 4099;
				} else if (before.getStatus() != 2) {
					return 4100;
				}
			}
			// 更新状态
			playerArenaMission.setStatus((byte) 2);
			playerArenaMissionProvider.updateDB(playerArenaMission);
			// 记录成就日志
			ArenaLogger.mission(user, missionId);
			// 发送成就信息
			receiveArenaMissionMsg(user, playerArenaMission);
			// 给予资源奖励
			DropUtil.give(user, config.getResources(), 4100, (byte) 2);
			return 0;
		}
	}

	/**
	 * 发送成就完成状态
	 * 
	 * @param user
	 * @param playerArenaMission
	 */
	private void receiveArenaMissionMsg(IUser user, PlayerArenaMission playerArenaMission) {
		// 成就完成状态
		ReceiveArenaMissionResponse.Builder builder = ReceiveArenaMissionResponse.newBuilder();
		builder.setMissionId(playerArenaMission.getMissionId());
		builder.setStatus(playerArenaMission.getStatus());
		CmdUtils.sendCMD(user, new CommandMessage(4101, builder.build().toByteArray()));
	}

	/**
	 * 排名奖励信息
	 * 
	 * @param user
	 */
	public short getArenaReward(IUser user) {
		PlayerRecord playerRecord = PlayerRecordProvider.getDefault().get(user.getId());
		GetArenaRewardResponse.Builder builder = GetArenaRewardResponse.newBuilder();
		// Entry type 1 carries the rank and claim status written by sendReward on every run, and
		// type 2 the season rank and status written only when a season ends. sendReward sets
		// status 1 and receiveReward sets 2.
		ArenaReward.Builder bl = ArenaReward.newBuilder();
		bl.setType(1);
		bl.setRank(playerRecord.getArenaRank());
		bl.setStatus(playerRecord.getArenaReward());
		builder.addRewards(bl);

		bl = ArenaReward.newBuilder();
		bl.setType(2);
		bl.setRank(playerRecord.getArenaSeasonRank());
		bl.setStatus(playerRecord.getArenaSeasonReward());
		builder.addRewards(bl);

		CmdUtils.sendCMD(user, new CommandMessage(4102, builder.build().toByteArray()));
		return 0;
	}

	/**
	 * 领取奖励
	 * 
	 * @param user
	 * @param type
	 */
	public short receiveReward(IUser user, byte type) {
		PlayerRecord playerRecord = PlayerRecordProvider.getDefault().get(user.getId());
		int rank = 0;
		byte status = 0;
		ArenaRankRewardConfig config = null;
		// Type 2 claims the season reward. Any other value is treated as type 1.
		if (type == 2) {
			rank = playerRecord.getArenaSeasonRank();
			status = playerRecord.getArenaSeasonReward();
			config = ArenaRankRewardConfigProvider.getDefault().getArenaRankRewardConfig((byte) 2, rank);
		} else {
			rank = playerRecord.getArenaRank();
			status = playerRecord.getArenaReward();
			config = ArenaRankRewardConfigProvider.getDefault().getArenaRankRewardConfig((byte) 1, rank);
		}
		if (rank <= 0) {
			return 4102;
		}
		if (status == 2) {
			return 13;
		}
		if (config == null || config.getResources() == null) {
			return 3;
		}

		// 发放奖励
		if (type == 2) {
			playerRecord.setArenaSeasonReward((byte) 2);
		} else {
			playerRecord.setArenaReward((byte) 2);
		}
		PlayerRecordProvider.getDefault().updateDB(playerRecord);

		// 给予资源奖励
		DropUtil.give(user, config.getResources(), 4101, (byte) 1);
		// 发送改变状态
		getArenaReward(user);
		return 0;
	}

	/**
	 * 获取竞技场积分排名
	 * 
	 * @param user
	 * @param beginIndex
	 * @param length
	 * @return
	 */
	public short getArenaRank(IUser user, int beginIndex, int length) {
		ArenaRankList arenaRankList = getArenaRankList();

		// 我的竞技场积分排名
		ArenaRank myRank = null;

		GetArenaRankResponse.Builder builder = GetArenaRankResponse.newBuilder();
		// Only the requested page of the ranking is built. The requester's own entry is picked up
		// from the page if it is there, otherwise it is looked up by key.
		Collection<ArenaRank> ranks = arenaRankList.getValues(beginIndex, length);
		if (!ranks.isEmpty()) {
			ArenaRankInfo bl;
			for (ArenaRank rank : ranks) {
				if (rank.getId() == user.getId()) {
					myRank = rank;
				}
				bl = buildArenaRankInfo(rank);
				if (bl != null) {
					builder.addInfos(bl);
				}
			}
		}
		if (myRank == null) {
			myRank = arenaRankList.getByKey(user.getId());
		}
		// A player missing from the ranking gets rank 0 and the score stored in PlayerArena.
		if (myRank == null) {
			PlayerArena playerArena = playerArenaProvider.get(user.getId());
			builder.setMyRank(0);
			builder.setMyScore(playerArena.getScore());
		} else {
			builder.setMyRank(myRank.getRanking());
			builder.setMyScore(myRank.getValue());
		}
		CmdUtils.sendCMD(user, new CommandMessage(4104, builder.build().toByteArray()));
		return 0;
	}

	/**
	 * Builds one ranking row like buildArenaInfo but without level or streak. It returns null for
	 * an unresolvable robot or user, and the caller skips it.
	 */
	private ArenaRankInfo buildArenaRankInfo(ArenaRank rank) {
		ArenaRankInfo.Builder bl = ArenaRankInfo.newBuilder();
		if (UserConstants.isArenaRobot(rank.getId())) {
			ArenaRobot robot = arenaRobotProvider.get(rank.getId());
			if (robot == null) {
				logger.error("not found robot : {}", rank.getId());
				return null;
			}
			bl.setPlayerId(robot.getRobotId());
			bl.setName(robot.getName());
			bl.setPower(robot.getPower());
			bl.setUseIcon(robot.getIcon());
		} else {
			IUser target = userHelper.getUserByPlayerId(rank.getId());
			if (target == null) {
				return null;
			}
			bl.setPlayerId(target.getId());
			bl.setName(target.getName());
			// 计算玩家防御阵法战力
			PlayerFormationUnit playerFormationUnit = getPlayerFormationUnitByEnemy(target);
			bl.setPower(playerFormationUnit.getPower());
			bl.setUseIcon(target.getUseIcon());
		}
		bl.setScore(rank.getValue());
		bl.setRank(rank.getRanking());
		return bl.build();
	}

	/**
	 * 获取战报
	 * 
	 * @param user
	 * @return
	 */
	public short getArenaRecord(IUser user) {
		if (!ServerSwitchManager.getDefault().isOpen(1001)) {
			return 4105;
		}

		PlayerArenaRecordSet playerArenaRecordSet = playerArenaRecordProvider.get(user.getId());
		List<PlayerArenaRecord> list = playerArenaRecordSet.getList();

		GetArenaRecordResponse.Builder builder = GetArenaRecordResponse.newBuilder();
		ArenaRecordInfo.Builder bl;
		for (PlayerArenaRecord playerArenaRecord : list) {
			bl = ArenaRecordInfo.newBuilder();
			bl.setId(playerArenaRecord.getId());
			// Reports in a player's set are either their own attacks or flipped defender copies.
			// For a defender copy, the opponent is the attacker, the score is the defender's
			// change, the win flag is inverted, and no streak is shown.
			if (playerArenaRecord.getAttackId() == user.getId()) {
				bl.setPlayerId(playerArenaRecord.getTargetId());
				bl.setScore(playerArenaRecord.getPlayerScore());
				bl.setWin(playerArenaRecord.getWin() == 1);
				bl.setWinNum(playerArenaRecord.getWinNum());
				bl.setWinScore(playerArenaRecord.getWinScore());
			} else {
				bl.setPlayerId(playerArenaRecord.getAttackId());
				bl.setScore(playerArenaRecord.getTargetScore());
				bl.setWin(playerArenaRecord.getWin() == 0);
				bl.setWinNum(0);
				bl.setWinScore(0);
			}
			bl.setStatus(playerArenaRecord.getStatus());

			if (UserConstants.isArenaRobot(bl.getPlayerId())) {
				ArenaRobot robot = arenaRobotProvider.get(bl.getPlayerId());
				if (robot == null) {
					logger.error("not found robot : {}", bl.getPlayerId());
					// Reports whose opponent cannot be resolved are skipped, but they stay stored.
					continue;
				}
				bl.setName(robot.getName());
				bl.setUseIcon(robot.getIcon());
				bl.setUseFrame(UserConstants.DEFAULT_FRAME);
			} else {
				IUser target = userHelper.getUserByPlayerId(bl.getPlayerId());
				if (target == null) {
					continue;
				}
				bl.setName(target.getName());
				bl.setUseIcon(target.getUseIcon());
				bl.setUseFrame(target.getUseFrame());
			}
			bl.setBattleTime(playerArenaRecord.getBattleTime().getTime());
			builder.addInfos(bl);
		}
		CmdUtils.sendCMD(user, new CommandMessage(4105, builder.build().toByteArray()));
		return 0;
	}

	/**
	 * 玩家基础信息查看
	 * 
	 * @param user
	 * @param robotId
	 * @return
	 */
	public short getPlayerInfo(IUser user, int robotId) {
		// Handles robot ids only and answers 271 when the robot does not exist.
		ArenaRobot arenaRobot = arenaRobotProvider.get(robotId);
		if (arenaRobot == null) {
			this.logger.error("not found robot : {}", robotId);
			return 271;
		}

		List<FormationRole> roles = new ArrayList<FormationRole>();
		FormationRole.Builder bl;
		RoleConfig config;
		int[] roleIds = arenaRobot.getFormationList();
		byte[] qualitys = arenaRobot.getQualityList();
		for (int pos = 0; pos < roleIds.length; pos++) {
			int roleId = roleIds[pos];
			if (roleId > 0) {
				config = RoleConfigProvider.getDefault().get(roleId);
				if (config != null) {
					bl = FormationRole.newBuilder();
					bl.setRoleId(roleId);
					bl.setLevel(arenaRobot.getLevel());
					// A stored quality above 0 at this slot overrides the role config's default
					// quality.
					if (qualitys != null && qualitys.length > pos && qualitys[pos] > 0) {
						bl.setQuality(qualitys[pos]);
					} else {
						bl.setQuality(config.getQuality());
					}
					bl.setPos(pos);
					// The instance id packs the robot id above the low 20 bits and the slot below
					// it; robot 3 at slot 2 gives 3145730. getRoleInfo reads the slot back with
					// the 0xfffff mask.
					bl.setInstanceId((long) robotId << 20 | pos);
					roles.add(bl.build());
				}
			}
		}

		GetPlayerMsg.Builder builder = GetPlayerMsg.newBuilder();
		SimplePlayerInfo.Builder sb = SimplePlayerInfo.newBuilder();
		sb.setPlayerId(robotId);
		sb.setName(arenaRobot.getName());
		sb.setLevel(arenaRobot.getLevel());
		sb.setVipLevel(0);
		sb.setUseIcon(arenaRobot.getIcon());
		sb.setUseFrame(UserConstants.DEFAULT_FRAME);
		sb.setPower(arenaRobot.getPower());
		sb.setSex(0); // 机器人性别
		sb.setStageId(0);
		// 爵位信息
		sb.addAllDesigInfos(PlayerDesignationHelper.getDefault().getDesignationInfosByRobot(robotId));
		PlayerReportSet playerReportSet = PlayerReportProvider.getDefault().get(user.getId());
		sb.setReport(playerReportSet.containsKey(robotId));
		ServerInfo info = ServerInfoManager.getDefault().getServerInfo();
		if (info != null) {
			sb.setServerName(info.getShowName());
			sb.setTargetSid(info.getServerId());
		} else {
			// Without server info, the viewer's own id divided by 131072 stands in as both name
			// and id; for example, 262150 gives 2.
			sb.setServerName(String.valueOf(user.getId() / 131072));
			sb.setTargetSid(user.getId() / 131072);
		}
		builder.setInfo(sb);
		builder.addAllRoles(roles);
		// The same robot roles are sent for both role lists.
		builder.addAllOtherRoles(roles);
		CmdUtils.sendCMD(user, new CommandMessage(32519, builder.build().toByteArray()));
		return 0;
	}

	/**
	 * 玩家阵法信息查看
	 * 
	 * @param user
	 * @param robotId
	 * @return
	 */
	public short getPlayerFormationInfo(IUser user, int robotId) {
		ArenaRobot arenaRobot = arenaRobotProvider.get(robotId);
		if (arenaRobot == null) {
			this.logger.error("not found robot : {}", robotId);
			return 271;
		}

		List<FormationRole> roles = new ArrayList<FormationRole>();
		FormationRole.Builder bl;
		RoleConfig config;
		int[] roleIds = arenaRobot.getFormationList();
		byte[] qualitys = arenaRobot.getQualityList();
		for (int pos = 0; pos < roleIds.length; pos++) {
			int roleId = roleIds[pos];
			if (roleId > 0) {
				config = RoleConfigProvider.getDefault().get(roleId);
				if (config != null) {
					bl = FormationRole.newBuilder();
					bl.setRoleId(roleId);
					bl.setLevel(arenaRobot.getLevel());
					if (qualitys != null && qualitys.length > pos && qualitys[pos] > 0) {
						bl.setQuality(qualitys[pos]);
					} else {
						bl.setQuality(config.getQuality());
					}
					bl.setPos(pos);
					bl.setInstanceId((long) robotId << 20 | pos);
					roles.add(bl.build());
				}
			}
		}

		GetPlayerFormationMsg.Builder builder = GetPlayerFormationMsg.newBuilder();
		builder.setPower(arenaRobot.getPower());
		builder.addAllRoles(roles);
		CmdUtils.sendCMD(user, new CommandMessage(32520, builder.build().toByteArray()));
		return 0;
	}

	/**
	 * 获取机器人武将信息
	 * 
	 * @param user
	 * @param robotId
	 * @param posId
	 * @return
	 */
	public short getRoleInfo(IUser user, int robotId, long posId) {
		ArenaRobot arenaRobot = arenaRobotProvider.get(robotId);
		if (arenaRobot == null) {
			this.logger.error("not found robot : {}", robotId);
			return 271;
		}

		ArenaRobotConfig aconfig = ArenaRobotConfigProvider.getDefault().get(arenaRobot.getTargetId());
		if (aconfig == null) {
			return 3;
		}

		// The low 20 bits of posId give the slot, cast to a byte; 3145730 gives 2. A slot outside
		// the formation, an empty slot or a missing template leaves roleId unset and yields 513.
		byte index = (byte) (posId & 0xfffffL);
		GetOtherRoleResponse.Builder builder = GetOtherRoleResponse.newBuilder();
		RoleTemplate roleTemplate = null;
		int[] roleIds = arenaRobot.getFormationList();
		byte[] qualitys = arenaRobot.getQualityList();
		for (int pos = 0; pos < roleIds.length; pos++) {
			if (index != pos) {
				continue;
			}
			int roleId = roleIds[pos];
			if (roleId > 0) {
				roleTemplate = RoleTemplateManager.getDefault().get(roleId);
				if (roleTemplate != null) {
					builder.setRoleId(roleTemplate.getId());
					builder.setLevel(arenaRobot.getLevel());
					if (qualitys != null && qualitys.length > pos && qualitys[pos] > 0) {
						builder.setQuality(qualitys[pos]);
					} else {
						builder.setQuality(roleTemplate.getConfig().getQuality());
					}
					builder.setStarlevel(0);

					// Both the active spell and every passive spell are reported at the robot's
					// single spell level.
					SpellSetting spellSetting = roleTemplate.spellSet;
					if (spellSetting.getActiveSpellId() > 0) {
						OtherSkillInfo.Builder bl = OtherSkillInfo.newBuilder();
						bl.setSkillId(spellSetting.getActiveSpellId());
						bl.setLevel(arenaRobot.getSpellLevel());
						builder.addSkillInfos(bl);
					}

					if (spellSetting.hasPassive()) {
						for (int spellId : spellSetting.getPassiveSpellArray()) {
							OtherSkillInfo.Builder bl = OtherSkillInfo.newBuilder();
							bl.setSkillId(spellId);
							bl.setLevel(arenaRobot.getSpellLevel());
							builder.addSkillInfos(bl);
						}
					}
				}
			}
			break;
		}

		if (builder.getRoleId() <= 0) {
			return 513;
		}
		builder.setPlayerName(arenaRobot.getName());
		builder.setPlayerLevel(arenaRobot.getLevel());
		builder.setUseIcon(arenaRobot.getIcon());
		builder.setUseFrame(UserConstants.DEFAULT_FRAME);

		builder.setEffectActive("");
		builder.setEffectPassive("");
		// 玩家阵法的被动技能
		builder.setPlayerEffectActive("");
		builder.setPlayerEffectPassive("");

		// 计算属性
		UnitInstanceAttributes attributes = new UnitInstanceAttributes();
		// Attributes come from the robot config's array alone, not from the chosen role. The
		// computed power is clamped to Integer.MAX_VALUE before it is sent.
		AttributesHelper.add(attributes.values, aconfig.getArray());
		// 计算战力
		long power = AttributeCalculator.getDefault().calculatorPower(attributes);
		builder.setPower(power > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) power);
		for (int j = 0; j < attributes.values.length; j++) {
			// Each attribute is paired with a 0 player attribute, keeping both lists the same
			// length.
			builder.addAttr(attributes.values[j]);
			builder.addPlayerAttr(0);
		}
		CmdUtils.sendCMD(user, new CommandMessage(32524, builder.build().toByteArray()));
		return 0;
	}

	/**
	 * 发送奖励
	 */
	public void sendReward() {
		if (!ServerSwitchManager.getDefault().isOpen(1001)) {
			return;
		}
		Date endTime = getEndTime();
		// Season end is judged once, against the cached end time, and that decision drives both
		// the reward loop and the reset below.
		boolean end = endTime.getTime() <= System.currentTimeMillis();

		// Every real player in the ranking gets their current rank and claimable status 1. In a
		// season-ending run they also get the season fields, and the frames come from the type 2
		// reward table instead of type 1. An exception stops the remaining players, but it is only
		// logged, and the season reset still runs.
		try {
			List<ArenaRank> list = new ArrayList<ArenaRank>(getArenaRankList().values());
			PlayerRecordProvider playerRecordProvider = PlayerRecordProvider.getDefault();
			PlayerRecord playerRecord;
			for (ArenaRank rank : list) {
				if (UserConstants.isArenaRobot(rank.getId())) {
					continue;
				}
				playerRecord = playerRecordProvider.get(rank.getId());
				playerRecord.setArenaRank(rank.getRanking());
				playerRecord.setArenaReward((byte) 1);

				ArenaRankRewardConfig config = null;
				if (end) {
					playerRecord.setArenaSeasonRank(rank.getRanking());
					playerRecord.setArenaSeasonReward((byte) 1);
					config = ArenaRankRewardConfigProvider.getDefault().getArenaRankRewardConfig((byte) 2, rank.getRanking());
				} else {
					config = ArenaRankRewardConfigProvider.getDefault().getArenaRankRewardConfig((byte) 1, rank.getRanking());
				}
				playerRecordProvider.updateDB(playerRecord);
				if (config != null) {
					IUser user = userHelper.getUserByPlayerId(rank.getId());
					if (user != null) {
						// 竞技场排名奖励头像框
						PlayerFrameHelper.getDefault().addFrames(user, config.getFrameConfigs());
					}
				}
			}
		} catch (Exception e) {
			this.logger.error("", e);
		}

		// Reset order: the payout time goes to key 102, then the next end time is stored, then
		// player arena data, achievements, robots and the ranking are reset. Because the new end
		// is set first, the next call sees end as false.
		if (end) {
			// 记录赛季奖励发放时间
			KeyValue keyValue = KeyValueCache.getDefault().findByKey(102);
			keyValue.setValue(String.valueOf(System.currentTimeMillis()));
			KeyValueCache.getDefault().update(keyValue);
			// 更新结束时间
			updateEndTime();
			// 赛季重置玩家数据
			playerArenaProvider.resetSerson();
			// 重置成就
			playerArenaMissionProvider.resetSeason();
			// 重置机器人数据
			resetRobots();
			// 重置赛季排名
			getArenaRankList().resetSeason();
		}
	}

	/**
	 * 扫荡
	 * 
	 * @param user
	 * @param playerId
	 * @return
	 */
	public short sweep(IUser user, int playerId) {
		if (!ServerSwitchManager.getDefault().isOpen(1001)) {
			return 4105;
		}

		// 根据id获取对战目标
		PlayerArena playerArena = playerArenaProvider.get(user.getId());
		// Sweeps have no revenge path. The target must be in a stored battle list, and without a
		// list the sweep is refused.
		if (playerArena.getBattleList() == null || !playerArena.getBattleList().contains(playerId)) {
			return 4097;
		}
		// 攻方阵法信息
		PlayerFormationUnit formation = PlayerFormationHelper.getDefault().getDefaultFormationUnit(user, true);
		if (formation.count() < 1) {
			return 514;
		}

		// 检查竞技场挑战次数
		short code = PlayerRecoveryHelper.getDefault().checkNum(user, 4, 1, 1201);
		if (code != 0) {
			return code;
		}

		// 目标阵法
		IBattleCubeFormation targetFormation = null;

		long targetPower = 0;
		int targetBattleNum = 0;
		int tpid = 0;
		String targetName = null;

		if (!UserConstants.isArenaRobot(playerId)) {
			// 根据id获取对战目标
			IUser target = UserHelper.getDefault().getUserByPlayerId(playerId);
			if (target == null) {
				return 271;
			}
			// 目标阵法信息
			PlayerFormationUnit targetformation = PlayerFormationHelper.getDefault()
					.getPlayerFormationUnit(target, 11, true);
			if (targetformation.count() < 1) {
				targetformation = PlayerFormationHelper.getDefault().getPlayerFormationUnit(target,
						0, true, true);
				if (targetformation.count() < 1) {
					return 515;
				}
			}
			// 构造战斗对象, 目标立方阵
			targetFormation = BattleCubeFormationHelper.getDefault().create(target, targetformation);
			targetPower = target.getPower();
			tpid = target.getId();
			targetName = target.getName();
		} else {
			// 机器人
			ArenaRobot robot = arenaRobotProvider.get(playerId);
			if (robot == null) {
				return 271;
			}
			ArenaRobotConfig config = ArenaRobotConfigProvider.getDefault().get(robot.getTargetId());
			if (config == null) {
				return 3;
			}

			// 构造机器人立方阵
			targetFormation = NpcCubeFactory.getDefault().createByArenaRobot(config, robot.getName(), robot.getIcon(),
					robot.getFormationList(), robot.getQualityList(), robot.getLevel(), robot.getSpellLevel(),
					robot.getPower() / 5);
			if (targetFormation == null) {
				return -127;
			}

			tpid = robot.getRobotId();
			targetName = robot.getName();
		}

		// 攻方立方阵
		IBattleCubeFormation battleFormation = BattleCubeFormationHelper.getDefault().create(user, formation);
		// 测试通天
		TestUtil.testUp(user, battleFormation);

		// The fight runs on the server and its result is read right after start(); nothing is
		// queued.
		DefaultServerBattle serverBattle = new DefaultServerBattle(user, (byte) 5, battleFormation,
				targetFormation, null);
		serverBattle.start();

		int playerScore = playerArena.getScore();
		int targetScore = 0;
		Object target = null;

		SweepArenaResponse.Builder builder = SweepArenaResponse.newBuilder();
		builder.setPlayerId(playerId);
		if (!UserConstants.isArenaRobot(playerId)) {
			target = playerArenaProvider.get(playerId);
			targetScore = ((PlayerArena) target).getScore();
			// 被挑战方
			IUser targetUser = userHelper.getUserByPlayerId(playerId);
			if (targetUser != null) {
				builder.setName(targetUser.getName());
				builder.setUseIcon(targetUser.getUseIcon());
				builder.setUseFrame(targetUser.getUseFrame());
				// 计算玩家防御阵法战力
				PlayerFormationUnit playerFormationUnit = getPlayerFormationUnitByEnemy(targetUser);
				builder.setPower(playerFormationUnit.getPower());
				builder.setLevel(targetUser.getLevel());
			} else {
				// When the target has no loaded user, the reply shows placeholders: the id as the
				// name and 1 for icon, power and level.
				builder.setName(String.valueOf(playerId));
				builder.setUseIcon(1);
				builder.setUseFrame(UserConstants.DEFAULT_FRAME);
				builder.setPower(1);
				builder.setLevel(1);
			}
		} else {
			target = arenaRobotProvider.get(playerId);
			ArenaRobot robot = (ArenaRobot) target;
			targetScore = robot.getScore();
			builder.setName(robot.getName());
			builder.setUseIcon(robot.getIcon());
			builder.setUseFrame(UserConstants.DEFAULT_FRAME);
			builder.setPower(robot.getPower());
			builder.setLevel(robot.getLevel());
		}

		int inteval = 0;
		byte type = 3;
		if (playerScore != targetScore) {
			if (serverBattle.isWin()) {
				if (playerScore > targetScore) {
					type = 1;
				} else {
					type = 2;
				}
			} else {
				if (playerScore < targetScore) {
					type = 1;
				} else {
					type = 2;
				}
			}

			inteval = Math.abs(playerScore - targetScore);
		}
		// 根据类型和差距获取到积分计算规则配置
		ArenaScoreRuleConfig config = ArenaScoreRuleConfigProvider.getDefault().getConfig(type, inteval);
		if (config == null) {
			// 没有找到配置
			this.logger.error("not found config : {}, {}", type, inteval);
			// A missing score rule aborts before useNum, so here no attempt is consumed and no
			// reward is given.
			return -127;
		}

		// 消耗竞技场挑战次数
		RecoverNumResult result = PlayerRecoveryHelper.getDefault().useNum(user, 4, 1,
				1201, 4099);

		// 发放奖励
		ItemDropGroupPool configure;
		if (serverBattle.isWin()) {
			configure = ArenaConstants.WIN_GROUP_POOL;
		} else {
			configure = ArenaConstants.LOSE_GROUP_POOL;
		}
		if (configure != null) {
			List<DropItem> items = configure.drop();
			// Unlike calculateRewards, an empty drop still goes through the bonus merges, so
			// activity items can be granted alone. The items given are echoed into the reply.
			if (items != null) {
				List<DropItem> orginList = new ArrayList<DropItem>(items);
				// 国庆狂欢掉落
				List<DropItem> addItems = WeekendCarnivalHelper.getDefault().getAddItems(items, 901, result.getNumber());
				if (addItems != null && !addItems.isEmpty()) {
					items = ItemUtil.merge(addItems, items);
				}
				// 神器苏醒掉落
				addItems = PlayerGodWareHelper.getDefault().getAddItems(user, orginList, 201);
				if (addItems != null && !addItems.isEmpty()) {
					items = ItemUtil.merge(items, addItems);
				}
				// 福利兑换掉落
				List<DropItem> activityList = PlayerExchangeDropActivityHelper.getDefault().getActivityDrop(user, 5);
				if (activityList != null && !activityList.isEmpty()) {
					items = ItemUtil.merge(items, activityList);
				}

				DropUtil.give(user, items, 4099, (byte) 0);
				for (DropItem item : items) {
					builder.addItems(item.buildMsg());
				}
			}
		}

		int winNum = 0;
		int targetWinNum = 0;
		int maxScore = playerArena.getMaxScore();
		PlayerArenaRecord playerArenaRecord = new PlayerArenaRecord();
		playerArenaRecord.setPlayerId(user.getId());
		playerArenaRecord.setAttackId(user.getId());
		playerArenaRecord.setTargetId(playerId);
		// Same settlement as battleEnd under the same lock, except that no revenge report is
		// updated and no streak fields are written to a builder here.
		synchronized (PlayerArena.class) {
			if (serverBattle.isWin()) {
				// 当前积分
				playerArena.setWinNum(playerArena.getWinNum() + 1);
				winNum = playerArena.getWinNum();
				int winScore = ArenaConstants.getWinScore(playerArena.getWinNum());
				playerArenaRecord.setWinNum(winNum);
				playerArenaRecord.setWinScore(winScore);
				// 积分记录
				playerArenaRecord.setPlayerScore(config.getWinScore());
				// 记录积分变化
				playerArena.setScore(playerArena.getScore() + config.getWinScore() + winScore);
				// 被挑战方
				if (!UserConstants.isArenaRobot(playerId)) {
					PlayerArena targetArena = (PlayerArena) target;
					targetArena.setScore(targetArena.getScore() - config.getLoseScore());
					targetWinNum = targetArena.getWinNum();
					targetArena.setWinNum(0);
					targetArena.setNumber(targetArena.getNumber() + 1);
					playerArenaProvider.updateDB(targetArena);
					targetScore = targetArena.getScore();
					targetBattleNum = targetArena.getNumber();
				} else {
					ArenaRobot arenaRobot = (ArenaRobot) target;
					arenaRobot.setScore(arenaRobot.getScore() - config.getLoseScore());
					arenaRobotProvider.updateDB(arenaRobot);
					targetScore = arenaRobot.getScore();
				}
				// 积分记录
				playerArenaRecord.setTargetScore(-config.getLoseScore());
				playerArenaRecord.setStatus((byte) 0);
			} else {
				// 积分记录
				playerArenaRecord.setPlayerScore(-config.getLoseScore());
				int num = 0;
				if (playerArena.getWinNum() > 0) {
					num = -playerArena.getWinNum();
				}
				playerArenaRecord.setWinNum(num);
				// 记录积分变化
				playerArena.setScore(playerArena.getScore() - config.getLoseScore());
				winNum = playerArena.getWinNum();
				playerArena.setWinNum(0);
				// 目标积分
				if (!UserConstants.isArenaRobot(playerId)) {
					PlayerArena targetArena = (PlayerArena) target;
					targetScore = targetArena.getScore();
					targetBattleNum = targetArena.getNumber();
				} else {
					ArenaRobot arenaRobot = (ArenaRobot) target;
					arenaRobot.setScore(arenaRobot.getScore() + config.getWinScore());
					arenaRobotProvider.updateDB(arenaRobot);
					targetScore = arenaRobot.getScore();
				}
				playerArenaRecord.setStatus((byte) 1);
			}
			playerScore = playerArena.getScore();
		}

		builder.setWinNum(playerArenaRecord.getWinNum());
		builder.setWinScore(playerArenaRecord.getWinScore());

		// 更新数据
		playerArenaProvider.updateDB(playerArena);
		ArenaRankList arenaRankList = getArenaRankList();
		arenaRankList.update(playerArena.getPlayerId(), new Date(), playerScore, playerArena.getNumber());
		arenaRankList.update(playerId, new Date(), targetScore, targetBattleNum);

		// 玩家排名
		ArenaRank rank = arenaRankList.getByKey(playerArena.getPlayerId());
		if (rank != null) {
			builder.setMyRank(rank.getRanking());
			builder.setMyScore(rank.getValue());
		} else {
			builder.setMyRank(0);
			builder.setMyScore(0);
		}
		// The reply's score is the rule's win or lose score only. With a rule score of 20 and a
		// streak bonus of 5, it shows 20 while the total rises by 25.
		builder.setScore(playerArenaRecord.getPlayerScore());
		builder.setWin(serverBattle.isWin());

		// 触发日常副本
		RoadHelper.getDefault().triggerMission(user, new MissionParams(106, 1), true);

		playerArenaRecord.setWin(serverBattle.isWin() ? (byte) 1 : (byte) 0);
		playerArenaRecord.setBattleTime(new Date());

		// 战报保存
		BattleRecord record = BattleCmdUtil.createServerBattleRecord(serverBattle);
		if (record != null) {
			playerArenaRecord.setRecordId(record.getId());
			// The sweep flag is set only when a battle record was saved. getVideo and getHurtCount
			// use it to choose server or client replay.
			playerArenaRecord.setSweep(true);
		}
		playerArenaRecordProvider.addRecord(user, playerArenaRecord);
		if (playerId > 0) {
			IUser tuser = UserHelper.getDefault().getUserByPlayerId(playerId);
			if (tuser != null) {
				playerArenaRecord = playerArenaRecord.copy();
				playerArenaRecord.setPlayerId(playerId);
				playerArenaRecord.setStatus(playerArenaRecord.getStatus() == 0 ? (byte) 1 : (byte) 0);
				playerArenaRecordProvider.addRecord(tuser, playerArenaRecord);
			}
		}
		// 记录战斗日志
		long power = user.getPower();
		long power1 = 0;
		long power2 = 0;
		if (battleFormation != null) {
			power1 = battleFormation.getFormationPower();
		}
		if (targetFormation != null) {
			power2 = targetFormation.getFormationPower();
		}
		ArenaLogger.challenge(user, power, power1, playerId, targetPower, power2, serverBattle.isWin(), true);

		// 触发任务
		triggerMission(user, null, true, serverBattle.isWin(), playerScore, maxScore);

		// 刷新匹配列表
		flushBattleList(playerArena);
		// 战斗日志
		FirstRechargeDateLogger.battle(user, (PlayerInfo) user.getPlayerInfo(), 5, 1);

		// 返回结果
		CmdUtils.sendCMD(user, new CommandMessage(4106, builder.build().toByteArray()));
		// 系统通告
		if (serverBattle.isWin()) {
			if (winNum > 0) {
				NoticeHelper.getDefault().triggerBroadcast(user, 502, winNum, new Object[] { new NoticeParam(1, user.getId(), user.getName()), winNum });
			}

			if (targetWinNum > 0 && targetName != null) {
				NoticeHelper.getDefault().triggerBroadcast(user, 503, targetWinNum,
						new Object[] { new NoticeParam(1, user.getId(), user.getName()), new NoticeParam(1, tpid, targetName), targetWinNum });
			}
		} else {
			if (winNum > 0 && targetName != null) {
				NoticeHelper.getDefault().triggerBroadcast(user, 503, winNum, new Object[] { new NoticeParam(1, tpid, targetName),
						new NoticeParam(1, user.getId(), user.getName()), winNum });
			}
			if (targetWinNum > 0 && targetName != null) {
				NoticeHelper.getDefault().triggerBroadcast(user, 502, targetWinNum,
						new Object[] { new NoticeParam(1, tpid, targetName), targetWinNum });
			}
		}
		return 0;
	}

	/**
	 * 获取录像
	 * 
	 * @param user
	 * @param recordId
	 */
	public short getVideo(IUser user, int recordId) {
		PlayerArenaRecordSet playerArenaRecordSet = playerArenaRecordProvider.get(user.getId());
		PlayerArenaRecord record = playerArenaRecordSet.get(recordId);
		// The report must exist in the requester's own set and point at a saved battle. Status
		// 1290 covers a missing report or id, and 1291 a stored battle that is gone.
		if (record != null && record.getRecordId() > 0) {
			BattleRecord battleRecord = BattleRecordProvider.getDefault().get(record.getRecordId());
			if (battleRecord == null) {
				return 1291;
			} else {
				// Sweep battles replay from their stored result data, with a failure logged and
				// answered as -127. Queued battles are replayed through BattleHelper, whose status
				// is returned.
				if (record.isSweep()) {
					try {
						BattleCmdUtil.sendServerReplayMsg(user, battleRecord.getBeginData(),
								battleRecord.getRoundData(), battleRecord.getResultData(), false);
					} catch (Exception e) {
						this.logger.error("", e);
						return -127;
					}
				} else {
					return BattleHelper.getDefault().sendReplayMsg(user, battleRecord.getBeginData(), battleRecord.getRoundData());
				}
			}
		} else {
			return 1290;
		}
		return 0;
	}

	/**
	 * 获取伤害统计
	 * 
	 * @param user
	 * @param recordId
	 */
	public short getHurtCount(IUser user, int recordId) {
		PlayerArenaRecordSet playerArenaRecordSet = playerArenaRecordProvider.get(user.getId());
		PlayerArenaRecord record = playerArenaRecordSet.get(recordId);
		// Uses the same lookup and status codes as getVideo. Sweep reports use the server hurt
		// count from begin and result data, and queued battles also pass their round data.
		if (record != null && record.getRecordId() > 0) {
			BattleRecord battleRecord = BattleRecordProvider.getDefault().get(record.getRecordId());
			if (battleRecord == null) {
				return 1291;
			} else {
				if (record.isSweep()) {
					return BattleCmdUtil.sendServerHurtCountMsg(user, recordId, battleRecord.getBeginData(),
							battleRecord.getResultData());
				} else {
					return BattleCmdUtil.sendClientHurtCountMsg(user, recordId, battleRecord.getBeginData(),
							battleRecord.getRoundData(), battleRecord.getResultData());
				}
			}
		}
		return 1290;
	}

	/**
	 * 登录时初始化角色竞技场
	 */
	public void login(IUser user) {
		// 请求成就数据
		getArenaMission(user);
		// 请求排名奖励数据
		getArenaReward(user);
	}

	@Override
	public int getOpenId() {
		// 122 is also the id challengeArena checks with PlayerFuncOpenUtil.isOpen.
		return 122;
	}

	@Override
	public int getSWeight() {
		return 5000401;
	}

	@Override
	public void openTrigger(IUser user) {
		// 复制防守阵法
		PlayerFormationHelper.getDefault().copy(user, 0,
				11, false);
	}

	@Override
	public void loginMsg(IUser user) {
		login(user);
	}

	public int getArenaNum(IUser user) {
		// Totals are kept by triggerMission for every challenge and sweep, wins included.
		PlayerRecord playerRecord = PlayerRecordProvider.getDefault().get(user.getId());
		return playerRecord.getArenaNum();
	}

	public int getArenaWinNum(IUser user) {
		PlayerRecord playerRecord = PlayerRecordProvider.getDefault().get(user.getId());
		return playerRecord.getArenaWinNum();
	}

}
