/*
 * Serves player requests for a guild relic map mode: each handler gates the request, then either
 * calls a cross-server CrossRelicAction or the local RelicManager.service on GAME_DEFAULT_GROUP.
 * It forwards the returned RemoteData bytes to the player under a fixed command id and returns a
 * short result code, where 0 means success. The mode is held in the cross flag, which isCross may
 * switch from false to true but nothing here switches back. Local handlers dereference
 * RelicManager's static slots, so init must wire them before requests arrive. The class also
 * tracks players currently viewing the map for broadcasts, advances per-player mission chains, and
 * regenerates the player's relic brawn over time.
 */
package com.weldavan.game.user.helper;

import static com.weldavan.game.general.constants.GuildRelicConstants.GAME_DEFAULT_GROUP;
import static com.weldavan.game.general.constants.GuildRelicConstants.GUILD_RELIC_BRAWN_MAX;
import static com.weldavan.game.general.constants.GuildRelicConstants.GUILD_RELIC_BRAWN_RECORVER_TIME;
import static com.weldavan.game.general.constants.GuildRelicConstants.GUILD_RELIC_OPEN_CYCLE;
import static com.weldavan.game.general.constants.GuildRelicConstants.OCCUPY_OPEN;

import com.weldavan.game.db.data.InviteMsgConfigProvider;
import com.weldavan.game.db.data.cross.CrossServerConfig;
import com.weldavan.game.db.data.cross.CrossServerConfigProvider;
import com.weldavan.game.db.data.goods.GoodsConfig;
import com.weldavan.game.db.data.goods.GoodsConfigProvider;
import com.weldavan.game.db.data.relic.GuildRelicAdditionConfigProvider;
import com.weldavan.game.db.data.relic.GuildRelicCityConfig;
import com.weldavan.game.db.data.relic.GuildRelicCityConfigProvider;
import com.weldavan.game.db.data.relic.GuildRelicMissionConfig;
import com.weldavan.game.db.data.relic.GuildRelicMissionConfigProvider;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.db.user.PlayerInfoProvider;
import com.weldavan.game.db.user.guild.GuildMember;
import com.weldavan.game.db.user.guild.GuildMemberProvider;
import com.weldavan.game.db.user.guild.relic.GameRelic;
import com.weldavan.game.db.user.guild.relic.GameRelicCityProvider;
import com.weldavan.game.db.user.guild.relic.GameRelicDiesProvider;
import com.weldavan.game.db.user.guild.relic.GameRelicGuildProvider;
import com.weldavan.game.db.user.guild.relic.GameRelicProvider;
import com.weldavan.game.db.user.guild.relic.GameRelicRecordProvider;
import com.weldavan.game.db.user.guild.relic.GameRelicReportProvider;
import com.weldavan.game.db.user.guild.relic.GameRelicTeamProvider;
import com.weldavan.game.db.user.guild.relic.GameRelicUserCityProvider;
import com.weldavan.game.db.user.guild.relic.GameRelicUserProvider;
import com.weldavan.game.db.user.guild.relic.PlayerRelicMission;
import com.weldavan.game.db.user.guild.relic.PlayerRelicMissionProvider;
import com.weldavan.game.db.user.record.PlayerRecord;
import com.weldavan.game.db.user.record.PlayerRecordProvider;
import com.weldavan.game.db.user.role.PlayerRoleUnitProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.general.constants.GuildRelicConstants;
import com.weldavan.game.obj.locks.JoinSetCache;
import com.weldavan.game.obj.other.MissionParams;
import com.weldavan.game.obj.other.RecoverNumResult;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGeneralMsg.GoodsMsg;
import com.weldavan.game.protobuf.s2c.S2CGuildRelicMsg.ChallengeGuildRelicNpcResponse;
import com.weldavan.game.protobuf.s2c.S2CGuildRelicMsg.GetGuildRelicMissionResponse;
import com.weldavan.game.protobuf.s2c.S2CGuildRelicMsg.GuildRelicMissionInfo;
import com.weldavan.game.protobuf.s2c.S2CGuildRelicMsg.ReceiveGuildRelicMissionResponse;
import com.weldavan.game.relic.RelicManager;
import com.weldavan.game.relic.provider.RelicRankProvider;
import com.weldavan.game.server.GameServerManager;
import com.weldavan.game.server.ServerInfoManager;
import com.weldavan.game.server.ServerSwitchManager;
import com.weldavan.game.user.log.RelicLogger;
import com.weldavan.game.user.relic.GameRelicService;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.set.PlayerRelicMissionSet;
import com.weldavan.game.user.set.PlayerRoleUnitSet;
import com.weldavan.game.user.unit.PlayerFormationUnit;
import com.weldavan.game.user.unit.PlayerRoleUnit;
import com.weldavan.game.user.util.BattleCmdUtil;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.user.util.PlayerFuncOpenUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.remote.RemoteData;
import com.weldavan.remote.action.RemoteServerActionFactory;
import com.weldavan.remote.action.cross.CrossRelicAction;
import com.weldavan.remote.battle.RemoteReport;
import com.weldavan.thread.msg.TaskMsg;
import com.weldavan.thread.msg.TaskMsgProvider;
import com.weldavan.util.ResetTimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Extends LogicService, which supplies checkFuncOpen, isFuncOpen and fconfig; the overrides at the
 * bottom hook it into that framework's open id, weight, open trigger and login flow.
 */
public class GuildRelicHelper extends LogicService {
	/**
	 * Single shared instance reached through getDefault, so joinSetCache and the cross flag are
	 * shared by every caller.
	 */
	private static final GuildRelicHelper DEFAULT = new GuildRelicHelper();

	public static GuildRelicHelper getDefault() {
		return DEFAULT;
	}

	private Logger logger = LoggerFactory.getLogger(getClass());
	private RemoteServerActionFactory actionFactory = RemoteServerActionFactory.getDefault();

	private PlayerRelicMissionProvider playerRelicMissionProvider = PlayerRelicMissionProvider.getDefault();
	private GuildRelicMissionConfigProvider guildRelicMissionConfigProvider = GuildRelicMissionConfigProvider.getDefault();

	/**
	 * Player ids that fetched the full map through getRelicMsg; sendPlayWayNoticeMsg broadcasts to
	 * these ids, and leaveRelic and loginMsg remove them.
	 */
	private JoinSetCache joinSetCache = new JoinSetCache();
	/**
	 * Latched mode flag: once isCross sets it to true it is never recomputed or cleared.
	 */
	private boolean cross;

	/**
	 * GameRelicProvider is initialised first because isCross reads the default-group relic from
	 * it. In local mode every RelicManager slot is pointed at the game-side providers before
	 * RelicManager.init. When the server starts in cross mode, these slots are not assigned here.
	 */
	public void init() {
		GameRelicProvider gameRelicProvider = GameRelicProvider.getDefault();
		gameRelicProvider.init();

		this.cross = isCross();
		if (!cross) {
			RelicManager.service = GameRelicService.getDefault();
			RelicManager.relic = GameRelicProvider.getDefault();
			RelicManager.city = GameRelicCityProvider.getDefault();
			RelicManager.user = GameRelicUserProvider.getDefault();
			RelicManager.guild = GameRelicGuildProvider.getDefault();
			RelicManager.team = GameRelicTeamProvider.getDefault();
			RelicManager.dies = GameRelicDiesProvider.getDefault();
			RelicManager.record = GameRelicRecordProvider.getDefault();
			RelicManager.report = GameRelicReportProvider.getDefault();
			RelicManager.userCity = GameRelicUserCityProvider.getDefault();
			RelicManager.rank = RelicRankProvider.getDefault();
			RelicManager.init(isOpenByServerDay());
		}
	}

	/**
	 * 是否跨服
	 * 
	 * @return
	 */
	private boolean isCross() {
		// The check only runs while still local, so after the first true result the method becomes
		// a plain field read.
		if (!cross) {
			// Cross mode is only considered once the server is open and the open day has been
			// reached; otherwise the flag stays false.
			if (ServerInfoManager.getDefault().isOpen() && isOpenByServerDay()) {
				// The parameter of this cross-server config entry is compared with the local
				// relic's season. A missing config keeps the server local.
				CrossServerConfig config = CrossServerConfigProvider.getDefault().get(601);
				if (config != null) {
					GameRelic relic = GameRelicProvider.getDefault().get(GAME_DEFAULT_GROUP);
					// Example with parameter 5: at season 4 the timing is checked and cross
					// depends on the reset time; at season 5 or above cross is true at once; at
					// season 3 it stays false.
					if (relic.getSeason() + 1 == config.getParameter()) {
						if (relic.getEndTime() != null) {
							int openDay = getOpenDay();
							// The cutoff is the date that ResetTimeUtil.getNextTimeByDay derives
							// from the server open time with openDay - 1 days, or 0 when openDay
							// is 1 or less. For example, openDay 3 passes 2. An end time at or
							// before that cutoff is treated as stale and re-initialised from the
							// open cycle, then persisted.
							Date date = ResetTimeUtil.getNextTimeByDay(ServerInfoManager.getDefault().getOpenTime(), openDay > 1 ? openDay - 1 : 0);
							if (relic.getEndTime().getTime() <= date.getTime()) {
								relic.initTime(GUILD_RELIC_OPEN_CYCLE);
								GameRelicProvider.getDefault().updateDB(relic);
							}
						} else {
							// A relic with no end time yet has never been timed, so it is
							// initialised and saved before the reset time is read below.
							relic.initTime(GUILD_RELIC_OPEN_CYCLE);
							GameRelicProvider.getDefault().updateDB(relic);
						}
						// The switch happens only once the relic's reset time has passed, so the
						// last local season plays out before requests move to the cross server.
						cross = relic.getResetTime().getTime() <= System.currentTimeMillis();
					} else {
						// Seasons past the configured threshold go straight to cross mode without
						// any timing check.
						cross = relic.getSeason() >= config.getParameter();
					}
				}
			}
		}
		return this.cross;
	}

	/**
	 * Shared gate for most handlers, checked in this order: server switch 107 off gives 10; a
	 * non-zero function-open code is returned as is; an absent or currently closed open cycle
	 * gives 14081; no guild (id 0 or below) gives 2307. Only a 0 result lets a handler proceed.
	 * The guild member record is assumed to exist.
	 */
	private short checkComm(IUser user) {
		if (!ServerSwitchManager.getDefault().isOpen(107)) {
			return 10;
		}

		short code = checkFuncOpen(user);
		if (code != 0) {
			return code;
		}

		if (GuildRelicConstants.GUILD_RELIC_OPEN_CYCLE == null) {
			return 14081;
		}

		if (!GuildRelicConstants.GUILD_RELIC_OPEN_CYCLE.isOpen(System.currentTimeMillis())) {
			return 14081;
		}

		GuildMember guildMember = GuildMemberProvider.getDefault().get(user.getId());
		if (guildMember.getGuildId() <= 0) {
			return 2307;
		}

		return 0;
	}

	/**
	 * Broadcasts only when the caller's cross flag matches this server's current mode. A single
	 * CommandMessage is built and sent to every joined player who is online; offline ids are
	 * skipped but stay in the cache.
	 */
	public void sendPlayWayNoticeMsg(boolean cross, short cmd, byte[] datas) {
		if (joinSetCache.isEmpty()) {
			return;
		}
		if (cross != isCross()) {
			return;
		}

		IUser user;
		CommandMessage msg = new CommandMessage(cmd, datas);
		for (int pid : joinSetCache.getSet()) {
			user = UserHelper.getDefault().getOnlineByPlayerId(pid);
			if (user == null) {
				continue;
			}
			CmdUtils.sendCMD(user, msg);
		}
	}

	/**
	 * 获取游戏数据
	 * 
	 * @param user
	 * @return
	 */
	public short getRelicMsg(IUser user) {
		// After a successful fetch the player is added to joinSetCache, so from then on they
		// receive sendPlayWayNoticeMsg broadcasts. A failed fetch leaves them out.
		short code = checkComm(user);
		if (code != 0) {
			return code;
		}
		RemoteData data = null;
		if (isCross()) {
			// This pattern repeats in every handler: in cross mode an unreachable cross server
			// returns 27 before any remote call is made.
			if (!GameServerManager.isCrossRunning()) {
				return 27;
			}
			CrossRelicAction action = actionFactory.getCrossRemote(CrossRelicAction.class);
			data = action.getRelicMsg(user.getServerId(), user.getId());
		} else {
			data = RelicManager.service.getRelicMsg(GAME_DEFAULT_GROUP, user.getId());
		}
		// A non-zero code from either backend is returned to the caller unchanged. The RemoteData
		// itself is assumed to be non-null.
		if (data.getCode() != 0) {
			return data.getCode();
		}
		CmdUtils.sendCMD(user, new CommandMessage(14081, data.getDatas()));
		joinSetCache.join(user.getId());
		return 0;
	}

	/**
	 * 疆域退出广播
	 * 
	 * @param user
	 */
	public void leaveRelic(IUser user) {
		// Only stops broadcasts to this player; no backend is told.
		joinSetCache.leave(user.getId());

	}

	/**
	 * 获取简易区域信息
	 * 
	 * @param user
	 * @param posX
	 * @param posY
	 * @return
	 */
	public short getRelicSimpleMsg(IUser user, int posX, int posY) {
		// Area lookup by coordinates; on success the bytes are sent as command 14083 and the
		// player is not added to the broadcast set.
		short code = checkComm(user);
		if (code != 0) {
			return code;
		}
		RemoteData data = null;
		if (isCross()) {
			if (!GameServerManager.isCrossRunning()) {
				return 27;
			}
			CrossRelicAction action = actionFactory.getCrossRemote(CrossRelicAction.class);
			data = action.getRelicSimpleMsg(user.getServerId(), posX, posY, user.getId());
		} else {
			data = RelicManager.service.getRelicSimpleMsg(GAME_DEFAULT_GROUP, posX, posY, user.getId());
		}
		if (data.getCode() != 0) {
			return data.getCode();
		}
		CmdUtils.sendCMD(user, new CommandMessage(14083, data.getDatas()));
		return 0;
	}

	/**
	 * 获取NPC信息
	 * 
	 * @param user
	 * @param posX
	 * @param posY
	 * @return
	 */
	public short getRelicNpcMsg(IUser user, int posX, int posY) {
		// Both branches pass the player's stored relic level from PlayerRecord, which challengeNpc
		// may raise, so the NPC data can depend on that level.
		short code = checkComm(user);
		if (code != 0) {
			return code;
		}
		RemoteData data = null;
		PlayerRecord playerRecord;
		if (isCross()) {
			if (!GameServerManager.isCrossRunning()) {
				return 27;
			}
			playerRecord = PlayerRecordProvider.getDefault().get(user.getId());
			CrossRelicAction action = actionFactory.getCrossRemote(CrossRelicAction.class);
			data = action.getRelicNpcMsg(user.getServerId(), posX, posY, user.getId(), playerRecord.getRelicLevel());
		} else {
			playerRecord = PlayerRecordProvider.getDefault().get(user.getId());
			data = RelicManager.service.getRelicNpcMsg(GAME_DEFAULT_GROUP, posX, posY, user.getId(), playerRecord.getRelicLevel());
		}
		if (data.getCode() != 0) {
			return data.getCode();
		}
		CmdUtils.sendCMD(user, new CommandMessage(14084, data.getDatas()));
		return 0;
	}

	/**
	 * 占领
	 * 
	 * @param user
	 * @param posX
	 * @param posY
	 * @param formationTypes
	 * @return
	 * @throws Throwable
	 */
	public short occupyRelic(IUser user, int posX, int posY, List<Integer> formationTypes) throws Throwable {

		// Every check runs before any cost is taken: empty formations give 1, an unset OCCUPY_OPEN
		// gives 14107, then the common gate, cross availability and ownership of one type-56 item.
		// The item is deducted only after the backend accepts the occupation, so a rejected
		// occupation costs nothing.
		if (formationTypes.isEmpty()) {
			return 1;
		}

		if (OCCUPY_OPEN == null) {
			return 14107;
		}

		short code = checkComm(user);
		if (code != 0) {
			return code;
		}
		boolean cross = isCross();
		if (cross) {
			if (!GameServerManager.isCrossRunning()) {
				return 27;
			}
		}

		code = DropUtil.checkLost(user, (byte) 56, 1);
		if (code != 0) {
			return code;
		}
		List<Integer> jointSpellIds = new ArrayList<>();
		Map<Long, Integer> roleMap = new HashMap<>();
		PlayerRoleUnitSet playerRoleUnitSet = PlayerRoleUnitProvider.getDefault().get(user.getId());
		// All formations are validated together. Each must hold at least 5 usable roles (548). No
		// role id or role template may appear twice across all of them (545), and no positive
		// joint spell id may repeat (547). For example, two different roles sharing one template
		// in formations 1 and 2 are rejected with 545.
		for (int formationType : formationTypes) {
			PlayerFormationUnit playerFormation = PlayerFormationHelper.getDefault().getPlayerFormationUnit(user, formationType, false);
			int count = 0;
			// Empty slots (id 0) and ids missing from the player's role set are skipped and do not
			// count toward the five.
			for (long id : playerFormation.getMemberArray()) {
				if (id == 0) {
					continue;
				}
				PlayerRoleUnit playerRoleUnit = playerRoleUnitSet.get(id);
				if (playerRoleUnit == null) {
					continue;
				}
				if (roleMap.containsKey(id)) {
					return 545;
				}
				if (roleMap.containsValue(playerRoleUnit.getTemplateId())) {
					return 545;
				}
				roleMap.put(id, playerRoleUnit.getTemplateId());
				count++;
			}
			if (count < 5) {
				return 548;
			}

			int[] joints = playerFormation.getJointSpellArray();
			if (joints != null && joints.length > 0) {
				int jointId = 0;
				for (int i = 0; i < joints.length; i++) {
					jointId = joints[i];
					if (jointId > 0) {
						if (jointSpellIds.contains(jointId)) {
							return 547;
						}
						jointSpellIds.add(jointId);
					}
				}
			}
		}
		RemoteData data = null;
		if (cross) {
			CrossRelicAction action = actionFactory.getCrossRemote(CrossRelicAction.class);
			// The backend's occupy count, carried in getOthers as an int, is validated against
			// OCCUPY_OPEN before the occupy call itself is made.
			RemoteData data2 = action.getOccupyNum(user.getServerId(), user.getId());
			if (data2.getCode() != 0) {
				return data2.getCode();
			}
			// 检查开启城池
			code = checkOpenCity(user, (int) data2.getOthers());
			if (code != 0) {
				return code;
			}
			data = action.occupy(user.getServerId(), posX, posY, user.getId(), formationTypes, roleMap, jointSpellIds);
		} else {
			RemoteData data2 = RelicManager.service.getOccupyNum(GAME_DEFAULT_GROUP, user.getId());
			if (data2.getCode() != 0) {
				return data2.getCode();
			}
			// 检查开启城池
			code = checkOpenCity(user, (int) data2.getOthers());
			if (code != 0) {
				return code;
			}
			data = RelicManager.service.occupy(GAME_DEFAULT_GROUP, posX, posY, user.getId(), formationTypes, roleMap, jointSpellIds);
		}
		if (data.getCode() != 0) {
			return data.getCode();
		}

		// 消耗道具
		DropUtil.lost(user, (byte) 56, 1, 14081);

		// Optional extra payload sent as 14100 when the backend supplies one; challengeNpc uses
		// the same command.
		if (data.getDatas() != null) {
			CmdUtils.sendCMD(user, new CommandMessage(14100, data.getDatas()));
		}

		// 发送占领结果
		byte[] result = (byte[]) data.getOthers();
		// The occupation result arrives as raw bytes in getOthers and is forwarded as 14107
		// whether or not a 14100 payload was sent.
		CmdUtils.sendCMD(user, (short) 14107, result);

		return 0;
	}

	/**
	 * 检查开启城池
	 * 
	 * @param user
	 * @param count
	 * @return
	 */
	public short checkOpenCity(IUser user, int count) {
		// A count of n is allowed only when n < OCCUPY_OPEN.length and the first n entries are all
		// open functions for the player. For example, with 3 entries and n = 2, entries 0 and 1
		// are checked, while n = 3 is refused with 14107. With n = 0 nothing is checked and 0 is
		// returned.
		if (count >= OCCUPY_OPEN.length) {
			return 14107;
		}

		short code = 0;
		for (int i = 0; i < count; i++) {
			code = PlayerFuncOpenUtil.isOpen(user, OCCUPY_OPEN[i]);
			if (code != 0) {
				return 14107;
			}
		}

		return code;
	}

	/**
	 * 打npc
	 * 
	 * @param user
	 * @param posX
	 * @param posY
	 * @return
	 * @throws Throwable
	 */
	public short challengeNpc(IUser user, int posX, int posY) throws Throwable {
		short code = checkComm(user);
		if (code != 0) {
			return code;
		}

		// The benefit code stays 0 and is passed to both the check and the later use, so the same
		// recovery rules apply to both calls.
		int benefitCode = 0;
		// 检查体力
		code = PlayerRecoveryHelper.getDefault().checkNum(user, 10, 1, benefitCode);
		// One unit of recovery type 10 must be available before the fight, but it is consumed only
		// after the backend returns success.
		if (code != 0) {
			return code;
		}
		RemoteData data = null;
		PlayerRecord playerRecord = PlayerRecordProvider.getDefault().get(user.getId());
		if (isCross()) {
			if (!GameServerManager.isCrossRunning()) {
				return 27;
			}
			CrossRelicAction action = actionFactory.getCrossRemote(CrossRelicAction.class);
			data = action.challengeNpc(user.getServerId(), posX, posY, user.getId(), playerRecord.getRelicLevel());
		} else {
			data = RelicManager.service.challengeNpc(GAME_DEFAULT_GROUP, posX, posY, user.getId(), playerRecord.getRelicLevel());
		}
		if (data.getCode() != 0) {
			return data.getCode();
		}
		// 消耗次数
		RecoverNumResult numResult = PlayerRecoveryHelper.getDefault().useNum(user, 10, 1, benefitCode, 14082);
		// If consuming the unit fails, an error is sent under 14088 but the fight result below is
		// still applied and replayed.
		if (numResult.getCode() == 0) {
			ChallengeGuildRelicNpcResponse.Builder builder = ChallengeGuildRelicNpcResponse.newBuilder();
			CmdUtils.sendCMD(user, new CommandMessage(14088, builder.build().toByteArray()));
		} else {
			CmdUtils.sendErrorMsg(user, (short) 14088, numResult.getCode());
		}

		if (data.getDatas() != null) {
			CmdUtils.sendCMD(user, new CommandMessage(14100, data.getDatas()));
		}

		// getOthers carries [RemoteReport, Short level]. The stored relic level only ever rises: a
		// level of 0, or one not above the current level, leaves the record unchanged.
		Object[] objs = (Object[]) data.getOthers();
		RemoteReport report = (RemoteReport) objs[0];
		short level = (Short) objs[1];
		if (level > 0 && playerRecord.getRelicLevel() < level) {
			playerRecord.setRelicLevel(level);
			PlayerRecordProvider.getDefault().updateDB(playerRecord);
		}
		BattleCmdUtil.sendServerReplayMsg(user, report.getBeginData(), report.getRoundData(), report.getResultData(), true);

		return 0;
	}

	/**
	 * 邀请
	 * 
	 * @param user
	 * @param posX
	 * @param posY
	 * @return
	 */
	public short invite(IUser user, int posX, int posY) {
		short code = checkComm(user);
		if (code != 0) {
			return code;
		}
		RemoteData data = null;
		if (isCross()) {
			if (!GameServerManager.isCrossRunning()) {
				return 27;
			}
			CrossRelicAction action = actionFactory.getCrossRemote(CrossRelicAction.class);
			data = action.getInviteMsg(user.getServerId(), posX, posY, user.getId());
		} else {
			data = RelicManager.service.getInviteMsg(GAME_DEFAULT_GROUP, posX, posY, user.getId());
		}
		if (data.getCode() != 0) {
			return data.getCode();
		}
		// getOthers carries [inviteId, cityId] plus, for invite 101, an addition id at index 2. An
		// unknown city config gives 3.
		Object[] params = (Object[]) data.getOthers();
		int inviteId = (int) params[0];
		int cityId = (int) params[1];
		GuildRelicCityConfig config = GuildRelicCityConfigProvider.getDefault().get(cityId);
		if (config == null) {
			return 3;
		}

		String jumpParams = InviteMsgConfigProvider.getDefault().toInviteJumpParams(1, new Object[] { posX, posY });
		// Invite 101 names the addition and the city, and 102 names only the city. Any other
		// invite id sends no chat message but still returns 0.
		if (inviteId == 101) {
			String addName = GuildRelicAdditionConfigProvider.getDefault().getName((int) params[2]);
			ChatHelper.getDefault().sendInviteMsg(user, inviteId, jumpParams, new Object[] { addName, config.getCityName(posX, posY) });
		} else if (inviteId == 102) {
			ChatHelper.getDefault().sendInviteMsg(user, inviteId, jumpParams, new Object[] { config.getCityName(posX, posY) });
		}

		return 0;
	}

	/**
	 * 放弃
	 * 
	 * @param user
	 * @param posX
	 * @param posY
	 * @return
	 */
	public short giveUp(IUser user, int posX, int posY) {

		// Success sends nothing from here; only the code is returned.
		short code = checkComm(user);
		if (code != 0) {
			return code;
		}
		RemoteData data = null;
		if (isCross()) {
			if (!GameServerManager.isCrossRunning()) {
				return 27;
			}
			CrossRelicAction action = actionFactory.getCrossRemote(CrossRelicAction.class);
			data = action.giveUp(user.getServerId(), posX, posY, user.getId());
		} else {
			data = RelicManager.service.giveUp(GAME_DEFAULT_GROUP, posX, posY, user.getId());
		}
		if (data.getCode() != 0) {
			return data.getCode();
		}

		return 0;
	}

	/**
	 * 获取个人积分排名
	 * 
	 * @param user
	 * @param beginIndex
	 * @param length
	 * @return
	 */
	public short getUserRanks(IUser user, int beginIndex, int length) {
		short code = checkComm(user);
		if (code != 0) {
			return code;
		}
		RemoteData data = null;
		if (isCross()) {
			if (!GameServerManager.isCrossRunning()) {
				return 27;
			}
			CrossRelicAction action = actionFactory.getCrossRemote(CrossRelicAction.class);
			data = action.getUserRanks(user.getServerId(), user.getId(), beginIndex, length);
		} else {
			data = RelicManager.service.getUserRanks(GAME_DEFAULT_GROUP, user.getId(), beginIndex, length);
		}
		if (data.getCode() != 0) {
			return data.getCode();
		}
		CmdUtils.sendCMD(user, new CommandMessage(14091, data.getDatas()));
		return 0;
	}

	/**
	 * 获取联盟排名
	 * 
	 * @param user
	 * @param beginIndex
	 * @param length
	 * @return
	 */
	public short getGuildRanks(IUser user, int beginIndex, int length) {
		// The player's guild id is looked up in both branches, because both backends rank relative
		// to that guild.
		short code = checkComm(user);
		if (code != 0) {
			return code;
		}
		RemoteData data = null;
		if (isCross()) {
			if (!GameServerManager.isCrossRunning()) {
				return 27;
			}

			int guildId = GuildHelper.getDefault().getGuildId(user.getId());
			CrossRelicAction action = actionFactory.getCrossRemote(CrossRelicAction.class);
			data = action.getGuildRanks(user.getServerId(), user.getId(), guildId, beginIndex, length);
		} else {
			int guildId = GuildHelper.getDefault().getGuildId(user.getId());
			data = RelicManager.service.getGuildRanks(GAME_DEFAULT_GROUP, user.getId(), guildId, beginIndex, length);
		}
		if (data.getCode() != 0) {
			return data.getCode();
		}
		CmdUtils.sendCMD(user, new CommandMessage(14092, data.getDatas()));
		return 0;
	}

	/**
	 * 膜拜
	 * 
	 * @param user
	 * @param guildId
	 * @return
	 */
	public short praise(IUser user, int guildId) {
		short code = checkComm(user);
		if (code != 0) {
			return code;
		}

		RemoteData data = null;
		if (isCross()) {
			if (!GameServerManager.isCrossRunning()) {
				return 27;
			}
			CrossRelicAction action = actionFactory.getCrossRemote(CrossRelicAction.class);
			data = action.praise(user.getServerId(), user.getId(), guildId);
		} else {
			data = RelicManager.service.praise(GAME_DEFAULT_GROUP, user.getId(), guildId);
		}
		if (data.getCode() != 0) {
			return data.getCode();
		}
		CmdUtils.sendCMD(user, new CommandMessage(14093, data.getDatas()));
		return 0;
	}

	/**
	 * 获取占领信息
	 * 
	 * @param user
	 * @param cmd
	 * @param playerId
	 * @return
	 */
	public short getRelics(IUser user, short cmd, int playerId) {
		// A positive playerId asks for that player's occupations and sets the flag to true;
		// otherwise the caller's own id is used with false. The reply uses the caller-supplied
		// command id instead of a fixed one.
		short code = checkComm(user);
		if (code != 0) {
			return code;
		}

		RemoteData data = null;
		if (isCross()) {
			if (!GameServerManager.isCrossRunning()) {
				return 27;
			}
			CrossRelicAction action = actionFactory.getCrossRemote(CrossRelicAction.class);
			data = action.getRelics(user.getServerId(), playerId > 0 ? playerId : user.getId(), playerId > 0);
		} else {
			data = RelicManager.service.getRelics(GAME_DEFAULT_GROUP, playerId > 0 ? playerId : user.getId(), playerId > 0);
		}
		if (data.getCode() != 0) {
			return data.getCode();
		}
		CmdUtils.sendCMD(user, new CommandMessage(cmd, data.getDatas()));
		return 0;
	}

	/**
	 * 死亡记录
	 * 
	 * @param user
	 * @return
	 */
	public short getMyDies(IUser user) {
		short code = checkComm(user);
		if (code != 0) {
			return code;
		}
		RemoteData data = null;
		if (isCross()) {
			if (!GameServerManager.isCrossRunning()) {
				return 27;
			}
			CrossRelicAction action = actionFactory.getCrossRemote(CrossRelicAction.class);
			data = action.getMyDies(user.getServerId(), user.getId());
		} else {
			data = RelicManager.service.getMyDies(GAME_DEFAULT_GROUP, user.getId());
		}
		if (data.getCode() != 0) {
			return data.getCode();
		}
		CmdUtils.sendCMD(user, new CommandMessage(14095, data.getDatas()));
		return 0;
	}

	/**
	 * 使用复活物品
	 * 
	 * @param user
	 * @param instanceId
	 * @param msgs
	 * @return
	 */
	public short useReviveGoods(IUser user, long instanceId, List<GoodsMsg> msgs) {
		// Requests are merged by item id and non-positive counts are dropped. For example,
		// [(5,2),(5,3),(7,0)] becomes [(5,5)]. If nothing is left, 2 is returned.
		if (msgs.isEmpty() || instanceId <= 0) {
			return 1;
		}

		short code = checkComm(user);
		if (code != 0) {
			return code;
		}
		List<DropItem> items = new ArrayList<>();
		for (GoodsMsg msg : msgs) {
			if (msg.getNum() <= 0) {
				continue;
			}
			if (items.isEmpty()) {
				items.add(new DropItem((byte) 1, msg.getId(), msg.getNum()));
				continue;
			}
			boolean add = true;
			for (DropItem item : items) {
				if (msg.getId() == item.getId()) {
					item.setNumber(msg.getNum() + item.getNumber());
					add = false;
				}
			}
			if (add) {
				items.add(new DropItem((byte) 1, msg.getId(), msg.getNum()));
			}
		}
		if (items.isEmpty()) {
			return 2;
		}

		// 检查物品是否足够
		code = DropUtil.checkLost(user, items);
		if (code != 0) {
			return code;
		}
		// Every merged item must have a goods config of type 3, kind 6 and a positive use time, or
		// the whole request gives 1. The time is the sum of useTime × count; for example, use time
		// 60 with 5 items adds 300.
		int time = 0;
		for (DropItem item : items) {
			GoodsConfig config = GoodsConfigProvider.getDefault().get(item.getId());
			if (config == null || config.getUseTime() <= 0 || config.getType() != 3 || config.getKind() != 6) {
				return 1;
			}
			time += config.getUseTime() * item.getNumber();
		}
		if (time <= 0) {
			return 3;
		}
		RemoteData data = null;
		if (isCross()) {
			if (!GameServerManager.isCrossRunning()) {
				return 27;
			}
			CrossRelicAction action = actionFactory.getCrossRemote(CrossRelicAction.class);
			data = action.useReviceGoods(user.getServerId(), user.getId(), instanceId, time);
		} else {
			data = RelicManager.service.useReviceGoods(GAME_DEFAULT_GROUP, user.getId(), instanceId, time);
		}
		if (data.getCode() != 0) {
			return data.getCode();
		}

		// 物品减少
		DropUtil.lost(user, items, 14085);

		// Items were already deducted just above, after the backend accepted the time, so a
		// backend failure leaves the player's goods untouched.
		CmdUtils.sendCMD(user, new CommandMessage(14096, data.getDatas()));

		return 0;
	}

	/**
	 * 获取阵型
	 * 
	 * @param user
	 * @return
	 */
	public short getFormationMsg(IUser user) {
		short code = checkComm(user);
		if (code != 0) {
			return code;
		}
		RemoteData data = null;
		if (isCross()) {
			if (!GameServerManager.isCrossRunning()) {
				return 27;
			}
			CrossRelicAction action = actionFactory.getCrossRemote(CrossRelicAction.class);
			data = action.getFormationMsg(user.getServerId(), user.getId());
		} else {
			data = RelicManager.service.getFormationMsg(GAME_DEFAULT_GROUP, user.getId());
		}
		if (data.getCode() != 0) {
			return data.getCode();
		}
		CmdUtils.sendCMD(user, new CommandMessage(14097, data.getDatas()));
		return 0;
	}

	/**
	 * 领取收益
	 * 
	 * @param user
	 * @param posX
	 * @param posY
	 * @return
	 */
	public short receiveHangup(IUser user, int posX, int posY) {
		// Success sends nothing from here; any reward delivery is left to the backend.
		short code = checkComm(user);
		if (code != 0) {
			return code;
		}
		RemoteData data = null;
		if (isCross()) {
			if (!GameServerManager.isCrossRunning()) {
				return 27;
			}
			int guildId = GuildHelper.getDefault().getGuildId(user.getId());
			CrossRelicAction action = actionFactory.getCrossRemote(CrossRelicAction.class);
			data = action.receiveHangupRewards(user.getServerId(), user.getId(), guildId, posX, posY);
		} else {
			int guildId = GuildHelper.getDefault().getGuildId(user.getId());
			data = RelicManager.service.receiveHangupRewards(GAME_DEFAULT_GROUP, user.getId(), guildId, posX, posY);
		}
		if (data.getCode() != 0) {
			return data.getCode();
		}
		return 0;
	}

	/**
	 * 获取战报列表
	 * 
	 * @param user
	 * @return
	 */
	public short getRecords(IUser user) {
		short code = checkComm(user);
		if (code != 0) {
			return code;
		}
		RemoteData data = null;
		if (isCross()) {
			if (!GameServerManager.isCrossRunning()) {
				return 27;
			}
			CrossRelicAction action = actionFactory.getCrossRemote(CrossRelicAction.class);
			data = action.getRecords(user.getServerId(), user.getId());
		} else {
			data = RelicManager.service.getRecords(GAME_DEFAULT_GROUP, user.getId());
		}
		if (data.getCode() != 0) {
			return data.getCode();
		}
		CmdUtils.sendCMD(user, new CommandMessage(14099, data.getDatas()));
		return 0;
	}

	/**
	 * 获取战斗视频
	 * 
	 * @param user
	 * @param recordId
	 * @param curNum
	 * @return
	 */
	public short getVideo(IUser user, int recordId, int curNum) {
		short code = checkComm(user);
		if (code != 0) {
			return code;
		}
		RemoteData data = null;
		if (isCross()) {
			if (!GameServerManager.isCrossRunning()) {
				return 27;
			}
			CrossRelicAction action = actionFactory.getCrossRemote(CrossRelicAction.class);
			data = action.getReport(user.getServerId(), recordId, curNum);
		} else {
			data = RelicManager.service.getReport(GAME_DEFAULT_GROUP, recordId, curNum);
		}
		if (data.getCode() != 0) {
			return data.getCode();
		}
		try {
			// getOthers is cast to RemoteReport for a non-live replay (flag false). Any failure
			// while casting or sending is logged and turned into -127.
			RemoteReport report = (RemoteReport) data.getOthers();
			BattleCmdUtil.sendServerReplayMsg(user, report.getBeginData(), report.getRoundData(), report.getResultData(), false);
			return 0;
		} catch (Throwable e) {
			logger.error("", e);
		}
		return -127;
	}

	/**
	 * 获取伤害统计
	 */
	public short getHurtCount(IUser user, int recordId, int curNum) {
		// Fetches the same report as getVideo, but the result code comes from BattleCmdUtil's
		// hurt-count message rather than a fixed 0.
		short code = checkComm(user);
		if (code != 0) {
			return code;
		}
		RemoteData data = null;
		if (isCross()) {
			if (!GameServerManager.isCrossRunning()) {
				return 27;
			}
			CrossRelicAction action = actionFactory.getCrossRemote(CrossRelicAction.class);
			data = action.getReport(user.getServerId(), recordId, curNum);
		} else {
			data = RelicManager.service.getReport(GAME_DEFAULT_GROUP, recordId, curNum);
		}
		if (data.getCode() != 0) {
			return data.getCode();
		}
		RemoteReport report = (RemoteReport) data.getOthers();
		return BattleCmdUtil.sendServerHurtCountMsg(user, recordId, report.getBeginData(), report.getResultData(), report.getSubNum(), curNum);
	}

	/**
	 * 退联盟
	 * 
	 * @param playerId
	 * @param oguildId
	 */
	public void quitGuild(int playerId, int oguildId) {
		// Acts only in local mode, and exceptions are logged instead of propagated, so the
		// caller's flow continues even if the relic update fails.
		try {
			if (!isCross()) {
				RelicManager.service.quitGuild(playerId);
			}
		} catch (Exception e) {
			logger.error("", e);
		}
	}

	/**
	 * 解散联盟
	 * 
	 * @param guildId
	 */
	public void dismissGuild(int guildId) {
		// The null check covers calls made before init wired RelicManager.service, or on a server
		// that started in cross mode.
		if (!isCross() && RelicManager.service != null) {
			RelicManager.service.dismissGuild(guildId);
		}
	}

	/**
	 * 扫描运行
	 */
	public void scanning() {
		// Periodic reward calculation runs only locally, after the open day, and once the service
		// is wired.
		if (isOpenByServerDay() && !isCross() && RelicManager.service != null) {
			RelicManager.service.calculatorRewards();
		}
	}

	/**
	 * 重置
	 */
	public void reset() {
		// Does nothing while switch 107 is off or the server is closed.
		if (!ServerSwitchManager.getDefault().isOpen(107) || !ServerInfoManager.getDefault().isOpen()) {
			return;
		}

		boolean openServerDay = isOpenByServerDay();
		if (openServerDay) {
			if (!isCross()) {
				// The relic state is reset locally only once the open day is reached, passing
				// false as the second argument; resetRelic passes true instead.
				RelicManager.reset(openServerDay, false);
			}
		}

		// Mission reset runs in both local and cross mode, because player mission data is kept on
		// this server.
		playerRelicMissionProvider.reset();
	}

	/**
	 * 每天重置
	 */
	public void dailyReset() {
		if (!ServerSwitchManager.getDefault().isOpen(107) || !ServerInfoManager.getDefault().isOpen()) {
			return;
		}

		boolean openServerDay = isOpenByServerDay();
		if (openServerDay) {
			if (!isCross()) {
				// A failing daily reset is logged so that flushBreath still runs afterwards.
				try {
					RelicManager.dailyReset();
				} catch (Throwable e) {
					logger.error("", e);
				}
				RelicManager.service.flushBreath();
			}
		}
	}

	/**
	 * 刷新
	 * 
	 * @param relicId
	 */
	public void flushRelic(int relicId) {

		// No gating and no cross-running check, unlike the player handlers; the call goes straight
		// to the current backend.
		if (isCross()) {
			CrossRelicAction action = actionFactory.getCrossRemote(CrossRelicAction.class);
			action.flushRelic(relicId);
		} else {
			RelicManager.service.flushRelic(relicId);
		}
	}

	public void resetRelic() {
		if (isCross()) {
			CrossRelicAction action = actionFactory.getCrossRemote(CrossRelicAction.class);
			action.resetRelic();
		} else {
			RelicManager.reset(isOpenByServerDay(), true);
		}
	}

	/**
	 * 事件触发(击杀NPC、玩家、分配奖励)
	 * 
	 * @param param1
	 * @param param2
	 */
	public void triggerEvent(int playerId, int guildId, byte eventType, int param1, int param2) {
		// The event is dropped when no user can be resolved for the id. Unknown event types are
		// ignored.
		IUser user = UserHelper.getDefault().getUserByPlayerId(playerId);
		if (user == null) {
			return;
		}

		// Events 2, 4, 5, 6 and 7 also advance this helper's own mission chains, through
		// triggerMission with target types 4301, 4303, 4304, 4305 and 4302.
		if (eventType == 1) {
			// 击杀NPC
			// 附加功能开启触发
			PlayerFuncXianceHelper.getDefault().triggerByParams(user, new MissionParams(381, param1, param2));
			// 闯关磨练 首通指定进要塞的关卡 (重置)
			PlayerPracticeMissionHelper.getDefault().trigger(user, 3201, param1, param2);
			//回馈三星优惠
			PlayerHuiGuiSXGLHelper.getDefault().trigger(user, 3301, param1, param2);

			// 活动大蛋糕
			RoadHelper.getDefault().triggerGameMission(new MissionParams(118, param1, param2), guildId);

		} else if (eventType == 2) {
			// 击杀其他玩家
			PlayerMissionHelper.getDefault().updateProgress(user, new MissionParams(4301, param1, param2));
			// 附加功能开启触发
			PlayerFuncXianceHelper.getDefault().triggerByParams(user, new MissionParams(382, param1, param2));
			// 联盟奇遇任务(daily)
			triggerMission(user, 4301, param1, param2);

			// 闯关磨练 (重置)
			PlayerPracticeMissionHelper.getDefault().trigger(user, 3202, param1, param2);
			//回馈三星优惠
			PlayerHuiGuiSXGLHelper.getDefault().trigger(user, 3302, param1, param2);

			// 狂欢礼包
			PlayerBoxActivityHepler.getDefault().trigger(user, 1141, param1, param2, 0);
			// 七天登陆
			PlayerFirstActivityHelper.getDefault().trigger(user, 1141, param1, param2, 0);
			// 主题活动
			PlayerThemeRoleHelper.getDefault().trigger(user, 3312, param1, param2, 0);
		} else if (eventType == 3) {
			// 疆域边界
			// 附加功能开启触发
			PlayerFuncXianceHelper.getDefault().triggerByParams(user, new MissionParams(383, param1, param2));
			// 闯关磨练 (重置)
			PlayerPracticeMissionHelper.getDefault().trigger(user, 3203, param1, param2);
		} else if (eventType == 4) {
			// 连杀
			triggerMission(user, 4303, param1, param2);
		} else if (eventType == 5) {
			// 连斩
			triggerMission(user, 4304, param1, param2);
			// 回馈三星优惠
			PlayerHuiGuiSXGLHelper.getDefault().trigger(user, 3303, param1, param2);
		} else if (eventType == 6) {
			// 五杀
			triggerMission(user, 4305, param1, param2);
			// 回馈三星优惠
			PlayerHuiGuiSXGLHelper.getDefault().trigger(user, 3304, param1, param2);
		} else if (eventType == 7) {
			// 天空城
			triggerMission(user, 4302, param1, param2);
		} else if (eventType == 8) {
			//七天活动
			PlayerBoxActivityHepler.getDefault().trigger(user, 1151, param1, 0, 0);
			// Event 8 forwards only param1 and passes zero for the other two arguments.
			PlayerFirstActivityHelper.getDefault().trigger(user, 1142, param1, 0, 0);
		} else if (eventType == 9) {
			//蛋糕活动
			RoadHelper.getDefault().triggerGameMission(new MissionParams(119, param1, param2), guildId);
		}
	}

	/**
	 * Only missions in status 0 gain progress. For targets 4301 and 4302, param2 must also reach
	 * the config's targetParam1. Progress grows by param1 and switches to status 1 at targetNum;
	 * for example, 3 plus 2 with a target of 5 becomes 1. Each touched chain head is then resent
	 * as command 14104. Any exception is logged and swallowed.
	 */
	public void triggerMission(IUser user, int targetType, int param1, int param2) {
		try {
			List<GuildRelicMissionConfig> configs = guildRelicMissionConfigProvider.getConfigs(targetType);
			if (configs == null || configs.isEmpty()) {
				return;
			}
			List<Integer> ids = new ArrayList<>();
			PlayerRelicMission playerRelicMission = null;
			PlayerRelicMissionSet playerRelicMissionSet = playerRelicMissionProvider.get(user.getId());
			for (GuildRelicMissionConfig config : configs) {
				playerRelicMission = playerRelicMissionSet.get(config.getId());
				if (playerRelicMission == null || playerRelicMission.getStatus() != 0) {
					continue;
				}
				// For other target types the qualifying threshold is not checked, and every
				// in-progress mission of the type counts the event.
				if (targetType == 4301 || targetType == 4302) {
					if (param2 < config.getTargetParam1()) {
						continue;
					}
				}
				playerRelicMission.setProgress(playerRelicMission.getProgress() + param1);
				if (playerRelicMission.getProgress() >= config.getTargetNum() && playerRelicMission.getStatus() == 0) {
					playerRelicMission.setStatus((byte) 1);
				}
				// 更新DB
				playerRelicMissionProvider.updateDB(playerRelicMission);

				if (ids == null) {
					ids = new ArrayList<>();
					ids.add(config.getInitId());
				} else {
					if (!ids.contains(config.getInitId())) {
						ids.add(config.getInitId());
					}
				}
			}
			if (ids == null || ids.isEmpty()) {
				return;
			}

			GetGuildRelicMissionResponse.Builder builder = GetGuildRelicMissionResponse.newBuilder();
			for (int id : ids) {
				// The loop goes through chain heads, starting from the init id of each updated
				// mission, and not from the mission itself.
				GuildRelicMissionConfig config = GuildRelicMissionConfigProvider.getDefault().get(id);
				if (config == null) {
					continue;
				}
				playerRelicMission = playerRelicMissionSet.get(id);
				if (playerRelicMission == null) {
					continue;
				}
				// Skips claimed links, status 2, while a next config exists. It stops at the first
				// unclaimed link, or at the last link even if that one is claimed. For example,
				// A(2) → B(2) → C(0) shows C. If a link's player record is missing, the earlier
				// mission is kept.
				if (playerRelicMission.getStatus() == 2 && config.getNextConfig() != null) {
					PlayerRelicMission tmpPlayerRelicMission = null;
					GuildRelicMissionConfig tmpConfig = config.getNextConfig();
					while (tmpConfig != null) {
						tmpPlayerRelicMission = playerRelicMissionSet.get(tmpConfig.getId());
						if (tmpPlayerRelicMission == null) {
							break;
						}
						if (tmpPlayerRelicMission.getStatus() == 2 && tmpConfig.getNextConfig() != null) {
							tmpConfig = tmpConfig.getNextConfig();
						} else {
							playerRelicMission = tmpPlayerRelicMission;
							config = tmpConfig;
							break;
						}
					}
				}
				// The entry is keyed by the chain head id so the client can replace the whole
				// chain's row.
				builder.addInfos(buildMissionMsg(id, playerRelicMission));
			}
			CmdUtils.sendCMD(user, new CommandMessage(14104, builder.build().toByteArray()));
		} catch (Exception e) {
			logger.error("", e);
		}
	}

	/**
	 * 疆域任务列表
	 */
	public short getMissionList(IUser user) {
		// Unlike the map handlers, only switch 107 is checked, so missions are listed without a
		// guild or an open cycle.
		if (!ServerSwitchManager.getDefault().isOpen(107)) {
			return 10;
		}

		PlayerRelicMissionSet playerRelicMissionSet = PlayerRelicMissionProvider.getDefault().get(user.getId());
		GetGuildRelicMissionResponse.Builder builder = GetGuildRelicMissionResponse.newBuilder();
		List<GuildRelicMissionConfig> configs = guildRelicMissionConfigProvider.getInitConfigs();
		if (!configs.isEmpty()) {
			PlayerRelicMission playerRelicMission = null;
			PlayerRelicMission tmpPlayerRelicMission = null;
			GuildRelicMissionConfig tmpConfig = null;
			for (GuildRelicMissionConfig tconfig : configs) {
				playerRelicMission = playerRelicMissionSet.get(tconfig.getId());
				if (playerRelicMission == null) {
					continue;
				}
				// Uses the same chain walk as triggerMission. Chains with no record for the player
				// are left out, and each entry is keyed by the head's init id.
				if (playerRelicMission.getStatus() == 2 && tconfig.getNextConfig() != null) {
					tmpConfig = tconfig.getNextConfig();
					while (tmpConfig != null) {
						tmpPlayerRelicMission = playerRelicMissionSet.get(tmpConfig.getId());
						if (tmpPlayerRelicMission == null) {
							break;
						}
						if (tmpPlayerRelicMission.getStatus() == 2 && tmpConfig.getNextConfig() != null) {
							tmpConfig = tmpConfig.getNextConfig();
						} else {
							playerRelicMission = tmpPlayerRelicMission;
							break;
						}
					}
				}
				builder.addInfos(buildMissionMsg(tconfig.getInitId(), playerRelicMission));
			}
		}
		CmdUtils.sendCMD(user, new CommandMessage(14104, builder.build().toByteArray()));
		return 0;
	}

	private GuildRelicMissionInfo buildMissionMsg(int id, PlayerRelicMission data) {
		GuildRelicMissionInfo.Builder bl = GuildRelicMissionInfo.newBuilder();
		bl.setId(id);
		bl.setMissionId(data.getMissionId());
		bl.setProgress(data.getProgress());
		bl.setStatus(data.getStatus());
		return bl.build();
	}

	/**
	 * 疆域领取任务奖励
	 * 
	 * @param user
	 * @param id
	 * @return
	 */
	public short receiveMission(IUser user, int id) {
		// Only chain heads, those with beforeId 0, are accepted; other ids give 3. A missing
		// player record gives -127.
		if (!ServerSwitchManager.getDefault().isOpen(107)) {
			return 10;
		}

		GuildRelicMissionConfig config = GuildRelicMissionConfigProvider.getDefault().get(id);
		if (config == null || config.getBeforeId() != 0) {
			return 3;
		}

		PlayerRelicMissionSet playerRelicMissionSet = PlayerRelicMissionProvider.getDefault().get(user.getId());
		PlayerRelicMission playerRelicMission = playerRelicMissionSet.get(config.getId());
		if (playerRelicMission == null) {
			return -127;
		}
		// Walks to the chain's current link as in getMissionList, and also replaces config so the
		// rewards come from that link.
		if (playerRelicMission.getStatus() == 2 && config.getNextConfig() != null) {
			PlayerRelicMission tmpPlayerRelicMission = null;
			GuildRelicMissionConfig tmpConfig = config.getNextConfig();
			while (tmpConfig != null) {
				tmpPlayerRelicMission = playerRelicMissionSet.get(tmpConfig.getId());
				if (tmpPlayerRelicMission == null) {
					break;
				}
				if (tmpPlayerRelicMission.getStatus() == 2 && tmpConfig.getNextConfig() != null) {
					tmpConfig = tmpConfig.getNextConfig();
				} else {
					playerRelicMission = tmpPlayerRelicMission;
					config = tmpConfig;
					break;
				}
			}
		}

		// After the walk, status 2 means the whole chain is already claimed (1539). Anything other
		// than 1 means the mission is not yet complete (1538).
		if (playerRelicMission.getStatus() == 2) {
			return 1539;
		}
		if (playerRelicMission.getStatus() != 1) {
			return 1538;
		}

		// The claimed status is set and saved before the resources are given.
		playerRelicMission.setStatus((byte) 2);
		PlayerRelicMissionProvider.getDefault().updateDB(playerRelicMission);

		DropUtil.give(user, config.getResources(), 14088, (byte) 1);

		ReceiveGuildRelicMissionResponse.Builder builder = ReceiveGuildRelicMissionResponse.newBuilder();
		builder.setId(config.getInitId());

		// The reply shows the next link's record when one exists, so the client moves on to it.
		// Otherwise it shows the mission just claimed, now in status 2.
		PlayerRelicMission newPlayerRelicMission = null;
		if (config.getNextConfig() != null) {
			newPlayerRelicMission = playerRelicMissionSet.get(config.getNextConfig().getId());
		}
		if (newPlayerRelicMission == null) {
			newPlayerRelicMission = playerRelicMission;
		}

		builder.setMissionId(newPlayerRelicMission.getMissionId());
		builder.setStatus(newPlayerRelicMission.getStatus());
		builder.setProgress(newPlayerRelicMission.getProgress());

		CmdUtils.sendCMD(user, new CommandMessage(14105, builder.build().toByteArray()));
		return 0;
	}

	@Override
	public int getOpenId() {
		return 205;
	}

	@Override
	public int getSWeight() {
		return 5001101;
	}

	@Override
	public void openTrigger(IUser user) {
		// 默认编号0和文字编号32
		PlayerFormationHelper.getDefault().copy(user, 0, 32, false);
	}

	@Override
	public void loginMsg(IUser user) {
		// Clears any stale broadcast membership, so the player must fetch the map again to receive
		// broadcasts.
		joinSetCache.leave(user.getId());
		getMissionList(user);
		final int playerId = user.getId();
		// The login red-dot query is queued as a task, and the mode and cross availability are
		// checked when it runs, not at login.
		TaskMsg msg = new TaskMsg(new Runnable() {
			@Override
			public void run() {
				if (isCross()) {
					if (!GameServerManager.isCrossRunning()) {
						return;
					}
					CrossRelicAction action = actionFactory.getCrossRemote(CrossRelicAction.class);
					action.loginRed(playerId);
				} else {
					RelicManager.service.loginRed(playerId);
				}
			}
		});
		TaskMsgProvider.getDefault().addTaskMsg(msg);
	}

	/**
	 * 加入联盟
	 * 
	 * @param user
	 */
	public void entryGuild(IUser user) {
		// Only acts once the function is open for the player. The formation copy runs in both
		// modes, but the local join runs only outside cross mode. Errors are printed and
		// swallowed.
		try {
			if (this.isFuncOpen(user)) {
				openTrigger(user);
				if (!isCross()) {
					RelicManager.service.joinGuild(user.getId(), user.getGuildId());
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 活动是否开启
	 * 
	 * @return
	 */
	private boolean isOpenByServerDay() {
		// The server counts as open once the days since the server opened reach getOpenDay. With
		// no fconfig that threshold is 0.
		if (ResetTimeUtil.getCountDay(ServerInfoManager.getDefault().getOpenTime()) >= getOpenDay()) {
			return true;
		}
		return false;
	}

	private int getOpenDay() {
		// Reads the open-day threshold from the inherited fconfig under key 7, and falls back to 0
		// when it is absent.
		return fconfig == null ? 0 : fconfig.getValue((byte) 7);
	}

	/**
	 * 记录战斗日志
	 * 
	 * @param playerId
	 * @param guildId
	 * @param cityId
	 * @param season
	 */
	public void addReportLog(int playerId, int guildId, int cityId, int season) {
		// Logging is skipped when the player id cannot be resolved to a user.
		IUser user = UserHelper.getDefault().getUserByPlayerId(playerId);
		if (user == null) {
			return;
		}

		RelicLogger.addReportLog(user, guildId, cityId, season);
	}

	public void recovery(IUser user, long now) {
		try {
			PlayerInfo playerInfo = (PlayerInfo) user.getPlayerInfo();
			// With no timestamp, brawn below the maximum is topped up to the maximum once and
			// persisted, and the timer is not started. The method then returns in either case.
			if (playerInfo.getRelicBrawnTime() == null) {
				if (playerInfo.getRelicBrawn() < GUILD_RELIC_BRAWN_MAX) {
					// 数据为空,初始化能力
					playerInfo.setRelicBrawn(GUILD_RELIC_BRAWN_MAX);
					logger.info("init brawn : {}", user.getId());
					PlayerInfoProvider.getDefault().updateDB(playerInfo);
				}
				return;
			}

			if (playerInfo.getRelicBrawn() >= GUILD_RELIC_BRAWN_MAX) {
				// 能力已满
				return;
			}

			// Nothing happens until at least one full recovery interval has passed since the
			// stored time.
			if ((playerInfo.getRelicBrawnTime().getTime() + GUILD_RELIC_BRAWN_RECORVER_TIME) > now) {
				// 时间未到
				return;
			}

			if (!ServerSwitchManager.getDefault().isOpen(107)) {
				return;
			}
			if (!isFuncOpen(user)) {
				return;
			}

			// 计算恢复体力次数
			int num = (int) ((now - playerInfo.getRelicBrawnTime().getTime()) / GUILD_RELIC_BRAWN_RECORVER_TIME);
			// Counts whole intervals elapsed. For example, with a 600000 ms interval and 1800000
			// ms elapsed, num is 3.
			if (num <= 0) {
				return;
			}
			// When the gain would reach the maximum, the timer restarts at the current time and
			// num is capped. For example, brawn 7 with max 10 and num 3 gives +3, while brawn 9
			// would give +1.
			if ((num + playerInfo.getRelicBrawn()) >= GUILD_RELIC_BRAWN_MAX) {
				playerInfo.setRelicBrawnTime(new Date());
				num = GUILD_RELIC_BRAWN_MAX - playerInfo.getRelicBrawn();
				if (num <= 0) {
					return;
				}
			} else {
				// Below the maximum, the timer moves forward by exactly num intervals, so the
				// leftover partial interval still counts toward the next point.
				playerInfo.setRelicBrawnTime(new Date(playerInfo.getRelicBrawnTime().getTime() + (num * GUILD_RELIC_BRAWN_RECORVER_TIME)));
			}
			PlayerInfoHelper.getDefault().changeRelicBrawn(user, num, 14089, (byte) 0, 0);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * In cross mode this server's id and the all flag are sent. The local flush ignores both all
	 * and the user.
	 */
	public void flushBreath(IUser user, boolean all) {
		if (isCross()) {
			CrossRelicAction action = actionFactory.getCrossRemote(CrossRelicAction.class);
			action.flushBreath(ServerInfoManager.getDefault().getServerId(), all);
		} else {
			RelicManager.service.flushBreath();
		}
	}

	/**
	 * In cross mode the text is sent under this server's id; in local mode it is set on the
	 * default group.
	 */
	public void setBreath(IUser user, String text) {
		if (isCross()) {
			CrossRelicAction action = actionFactory.getCrossRemote(CrossRelicAction.class);
			action.setBreath(ServerInfoManager.getDefault().getServerId(), text);
		} else {
			RelicManager.service.setBreath(GAME_DEFAULT_GROUP, text);
		}
	}
}
