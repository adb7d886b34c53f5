/*
 * Coordinates the guild siege mode on a game server. Each player request checks the feature
 * switch, guild membership and rank, then goes either to the local siege engine wired into
 * SiegeManager or, in cross mode, to a CrossSiegeAction remote. The returned protobuf bytes are
 * relayed to the client as CommandMessages. Engine callbacks carry a cross flag and return early
 * when it differs from isCross(), so only the active side acts on them. Two shared registries
 * decide who receives broadcasts: joinSet (filled by getSiegeMsg, emptied by closeSiegePanel) and
 * joinSiegeMap (filled by getFightMsg). The class also tracks idle hangup rewards on GuildMember,
 * personal and guild mission progress, and weekly resets and mails; init must run first so
 * SiegeManager is wired in local mode.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.battle.attribute.UnitInstanceAttributes;
import com.weldavan.game.db.data.cross.CrossServerConfig;
import com.weldavan.game.db.data.cross.CrossServerConfigProvider;
import com.weldavan.game.db.data.guild.GuildConfig;
import com.weldavan.game.db.data.guild.GuildConfigProvider;
import com.weldavan.game.db.data.guild.GuildLogConfigProvider;
import com.weldavan.game.db.data.guild.siege.GuildSiegeBaseConfig;
import com.weldavan.game.db.data.guild.siege.GuildSiegeBaseConfigProvider;
import com.weldavan.game.db.data.guild.siege.GuildSiegeConfig;
import com.weldavan.game.db.data.guild.siege.GuildSiegeConfigProvider;
import com.weldavan.game.db.data.guild.siege.GuildSiegeMissionConfig;
import com.weldavan.game.db.data.guild.siege.GuildSiegeMissionConfigProvider;
import com.weldavan.game.db.user.PlayerFormationProvider;
import com.weldavan.game.db.user.PlayerInfoDaoImpl;
import com.weldavan.game.db.user.guild.Guild;
import com.weldavan.game.db.user.guild.GuildLog;
import com.weldavan.game.db.user.guild.GuildMember;
import com.weldavan.game.db.user.guild.GuildMemberProvider;
import com.weldavan.game.db.user.guild.GuildProvider;
import com.weldavan.game.db.user.guild.GuildlogProvider;
import com.weldavan.game.db.user.guild.auction.GuildAuctionProvider;
import com.weldavan.game.db.user.guild.siege.GameSiegeBeatProvider;
import com.weldavan.game.db.user.guild.siege.GameSiegeFightProvider;
import com.weldavan.game.db.user.guild.siege.GameSiegeGroup;
import com.weldavan.game.db.user.guild.siege.GameSiegeGroupProvider;
import com.weldavan.game.db.user.guild.siege.GameSiegeGuildProvider;
import com.weldavan.game.db.user.guild.siege.GameSiegeLogProvider;
import com.weldavan.game.db.user.guild.siege.GameSiegeMissionStatusProvider;
import com.weldavan.game.db.user.guild.siege.GameSiegeNpcProvider;
import com.weldavan.game.db.user.guild.siege.GameSiegeProvider;
import com.weldavan.game.db.user.guild.siege.GameSiegeQueueProvider;
import com.weldavan.game.db.user.guild.siege.GameSiegeRoleProvider;
import com.weldavan.game.db.user.guild.siege.GameSiegeScoreProvider;
import com.weldavan.game.db.user.guild.siege.GameSiegeUserProvider;
import com.weldavan.game.db.user.guild.siege.GameSiegeUserTargetProvider;
import com.weldavan.game.db.user.guild.siege.GuildSiegeMission;
import com.weldavan.game.db.user.guild.siege.GuildSiegeMissionProvider;
import com.weldavan.game.db.user.guild.siege.PlayerSiegeLog;
import com.weldavan.game.db.user.guild.siege.PlayerSiegeLogProvider;
import com.weldavan.game.db.user.guild.siege.PlayerSiegeMission;
import com.weldavan.game.db.user.guild.siege.PlayerSiegeMissionProvider;
import com.weldavan.game.db.user.role.PlayerRoleUnitProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.general.constants.FormationConstants;
import com.weldavan.game.general.constants.GuildSiegeConstants;
import com.weldavan.game.general.constants.UserConstants;
import com.weldavan.game.obj.other.FormationPojo;
import com.weldavan.game.obj.other.MissionParams;
import com.weldavan.game.obj.other.NoticeParam;
import com.weldavan.game.obj.other.RolePojo;
import com.weldavan.game.obj.other.UserPowerPojo;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CGuildSiegeMsg;
import com.weldavan.game.server.GameServerManager;
import com.weldavan.game.server.ServerInfo;
import com.weldavan.game.server.ServerInfoManager;
import com.weldavan.game.server.ServerSwitchManager;
import com.weldavan.game.siege.SiegeManager;
import com.weldavan.game.siege.info.SiegeGroup;
import com.weldavan.game.user.attribute.AttributeCalculator;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.set.GuildLogSet;
import com.weldavan.game.user.set.GuildSiegeMissionSet;
import com.weldavan.game.user.set.PlayerRoleUnitSet;
import com.weldavan.game.user.set.PlayerSiegeLogSet;
import com.weldavan.game.user.set.PlayerSiegeMissionSet;
import com.weldavan.game.user.siege.GameSiegeGroupUnitProvider;
import com.weldavan.game.user.siege.GameSiegeGuildUnitProvider;
import com.weldavan.game.user.siege.GameSiegeService;
import com.weldavan.game.user.unit.PlayerFormationUnit;
import com.weldavan.game.user.unit.PlayerRoleUnit;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.game.util.TestUtil;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.remote.RemoteData;
import com.weldavan.remote.RemoteDatas;
import com.weldavan.remote.action.RemoteServerActionFactory;
import com.weldavan.remote.action.cross.CrossSiegeAction;
import com.weldavan.thread.msg.TaskMsg;
import com.weldavan.thread.msg.TaskMsgProvider;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.ResetTimeUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Extends LogicService so the framework can call loginMsg and getOpenId; all behaviour is reached
 * through the shared instance from getDefault.
 */
public class GuildSiegeHelper extends LogicService{
	/**
	 * Eagerly built shared instance; the mutable state fields below (status, joinSet, joinSiegeMap
	 * and the rest) live on it and are shared by every caller.
	 */
	private static final GuildSiegeHelper DEFAULT = new GuildSiegeHelper();
	public static GuildSiegeHelper getDefault() {
		return DEFAULT;
	}

	private Logger logger = LoggerFactory.getLogger(this.getClass());
	private RemoteServerActionFactory actionFactory = RemoteServerActionFactory.getDefault();

	private GuildProvider guildProvider = GuildProvider.getDefault();
	private GuildMemberProvider guildMemberProvider = GuildMemberProvider.getDefault();
	private PlayerSiegeMissionProvider playerSiegeMissionProvider = PlayerSiegeMissionProvider.getDefault();
	private GuildSiegeMissionProvider guildSiegeMissionProvider = GuildSiegeMissionProvider.getDefault();
	
	/**
	 * Ids of players whose siege panel is open, added in getSiegeMsg and removed in
	 * closeSiegePanel. It is a plain HashSet, so writers lock on it, and broadcast loops work on a
	 * new HashSet copy rather than on the live set.
	 */
	private Set<Integer> joinSet = new HashSet<>();
	/**
	 * Maps a player id to the siegeId whose fight view that player opened in getFightMsg.
	 * sendMsgBySiegeId reads it and closeFightPanel removes entries; being concurrent, it needs no
	 * extra lock.
	 */
	private Map<Integer, Integer> joinSiegeMap = new ConcurrentHashMap<>();
	
	private GuildLogConfigProvider guildLogConfigProvider = GuildLogConfigProvider.getDefault();
	
	private final UserHelper userHelper = UserHelper.getDefault();
	
	/**
	 * Siege phase last pushed through updateStatus. The value 2 is read as the fighting phase by
	 * isFight, createStatus and updateStatus; the field starts at 1 until the first update
	 * arrives.
	 */
	private byte status = 1;
	/**
	 * Fight end timestamp; createStatus sends it only while status is 2 and the value is positive,
	 * otherwise it sends 0.
	 */
	private long endTime;
	/**
	 * Week index as the engine reports it; createStatus converts it with SiegeGroup.toClientWeek
	 * before sending.
	 */
	private int weekNum;
	/**
	 * Cached result of isCross(); once true it is never recomputed.
	 */
	private boolean cross;
	/**
	 * Season number: set to 1 by a local init, otherwise taken from updateStatus; createStatus
	 * reports any value of 0 or below as 1.
	 */
	private int season;

	/**
	 * Startup entry point. The group provider is initialised first, then the mode is decided;
	 * local mode wires every SiegeManager slot and starts the engine, while cross mode only queues
	 * a status request to the cross server.
	 */
	public void init() {
		GameSiegeGroupProvider gameSiegeGroupProvider = GameSiegeGroupProvider.getDefault();
		// Must run before isCross(), which reads group 1 from this provider to compare its season
		// with the cross threshold.
		gameSiegeGroupProvider.init();
		cross = isCross();
		if (!cross) {
			SiegeManager.group = gameSiegeGroupProvider;
			SiegeManager.fight = GameSiegeFightProvider.getDefault();
			SiegeManager.guild = GameSiegeGuildProvider.getDefault();
			SiegeManager.log = GameSiegeLogProvider.getDefault();
			SiegeManager.npc = GameSiegeNpcProvider.getDefault();
			SiegeManager.siege = GameSiegeProvider.getDefault();
			SiegeManager.queue = GameSiegeQueueProvider.getDefault();
			SiegeManager.role = GameSiegeRoleProvider.getDefault();
			SiegeManager.user = GameSiegeUserProvider.getDefault();
			SiegeManager.userTarget = GameSiegeUserTargetProvider.getDefault();
			SiegeManager.missionStatus = GameSiegeMissionStatusProvider.getDefault();
			SiegeManager.guildUnit = GameSiegeGuildUnitProvider.getDefault();
			SiegeManager.groupUnit= GameSiegeGroupUnitProvider.getDefault();
			SiegeManager.beat = GameSiegeBeatProvider.getDefault();
			SiegeManager.score = GameSiegeScoreProvider.getDefault();
			SiegeManager.service = GameSiegeService.getDefault();
			
			// SiegeManager.init runs only after every slot above is assigned, so the engine starts
			// with all of its providers and its service in place.
			SiegeManager.init(false);
			this.season = 1;
		} else {
			// In cross mode nothing is wired locally; the status query is wrapped in a TaskMsg, so
			// the remote getStatus call runs on the task queue instead of inside init.
			TaskMsg msg = new TaskMsg(new Runnable() {
				@Override
				public void run() {
					ServerInfo serverInfo = ServerInfoManager.getDefault().getServerInfo();
					CrossSiegeAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossSiegeAction.class);
					action.getStatus(serverInfo.getServerId());
				}
			});
			TaskMsgProvider.getDefault().addTaskMsg(msg);
		}
	}

	/**
	 * Decides local versus cross mode and caches a true result. While the cached flag is false,
	 * every call re-reads group 1's season and the parameter of cross config 501. For example,
	 * season 3 with parameter 3 turns cross mode on for good; a missing config keeps the server
	 * local.
	 */
	public boolean isCross() {
		if (!cross) {
			GameSiegeGroup gameGroup = GameSiegeGroupProvider.getDefault().get(1);
			CrossServerConfig config = CrossServerConfigProvider.getDefault().get(501);
			if (config == null) {
				this.cross = false;
			} else {
				// Turns cross mode on once the season reaches or passes the configured parameter;
				// after that the outer check short-circuits and later season values are ignored.
				this.cross = gameGroup.getSeason() >= config.getParameter();
			}
		}
		return this.cross;
	}
	
	/**
	 * Login sync. Both panels are closed first so that stale entries in joinSet or joinSiegeMap do
	 * not route broadcasts to a fresh session. Every player then gets the status, and guild
	 * members also receive missions, hangup state, battlefield rewards and their saved hangup role
	 * ids.
	 */
	public void login(IUser user) {
		closeSiegePanel(user);
		closeFightPanel(user);
		
		// Sent before the guild check, so players without a guild also learn the current siege
		// phase.
		CmdUtils.sendCMD(user, createStatus());
		
		GuildMember guildMember = guildMemberProvider.get(user.getId());
		if (guildMember.getGuildId() > 0) {
			getMissionList(user);
			getHangupMsg(user);
			getBattlefieldRewards(user);
			
			// Ids are resent as 9499, the same command changeHangupRoles answers with, so the
			// client restores its hangup role selection without asking.
			List<Long> instanceIds = guildMember.getSiegeHangupRoleList();
			if (instanceIds != null && !instanceIds.isEmpty()) {
				S2CGuildSiegeMsg.ChangeGuildSiegeHangupRoleResponse.Builder builder = S2CGuildSiegeMsg.ChangeGuildSiegeHangupRoleResponse.newBuilder();
				builder.addAllInstanceIds(instanceIds);
				CmdUtils.sendCMD(user, new CommandMessage(9499, builder.build().toByteArray()));
			}
		}
	}
	
	/**
	 * Returns the power rows queried with the CREATE_NPC_RANK argument. A database failure is
	 * logged and turned into null, so callers must handle null.
	 */
	public List<UserPowerPojo> getUserPowerTemps() {
		try {
			return PlayerInfoDaoImpl.getDefault().queryPowerTemps(GuildSiegeConstants.CREATE_NPC_RANK);
		} catch (Exception e) {
			logger.error("", e);
		}
		
		return null;
	}
	
	/**
	 * Builds {total hp, formation power} from the player's default formation by adding attribute
	 * index 0 of every non-empty slot. For example, slots with 1200, an empty slot and 800 give
	 * {2000L, power}. It returns null when the user is unknown, the formation has no attribute
	 * array, or the total is not positive.
	 */
	public Object[] getUserHpPower(int playerId) {
		IUser user = UserHelper.getDefault().getUserByPlayerId(playerId);
		if (user == null) {
			return null;
		}
		
		PlayerFormationUnit playerFormationUnit = PlayerFormationHelper.getDefault().getDefaultFormationUnit(user, true);
		if (playerFormationUnit.getAttributeArray() == null) {
			return null;
		}

		long hp = 0;
		UnitInstanceAttributes attr;
		for (UnitInstanceAttributes unitInstanceAttributes : playerFormationUnit.getAttributeArray()) {
			attr = unitInstanceAttributes;
			if (attr == null) {
				continue;
			}
			
			hp += attr.getInt(0);
		}
		
		// A formation whose filled slots all report 0 is treated like a missing one, so callers
		// never receive a zero-hp entry.
		if (hp <= 0) {
			return null;
		}
		
		return new Object[] {hp, playerFormationUnit.getPower()};
	}

	/**
	 * True only for status 2, the phase that updateStatus also uses to log guild events and settle
	 * hangups.
	 */
	public boolean isFight() {
		if (status == 2) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Applies a phase update pushed by the siege engine and forwards it to panel-open players.
	 * Updates meant for the other mode are dropped, so the local engine and the cross server
	 * cannot overwrite each other's state.
	 */
	public void updateStatus(boolean cross, byte status, long endTime, int weekNum, int season) {
		if (isCross() != cross) {
			return;
		}
		
		this.status = status;
		this.endTime = endTime;
		this.weekNum = weekNum;
		this.season = season;
		
		CommandMessage msg = createStatus();
		List<IUser> onlines = UserHelper.getDefault().getOnlines();
		if (!onlines.isEmpty()) {
			// The online list is checked against a copy of joinSet, so the loop cannot be
			// disturbed by panels opening or closing during the send.
			Set<Integer> set = new HashSet<>(this.joinSet);
			for (IUser user : onlines) {
				if (!set.contains(user.getId())) {
					continue;
				}
				CmdUtils.sendCMD(user, msg);
			}
		}
		
		// This block runs on every update that carries status 2, not only on the change into it,
		// so a repeated status-2 update logs entry 200 and settles hangups again.
		if (this.status == 2) {
			Collection<Integer> guildIds = guildProvider.keys();
			for (int guildId : guildIds) {
				GuildHelper.getDefault().addLog(guildId, 200);
			}
			
			//清空挂机
			clearHangup();
		}
	}
	
	/**
	 * Builds the 9475 status message from the cached fields. The end time is only exposed while
	 * fighting and positive, and the season is clamped to at least 1 so the client never sees 0.
	 */
	private CommandMessage createStatus() {
		S2CGuildSiegeMsg.UpdateGuildSiegeStatusMsg.Builder builder = S2CGuildSiegeMsg.UpdateGuildSiegeStatusMsg.newBuilder();
		if (this.status == 2 && this.endTime > 0) {
			builder.setEndTime(this.endTime);
		} else {
			builder.setEndTime(0);
		}
		builder.setStatus(this.status);
		builder.setCross(this.cross);
		builder.setWeekNum(SiegeGroup.toClientWeek(this.weekNum));
		builder.setSeason(this.season <= 0 ? 1 : this.season);
		return new CommandMessage(9475, builder.build().toByteArray());
	}
	
	/**
	 * Opens the siege panel. It checks that the feature and season are open (21), that the player
	 * has a guild (2307) and, in cross mode, that the cross server is running (27), then fetches
	 * the panel bytes. The player joins joinSet only after a successful fetch, so failed opens get
	 * no broadcasts.
	 */
	public short getSiegeMsg(final IUser user) {
		if (!isFuncOpen(user) || !isOpen()) {
			return 21;
		}
		GuildMember guildMember = guildMemberProvider.get(user.getId());
		if (guildMember.getGuildId() <= 0) {
			return 2307;//没有公会
		}
		
		RemoteData data = null;
		if (isCross()) {
			if(!GameServerManager.isCrossRunning()) {
				return 27;
			}
			
			CrossSiegeAction action = actionFactory.getCrossRemote(CrossSiegeAction.class);
			int serverId = ServerInfoManager.getDefault().getServerId();
			data = action.getSiegeMsg(serverId, user.getId(), guildMember.getGuildId());
		} else {
			// The local engine gets 1 in the slot where the cross call passes this server's id;
			// the local week-rank query uses the same literal.
			data = SiegeManager.service.getSiegeMsg(1, user.getId(), guildMember.getGuildId());
		}
		// A null payload means the call failed and the code says why; the RemoteData object itself
		// is used without a null check.
		if (data.getDatas() == null) {
			return data.getCode();
		}
		
		// Lock needed because joinSet is a plain HashSet and several threads may open or close
		// panels at the same time.
		synchronized (joinSet) {
			joinSet.add(user.getId());
		}
		
		List<Long> instanceIds = guildMember.getSiegeHangupRoleList();
		// The return value is ignored; the call removes ids of roles the player no longer owns
		// from instanceIds and saves the trimmed list, so the ids appended below are all still
		// valid.
		getAddition(user.getId(), guildMember, instanceIds);
		if (instanceIds != null && !instanceIds.isEmpty()) {
			byte[] datas = data.getDatas();
			try {
				// The engine's response is decoded and re-encoded with the hangup role ids added.
				// If decoding fails, datas still holds the original bytes, so the client gets the
				// panel without the ids.
				S2CGuildSiegeMsg.GetGuildSiegeResponse info = S2CGuildSiegeMsg.GetGuildSiegeResponse.parseFrom(datas);
				datas = info.toBuilder().addAllInstanceIds(instanceIds).build().toByteArray();
			} catch (Exception e) {
				logger.error("", e);
			}
			
			CmdUtils.sendCMD(user, new CommandMessage(9473, datas));
		} else {
			CmdUtils.sendCMD(user, new CommandMessage(9473, data.getDatas()));
		}
		
		return 0;
	}
	
	/**
	 * Removes the player from broadcast targets; the isEmpty test outside the lock is only a cheap
	 * early exit. Always returns 0, so it can be called from login without checks.
	 */
	public short closeSiegePanel(IUser user) {
		if (!joinSet.isEmpty()) {
			synchronized (joinSet) {
				joinSet.remove(user.getId());
			}
		}
		return 0;
	}
	
	/**
	 * Stops fight-view broadcasts for this player. No lock is needed because joinSiegeMap is a
	 * ConcurrentHashMap.
	 */
	public short closeFightPanel(IUser user) {
		if (!joinSiegeMap.isEmpty()) {
			joinSiegeMap.remove(user.getId());
		}
		return 0;
	}
	
	/**
	 * Recalls one formation from the siege. After the switch, guild and cross checks, a successful
	 * engine call is confirmed with a 9477 status entry for that formation, with status, siegeId
	 * and changeSiegeId all 0.
	 */
	public short recallTeam(final IUser user,int formationType) {
		if (!ServerSwitchManager.getDefault().isOpen(104)) {
			return 2331;//未开启
		}
		GuildMember guildMember = guildMemberProvider.get(user.getId());
		if (guildMember.getGuildId() <= 0) {
			return 2307;//没有公会
		}
		Guild guild = guildProvider.get(guildMember.getGuildId());
		if (guild == null) {
			return 2306;//公会不存在
		}
		short code = 0;
		if (isCross()) {
			if(!GameServerManager.isCrossRunning()) {
				return 27;
			}
			
			CrossSiegeAction action = actionFactory.getCrossRemote(CrossSiegeAction.class);
			// Cross mode passes guild.getGuildId() and local mode passes guildMember.getGuildId();
			// both are the same value because guild was loaded with that id.
			code = action.recallTeam(user.getId(), guild.getGuildId(), formationType);
		} else {
			code = SiegeManager.service.recallTeam(user.getId(), guildMember.getGuildId(), formationType);
		}
		
		if (code != 0) {
			return code;
		}
		
		S2CGuildSiegeMsg.UpdateGuildSiegeFormationStatusMsg.Builder builder = S2CGuildSiegeMsg.UpdateGuildSiegeFormationStatusMsg.newBuilder();
		S2CGuildSiegeMsg.GuildSiegeTeamStatusInfo.Builder bl = S2CGuildSiegeMsg.GuildSiegeTeamStatusInfo.newBuilder();
		bl.setFormationType(formationType);
		bl.setStatus(0);
		bl.setSiegeId(0);
		bl.setChangeSiegeId(0);
		builder.addStatusInfos(bl);
		
		CmdUtils.sendCMD(user, new CommandMessage(9477, builder.build().toByteArray()));
		
		return 0;
	}
	
	/**
	 * Shows another player's siege teams. Cross mode asks the remote by player id alone; local
	 * mode collects that player's siege formations and profile and hands them to the engine,
	 * returning 2 when no formation data exists.
	 */
	public short getOtherTeam(final IUser user, int playerId) {
		if (!ServerSwitchManager.getDefault().isOpen(104)) {
			return 2331;//未开启
		}
		RemoteData data = null;
		if (isCross()) {
			if(!GameServerManager.isCrossRunning()) {
				return 27;
			}
			
			CrossSiegeAction action = actionFactory.getCrossRemote(CrossSiegeAction.class);
			data = action.getSiegeOtherTeamMsg(playerId);
		} else {
			List<FormationPojo> pojos = BattleHelper.getDefault().getRoleFormatPojosByList(
					playerId, FormationConstants.GUILD_SIEGE_FORMATIONS);
			if (pojos == null) {
				return 2;
			}
			
			// When the target has no guild, the engine gets guild id 0 and an empty name instead
			// of null.
			String guildName = "";
			int guildId = 0;
			Guild guild = GuildHelper.getDefault().getGuildByPlayerId(playerId);
			if (guild != null) {
				guildName = guild.getName();
				guildId = guild.getGuildId();
			}
			
			// The target is looked up again here and used without a null check, after the
			// formation lookup above has succeeded.
			IUser target = UserHelper.getDefault().getUserByPlayerId(playerId);
			data = SiegeManager.service.getSiegeOtherTeamMsg(
					playerId, target.getName(), target.getLevel(), target.getUseIcon(), target.getUseFrame(), target.getPower(), guildId, guildName, pojos);
		}
		
		if (data.getDatas() == null) {
			return data.getCode();
		}
		
		CmdUtils.sendCMD(user, new CommandMessage(9479, data.getDatas()));
		
		return 0;
	}
	
	/**
	 * Returns one role's siege detail as 9480. Unlike most handlers it checks neither the feature
	 * switch nor guild membership; local mode needs the role data and returns 513 when that role
	 * does not exist.
	 */
	public short getRoleMsg(final IUser user, int playerId, long instanceId) {
		RemoteData data = null;
		if (isCross()) {
			if(!GameServerManager.isCrossRunning()) {
				return 27;
			}
			
			CrossSiegeAction action = actionFactory.getCrossRemote(CrossSiegeAction.class);
			data = action.getRoleMsg(playerId, instanceId);
		} else {
			RolePojo pojo = PlayerHelper.getDefault().getRolePojo(playerId, instanceId);
			if (pojo == null) {
				return 513;//没有这个武将
			}
			
			data = SiegeManager.service.getRoleMsg(
					playerId, instanceId, pojo.getRoleId(), pojo.getQuality(), pojo.getLevel());
		}
		
		if (data.getDatas() == null) {
			return data.getCode();
		}
		
		CmdUtils.sendCMD(user, new CommandMessage(9480, data.getDatas()));
		
		return 0;
	}
	
	/**
	 * Lists the queues of the player's guild. The engine returns a flat int array in triples of
	 * [captain id, member count, mine flag], which is expanded into one captain entry per queue.
	 */
	public short getQueueCaptain(final IUser user) {
		GuildMember guildMember = guildMemberProvider.get(user.getId());
		if (guildMember.getGuildId() <= 0) {
			return 2307;//没有公会
		}
		Guild guild = guildProvider.get(guildMember.getGuildId());
		if (guild == null) {
			return 2306;//公会不存在
		}
		
		int[] msg = null;
		if (isCross()) {
			if(!GameServerManager.isCrossRunning()) {
				return 27;
			}
			
			CrossSiegeAction action = actionFactory.getCrossRemote(CrossSiegeAction.class);
			msg = action.getQueueCaptainMsg(guildMember.getGuildId(), user.getId());
		} else {
			msg = SiegeManager.service.getQueueCaptainMsg(guildMember.getGuildId(), user.getId());
		}
		
		S2CGuildSiegeMsg.GetGuildSiegeQueueCaptainResponse.Builder builder = S2CGuildSiegeMsg.GetGuildSiegeQueueCaptainResponse.newBuilder();
		// Example: {0,0,0, 501,4,1} gives queue 1 with no members and no captain info, and queue 2
		// with 4 members, myQueue true and captain 501's base info.
		if (msg != null && msg.length > 0) {
			IUser target = null;
			int playerId = 0;
			int number = 0;
			// 每3个一组: 队长id, 人数, 是否我的队列
			for (int i = 0; i < msg.length; i += 3) {
				// playerId 0 marks a queue without a captain; the lookup is skipped, so target
				// stays null for that triple.
				playerId = msg[i];
				number = msg[i + 1];
				if (playerId > 0) {
					target = userHelper.getUserByPlayerId(playerId);
				}
				
				S2CGuildSiegeMsg.GuildSiegeCaptainInfo.Builder bl = S2CGuildSiegeMsg.GuildSiegeCaptainInfo.newBuilder();
				// Turns the triple offset into a 1-based queue number: offsets 0, 3 and 6 become
				// queues 1, 2 and 3.
				bl.setQueueNum(i / 3 + 1);
				bl.setMemberNum(number);
				bl.setMyQueue(msg[i + 2] == 1);
				if (target != null) {
					bl.setInfo(target.buildBaseMsg());
					// Reset after use so the next triple, if it has no captain, does not repeat
					// this captain's info.
					target = null;
				}
				
				builder.addInfos(bl);
			}
		}
		
		CmdUtils.sendCMD(user, new CommandMessage(9481, builder.build().toByteArray()));
		
		return 0;
	}
	
	/**
	 * Sends the members of one queue as 9482. Ids that no longer resolve to a user are skipped,
	 * and a null id array gives an empty list that still carries queueNum.
	 */
	public short getQueueMembers(final IUser user, int queueNum) {
		GuildMember guildMember = guildMemberProvider.get(user.getId());
		if (guildMember.getGuildId() <= 0) {
			return 2307;//没有公会
		}
		Guild guild = guildProvider.get(guildMember.getGuildId());
		if (guild == null) {
			return 2306;//公会不存在
		}
		
		int[] ids = null;
		if (isCross()) {
			if(!GameServerManager.isCrossRunning()) {
				return 27;
			}
			
			CrossSiegeAction action = actionFactory.getCrossRemote(CrossSiegeAction.class);
			ids = action.getQueueMemberIds(guildMember.getGuildId(), queueNum);
		} else {
			ids = SiegeManager.service.getQueueMemberIds(guildMember.getGuildId(), queueNum);
		}
		
		IUser target = null;
		S2CGuildSiegeMsg.GetGuildSiegeQueueMembersResponse.Builder builder = S2CGuildSiegeMsg.GetGuildSiegeQueueMembersResponse.newBuilder();
		builder.setQueueNum(queueNum);
		if (ids != null) {
			for (int playerId : ids) {
				target = userHelper.getUserByPlayerId(playerId);
				if (target != null) {
					builder.addMemberInfos(target.buildBaseMsg());
				}
			}
		}
		CmdUtils.sendCMD(user, new CommandMessage(9482, builder.build().toByteArray()));
		
		return 0;
	}
	
	/**
	 * Appoint dialog data for competence 1 or 2: the current captain id of every queue plus the
	 * base info of every resolvable guild member, with queueNum echoed back unchanged.
	 */
	public short getQueueAppoints(final IUser user, int queueNum) {
		GuildMember guildMember = guildMemberProvider.get(user.getId());
		if (guildMember.getGuildId() <= 0) {
			return 2307;//没有公会
		}
		if (guildMember.getCompetence() != 1
				&& guildMember.getCompetence() != 2) {
			return 2308;//没有权限
		}
		Guild guild = guildProvider.get(guildMember.getGuildId());
		if (guild == null) {
			return 2306;//公会不存在
		}
		
		S2CGuildSiegeMsg.GetGuildSiegeQueueAppointsResponse.Builder builder = S2CGuildSiegeMsg.GetGuildSiegeQueueAppointsResponse.newBuilder();
		
		int[] ids = null;
		IUser target;
		// The member list is read before the cross-running check, so with the cross server down
		// this method returns 27 after having read it.
		List<Integer> list = guild.getMembers();
		if (isCross()) {
			if(!GameServerManager.isCrossRunning()) {
				return 27;
			}
			
			CrossSiegeAction action = actionFactory.getCrossRemote(CrossSiegeAction.class);
			ids = action.getQueueCaptainIds(guildMember.getGuildId());
		} else {
			ids = SiegeManager.service.getQueueCaptainIds(guildMember.getGuildId());
		}
		
		if (ids == null) {
			// With no captain data, QUEUE_MAX_NUM zeros are sent, so the client still gets one
			// slot per queue, each with captain id 0.
			ids = new int[GuildSiegeConstants.QUEUE_MAX_NUM];
		}
		
		for (Integer playerId : ids) {
			builder.addCaptainIds(playerId);
		}
		
		for (Integer playerId : list) {
			target = userHelper.getUserByPlayerId(playerId);
			if (target == null) {
				continue;
			}
			
			builder.addMemberInfos(target.buildBaseMsg());
		}
		
		builder.setQueueNum(queueNum);
		CmdUtils.sendCMD(user, new CommandMessage(9483, builder.build().toByteArray()));
		
		return 0;
	}
	
	/**
	 * Appoints a captain. Beyond the usual checks it requires competence 1 or 2, guild level
	 * OPEN_TEAM or higher (2328), a known target (271) who belongs to the same guild (2315). Only
	 * a successful engine call notifies members and writes guild log 206 with the target's name
	 * and queue number.
	 */
	public short appointQueueCaptain(final IUser user, int queueNum, int playerId) {
		if (!ServerSwitchManager.getDefault().isOpen(104)) {
			return 2331;//未开启
		}
		GuildMember guildMember = guildMemberProvider.get(user.getId());
		if (guildMember.getGuildId() <= 0) {
			return 2307;//没有公会
		}
		if (guildMember.getCompetence() != 1
				&& guildMember.getCompetence() != 2) {
			return 2308;//没有权限
		}
		Guild guild = guildProvider.get(guildMember.getGuildId());
		if (guild == null) {
			return 2306;//公会不存在
		}
		
		if(guild.getLevel() < GuildSiegeConstants.OPEN_TEAM) {
			return 2328;//暂未开启
		}
		
		IUser target = UserHelper.getDefault().getUserByPlayerId(playerId);
		if (target == null) {
			return 271;
		}
		GuildMember targetNumber = guildMemberProvider.get(playerId);
		if (targetNumber.getGuildId() != guildMember.getGuildId()) {
			return 2315;//对方不是本公会成员
		}
		
		short code = 0;
		if (isCross()) {
			if(!GameServerManager.isCrossRunning()) {
				return 27;
			}
			
			CrossSiegeAction action = actionFactory.getCrossRemote(CrossSiegeAction.class);
			code = action.appointQueueCaptain(guild.getGuildId(), queueNum, playerId);
		} else {
			code = SiegeManager.service.appointQueueCaptain(guild.getGuildId(), queueNum, playerId);
		}
		
		if (code == 0) {
			noticeAppointQueueCaptain(guild, target, queueNum);
			GuildHelper.getDefault().addLog(guild.getGuildId(), 206, target.getName(), queueNum);
		}
		
		return code;
	}
	
	/**
	 * Engine callback for a captain change made elsewhere. It recovers the leader's guild from the
	 * leader id and reuses the private notifier; a missing user, guild id or guild is logged and
	 * the notice is dropped.
	 */
	public void noticeAppointQueueCaptain(boolean cross, final int queueNum, final int leaderId) {
		if (isCross() != cross) {
			return;
		}
		
		IUser user = UserHelper.getDefault().getUserByPlayerId(leaderId);
		if (user == null) {
			logger.error("not found player : {}, {}", queueNum, leaderId);
			return;
		}
		
		GuildMember guildMember = guildMemberProvider.get(leaderId);
		if (guildMember.getGuildId() <= 0) {
			logger.error("not found guild : {}", leaderId);
			return;
		}
		
		Guild guild = guildProvider.get(guildMember.getGuildId());
		if (guild == null) {
			logger.error("not found guild : {}, {}", leaderId, guildMember.getGuildId());
			return;
		}
		
		noticeAppointQueueCaptain(guild, user, queueNum);
	}
	
	/**
	 * Sends 9484 to guild members who have the panel open and are online. Looping over guild
	 * members and then filtering by the joinSet copy keeps other guilds' players out.
	 */
	private void noticeAppointQueueCaptain(final Guild guild, final IUser   leader, final int queueNum) {
		S2CGuildSiegeMsg.AppointGuildSiegeQueueCaptainResponse.Builder builder = S2CGuildSiegeMsg.AppointGuildSiegeQueueCaptainResponse.newBuilder();
		builder.setQueueNum(queueNum);
		builder.setCaptainInfo(leader.buildBaseMsg());
		
		CommandMessage msg = new CommandMessage(9484, builder.build().toByteArray());
		
		IUser online = null;
		Set<Integer> set = new HashSet<>(this.joinSet);
		for (int memberId : guild.getMembers()) {
			if (!set.contains(memberId)) {
				continue;
			}
			online = UserHelper.getDefault().getOnlineByPlayerId(memberId);
			if (online == null) {
				continue;
			}
			
			CmdUtils.sendCMD(online, msg);
		}
	}
	
	/**
	 * Removes a queue's captain. It needs the same rank as appointing (competence 1 or 2) but no
	 * level check, and on success notifies panel-open guild members.
	 */
	public short leaveQueueCaptain(final IUser user, int queueNum) {
		if (!ServerSwitchManager.getDefault().isOpen(104)) {
			return 2331;//未开启
		}
		GuildMember guildMember = guildMemberProvider.get(user.getId());
		if (guildMember.getGuildId() <= 0) {
			return 2307;//没有公会
		}
		if (guildMember.getCompetence() != 1
				&& guildMember.getCompetence() != 2) {
			return 2308;//没有权限
		}
		Guild guild = guildProvider.get(guildMember.getGuildId());
		if (guild == null) {
			return 2306;//公会不存在
		}
		
		short code = 0;
		if (isCross()) {
			if(!GameServerManager.isCrossRunning()) {
				return 27;
			}
			
			CrossSiegeAction action = actionFactory.getCrossRemote(CrossSiegeAction.class);
			code = action.leaveQueueCaptain(guild.getGuildId(), queueNum);
		} else {
			code = SiegeManager.service.leaveQueueCaptain(guild.getGuildId(), queueNum);
		}
		
		if (code == 0) {
			noticeLeaveQueueCaptain(guild, queueNum);
		}
		
		return code;
	}
	
	/**
	 * Engine callback variant of the captain-leave notice; the mode check comes first, and an
	 * unknown guild is logged and ignored.
	 */
	public void noticeLeaveQueueCaptain(boolean cross, int guildId, final int queueNum) {
		if (isCross() != cross) {
			return;
		}
		
		Guild guild = guildProvider.get(guildId);
		if (guild == null) {
			logger.error("not found guild : {}, {}", guildId, queueNum);
			return;
		}
		
		noticeLeaveQueueCaptain(guild, queueNum);
	}
	
	/**
	 * Sends 9485 with only the queue number to guild members who are online and have the panel
	 * open.
	 */
	private void noticeLeaveQueueCaptain(final Guild guild, final int queueNum) {
		S2CGuildSiegeMsg.LeaveGuildSiegeQueueCaptainResponse.Builder builder = S2CGuildSiegeMsg.LeaveGuildSiegeQueueCaptainResponse.newBuilder();
		builder.setQueueNum(queueNum);
		
		CommandMessage msg = new CommandMessage(9485, builder.build().toByteArray());
		
		IUser online = null;
		Set<Integer> set = new HashSet<>(this.joinSet);
		for (int memberId : guild.getMembers()) {
			if (!set.contains(memberId)) {
				continue;
			}
			online = UserHelper.getDefault().getOnlineByPlayerId(memberId);
			if (online == null) {
				continue;
			}
			
			CmdUtils.sendCMD(online, msg);
		}
	}
	
	/**
	 * Joins a queue. On success the player is added to the guild's auction members under type 2,
	 * and panel-open guild members receive an optional 9487 update, the 9486 join notice and one
	 * or two 9517 count updates.
	 */
	public short joinQueue(final IUser user, int queueNum) {
		if (!ServerSwitchManager.getDefault().isOpen(104)) {
			return 2331;//未开启
		}
		GuildMember guildMember = guildMemberProvider.get(user.getId());
		if (guildMember.getGuildId() <= 0) {
			return 2307;//没有公会
		}
		Guild guild = guildProvider.get(guildMember.getGuildId());
		if (guild == null) {
			return 2306;//公会不存在
		}
		
		if(guild.getLevel() < GuildSiegeConstants.OPEN_TEAM) {
			return 2328;//暂未开启
		}
		
		RemoteDatas datas = null;
		if (isCross()) {
			if(!GameServerManager.isCrossRunning()) {
				return 27;
			}
			
			CrossSiegeAction action = actionFactory.getCrossRemote(CrossSiegeAction.class);
			datas = action.joinQueue(guild.getGuildId(), queueNum, user.getId());
		} else {
			datas = SiegeManager.service.joinQueue(guild.getGuildId(), queueNum, user.getId());
		}
		// datas.getOthers() is read as an int array: [0] is the new member count of queueNum, and
		// when there are at least three entries, [1] and [2] give another queue's number and
		// count. Example: {5, 2, 3} shows 5 members in queueNum and 3 in queue 2.
		if (datas!=null && datas.getCode() == 0) {
			int[] others = (int[])datas.getOthers();
			GuildAuctionProvider.getDefault().addMember(
					guild.getGuildId(), (byte) 2, user.getId());
			
			S2CGuildSiegeMsg.ChangeGuildSiegeQueueCaptainMsg.Builder nb = S2CGuildSiegeMsg.ChangeGuildSiegeQueueCaptainMsg.newBuilder();
			nb.setQueueNum(queueNum);
			nb.setMemberNum(others[0]);
			CommandMessage msg1 = new CommandMessage(9517, nb.build().toByteArray());
			
			CommandMessage msg2 = null;
			if (others.length >= 3) {
				S2CGuildSiegeMsg.ChangeGuildSiegeQueueCaptainMsg.Builder nb2 = S2CGuildSiegeMsg.ChangeGuildSiegeQueueCaptainMsg.newBuilder();
				nb2.setQueueNum(others[1]);
				nb2.setMemberNum(others[2]);
				msg2 = new CommandMessage(9517, nb2.build().toByteArray());
			}
			
			S2CGuildSiegeMsg.JoinGuildSiegeQueueResponse.Builder builder2 = S2CGuildSiegeMsg.JoinGuildSiegeQueueResponse.newBuilder();
			builder2.setQueueNum(queueNum);
			builder2.setMemberInfo(user.buildBaseMsg());
			
			CommandMessage msg = new CommandMessage(9486, builder2.build().toByteArray());
			CommandMessage qmsg = null;
			// The engine may add a 9487 payload under that key in the data map; it is forwarded
			// only when present and is sent before the join notice.
			if (datas.getDataMap() != null) {
				byte[] qdatas = datas.getDataMap().get((short) 9487);
				if (qdatas != null) {
					qmsg = new CommandMessage(9487, qdatas);
				}
			}
			
			IUser online = null;
			Set<Integer> set = new HashSet<>(this.joinSet);
			for (int memberId : guild.getMembers()) {
				if (!set.contains(memberId)) {
					continue;
				}
				online = UserHelper.getDefault().getOnlineByPlayerId(memberId);
				if (online == null) {
					continue;
				}
				
				if (qmsg != null) {
					CmdUtils.sendCMD(online, qmsg);
				}
				
				CmdUtils.sendCMD(online, msg);
				CmdUtils.sendCMD(online, msg1);
				if (msg2 != null) {
					CmdUtils.sendCMD(online, msg2);
				}
			}
		}
		return datas.getCode();
	}
	
	/**
	 * Leaves the player's queue. The engine's 9487 payload and a 9517 count update are sent to
	 * panel-open guild members, including the leaving player if their panel is open.
	 */
	public short quitQueue(final IUser user) {
		if (!ServerSwitchManager.getDefault().isOpen(104)) {
			return 2331;//未开启
		}
		GuildMember guildMember = guildMemberProvider.get(user.getId());
		if (guildMember.getGuildId() <= 0) {
			return 2307;//没有公会
		}
		Guild guild = guildProvider.get(guildMember.getGuildId());
		if (guild == null) {
			return 2306;//公会不存在
		}
		
		RemoteData data = null;
		if (isCross()) {
			if(!GameServerManager.isCrossRunning()) {
				return 27;
			}
			
			CrossSiegeAction action = actionFactory.getCrossRemote(CrossSiegeAction.class);
			data = action.quitQueue(guild.getGuildId(), user.getId());
		} else {
			data = SiegeManager.service.quitQueue(guild.getGuildId(), user.getId());
		}
		if (data.getDatas() == null) {
			return data.getCode();
		}
		
		// For quitting, others holds [queue number, new member count]; for example, {2, 3} tells
		// clients that queue 2 now has 3 members.
		int[] others = (int[])data.getOthers();
		
		S2CGuildSiegeMsg.ChangeGuildSiegeQueueCaptainMsg.Builder nb = S2CGuildSiegeMsg.ChangeGuildSiegeQueueCaptainMsg.newBuilder();
		nb.setQueueNum(others[0]);
		nb.setMemberNum(others[1]);
		
		CommandMessage msg = new CommandMessage(9487, data.getDatas());
		CommandMessage msg1 = new CommandMessage(9517, nb.build().toByteArray());
		
		IUser online = null;
		Set<Integer> set = new HashSet<>(this.joinSet);
		for (int memberId : guild.getMembers()) {
			if (!set.contains(memberId)) {
				continue;
			}
			online = UserHelper.getDefault().getOnlineByPlayerId(memberId);
			if (online == null) {
				continue;
			}
			
			CmdUtils.sendCMD(online, msg);
			CmdUtils.sendCMD(online, msg1);
		}
		
		return 0;
	}
	
	/**
	 * Engine callback that pushes a queue's member list to panel-open, online guild members. The
	 * payload is built only once a first recipient is found, and later recipients reuse the same
	 * bytes.
	 */
	public void sendSiegeQueueMembers(boolean cross, int guildId, final int queueNum, int[] ids) {
		if (isCross() != cross) {
			return;
		}
		
		Guild guild = guildProvider.get(guildId);
		if (guild == null) {
			return;
		}
		
		S2CGuildSiegeMsg.GetGuildSiegeQueueMembersResponse.Builder builder = null;
		
		IUser user = null;
		List<Integer> list = guild.getMembers();
		byte[] datas = null;
		
		Set<Integer> set = new HashSet<>(this.joinSet);
		for (int memberId : list) {
			if (!set.contains(memberId)) {
				continue;
			}
			user = UserHelper.getDefault().getOnlineByPlayerId(memberId);
			if (user == null) {
				continue;
			}
			
			// datas doubles as the built-yet flag, so members are resolved at most once per call
			// and not at all when nobody is watching.
			if (datas == null) {
				builder = S2CGuildSiegeMsg.GetGuildSiegeQueueMembersResponse.newBuilder();
				builder.setQueueNum(queueNum);
				
				if (ids != null) {
					IUser target = null;
					for (int playerId : ids) {
						target = userHelper.getUserByPlayerId(playerId);
						if (target == null) {
							continue;
						}
						
						builder.addMemberInfos(target.buildBaseMsg());
					}
				}
				datas = builder.build().toByteArray();
			}
			
			CmdUtils.sendCMD(user, new CommandMessage(9482, datas));
		}
	}
	
	/**
	 * Reorders one queue. An empty list or one longer than QUEUE_MAX_USER_NUM is rejected with 1
	 * before any lookup. The cross call gets no guild id, while the local engine also receives
	 * guildMember's guild id.
	 */
	public short changeQueueOrder(final IUser user, int queueNum, List<Integer> playerIds) {
		if (!ServerSwitchManager.getDefault().isOpen(104)) {
			return 2331;//未开启
		}
		if (playerIds.isEmpty() || playerIds.size() > GuildSiegeConstants.QUEUE_MAX_USER_NUM) {
			return 1;
		}
		
		GuildMember guildMember = guildMemberProvider.get(user.getId());
		if (guildMember.getGuildId() <= 0) {
			return 2307;//没有公会
		}
		Guild guild = guildProvider.get(guildMember.getGuildId());
		if (guild == null) {
			return 2306;//公会不存在
		}
		
		RemoteData data = null;
		if (isCross()) {
			if(!GameServerManager.isCrossRunning()) {
				return 27;
			}
			
			CrossSiegeAction action = actionFactory.getCrossRemote(CrossSiegeAction.class);
			data = action.changeQueueOrder(user.getId(), queueNum, playerIds);
		} else {
			data = SiegeManager.service.changeQueueOrder(user.getId(), guildMember.getGuildId(), queueNum, playerIds);
		}

		// The member list, built from data.getOthers() or left empty, is sent even when the
		// reorder fails, so the client always gets a fresh 9482 list; the 9488 confirmation
		// follows only on success.
		S2CGuildSiegeMsg.GetGuildSiegeQueueMembersResponse.Builder builder = S2CGuildSiegeMsg.GetGuildSiegeQueueMembersResponse.newBuilder();
		builder.setQueueNum(queueNum);
		
		if (data.getOthers() != null) {
			int[] ids = (int[])data.getOthers();
			IUser target = null;
			for (int playerId : ids) {
				target = userHelper.getUserByPlayerId(playerId);
				if (target == null) {
					continue;
				}
				
				builder.addMemberInfos(target.buildBaseMsg());
			}
		}
		
		CmdUtils.sendCMD(user, new CommandMessage(9482, builder.build().toByteArray()));
		if (data.getCode() != 0) {
			return data.getCode();
		}
		CmdUtils.sendCMD(user, new CommandMessage(9488, S2CGuildSiegeMsg.ChangeGuildSiegeQueueOrderResponse.newBuilder().setQueueNum(queueNum).build().toByteArray()));
		
		return 0;
	}
	
	/**
	 * Toggles focus fire on a siege. It accepts only a siegeId whose config type is 2 and only
	 * competence 1, which is stricter than the queue actions that also allow 2. On success the
	 * engine's 9489 bytes reach panel-open guild members and guild log 204 records the siege name.
	 */
	public short focusFire(final IUser user, int siegeId, boolean focusFire) {
		if (!ServerSwitchManager.getDefault().isOpen(104)) {
			return 2331;//未开启
		}
		GuildSiegeConfig config = GuildSiegeConfigProvider.getDefault().get(siegeId);
		if (config == null || config.getType() != 2) {
			return 1;
		}
		
		GuildMember guildMember = guildMemberProvider.get(user.getId());
		if (guildMember.getGuildId() <= 0) {
			return 2307;//没有公会
		}
		if (guildMember.getCompetence() != 1) {
			return 2308;//没有权限
		}
		Guild guild = guildProvider.get(guildMember.getGuildId());
		if (guild == null) {
			return 2306;//公会不存在
		}
		
		RemoteData data = null;
		if (isCross()) {
			if(!GameServerManager.isCrossRunning()) {
				return 27;
			}
			
			CrossSiegeAction action = actionFactory.getCrossRemote(CrossSiegeAction.class);
			data = action.focusFire(guild.getGuildId(), siegeId, focusFire);
		} else {
			data = SiegeManager.service.focusFire(guild.getGuildId(), siegeId, focusFire);
		}
		if (data.getDatas() == null) {
			return data.getCode();
		}
		
		CommandMessage msg = new CommandMessage(9489, data.getDatas());
		IUser online = null;
		Set<Integer> set = new HashSet<>(this.joinSet);
		for (int memberId : guild.getMembers()) {
			if (!set.contains(memberId)) {
				continue;
			}
			online = UserHelper.getDefault().getOnlineByPlayerId(memberId);
			if (online == null) {
				continue;
			}
			
			CmdUtils.sendCMD(online, msg);
		}
		
		GuildHelper.getDefault().addLog(guild.getGuildId(), 204, getSiegeName(config));
		
		return 0;
	}
	
	/**
	 * Display name: the base config's name for the siege quality followed by the config number; a
	 * name "A" with number 3 gives "A3".
	 */
	private String getSiegeName(GuildSiegeConfig config) {
		return GuildSiegeBaseConfigProvider.getDefault().getName(config.getQuality()) + config.getNumber();
	}
	
	/**
	 * Sends the player's role fatigue bytes as 9514. The bytes are forwarded as received, with no
	 * failure code, so the method returns 0 once the checks pass.
	 */
	public short getAllRoleFatigue(final IUser user) {
		if (!ServerSwitchManager.getDefault().isOpen(104)) {
			return 2331;//未开启
		}
		GuildMember guildMember = guildMemberProvider.get(user.getId());
		if (guildMember.getGuildId() <= 0) {
			return 2307;//没有公会
		}
		Guild guild = guildProvider.get(guildMember.getGuildId());
		if (guild == null) {
			return 2306;//公会不存在
		}
		
		byte[] datas = null;
		if (isCross()) {
			if(!GameServerManager.isCrossRunning()) {
				return 27;
			}
			
			CrossSiegeAction action = actionFactory.getCrossRemote(CrossSiegeAction.class);
			datas = action.getAllRoleFatigue(user.getId());
		} else {
			datas = SiegeManager.service.getSiegeFatigueMsg(user.getId());
		}
		CommandMessage msg = new CommandMessage(9514, datas);
		
		CmdUtils.sendCMD(user, msg);
		
		return 0;
	}
	
	/**
	 * Sends the guild's entrance summary as 9490; transferEntrance broadcasts the same command
	 * after a move.
	 */
	public short getEntarSimple(final IUser user) {
		if (!ServerSwitchManager.getDefault().isOpen(104)) {
			return 2331;//未开启
		}
		GuildMember guildMember = guildMemberProvider.get(user.getId());
		if (guildMember.getGuildId() <= 0) {
			return 2307;//没有公会
		}
		Guild guild = guildProvider.get(guildMember.getGuildId());
		if (guild == null) {
			return 2306;//公会不存在
		}
		
		RemoteData data = null;
		if (isCross()) {
			if(!GameServerManager.isCrossRunning()) {
				return 27;
			}
			
			CrossSiegeAction action = actionFactory.getCrossRemote(CrossSiegeAction.class);
			data = action.getEntarSimpleMsg(user.getId(), guild.getGuildId());
		} else {
			data = SiegeManager.service.getEntarSimpleMsg(user.getId(), guild.getGuildId());
		}
		
		if (data.getDatas() == null) {
			return data.getCode();
		}
		
		CmdUtils.sendCMD(user, new CommandMessage(9490, data.getDatas()));
		
		return 0;
	}
	
	/**
	 * Lists guilds at an entrance; only a config of type 1 is accepted. There is no feature-switch
	 * check, unlike the battlefield variant below.
	 */
	public short getEntarGuilds(final IUser user, int siegeId) {
		GuildSiegeConfig config = GuildSiegeConfigProvider.getDefault().get(siegeId);
		if (config == null || config.getType() != 1) {
			return 1;
		}
		
		GuildMember guildMember = guildMemberProvider.get(user.getId());
		if (guildMember.getGuildId() <= 0) {
			return 2307;//没有公会
		}
		Guild guild = guildProvider.get(guildMember.getGuildId());
		if (guild == null) {
			return 2306;//公会不存在
		}
		
		RemoteData data = null;
		if (isCross()) {
			if(!GameServerManager.isCrossRunning()) {
				return 27;
			}
			
			CrossSiegeAction action = actionFactory.getCrossRemote(CrossSiegeAction.class);
			data = action.getEntarGuilds(user.getId(), siegeId);
		} else {
			data = SiegeManager.service.getEntarGuilds(user.getId(), siegeId);
		}
		
		if (data.getDatas() == null) {
			return data.getCode();
		}
		
		CmdUtils.sendCMD(user, new CommandMessage(9491, data.getDatas()));
		
		return 0;
	}
	
	/**
	 * Type-2 counterpart of getEntarGuilds, answered with 9516. Type 1 configs are handled by the
	 * entrance methods and type 2 configs by the battlefield, focus and headquarters methods.
	 */
	public short getBattlefieldGuilds(final IUser user, int siegeId) {
		if (!ServerSwitchManager.getDefault().isOpen(104)) {
			return 2331;//未开启
		}
		GuildSiegeConfig config = GuildSiegeConfigProvider.getDefault().get(siegeId);
		if (config == null || config.getType() != 2) {
			return 1;
		}
		
		GuildMember guildMember = guildMemberProvider.get(user.getId());
		if (guildMember.getGuildId() <= 0) {
			return 2307;//没有公会
		}
		Guild guild = guildProvider.get(guildMember.getGuildId());
		if (guild == null) {
			return 2306;//公会不存在
		}
		
		RemoteData data = null;
		if (isCross()) {
			if(!GameServerManager.isCrossRunning()) {
				return 27;
			}
			
			CrossSiegeAction action = actionFactory.getCrossRemote(CrossSiegeAction.class);
			data = action.getBattlefieldGuilds(user.getId(), siegeId);
		} else {
			data = SiegeManager.service.getBattlefieldGuilds(user.getId(), siegeId);
		}
		
		if (data.getDatas() == null) {
			return data.getCode();
		}
		
		CmdUtils.sendCMD(user, new CommandMessage(9516, data.getDatas()));
		
		return 0;
	}
	
	/**
	 * Moves the guild's entrance to a type-1 siege; only competence 1 may do this. On success
	 * panel-open members receive 9492 with the new siegeId and then the refreshed 9490 summary,
	 * and guild log 203 is written.
	 */
	public short transferEntrance(final IUser user, int siegeId) {
		if (!ServerSwitchManager.getDefault().isOpen(104)) {
			return 2331;//未开启
		}
		GuildSiegeConfig config = GuildSiegeConfigProvider.getDefault().get(siegeId);
		if (config == null || config.getType() != 1) {
			return 1;
		}
		
		GuildMember guildMember = guildMemberProvider.get(user.getId());
		if (guildMember.getGuildId() <= 0) {
			return 2307;//没有公会
		}
		if (guildMember.getCompetence() != 1) {
			return 2308;//没有权限
		}
		Guild guild = guildProvider.get(guildMember.getGuildId());
		if (guild == null) {
			return 2306;//公会不存在
		}
		
		RemoteData data = null;
		if (isCross()) {
			if(!GameServerManager.isCrossRunning()) {
				return 27;
			}
			
			CrossSiegeAction action = actionFactory.getCrossRemote(CrossSiegeAction.class);
			data = action.transferEntrance(user.getId(), guild.getGuildId(), siegeId);
		} else {
			data = SiegeManager.service.transferEntrance(user.getId(), guild.getGuildId(), siegeId);
		}
		if (data.getCode() == 0) {
			S2CGuildSiegeMsg.TransferGuildSiegeEntranceResponse.Builder builder = S2CGuildSiegeMsg.TransferGuildSiegeEntranceResponse.newBuilder();
			builder.setSiegeId(siegeId);
			
			CommandMessage msg1 = new CommandMessage(9492, builder.build().toByteArray());
			CommandMessage msg2 = new CommandMessage(9490, data.getDatas());
			
			IUser online = null;
			Set<Integer> set = new HashSet<>(this.joinSet);
			for (int memberId : guild.getMembers()) {
				if (!set.contains(memberId)) {
					continue;
				}
				online = UserHelper.getDefault().getOnlineByPlayerId(memberId);
				if (online == null) {
					continue;
				}
				
				CmdUtils.sendCMD(online, msg1);
				CmdUtils.sendCMD(online, msg2);
			}
			
			GuildHelper.getDefault().addLog(guild.getGuildId(), 203, getSiegeName(config));
		}
		return data.getCode();
	}
	
	/**
	 * Moves the guild headquarters to a type-2 siege, competence 1 only. On success it notifies
	 * through the public callback with the current mode, so that call's mode check always passes,
	 * and writes guild log 210.
	 */
	public short changeHeadquarters(final IUser user, int siegeId) {
		if (!ServerSwitchManager.getDefault().isOpen(104)) {
			return 2331;//未开启
		}
		GuildSiegeConfig config = GuildSiegeConfigProvider.getDefault().get(siegeId);
		if (config == null || config.getType() != 2) {
			return 1;
		}
		
		GuildMember guildMember = guildMemberProvider.get(user.getId());
		if (guildMember.getGuildId() <= 0) {
			return 2307;//没有公会
		}
		if (guildMember.getCompetence() != 1) {
			return 2308;//没有权限
		}
		Guild guild = guildProvider.get(guildMember.getGuildId());
		if (guild == null) {
			return 2306;//公会不存在
		}
		
		short code = 0;
		if (isCross()) {
			if(!GameServerManager.isCrossRunning()) {
				return 27;
			}
			
			CrossSiegeAction action = actionFactory.getCrossRemote(CrossSiegeAction.class);
			code = action.changeHeadquarters(user.getId(), guild.getGuildId(), siegeId);
		} else {
			code = SiegeManager.service.changeHeadquarters(user.getId(), guild.getGuildId(), siegeId);
		}
		
		if (code == 0) {
			noticeChangeHeadquarters(this.isCross(), guild.getGuildId(), siegeId);
			
			GuildHelper.getDefault().addLog(guild.getGuildId(), 210, getSiegeName(config));
		}
		
		return code;
	}
	
	/**
	 * Sends 9493 with the new headquarters siegeId to panel-open, online members; an unknown guild
	 * id ends the call silently.
	 */
	public void noticeChangeHeadquarters(boolean cross, int guildId, int siegeId) {
		if (isCross() != cross) {
			return;
		}
		
		Guild guild = guildProvider.get(guildId);
		if (guild == null) {
			return;
		}
		
		S2CGuildSiegeMsg.ChangeGuildSiegeHeadquartersResponse.Builder builder = S2CGuildSiegeMsg.ChangeGuildSiegeHeadquartersResponse.newBuilder();
		builder.setSiegeId(siegeId);
		
		CommandMessage msg = new CommandMessage(9493, builder.build().toByteArray());
		
		IUser online = null;
		Set<Integer> set = new HashSet<>(this.joinSet);
		for (int memberId : guild.getMembers()) {
			if (!set.contains(memberId)) {
				continue;
			}
			online = UserHelper.getDefault().getOnlineByPlayerId(memberId);
			if (online == null) {
				continue;
			}
			
			CmdUtils.sendCMD(online, msg);
		}
	}
	
	/**
	 * Fetches the player's pending battlefield reward string and always pushes 9494, even when the
	 * string is null, in which case the list is empty. login also calls it, so players see pending
	 * rewards at once.
	 */
	public short getBattlefieldRewards(final IUser user) {
		if (!ServerSwitchManager.getDefault().isOpen(104)) {
			return 2331;//未开启
		}
		GuildMember guildMember = guildMemberProvider.get(user.getId());
		if (guildMember.getGuildId() <= 0) {
			return 2307;//没有公会
		}
		Guild guild = guildProvider.get(guildMember.getGuildId());
		if (guild == null) {
			return 2306;//公会不存在
		}
		
		String rewards = null;
		if (isCross()) {
			if(!GameServerManager.isCrossRunning()) {
				return 27;
			}
			
			CrossSiegeAction action = actionFactory.getCrossRemote(CrossSiegeAction.class);
			rewards = action.getBattlefieldRewards(user.getId());
		} else {
			rewards = SiegeManager.service.getBattlefieldRewards(user.getId());
		}
		noticeBattlefieldRewards(user, rewards);
		
		return 0;
	}
	
	/**
	 * Parses the reward string with ItemUtil.parseItems and adds one entry per item to the
	 * message; a null string yields an empty reward list.
	 */
	private void noticeBattlefieldRewards(final IUser user, final String rewards) {
		S2CGuildSiegeMsg.GetGuildSiegeBattlefieldRewardResponse.Builder builder = S2CGuildSiegeMsg.GetGuildSiegeBattlefieldRewardResponse.newBuilder();
		if (rewards != null) {
			List<DropItem> items = ItemUtil.parseItems(rewards);
			for (DropItem item : items) {
				builder.addRewards(item.buildMsg());
			}
		}
		
		CmdUtils.sendCMD(user, new CommandMessage(9494, builder.build().toByteArray()));
	}

	/**
	 * Engine callback; players who are not online are skipped, and they receive the rewards
	 * through getBattlefieldRewards on their next login.
	 */
	public void noticeBattlefieldRewards(int playerId, String rewards) {
		IUser user = userHelper.getOnlineByPlayerId(playerId);
		if (user != null) {
			noticeBattlefieldRewards(user, rewards);
		}
	}
	
	/**
	 * Claims battlefield rewards, passing this server's id so the engine can identify the
	 * claimant's server. On success 9494 is sent with an empty payload, which decodes as a message
	 * with no rewards, so the client's pending list clears.
	 */
	public short receiveBattlefieldRewards(final IUser user) {
		if (!ServerSwitchManager.getDefault().isOpen(104)) {
			return 2331;//未开启
		}
		GuildMember guildMember = guildMemberProvider.get(user.getId());
		if (guildMember.getGuildId() <= 0) {
			return 2307;//没有公会
		}
		Guild guild = guildProvider.get(guildMember.getGuildId());
		if (guild == null) {
			return 2306;//公会不存在
		}
		
		short code = 0;
		int serverId = ServerInfoManager.getDefault().getServerId();
		if (isCross()) {
			if(!GameServerManager.isCrossRunning()) {
				return 27;
			}
			
			CrossSiegeAction action = actionFactory.getCrossRemote(CrossSiegeAction.class);
			code = action.receiveBattlefieldRewards(serverId, user.getId());
		} else {
			code = SiegeManager.service.receiveBattlefieldRewards(serverId, user.getId());
		}
		
		if (code == 0) {
			CmdUtils.sendCMD(user, new CommandMessage(9494, new byte[0]));
		}
		
		return code;
	}
	
	/**
	 * Sends every personal siege mission as 9496. There is no guild check because missions are
	 * stored per player.
	 */
	public short getMissionList(final IUser user) {
		if (!ServerSwitchManager.getDefault().isOpen(104)) {
			return 2331;//未开启
		}
		PlayerSiegeMissionSet playerSiegeMissionSet = PlayerSiegeMissionProvider.getDefault().get(user.getId());
		S2CGuildSiegeMsg.GetGuildSiegeMissionListResponse.Builder builder = S2CGuildSiegeMsg.GetGuildSiegeMissionListResponse.newBuilder();
		for (PlayerSiegeMission mission : playerSiegeMissionSet.values()) {
			builder.addInfos(mission.buildMsg());
		}
		
		CmdUtils.sendCMD(user, new CommandMessage(9496, builder.build().toByteArray()));
		
		return 0;
	}
	
	/**
	 * Claims a personal mission. Status 0 is in progress, 1 is complete and unclaimed, 2 is
	 * claimed; only status 1 passes (1538 otherwise). The claimed status is saved before the
	 * config resources are given, so a mission reaches status 2 at most once.
	 */
	public short receiveMission(final IUser user, int missionId) {
		if (!ServerSwitchManager.getDefault().isOpen(104)) {
			return 2331;//未开启
		}
		GuildSiegeMissionConfig config = GuildSiegeMissionConfigProvider.getDefault().get(missionId);
		if (config == null) {
			return 3;
		}
		
		PlayerSiegeMissionSet playerSiegeMissionSet = PlayerSiegeMissionProvider.getDefault().get(user.getId());
		PlayerSiegeMission mission = playerSiegeMissionSet.get(missionId);
		if (mission == null) {
			return -127;
		}
		if (mission.getStatus() != 1) {
			return 1538;
		}
		
		mission.setStatus((byte) 2);
		PlayerSiegeMissionProvider.getDefault().updateDB(mission);
		
		DropUtil.give(user, config.getResources(), 9474, (byte) 1);
		
		S2CGuildSiegeMsg.ReceiveGuildSiegeMissionResponse.Builder builder = S2CGuildSiegeMsg.ReceiveGuildSiegeMissionResponse.newBuilder();
		builder.setMissionId(missionId);
		builder.setStatus(mission.getStatus());
		CmdUtils.sendCMD(user, new CommandMessage(9497, builder.build().toByteArray()));
		
		return 0;
	}
	
	/**
	 * Records a personal mission event. Progress is always updated and saved, but the 9515 update
	 * is built only for players with the panel open. Target type 2701 also advances four other
	 * mission systems by 1.
	 */
	public void updateMissionByUser(boolean cross, final int playerId, final int targetType, final int value) {
		if (isCross() != cross) {
			return;
		}
		
		try {
			IUser user = UserHelper.getDefault().getUserByPlayerId(playerId);
			if (user == null) {
				logger.error("not found player : {}", playerId);
				return;
			}
			
			boolean join = false;
			synchronized (joinSet) {
				join = joinSet.contains(playerId);
			}
			
			// A null builder tells the private overload to skip message building while still
			// updating progress.
			S2CGuildSiegeMsg.UpdateSiegeMissionMsg.Builder builder =
					user != null && join ? S2CGuildSiegeMsg.UpdateSiegeMissionMsg.newBuilder() : null;
			
			PlayerSiegeMissionSet playerSiegeMissionSet = playerSiegeMissionProvider.get(playerId);
			updateMissionByUser(playerSiegeMissionSet, targetType, value, builder);
			
			// Sent only if at least one mission was touched and the player is still online.
			if (builder != null && builder.getInfosCount() > 0 && user.isOnline()) {
				CmdUtils.sendCMD(user, new CommandMessage(9515, builder.build().toByteArray()));
			}
			
			// These triggers run once per call, whatever value is and whether or not any siege
			// mission matched the target type.
			if (targetType == 2701) {
				//军团战参与次数(个人)
				PlayerMissionHelper.getDefault().updateProgress(user, new MissionParams(2701, 1));
				//军团战【战】次数
				MissionParams xianceParams = new MissionParams(320, 1);
				PlayerFuncXianceHelper.getDefault().triggerByParams(user, xianceParams);
				//军团战
				PlayerPracticeMissionHelper.getDefault().trigger(user, 2901, 1, 0);
				//军团参与老兵-军团战(参与次数)
				PlayerHuiGuiSXGLHelper.getDefault().trigger(user, 2901,
						1, 0);
			}
		} catch (Exception e) {
			logger.error("", e);
		}
	}
	
	/**
	 * Applies one event to the player's in-progress missions of the matching target type. Type
	 * 2701 adds value to progress; every other type keeps the larger of progress and value. A
	 * mission moves to status 1 when progress reaches targetNum, and each matching mission is
	 * saved and reported even when its progress did not change.
	 */
	private void updateMissionByUser(PlayerSiegeMissionSet playerSiegeMissionSet, 
			int targetType, int value, S2CGuildSiegeMsg.UpdateSiegeMissionMsg.Builder builder) {
		try {
			Collection<PlayerSiegeMission> list = playerSiegeMissionSet.values();
			for (PlayerSiegeMission playerSiegeMission : list) {
				if (playerSiegeMission.getStatus() != 0) {
					continue;
				}
				GuildSiegeMissionConfig config = GuildSiegeMissionConfigProvider.getDefault().get(playerSiegeMission.getMissionId());
				if (config == null || config.getTargetType() != targetType) {
					continue;
				}
				
				// Example: progress 3 with value 2 becomes 5 for type 2701. For any other type it
				// stays 3, and value 7 would raise it to 7.
				if (targetType == 2701) {
					playerSiegeMission.setProgress(playerSiegeMission.getProgress() + value);
				} else {
					if (playerSiegeMission.getProgress() < value) {
						playerSiegeMission.setProgress(value);
					}
				}
				
				if (playerSiegeMission.getProgress() >= config.getTargetNum()
						&& playerSiegeMission.getStatus() == 0) {
					playerSiegeMission.setStatus((byte) 1);
				}
				
				playerSiegeMissionProvider.updateDB(playerSiegeMission);
				
				if (builder != null) {
					builder.addInfos(playerSiegeMission.buildMsg());
				}
			}
		} catch (Exception e) {
			logger.error("", e);
		}
	}
	
	/**
	 * Records a guild mission event and copies the result to every member's personal copy of the
	 * mission. Only in-progress guild missions of the matching target type are considered, and
	 * each one advanced is saved and collected in updates.
	 */
	public void updateMissionByGuild(boolean cross, final int guildId, final int targetType, final int param1, final int param2) {
		if (isCross() != cross) {
			return;
		}
		
		try {
			Guild guild = guildProvider.get(guildId);
			if (guild == null) {
				logger.error("not found guild : {}", guildId);
				return;
			}
			
			GuildSiegeMissionSet guildSiegeMissionSet = guildSiegeMissionProvider.get(guildId);
			Collection<GuildSiegeMission> list = guildSiegeMissionSet.values();
			List<GuildSiegeMission> updates = new ArrayList<>();
			for (GuildSiegeMission guildSiegeMission : list) {
				if (guildSiegeMission.getStatus() != 0) {
					continue;
				}
				GuildSiegeMissionConfig config = GuildSiegeMissionConfigProvider.getDefault().get(guildSiegeMission.getMissionId());
				if (config == null || config.getTargetType() != targetType) {
					continue;
				}
				
				// Type 2702 counts every event. Types 2703 and 2704 count only when param1's siege
				// quality equals targetParam1 and param2 equals targetParam2. For example,
				// targetParam1 3 and targetParam2 1 count a quality-3 siege with param2 1 and
				// ignore a quality-2 one; all other types are skipped.
				if (targetType == 2702) {
					guildSiegeMission.setProgress(guildSiegeMission.getProgress() + 1);
				} else if (targetType == 2703
						|| targetType == 2704) {
					GuildSiegeConfig gsconfig = GuildSiegeConfigProvider.getDefault().get(param1);
					if (gsconfig == null || config.getTargetParam1() != gsconfig.getQuality() 
							|| config.getTargetParam2() != param2) {
						continue;
					}
					
					guildSiegeMission.setProgress(guildSiegeMission.getProgress() + 1);
				} else {
					continue;
				}
				
				if (guildSiegeMission.getProgress() >= config.getTargetNum()
						&& guildSiegeMission.getStatus() == 0) {
					guildSiegeMission.setStatus((byte) 1);
				}
				
				guildSiegeMissionProvider.updateDB(guildSiegeMission);
				
				updates.add(guildSiegeMission);
			}
			
			if (!updates.isEmpty()) {
				PlayerSiegeMissionSet playerSiegeMissionSet;
				List<Integer> members = guild.getMembers();
				
				IUser user;
				boolean join;
				S2CGuildSiegeMsg.UpdateSiegeMissionMsg.Builder builder;
				// Every member gets the copied progress, but only members with the panel open
				// receive a 9515 message. Members whose user cannot be loaded are logged and
				// skipped.
				for (int playerId : members) {
					user = UserHelper.getDefault().getUserByPlayerId(playerId);
					if (user == null) {
						logger.error("not found player : {}", playerId);
						continue;
					}
					
					join = false;
					synchronized (joinSet) {
						join = joinSet.contains(playerId);
					}
					
					builder = user != null && join ? S2CGuildSiegeMsg.UpdateSiegeMissionMsg.newBuilder() : null;
					
					playerSiegeMissionSet = playerSiegeMissionProvider.get(playerId);
					
					PlayerSiegeMission playerSiegeMission;
					GuildSiegeMissionConfig config;
					for (GuildSiegeMission gmission : updates) {
						try {
							playerSiegeMission = playerSiegeMissionSet.get(gmission.getMissionId());
							// Personal progress only moves up to the guild's value: guild 4 and
							// player 2 give 4, while a player at 5, or one already completed, is
							// left alone.
							if (playerSiegeMission == null
									|| playerSiegeMission.getStatus() != 0
									|| playerSiegeMission.getProgress() >= gmission.getProgress()) {
								continue;
							}
							
							playerSiegeMission.setProgress(gmission.getProgress());
							
							config = GuildSiegeMissionConfigProvider.getDefault().get(gmission.getMissionId());
							if (config != null && playerSiegeMission.getProgress() >= config.getTargetNum()
									&& playerSiegeMission.getStatus() == 0) {
								playerSiegeMission.setStatus((byte) 1);
							}
							
							playerSiegeMissionProvider.updateDB(playerSiegeMission);
							
							if (builder != null) {
								builder.addInfos(playerSiegeMission.buildMsg());
							}
						} catch (Exception e) {
							logger.error("", e);
						}
					}
					
					if (builder != null && builder.getInfosCount() > 0 && user.isOnline()) {
						CmdUtils.sendCMD(user, new CommandMessage(9515, builder.build().toByteArray()));
					}
				}
			}
			
			// Runs for every 2703 event with a known siege, even when no guild mission advanced.
			// It fires road mission 107 with the siege quality and broadcast 902 naming the guild.
			if (targetType == 2703) {
				GuildSiegeConfig gsconfig = GuildSiegeConfigProvider.getDefault().get(param1);
				if (gsconfig != null) {
					RoadHelper.getDefault().triggerGameMission(new MissionParams(107, 1, gsconfig.getQuality()), guildId);
					GuildSiegeBaseConfig bconfig = GuildSiegeBaseConfigProvider.getDefault().get(gsconfig.getQuality());
					if (bconfig != null) {
						NoticeHelper.getDefault().triggerBroadcast(
								902, gsconfig.getQuality(),
								new Object[] {bconfig.getName(), new NoticeParam(2, guild.getGuildId(), guild.getName())});
					}
				}
			}
		} catch (Exception e) {
			logger.error("", e);
		}
	}
	/**
	 * Sends one event through both paths: param1 is the personal value, and param1 and param2 are
	 * the guild parameters, using whatever guild id the member record holds.
	 */
	public void triggerMissionByMiji(IUser user, int targetType, int param1, int param2) {
		GuildMember member = guildMemberProvider.get(user.getId());
		this.updateMissionByUser(this.isCross(), user.getId(), targetType, param1);
		this.updateMissionByGuild(this.isCross(), member.getGuildId(), targetType, param1, param2);
	}
	
	/**
	 * Engine callback that turns each guild's quality-to-count map into one MissionParams of type
	 * 117 and fires the road mission for every loadable member. Errors are caught per guild, so
	 * one failing guild does not stop the others.
	 */
	public void triggerRoadByGuild(boolean cross, Map<Integer, Map<Byte, Integer>> gqmap) {
		if (isCross() != cross) {
			return;
		}
		
		for (Map.Entry<Integer, Map<Byte, Integer>> entry : gqmap.entrySet()) {
			try {
				Guild guild = guildProvider.get(entry.getKey());
				if (guild == null) {
					continue;
				}
				List<Integer> memberIds = guild.getMembers();
				Map<Byte, Integer> map = entry.getValue();
				MissionParams missionParams = null;
				// The first entry creates the params object and later entries are added to it. For
				// example, {3:2, 4:1} yields one object holding 2 for quality 3 and 1 for quality
				// 4.
				for (Map.Entry<Byte, Integer> qEntry : map.entrySet()) {
					if (missionParams == null) {
						missionParams = new MissionParams(117, qEntry.getValue(), qEntry.getKey());
					} else {
						missionParams.addParam(117, qEntry.getValue(), qEntry.getKey());
					}
				}
				IUser user;
				for (Integer pid : memberIds) {
					user = userHelper.getUserByPlayerId(pid);
					if (user != null) {
						RoadHelper.getDefault().triggerMission(user, missionParams, false);
					}
				}
			} catch (Throwable e) {
				logger.error("{}", entry.getKey(), e);
			}
		}
	}
	
	/**
	 * Single-player version of the road trigger; players who are unknown or have no guild are
	 * skipped.
	 */
	public void triggerRoadByUser(int playerId, Map<Byte, Integer> qmap) {
		IUser user = userHelper.getUserByPlayerId(playerId);
		if (user == null) {
			return;
		}
		
		int guildId = user.getGuildId();
		if (guildId <= 0) {
			return;
		}
		
		MissionParams missionParams = null;
		for (Map.Entry<Byte, Integer> qEntry : qmap.entrySet()) {
			if (missionParams == null) {
				missionParams = new MissionParams(117, qEntry.getValue(), qEntry.getKey());
			} else {
				missionParams.addParam(117, qEntry.getValue(), qEntry.getKey());
			}
		}
		
		RoadHelper.getDefault().triggerMission(user, missionParams, false);
	}
	
	/**
	 * Sends the hangup panel as 9498. It accrues pending rewards first, then reports them scaled
	 * by the role bonus. If the guild has hangup sieges and the member's clock is unset, the clock
	 * starts now.
	 */
	public short getHangupMsg(final IUser user) {
		if (!ServerSwitchManager.getDefault().isOpen(104)) {
			return 2331;//未开启
		}
		GuildMember guildMember = guildMemberProvider.get(user.getId());
		if (guildMember.getGuildId() <= 0) {
			return 2307;//没有公会
		}
		Guild guild = guildProvider.get(guildMember.getGuildId());
		if (guild == null) {
			return 2306;//公会不存在
		}
		
		double multiple = getAddition(user.getId(), guildMember, guildMember.getSiegeHangupRoleList());
		
		S2CGuildSiegeMsg.GetGuildSiegeHangupResponse.Builder builder = S2CGuildSiegeMsg.GetGuildSiegeHangupResponse.newBuilder();
		if (guild.getHangupList() != null && !guild.getHangupList().isEmpty()) {
			builder.addAllSiegeIds(guild.getHangupList());
			
			if (guildMember.getSiegeHangupTime() == null) {
				guildMember.setSiegeHangupTime(new Date());
			}
		}
		
		builder.setTodayHangupTime(guildMember.getSiegeTodayTime());
		List<DropItem> rewards = null;
		// Accrual reads and writes several GuildMember fields, so it runs under the member's lock,
		// as receiveHangupRewards and clearHangup also do.
		synchronized (guildMember) {
			rewards = getHangupRewards(guild, guildMember, new Date());
		}
		if (rewards != null && !rewards.isEmpty()) {
			// The bonus is kept in basis points; 12500 becomes a factor of 1.25 for display.
			multiple /= 10000.0;
			for (DropItem dropItem : rewards) {
				builder.addRewards(dropItem.buildMsg(multiple));
			}
		}
		
		// While hanging, the shown time is the stored count plus the seconds since the last
		// accrual: a count of 3600 with the last accrual 120 s ago shows 3720.
		if (builder.getSiegeIdsCount() > 0 && guildMember.getSiegeHangupTime() != null) {
			builder.setHangupTime(guildMember.getSiegeCountTime()
					+ (int)((System.currentTimeMillis() - guildMember.getSiegeHangupTime().getTime()) / 1000));
		} else {
			builder.setHangupTime(guildMember.getSiegeCountTime());
		}
		
		CmdUtils.sendCMD(user, new CommandMessage(9498, builder.build().toByteArray()));
		
		return 0;
	}
	
	/**
	 * Returns the hangup bonus in basis points: 10000 plus the HANGUP_ROLE_ADDITION value for each
	 * listed role's target quality. For example, roles worth 500 and 1000 give 11500. Ids of roles
	 * the player no longer has are removed from the given list through the iterator, and the
	 * trimmed list is saved on the member.
	 */
	private double getAddition(int playerId, GuildMember guildMember, List<Long> instanceIds) {
		double multiple = 10000.0;
		
		if (instanceIds != null && !instanceIds.isEmpty()) {
			PlayerRoleUnit playerRoleUnit = null;
			boolean update = false;
			Integer value = null;
			PlayerRoleUnitSet playerRoleUnitSet = PlayerRoleUnitProvider.getDefault().get(playerId);
			for (Iterator<Long> it = instanceIds.iterator(); it.hasNext();) {
				playerRoleUnit = playerRoleUnitSet.get(it.next());
				if (playerRoleUnit == null) {
					//移除已不存在的武将
					it.remove();
					update = true;
					continue;
				}
				
				value = GuildSiegeConstants.HANGUP_ROLE_ADDITION.get(playerRoleUnit.getTargetQuality());
				if (value != null) {
					multiple += value;
				}
			}
			
			// The member is saved only when a stale id was removed, so normal reads cost no
			// database write.
			if (update) {
				guildMember.setSiegeHangupRoleList(instanceIds);
				guildMemberProvider.updateDB(guildMember);
			}
		}
		
		return multiple;
	}

	/**
	 * Replaces the hangup role list. Every id must be owned (513) and appear only once (9486), and
	 * the total may not exceed the guild level's siegeRoleNum (9500, also when that config is
	 * missing). An empty list is allowed and clears the selection.
	 */
	public short changeHangupRoles(IUser user, List<Long> instanceIds) {
		if (!ServerSwitchManager.getDefault().isOpen(104)) {
			return 2331;//未开启
		}
		GuildMember guildMember = guildMemberProvider.get(user.getId());
		if (guildMember.getGuildId() <= 0) {
			return 2307;//没有公会
		}
		Guild guild = guildProvider.get(guildMember.getGuildId());
		if (guild == null) {
			return 2306;//公会不存在
		}
		
		PlayerRoleUnit playerRoleUnit = null;
		PlayerRoleUnitSet playerRoleUnitSet = PlayerRoleUnitProvider.getDefault().get(user.getId());
		List<Long> list = new ArrayList<>();
		if (!instanceIds.isEmpty()) {
			for (long instanceId : instanceIds) {
				playerRoleUnit = playerRoleUnitSet.get(instanceId);
				if (playerRoleUnit == null) {
					return 513;//没有这个武将
				}
				if (list.contains(instanceId)) {
					return 9486;
				}
				list.add(instanceId);
			}
		}
		
		GuildConfig gconfig = GuildConfigProvider.getDefault().get(guild.getLevel());
		if (gconfig == null || list.size() > gconfig.getSiegeRoleNum()) {
			return 9500;
		}
		
		guildMember.setSiegeHangupRoleList(list);
		guildMemberProvider.updateDB(guildMember);
		
		S2CGuildSiegeMsg.ChangeGuildSiegeHangupRoleResponse.Builder builder = S2CGuildSiegeMsg.ChangeGuildSiegeHangupRoleResponse.newBuilder();
		// Echoes the request ids; they equal the saved list because any duplicate or unknown id
		// has already caused a return.
		builder.addAllInstanceIds(instanceIds);
		
		CmdUtils.sendCMD(user, new CommandMessage(9499, builder.build().toByteArray()));
		
		//军团战挂机时间
		PlayerFuncXianceHelper.getDefault().triggerByParams(user, new MissionParams(322, 1));
		
		return 0;
	}
	
	/**
	 * Claims hangup rewards. It needs a running hangup clock (9484) and a positive count time
	 * (9485). Under the member lock it accrues, moves whole periods from the count into today's
	 * time, and clears the pending list; the role bonus is applied afterwards and the items are
	 * given.
	 */
	public short receiveHangupRewards(IUser user) {
		if (!ServerSwitchManager.getDefault().isOpen(104)) {
			return 2331;//未开启
		}
		GuildMember guildMember = guildMemberProvider.get(user.getId());
		if (guildMember.getGuildId() <= 0) {
			return 2307;//没有公会
		}
		
		if (guildMember.getSiegeHangupTime() == null) {
			return 9484;//没有挂机
		}
		if (guildMember.getSiegeCountTime() <= 0) {
			return 9485;//没有达到最小值
		}
		
		Guild guild = guildProvider.get(guildMember.getGuildId());
		if (guild == null) {
			return 2306;//公会不存在
		}
		
		List<DropItem> rewards = null;
		synchronized (guildMember) {
			rewards = getHangupRewards(guild, guildMember, new Date());
			// A positive count that still yields no items, such as a partial period, is reported
			// as below the minimum.
			if (rewards == null || rewards.isEmpty()) {
				return 9485;//没有达到最小值
			}
			
			//设置今日时间
			int useTime = guildMember.getSiegeCountTime()
					/ GuildSiegeConstants.HANGUP_TIME * GuildSiegeConstants.HANGUP_TIME;
			// useTime keeps only whole periods: with a period of 1800, a count of 5000 gives 3600.
			// It is added to today's time and capped at HANGUP_MAX_TIME.
			int todayTime = guildMember.getSiegeTodayTime() + useTime;
			todayTime = todayTime > GuildSiegeConstants.HANGUP_MAX_TIME ?
					GuildSiegeConstants.HANGUP_MAX_TIME : todayTime;//今日时间不超过上限
			guildMember.setSiegeTodayTime(todayTime);
			guildMember.setSiegeCountTime(0);
			guildMember.setSiegeHangupList(new ArrayList<>());
			// Called after the count and pending list are cleared, so checkHangup sees the reset
			// state; what it changes is decided inside GuildMember.
			guildMember.checkHangup(guild);
			guildMemberProvider.updateDB(guildMember);
		}
		
		double multiple = getAddition(user.getId(), guildMember, guildMember.getSiegeHangupRoleList());
		// Items are scaled only when the bonus exceeds the base, and the int cast truncates: 7
		// items at 1.25 become 8.
		if (multiple > 10000.0) {
			multiple /= 10000.0;
			for (DropItem dropItem : rewards) {
				dropItem.setNumber((int) (dropItem.getNumber() * multiple));
			}
		}
		
		DropUtil.give(user, rewards, 9475, (byte) 1);
		S2CGuildSiegeMsg.ReceiveGuildSiegeHangupRewardResponse.Builder builder = S2CGuildSiegeMsg.ReceiveGuildSiegeHangupRewardResponse.newBuilder();
		builder.setHangupTime(guildMember.getSiegeCountTime());
		builder.setTodayHangupTime(guildMember.getSiegeTodayTime());
		
		CmdUtils.sendCMD(user, new CommandMessage(9500, builder.build().toByteArray()));
		
		//军团战挂机收益
		PlayerFuncXianceHelper.getDefault().triggerByParams(user, new MissionParams(321, 1));
		//军团挂机
		PlayerPracticeMissionHelper.getDefault().trigger(user, 2902, 1, 0);
		return 0;
	}
	
	/**
	 * Adds the guild's hangup rewards for every whole period elapsed since the member's last
	 * accrual and returns the member's pending list. With todayTime fixed at 0, the cap compares
	 * only the accumulated count time. The list is returned unchanged when the count is already at
	 * the cap or no clock is running; when the guild has no hangup rewards, the clock is also
	 * stopped.
	 */
	private List<DropItem> getHangupRewards(final Guild guild, GuildMember guildMember, Date now) {
		int todayTime = 0;
		
		if (guildMember.getSiegeCountTime() + todayTime >= GuildSiegeConstants.HANGUP_MAX_TIME) {
			return guildMember.getSiegeHangupList();
		}
		
		if (guildMember.getSiegeHangupTime() == null) {
			return guildMember.getSiegeHangupList();
		}
		
		List<DropItem> oldList = guild.getSiegeHangupRewards();
		if (oldList == null || oldList.isEmpty()) {
			guildMember.setSiegeHangupTime(null);
			return guildMember.getSiegeHangupList();
		}
		
		/*
		 * 公会挂机
		 */
		int newCountTime = (int)((now.getTime() - guildMember.getSiegeHangupTime().getTime()) / 1000);
		int curCountTime = newCountTime;
		// oldCountTime rounds the stored count down to whole periods; the remainder is the part of
		// a period already counted but not yet rewarded.
		int oldCountTime = guildMember.getSiegeCountTime() / GuildSiegeConstants.HANGUP_TIME * GuildSiegeConstants.HANGUP_TIME;
		// Near the cap, only the room left under HANGUP_MAX_TIME counts. With a period of 1800 and
		// a cap of 28800, a count of 28000 plus 3000 s elapsed gives 28800 - 27000 = 1800, one
		// period; the count then becomes 31000 and later calls return early.
		if (curCountTime + guildMember.getSiegeCountTime() + todayTime > GuildSiegeConstants.HANGUP_MAX_TIME) {
			curCountTime = GuildSiegeConstants.HANGUP_MAX_TIME - todayTime - oldCountTime;
		} else {
			// Otherwise the unrewarded remainder is carried over. With a period of 1800, a count
			// of 2000 and 2000 s elapsed, cur = 2000 + 200 = 2200, so one period is paid.
			if (guildMember.getSiegeCountTime() > oldCountTime) {
				curCountTime += guildMember.getSiegeCountTime() - oldCountTime;
			}
		}
		
		// Below one period nothing changes, and the clock is not advanced, so the elapsed time
		// keeps growing until a full period can be paid.
		if (curCountTime < GuildSiegeConstants.HANGUP_TIME) {
			return guildMember.getSiegeHangupList();
		}
		
		List<DropItem> countList = guildMember.getSiegeHangupList();
		for (DropItem item : oldList) {
			// Each guild reward item is copied once with the number of whole periods passed to
			// copy; merging afterwards combines entries for the same item.
			countList.add(item.copy(curCountTime / GuildSiegeConstants.HANGUP_TIME));
		}
		
		guildMember.setSiegeHangupList(ItemUtil.merge(countList));
		guildMember.setSiegeHangupTime(now);
		// The count grows by the full elapsed time, not just the paid part, and the clock moves to
		// now; the unpaid remainder is picked up through oldCountTime on the next call.
		guildMember.setSiegeCountTime(guildMember.getSiegeCountTime() + newCountTime);
		guildMemberProvider.updateDB(guildMember);
		
		return guildMember.getSiegeHangupList();
	}
	
	/**
	 * Sends one page of the beat ranking as 9501. The paging values go to the engine unchanged,
	 * and any non-zero engine code is returned without sending.
	 */
	public short getBeatRanks(final IUser user, int beginIndex, int length) {
		if (!ServerSwitchManager.getDefault().isOpen(104)) {
			return 2331;//未开启
		}
		GuildMember guildMember = guildMemberProvider.get(user.getId());
		if (guildMember.getGuildId() <= 0) {
			return 2307;//没有公会
		}
		Guild guild = guildProvider.get(guildMember.getGuildId());
		if (guild == null) {
			return 2306;//公会不存在
		}
		
		RemoteData data = null;
		if (isCross()) {
			if(!GameServerManager.isCrossRunning()) {
				return 27;
			}
			
			CrossSiegeAction action = actionFactory.getCrossRemote(CrossSiegeAction.class);
			data = action.getBeatRanks(user.getId(), beginIndex, length);
		} else {
			data = SiegeManager.service.getBeatRanks(user.getId(), beginIndex, length);
		}
		if (data.getCode() != 0) {
			return data.getCode();
		}
		
		CmdUtils.sendCMD(user, new CommandMessage(9501, data.getDatas()));
		
		return 0;
	}
	
	/**
	 * Sends one page of the guild score ranking as 9502; unlike the beat ranking it also passes
	 * the guild id.
	 */
	public short getScoreRanks(final IUser user, int beginIndex, int length) {
		if (!ServerSwitchManager.getDefault().isOpen(104)) {
			return 2331;//未开启
		}
		GuildMember guildMember = guildMemberProvider.get(user.getId());
		if (guildMember.getGuildId() <= 0) {
			return 2307;//没有公会
		}
		Guild guild = guildProvider.get(guildMember.getGuildId());
		if (guild == null) {
			return 2306;//公会不存在
		}
		
		RemoteData data = null;
		if (isCross()) {
			if(!GameServerManager.isCrossRunning()) {
				return 27;
			}
			
			CrossSiegeAction action = actionFactory.getCrossRemote(CrossSiegeAction.class);
			data = action.getScoreRanks(user.getId(), guild.getGuildId(), beginIndex, length);
		} else {
			data = SiegeManager.service.getScoreRanks(user.getId(), guild.getGuildId(), beginIndex, length);
		}
		if (data.getCode() != 0) {
			return data.getCode();
		}
		
		CmdUtils.sendCMD(user, new CommandMessage(9502, data.getDatas()));
		
		return 0;
	}
	
	/**
	 * Sends a siege's short fight summary as 9503, passing only the player id and siegeId.
	 */
	public short getFightSimpleMsg(final IUser user, int siegeId) {
		if (!ServerSwitchManager.getDefault().isOpen(104)) {
			return 2331;//未开启
		}
		GuildMember guildMember = guildMemberProvider.get(user.getId());
		if (guildMember.getGuildId() <= 0) {
			return 2307;//没有公会
		}
		Guild guild = guildProvider.get(guildMember.getGuildId());
		if (guild == null) {
			return 2306;//公会不存在
		}
		
		RemoteData data = null;
		if (isCross()) {
			if(!GameServerManager.isCrossRunning()) {
				return 27;
			}
			
			CrossSiegeAction action = actionFactory.getCrossRemote(CrossSiegeAction.class);
			data = action.getFightSimpleMsg(user.getId(), siegeId);
		} else {
			data = SiegeManager.service.getFightSimpleMsg(user.getId(), siegeId);
		}
		if (data.getCode() != 0) {
			return data.getCode();
		}
		
		CmdUtils.sendCMD(user, new CommandMessage(9503, data.getDatas()));
		
		return 0;
	}
	
	/**
	 * Opens the fight view of one siege. Only after the engine succeeds is the player mapped to
	 * that siegeId, so sendMsgBySiegeId streams that battle's updates to them until
	 * closeFightPanel or the next login.
	 */
	public short getFightMsg(final IUser user, int siegeId) {
		if (!ServerSwitchManager.getDefault().isOpen(104)) {
			return 2331;//未开启
		}
		GuildMember guildMember = guildMemberProvider.get(user.getId());
		if (guildMember.getGuildId() <= 0) {
			return 2307;//没有公会
		}
		Guild guild = guildProvider.get(guildMember.getGuildId());
		if (guild == null) {
			return 2306;//公会不存在
		}
		
		RemoteData data = null;
		if (isCross()) {
			if(!GameServerManager.isCrossRunning()) {
				return 27;
			}
			
			CrossSiegeAction action = actionFactory.getCrossRemote(CrossSiegeAction.class);
			data = action.getFightMsg(user.getId(), siegeId);
		} else {
			data = SiegeManager.service.getFightMsg(user.getId(), siegeId);
		}
		if (data.getCode() != 0) {
			return data.getCode();
		}
		
		joinSiegeMap.put(user.getId(), siegeId);
		CmdUtils.sendCMD(user, new CommandMessage(9504, data.getDatas()));
		
		return 0;
	}
	
	/**
	 * Sends the player's fight teams for this guild as 9506.
	 */
	public short getFightTeamMsg(final IUser user) {
		if (!ServerSwitchManager.getDefault().isOpen(104)) {
			return 2331;//未开启
		}
		GuildMember guildMember = guildMemberProvider.get(user.getId());
		if (guildMember.getGuildId() <= 0) {
			return 2307;//没有公会
		}
		Guild guild = guildProvider.get(guildMember.getGuildId());
		if (guild == null) {
			return 2306;//公会不存在
		}
		
		RemoteData data = null;
		if (isCross()) {
			if(!GameServerManager.isCrossRunning()) {
				return 27;
			}
			
			CrossSiegeAction action = actionFactory.getCrossRemote(CrossSiegeAction.class);
			data = action.getFightTeamMsg(user.getId(), guild.getGuildId());
		} else {
			data = SiegeManager.service.getFightTeamMsg(user.getId(), guild.getGuildId());
		}
		if (data.getCode() != 0) {
			return data.getCode();
		}
		
		CmdUtils.sendCMD(user, new CommandMessage(9506, data.getDatas()));
		
		return 0;
	}
	
	/**
	 * Assigns formations to a siege, with flags for queueing and dispatching that are passed
	 * through. On success the player joins the guild's type-2 auction members, every command in
	 * the engine's data map is forwarded as its own message, and an empty 9507 confirms the
	 * change.
	 */
	public short changeFightTeam(final IUser user, int siegeId, List<Integer> formationTypes, boolean queue, boolean dispatch) {
		if (!ServerSwitchManager.getDefault().isOpen(104)) {
			return 2331;//未开启
		}
		GuildMember guildMember = guildMemberProvider.get(user.getId());
		if (guildMember.getGuildId() <= 0) {
			return 2307;//没有公会
		}
		Guild guild = guildProvider.get(guildMember.getGuildId());
		if (guild == null) {
			return 2306;//公会不存在
		}
		
		RemoteDatas datas = null;
		if (isCross()) {
			if(!GameServerManager.isCrossRunning()) {
				return 27;
			}
			
			CrossSiegeAction action = actionFactory.getCrossRemote(CrossSiegeAction.class);
			datas = action.changeFightTeam(user.getId(), guild.getGuildId(), siegeId, formationTypes, queue, dispatch);
		} else {
			datas = SiegeManager.service.changeFightTeam(user.getId(), guild.getGuildId(), siegeId, formationTypes, queue, dispatch);
		}
		if (datas.getCode() != 0) {
			return datas.getCode();
		}
		
		GuildAuctionProvider.getDefault().addMember(
				guild.getGuildId(), (byte) 2, user.getId());

		Map<Short, byte[]> map = datas.getDataMap();
		if (map != null) {
			for (Map.Entry<Short, byte[]> entry : map.entrySet()) {
				CmdUtils.sendCMD(user, new CommandMessage(entry.getKey(), entry.getValue()));
			}
		}
		
		S2CGuildSiegeMsg.ChangeGuildSiegeFightTeamResponse.Builder builder = S2CGuildSiegeMsg.ChangeGuildSiegeFightTeamResponse.newBuilder();
		CmdUtils.sendCMD(user, new CommandMessage(9507, builder.build().toByteArray()));
		
		return 0;
	}
	
	/**
	 * Fight records. Type 0 or below, or 2, returns the player's own siege logs; any other type
	 * returns guild logs whose log config category is 3.
	 */
	public short getMyFightRecords(final IUser user, int type) {
		if (!ServerSwitchManager.getDefault().isOpen(104)) {
			return 2331;//未开启
		}
		GuildMember guildMember = guildMemberProvider.get(user.getId());
		if (guildMember.getGuildId() <= 0) {
			return 2307;//没有公会
		}
		Guild guild = guildProvider.get(guildMember.getGuildId());
		if (guild == null) {
			return 2306;//公会不存在
		}
		
		S2CGuildSiegeMsg.GetGuildSiegeMyFightRecordResponse.Builder builder = S2CGuildSiegeMsg.GetGuildSiegeMyFightRecordResponse.newBuilder();
		if (type <= 0 || type == 2) {
			PlayerSiegeLogSet logSet = PlayerSiegeLogProvider.getDefault().get(user.getId());
			if (!logSet.isEmpty()) {
				for (PlayerSiegeLog log : logSet.getLogs()) {
					builder.addInfos(log.buildMsg());
				}
			}
		} else {
			//只显示军团战
			GuildLogSet guildLogSet = GuildlogProvider.getDefault().get(guild.getGuildId());
			if (guildLogSet.size() > 0) {
				// Iterates over a copy of the guild's logs, so logs added by other threads during
				// the loop cannot disturb it.
				for (GuildLog guildLog : new ArrayList<>(guildLogSet.getGuildLogs())) {
					if (guildLogConfigProvider.get(guildLog.getLogId()) != 3) {
						continue;
					}
					
					S2CGuildSiegeMsg.GuildSiegeLogInfo.Builder bl = S2CGuildSiegeMsg.GuildSiegeLogInfo.newBuilder();
					bl.setId(guildLog.getLogId());
					bl.setLogTime(guildLog.getCreateTime().getTime());
					// A null params field is sent as an empty string because protobuf string
					// setters reject null.
					bl.setParams(guildLog.getParams() == null ? "" : guildLog.getParams());
					builder.addInfos(bl);
				}
			}
		}
		
		CmdUtils.sendCMD(user, new CommandMessage(9508, builder.build().toByteArray()));
		
		return 0;
	}
	
	/**
	 * Sends the engine's log bytes for one siege as 9509.
	 */
	public short getFightRecords(final IUser user, int siegeId) {
		if (!ServerSwitchManager.getDefault().isOpen(104)) {
			return 2331;//未开启
		}
		GuildMember guildMember = guildMemberProvider.get(user.getId());
		if (guildMember.getGuildId() <= 0) {
			return 2307;//没有公会
		}
		Guild guild = guildProvider.get(guildMember.getGuildId());
		if (guild == null) {
			return 2306;//公会不存在
		}
		
		RemoteData data = null;
		if (isCross()) {
			if(!GameServerManager.isCrossRunning()) {
				return 27;
			}
			
			CrossSiegeAction action = actionFactory.getCrossRemote(CrossSiegeAction.class);
			data = action.getLogs(user.getId(), siegeId);
		} else {
			data = SiegeManager.service.getLogs(user.getId(), siegeId);
		}
		if (data.getCode() != 0) {
			return data.getCode();
		}
		
		CmdUtils.sendCMD(user, new CommandMessage(9509, data.getDatas()));
		
		return 0;
	}
	
	/**
	 * Sends the pre-battle view of a siege as 9512; atk is passed through to the engine.
	 */
	public short getFightReadyMsg(final IUser user, int siegeId, boolean atk) {
		if (!ServerSwitchManager.getDefault().isOpen(104)) {
			return 2331;//未开启
		}
		GuildMember guildMember = guildMemberProvider.get(user.getId());
		if (guildMember.getGuildId() <= 0) {
			return 2307;//没有公会
		}
		Guild guild = guildProvider.get(guildMember.getGuildId());
		if (guild == null) {
			return 2306;//公会不存在
		}
		
		RemoteData data = null;
		if (isCross()) {
			if(!GameServerManager.isCrossRunning()) {
				return 27;
			}
			
			CrossSiegeAction action = actionFactory.getCrossRemote(CrossSiegeAction.class);
			data = action.getFightReadyMsg(user.getId(), siegeId, atk);
		} else {
			data = SiegeManager.service.getFightReadyMsg(user.getId(), siegeId, atk);
		}
		if (data.getCode() != 0) {
			return data.getCode();
		}
		
		CmdUtils.sendCMD(user, new CommandMessage(9512, data.getDatas()));
		
		return 0;
	}
	
	/**
	 * Daily hangup callback, synchronized so two runs cannot interleave. A guild whose siege time
	 * is not today first has every member's pending hangup settled by mail. Guilds listed in
	 * hangupMap then get today's siege ids merged in and every member's hangup clock restarted at
	 * now.
	 */
	public synchronized void updateHangup(boolean cross, Map<Integer, List<Integer>> hangupMap) {
		if (isCross() != cross) {
			return;
		}
		
		Date now = new Date();
		PlayerMailHelper playerMailHelper = PlayerMailHelper.getDefault();
		
		List<DropItem> rewards;
		double multiple;
		String attachment;
		GuildMember guildMember;
		
		boolean hasOld;
		List<Integer> siegeIds;
		Collection<Guild> guilds = guildProvider.values();
		for (Guild guild : guilds) {
			List<DropItem> oldList = guild.getSiegeHangupRewards();
			hasOld = oldList != null && !oldList.isEmpty();
			
			/*
			 * 重置挂机中的时间等
			 */
			if (hasOld) {
				// Settlement happens only for guilds with hangup rewards whose siege time is
				// missing or not today, so it runs at most once per guild per day.
				if (guild.getSiegeTime() == null || !ResetTimeUtil.isToday(guild.getSiegeTime())) {
					try {
						logger.info("siege reset : {}, {}", guild.getGuildId(), guild.getSiegeIdList());
						
						for (int memberId : guild.getMembers()) {
							guildMember = guildMemberProvider.get(memberId);
							if (guildMember == null) {
								continue;
							}
							
							// Accrues up to now, then zeroes all counters and stops the clock, so
							// the mail below holds everything earned before the reset.
							rewards = getHangupRewards(guild, guildMember, new Date());
							guildMember.setSiegeCountTime(0);
							guildMember.setSiegeTodayTime(0);
							guildMember.setSiegeHangupList(new ArrayList<DropItem>());
							guildMember.setSiegeHangupTime(null);
							guildMemberProvider.updateDB(guildMember);
							
							if (rewards == null || rewards.isEmpty()) {
								continue;
							}
							
							// The role bonus is applied in the same way as in
							// receiveHangupRewards, and the result is truncated per item.
							multiple = getAddition(memberId, guildMember, guildMember.getSiegeHangupRoleList());
							if (multiple > 10000.0) {
								multiple /= 10000.0;
								for (DropItem dropItem : rewards) {
									dropItem.setNumber((int) (dropItem.getNumber() * multiple));
								}
							}
							
							//发邮件
							attachment = ItemUtil.formatItems(rewards);
							// Mails the settled items with template 1602 and mail type 15, the
							// same as clearHangup.
							playerMailHelper.sendAttachMailByTemplate(
									(short) 15, memberId, 1602, attachment, new Object[0]);
						}
					} catch (Throwable e) {
						logger.error("", e);
					}
				}
			}
			
			// Guilds missing from hangupMap have no new hangup sieges; if they have stale hangup
			// data, they only get today's date and an empty siege id list.
			siegeIds = hangupMap.get(guild.getGuildId());
			if (siegeIds == null) {
				/*
				 * 没有挂机
				 */
				if (hasOld) {
					if (guild.getSiegeTime() == null || !ResetTimeUtil.isToday(guild.getSiegeTime())) {
						guild.setSiegeTime(now);
						guild.setSiegeIdList(new ArrayList<>());
						guildProvider.updateDB(guild);
					}
				}
				continue;
			}
			
			logger.info("siege update : {}, {}", guild.getGuildId(), siegeIds);
			
			// Siege ids already recorded today are appended to the incoming list, which belongs to
			// hangupMap, skipping duplicates. For example, an old [4, 7] with a new [7, 9] stores
			// [7, 9, 4].
			if (guild.getSiegeTime() != null && ResetTimeUtil.isToday(guild.getSiegeTime())) {
				List<Integer> ids = guild.getSiegeIdList();
				if (ids != null && !ids.isEmpty()) {
					logger.info("siege old : {}, {}", guild.getGuildId(), ids);
					for (int id : ids) {
						if (siegeIds.contains(id)) {
							continue;
						}
						
						siegeIds.add(id);
					}
				}
			}
			
			// The merged list and today's date are saved together, so the next run sees this guild
			// as already handled today.
			guild.setSiegeIdList(siegeIds);
			guild.setSiegeTime(now);
			guildProvider.updateDB(guild);
			
			GuildHelper.getDefault().addLog(
					guild.getGuildId(), 207);
			
			//重置time
			try {
				// Members' counters and pending lists are reset here without settlement;
				// settlement only happens in the earlier block for guilds whose siege time was not
				// today. The clock is set to now, so hanging starts fresh for every member.
				for (int memberId : guild.getMembers()) {
					guildMember = guildMemberProvider.get(memberId);
					if (guildMember == null) {
						continue;
					}
					
					guildMember.setSiegeCountTime(0);
					guildMember.setSiegeTodayTime(0);
					guildMember.setSiegeHangupList(new ArrayList<DropItem>());
					guildMember.setSiegeHangupTime(now);
					guildMemberProvider.updateDB(guildMember);
				}
			} catch (Throwable e) {
				logger.error("", e);
			}
		}
	}

	/**
	 * Runs when updateStatus enters status 2. For each guild with hangup rewards, every member
	 * with a running clock has their hangup accrued, their state reset and any non-empty rewards
	 * mailed; then the guild's siege id list is emptied.
	 */
	private void clearHangup() {	
		PlayerMailHelper playerMailHelper = PlayerMailHelper.getDefault();
		
		List<DropItem> rewards;
		GuildMember guildMember;
		Collection<Guild> guilds = guildProvider.values();
		for (Guild guild : guilds) {
			List<DropItem> oldList = guild.getSiegeHangupRewards();
			if (oldList == null || oldList.isEmpty()) {
				continue;
			}
			
			try {
				double multiple;
				String attachment = null;
				for (int memberId : guild.getMembers()) {
					guildMember = guildMemberProvider.get(memberId);
					if (guildMember == null) {
						continue;
					}
					
					// Locking on the member keeps this settlement from interleaving with
					// getHangupMsg or receiveHangupRewards for the same player.
					synchronized (guildMember) {
						if (guildMember.getSiegeHangupTime() != null) {
							// Both branches reset the same fields; they differ only in whether the
							// loop continues without a mail or goes on to mail rewards.
							rewards = getHangupRewards(guild, guildMember, new Date());
							if (rewards == null || rewards.isEmpty()) {
								guildMember.setSiegeCountTime(0);
								guildMember.setSiegeTodayTime(0);
								guildMember.setSiegeHangupList(new ArrayList<DropItem>());
								guildMember.setSiegeHangupTime(null);
								guildMemberProvider.updateDB(guildMember);
								continue;
							} else {
								guildMember.setSiegeCountTime(0);
								guildMember.setSiegeTodayTime(0);
								guildMember.setSiegeHangupList(new ArrayList<DropItem>());
								guildMember.setSiegeHangupTime(null);
								guildMemberProvider.updateDB(guildMember);
							}
						} else {
							continue;
						}
					}
					
					// Applied outside the lock, as in receiveHangupRewards; the loop reaches this
					// point only with a non-empty reward list.
					multiple = getAddition(memberId, guildMember, guildMember.getSiegeHangupRoleList());
					if (multiple > 10000.0) {
						multiple /= 10000.0;
						for (DropItem dropItem : rewards) {
							dropItem.setNumber((int) (dropItem.getNumber() * multiple));
						}
					}
					
					//发邮件
					attachment = ItemUtil.formatItems(rewards);
					playerMailHelper.sendAttachMailByTemplate((short) 15, memberId,
							1602, attachment, new Object[0]);
				}
			} catch (Throwable e) {
				logger.error("", e);
			}
			
			// Cleared even if the member loop threw, because the try block covers only the member
			// loop.
			guild.setSiegeIdList(new ArrayList<Integer>());
			guildProvider.updateDB(guild);
		}
	}
	
	/**
	 * Engine callback when a siege changes hands, sent to every panel-open player regardless of
	 * guild. A truceTime of -1 skips the 9476 summary and guild log 208; the 9505 notice is always
	 * sent, and its occupy flag is true only when truceTime is positive.
	 */
	public void noticeChangeSiege(boolean cross, int siegeId, int guildId, String guildName, String bannerId,
			String playerName, long truceTime, int serverId, String serverName, boolean fight) {
		if (isCross() != cross) {
			return;
		}
		
		// Nobody has the panel open, so no message is built.
		if (joinSet.isEmpty()) {
			return;
		}
		
		Set<Integer> set = new HashSet<>(this.joinSet);
		
		if (truceTime != -1) {
			sendSiegeSimpleMsg(set, siegeId, guildId, guildName, bannerId, truceTime, serverId, serverName, fight, 0);
			
			GuildSiegeConfig config = GuildSiegeConfigProvider.getDefault().get(siegeId);
			if (config != null) {
				GuildHelper.getDefault().addLog(guildId, 208, getSiegeName(config));
			}
		}
		
		S2CGuildSiegeMsg.NoticeGuildSiegeChangeMsg.Builder cbuilder = S2CGuildSiegeMsg.NoticeGuildSiegeChangeMsg.newBuilder();
		cbuilder.setSiegeid(siegeId);
		cbuilder.setGuildId(guildId);
		cbuilder.setGuildName(guildName);
		cbuilder.setPlayerName(playerName);
		cbuilder.setServerName(serverName);
		cbuilder.setOccupy(truceTime > 0);
		CommandMessage msg2 = new CommandMessage(9505, cbuilder.build().toByteArray());
		
		IUser user;
		for (int pid : set) {
			user = UserHelper.getDefault().getOnlineByPlayerId(pid);
			if (user == null) {
				continue;
			}
			
			CmdUtils.sendCMD(user, msg2);
		}
	}
	
	/**
	 * Public variant for the engine: it broadcasts a siege summary to a copy of joinSet.
	 */
	public void sendSiegeSimpleMsg(int siegeId, int guildId, String guildName, String bannerId, long truceTime, int serverId,String serverName, boolean fight, 
			int fightTeam) {
		sendSiegeSimpleMsg(new HashSet<>(joinSet), siegeId, guildId, guildName, bannerId, truceTime, serverId, serverName, fight, fightTeam);
	}
	
	/**
	 * Builds one 9476 summary and sends it to every online id in the given set; the fight-team
	 * field goes out as 0.
	 */
	private void sendSiegeSimpleMsg(Set<Integer> set, int siegeId, int guildId, String guildName, String bannerId, long truceTime, int serverId,String serverName, boolean fight, 
			int fightTeam) {
		S2CGuildSiegeMsg.UpdateGuildSiegeSimpleMsg.Builder builder = S2CGuildSiegeMsg.UpdateGuildSiegeSimpleMsg.newBuilder();
		S2CGuildSiegeMsg.GuildSiegeSimpleInfo.Builder bl = buildSiegeSimpleMsg(siegeId, guildId, guildName, bannerId, truceTime, serverId, serverName, fight, 0);
		builder.setInfo(bl);
		
		CommandMessage msg1 = new CommandMessage(9476, builder.build().toByteArray());
		
		IUser user;
		for (int playerId : set) {
			user = UserHelper.getDefault().getOnlineByPlayerId(playerId);
			if (user == null) {
				continue;
			}
			
			CmdUtils.sendCMD(user, msg1);
		}
	}
	
	/**
	 * Returns the builder rather than a built message, so noticeSiegeFight can change fightTeam
	 * and rebuild per guild.
	 */
	private S2CGuildSiegeMsg.GuildSiegeSimpleInfo.Builder buildSiegeSimpleMsg(int siegeId, int guildId, String guildName,
			String bannerId, long truceTime, int serverId, String serverName, boolean fight, int fightTeam) {
		S2CGuildSiegeMsg.GuildSiegeSimpleInfo.Builder bl = S2CGuildSiegeMsg.GuildSiegeSimpleInfo.newBuilder();
		bl.setSiegeId(siegeId);
		bl.setGuildId(guildId);
		bl.setGuildName(guildName);
		bl.setTruceTime(truceTime);
		bl.setServerId(serverId);
		bl.setServerName(serverName);
		bl.setFight(fight);
		bl.setFightTeam(fightTeam);
		bl.setBannerId(bannerId);
		return bl;
	}
	
	/**
	 * Broadcasts a siege summary in which the fight-team value depends on the recipient's guild.
	 * Key 0 holds the default with team 0, and teamMap adds one message per guild id; for example,
	 * {12:2} gives members of guild 12 team 2 and everyone else 0.
	 */
	public void noticeSiegeFight(boolean cross, int siegeId, int guildId, String guildName, String bannerId, long truceTime, int serverId,String serverName, boolean fight, 
			Map<Integer, Integer> teamMap) {
		if (isCross() != cross) {
			return;
		}
		
		if (joinSet.isEmpty()) {
			return;
		}
		
		S2CGuildSiegeMsg.UpdateGuildSiegeSimpleMsg.Builder builder = S2CGuildSiegeMsg.UpdateGuildSiegeSimpleMsg.newBuilder();
		S2CGuildSiegeMsg.GuildSiegeSimpleInfo.Builder bl = buildSiegeSimpleMsg(siegeId, guildId, guildName, bannerId, truceTime, serverId, serverName, fight, 0);
		builder.setInfo(bl);
		
		Map<Integer, CommandMessage> msgMap = new HashMap<>();
		msgMap.put(0, new CommandMessage(9476, builder.build().toByteArray()));
		if (teamMap != null && !teamMap.isEmpty()) {
			for (Map.Entry<Integer, Integer> entry : teamMap.entrySet()) {
				bl.setFightTeam(entry.getValue());
				// setInfo copies bl when it is called, so the info must be set again after each
				// fightTeam change or the new value would be lost.
				builder.setInfo(bl);
				msgMap.put(entry.getKey(), new CommandMessage(9476, builder.build().toByteArray()));
			}
		}
		
		Set<Integer> set = new HashSet<>(this.joinSet);
		
		IUser user;
		GuildMember guildMember;
		for (int playerId : set) {
			user = UserHelper.getDefault().getOnlineByPlayerId(playerId);
			if (user == null) {
				continue;
			}
			
			guildMember = guildMemberProvider.get(user.getId());
			// Players whose guild has no entry, including players without a guild (id 0), get the
			// default message.
			if (msgMap.containsKey(guildMember.getGuildId())) {
				CmdUtils.sendCMD(user, msgMap.get(guildMember.getGuildId()));
			} else {
				CmdUtils.sendCMD(user, msgMap.get(0));
			}
		}
	}
	
	/**
	 * Engine callback carrying ready-made 9477 payloads keyed by player id; only players who are
	 * online and have the panel open receive theirs.
	 */
	public void sendFormationStatusMsg(boolean cross, Map<Integer, byte[]> msgMap) {
		if (isCross() != cross) {
			return;
		}
		
		if (joinSet.isEmpty()) {
			return;
		}
		
		Set<Integer> set = new HashSet<>(this.joinSet);
		IUser user;
		for (Map.Entry<Integer, byte[]> entry : msgMap.entrySet()) {
			if (!set.contains(entry.getKey())) {
				continue;
			}
			
			user = UserHelper.getDefault().getOnlineByPlayerId(entry.getKey());
			if (user == null) {
				continue;
			}
			
			CmdUtils.sendCMD(user, new CommandMessage(9477, entry.getValue()));
		}
	}
	
	/**
	 * Forwards each guild's score to the auction helper as type 2. Errors are caught per guild, so
	 * one failure does not block the others.
	 */
	public void triggerAuction(boolean cross, Map<Integer, Integer> guildScoreMap) {
		if (guildScoreMap == null || guildScoreMap.isEmpty()) {
			return;
		}
		
		if (isCross() != cross) {
			return;
		}
		
		for (Map.Entry<Integer, Integer> entry : guildScoreMap.entrySet()) {
			try {
				GuildAuctionHelper.getDefault().triggerAuction(entry.getKey(), (byte) 2, entry.getValue());
			} catch (Exception e) {
				logger.error("", e);
			}
		}
	}
	
	/**
	 * Pushes one formation's team summary to the siege engine as comma-separated hp and power
	 * strings with one entry per slot (0 for an empty slot), plus an icon taken from the strongest
	 * member. For example, slots (hp 500, power 900), empty, (hp 700, power 1200) give
	 * "500,0,700", "900,0,1200" and B's template id.
	 */
	public void modifyFormation(boolean cross, IUser user, PlayerFormationUnit playerFormationUnit) {
		int icon = 0;
		String roleIds = "";
		try {
			StringBuilder hps = new StringBuilder();
			StringBuilder powers = new StringBuilder();
			
			// Test accounts report a fixed large hp and power for every filled slot instead of
			// real values.
			boolean test = TestUtil.isTestUp(user);
			
			UnitInstanceAttributes[] attrArray = playerFormationUnit.getAttributeArray();
			if (attrArray != null) {
				long power = 0;
				long maxPower = 0, targetId = 0;
				long[] instanceIds = playerFormationUnit.getMemberArray();
				for (int i=0; i<attrArray.length; i++) {
					UnitInstanceAttributes attr = attrArray[i];
					if (hps.length() > 0) {
						hps.append(",");
						powers.append(",");
					}
					
					if (attr == null) {
						hps.append(0);
						powers.append(0);
					} else {
						if (test) {
							hps.append(1073741823);
							power = 1073741823L;
							powers.append(power);
							
							// A member counts as strongest only with a non-zero instance id in the
							// same slot; with strict greater-than, the first of several equal
							// powers wins.
							if ((maxPower == 0 || maxPower < power) && instanceIds != null && instanceIds.length > i && instanceIds[i] != 0) {
								maxPower = power;
								targetId = instanceIds[i];
							}
						} else {
							hps.append(attr.getInt(0));
							
							// A stored power of 0 or below is recomputed from the attributes, so
							// the engine always gets a positive figure when attributes exist.
							if (attr.power <= 0) {
								power = AttributeCalculator.getDefault().calculatorPower(attr);
							} else {
								power = attr.power;
							}
							powers.append(power);
							
							if ((maxPower == 0 || maxPower < power) && instanceIds != null && instanceIds.length > i && instanceIds[i] != 0) {
								maxPower = power;
								targetId = instanceIds[i];
							}
						}
					}
				}
				
				if (targetId > 0) {
					PlayerRoleUnitSet unitSet = PlayerRoleUnitProvider.getDefault().get(user.getId());
					PlayerRoleUnit playerRoleUnit = unitSet.get(targetId);
					if (playerRoleUnit != null) {
						icon = playerRoleUnit.getTemplateId();
					}
				}
			}
			
			//取不到使用默认头像
			if (icon <= 0) {
				// Used when no strongest member resolves to a role template, such as an empty
				// formation.
				icon = UserConstants.INIT_ICON[0];
			}
			
			roleIds = playerFormationUnit.getPlayerFormation().getMembers();
			
			boolean isCross = isCross();
			if (!isCross) {
				SiegeManager.service.updateTeamInfo(user.getId(), 
						playerFormationUnit.getType(), icon, roleIds, hps.toString(), powers.toString());
			}
			// Both pushes can run in one call: a local server updates its own engine, and the
			// remote is called too when the caller passes cross = true (as getFormationMsg does)
			// or the server is in cross mode.
			if (cross || isCross) {
				CrossSiegeAction action = actionFactory.getCrossRemote(CrossSiegeAction.class);
				action.updateTeamInfo(user.getId(), 
						playerFormationUnit.getType(), icon, roleIds, hps.toString(), powers.toString());
				
				// The changeNotice flag is set and saved only once, after the first push to the
				// cross server; later pushes skip the write.
				if (!playerFormationUnit.getPlayerFormation().isChangeNotice()) {
					playerFormationUnit.getPlayerFormation().setChangeNotice(true);
					PlayerFormationProvider.getDefault().updateDB(playerFormationUnit.getPlayerFormation());
				}
			}
		} catch (Exception e) {
			logger.error("", e);
		}
	}
	
	/**
	 * Forwards a battle message to the players watching that siege; they must be in joinSiegeMap
	 * for siegeId and in joinSet, and online.
	 */
	public void sendMsgBySiegeId(boolean cross, short cmd, int siegeId, byte[] fightMsg) {
		if (isCross() != cross) {
			return;
		}
		
		CommandMessage msg = new CommandMessage(cmd, fightMsg);
		
		Set<Integer> set = new HashSet<>(this.joinSet);
		
		IUser user;
		for (Map.Entry<Integer, Integer> entry : joinSiegeMap.entrySet()) {
			// The Integer value is unboxed before comparing, so siege ids are compared by value.
			if (entry.getValue() != siegeId) {
				continue;
			}
			
			if (!set.contains(entry.getKey())) {
				continue;
			}
			
			user = UserHelper.getDefault().getOnlineByPlayerId(entry.getKey());
			if (user == null) {
				continue;
			}
			
			CmdUtils.sendCMD(user, msg);
		}
	}
	
	/**
	 * Stores a personal siege log entry with the next id and the engine's timestamp, then adds it
	 * to the cached log set that getMyFightRecords reads.
	 */
	public void addLog(boolean cross, int playerId, int siegeId, int logId, String params, long time) {
		if (isCross() != cross) {
			return;
		}
		
		PlayerSiegeLog log = new PlayerSiegeLog();
		log.setPlayerId(playerId);
		log.setId(PlayerSiegeLogProvider.getDefault().getId());
		log.setLogId(logId);
		log.setParams(params);
		log.setCreateTime(new Date(time));
		PlayerSiegeLogProvider.getDefault().insertDB(log);
		
		PlayerSiegeLogSet logSet = PlayerSiegeLogProvider.getDefault().get(playerId);
		logSet.add(log);
	}
	
	/**
	 * Mails user rankings with template 601 and mail type 15; rankMap's meaning is defined by
	 * sendRankMailByCommUser.
	 */
	public void sendUserRankMail(boolean cross, Map<Integer, Integer> rankMap) {
		if (isCross() != cross) {
			return;
		}
		PlayerMailHelper.getDefault().sendRankMailByCommUser((byte) 15,
				601, rankMap);
	}
	
	/**
	 * Guild version of the ranking mail, template 602; the last argument is passed as null.
	 */
	public void sendGuildRankMail(boolean cross, Map<Integer, Integer> rankMap) {
		if (isCross() != cross) {
			return;
		}
		
		PlayerMailHelper.getDefault().sendRankMailByCommGuild((byte) 15,
				602, rankMap, null);
	}
	
	/**
	 * Weekly reset callback. Personal siege logs are cleared every week. Mission rewards are
	 * mailed and missions reset only when weekNum is 1. If the next week has an opening quality,
	 * each guild logs 201 with it and its type-2 auction member list is emptied.
	 */
	public void noticeResetWeek(boolean cross, int weekNum, boolean load) {
		if (isCross() != cross) {
			return;
		}
		
		PlayerSiegeLogProvider.getDefault().reset();
		
		if (weekNum == 1) {
			resetMission();
		}
		
		// A week number past WEEK_NUM folds back to week 1 before the quality lookup; any other
		// value is used as it stands.
		int nextNum = weekNum > GuildSiegeConstants.WEEK_NUM ? 1 : weekNum;
		Byte quality = GuildSiegeConstants.OPEN_WEEK_QUALITY.get(nextNum);
		if (quality != null) {
			for (Guild guild : guildProvider.values()) {
				GuildHelper.getDefault().addLog(guild.getGuildId(), 201, quality);
				
				GuildAuctionProvider.getDefault().updateMembers(guild.getGuildId(), (byte) 2, new ArrayList<>());
			}
		}
	}
	
	/**
	 * Mails every player the merged resources of the missions returned by getAll((byte) 1),
	 * grouped by player, using template 1603. Both mission providers are then reset.
	 */
	private void resetMission() {
		PlayerMailHelper playerMailHelper = PlayerMailHelper.getDefault();
		
		String attachment = null;
		try {
			List<PlayerSiegeMission> list = playerSiegeMissionProvider.getAll((byte) 1);
			if (list.isEmpty()) {
				return;
			}
			
			List<DropItem> items = null;
			GuildSiegeMissionConfig config;
			Map<Integer, List<DropItem>> map = new HashMap<>();
			for (PlayerSiegeMission mission : list) {
				config = GuildSiegeMissionConfigProvider.getDefault().get(mission.getMissionId());
				if (config == null) {
					continue;
				}
				
				items = map.get(mission.getPlayerId());
				if (items == null) {
					items = new ArrayList<>();
					map.put(mission.getPlayerId(), items);
				}
				// Resources of several missions are merged into the player's list, so each player
				// receives one mail.
				ItemUtil.mergeResToItem(items, config.getResources());
			}
			
			if (!map.isEmpty()) {
				for (Map.Entry<Integer, List<DropItem>> entry : map.entrySet()) {
					attachment = ItemUtil.formatItems(entry.getValue());
					playerMailHelper.sendAttachMailByTemplate((short) 15, entry.getKey(),
							1603, attachment, new Object[0]);
				}
			}
		} catch (Exception e) {
			logger.error(weekNum + "", e);
		} finally {
			// In finally, so the reset also runs after the early return for an empty list or after
			// a failure.
			playerSiegeMissionProvider.reset();
			guildSiegeMissionProvider.reset();
		}
	}
	
	/**
	 * Engine request for a player's formation: it optionally clears the formation, then pushes it
	 * with cross = true, so the cross server is always updated and a local engine is updated as
	 * well.
	 */
	public void getFormationMsg(int playerId, int formationType, boolean clear) {
		IUser user = UserHelper.getDefault().getUserByPlayerId(playerId);
		if (user == null) {
			return;
		}
		
		PlayerFormationUnit formationUnit = PlayerFormationHelper.getDefault().getPlayerFormationUnit(user, formationType, true);
		if (clear) {
			PlayerFormationHelper.getDefault().clearFormation(user, formationUnit, true);
		}
		modifyFormation(true, user, formationUnit);
	}
	
	/**
	 * Tells the local engine that a player left a guild; in cross mode it does nothing. Errors are
	 * logged so the guild exit itself continues.
	 */
	public void quitGuild(int playerId, int oguildId) {
		try {
			if (!isCross()) {
				SiegeManager.service.quitGuild(playerId);
			}
		} catch (Exception e) {
			logger.error("", e);
		}
	}
	
	/**
	 * Local-engine counterpart for joining a guild, with the same error handling.
	 */
	public void joinGuild(int playerId, int guildId) {
		try {
			if (!isCross()) {
				SiegeManager.service.joinGuild(playerId, guildId);
			}
		} catch (Exception e) {
			logger.error("", e);
		}
	}
	
	/**
	 * Admin start. The cross flag selects the remote start without checking isCross(); the local
	 * start also requires the server not to be in cross mode.
	 */
	public void startSiege(boolean cross) {
		if (cross) {
			CrossSiegeAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossSiegeAction.class);
			action.start();
		} else {
			if (!isCross()) {
				SiegeManager.service.fightBegin();
			}
		}
	}
	
	/**
	 * Admin close with the same routing as startSiege(boolean).
	 */
	public void closeSiege(boolean cross) {
		if (cross) {
			CrossSiegeAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossSiegeAction.class);
			action.close();
		} else {
			if (!isCross()) {
				SiegeManager.service.fightEnd();
			}
		}
	}
	
	/**
	 * Admin week reset. Cross goes to the remote with the caller's id, while local resets this
	 * server's week through the engine with false as the last argument.
	 */
	public void resetSiege(int playerId, boolean cross, int weekNum) {
		if (cross) {
			CrossSiegeAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossSiegeAction.class);
			action.resetWeek(playerId, weekNum);
		} else {
			if (!isCross()) {
				int serverId = ServerInfoManager.getDefault().getServerId();
				SiegeManager.service.resetWeekByServerId(serverId, weekNum, false);
			}
		}
	}
	
	/**
	 * Command-style start that routes by the current mode. A failure prints the stack trace and
	 * sends error -127 to the issuing user.
	 */
	public void startSiege(IUser user, String content) {
		try {
			if (isCross()) {
				CrossSiegeAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossSiegeAction.class);
				action.start();
			} else {
				SiegeManager.service.fightBegin();
			}
		} catch (Exception e) {
			e.printStackTrace();
			CmdUtils.sendErrorMsg(user, (short) 0, (short) -127);
		}
	}
	
	/**
	 * Command-style close with the same routing and error reply as the start command.
	 */
	public void closeSiege(IUser user, String content) {
		try {
			if (isCross()) {
				CrossSiegeAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossSiegeAction.class);
				action.close();
			} else {
				SiegeManager.service.fightEnd();
			}
		} catch (Exception e) {
			e.printStackTrace();
			CmdUtils.sendErrorMsg(user, (short) 0, (short) -127);
		}
	}
	
	/**
	 * content must be an integer week number; a bad number throws inside the try and is answered
	 * with -127.
	 */
	public void resetSiege(IUser user, String content) {
		try {
			int weekNum = Integer.valueOf(content);
			if (isCross()) {
				CrossSiegeAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossSiegeAction.class);
				action.resetWeek(user.getId(), weekNum);
			} else {
				int serverId = ServerInfoManager.getDefault().getServerId();
				SiegeManager.service.resetWeekByServerId(serverId, weekNum, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
			CmdUtils.sendErrorMsg(user, (short) 0, (short) -127);
		}
	}
	
	/**
	 * Jumps the siege to the given season and week, passing this server's id in both modes.
	 */
	public void skip(IUser user, int season, int weekNum) {
		try {
			if (isCross()) {
				CrossSiegeAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossSiegeAction.class);
				action.skip(ServerInfoManager.getDefault().getServerId(), season, weekNum);
			} else {
				SiegeManager.service.skip(ServerInfoManager.getDefault().getServerId(), season, weekNum);
			}
		} catch (Exception e) {
			e.printStackTrace();
			CmdUtils.sendErrorMsg(user, (short) 0, (short) -127);
		}
	}
	
	/**
	 * True when switch 104 is on, the server is open and the server has been open for at least
	 * OPEN_SERVER_WEEK weeks counted from Monday. With OPEN_SERVER_WEEK 2, a server opened this
	 * week gives 0 + 1 = 1 and stays closed, and one opened last week gives 2 and is open.
	 */
	private boolean isOpen() {
		if (!ServerSwitchManager.getDefault().isOpen(104)) {
			return false;
		}
		
		if(!ServerInfoManager.getDefault().isOpen()) {
			return false;
		}
		
		ServerInfo serverInfo = ServerInfoManager.getDefault().getServerInfo();
		if (serverInfo != null 
				&& ResetTimeUtil.getIntervalWeekByMonday(serverInfo.getOpenTime()) + 1 >= GuildSiegeConstants.OPEN_SERVER_WEEK) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Weekly reset hook. A local server resets its engine; a cross-mode server only mails and
	 * resets missions in the single week numbered OPEN_SERVER_WEEK + WEEK_NUM since opening.
	 */
	public void resetWeek() {
		if (!ServerSwitchManager.getDefault().isOpen(104)
				|| !ServerInfoManager.getDefault().isOpen()) {
			return;
		}
		
		if (!isCross()) {
			SiegeManager.service.resetWeek(false);
		} else {
			ServerInfo serverInfo = ServerInfoManager.getDefault().getServerInfo();
			if (serverInfo != null 
					&& ResetTimeUtil.getIntervalWeekByMonday(serverInfo.getOpenTime()) + 1 
						== GuildSiegeConstants.OPEN_SERVER_WEEK + GuildSiegeConstants.WEEK_NUM) {
				resetMission();
			}
		}
	}
	
	/**
	 * Scheduled fight start, which only acts for a local server that passes isOpen; in cross mode
	 * the cross server runs fights.
	 */
	public void fightBegin() {
		if (!isCross()) {
			if (!isOpen()) {
				return;
			}
			
			SiegeManager.service.fightBegin();
		}
	}
	
	/**
	 * Scheduled fight end with the same local-only and isOpen gates.
	 */
	public void fightEnd() {
		if (!isCross()) {
			if (!isOpen()) {
				return;
			}
			
			SiegeManager.service.fightEnd();
		}
	}
	
	/**
	 * Command-style NPC clear routed by mode; num is passed through, and a failure answers -127.
	 */
	public void clearSiegeNpc(IUser user, int num) {
		try {
			if (isCross()) {
				CrossSiegeAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossSiegeAction.class);
				action.clearSiegeNpc(user.getId(), num);
			} else {
				SiegeManager.service.clearSiegeNpc(user.getId(), num);
			}
		} catch (Exception e) {
			e.printStackTrace();
			CmdUtils.sendErrorMsg(user, (short) 0, (short) -127);
		}
	}
	
	/**
	 * Removes a dismissed guild from the local engine; in cross mode it does nothing.
	 */
	public void dismissGuild(int guildId) {
		if (!isCross()) {
			SiegeManager.service.dismissGuild(guildId);
		}
	}
	
	/**
	 * Asks the engine to refresh mission status; user is not used, and errors are only printed.
	 */
	public void flushMissionStatus(IUser user) {
		try {
			if (isCross()) {
				CrossSiegeAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossSiegeAction.class);
				action.flushMissionStatus();
			} else {
				SiegeManager.service.flushMissionStatus();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getSeason() {
		return this.season;
	}

	@Override
	public int getOpenId() {
		return 149;
	}
	
	@Override
	public int getSWeight() {
		return 5001001;
	}
	
	@Override
	public void openTrigger(IUser user) {
	}

	/**
	 * Framework login hook; all login work is in login.
	 */
	@Override
	public void loginMsg(IUser user) {
		login(user);
	}
	
	/**
	 * Engine callback that sends one shared message to each listed player who is online; offline
	 * ids are skipped.
	 */
	public void sendMsg(List<Integer> playerIds, short code, byte[] datas) {
		CommandMessage msg = new CommandMessage(code, datas);
		for (int playerId : playerIds) {
			IUser user = userHelper.getOnlineByPlayerId(playerId);
			if (user == null) {
				continue;
			}
			
			CmdUtils.sendCMD(user, msg);
		}
	}
	
	/**
	 * Abandons sieges. An empty list is rejected with 2 before any lookup, and only competence 1
	 * or 2 may act. The engine gets the actor's name and log 212 for competence 1 or 213 for
	 * competence 2, and on success the abandoned ids are echoed as 9519.
	 */
	public short giveUp(IUser user, List<Integer> siegeIds) {
		if (siegeIds == null || siegeIds.isEmpty()) {
			return 2;
		}
		
		GuildMember guildMember = guildMemberProvider.get(user.getId());
		if (guildMember.getGuildId() <= 0) {
			return 2307;//没有公会
		}
		Guild guild = guildProvider.get(guildMember.getGuildId());
		if (guild == null) {
			return 2306;//公会不存在
		}
		if (guildMember.getCompetence() != 1 && guildMember.getCompetence() != 2) {
			return 2308;//没有权限
		}
		
		int logId = 212;
		if (guildMember.getCompetence() == 2) {
			logId = 213;
		}
		
		RemoteData remoteData = null;
		if (isCross()) {
			if(!GameServerManager.isCrossRunning()) {
				return 27;
			}
			
			CrossSiegeAction action = actionFactory.getCrossRemote(CrossSiegeAction.class);
			remoteData = action.giveUp(guild.getGuildId(), siegeIds, user.getName(), logId);
		} else {
			remoteData = SiegeManager.service.giveUp(guild.getGuildId(), siegeIds, user.getName(), logId);
		}
		if (remoteData.getCode() != 0) {
			return remoteData.getCode();
		}
		
		S2CGuildSiegeMsg.GiveUpGuildSiegeResponse.Builder builder = S2CGuildSiegeMsg.GiveUpGuildSiegeResponse.newBuilder();
		builder.addAllSiegeIds(siegeIds);
		
		CmdUtils.sendCMD(user, new CommandMessage(9519, builder.build().toByteArray()));
		
		return 0;
	}
	
	/**
	 * Shared pre-check for the weekly ranking handlers: function open (21), switch 104 (2331) and
	 * a guild id (2307). It does not check that the guild exists; callers that need the guild load
	 * it themselves.
	 */
	private short checkComm(IUser user) {
		if (!isFuncOpen(user)) {
			return 21;
		}
		if (!ServerSwitchManager.getDefault().isOpen(104)) {
			return 2331;//未开启
		}
		GuildMember guildMember = GuildMemberProvider.getDefault().get(user.getId());
		if (guildMember.getGuildId() <= 0) {
			return 2307;//没有公会
		}
		return 0;
	}
	
	/**
	 * Sends one page of a past week's beat ranking as 9520. The local engine gets 1 where the
	 * cross call passes this server's id.
	 */
	public short getWeekBeatRanks(final IUser user, int weekNum, int beginIndex, int length) {
		short code = checkComm(user);
		if (code != 0) {
			return code;
		}
		
		RemoteData data = null;
		if (isCross()) {
			if(!GameServerManager.isCrossRunning()) {
				return 27;
			}
			
			CrossSiegeAction action = actionFactory.getCrossRemote(CrossSiegeAction.class);
			int serverId = ServerInfoManager.getDefault().getServerId();
			data = action.getWeekBeatRanks(serverId, user.getId(), weekNum, beginIndex, length);
		} else {
			data = SiegeManager.service.getWeekBeatRanks(1, user.getId(), weekNum, beginIndex, length);
		}
		if (data.getCode() != 0) {
			return data.getCode();
		}
		
		CmdUtils.sendCMD(user, new CommandMessage(9520, data.getDatas()));
		
		return 0;
	}
	
	/**
	 * Weekly guild score ranking as 9521; the guild comes from the player's id and a missing guild
	 * returns 2306.
	 */
	public short getWeekScoreRanks(final IUser user, int weekNum, int beginIndex, int length) {
		short code = checkComm(user);
		if (code != 0) {
			return code;
		}
		
		Guild guild = GuildHelper.getDefault().getGuildByPlayerId(user.getId());
		if (guild == null) {
			return 2306;//公会不存在
		}
		
		RemoteData data = null;
		if (isCross()) {
			if(!GameServerManager.isCrossRunning()) {
				return 27;
			}
			
			CrossSiegeAction action = actionFactory.getCrossRemote(CrossSiegeAction.class);
			int serverId = ServerInfoManager.getDefault().getServerId();
			data = action.getWeekScoreRanks(serverId, user.getId(), guild.getGuildId(), weekNum, beginIndex, length);
		} else {
			data = SiegeManager.service.getWeekScoreRanks(1, user.getId(), guild.getGuildId(), weekNum, beginIndex, length);
		}
		if (data.getCode() != 0) {
			return data.getCode();
		}
		
		CmdUtils.sendCMD(user, new CommandMessage(9521, data.getDatas()));
		
		return 0;
	}
	
	/**
	 * Forwards a score change to the active side, the remote in cross mode and the local engine
	 * otherwise. Unlike the request handlers, it does not check whether the cross server is
	 * running.
	 */
	public void updateScore(int playerId, int guildId, int score) {
		if (isCross()) {
			CrossSiegeAction action = actionFactory.getCrossRemote(CrossSiegeAction.class);
			action.updateScore(playerId, guildId, score);
		} else {
			SiegeManager.service.updateScore(playerId, guildId, score);
		}
	}
}
