/*
 * Runs the server-side handling for a team dungeon: it checks each player request, forwards team
 * operations to a cross-server remote action, answers with short status codes where 0 means
 * success, and pushes protobuf command messages to clients. The cross server sends batches of
 * fight requests back to notifyBattle, which fights them here against NPC formations and carries
 * hit points between fights in maps from unit id to int[]{current, max}. Per-player state lives in
 * PlayerDragonCave and is saved only through updateDB. Rewards run in order: notifyBattleEnd sets
 * the reward chapter, lottery count and result, rewardResult and checkReward give the box and open
 * the lottery, and lottery or autoLottery use it up. The daily trigger resets the counters and
 * rebuilds the mission set.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.base.AbstractRankingList;
import com.weldavan.game.base.BaseRankInfo;
import com.weldavan.game.battle.BattleCubeFormationHelper;
import com.weldavan.game.battle.IBattleCubeFormation;
import com.weldavan.game.battle.IBattleUnit;
import com.weldavan.game.battle.attribute.AttributesHelper;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.game.battle.factory.NpcCubeFactory;
import com.weldavan.game.battle.server.DefaultServerBattle;
import com.weldavan.game.battle.util.BattleUtil;
import com.weldavan.game.db.data.dragoncave.DragonCaveChapterConfig;
import com.weldavan.game.db.data.dragoncave.DragonCaveChapterDataConfig;
import com.weldavan.game.db.data.dragoncave.DragonCaveChapterDataProvider;
import com.weldavan.game.db.data.dragoncave.DragonCaveChapterProvider;
import com.weldavan.game.db.data.dragoncave.DragonCaveMissionConfig;
import com.weldavan.game.db.data.dragoncave.DragonCaveMissionConfigProvider;
import com.weldavan.game.db.data.temp.ItemRateGroupManager;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.db.user.battle.ServerBattleRecord;
import com.weldavan.game.db.user.battle.ServerBattleRecordProvider;
import com.weldavan.game.db.user.dragoncave.PlayerDragonCave;
import com.weldavan.game.db.user.dragoncave.PlayerDragonCaveMission;
import com.weldavan.game.db.user.dragoncave.PlayerDragonCaveMissionProvider;
import com.weldavan.game.db.user.dragoncave.PlayerDragonCaveProvider;
import com.weldavan.game.db.user.dragoncave.PlayerDragonCaveRecord;
import com.weldavan.game.db.user.dragoncave.PlayerDragonCaveRecordDBQueue;
import com.weldavan.game.db.user.friend.PlayerFriendApply;
import com.weldavan.game.db.user.friend.PlayerFriendApplyProvider;
import com.weldavan.game.db.user.friend.PlayerFriendProvider;
import com.weldavan.game.db.user.guild.GuildMember;
import com.weldavan.game.db.user.guild.GuildMemberProvider;
import com.weldavan.game.db.user.rank.RankProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.general.constants.ChatConstants;
import com.weldavan.game.general.constants.DragonCaveConstants;
import com.weldavan.game.general.constants.FormationConstants;
import com.weldavan.game.obj.other.MissionParams;
import com.weldavan.game.obj.other.RoleNpc;
import com.weldavan.game.obj.other.RoleNpcFormation;
import com.weldavan.game.obj.pool.ItemRateGroupPools;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SDragonCaveMsg;
import com.weldavan.game.protobuf.s2c.S2CChatMsg;
import com.weldavan.game.protobuf.s2c.S2CDragonCaveMsg;
import com.weldavan.game.protobuf.s2c.S2CFightMsg;
import com.weldavan.game.protobuf.s2c.S2CGeneralMsg;
import com.weldavan.game.server.GameServerManager;
import com.weldavan.game.server.ServerInfoManager;
import com.weldavan.game.server.ServerSwitchManager;
import com.weldavan.game.user.log.DragonCaveLogger;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.set.PlayerDragonCaveMissionSet;
import com.weldavan.game.user.set.PlayerFriendApplySet;
import com.weldavan.game.user.set.PlayerFriendSet;
import com.weldavan.game.user.unit.PlayerFormationUnit;
import com.weldavan.game.user.util.BattleCmdUtil;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.user.util.PlayerFuncOpenUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.remote.action.RemoteServerActionFactory;
import com.weldavan.remote.action.cross.CrossDragonCaveAction;
import com.weldavan.remote.dragon.DragonMemberTemp;
import com.weldavan.remote.dragoncave.BattleRecordResult;
import com.weldavan.remote.dragoncave.DragonCaveBattleResult;
import com.weldavan.remote.dragoncave.DragonCaveTeamInfo;
import com.weldavan.remote.dragoncave.DragonCaveTeamMember;
import com.weldavan.remote.dragoncave.TeamData;
import com.weldavan.thread.msg.TaskMsg;
import com.weldavan.thread.msg.TaskMsgProvider;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.StringUtil;
import com.weldavan.util.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 魔龙巢穴|逻辑
 */
public class DragonCaveHelper extends LogicService {
	/** 日志记录 */
	private Logger logger = LoggerFactory.getLogger(getClass());

	// 默认的对象
	private static final DragonCaveHelper DEFAULT = new DragonCaveHelper();

	/**
	 * 得到默认对象
	 * 
	 * @return
	 */
	public static DragonCaveHelper getDefault() {
		// Every caller shares this one instance, so the provider fields below and the logger
		// belong to the whole process, not to one player.
		return DEFAULT;
	}

	/**
	 * These providers are fetched once when the class loads; every method reads player state
	 * through them, and a change is kept only when updateDB is called after it.
	 */
	private PlayerDragonCaveProvider playerDragonCaveProvider = PlayerDragonCaveProvider.getDefault();
	private PlayerDragonCaveMissionProvider missionProvider = PlayerDragonCaveMissionProvider.getDefault();

	/**
	 * 得到全部队伍信息
	 * 
	 * @param user
	 * @return
	 */
	public short getAllTeamMsg(IUser user) {
		// 跨服未运行
		if (!GameServerManager.isCrossRunning()) {
			// Each method backed by the cross server either returns a status like this or quietly
			// skips the remote call when GameServerManager reports it is not running.
			return 26;
		}

		// 功能没开放
		if (!ServerSwitchManager.getDefault().isOpen(1201)) {
			return 5917;
		}

		GuildMember member = GuildMemberProvider.getDefault().get(user.getId());
		PlayerFriendSet friendSet = PlayerFriendProvider.getDefault().get(user.getId());

		// Players with no guild membership are sent as guild 0. friendSet is used without a null
		// check, so the provider must return a set for every player.
		int guildId = member == null ? 0 : member.getGuildId();
		byte[] data = null;
		// 远程调用
		try {
			CrossDragonCaveAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossDragonCaveAction.class);
			// The remote side returns the team list already serialized, and it is forwarded to the
			// client unchanged.
			data = action.getAllTeamMsg(getServerId(), user.getId(), guildId, friendSet.getFriendIds());
		} catch (Exception e) {
			logger.error("", e);
			return 5912;
		}

		// A null or empty remote result still produces a 5889 message with an empty body, so the
		// client always gets an answer once the remote call succeeds.
		if (data != null && data.length > 0) {
			CmdUtils.sendCMD(user, new CommandMessage(5889, data));
		} else {
			CmdUtils.sendCMD(user, new CommandMessage(5889, new byte[] {}));
		}

		return 0;
	}

	/**
	 * 创建队伍
	 * 
	 * @param user
	 * @return
	 */
	public short createTeam(IUser user, int chapter, int maxLevel, int minLevel, int teamType) {
		// 功能没开放
		short code = PlayerFuncOpenUtil.isOpen(user, 131);
		// Any non-zero code from the function-open check is passed back to the caller unchanged.
		if (code != 0) {
			return code;
		}

		// Equal min and max levels are allowed; only an inverted range is rejected.
		if (maxLevel < minLevel) {
			return 5898;
		}

		if ((teamType != 0) && (teamType != 1)) {
			return 5898;
		}

		PlayerDragonCave playerDragonCave = playerDragonCaveProvider.get(user.getId());
		// The cap comes from getMaxChallengeNum, which adds the weekend bonus and the benefit
		// value to the default. For example a default of 3 with bonuses of 1 and 2 lets six
		// challenges start today.
		if (playerDragonCave.getChallengeCountToday() >= getMaxChallengeNum(user)) {
			return 5903;
		}

		DragonCaveChapterConfig config = DragonCaveChapterProvider.getDefault().get(chapter);
		if (config == null) {
			return 3;
		}

		// A player may open at most one chapter beyond the highest one cleared: with maxChapter 4,
		// chapters 1 to 5 pass, provided a chapter config exists.
		if (chapter > (playerDragonCave.getMaxChapter() + 1)) {
			return 5913;
		}
		// fopen tells the remote side whether the second formation, type 14, is unlocked for this
		// player.
		boolean fopen = RoadHelper.getDefault().isOpenFormation(user, 14);
		GuildMember member = GuildMemberProvider.getDefault().get(user.getId());
		// The creation time is in epoch milliseconds, and the leader's cleared chapter goes with
		// the team so the remote side can compare members.
		DragonCaveTeamInfo teamInfo = new DragonCaveTeamInfo((byte) 0, user.getId(), (byte) teamType, chapter, new Date().getTime(), maxLevel, minLevel, member == null ? 0
				: member.getGuildId(), playerDragonCave.getMaxChapter());

		// 跨服已开
		TeamData teamData = null;
		// Here a remote failure is only logged. It leaves teamData null, so the caller gets 5898
		// instead of 5912, and the same happens when the cross server is down.
		if (GameServerManager.isCrossRunning()) {
			try {
				CrossDragonCaveAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossDragonCaveAction.class);
				teamData = action.createTeam(teamInfo, getPowerMap(user), getServerId(), user.getId(), user.getPower(), fopen);
			} catch (Exception e) {
				logger.error("", e);
			}
		}

		if (teamData == null) {
			return 5898;
		}
		if (teamData.getCode() != 0) {
			return teamData.getCode();
		}

		// The invite set is cleared only after a successful create, so friends already invited can
		// be invited again for the new team.
		CmdUtils.sendCMD(user, new CommandMessage(5890, teamData.getDatas()));
		playerDragonCave.getInviteSet().clear();
		return 0;
	}

	/**
	 * Builds the power map sent to the remote side: key 0 for formation type 13 and key 1 for type
	 * 14. Type 14 is left out when it is locked, and an empty formation maps to 0. For example,
	 * with 14 unlocked but unfilled the result is {0: power13, 1: 0}.
	 */
	public Map<Integer, Long> getPowerMap(IUser user) {
		Map<Integer, Long> map = new HashMap<Integer, Long>();

		for (byte type = 13; type <= 14; type++) {
			if (type == 14 && !checkOpenType14(user)) {
				continue;
			}
			// Formation types 13 and 14 become indices 0 and 1; modifyFormation and battle use the
			// same numbering.
			int t = type == 13 ? 0 : 1;
			PlayerFormationUnit playerFormationUnit = PlayerFormationHelper.getDefault().getPlayerFormationUnit(user, type, false);
			// An empty formation is reported as 0 instead of whatever getPower returns for it.
			if (playerFormationUnit.count() <= 0) {
				map.put(t, 0L);
				continue;
			}
			map.put(t, playerFormationUnit.getPower());
		}

		return map;
	}

	/**
	 * 加入队伍
	 * 
	 * @param user
	 * @return
	 */
	public short joinTeam(IUser user, long teamId, byte type) {
		// 功能没开放
		if (!ServerSwitchManager.getDefault().isOpen(1201)) {
			return 5917;
		}

		short code = PlayerFuncOpenUtil.isOpen(user, 131);
		if (code != 0) {
			return code;
		}

		// Only type 1 is checked against today's challenge count. Type 2 joins are not limited
		// here; the help cap is applied only when rewards are granted in notifyBattleEnd.
		if ((type != 1) && (type != 2)) {
			return 5898;
		}

		PlayerDragonCave playerDragonCave = playerDragonCaveProvider.get(user.getId());
		if (type == 1) {
			if (playerDragonCave.getChallengeCountToday() >= getMaxChallengeNum(user)) {
				return 5903;
			}

		}
		boolean fopen = RoadHelper.getDefault().isOpenFormation(user, 14);
		// 跨服已开
		if (GameServerManager.isCrossRunning()) {
			try {
				CrossDragonCaveAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossDragonCaveAction.class);
				// The player's power map, cleared chapter, level and total power go with the join
				// so the remote side can check the team's limits.
				action.joinTeam(getPowerMap(user), type, user.getId(), getServerId(), teamId, playerDragonCave.getMaxChapter(), user.getLevel(), user.getPower(), fopen);
			} catch (Exception e) {
				logger.error("", e);
				return 5912;
			}
		} else {
			return 5912;
		}
		// As in createTeam, pending friend invites are forgotten once the player is in a team.
		playerDragonCave.getInviteSet().clear();
		return 0;
	}

	/**
	 * 得到助战次数
	 * 
	 * @param user
	 * @return
	 */
	private int getMaxHelpNum(IUser user) {
		// Help cap equals DEFAULT_HELPER_NUM plus benefit 2102; sendAllMsg and updateMsg subtract
		// today's help count from it.
		return DragonCaveConstants.DEFAULT_HELPER_NUM + PlayerBenefitHelper.getDefault().getBenefitValue(user, 2102);
	}

	/** 得到挑战次数 */
	private int getMaxChallengeNum(IUser user) {
		// The weekend bonus 1002 is read without the user, so it is the same for every player at
		// that moment.
		int addNum = WeekendCarnivalHelper.getDefault().getAddVal(1002);
		return DragonCaveConstants.DEFAULT_CHALLENGE_NUM + addNum +  PlayerBenefitHelper.getDefault().getBenefitValue(user, 2101);
	}

	/** 退出队伍 */
	public short quitTeam(IUser user, long teamId) {
		// 跨服已开
		if (GameServerManager.isCrossRunning()) {
			try {
				CrossDragonCaveAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossDragonCaveAction.class);
				// quitTeam has no switch or function-open check, so a player can leave a team even
				// when creating and joining are blocked.
				action.quitTeam(getServerId(), teamId, user.getId());
			} catch (Exception e) {
				logger.error("", e);
				return 5912;
			}
		} else {
			return 5912;
		}
		return 0;
	}

	/**
	 * 踢人
	 * 
	 * @param user
	 * @param targetId
	 * @return
	 */
	public short kickOutMember(IUser user, long teamId, int targetId) {
		// A leader cannot kick themselves; this is checked before any remote call.
		if (user.getId() == targetId) {
			return 5898;
		}

		// 跨服已开
		if (GameServerManager.isCrossRunning()) {
			try {
				CrossDragonCaveAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossDragonCaveAction.class);
				action.kickOutMember(getServerId(), user.getId(), targetId, teamId);
			} catch (Exception e) {
				logger.error("", e);
				return 5912;
			}
		} else {
			return 5912;
		}

		return 0;
	}

	/**
	 * 取消准备或准备
	 * 
	 * @param user
	 * @param status
	 * @return
	 */
	public short readyTeam(IUser user, int status, long teamId) {
		// 功能没开放
		if (!ServerSwitchManager.getDefault().isOpen(1201)) {
			return 5917;
		}
		// The type 13 formation must hold at least one unit before the ready state can change.
		// This is checked before the status value itself.
		PlayerFormationUnit playerFormationUnit = PlayerFormationHelper.getDefault().getPlayerFormationUnit(user, 13, true);

		if (playerFormationUnit.count() < 1) {
			return 5911;
		}

		// Only 0 and 1 are valid ready states.
		if ((status != 1) && (status != 0)) {
			return 5898;
		}
		// 跨服已开
		if (GameServerManager.isCrossRunning()) {
			try {
				CrossDragonCaveAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossDragonCaveAction.class);
				action.ready(getServerId(), teamId, user.getId(), (byte) status);
			} catch (Exception e) {
				logger.error("", e);
				return 5912;
			}
		} else {
			return 5912;
		}

		return 0;
	}

	/**
	 * 开始
	 * 
	 * @param user
	 * @return
	 */
	public short start(IUser user, long teamId) {

		// 功能没开放
		if (!ServerSwitchManager.getDefault().isOpen(1201)) {
			return 5917;
		}

		// 跨服已开
		if (GameServerManager.isCrossRunning()) {
			try {
				CrossDragonCaveAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossDragonCaveAction.class);
				// Once switch 1201 is on, start always returns 0, even when the remote call throws
				// or the cross server is down.
				action.start(getServerId(), user.getId(), teamId);
			} catch (Exception e) {
				logger.error("", e);
			}
		}

		return 0;
	}

	/** 邀请玩家 */
	public short invite(IUser user, C2SDragonCaveMsg.InviteType type, int targetId) {
		// 功能没开放
		if (!ServerSwitchManager.getDefault().isOpen(1201)) {
			return 5917;
		}

		// Robot targets go straight to the remote side and always return 0; no cooldown or team
		// check applies to them.
		if (DragonCaveConstants.isDragonRobot(targetId)) {
			// 跨服已开
			if (GameServerManager.isCrossRunning()) {
				try {
					CrossDragonCaveAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossDragonCaveAction.class);
					action.inviteRobot(user.getId(), targetId);
				} catch (Exception e) {
					logger.error("", e);
				}
			}
			return 0;
		}

		// Negative ids stand for an assistant copy of a real player; inviteCopy looks up the
		// player at the negated id, so -1234 refers to player 1234.
		if (targetId < 0) {
			return inviteCopy(user, targetId);
		}

		// getTeam returns null when the player has no team, the cross server is down or the call
		// failed, and each of these gives 5889.
		Object[] obj = getTeam(user.getId());
		if (obj == null) {
			return 5889;
		}
		PlayerDragonCave pd = playerDragonCaveProvider.get(user.getId());
		long now = System.currentTimeMillis();
		// The invite is refused while now minus the value getInviteCd returns for this type is
		// negative. After a successful team or guild invite, nextInviteTimeMap is set to now plus
		// the cooldown.
		if (now - pd.getInviteCd(type.getNumber()) < 0) {
			return 5915;
		}

		short code = 0;
		String tr = DragonCaveConstants.INTIVATION_DES;
		Object chapter = obj[0];
		Object minLevel = obj[1];
		Object maxLevel = obj[2];
		// The team array read here holds chapter, minLevel, maxLevel, leader id and team id in
		// positions 0 to 4; the leader and team id are parsed from their string forms.
		int leader = Integer.parseInt(obj[3].toString());
		long teamId = Long.valueOf(obj[4].toString());

		String content = String.format(tr, chapter, minLevel, maxLevel);

		// Friend invites are limited per target through the invite set and have no cooldown.
		// Team-channel invites are allowed only for the leader, guild-channel invites for any
		// member, and any other type gives 5898.
		if (type == C2SDragonCaveMsg.InviteType.FRIEND) {
			if (pd.getInviteSet().contains(targetId)) {
				return 5918;
			}
			code = ChatHelper.getDefault().sendChatMsg(user, ChatConstants.CHAT_USER, content, 0, targetId, teamId, 0, null);
		} else if (type == C2SDragonCaveMsg.InviteType.TEAM) {
			if (leader != user.getId()) {
				return 5894;
			}
			code = ChatHelper.getDefault().sendChatMsg(user, ChatConstants.CHAT_WORLD_TEAM, content, 0, 0, teamId, 0, null);
		} else if (type == C2SDragonCaveMsg.InviteType.GUILD) {
			code = ChatHelper.getDefault().sendChatMsg(user, ChatConstants.CHAT_GUILD, content, 0, 0, teamId, 0, null);
		} else {
			code = 5898;
		}

		// Side effects happen only on success: a friend target is remembered, and the other types
		// get a cooldown ending at now + INVITE_CD_TIME * 1000 ms (30 seconds gives now + 30000)
		// and the cooldown list is pushed again.
		if (code == 0) {
			if (type == C2SDragonCaveMsg.InviteType.FRIEND) {
				pd.getInviteSet().add(targetId);
			} else {
				pd.getNextInviteTimeMap().put(type.getNumber(), now + DragonCaveConstants.INVITE_CD_TIME * 1000L);
				sendInviteCd(user);
			}
		}

		// The invite response is sent even when code is an error, so the client sees a reply for
		// the type it asked about.
		S2CDragonCaveMsg.InviteResponse.Builder builder = S2CDragonCaveMsg.InviteResponse.newBuilder();
		builder.setType(type.getNumber());
		CmdUtils.sendCMD(user, new CommandMessage(5903, builder.build().toByteArray()));
		return code;
	}

	/** 邀请助理 */
	public short inviteCopy(IUser user, int targetId) {
		IUser target = UserHelper.getDefault().getUserByPlayerId(-targetId);
		if (target == null) {
			return 271;
		}
		if (user.getId() == target.getId()) {
			return 5920;
		}

		PlayerDragonCave dragonCave = playerDragonCaveProvider.get(user.getId());
		// copyNum grows in notifyBattleEnd by the number of copies this player invited and is
		// reset to 0 by the daily trigger.
		if (dragonCave.getCopyNum() >= DragonCaveConstants.COPY_DAILY_NUMBER) {
			return 5921;
		}
		PlayerDragonCave targetCave = playerDragonCaveProvider.get(target.getId());

		Map<Integer, String> map = new HashMap<Integer, String>();
		Map<Integer, Long> powerMap = new HashMap<Integer, Long>();
		// The dedicated copy formations are tried first. The regular formations are used only when
		// no copy formation converts, and both are boosted by the target's chapter attributes.
		createCopy(target, map, powerMap, FormationConstants.CRAGON_CAVE_COPY);
		if (map.isEmpty()) {
			createCopy(target, map, powerMap, FormationConstants.CRAGON_CAVE);
		}

		if (map == null || map.isEmpty()) {
			return 5911;
		}
		// 跨服已开
		if (GameServerManager.isCrossRunning()) {
			try {
				CrossDragonCaveAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossDragonCaveAction.class);
				// The target's cleared chapter and the inviter's current copy count go to the
				// remote side. inviteCopy returns 0 even when this call fails or the cross server
				// is down.
				action.inviteCopy(user.getId(), targetId, targetCave.getMaxChapter(), user.getLevel(), map, powerMap, dragonCave.getCopyNum());
			} catch (Exception e) {
				logger.error("", e);
			}
		}
		return 0;
	}

	/**
	 * For each index i of types, converts the user's formation to a RoleNpcFormation, adds that
	 * user's summed chapter attributes, and stores the formatted string and power under key i.
	 * Formations that do not convert are skipped, so keys can have gaps, for example only key 1.
	 */
	public void createCopy(IUser user, Map<Integer, String> map, Map<Integer, Long> powerMap, int[] types) {
		for (int i = 0; i < types.length; i++) {
			RoleNpcFormation f1 = BattleCubeFormationHelper.getDefault().toRoleNpcFormation(user, types[i]);
			if (f1 != null) {
				BattleUtil.addChapterAttribute(f1, getChapterAttribute(user));
				map.put(i, f1.format());
				powerMap.put(i, f1.getPower());
			}
		}
	}

	/**
	 * 发放奖励结果
	 * 
	 * @param user
	 */
	public void rewardResult(IUser user) {
		// 功能没开放
		if (!ServerSwitchManager.getDefault().isOpen(1201)) {
			return;
		}

		PlayerDragonCave dragonCave = playerDragonCaveProvider.get(user.getId());
		// results is set by notifyBattleEnd: value 2 pays the box and value 1 replays a result-1
		// end notice with zero chapter and lottery. Both branches reset it to 0, so each result is
		// handled once.
		if (dragonCave.getResults() == 2) {
			// 发宝箱
			List<DropItem> list = checkReward(user);
			// The extra item counts zhenmoChapter units. That amount is added to today's total and
			// then cleared, so a second call cannot pay it again.
			if (dragonCave.getZhenmoChapter() != 0) {
				if (list == null) {
					list = new ArrayList<DropItem>();
				}
				DropItem item = new DropItem((byte) 50, 0, dragonCave.getZhenmoChapter());
				DropUtil.give(user, item, 5890, (byte) 0);
				list.add(item);
				dragonCave.setZhenMoToday(dragonCave.getZhenMoToday() + dragonCave.getZhenmoChapter());
				dragonCave.setZhenmoChapter(0);
			}
			// checkReward returns null when nothing was given, and the extra-item branch is the
			// only other source of a list, so no response is sent when both are empty.
			if (list != null) {
				S2CDragonCaveMsg.RewardResultResponse.Builder builder = S2CDragonCaveMsg.RewardResultResponse.newBuilder();
				for (DropItem dropItem : list) {
					builder.addRewards(dropItem.buildMsg());
				}
				CmdUtils.sendCMD(user, new CommandMessage(5902, builder.build().toByteArray()));
			}
			// The result is cleared and saved before sendAllMsg, so the full state sent to the
			// client already shows result 0.
			dragonCave.setResults(0);
			playerDragonCaveProvider.updateDB(dragonCave);
			sendAllMsg(user);
		} else if (dragonCave.getResults() == 1) {
			S2CDragonCaveMsg.NotifyBattleEnd.Builder endBulder = S2CDragonCaveMsg.NotifyBattleEnd.newBuilder();
			endBulder.setMemberType(dragonCave.getType());
			endBulder.setResult(1);
			endBulder.setChapter(0);
			endBulder.setLotteryNum(0);
			endBulder.setMarkUp(0);
			CmdUtils.sendCMD(user, new CommandMessage(5898, endBulder.build().toByteArray()));
			dragonCave.setResults(0);
			playerDragonCaveProvider.updateDB(dragonCave);
		}
	}

	/**
	 * 抽奖结果
	 * 
	 * @param user
	 */
	public void lotteryResult(IUser user) {
		// 功能没开放
		if (!ServerSwitchManager.getDefault().isOpen(1201)) {
			return;
		}

		PlayerDragonCave dragonCave = playerDragonCaveProvider.get(user.getId());
		// Status 1 is set by checkReward when the box is paid; moving it to 2 happens only once,
		// but the empty 5911 acknowledgement is sent on every call.
		if (dragonCave.getLotteryStatus() == 1) {
			dragonCave.setLotteryStatus(2);
			sendAllMsg(user);
		}

		CmdUtils.sendCMD(user, new CommandMessage(5911, new byte[] {}));
	}

	/**
	 * 检测奖励 是否完成
	 * 
	 * @param user
	 * @return
	 */
	public List<DropItem> checkReward(IUser user) {
		PlayerDragonCave dragonCave = playerDragonCaveProvider.get(user.getId());
		// A reward chapter of 0 means nothing is pending.
		if (dragonCave.getRewardChapter() == 0) {
			// 没有奖励
			return null;
		}

		// 发奖励
		DragonCaveChapterConfig chapterConfig = DragonCaveChapterProvider.getDefault().get(dragonCave.getRewardChapter());
		if (chapterConfig == null) {
			return null;
		}

		ItemRateGroupPools reward = null;
		// Member type 1 uses the chapter's challenge reward and type 2 its help reward; any other
		// type leaves the pool null.
		if (dragonCave.getType() == 1) {
			reward = ItemRateGroupManager.getDefault().getItemRateGroupPools(chapterConfig.getReward());
		} else if (dragonCave.getType() == 2) {
			reward = ItemRateGroupManager.getDefault().getItemRateGroupPools(chapterConfig.getHelpReward());
		}

		// 放置奖励完成, 变更状态
		dragonCave.setLotteryChapter(dragonCave.getRewardChapter());
		dragonCave.setRewardChapter(0);
		dragonCave.setLotteryStatus(1);
		playerDragonCaveProvider.updateDB(dragonCave);

		if (reward == null) {
			logger.error("reward is null");
			return null;
		}
		List<DropItem> dropItems = reward.drop(user.getLevel(), user.getVipLevel());
		if (dropItems == null || dropItems.isEmpty()) {
			logger.error("dropItems is null");
			return null;
		}

		// Bonus items are taken from the base drops before the markUp scaling, so they are not
		// multiplied.
		List<DropItem> addItems = WeekendCarnivalHelper.getDefault().getAddItems(dropItems, 1001);
		if (dragonCave.getMarkUp() != 0) {
			// markUp is in ten-thousandths added to 1: a markUp of 2000 multiplies the drops by
			// 1.2.
			dropItems = ItemUtil.multiply(dropItems, 1 + (dragonCave.getMarkUp() / 10000.0));
		}
		if (addItems != null && !addItems.isEmpty()) {
			dropItems = ItemUtil.merge(addItems, dropItems);
		}
		List<DropItem> activityList = PlayerExchangeDropActivityHelper.getDefault().getActivityDrop(user, 6);
		if (activityList != null && !activityList.isEmpty()) {
			// Activity drops are merged after the scaling and are not multiplied either.
			dropItems = ItemUtil.merge(dropItems, activityList);
		}

		DropUtil.give(user, dropItems, 5890, (byte) 0);
		return dropItems;
	}

	/**
	 * 抽奖
	 * 
	 * @param user
	 * @param pos
	 * @return
	 */
	public short lottery(IUser user, int pos) {
		// 功能没开放
		if (!ServerSwitchManager.getDefault().isOpen(1201)) {
			return 5917;
		}

		PlayerDragonCave dragonCave = playerDragonCaveProvider.get(user.getId());
		// 抽奖次数为0
		if (dragonCave.getLotteryNum() <= 0) {
			return 5909;
		}

		// 判断位置 是否合法
		if (pos < 1 || pos > DragonCaveConstants.CARD_NUMBER) {
			return 1;
		}

		// Once every card has an entry in rewardMap, no more turns are allowed, whatever
		// lotteryNum says.
		if (dragonCave.getRewardMap().size() >= DragonCaveConstants.CARD_NUMBER) {
			return 5906;
		}

		if (dragonCave.getRewardMap().containsKey(pos)) {
			return 5908;
		}

		// 发奖
		DragonCaveChapterConfig config = DragonCaveChapterProvider.getDefault().get(dragonCave.getLotteryChapter());
		// The pool comes from the chapter recorded by checkReward; a missing chapter config or an
		// empty drops string gives 3.
		if (config == null || config.getDrops() == null || config.getDrops().length() <= 0) {
			return 3;
		}

		ItemRateGroupPools pool = ItemRateGroupManager.getDefault().getItemRateGroupPools(config.getDrops());
		if (pool == null) {
			return 3;
		}
		List<DropItem> item = pool.drop(user.getLevel(), user.getVipLevel());
		if (item == null || item.isEmpty()) {
			return 3;
		}

		// When the last turn is used, lotteryStatus goes back to 0.
		dragonCave.changeLotteryNum(-1);
		if (dragonCave.getLotteryNum() <= 0) {
			dragonCave.setLotteryStatus(0);
		}
		// The whole rolled list is given below, but only its first item is recorded for the card
		// and shown to the client.
		dragonCave.putRewardMap(pos, item.get(0));

		DropUtil.give(user, item, 5889, (byte) 0);
		// 存数据
		playerDragonCaveProvider.updateDB(dragonCave);
		S2CDragonCaveMsg.LotteryInfo.Builder info = S2CDragonCaveMsg.LotteryInfo.newBuilder();
		info.setGoodId(item.get(0).getId());
		info.setNumber(item.get(0).getNumber());
		info.setPos(pos);
		info.setType(item.get(0).getType());

		CmdUtils.sendCMD(user, new CommandMessage(5901, S2CDragonCaveMsg.LotteryResponse.newBuilder().setInfo(info).build().toByteArray()));
		sendAllMsg(user);
		return 0;
	}

	/**
	 * 自动抽奖
	 * 
	 * @param user
	 * @return
	 */
	public short autoLottery(IUser user) {
		// 功能没开放
		if (!ServerSwitchManager.getDefault().isOpen(1201)) {
			return 5917;
		}

		PlayerDragonCave dragonCave = playerDragonCaveProvider.get(user.getId());
		// 抽奖次数为0
		if (dragonCave.getLotteryNum() <= 0) {
			return 5909;
		}

		// 发奖
		DragonCaveChapterConfig config = DragonCaveChapterProvider.getDefault().get(dragonCave.getLotteryChapter());
		if (config == null || config.getDrops() == null || config.getDrops().length() <= 0) {
			return 3;
		}

		ItemRateGroupPools pool = ItemRateGroupManager.getDefault().getItemRateGroupPools(config.getDrops());
		if (pool == null) {
			return 3;
		}

		// Asks for as many free positions as turns remain; an empty answer gives 3 before anything
		// changes.
		List<Integer> posList = dragonCave.getUnUsePos(dragonCave.getLotteryNum());
		List<DropItem> itemList = new ArrayList<DropItem>();
		if (posList.isEmpty()) {
			return 3;
		}

		S2CDragonCaveMsg.AutoLotteryResponse.Builder builder = S2CDragonCaveMsg.AutoLotteryResponse.newBuilder();
		S2CDragonCaveMsg.LotteryInfo.Builder info = null;
		// Each position gets one roll. An empty roll skips that position without error, and only
		// the first item of each roll is recorded and given.
		for (Integer pos : posList) {
			List<DropItem> item = pool.drop(user.getLevel(), user.getVipLevel());
			if (item == null || item.isEmpty()) {
				continue;
			}
			info = S2CDragonCaveMsg.LotteryInfo.newBuilder();
			info.setGoodId(item.get(0).getId());
			info.setNumber(item.get(0).getNumber());
			info.setPos(pos);
			info.setType(item.get(0).getType());
			builder.addInfo(info);

			dragonCave.putRewardMap(pos, item.get(0));
			itemList.add(item.get(0));
		}

		// All remaining turns are used up and status 3 is set, however many rolls succeeded. For
		// example, three turns with one empty roll leave two cards and lotteryNum 0.
		dragonCave.setLotteryNum(0);
		dragonCave.setLotteryChapter(0);
		dragonCave.setLotteryStatus(3);
		// 存数据
		playerDragonCaveProvider.updateDB(dragonCave);

		DropUtil.give(user, itemList, 5889, (byte) 0);
		CmdUtils.sendCMD(user, new CommandMessage(5912, builder.build().toByteArray()));
		sendAllMsg(user);
		return 0;
	}

	/**
	 * 邀请玩家cd
	 * 
	 * @param user
	 * @return
	 */
	public short sendInviteCd(IUser user) {
		PlayerDragonCave dragonCave = playerDragonCaveProvider.get(user.getId());
		S2CDragonCaveMsg.InviteCdResponse.Builder builder = S2CDragonCaveMsg.InviteCdResponse.newBuilder();
		S2CDragonCaveMsg.InviteCdInfo.Builder infob = null;
		// One entry per invite type that has ever been put on cooldown, each carrying its next
		// allowed time in epoch milliseconds.
		for (Map.Entry<Integer, Long> entry : dragonCave.getNextInviteTimeMap().entrySet()) {
			infob = S2CDragonCaveMsg.InviteCdInfo.newBuilder();
			infob.setNextInviteTime(entry.getValue());
			infob.setType(entry.getKey());
			builder.addInfo(infob);
		}
		CmdUtils.sendCMD(user, new CommandMessage(5913, builder.build().toByteArray()));
		return 0;
	}

	/**
	 * 打怪
	 * 
	 * @param resultList
	 */
	public void notifyBattle(List<DragonCaveBattleResult> resultList) {
		// For each request from the cross server, runs the fights here. battle changes the
		// request's HP, hurt, round and flush data in place, and the copy below reuses those same
		// maps. The whole batch goes back in one call; with the cross server down the results are
		// dropped.
		List<DragonCaveBattleResult> endResultList = new ArrayList<DragonCaveBattleResult>();
		for (DragonCaveBattleResult result : resultList) {
			List<BattleRecordResult> recordList = new ArrayList<BattleRecordResult>();
			boolean win = battle(result, recordList);
			DragonCaveBattleResult endResult = new DragonCaveBattleResult();
			endResult.setWin(win);
			endResult.setTeamId(result.getTeamId());
			endResult.setChallengePid(result.getChallengePid());
			endResult.setChapter(result.getChapter());
			endResult.setLayer(result.getLayer());
			endResult.setPos(result.getPos());
			endResult.setRoleHpMap(result.getRoleHpMap());
			endResult.setNpcHpMap(result.getNpcHpMap());
			endResult.setRecordList(recordList);
			endResult.setHurtMap(result.getHurtMap());
			endResult.setRound(result.getRound());
			endResult.setFlushSet(result.getFlushSet());
			endResultList.add(endResult);
		}

		// 跨服已开
		if (GameServerManager.isCrossRunning()) {
			try {
				CrossDragonCaveAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossDragonCaveAction.class);
				action.battleEnd(endResultList, getServerId());
			} catch (Exception e) {
				logger.error("", e);
			}
		}
	}

	/**
	 * 打怪
	 * 
	 * @param result
	 */
	public boolean battle(DragonCaveBattleResult result, List<BattleRecordResult> recordList) {
		// The challenger must be loaded on this server; otherwise the fight counts as lost and no
		// record is added.
		IUser user = UserHelper.getDefault().getUserByPlayerId(result.getChallengePid());
		if (user == null) {
			return false;
		}
		// The NPC setup is chosen by chapter, layer and position together.
		DragonCaveChapterDataConfig config = DragonCaveChapterDataProvider.getDefault().getConfig(result.getChapter(), result.getLayer(), result.getPos());
		if (config == null) {
			logger.error("npc is null : chapter :{} layer:{}", result.getChapter(), result.getLayer());
			return false;
		}
		PlayerDragonCave playerDragonCave = playerDragonCaveProvider.get(user.getId());

		// Collects the snapshots stored by notifySaveForMation, type 0 first, and skips any that
		// are missing or marked dead. Type 1 fights only if type 0 did not win.
		List<Object[]> formationList = new ArrayList<Object[]>();
		for (int type = 0; type <= 1; type++) {
			Object[] obj = new Object[2];
			RoleNpcFormation m = playerDragonCave.getRoleForMationByType(type);
			if (m == null) {
				continue;
			}
			if (result.isDie(type)) {
				continue;
			}

			obj[0] = type;
			obj[1] = m;
			formationList.add(obj);
		}
		if (formationList.isEmpty()) {
			return false;
		}
		int round = 0;
		boolean win = false;
		// One NPC side is used for both fights. Its HP carries over through npcHp, because resetHp
		// applies the stored values before each fight.
		IBattleCubeFormation npcSide = NpcCubeFactory.getDefault().create(config.getNpcArray());
		if (npcSide == null) {
			return false;
		}
		for (Object[] obj : formationList) {

			int type = Integer.parseInt(obj[0].toString());
			boolean flushHp = result.isFlushHp(type);
			RoleNpcFormation ff = (RoleNpcFormation) obj[1];
			IBattleCubeFormation battleFormation = BattleCubeFormationHelper.getDefault().create(ff, flushHp);
			Map<Long, int[]> roleHp = result.getRoleHpByType(type);
			Map<Long, int[]> npcHp = result.getNpcHpMap();
			BattleRecordResult recordResult = null;

			// count picks the chapter multiplier from BattleUtil. Type 0 uses its winCount entry
			// or 0, and type 1 uses its entry or 1 when absent. For example, winCount {0:2} gives
			// 2 for type 0 and 1 for type 1.
			Map<Integer, Integer> winMap = result.getWinCount();
			int count = winMap.get(type) == null ? 0 : winMap.get(type);
			if (type == 1) {
				count = winMap.containsKey(1) ? winMap.get(1) : 1;
			}

			// The player side gets the count-based multiplier and the NPC side always gets count
			// 0; both then take their current HP from the maps.
			resetHp(battleFormation, roleHp, count, result.getChapter());
			resetHp(npcSide, npcHp, 0, result.getChapter());
			DefaultServerBattle battle = new DefaultServerBattle(user, (byte) 8, battleFormation, npcSide, config);
			battle.start();
			// After the fight the stored current HP is lowered to each unit's final HP. It is
			// never raised, so healing inside a fight does not carry over.
			resetEndHp(battle.getWarSides()[0], roleHp);
			resetEndHp(battle.getWarSides()[1], npcHp);
			int recordId = saveBattleRecord(battle);

			round = battle.getRoundData().getRoundCount();
			int[] hurt = getHurt(battle, roleHp, npcHp);
			result.addHurtMap(type, hurt);
			// round holds only this fight's rounds, while the request keeps a running total across
			// fights and calls.
			result.setRound(result.getRound() + round);
			if (flushHp) {
				result.getFlushSet().add(type);
			}
			// Once all NPCs are dead the fight is won. The record keeps the live npcHp map, and
			// the loop ends, so type 1 does not fight.
			if (battle.getWarSides()[1].isAllDead()) {
				win = true;
				recordResult = new BattleRecordResult(type, recordId, npcHp, roleHp, win);
				recordList.add(recordResult);
				break;
			} else {
				// A fight without a win that lasted 10 or more rounds marks this formation dead,
				// so later requests skip it.
				if (round >= 10) {
					result.setRoleDie(type);
					logger.error("battle round count max : {}", hurt);
				}
			}

			// A non-winning record gets a copy of npcHp, so the next formation's fight, which
			// keeps changing the live map, does not alter this record.
			recordResult = new BattleRecordResult(type, recordId, clone(npcHp), roleHp, win);
			recordList.add(recordResult);
		}

		return win;
	}

	/**
	 * Copies each int[] value, so a change to the copy's arrays does not reach the source map.
	 */
	public Map<Long, int[]> clone(Map<Long, int[]> map) {
		Map<Long, int[]> temp = new HashMap<Long, int[]>();
		for (Map.Entry<Long, int[]> entry : map.entrySet()) {
			temp.put(entry.getKey(), entry.getValue().clone());
		}
		return temp;
	}

	/**
	 * Sums hurt1 for positions below 9 into the first value and for 9 and above into the second.
	 * When a sum is 0 it falls back to the total missing HP of the matching map, so the values
	 * reflect the whole fight series and not only this fight.
	 */
	public int[] getHurt(DefaultServerBattle battle, Map<Long, int[]> roleHpMap, Map<Long, int[]> npcHpMap) {
		int atkHurt = 0;
		int defHurt = 0;
		for (S2CFightMsg.RoleHurtCount hurtCount : battle.getResultData().getHurtcountlistList()) {
			if (hurtCount.getPosindex() < 9) {
				atkHurt += hurtCount.getHurt1();
			} else {
				defHurt += hurtCount.getHurt1();
			}
		}
		int roleHp = getHp(roleHpMap);
		int npcHp = getHp(npcHpMap);

		if (atkHurt == 0 && roleHp != 0) {
			atkHurt = roleHp;
		}
		if (defHurt == 0 && npcHp != 0) {
			defHurt = npcHp;
		}

		return new int[] { atkHurt, defHurt };

	}

	/**
	 * Total missing HP, max minus current per unit: {a:[300,500], b:[0,200]} gives 200 + 200 =
	 * 400.
	 */
	public int getHp(Map<Long, int[]> hpMap) {
		int hp = 0;
		for (Map.Entry<Long, int[]> entry : hpMap.entrySet()) {
			hp += (entry.getValue()[1] - entry.getValue()[0]);
		}
		return hp;
	}

	/**
	 * For each of the 9 slots, adds the chapter multiplier and resets HP to max, then applies the
	 * stored HP. Units are keyed by instance id, or by slot index when the id is not positive. A
	 * stored max of 0 or less removes the unit, and a missing entry is created as {max, max}.
	 */
	public void resetHp(IBattleCubeFormation battleFormation, Map<Long, int[]> roleHp, int count, int chapter) {
		long id;
		IBattleUnit unit;
		for (byte i = 0; i < 9; ++i) {
			unit = battleFormation.array()[i];
			if (unit == null) {
				continue;
			}
			// The multiplier is added to the unit's values each time resetHp runs on it, before
			// initCurrentHp, so the new max includes it.
			ZipFormatIntArray array = BattleUtil.getDragonMulti(chapter, count);
			if (array != null) {
				AttributesHelper.addImmediately(unit.attributes().values, array);
			}
			unit.attributes().initCurrentHp();

			id = unit.getInstanceId() <= 0 ? i : unit.getInstanceId();
			int[] values = roleHp.get(id);
			if (values != null) {
				if (values[1] <= 0) {
					battleFormation.array()[i] = null;
				} else {
					// When the unit's max is now lower, the stored max and current are lowered to
					// it. For example, stored [950,1000] with a new max of 900 becomes [900,900],
					// while [800,1000] becomes [800,900] and the unit starts at 800.
					if (unit.attributes().currentHp < values[1]) {
						values[1] = unit.attributes().currentHp;
						if (values[0] > values[1]) {
							values[0] = values[1];
						}
					}
					unit.attributes().setCurrentHp(values[0]);
				}
			} else {
				roleHp.put(id, new int[] { unit.attributes().currentHp, unit.attributes().currentHp });
			}
		}
	}

	/**
	 * Uses the same key rule as resetHp, so entries created there are found here; units with no
	 * entry are ignored.
	 */
	public void resetEndHp(IBattleCubeFormation mation, Map<Long, int[]> map) {
		IBattleUnit[] unit;
		int[] hp;
		for (byte i = 0; i < 9; ++i) {
			unit = mation.array();
			if (unit[i] == null) {
				continue;
			}

			hp = null;
			// Instance ids above 0 are keys; otherwise the slot index is used as a long key,
			// matching resetHp.
			if (unit[i].getInstanceId() > 0) {
				hp = map.get(unit[i].getInstanceId());
			} else {
				hp = map.get((long) i);
			}

			if (hp != null && unit[i].attributes().currentHp < hp[0]) {
				hp[0] = unit[i].attributes().currentHp;
			}
		}
	}

	/**
	 * Stores the fight's begin, round and result data under a fresh id. Exceptions are only
	 * logged, and whatever id was assigned before a failure, 0 if none, is still returned and used
	 * in the fight record.
	 */
	public int saveBattleRecord(DefaultServerBattle battle) {
		int recordId = 0;
		try {
			ServerBattleRecord battleRecord = new ServerBattleRecord();
			recordId = ServerBattleRecordProvider.getDefault().getId();
			battleRecord.setId(recordId);
			if (battle.getBeginData() != null) {
				battleRecord.setBeginData(battle.getBeginData().toByteArray());
			}
			if (battle.getRoundData() != null) {
				battleRecord.setRoundData(battle.getRoundData().toByteArray());
			}
			if (battle.getResultData() != null) {
				battleRecord.setResultData(battle.getResultData().toByteArray());
			}
			ServerBattleRecordProvider.getDefault().addRecord(battleRecord);
		} catch (Exception e) {
			logger.error("saveBattleRecord error!!!!!!!!!!!!!!!!");
			e.printStackTrace();
		}
		return recordId;
	}

	/*
	 * 终止战斗
	 */
	public void notifyBattleEnd(List<DragonMemberTemp> infoList, int playerId, int result, int chapter, byte memberType, long teamId) {
		IUser user = UserHelper.getDefault().getUserByPlayerId(playerId);
		if (user == null) {
			return;
		}
		// A history row is queued for the database whether or not the player gets a reward.
		PlayerDragonCaveRecord record = new PlayerDragonCaveRecord();
		record.setChapter(chapter);
		record.setMemberType(memberType);
		record.setPlayerId(playerId);
		record.setTeamId(teamId);
		record.setWin(result);
		record.setBattleTime(new Date());
		// 放入缓存队列
		PlayerDragonCaveRecordDBQueue.getDefault().insert(record);

		PlayerDragonCave dragonCave = playerDragonCaveProvider.get(playerId);
		boolean isReward = false;
		// memberType 2 is a helper and is rewarded only for result 2 while under the help cap;
		// everyone else is rewarded on result 2. A reward sets the turn count and raises today's
		// count by one.
		if (memberType == 2) {
			// 助战
			dragonCave.setType(2);
			if (result == 2 && dragonCave.getHelpeCountToday() < getMaxHelpNum(user)) {
				// 给助战奖
				dragonCave.changeHelpNum(-1);
				dragonCave.setLotteryNum(DragonCaveConstants.DEFAULT_LOTTERY_HELPER_NUM);
				dragonCave.setHelpeCountToday(dragonCave.getHelpeCountToday() + 1);
				isReward = true;
			}
		} else {
			dragonCave.setType(1);
			if (result == 2) {
				// 给挑战奖
				dragonCave.changeChallengeNum(-1);
				dragonCave.setLotteryNum(DragonCaveConstants.DEFAULT_LOTTERY_CHALLENGE_NUM);
				dragonCave.setChallengeCountToday(dragonCave.getChallengeCountToday() + 1);
				isReward = true;
			}
		}

		dragonCave.setLastTeamId(teamId);
		// The club count is worked out before the reward branch because it drives both markUp and
		// the mission and trigger updates below.
		int clubNum = getClubNum(user, infoList);
		boolean changeMax = false;
		boolean win = result == 2;
		// On reward, the old state is cleared and the chapter, markUp for the club count and team
		// members are stored. Copies this player invited, members with id 0 or less whose inviteId
		// is this player, are added to copyNum.
		if (isReward) {
			dragonCave.clear();
			dragonCave.setRewardChapter(chapter);
			dragonCave.setMarkUp(getMarkUp(clubNum));
			dragonCave.setTempList(infoList);
			dragonCave.formatMember();

			int count = 0;
			for (DragonMemberTemp temp : infoList) {
				if (temp.getPlayerId() <= 0 && playerId == temp.getInviteId()) {
					count++;
				}
			}
			dragonCave.changeCopyNum(count);
			// Helpers never raise maxChapter; only a challenger clearing a higher chapter does,
			// and that also sets the red point.
			if (memberType != 2 && dragonCave.getMaxChapter() < chapter) {
				dragonCave.setMaxChapter(chapter);
				dragonCave.setRedPointChapter(chapter);
				changeMax = true;
			}
			checkOpenCopy(user, chapter);
		}

		// The auto-lottery time is set to now plus DragonCaveConstants.SECOND seconds whatever the
		// outcome; results is then kept for rewardResult.
		dragonCave.setAutoLottrtyTime(TimeUtil.getNextDate(new Date(), Calendar.SECOND, DragonCaveConstants.SECOND));
		dragonCave.setResults(result);
		playerDragonCaveProvider.updateDB(dragonCave);

		S2CDragonCaveMsg.NotifyBattleEnd.Builder endBulder = S2CDragonCaveMsg.NotifyBattleEnd.newBuilder();
		endBulder.setMemberType(memberType);
		endBulder.setResult(result);
		// The chapter sent is the reward chapter, which this method sets only when a reward was
		// granted.
		endBulder.setChapter(dragonCave.getRewardChapter());
		endBulder.setLotteryNum(dragonCave.getLotteryNum());
		endBulder.addAllTempInfo(toBuilerTempInfo(user, infoList));
		if (dragonCave.getMarkUp() == 0) {
			endBulder.setMarkUp(0);
		} else {
			endBulder.setMarkUp(dragonCave.getMarkUp());
		}
		CmdUtils.sendCMD(user, new CommandMessage(5898, endBulder.build().toByteArray()));
		S2CDragonCaveMsg.UpdateDragonMissionMsg.Builder builder5 = S2CDragonCaveMsg.UpdateDragonMissionMsg.newBuilder();
		// Mission type 2401 is fed the club count on every outcome and 2402 only on result 2; the
		// update message is sent even when no mission changed.
		updateMission(user, 2401, clubNum, 1, builder5);
		MissionParams heroParams = new MissionParams(2403, 1);
		if (result == 2) {
			updateMission(user, 2402, 0, 1, builder5);
			heroParams.addParam(2402, 1);
		}
		PlayerMissionHelper.getDefault().updateProgress(user, heroParams);
		CmdUtils.sendCMD(user, new CommandMessage(5906, builder5.build().toByteArray()));
		sendAllMsg(user);

		// Chapter-progress triggers fire only when maxChapter was raised above.
		if (changeMax) {
			RoadHelper.getDefault().triggerMission(user, new MissionParams(110, dragonCave.getMaxChapter()), false);
			PlayerGodBabyHelper.getDefault().trigger(user, 1401, 0,0);
			PlayerHuiGuiSXGLHelper.getDefault().trigger(user, 1401, 0,0);
		}
		// win is result 2 alone, so a helper over the cap who got no reward still fires the win
		// triggers below.
		MissionParams xianceParams = new MissionParams(212, 1, clubNum);
		if (win) {
			xianceParams.addParam(210, 1);
			if (changeMax) {
				xianceParams.addParam(211, dragonCave.getMaxChapter());
				PlayerPracticeMissionHelper.getDefault().trigger(user, 2102, dragonCave.getMaxChapter(), 0);
			}
			PlayerGodBabyHelper.getDefault().trigger(user, 1402, 1, 0);
			PlayerHuiGuiSXGLHelper.getDefault().trigger(user, 1402, 1, 0);
			PlayerPracticeMissionHelper.getDefault().trigger(user, 2101, 1, 0);
			PlayerBoxActivityHepler.getDefault().trigger(user, 1061, 1, 0, 0);
			PlayerFirstActivityHelper.getDefault().trigger(user, 1071, 1, 0, 0);
			PlayerThemeRoleHelper.getDefault().trigger(user, 3307, 1, 0, 0);
		}
		PlayerFuncXianceHelper.getDefault().triggerByParams(user, xianceParams);
		PlayerHuiGuiSXGLHelper.getDefault().trigger(user, 1403, 1, clubNum);

		DragonCaveLogger.challenge(user, teamId, result, chapter, memberType, user.getPower());
		DragonCaveLogger.achievement(user, chapter);
		// 日志
		int robotNum = 0;
		for (DragonMemberTemp info : infoList) {
			// Team members with ids at or above this threshold are counted in robotNum for the
			// log.
			if (info.getPlayerId() >= 2000020000) {
				robotNum++;
			}
		}
		// Both logged formations are read from the two CRAGON_CAVE types, with member ids joined
		// by underscores; an empty string is logged when a unit is null.
		PlayerFormationUnit unit = PlayerFormationHelper.getDefault().getPlayerFormationUnit(user, FormationConstants.CRAGON_CAVE[0], true);

		String formations1 = "";
		if (unit != null) {
			formations1 = StringUtil.formatList(unit.getMemberList(), "_");
		}

		String formations2 = "";
		unit = PlayerFormationHelper.getDefault().getPlayerFormationUnit(user, FormationConstants.CRAGON_CAVE[1], true);
		if (unit != null) {
			formations2 = StringUtil.formatList(unit.getMemberList(), "_");
		}
		DragonCaveLogger.challengeFinish(user, chapter, infoList.size(), robotNum, formations1, formations2, win);
	}

	/**
	 * From chapter COPY_OPEN upward, copies each regular formation into its copy slot only when
	 * the copy slot is empty and the source is not, so a copy is never overwritten.
	 * CRAGON_CAVE_COPY must be at least as long as CRAGON_CAVE.
	 */
	public void checkOpenCopy(IUser user, int chapter) {
		// 没有达到开放等级
		if (chapter < DragonCaveConstants.COPY_OPEN) {
			return;
		}
		PlayerFormationUnit playerFormationUnit = null;
		PlayerFormationUnit playerFormationUnit2 = null;
		for (int i = 0; i < FormationConstants.CRAGON_CAVE.length; i++) {
			playerFormationUnit = PlayerFormationHelper.getDefault().getPlayerFormationUnit(user, FormationConstants.CRAGON_CAVE_COPY[i], false);
			if (playerFormationUnit.isEmpty()) {
				playerFormationUnit2 = PlayerFormationHelper.getDefault().getPlayerFormationUnit(user, FormationConstants.CRAGON_CAVE[i], false);
				if (!playerFormationUnit2.isEmpty()) {
					PlayerFormationHelper.getDefault().copy(user, FormationConstants.CRAGON_CAVE[i], FormationConstants.CRAGON_CAVE_COPY[i], true);
				}
			}
		}
	}

	public List<S2CDragonCaveMsg.DragonCaveTempInfo> toBuilerTempInfo(IUser user, List<DragonMemberTemp> infoList) {
		List<S2CDragonCaveMsg.DragonCaveTempInfo> list = new ArrayList<S2CDragonCaveMsg.DragonCaveTempInfo>();
		S2CDragonCaveMsg.DragonCaveTempInfo.Builder builder = null;
		for (DragonMemberTemp temp : infoList) {
			builder = S2CDragonCaveMsg.DragonCaveTempInfo.newBuilder();
			builder.setLevel(temp.getLevel());
			builder.setName(temp.getName());
			builder.setPlayerId(temp.getPlayerId());
			builder.setUseIcon(temp.getUseIcon());
			builder.setUserFrame(temp.getUserFrame());
			builder.setWinCount(temp.getWinCount());
			boolean isApple = false;
			// The friend flag is true only when the member is online here and that member's
			// application set has an entry under this user's id; offline members and members on
			// other servers get false.
			IUser target = UserHelper.getDefault().getOnlineByPlayerId(temp.getPlayerId());
			if (target != null) {
				PlayerFriendApplySet applySet = PlayerFriendApplyProvider.getDefault().get(target.getId());
				PlayerFriendApply app = applySet.get(user.getId());
				if (app != null) {
					isApple = true;
				}
			}
			builder.setFriend(isApple);
			list.add(builder.build());
		}
		return list;
	}

	/**
	 * Counts guild mates once each: the absolute member id, loaded here, in the same non-zero
	 * guild, and not the user. Friends are then added unless already counted as guild mates. For
	 * example, B (guild and friend), C (friend) and -D (guild) give 3.
	 */
	public int getClubNum(IUser user, List<DragonMemberTemp> infoList) {
		GuildMember member = GuildMemberProvider.getDefault().get(user.getId());
		int clubNum = 0;
		List<Integer> list = new ArrayList<Integer>();
		if (member != null && member.getGuildId() != 0) {
			for (DragonMemberTemp info : infoList) {
				int playerId = Math.abs(info.getPlayerId());
				IUser target = UserHelper.getDefault().getUserByPlayerId(playerId);
				if (target == null) {
					continue;
				}
				GuildMember targetMember = GuildMemberProvider.getDefault().get(playerId);
				if (targetMember != null && targetMember.getGuildId() == member.getGuildId() && user.getId() != playerId) {
					clubNum++;
					list.add(playerId);
				}
			}
		}
		PlayerFriendSet friendSet = PlayerFriendProvider.getDefault().get(user.getId());
		// Unlike the guild loop, this one does not need the member loaded here; friend ids from
		// the set are enough.
		for (DragonMemberTemp info : infoList) {
			int playerId = Math.abs(info.getPlayerId());
			if (friendSet.getFriendIds().contains(playerId)) {
				if (!list.contains(playerId)) {
					clubNum++;
				}
			}
		}
		return clubNum;
	}

	/**
	 * 回放
	 * 
	 * @param user
	 * @return
	 */
	public short getBattleVideo(IUser user, int reportId, int playerId, long teamId, int layer, int pos) {
		Object[] obj = null;
		// 跨服已开
		if (GameServerManager.isCrossRunning()) {
			try {
				CrossDragonCaveAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossDragonCaveAction.class);
				obj = action.getBattleVideo(reportId, playerId, teamId, layer, pos);
			} catch (Exception e) {
				logger.error("", e);
			}
		}

		try {
			if (obj != null && obj.length > 0) {
				// The remote result holds begin, round and result data in positions 0 to 2. A null
				// or empty array gives 1291, while a replay send failure is printed and still
				// returns 0.
				BattleCmdUtil.sendServerReplayMsg(user, (byte[]) obj[0], (byte[]) obj[1], (byte[]) obj[2], false);
			} else {
				return 1291;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return 0;
	}

	/**
	 * 回放
	 * 
	 * @param reportId
	 * @return
	 */
	public Object[] getBattleVideo(int reportId) {
		// Always returns a three-element array in the layout the other overload reads; all three
		// entries are null when the record is missing.
		ServerBattleRecord battleRecord = ServerBattleRecordProvider.getDefault().getServerBattleRecord(reportId);
		Object[] obj = new Object[3];
		if (battleRecord != null) {
			try {
				obj[0] = battleRecord.getBeginData();
				obj[1] = battleRecord.getRoundData();
				obj[2] = battleRecord.getResultData();
			} catch (Exception e) {
				logger.error("get battle video exception" + reportId, e);
			}
		}
		return obj;
	}

	/**
	 * 获取队伍数据
	 * 
	 * @param playerId
	 * @return
	 */
	public Object[] getTeam(int playerId) {
		Object[] obj = null;
		// 跨服已开
		if (GameServerManager.isCrossRunning()) {
			try {
				CrossDragonCaveAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossDragonCaveAction.class);
				obj = action.getTeamInfo(getServerId(), playerId);
			} catch (Exception e) {
				logger.error("", e);
			}
		}
		return obj;
	}

	/**
	 * 发送队伍信息
	 * 
	 * @param data
	 * @param playerId
	 */
	public void sendUpdateMsg(TeamData data, int playerId) {
		// Team updates are pushed only when there is a payload and the player is online on this
		// server; otherwise they are dropped silently.
		if (data.getDatas() == null) {
			return;
		}
		IUser user = UserHelper.getDefault().getOnlineByPlayerId(playerId);
		if (user != null) {
			CmdUtils.sendCMD(user, new CommandMessage(5894, data.getDatas()));
		}
	}

	/**
	 * 准备开始会下发
	 * 
	 * @param data
	 * @param playerId
	 */
	public void notifyStart(byte[] data, int playerId) {
		IUser user = UserHelper.getDefault().getOnlineByPlayerId(playerId);
		if (user != null) {
			CmdUtils.sendCMD(user, new CommandMessage(5897, data));
		}
	}

	/**
	 * 推送战斗结果
	 * 
	 * @param resultMap
	 * @param playerId
	 * @param nextBattleTime 下一场战斗时间
	 * @param pos
	 */
	public void notifyUpdateBattleMsg(Map<Integer, DragonCaveBattleResult> resultMap, int playerId, long nextBattleTime, int pos) {
		// An empty map is logged and nothing is sent, even to an online player.
		if (resultMap.isEmpty()) {
			logger.error("异常：nullnullnullnullnullnullnull");
			return;
		}
		IUser user = UserHelper.getDefault().getOnlineByPlayerId(playerId);
		if (user != null) {
			S2CDragonCaveMsg.NotifyUpdateBattleMsg.Builder builder = S2CDragonCaveMsg.NotifyUpdateBattleMsg.newBuilder();
			builder.setNextBattleTime(nextBattleTime);
			S2CDragonCaveMsg.DragonCaveBattleInfo.Builder info = null;
			int count = 0;
			for (Map.Entry<Integer, DragonCaveBattleResult> entry : resultMap.entrySet()) {
				count = 0;
				DragonCaveBattleResult result = entry.getValue();
				info = S2CDragonCaveMsg.DragonCaveBattleInfo.newBuilder();
				info.setPlayerId(result.getChallengePid());
				info.setPos(result.getRolePos());
				info.setNpcStatus(toBuilderNpcStatus(result));
				toBuilderRoleStatus(result, info);
				// count is the sum of the winCount values: {0:2, 1:1} gives 3. Each entry is also
				// sent as a Reduce item.
				if (result.getWinCount() != null && !result.getWinCount().isEmpty()) {
					S2CDragonCaveMsg.Reduce.Builder reBuilder = null;
					for (Map.Entry<Integer, Integer> ee : result.getWinCount().entrySet()) {
						reBuilder = S2CDragonCaveMsg.Reduce.newBuilder();
						reBuilder.setType(ee.getKey());
						reBuilder.setCount(ee.getValue());
						info.addReduce(reBuilder);
						count += ee.getValue();
					}
				}

				// Each hurt entry is the {first, second} pair built by getHurt for that formation
				// type. The hurt map and original HP map are read without null checks, so they
				// must be present.
				for (Map.Entry<Integer, int[]> hurtEntry : result.getHurtMap().entrySet()) {
					S2CDragonCaveMsg.HurtInfo.Builder hurtInfo = S2CDragonCaveMsg.HurtInfo.newBuilder();
					hurtInfo.setHurt(hurtEntry.getValue()[0]);
					hurtInfo.setNpcHurt(hurtEntry.getValue()[1]);
					hurtInfo.setType(hurtEntry.getKey());
					info.addHurtInfo(hurtInfo);
				}

				for (Map.Entry<Integer, Integer> orginEntry : result.getOrginHpMap().entrySet()) {
					S2CDragonCaveMsg.OrginHpInfo.Builder orginInfo = S2CDragonCaveMsg.OrginHpInfo.newBuilder();
					orginInfo.setType(orginEntry.getKey());
					orginInfo.setOrginHp(orginEntry.getValue());
					info.addOrginHpInfo(orginInfo);
				}
				info.setRound(result.getRound());
				info.setCount(count);
				builder.addInfo(info);
			}

			CmdUtils.sendCMD(user, new CommandMessage(5899, builder.build().toByteArray()));
		}
	}

	/**
	 * 将b方阵型转换成Map
	 * 
	 * @param playerId
	 * @return
	 */
	public Map<Integer, Map<Long, int[]>> notifySaveForMation(int playerId) {
		// Snapshots formation 13 into slot 0 and 14 into slot 1, boosted by chapter attributes,
		// for battle to read later, and returns fresh {max, max} HP maps. Without formation 13 the
		// result is empty and nothing is stored or saved.
		Map<Integer, Map<Long, int[]>> map = new HashMap<Integer, Map<Long, int[]>>();

		IUser user = UserHelper.getDefault().getUserByPlayerId(playerId);
		if (user == null) {
			return map;
		}

		PlayerDragonCave playerDragonCave = playerDragonCaveProvider.get(playerId);
		RoleNpcFormation f1 = BattleCubeFormationHelper.getDefault().toRoleNpcFormation(user, 13);
		if (f1 == null) {
			return map;
		}
		BattleUtil.addChapterAttribute(f1, getChapterAttribute(user));
		playerDragonCave.addRoleForMation(0, f1.format());
		map.put(0, createHpMap(f1));

		RoleNpcFormation f2 = BattleCubeFormationHelper.getDefault().toRoleNpcFormation(user, 14);
		if (f2 != null) {
			BattleUtil.addChapterAttribute(f2, getChapterAttribute(user));
			playerDragonCave.addRoleForMation(1, f2.format());
			map.put(1, createHpMap(f2));
		} else {
			if (checkOpenType14(user)) {
				PlayerFormationUnit playerFormationUnit = PlayerFormationHelper.getDefault().getPlayerFormationUnit(user, 14, true);
				if (playerFormationUnit.count() < 1) {
					map.put(1, new HashMap<Long, int[]>());
				}
			}
		}

		playerDragonCaveProvider.updateDB(playerDragonCave);
		return map;
	}

	/**
	 * Like notifySaveForMation but without the chapter bonus, and it returns formatted strings. It
	 * overwrites the stored snapshots, saves, and pushes the full state.
	 */
	public Map<Integer, String> getRoleNpcFormation(int playerId) {
		Map<Integer, String> map = new HashMap<Integer, String>();

		IUser user = UserHelper.getDefault().getUserByPlayerId(playerId);
		if (user == null) {
			return map;
		}

		PlayerDragonCave playerDragonCave = playerDragonCaveProvider.get(playerId);
		RoleNpcFormation f1 = BattleCubeFormationHelper.getDefault().toRoleNpcFormation(user, 13);
		if (f1 == null) {
			return map;
		}
		playerDragonCave.addRoleForMation(0, f1.format());
		map.put(0, f1.format());

		RoleNpcFormation f2 = BattleCubeFormationHelper.getDefault().toRoleNpcFormation(user, 14);
		if (f2 != null) {
			playerDragonCave.addRoleForMation(1, f2.format());
			map.put(1, f2.format());
		} else {
			if (checkOpenType14(user)) {
				PlayerFormationUnit playerFormationUnit = PlayerFormationHelper.getDefault().getPlayerFormationUnit(user, 14, true);
				if (playerFormationUnit.count() < 1) {
					// Key 1 maps to null when type 14 is unlocked but has no members, so callers
					// can tell that case from a locked slot, which has no key.
					map.put(1, null);
				}

			}
		}
		playerDragonCaveProvider.updateDB(playerDragonCave);
		sendAllMsg(user);
		return map;
	}

	public Map<Long, int[]> createHpMap(RoleNpcFormation ff) {
		Map<Long, int[]> roleHp = new HashMap<Long, int[]>();
		for (RoleNpc unit : ff.getRoleNpcs()) {
			if (unit == null) {
				continue;
			}
			// initCurrentHp sets current HP to max first, so both entries start equal and use the
			// same instance-id keys that resetHp looks up.
			unit.getAttributes().initCurrentHp();
			roleHp.put(unit.getInstanceId(), new int[] { unit.getAttributes().currentHp, unit.getAttributes().currentHp });
		}
		return roleHp;
	}

	/**
	 * Only open missions, status 0, whose config matches targetType are touched. Type 2401
	 * advances only when clupNum reaches the config's club count; 2402 always advances. A mission
	 * whose progress reaches the target becomes status 1, and every changed mission is saved and
	 * added to the builder.
	 */
	public void updateMission(IUser user, int targetType, int clupNum, int targetNum, S2CDragonCaveMsg.UpdateDragonMissionMsg.Builder builder) {
		PlayerDragonCaveMissionSet missionSet = missionProvider.get(user.getId());
		Collection<PlayerDragonCaveMission> list = missionSet.values();
		DragonCaveMissionConfig config = null;
		for (PlayerDragonCaveMission mission : list) {
			boolean isUpdate = false;
			if (mission.getStatus() != 0) {
				continue;
			}
			config = DragonCaveMissionConfigProvider.getDefault().get(mission.getMissionId());
			if (config != null && config.getTargetType() == targetType) {
				// 同帮派查外族
				if (2401 == config.getTargetType() && clupNum >= config.getClubNum()) {
					isUpdate = true;
					mission.setProgress(mission.getProgress() + targetNum);
				} else if (2402 == config.getTargetType()) {
					isUpdate = true;
					mission.setProgress(mission.getProgress() + targetNum);
				}

				if (mission.getProgress() >= config.getTargetNum() && mission.getStatus() == 0) {
					isUpdate = true;
					mission.setStatus((byte) 1);
				}

				if (isUpdate) {
					builder.addInfos(toBuildMissionMsg(mission));
					missionProvider.updateDB(mission);
				}
			}
		}
	}

	/**
	 * 领取任务奖励
	 * 
	 * @param user
	 * @param id
	 * @return
	 */
	public short receiveReward(IUser user, int id) {
		if (!ServerSwitchManager.getDefault().isOpen(1201)) {
			return 5917;
		}

		PlayerDragonCaveMissionSet missionSet = missionProvider.get(user.getId());
		PlayerDragonCaveMission mission = missionSet.get(id);
		if (mission == null) {
			return 1537;
		}
		// Status 0 is still in progress and status 2 was already claimed; only status 1 can be
		// claimed.
		if (mission.getStatus() == 0) {
			return 1538;
		} else if (mission.getStatus() == 2) {
			return 1539;
		}
		DragonCaveMissionConfig config = DragonCaveMissionConfigProvider.getDefault().get(id);
		if (config == null) {
			return 3;
		}

		if (config.getResources() == null || config.getResources().length == 0) {
			return 2;
		}

		// The claimed status is saved before the resources are given.
		mission.setStatus((byte) 2);
		missionProvider.updateDB(mission);
		DropUtil.give(user, config.getResources(), 5891, (byte) 2);

		S2CDragonCaveMsg.UpdateDragonMissionMsg.Builder builder = S2CDragonCaveMsg.UpdateDragonMissionMsg.newBuilder();
		builder.addInfos(toBuildMissionMsg(mission));
		CmdUtils.sendCMD(user, new CommandMessage(5906, builder.build().toByteArray()));
		DragonCaveLogger.mission(user, id);
		PlayerFuncXianceHelper.getDefault().triggerByParams(user, new MissionParams(213, 1));
		return 0;
	}

	/**
	 * 好友聊天
	 * 
	 * @param playerId
	 * @param info
	 */
	public void notifyChatMsg(int playerId, S2CChatMsg.ChatInfo info) {
		// A chat entry that serializes to zero bytes is treated like null and not pushed.
		if (info == null || info.toByteArray().length <= 0) {
			return;
		}
		IUser user = UserHelper.getDefault().getOnlineByPlayerId(playerId);
		if (user != null) {
			S2CChatMsg.ChatResponse.Builder builder = S2CChatMsg.ChatResponse.newBuilder();
			builder.addChat(info);
			CmdUtils.sendCMD(user, new CommandMessage(2561, builder.build().toByteArray()));
		}
	}

	/**
	 * 发送所有任务信息
	 * 
	 * @param user
	 * @return
	 */
	public short sendAllMission(IUser user) {
		if (!ServerSwitchManager.getDefault().isOpen(1201)) {
			return 5917;
		}

		PlayerDragonCaveMissionSet missionSet = missionProvider.get(user.getId());
		S2CDragonCaveMsg.GetMissionResponse.Builder builder = S2CDragonCaveMsg.GetMissionResponse.newBuilder();
		for (PlayerDragonCaveMission mission : missionSet.values()) {
			builder.addInfos(toBuildMissionMsg(mission));
		}
		CmdUtils.sendCMD(user, new CommandMessage(5904, builder.build().toByteArray()));
		return 0;
	}

	/** 测试 */
	public void test() {
		// 跨服已开
		if (GameServerManager.isCrossRunning()) {
			try {
				CrossDragonCaveAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossDragonCaveAction.class);
				action.test();
			} catch (Exception e) {
				logger.error("", e);
			}
		}
	}

	/**
	 * 扫描
	 */
	public void scanning() {
		// 功能没开放
		if (!ServerSwitchManager.getDefault().isOpen(1201)) {
			return;
		}

		Map<Long, List<Integer>> map = null;
		// 跨服已开
		if (GameServerManager.isCrossRunning()) {
			try {
				CrossDragonCaveAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossDragonCaveAction.class);
				// Remote failures here are dropped without logging, and the method just returns
				// when no map arrives.
				map = action.getPlayerIdByServerId(getServerId());
			} catch (Exception e) {

			}
		}

		if (map == null || map.isEmpty()) {
			return;
		}

		Map<Long, List<Integer>> upLoadMap = new HashMap<Long, List<Integer>>();

		// Collects, per team id, the listed players who are not online here. For example, {7: [a,
		// b]} with only a online gives {7: [b]}, which is sent so the remote side can remove them.
		for (Map.Entry<Long, List<Integer>> entry : map.entrySet()) {
			List<Integer> list = upLoadMap.get(entry.getKey());
			for (Integer playerId : entry.getValue()) {
				IUser user = UserHelper.getDefault().getOnlineByPlayerId(playerId);
				if (user == null) {
					if (list == null) {
						list = new ArrayList<Integer>();
						upLoadMap.put(entry.getKey(), list);
					}
					list.add(playerId);
				}
			}
		}

		if (upLoadMap.isEmpty()) {
			return;
		}

		// 跨服已开
		if (GameServerManager.isCrossRunning()) {
			try {
				CrossDragonCaveAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossDragonCaveAction.class);
				action.autoCheckQuitTeam(upLoadMap, getServerId());
			} catch (Exception e) {

			}
		}
	}

	/**
	 * 队伍聊天
	 * 
	 * @param user
	 * @param teamId
	 * @param content
	 * @return
	 */
	public short sendChatMsg(IUser user, long teamId, String content) {
		// Team ids of 0 or less are rejected before any remote call.
		if (teamId <= 0) {
			return 5897;
		}
		// 跨服已开
		if (GameServerManager.isCrossRunning()) {
			try {
				CrossDragonCaveAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossDragonCaveAction.class);
				action.sendChatMsg(teamId, user.getId(), content);
			} catch (Exception e) {
				logger.error("", e);
				return 5912;
			}
		} else {
			return 27;
		}

		return 0;
	}

	/**
	 * 得到战报
	 * 
	 * @param user
	 * @param teamId
	 * @return
	 */
	public short getBattleRecord(IUser user, long teamId) {
		byte[] data = null;
		// 跨服已开
		if (GameServerManager.isCrossRunning()) {
			try {
				CrossDragonCaveAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossDragonCaveAction.class);
				data = action.getBattleRecord(teamId);
			} catch (Exception e) {
				logger.error("", e);
				return 5912;
			}
		}
		// null covers a remote failure that did not throw, no data, and the cross server being
		// down; all give 2.
		if (data == null) {
			return 2;
		}
		CmdUtils.sendCMD(user, new CommandMessage(5907, data));
		return 0;
	}

	/**
	 * 
	 * 开始战斗
	 * 
	 * @param data
	 * @param playerId
	 */
	public void notifyChallenge(byte[] data, int playerId) {
		if (data != null && data.length > 0) {
			IUser user = UserHelper.getDefault().getOnlineByPlayerId(playerId);
			if (user != null) {
				CmdUtils.sendCMD(user, new CommandMessage(5910, data));
			}
		}
	}

	/**
	 * 获取玩家阵型
	 * 
	 * @param user
	 * @param playerId
	 * @return
	 */
	public short getFormation(IUser user, int playerId) {
		// A player loaded here is answered locally. Roles are added before the unlock check, but
		// the type 14 entry is dropped when that formation is locked for the target.
		IUser target = UserHelper.getDefault().getUserByPlayerId(playerId);
		if (target != null) {
			S2CDragonCaveMsg.DragonForMationResponse.Builder builder = S2CDragonCaveMsg.DragonForMationResponse.newBuilder();
			S2CDragonCaveMsg.DragonFormation.Builder message = null;
			for (byte type = 13; type <= 14; type++) {
				message = S2CDragonCaveMsg.DragonFormation.newBuilder();
				message.addAllRoles(PlayerHelper.getDefault().getRoles(target, type));
				if (type == 14 && !checkOpenType14(target)) {
					continue;
				}
				PlayerFormationUnit playerFormationUnit = PlayerFormationHelper.getDefault().getPlayerFormationUnit(target, type, false);
				message.setPower(playerFormationUnit.getPower());
				message.setType(type);
				builder.addMation(message);
			}
			CmdUtils.sendCMD(user, new CommandMessage(5914, builder.build().toByteArray()));
			return 0;
		}
		byte[] data = null;
		// 跨服已开
		if (GameServerManager.isCrossRunning()) {
			try {
				CrossDragonCaveAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossDragonCaveAction.class);
				// For players not on this server, the unlock flag sent is the requester's, not the
				// target's; a failure or missing data still sends an empty 5914 body and returns
				// 0.
				boolean fopen = RoadHelper.getDefault().isOpenFormation(user, 14);
				data = action.getFormation(playerId, fopen);
			} catch (Exception e) {
				logger.error("", e);
			}
		}

		if (data != null) {
			CmdUtils.sendCMD(user, new CommandMessage(5914, data));
		} else {
			CmdUtils.sendCMD(user, new CommandMessage(5914, new byte[] {}));
		}

		return 0;
	}

	/**
	 * 返回阵型
	 * 
	 * @param playerId
	 * @return
	 */
	public byte[] getForMation(int playerId) {
		// Players not loaded here get an empty byte array instead of an error.
		IUser target = UserHelper.getDefault().getUserByPlayerId(playerId);
		// 本服
		if (target == null) {
			return new byte[] {};
		}

		S2CDragonCaveMsg.DragonForMationResponse.Builder builder = S2CDragonCaveMsg.DragonForMationResponse.newBuilder();
		S2CDragonCaveMsg.DragonFormation.Builder message = null;
		for (byte type = 13; type <= 14; type++) {
			message = S2CDragonCaveMsg.DragonFormation.newBuilder();
			PlayerFormationUnit playerFormationUnit = PlayerFormationHelper.getDefault().getPlayerFormationUnit(target, type, false);
			message.addAllRoles(PlayerHelper.getDefault().getRoles(target, type));
			message.setPower(playerFormationUnit.getPower());
			// Type 13 is always included; type 14 only when the target has it unlocked.
			if (type == 13 || checkOpenType14(target)) {
				message.setType(type);
				builder.addMation(message);
			}

		}
		return builder.build().toByteArray();
	}

	/**
	 * 秘技操作
	 * 
	 * @param user
	 * @param num
	 */
	public void addNumByMiji(IUser user, int num) {
		// Sets both stored counts to num and zeroes today's usage, then saves and pushes the new
		// state.
		PlayerDragonCave playerDragonCave = playerDragonCaveProvider.get(user.getId());
		playerDragonCave.setHelpNum(num);
		playerDragonCave.setChallengeNum(num);
		playerDragonCave.setChallengeCountToday(0);
		playerDragonCave.setHelpeCountToday(0);
		playerDragonCaveProvider.updateDB(playerDragonCave);
		sendAllMsg(user);
	}

	/**
	 * 获取每章属性加成总和
	 * 
	 * @param user
	 * @return
	 */
	public ZipFormatIntArray getChapterAttribute(IUser user) {
		ZipFormatIntArray array = null;
		PlayerDragonCave dragonCave = playerDragonCaveProvider.get(user.getId());
		int chapter = dragonCave.getMaxChapter();
		// With no cleared chapter there is no bonus and null is returned, which callers pass on as
		// is.
		if (chapter <= 0) {
			// 第一章没属性加成
			return array;
		}

		DragonCaveChapterConfig config = null;
		// Sums the attribute arrays of chapters 1 to maxChapter; maxChapter 3 gives array1 +
		// array2 + array3. It stops at the first missing config and returns the sum so far, which
		// can still be null. Copies are used so the config arrays are not changed.
		for (int i = 1; i <= chapter; i++) {
			config = DragonCaveChapterProvider.getDefault().get(i);
			if (config == null || config.getArray() == null) {
				return array;
			}

			if (array == null) {
				array = config.getArray().copy();
			} else {
				array.add(config.getArray().copy());
			}
		}
		return array;
	}

	/**
	 * 检测是否达到开启1-4阵型
	 * 
	 * @param user
	 * @return
	 */
	public boolean checkOpenType14(IUser user) {
		return RoadHelper.getDefault().isOpenFormation(user, 14);
	}

	/**
	 * 发送全部消息
	 * 
	 * @param user
	 */
	public short sendAllMsg(IUser user) {
		if (!ServerSwitchManager.getDefault().isOpen(1201)) {
			return 5917;
		}

		PlayerDragonCave dragonCave = playerDragonCaveProvider.get(user.getId());
		S2CDragonCaveMsg.DragonCaveMsgResponse.Builder builder = S2CDragonCaveMsg.DragonCaveMsgResponse.newBuilder();
		int challengeNum = getMaxChallengeNum(user);
		int helpNum = getMaxHelpNum(user);
		// Remaining counts are cap minus today's usage and are not clamped, so a cap below today's
		// count gives a negative number.
		builder.setChallengeNum(challengeNum - dragonCave.getChallengeCountToday());
		builder.setChapter(dragonCave.getMaxChapter());
		builder.setHelpNum(helpNum - dragonCave.getHelpeCountToday());
		builder.setType(dragonCave.getType());
		builder.setLotteryNum(dragonCave.getLotteryNum());
		builder.setRewardChapter(dragonCave.getRewardChapter());
		builder.setLastTeamId(dragonCave.getLastTeamId());
		builder.setLotteryStatus(dragonCave.getLotteryStatus());
		builder.setResult(dragonCave.getResults());
		builder.setRedPointChapter(dragonCave.getRedPointChapter());
		// markUp is sent as 10000 plus the stored value, for example 2000 becomes 12000.
		if (dragonCave.getMarkUp() == 0) {
			builder.setMarkUp(10000);
		} else {
			builder.setMarkUp(dragonCave.getMarkUp() + 10000);
		}
		if (dragonCave.getAutoLottrtyTime() != null) {
			builder.setAutoLotteryTime(dragonCave.getAutoLottrtyTime().getTime());
		}

		if (dragonCave.getRewardMap() != null && !dragonCave.getRewardMap().isEmpty()) {
			for (Map.Entry<Integer, DropItem> entry : dragonCave.getRewardMap().entrySet()) {
				S2CDragonCaveMsg.cardPos.Builder cardMsg = S2CDragonCaveMsg.cardPos.newBuilder();
				cardMsg.setIndex(entry.getKey());
				cardMsg.setGoodId(entry.getValue().getId());
				cardMsg.setNumber(entry.getValue().getNumber());
				builder.addCardPos(cardMsg);
			}
		}
		builder.addAllChapterRewards(dragonCave.getChapterList());
		builder.setZhenmo(dragonCave.getZhenMoToday());

		if (dragonCave.getFormationList() != null && dragonCave.getFormationList().length > 0) {
			// Each stored formation's index becomes its type in the message, and empty slots are
			// skipped.
			for (int i = 0; i < dragonCave.getFormationList().length; i++) {
				S2CDragonCaveMsg.DragonFormation.Builder bl = S2CDragonCaveMsg.DragonFormation.newBuilder();
				RoleNpcFormation mm = dragonCave.getFormationList()[i];
				if (mm == null) {
					continue;
				}
				bl.setType(i);
				for (RoleNpc roleNpc : mm.getRoleNpcs()) {
					S2CGeneralMsg.FormationRole.Builder role = S2CGeneralMsg.FormationRole.newBuilder();
					role.setRoleId(roleNpc.getRoleId());
					role.setLevel(roleNpc.getLevel());
					role.setQuality(roleNpc.getQuality());
					role.setPos(roleNpc.getPos());
					role.setInstanceId(roleNpc.getInstanceId());
					bl.addRoles(role);
				}
				bl.setPower(mm.getPower());
				builder.addRoleInfo(bl);
			}
		}

		Object[] obj = null;
		// 跨服已开
		if (GameServerManager.isCrossRunning()) {
			try {
				CrossDragonCaveAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossDragonCaveAction.class);
				obj = action.getTeamStatus(getServerId(), user.getId());
			} catch (Exception e) {
				logger.error("", e);
			}
		}
		// The remote status array holds battle status and flower count in positions 0 and 1; both
		// are 0 when the cross server is down or the call failed.
		if (obj != null) {
			builder.setBattleStatus(Integer.parseInt(obj[0].toString()));
			builder.setFlower(Integer.parseInt(obj[1].toString()));
		} else {
			builder.setBattleStatus(0);
			builder.setFlower(0);
		}
		builder.setCopyNum(dragonCave.getCopyNum());
		builder.addAllTempInfo(toBuilerTempInfo(user, dragonCave.getTempList()));
		CmdUtils.sendCMD(user, new CommandMessage(5900, builder.build().toByteArray()));
		return 0;
	}

	/** 重置红点 */
	public void resetRedPoint(IUser user) {
		PlayerDragonCave dragonCave = playerDragonCaveProvider.get(user.getId());
		dragonCave.setRedPointChapter(0);
		playerDragonCaveProvider.updateDB(dragonCave);
		CmdUtils.sendCMD(user, new CommandMessage(5916, S2CDragonCaveMsg.DragonCaveRedPointResponse.newBuilder().setRedPointChapter(0).build()
				.toByteArray()));
	}

	/**
	 * 领取章节奖励
	 * 
	 * @param user
	 * @param chapter
	 * @return
	 */
	public short getChapterReward(IUser user, int chapter) {
		PlayerDragonCave dragonCave = playerDragonCaveProvider.get(user.getId());
		// Only chapters up to the cleared maximum can be claimed, and each only once through
		// chapterList.
		if (dragonCave.getMaxChapter() < chapter) {
			return 5913;
		}
		if (dragonCave.getChapterList().contains(chapter)) {
			return 13;
		}
		DragonCaveChapterConfig config = DragonCaveChapterProvider.getDefault().get(chapter);
		if (config == null || config.getResource() == null || config.getResource().length <= 0) {
			return 3;
		}

		// The chapter is marked claimed before the resources are given and the state is saved.
		dragonCave.getChapterList().add(chapter);
		DropUtil.give(user, config.getResource(), 5892, (byte) 1);
		playerDragonCaveProvider.updateDB(dragonCave);

		S2CDragonCaveMsg.DragonChapterRewardResponse.Builder builder = S2CDragonCaveMsg.DragonChapterRewardResponse.newBuilder();
		builder.addChapter(chapter);
		CmdUtils.sendCMD(user, new CommandMessage(5923, builder.build().toByteArray()));
		return 0;
	}

	/**
	 * 一键领取
	 * 
	 * @param user
	 * @return
	 */
	public short oneKeyGetChapterReward(IUser user) {
		PlayerDragonCave dragonCave = playerDragonCaveProvider.get(user.getId());
		S2CDragonCaveMsg.DragonChapterRewardResponse.Builder builder = S2CDragonCaveMsg.DragonChapterRewardResponse.newBuilder();
		DragonCaveChapterConfig config = null;
		List<DropItem> items = new ArrayList<DropItem>();
		// Claims every unclaimed chapter up to the maximum in one grant. Chapters without
		// configured resources stay unclaimed and are checked again next time, and 22 is returned
		// when nothing was claimable.
		for (int chapter = 1; chapter <= dragonCave.getMaxChapter(); chapter++) {
			if (dragonCave.getChapterList().contains(chapter)) {
				continue;
			}
			config = DragonCaveChapterProvider.getDefault().get(chapter);
			if (config != null && config.getResource() != null && config.getResource().length > 0) {
				dragonCave.getChapterList().add(chapter);
				items.addAll(ItemUtil.toItems(config.getResource()));
				builder.addChapter(chapter);
			}
		}
		if (items.isEmpty()) {
			return 22;
		}

		DropUtil.give(user, items, 5892, (byte) 1);
		playerDragonCaveProvider.updateDB(dragonCave);

		CmdUtils.sendCMD(user, new CommandMessage(5923, builder.build().toByteArray()));
		return 0;
	}

	public S2CDragonCaveMsg.TeamInfo.Builder toBuildTeamInfoMsg(DragonCaveTeamInfo teamInfo) {
		S2CDragonCaveMsg.TeamInfo.Builder builder = S2CDragonCaveMsg.TeamInfo.newBuilder();
		builder.setTeamId(teamInfo.getTeamId());
		builder.setLeader(teamInfo.getLeaderId());
		builder.setChapter(teamInfo.getChapter());
		builder.setMaxLevel(teamInfo.getMaxLevel());
		builder.setMinLevel(teamInfo.getMinLevel());
		builder.setTeamType(teamInfo.getTeamType());
		builder.setCreateTime(teamInfo.getCreateTime());

		for (Map.Entry<Integer, DragonCaveTeamMember> entry : teamInfo.getMembers().entrySet()) {
			builder.addMember(toBuildMemberMsg(entry.getValue()));
		}

		return builder;
	}

	public S2CDragonCaveMsg.TeamMember.Builder toBuildMemberMsg(DragonCaveTeamMember member) {
		S2CDragonCaveMsg.TeamMember.Builder builder = S2CDragonCaveMsg.TeamMember.newBuilder();
		builder.setHeroPic(member.getHeroPic());
		builder.setLevel(member.getLevel());
		builder.setName(member.getName());
		builder.setPlayerId(member.getPlayerId());
		builder.setType(member.getType());
		builder.setStatus(member.getStatus());
		builder.setPower(member.getPower());
		return builder;
	}

	public S2CDragonCaveMsg.NpcStatus.Builder toBuilderNpcStatus(DragonCaveBattleResult result) {
		S2CDragonCaveMsg.NpcStatus.Builder builder = S2CDragonCaveMsg.NpcStatus.newBuilder();
		builder.setChallengePid(result.getChallengePid());
		builder.setLayer(result.getLayer());
		builder.setWin(result.getWin());
		builder.setPos(result.getPos());
		int currentHp = 0;
		int maxHp = 0;
		if (result.getNpcHpMap() == null || result.getNpcHpMap().isEmpty()) {
			return builder;
		}

		for (Map.Entry<Long, int[]> entry : result.getNpcHpMap().entrySet()) {
			S2CDragonCaveMsg.NpcTemplate.Builder npc = S2CDragonCaveMsg.NpcTemplate.newBuilder();
			npc.setNpcId(entry.getKey());
			currentHp = 0;
			maxHp = 0;
			// Empty HP arrays are reported as 0/0; otherwise position 0 is current and position 1
			// is max, as in createHpMap.
			if (entry.getValue().length != 0) {
				currentHp = entry.getValue()[0];
				maxHp = entry.getValue()[1];
			}
			npc.setCurrentHp(currentHp);
			npc.setMaxHp(maxHp);
			builder.addNpc(npc);
		}
		return builder;
	}

	public void toBuilderRoleStatus(DragonCaveBattleResult result, S2CDragonCaveMsg.DragonCaveBattleInfo.Builder builder) {
		Map<Integer, Map<Long, int[]>> map = result.getRoleHpMap();
		if (map == null || map.isEmpty()) {
			return;
		}
		S2CDragonCaveMsg.RoleStatus.Builder roleStatus = null;

		int currentHp = 0;
		int maxHp = 0;
		for (Map.Entry<Integer, Map<Long, int[]>> entry : result.getRoleHpMap().entrySet()) {
			roleStatus = S2CDragonCaveMsg.RoleStatus.newBuilder();
			roleStatus.setType(entry.getKey());
			for (Map.Entry<Long, int[]> hpEntry : entry.getValue().entrySet()) {
				S2CDragonCaveMsg.RoleTeamplate.Builder tbuilder = S2CDragonCaveMsg.RoleTeamplate.newBuilder();
				tbuilder.setRoleId(hpEntry.getKey());
				currentHp = 0;
				maxHp = 0;
				if (hpEntry.getValue().length != 0) {
					currentHp = hpEntry.getValue()[0];
					maxHp = hpEntry.getValue()[1];
				}
				tbuilder.setCurrentHp(currentHp);
				tbuilder.setMaxHp(maxHp);
				roleStatus.addTemplate(tbuilder);
			}
			builder.addRoleStatus(roleStatus);
		}
	}

	public S2CDragonCaveMsg.DragonMissionInfo.Builder toBuildMissionMsg(PlayerDragonCaveMission mission) {
		S2CDragonCaveMsg.DragonMissionInfo.Builder builder = S2CDragonCaveMsg.DragonMissionInfo.newBuilder();
		builder.setId(mission.getMissionId());
		builder.setProgress(mission.getProgress());
		builder.setStatus(mission.getStatus());
		return builder;
	}

	/**
	 * Here markUp is the whole factor in ten-thousandths and the result rounds up: number 3 with
	 * markUp 15000 gives ceil(4.5) = 5, and 10000 leaves counts unchanged.
	 */
	public static List<DropItem> toItems(Resource[] resources, int markUp) {
		List<DropItem> items = new ArrayList<DropItem>();
		int number;
		for (Resource resource : resources) {
			number = (int) Math.ceil(resource.number * (markUp * 1.0 / 10000));
			items.add(resource.toDropItem2(number));
		}
		return items;
	}

	/** 更新激活信息信息 */
	public void updateMsg(IUser user) {
		// Sends only the remaining challenge and help counts, worked out as in sendAllMsg.
		PlayerDragonCave dragonCave = playerDragonCaveProvider.get(user.getId());
		int challengeNum = getMaxChallengeNum(user);
		int helpNum = getMaxHelpNum(user);

		S2CDragonCaveMsg.DragonCaveVipUpdateMsg.Builder builder = S2CDragonCaveMsg.DragonCaveVipUpdateMsg.newBuilder();
		builder.setChallengeNum(challengeNum - dragonCave.getChallengeCountToday());
		builder.setHelpNum(helpNum - dragonCave.getHelpeCountToday());
		CmdUtils.sendCMD(user, new CommandMessage(5917, builder.build().toByteArray()));
	}

	/**
	 * 获得机器人列表
	 * 
	 * @param user
	 */
	public void getRobotList(IUser user) {
		List<Object[]> robotList = null;
		// 跨服已开
		if (GameServerManager.isCrossRunning()) {
			try {
				CrossDragonCaveAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossDragonCaveAction.class);
				robotList = action.getRobotList(user.getId());
			} catch (Exception e) {
				logger.error("", e);
			}
		}

		S2CDragonCaveMsg.DragonCaveSelectRobotResponse.Builder builder = S2CDragonCaveMsg.DragonCaveSelectRobotResponse.newBuilder();
		if (robotList != null && !robotList.isEmpty()) {
			S2CDragonCaveMsg.DragonSelectRobot.Builder msg = null;
			for (Object[] object : robotList) {
				msg = S2CDragonCaveMsg.DragonSelectRobot.newBuilder();
				// Each robot row holds id, level, name, frame, icon and power in positions 0 to 5;
				// the power is multiplied by 5 before it is sent.
				msg.setPlayerId(Integer.parseInt(object[0].toString()));
				msg.setLevel(Integer.parseInt(object[1].toString()));
				msg.setName(object[2].toString());
				msg.setUseFrame(Integer.parseInt(object[3].toString()));
				msg.setUseIcon(Integer.parseInt(object[4].toString()));
				msg.setPower(Long.parseLong(object[5].toString()) * 5);
				builder.addInfos(msg);
			}
		}
		CmdUtils.sendCMD(user, new CommandMessage(5918, builder.build().toByteArray()));
		return;
	}

	/**
	 * 零点刷新
	 * 
	 * @param user
	 */
	public void trigger(IUser user, long now) {
		try {
			boolean mflag = false;
			boolean send = false;
			Date nowDate = new Date(now);
			PlayerDragonCave dragonCave = playerDragonCaveProvider.get(user.getId());
			// On the first run for a player who already has missions, mflag skips the mission
			// refresh but still resets the counters.
			if (dragonCave.getResetTime() == null && missionProvider.hasMission(user.getId())) {
				mflag = true;
			}

			// A player never reset counts as one day elapsed; otherwise TimeUtil.betweenDay4Clock
			// decides whether a reset boundary has passed since resetTime.
			int day = dragonCave.getResetTime() == null ? 1 : TimeUtil.betweenDay4Clock(dragonCave.getResetTime(), nowDate);
			if (day > 0) {
				dragonCave.setResetTime(nowDate);
				// 刷新任务时间
				if (!mflag) {
					// 刷新任务
					PlayerDragonCaveMissionSet missionSet = missionProvider.get(user.getId());
					List<PlayerDragonCaveMission> deleteList = new ArrayList<PlayerDragonCaveMission>();
					List<PlayerDragonCaveMission> updateList = new ArrayList<PlayerDragonCaveMission>();
					// Configs are chosen for maxChapter + 1. Missions still in the set are reset
					// to 0 progress and status, and missions not in it are deleted. Each seen id
					// is removed from configMap so only new missions remain to insert. With an
					// empty configMap nothing is reset or deleted.
					Map<Integer, DragonCaveMissionConfig> configMap = DragonCaveMissionConfigProvider.getDefault().getConfigs(dragonCave.getMaxChapter() + 1);
					if (!configMap.isEmpty()) {
						for (PlayerDragonCaveMission mission : missionSet.values()) {
							if (configMap.containsKey(mission.getMissionId())) {
								if (mission.getProgress() != 0 || mission.getStatus() != 0) {
									mission.setProgress(0);
									mission.setStatus((byte) 0);
									updateList.add(mission);
								}
							} else {
								deleteList.add(mission);
							}
							configMap.remove(mission.getMissionId());
						}
					}

					if (!updateList.isEmpty()) {
						missionProvider.updateDB(updateList);
					}

					if (!deleteList.isEmpty()) {
						missionProvider.deleteDB(deleteList);
						for (PlayerDragonCaveMission m : deleteList) {
							missionSet.remove(m.getMissionId());  
						}
					}

					PlayerDragonCaveMission mission = null;
					for (DragonCaveMissionConfig config : configMap.values()) {
						mission = new PlayerDragonCaveMission();
						mission.setPlayerId(user.getId());
						mission.setMissionId(config.getId());
						mission.setStatus((byte) 0);
						missionProvider.insertDB(mission);
						missionSet.put(mission);
					}

					sendAllMission(user);
				}

				// Daily counters are cleared only when one is non-zero; the client is pushed the
				// new state only then, while resetTime is saved every time.
				if ((dragonCave.getChallengeCountToday() != 0) || (dragonCave.getHelpeCountToday() != 0) || (dragonCave.getZhenMoToday() != 0) || dragonCave.getCopyNum() != 0) {
					dragonCave.setChallengeCountToday(0);
					dragonCave.setHelpeCountToday(0);
					dragonCave.setZhenMoToday(0);
					dragonCave.setCopyNum(0);
					send = true;
				}

				playerDragonCaveProvider.updateDB(dragonCave);

				if (send) {
					sendAllMsg(user);
				}
			}
		} catch (Exception e) {
			// Any exception stops the rest of the reset and is only printed; resetTime may not be
			// saved, so the next call tries again.
			e.printStackTrace();
		}
	}

	/**
	 * 挂机
	 * 
	 * @param user
	 * @param hangUp
	 */
	public void hangUp(IUser user, boolean hangUp) {
		// 跨服已开
		if (GameServerManager.isCrossRunning()) {
			try {
				CrossDragonCaveAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossDragonCaveAction.class);
				action.hangUp(user.getId(), hangUp);
			} catch (Exception e) {
				logger.error("", e);
			}
		}
	}

	/**
	 * 修改队伍信息
	 * 
	 * @param user
	 * @param chapter
	 * @param maxLevel
	 * @param minLevel
	 * @param teamType
	 * @return
	 */
	public short updateTeamInfo(IUser user, int chapter, int maxLevel, int minLevel, int teamType) {
		// Same range, type and chapter checks as createTeam, without the challenge-count check. A
		// remote failure is only logged and 0 is still returned.
		if (maxLevel < minLevel) {
			return 5898;
		}

		if ((teamType != 0) && (teamType != 1)) {
			return 5898;
		}

		DragonCaveChapterConfig config = DragonCaveChapterProvider.getDefault().get(chapter);
		if (config == null) {
			return 3;
		}

		PlayerDragonCave playerDragonCave = playerDragonCaveProvider.get(user.getId());
		if (chapter > (playerDragonCave.getMaxChapter() + 1)) {
			return 5913;
		}

		PlayerFriendSet friendSet = PlayerFriendProvider.getDefault().get(user.getId());
		if (GameServerManager.isCrossRunning()) {
			try {
				CrossDragonCaveAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossDragonCaveAction.class);
				action.updateTeamInfo(friendSet.getFriendIds(), user.getId(), chapter, maxLevel, minLevel, (byte) teamType);
			} catch (Exception e) {
				logger.error("", e);
			}
		}
		return 0;
	}

	public int getValue(PlayerInfo playerInfo) {
		PlayerDragonCave dragon = playerDragonCaveProvider.get(playerInfo.getPlayerId());
		return dragon.getZhenMoNum();
	}

	public int getMarkUp(int type) {
		// A club count with no entry in MARK_UP gives 0, which means no bonus when checkReward
		// scales drops.
		if (DragonCaveConstants.MARK_UP == null || DragonCaveConstants.MARK_UP.isEmpty() || !DragonCaveConstants.MARK_UP.containsKey(type)) {
			return 0;
		}

		return DragonCaveConstants.MARK_UP.get(type);
	}

	public int getServerId() {
		return ServerInfoManager.getDefault().getServerId();
	}

	public String getServerName() {
		return ServerInfoManager.getDefault().getServerConfigure().getName();
	}

	@Override
	public int getOpenId() {
		// 131 is also the function id that createTeam and joinTeam check.
		return 131;
	}

	@Override
	public int getSWeight() {
		return 5001801;
	}

	@Override
	public void openTrigger(IUser user) {
	}

	@Override
	public void loginMsg(final IUser user) {
		sendAllMsg(user);

		final IUser temp = user;
		// The hang-up call to the cross server is queued as a task instead of being made inline;
		// the full state is pushed right away.
		TaskMsg msg = new TaskMsg(new Runnable() {
			public void run() {
				hangUp(temp, true);
			}
		});
		TaskMsgProvider.getDefault().addTaskMsg(msg);
	}

	public int getMaxChapter(IUser user) {
		PlayerDragonCave dragonCave = playerDragonCaveProvider.get(user.getId());
		return dragonCave.getMaxChapter();
	}

	/**
	 * 修改阵型后
	 * 
	 * @param user
	 * @param playerFormationUnit
	 */
	public void modifyFormation(IUser user, PlayerFormationUnit playerFormationUnit) {
		// Maps formation 13 to index 0 and any other type to 1, the same numbering as getPowerMap,
		// so the remote side updates the right power.
		int type = playerFormationUnit.getType() == 13 ? 0 : 1;

		if (GameServerManager.isCrossRunning()) {
			try {
				CrossDragonCaveAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossDragonCaveAction.class);
				action.updatePower(user.getId(), type, playerFormationUnit.getPower());
			} catch (Exception e) {
				logger.error("", e);
			}
		}
	}

	/**
	 * 获得排行
	 * 
	 * @param user
	 * @param beginIndex
	 * @param length
	 * @return
	 */
	public short getRankMsg(IUser user, int beginIndex, int length) {
		byte[] data = null;
		// 跨服已开
		if (GameServerManager.isCrossRunning()) {
			try {
				CrossDragonCaveAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossDragonCaveAction.class);
				data = action.getRanks(user.getId(), getServerId(), beginIndex, length);
			} catch (Exception e) {
				logger.error("", e);
			}
		}

		// An empty first page is still sent to the client, while an empty later page or no data at
		// all gives 6149.
		if (data == null || (data.length <= 0 && beginIndex > 0)) {
			return 6149;
		}

		CmdUtils.sendCMD(user, new CommandMessage(5926, data));
		return 0;
	}

	/**
	 * 分享领取奖励
	 * 
	 * @param user
	 * @param targetId
	 * @return
	 */
	public short prize(IUser user, final int targetId, int type) {
		// Robots cannot be rewarded. The target must be a member stored from the player's last
		// rewarded team, and each reward type is allowed once per member.
		if (DragonCaveConstants.isDragonRobot(targetId)) {
			return 5923;
		}

		PlayerDragonCave dragon = playerDragonCaveProvider.get(user.getId());
		DragonMemberTemp temp = dragon.getTempMap(targetId);

		if (temp == null) {
			return 271;
		}

		if (temp.getPrizeList().contains(type)) {
			return 5924;
		}

		Resource[] res = null;
		String context = "";
		int flower = 0;
		// Type 0 costs PRIZE and type 1 costs FLOWER and adds FLOWER_NUMBER flowers; any other
		// type leaves res null and gives 3.
		if (type == 0) {
			res = DragonCaveConstants.PRIZE;
			context = DragonCaveConstants.PRIZE_CONTEXT;
		} else if (type == 1) {
			res = DragonCaveConstants.FLOWER;
			context = DragonCaveConstants.FLOWER_CONTEXT;
			flower = DragonCaveConstants.FLOWER_NUMBER;
		}

		if (res == null || res.length <= 0) {
			return 3;
		} else {
			// The cost is checked and then taken before the remote call, and a remote failure does
			// not return it.
			short code = DropUtil.checkLost(user, res);
			if (code != 0) {
				return code;
			}
			DropUtil.lost(user, res, 5893);
		}

		// The absolute id is sent so that copy members, stored with negative ids, reach the real
		// player.
		final int tempId = Math.abs(targetId);
		// 跨服已开
		if (GameServerManager.isCrossRunning()) {
			try {
				CrossDragonCaveAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossDragonCaveAction.class);
				action.prize(user.getId(), tempId, flower, temp.getWinCount(), context);
			} catch (Exception e) {
				logger.error("", e);
			}

		}

		// The type is recorded on the member and formatMember is called before saving the change.
		temp.getPrizeList().add(type);
		dragon.formatMember();
		playerDragonCaveProvider.updateDB(dragon);

		CmdUtils.sendCMD(user, new CommandMessage(5925, new byte[] {}));
		return 0;
	}

	/**
	 * 获得领地之王排行榜
	 * 
	 * @param user
	 * @return
	 */
	public short getCopyRanks(IUser user) {

		AbstractRankingList<?, ?, ?> rankList = RankProvider.getDefault().get(102);
		if (rankList == null) {
			return 6145;
		}

		S2CDragonCaveMsg.DragonCaveCopyRankResponse.Builder builder = S2CDragonCaveMsg.DragonCaveCopyRankResponse.newBuilder();
		int ranking = 1;
		IUser target;
		PlayerDragonCave dragonCave;
		// Reads the top COPY_RANK_NUMBER entries of ranking 102 and skips players not loaded here
		// or below COPY_OPEN. Ranks are numbered after skipping, so entries A (skipped), B and C
		// get ranks 1 and 2.
		for (BaseRankInfo<?, ?> rank : rankList.getValues(0, DragonCaveConstants.COPY_RANK_NUMBER)) {
			target = UserHelper.getDefault().getUserByPlayerId(rank.getId());
			if (target == null) {
				continue;
			}

			dragonCave = playerDragonCaveProvider.get(target.getId());
			if (dragonCave.getMaxChapter() < DragonCaveConstants.COPY_OPEN) {
				continue;
			}

			builder.addRanks(toBuilderRankInfo(target, ranking));
			ranking++;
		}

		CmdUtils.sendCMD(user, new CommandMessage(5927, builder.build().toByteArray()));
		return 0;
	}

	public S2CDragonCaveMsg.DragonCaveRankInfo toBuilderRankInfo(IUser user, int rank) {
		S2CDragonCaveMsg.DragonCaveRankInfo.Builder builder = S2CDragonCaveMsg.DragonCaveRankInfo.newBuilder();
		builder.setPlayerId(user.getId());
		builder.setName(user.getName());
		builder.setRank(rank);
		builder.setUseIcon(user.getUseIcon());
		builder.setUserFrame(user.getUseFrame());
		// The flower count is always sent as 0 in this ranking.
		builder.setFlower(0);
		builder.setPower(user.getPower());
		PlayerDragonCave dragonCave = playerDragonCaveProvider.get(user.getId());
		builder.setChapter(dragonCave.getMaxChapter());
		return builder.build();
	}

	public void sendFrame(List<Object[]> values) {
		int playerId;
		int rank;
		// Each row holds player id and rank in positions 0 and 1, parsed from their string forms
		// and passed to the frame trigger with type 22.
		for (Object[] obj : values) {
			playerId = Integer.parseInt(obj[0].toString());
			rank = Integer.parseInt(obj[1].toString());
			PlayerFrameHelper.getDefault().trggerFrame(playerId, (byte) 22, rank, 0);
		}
	}
}
