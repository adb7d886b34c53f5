/*
 * Serves guild requests from players, and the timed jobs behind them, through one shared instance:
 * listing, ranking and search, creation, applications and auditing, ranks, leaving and kicking,
 * dismissal, impeachment, settings, logs and resource gains. Most handlers look up the caller's
 * GuildMember, then its Guild, and check rights. They then change and persist records through the
 * providers and push protobuf CommandMessages to online members. A short result of 0 means
 * success; any other value is a code for the caller. Leader transfer, dismissal and impeachment
 * only mark the Guild with status 1, 2 or 3, an operateId and a deadline; scanning() carries them
 * out later through execStatus. Guild.lock() guards member counts and resources, and the monitor
 * of the Guild class guards name checks.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.base.AbstractRankingList;
import com.weldavan.game.db.data.SensitiveWordsNumberConfigProvider;
import com.weldavan.game.db.data.guild.GuildConfig;
import com.weldavan.game.db.data.guild.GuildConfigProvider;
import com.weldavan.game.db.data.guild.GuildLogConfigProvider;
import com.weldavan.game.db.user.guild.Guild;
import com.weldavan.game.db.user.guild.GuildApply;
import com.weldavan.game.db.user.guild.GuildApplyProvider;
import com.weldavan.game.db.user.guild.GuildLog;
import com.weldavan.game.db.user.guild.GuildMember;
import com.weldavan.game.db.user.guild.GuildMemberProvider;
import com.weldavan.game.db.user.guild.GuildProvider;
import com.weldavan.game.db.user.guild.GuildlogProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.general.constants.ChatConstants;
import com.weldavan.game.general.constants.GuildConstants;
import com.weldavan.game.obj.other.GuildPojo;
import com.weldavan.game.obj.other.MissionParams;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CChatMsg;
import com.weldavan.game.protobuf.s2c.S2CGuildMsg;
import com.weldavan.game.server.GameServerManager;
import com.weldavan.game.server.SensitiveWordsManager;
import com.weldavan.game.server.ServerInfoManager;
import com.weldavan.game.server.ServerSwitchManager;
import com.weldavan.game.user.AsyncManager;
import com.weldavan.game.user.log.GuildLogger;
import com.weldavan.game.user.log.ResourceLogger;
import com.weldavan.game.user.ranks.GuildRank;
import com.weldavan.game.user.ranks.GuildRankList;
import com.weldavan.game.user.service.LogicManager;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.set.GuildApplySet;
import com.weldavan.game.user.set.GuildLogSet;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.user.util.PlayerFuncOpenUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.remote.action.RemoteServerActionFactory;
import com.weldavan.remote.action.cross.CrossGuildAction;
import com.weldavan.util.SensitiveWordsUtil;
import com.weldavan.util.StringUtil;
import com.weldavan.util.TimeUtil;
import com.weldavan.util.WordsUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GuildHelper extends LogicService {
	private Logger logger = LoggerFactory.getLogger(getClass());
	
	public static GuildHelper getDefault() {
		return DEFAULT;
	}
	
	/**
	 * Created during class initialization; getDefault hands out this one instance, so the provider
	 * fields below are fetched once and shared by every caller of getDefault.
	 */
	private static final GuildHelper DEFAULT = new GuildHelper();
	
	private GuildProvider guildProvider = GuildProvider.getDefault();
	
	private GuildMemberProvider guildMemberProvider = GuildMemberProvider.getDefault();
	
	private GuildApplyProvider guildApplyProvider = GuildApplyProvider.getDefault();
	
	private GuildlogProvider guildlogProvider = GuildlogProvider.getDefault();
	
	private GuildLogConfigProvider guildLogConfigProvider = GuildLogConfigProvider.getDefault();
	
	private GuildConfigProvider guildConfigProvider = GuildConfigProvider.getDefault();

	/**
	 * Null until getRankList first builds it; the field is read and written only inside
	 * getRankList.
	 */
	private GuildRankList guildRankList;
	
	private final UserHelper userHelper = UserHelper.getDefault();
	
	/**
	 * 公会列表
	 */
	public void getGuildListMsg(IUser user, int index, int length) {
		S2CGuildMsg.GetGuildListMsg.Builder builder = S2CGuildMsg.GetGuildListMsg.newBuilder();
		
		// GuildMember lookups in this class are used without a null check, so the provider is
		// expected to return a record for any player, with guildId 0 meaning no guild. The quit
		// time below goes out as epoch milliseconds, or 0 for a player who has never left a guild.
		GuildMember guildMember = guildMemberProvider.get(user.getId());
		
		//退出时间
		builder.setQuitTime(guildMember.getQuitTime() == null ? 0 : guildMember.getQuitTime().getTime());
		
		// Reads the requested window of the activity ranking. Entries whose guild has since been
		// removed are skipped below, so a page can hold fewer than length entries.
		Collection<GuildRank> list = getRankList().getValues(index, length);
		if(!list.isEmpty()) {
			for(GuildRank rank : list) {
				Guild guild = guildProvider.get(rank.getId());
				if(guild == null) {
					continue;
				}else {
					 S2CGuildMsg.SimpleGuildInfo.Builder bl = S2CGuildMsg.SimpleGuildInfo.newBuilder();

					 bl.setGuildId(guild.getGuildId());
					 bl.setName(guild.getName());
					 bl.setLevel(guild.getLevel());
					 bl.setPower(guild.getPower());
					 bl.setBannerId(guild.getBannerId());
					 bl.setMemberCount(guild.getMemberSize());
					 
					 // The president name comes from the owner's player record; when that record
					 // cannot be loaded an empty name is sent rather than failing the whole list.
					 IUser target = userHelper.getUserByPlayerId(guild.getPlayerId());
					 if(target != null) {
						 bl.setPresidentName(target.getName());
					 }else {
						 bl.setPresidentName("");
					 }
					 
					 // Apply is true when the requesting player already has a pending application
					 // to this guild.
					 GuildApplySet guildApplySet = guildApplyProvider.get(rank.getId());
					 
					 bl.setApply(guildApplySet.containsKey(user.getId()));
					 bl.setRank(rank.getRanking());
					 
					 builder.addInfos(bl);
				}
			}
		}
		
		CmdUtils.sendCMD(user, new CommandMessage(2305, builder.build().toByteArray()));
	}
	

	/**
	 * 搜索公会
	 */
	public short searchGuild(IUser user, String search) {
		// Trimming first makes a whitespace-only query count as empty and return 19.
		search = search.trim();
		
		if(search.length() == 0) {
			return 19;
		}
		
		S2CGuildMsg.SearchGuildResponse.Builder builder = S2CGuildMsg.SearchGuildResponse.newBuilder();
		
		int guildId = 0;
		
		// A numeric query is tried as a guild id first. For "Dragons" the parse throws, the
		// exception is ignored and guildId stays 0, so only the name search runs. For "12" guild
		// 12 is fetched and, if it exists, the name search is skipped.
		try {
			guildId = Integer.valueOf(search);
		}catch (Exception e) {
		}
		
		List<Guild> list = new ArrayList<>();
		
		if(guildId > 0) {
			Guild guild = guildProvider.get(guildId);
			if(guild != null) {
				list.add(guild);
			}
		}
		
		if(list.isEmpty()) {
			// The provider adds name matches to list; this runs only when the id lookup found
			// nothing.
			guildProvider.search(search, list);
		}
		
		if(list.isEmpty()) {
			return 2324;
		}
		
		for(Guild guild : list) {
			S2CGuildMsg.SimpleGuildInfo.Builder bl = S2CGuildMsg.SimpleGuildInfo.newBuilder();

			 bl.setGuildId(guild.getGuildId());
			 bl.setName(guild.getName());
			 bl.setLevel(guild.getLevel());
			 bl.setPower(guild.getPower());
			 bl.setBannerId(guild.getBannerId());
			 bl.setMemberCount(guild.getMemberSize());
			 
			 IUser target = userHelper.getUserByPlayerId(guild.getPlayerId());
			 if(target != null) {
				 bl.setPresidentName(target.getName());
			 }else {
				 bl.setPresidentName("");
			 }
			 
			 GuildApplySet guildApplySet = guildApplyProvider.get(guild.getGuildId());
			 
			 bl.setApply(guildApplySet.containsKey(user.getId()));
			 // Search hits are not taken from the ranking, so rank is sent as 0.
			 bl.setRank(0);
			 
			 builder.addInfos(bl);
		}
		
		CmdUtils.sendCMD(user, new CommandMessage(2306, builder.build().toByteArray()));
		
		return 0;
	}
	
	/**
	 * 活跃度rank
	 */
	public AbstractRankingList<Integer, GuildRank, Short> getRankList() {
		// Double-checked lazy creation. The unlocked read serves the common case, and the check is
		// repeated inside the lock so two first callers cannot both build a list. The constructor
		// arguments are passed as they stand.
		if(guildRankList != null) {
			return guildRankList;
		}
		
		synchronized (this) {
			if(guildRankList == null) {
				guildRankList = new GuildRankList(6, 100);
			}
		}
		
		return guildRankList;
	}
	
	
	/**
	 * 公会活跃列表
	 */
	public void getGuildRank(IUser user, int index, int length) {
		// Same page walk as getGuildListMsg, but it sends command 2310 and adds the caller's own
		// guild rank.
		S2CGuildMsg.GetGuildRankMsg.Builder builder = S2CGuildMsg.GetGuildRankMsg.newBuilder();
		
		// The cast holds because getRankList only ever stores a GuildRankList.
		GuildRankList guildRankList = (GuildRankList) getRankList();
		
		Collection<GuildRank> list = guildRankList.getValues(index, length);
		
		GuildRank target = null;
		
		if(!list.isEmpty()) {
			GuildMember guildMember = guildMemberProvider.get(user.getId());
			
			for(GuildRank rank : list) {
				Guild guild = guildProvider.get(rank.getId());
				if(guild == null) {
					continue;
				}else {
					// The caller's rank is taken from the page when their guild appears on it.
					if(rank.getId() == guildMember.getGuildId()) {
						target = rank;
					}
					
					S2CGuildMsg.GuildRankInfo.Builder bl = S2CGuildMsg.GuildRankInfo.newBuilder();

					 bl.setGuildId(guild.getGuildId());
					 bl.setName(guild.getName());
					 bl.setLevel(guild.getLevel());
					 bl.setBannerId(guild.getBannerId());
					 bl.setMemberCount(guild.getMemberSize());
					 
					 bl.setRank(rank.getRanking());
					 
					 builder.addInfos(bl);
				}
			}
			
			// Otherwise it is looked up by guild id, and players without a guild (id 0) skip the
			// lookup. This sits inside the non-empty branch, so a request for an empty page
			// reports myRank 0 even for a ranked guild.
			if(target == null && guildMember.getGuildId() > 0) {
				target = guildRankList.getByKey(guildMember.getGuildId());
			}
			
		}
		
		if(target != null) {
			builder.setMyRank(target.getRanking());
		}else {
			builder.setMyRank(0);
		}
		
		CmdUtils.sendCMD(user, new CommandMessage(2310, builder.build().toByteArray()));
	}
	
	/**
	 * Validates user-entered text and returns the first failing code: 19 when empty, and 18 when
	 * longer than length as measured by StringUtil.getLenght. It returns 4 for emoji or text
	 * refused by WordsUtil.checkText and 5 for sensitive words. For non-GM callers while switch 36
	 * is on, number or name limits also give 5. 0 means the text passed. Callers pass text as
	 * false for guild names and true for mail and declarations; it goes negated to checkText and
	 * unchanged to isNameLimit.
	 */
	public short checkContext(IUser user, String context, int length, boolean text, boolean gm) throws Exception {
		if(context.length() == 0) {
			return 19;
		}
		
		if(StringUtil.getLenght(context) > length) {
			return 18;
		}
		
		//文字检测
		if(WordsUtil.checkEmjo(context)
				|| !WordsUtil.checkText(context, !text, ChatConstants.REGEX_NAME, ChatConstants.REGEX_TEXT)) {
			return 4;
		}
		
		//敏感词
		if(SensitiveWordsUtil.filter(context) != null
				|| SensitiveWordsManager.getDefault().filter((byte) 1, context) != null) {
			return 5;
		}
		
		//开关
		if(!gm && ServerSwitchManager.getDefault().isOpen(36)) {
			
			//敏感词数字限制
			if(SensitiveWordsNumberConfigProvider.getDefault().isNumberLimit(context)
					|| SensitiveWordsNumberConfigProvider.getDefault().isNameLimit(context, text)) {
				return 5;
			}
		}
		
		return 0;
	}
	
	/**
	 * 公会创建
	 */
	public short createGuild(IUser user, String name, String bannerId) throws Exception {
		// All checks run before any change: server switch, feature unlock, name, cost, membership
		// and name uniqueness. The guild is stored and the cost taken only after all of them pass,
		// so a rejected request costs nothing.
		if(!ServerSwitchManager.getDefault().isOpen(106)) {
			return  2332;
		}
		
		short code = PlayerFuncOpenUtil.isOpen(user, 118);
		if(code != 0) {
			return code;
		}
		
		// A null name becomes "", which checkContext rejects with 19.
		name = name == null ? "" : name.trim();
		
		code = checkContext(user, name, 10, false, user.isGM());
		if(code != 0) {
			return code;
		}
		
		// checkLost only tests that the player can pay; the deduction comes after the guild is
		// stored.
		code = DropUtil.checkLost(user, (byte) 28, GuildConstants.CREATE_GUILD_SYCEE);
		if(code != 0) {
			return code;
		}
		
		GuildMember guildMember = guildMemberProvider.get(user.getId());
		// Any non-zero guildId means the player already belongs to a guild.
		if(guildMember.getGuildId() != 0) {
			return 2305;
		}
		
		// The name check holds the Guild class monitor, the same lock rename holds around its own
		// check and update.
		synchronized (Guild.class) {
			if(guildProvider.existName(name)) {
				return 6;
			}
		}
		
		Guild guild = null;
		
		guild = new Guild();
		
		guild.setLevel((short) 1);//第一级
		guild.setName(name);
		guild.setGuildId(guildProvider.getId());
		guild.setPlayerId(user.getId());
		guild.setBannerId(bannerId);
		guild.setCreateTime(new Date());
		guild.setOperateTime(new Date());
		guild.setPower(user.getPower());
		guild.setDeclaration(GuildConstants.GUILD_DECLARATION);
		// Apply type 1 makes checkApply admit applicants at once through passMember; apply level 1
		// is the minimum player level checkApply compares against.
		guild.setApplyType(1);
		guild.setApplyLevel(1);
		
		//插库
		guildProvider.addGuild(guild);
		
		//扣除
		DropUtil.lost(user, (byte) 28, GuildConstants.CREATE_GUILD_SYCEE, 2305);
		
		//会长
		guildMember.joinGuild(guild, (byte) 1);
		
		// Competence 1, given just above, makes the creator president. The member record is saved
		// before the id joins the guild's member list.
		guildMemberProvider.updateDB(guildMember);
		
		// After this the creator counts in memberSize, which the ranking update below records.
		// clearApply then drops the creator's pending applications.
		guild.addMember(guildMember.getPlayerId());
		
		//公会信息
		sendGuildMsg(user, guild, guildMember);
		
		//更新活跃度
		getRankList().update(guild.getGuildId(), new Date(), guild.getLevel(), guild.getMemberSize(), guild.getPower());
		
		//删除申请
		guildApplyProvider.clearApply(user.getId());
		
		CmdUtils.sendCMD(user, new CommandMessage(2307, S2CGuildMsg.CreateGuildResponse.newBuilder().build().toByteArray()));

		//邮件
		PlayerMailHelper.getDefault().sendTextMailByTemplate((short) 2, user.getId(), 1208, new Object[] {guild.getName()});

		//公会日志
		addLog(guild.getGuildId(), 29, user.getName(), guild.getName());

		//判断是否跨服
		if(GameServerManager.isCrossRunning()) {
			// With the cross server running, the guild is created there directly with this
			// server's id, and the creator's cross player data is refreshed.
			int serverId = ServerInfoManager.getDefault().getServerId();
			CrossGuildAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossGuildAction.class);
			action.create(guild.getGuildId(), guild.getName(), guild.getBannerId(), guild.getPlayerId(), guild.getLevel(), guild.getPower(), serverId);
			
			PlayerHelper.getDefault().updateCrossPlayer(user, (byte) 7);
		}
		
		//加入公会后做的事情
		entryGuild(user, guild);
		
		//更新道路
		RoadHelper.getDefault().triggerGameMission(new MissionParams(102, 1, guild.getMemberSize()), guild.getGuildId());
		
		//秘传
		PlayerRolePracticeHelper.getDefault().updateBuffId(user, 4, guild.getLevel());

		GuildLogger.create(user, guild.getGuildId());
		
		return 0;
	}
	
	/**
	 * Sends command 2308 with a full snapshot of guild for one member. operateTime is read without
	 * a null check; creation and each status change set it.
	 */
	private void sendGuildMsg(IUser user, Guild guild, GuildMember guildMember) {
		S2CGuildMsg.GetGuildMsg.Builder builder = S2CGuildMsg.GetGuildMsg.newBuilder();
		
		builder.setGuildId(guild.getGuildId());
		builder.setName(guild.getName());
		builder.setLevel(guild.getLevel());
		builder.setExp(guild.getExp());
		builder.setTodayExp(guild.getTodayExp());
		builder.setPower(guild.getPower());
		builder.setBannerId(guild.getBannerId());
		builder.setMemberCount(guild.getMemberSize());
		builder.setCompetence(guildMember.getCompetence());
		
		IUser target = userHelper.getUserByPlayerId(guild.getPlayerId());
		 if(target != null) {
			 builder.setPresidentName(target.getName());
		 }else {
			 builder.setPresidentName("");
		 }
		
		builder.setDeclaration(guild.getDeclaration());
		builder.setBoom(guild.getBoom());
		builder.setStatus(guild.getStatus());
		builder.setOperateId(guild.getOperateId());
		builder.setOperateTime(guild.getOperateTime().getTime());
		//boss资源
		builder.setBoosBoom(guild.getBossBoom());
		
		//进入公会时间
		builder.setJoinTime(guildMember.getJoinTime() == null ? System.currentTimeMillis() : guildMember.getJoinTime().getTime());
		
		// A missing join time (set just above) is sent as the current time. The vote field is set
		// only for members who have voted, 1 for agree and 2 for against; otherwise it keeps the
		// protobuf default.
		if(guildMember.getImpeachVote() > 0) {
			builder.setImpeachStatus(guildMember.getImpeachVote());
		}
		
		CmdUtils.sendCMD(user, new CommandMessage(2308, builder.build().toByteArray()));
	}
	
	
	/**
	 * 玩家工会信息
	 */
	public void getGuildMsg(IUser user) {
		// Does nothing when the player has no guild or the guild record is gone; loginMsg calls it
		// for every player, guildless ones included.
		GuildMember guildMember = guildMemberProvider.get(user.getId());
		
		if(guildMember.getGuildId() != 0) {
			Guild guild = guildProvider.get(guildMember.getGuildId());
			if(guild != null) {
				sendGuildMsg(user, guild, guildMember);
			}
		}
	}
	
	/**
	 * 工会所有成员信息
	 */
	public void getGuildMemberMsg(IUser user) {
		GuildMember guildMember = guildMemberProvider.get(user.getId());
		
		if(guildMember.getGuildId() == 0) {
			return ;
		}
		
		Guild guild = guildProvider.get(guildMember.getGuildId());
		
		if(guild == null) {
			return ;
		}
		
		S2CGuildMsg.GetGuildMemberMsg.Builder builder = S2CGuildMsg.GetGuildMemberMsg.newBuilder();
		
		S2CGuildMsg.GuildMemberInfo info = null;
		
		// Members that buildMemberMsg rejects are left out, so the list can be shorter than the
		// guild's member list.
		for(int playerId : guild.getMembers()) {
			info = buildMemberMsg(guild.getGuildId(), playerId);
			if(info != null) {
				builder.addMembers(info);
			}
		}
		CmdUtils.sendCMD(user, new CommandMessage(2309, builder.build().toByteArray()));
	}
	
	/**
	 * 成员信息
	 */
	public S2CGuildMsg.GuildMemberInfo buildMemberMsg(int guildId, int playerId) {
		// Returns null when the player cannot be loaded or when their record points to another
		// guild, which keeps stale entries in a guild's member list out of member messages.
		IUser target = userHelper.getUserByPlayerId(playerId);
		if(target == null) {
			return null;
		}else {
			GuildMember member = guildMemberProvider.get(playerId);
			
			if(member.getGuildId() != guildId) {
				return null;
			}
			
			S2CGuildMsg.GuildMemberInfo.Builder bl = S2CGuildMsg.GuildMemberInfo.newBuilder();
			
			bl.setPlayerId(target.getId());
			bl.setName(target.getName());
			bl.setLevel(target.getLevel());
			bl.setVipLevel(target.getVipLevel());
			bl.setServerName(ServerInfoManager.getDefault().getPlayerServerName(target.getServerId()));
			bl.setUseIcon(target.getUseIcon());
			bl.setUseFrame(target.getUseFrame());
			bl.setSex(target.getSex());
			
			// Logout time is 0 while online, now when no logout was ever recorded, and otherwise
			// the stored logout time in milliseconds.
			if(target.isOnline()) {
				bl.setLogoutTime(0);
			}else if(target.getLogoutTime() == null) {
				bl.setLogoutTime(System.currentTimeMillis());
			}else {
				bl.setLogoutTime(target.getLogoutTime().getTime());
			}
			bl.setPower(target.getPower());
			bl.setCompetence(member.getCompetence());
			bl.setTodayBoom(member.getTodayboom());
			bl.setTotalDedication(member.getTotalDedication());
			
			bl.setTodayDedication(member.getTodayDedication());
			bl.setPracticeId(target.getPracticeId());
			
			return bl.build();
		}
	}
	
	/**
	 * 申请查看
	 */
	public short getApplyGuild(IUser user, int guildId) {
		// Ids of 0 or below are refused. The guild is looked up locally first; a null result means
		// it is not on this server.
		if(guildId <= 0) {
			return 1;
		}
		
		byte[] datas = getApplyGuild(guildId);
		
		//跨服
		if(datas == null) {
			// The guild is fetched remotely only while the cross server is running. Whichever
			// source produced the bytes, they are forwarded unchanged as command 2311.
			if(GameServerManager.isCrossRunning()) {
				CrossGuildAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossGuildAction.class);
				datas = action.getApplyGuild(guildId);
			}
			
			if(datas == null) {
				return 2306;
			}
		}
		
		
		CmdUtils.sendCMD(user, new CommandMessage(2311, datas));
		
		return 0;
	}
	
	/**
	 * Serializes a local guild's public details for the apply view. It returns null when the guild
	 * is not on this server, which the other overload takes as the cue to ask the cross server.
	 */
	public byte[] getApplyGuild(int guildId) {
		Guild guild = guildProvider.get(guildId);
		if(guild == null) {
			return null;
		}
		
		S2CGuildMsg.GetApplyGuildResponse.Builder builder = S2CGuildMsg.GetApplyGuildResponse.newBuilder();
		builder.setGuildId(guild.getGuildId());
		builder.setName(guild.getName());
		builder.setLevel(guild.getLevel());
		builder.setPower(guild.getPower());
		builder.setBannerId(guild.getBannerId());
		builder.setMemberCount(guild.getMemberSize());
		builder.setDeclaration(guild.getDeclaration());
		builder.setBoom(guild.getBoom());
		builder.setApplyType(guild.getApplyType());
		builder.setApplyLevel(guild.getApplyLevel());
		
		IUser target = userHelper.getUserByPlayerId(guild.getPlayerId());
		if(target != null) {
			builder.setPresidentName(target.getName());
		}else {
			builder.setPresidentName("");
		}
		
		return builder.build().toByteArray();
	}
	
	
	/**
	 * 公会申请
	 */
	public short applyGuild(IUser user, List<Integer> ids) {
		// Gate order: switch, non-empty ids, feature unlock, not already in a guild, then the
		// rejoin cooldown.
		if(!ServerSwitchManager.getDefault().isOpen(106)) {
			return  2332;
		}
		
		if(ids.isEmpty()) {
			return 1;
		}
		
		short code = PlayerFuncOpenUtil.isOpen(user, 118);
		if(code != 0) {
			return code;
		}
		
		GuildMember guildMember = guildMemberProvider.get(user.getId());
		if(guildMember.getGuildId() > 0) {
			return 2305;
		}
		
		//检测是否可以申请
		if(guildMember.getQuitTime() != null) {
			// Cooldown in whole seconds since the last quit: a player who quit 90 s ago is refused
			// with 2325 if QUIT_GUILD_INTERVAL_TIME is above 90. Players with no quit time skip
			// the check.
			if(((System.currentTimeMillis() - guildMember.getQuitTime().getTime()) / 1000) < GuildConstants.QUIT_GUILD_INTERVAL_TIME) {
				return 2325;
			}
		}
		
		S2CGuildMsg.ApplyGuildResponse.Builder builder = S2CGuildMsg.ApplyGuildResponse.newBuilder();
		
		// With several ids, each is tried and only successes are reported; the individual failure
		// codes are dropped. The loop ends once the player's record shows a guild, as after an
		// automatic join, so no further applications follow it.
		if(ids.size() > 1) {
			for(int guildId : ids) {
				code = checkApply(user, guildId);
				
				if(code == 0) {
					builder.addGuildId(guildId);
				}
				
				if(guildMember.getGuildId() > 0) {
					break;
				}
			}
		}else {
			// With one id, its own failure code is returned to the caller.
			code = checkApply(user, ids.get(0));
			if(code != 0) {
				return code;
			}
			
			builder.addGuildId(ids.get(0));
		}
		
		// 2312 when none of several ids succeeded.
		if(builder.getGuildIdCount() <= 0) {
			return 2312;
		}
		
		CmdUtils.sendCMD(user, new CommandMessage(2312, builder.build().toByteArray()));
		
		return 0;
	}
	
	/**
	 * 申请
	 */
	private short checkApply(IUser user, int guildId) {
		// Checks in order: the guild exists (2306), it is not closed to applications (type 3,
		// 2309), the level requirement (16), the level config is present (3), there is room left
		// (2310), and no duplicate application exists (2311).
		Guild guild = guildProvider.get(guildId);
		if(guild == null) {
			return 2306;
		}
		
		//不允许申请
		if(guild.getApplyType() == 3) {
			return 2309;
		}
		
		if(user.getLevel() < guild.getApplyLevel()) {
			return 16;
		}
		
		//成员最大数
		GuildConfig config = guildConfigProvider.get(guild.getLevel());
		if(config == null) {
			return 3;
		}
		
		// Uses the same cap as passMember, including the road bonus that getLimitNum adds.
		if(getLimitNum(guild.getLevel()) <= guild.getMemberSize()) {
			return 2310;
		}
		
		GuildApplySet guildApplySet = guildApplyProvider.get(guildId);
		if(guildApplySet.containsKey(user.getId())) {
			return 2311;
		}
		
		//自动，判断是否可以加入
		if(guild.getApplyType() == 1) {
			// For auto-accept guilds the player is admitted at once and no application is stored.
			// If passMember fails, for example because the guild filled up in the meantime, the
			// code falls through and stores an ordinary application instead.
			short code = passMember(guild, guildApplySet, user.getId(), null);
			if(code == 0) {
				
				//更新道路
				RoadHelper.getDefault().triggerGameMission(new MissionParams(102, 1, guild.getMemberSize()), guild.getGuildId());
				
				//加入活跃rank
				getRankList().update(guild.getGuildId(), new Date(), guild.getLevel(), guild.getMemberSize(), guild.getPower());
				
				return 0;
			}
		}
		
		// The application is added to the in-memory set and inserted into the database. It is then
		// pushed to the president when the president's record can be loaded.
		GuildApply guildApply = new GuildApply();
		guildApply.setGuildId(guildId);
		guildApply.setPlayerId(user.getId());
		
		guildApplySet.put(guildApply);
		
		guildApplyProvider.insertDB(guildApply);
		
		IUser target = UserHelper.getDefault().getUserByPlayerId(guild.getPlayerId());
		if(target != null) {
			S2CGuildMsg.GetGuildApplyListMsg.Builder builder = S2CGuildMsg.GetGuildApplyListMsg.newBuilder();
			addApplyMsg(builder, guildApply);
			CmdUtils.sendCMD(target, new CommandMessage(2313, builder.build().toByteArray()));
		}
		
		return 0;
	}
	
	/**
	 * 申请列表
	 */
	public short getApplyList(IUser user) {
		// Only the president (1) and deputies (2) may view applications. Command 2313 is sent only
		// when there are any; the result is 0 either way.
		GuildMember guildMember = guildMemberProvider.get(user.getId());
		if(guildMember.getGuildId() <= 0) {
			return 2307;
		}
		
		Guild guild = guildProvider.get(guildMember.getGuildId());
		if(guild == null) {
			return 2306;
		}
		
		if(guildMember.getCompetence() != 1
				&& guildMember.getCompetence() != 2) {
			return 2308;
		}
		
		GuildApplySet guildApplySet = guildApplyProvider.get(guild.getGuildId());
		
		if(guildApplySet.size() > 0) {
			S2CGuildMsg.GetGuildApplyListMsg.Builder builder = S2CGuildMsg.GetGuildApplyListMsg.newBuilder();

			// Iterates a copy of the set's values rather than the set itself.
			ArrayList<GuildApply> list = new ArrayList<>(guildApplySet.values());
			
			for(GuildApply guildApply : list) {
				addApplyMsg(builder, guildApply);
			}
			
			CmdUtils.sendCMD(user, new CommandMessage(2313, builder.build().toByteArray()));
		}
		
		return 0;
	}
	

	/**
	 * Adds one applicant's profile; applicants whose record cannot be loaded are left out of the
	 * message.
	 */
	private void addApplyMsg(S2CGuildMsg.GetGuildApplyListMsg.Builder builder, GuildApply guildApply) {
		IUser target = userHelper.getUserByPlayerId(guildApply.getPlayerId());
		if(target != null) {
			S2CGuildMsg.GuildApplyInfo.Builder bl = S2CGuildMsg.GuildApplyInfo.newBuilder();
			bl.setPlayerId(target.getId());
			bl.setName(target.getName());
			bl.setSex(target.getSex());
			bl.setLevel(target.getLevel());
			bl.setVipLevel(target.getVipLevel());
			bl.setUseIcon(target.getUseIcon());
			bl.setUseFrame(target.getUseFrame());
			bl.setPower(target.getPower());
			
			builder.addInfos(bl);
		}
	}
	
	/**
	 * 日志：所有公会记录成员上限
	 */
	public void addGuildLogByRoadLimitNum(String roadName) {
		// Writes log 30 with roadName and the current member cap for each guild in the provider.
		// One try covers the whole loop, so an exception on any guild ends it for the rest and is
		// only logged.
		try {
			List<Guild> guilds = new ArrayList<>(guildProvider.values());
			
			if(!guilds.isEmpty()) {
				for(Guild guild : guilds) {
					int limitNum = getLimitNum(guild.getLevel());
					addLog(guild.getGuildId(), 30, roadName, limitNum);
				}
			}
		} catch (Exception e) {
			logger.error("", e);
		}
	}
	

	/**
	 * Member cap for a level is the config's memberLimit plus road function value 102 when that
	 * value is positive. With memberLimit 30, a value of 5 gives 35 and a value of 0 gives 30. A
	 * missing config gives 0, so callers comparing limit <= memberSize treat the guild as full.
	 */
	private int getLimitNum(short level) {
		GuildConfig config = guildConfigProvider.get(level);
		if(config == null) {
			return 0;
		}
		
		int val = RoadHelper.getDefault().getFuncValueByGame(102);
		return val <= 0 ? config.getMemberLimit() : config.getMemberLimit() + val;
	}

	/**
	 *  副会长     官员  会员
	 */
	public int getMemberNum(GuildConfig config, byte competence) {
		// Seat count per rank for a level config: deputies for competence 2, elders for 3, the
		// full member cap (same formula as getLimitNum) for 4, and 0 for any other value. config
		// must not be null.
		if(competence == 2) {
			return config.getDeputy();
		}else if(competence == 3) {
			return config.getElders();
		}else if(competence == 4) {
			int val = RoadHelper.getDefault().getFuncValueByGame(102);
			return val <= 0 ? config.getMemberLimit() : config.getMemberLimit() + val;
		}
		
		return 0;
	}

	/**
	 * 加入公会
	 */
	public short passMember(Guild guild, GuildApplySet guildApplySet, int playerId, S2CGuildMsg.JoinGuildMembersMsg.Builder joinMsg) {
		// Admits playerId as an ordinary member. It returns 0 when the player ends up with a
		// guild, including one they already had, in which case nothing is joined. It returns 2310
		// when the guild is full and -127 when the player's record cannot be loaded. When joinMsg
		// is given, the newcomer's info is only collected into it for one batch broadcast by the
		// caller.
		IUser user = UserHelper.getDefault().getUserByPlayerId(playerId);
		if(user != null) {
			GuildMember guildMember = guildMemberProvider.get(playerId);
			if(guildMember.getGuildId() <= 0) {
				
				int limitNum = getLimitNum(guild.getLevel());
				
				// The cap is checked once without the lock so full guilds skip locking. It is
				// checked again under guild.lock() so two concurrent joins cannot both take the
				// last seat.
				if(limitNum <= guild.getMemberSize()) {
					return 2310;
				}
				
				try {
					guild.lock();
					
					if(limitNum <= guild.getMemberSize()) {
						return 2310;
					}
					
					guild.addMember(guildMember.getPlayerId());
				}finally {
					guild.unlock();
				}
				
				//普通成员
				guildMember.joinGuild(guild, (byte) 4);
				
				// Competence 4, given just above, is the ordinary member rank. The member's power
				// is then added to the guild total; quitGuild subtracts it again, and updatePower
				// recomputes the total from member records.
				guildMemberProvider.updateDB(guildMember);
				
				//玩家工会战斗力
				guild.setPower(guild.getPower() + user.getPower());
				//更新
				guildProvider.updateDB(guild);
				
				if(user.isOnline()) {
					sendGuildMsg(user, guild, guildMember);
				}
				
				//日志
				addLog(guild.getGuildId(), 1, user.getName());
				
				//邮件
				PlayerMailHelper.getDefault().sendTextMailByTemplate((short) 2, user.getId(), 1204, new Object[] {guild.getName()});
				
				builder:
				{
					S2CChatMsg.JoinGuildNoticeChatMsg.Builder builder = S2CChatMsg.JoinGuildNoticeChatMsg.newBuilder();
					builder.setName(user.getName());
					CommandMessage chatMsg = new CommandMessage(2566, builder.build().toByteArray());
					
					//向所有人发送 XXX加入
					CommandMessage memberMsg = null;
					// The newcomer is already in guild.getMembers(), so the chat notice loop below
					// reaches them too. Without joinMsg a 2330 message for this one join is built
					// here; with it the info is only collected.
					S2CGuildMsg.GuildMemberInfo memberInfo = buildMemberMsg(guild.getGuildId(), playerId);
					if(memberInfo != null) {
						if(joinMsg == null) {
							S2CGuildMsg.JoinGuildMembersMsg.Builder bl = S2CGuildMsg.JoinGuildMembersMsg.newBuilder();
							bl.addMembers(memberInfo);
							memberMsg = new CommandMessage(2330, bl.build().toByteArray());
						}else {
							joinMsg.addMembers(memberInfo);
						}
					}
					
					//发送所有人
					for(int pid : guild.getMembers()) {
						IUser target = UserHelper.getDefault().getOnlineByPlayerId(pid);
						if(target == null) {
							continue;
						}else {
							//发送聊天信息
							CmdUtils.sendCMD(target, chatMsg);
							
							//发送成员信息
							if(memberMsg != null) {
								CmdUtils.sendCMD(target, memberMsg);
							}
						}
					}
				}
				
				//加入公会后做的事情
				entryGuild(user, guild);

				//秘传
				PlayerRolePracticeHelper.getDefault().updateBuffId(user, 4, guild.getLevel());
				
				//更新跨服
				getDefault().updateCrossGuild(guild, (byte) 4);
			}
			
			//有公会了
			if(guildMember.getGuildId() > 0) {
				//删除全部申请
				guildApplyProvider.clearApply(playerId);
				
				// Reached both after a join and when the player already had a guild; in both cases
				// clearApply has just run for the player.
				return 0;
			}
		}
		
		return -127;
	}
	
	
	/**
	 * Runs the other features' join hooks in order. Throwable is caught so a failing hook never
	 * undoes the join. The hooks after a failing one are skipped, including GuildLogger.join,
	 * which comes last.
	 */
	private void entryGuild(IUser user, Guild guild) {
		try {
			//公会仙境
			GuildFairyLandHelper.getDefault().sendGuildFairyLand(user);
			//清空此公会数据
			GuildFairyLandHelper.getDefault().clearByJoinGuild(user);
			
			//八大矿点
			HaotianTowerHelper.getDefault().entryGuild(guild, user.getId());
			
			//赠送公会技
        	GuildGiveHelper.getDefault().entryGuild(user, guild);
        	
        	GuildWishHelper.getDefault().sendAllMsg(user);
        	
        	//仙策
        	PlayerFuncXianceHelper.getDefault().triggerByParams(user, new MissionParams(50, 1));
        	
        	//神童
        	PlayerGodBabyHelper.getDefault().trigger(user, 501, 1, 0);
        	//轮回送仙，功能开启
        	PlayerHuiGuiSXGLHelper.getDefault().trigger(user, 501, 1, 0);
        	
        	//公会争霸
        	GuildSiegeHelper.getDefault().joinGuild(user.getId(), guild.getGuildId());
        	
        	//跨服
        	PlayerHelper.getDefault().updateCrossPlayer(user, (byte) 7);
        	
        	//公会遗迹
        	GuildRelicHelper.getDefault().entryGuild(user);
        	
        	//秘法集装卷升级, 公会等级
        	PlayerPracticeMissionHelper.getDefault().trigger(user, 1091, 1, 0);
        	
        	GuildLogger.join(user, guild.getGuildId(), guild.getLevel());
		} catch (Throwable e) {
			logger.error("{}, {}", user.getId(), guild.getGuildId(), e);
		}
	}

	/**
	 * Removes a player's application from memory and deletes its record only when one was present;
	 * otherwise it does nothing.
	 */
	private void delApply(GuildApplySet guildApplySet, int playerId) {
		GuildApply guildApply = guildApplySet.remove(playerId);
		if(guildApply != null) {
			guildApplyProvider.deleteDB(guildApply);
		}
	}

	/**
	 * 审核成员
	 */
	public short auditMember(IUser user, int playerId, boolean pass) {
		// Approves or rejects applications: a playerId of 0 or below handles the whole set, any
		// other value one applicant. Only the president or a deputy may audit.
		if(!ServerSwitchManager.getDefault().isOpen(106)) {
			return  2332;
		}
		
		GuildMember guildMember = guildMemberProvider.get(user.getId());
		if(guildMember.getGuildId() <= 0) {
			return 2307;
		}
		
		Guild guild = guildProvider.get(guildMember.getGuildId());
		if(guild == null) {
			return  2306;
		}
		
		//权限
		if(guild.getPlayerId() != user.getId() && guildMember.getCompetence() != 2) {
			return 2308;
		}
		
		// Collects the other members with competence 1 or 2 so they also receive the audit result.
		List<Integer> pids = null;
		
		if(guild.getMemberSize() > 1) {
			for(int pid : guild.getMembers()) {
				if(pid != user.getId()) {
					GuildMember gm = guildMemberProvider.get(pid);
					
					if(gm.getCompetence() == 1
							|| gm.getCompetence() == 2) {
						if(pids == null) {
							pids = new ArrayList<>();
						}
						
						pids.add(pid);
					}
				}
			}
		}
		
		short count = 0;
		
		GuildApplySet guildApplySet = guildApplyProvider.get(guild.getGuildId());
		
		//全部审核
		if(playerId <= 0) {
			// Batch mode walks a copy of the applications. Once passMember returns 2310 the guild
			// is full, so every later application is deleted without being tried. When rejecting,
			// every application is deleted.
			short code = 0;
			S2CGuildMsg.JoinGuildMembersMsg.Builder builder = S2CGuildMsg.JoinGuildMembersMsg.newBuilder();
			
			for(GuildApply guildApply : new ArrayList<>(guildApplySet.values())) {
				
				//人数已满，删除剩余申请
				if(code == 2310) {
					delApply(guildApplySet, guildApply.getPlayerId());
					continue;
				}
				
				if(pass) {
					code = passMember(guild, guildApplySet, guildApply.getPlayerId(), builder);
					if(code == 0) {
						count ++;
					}
				}
				else {
					delApply(guildApplySet, guildApply.getPlayerId());
				}
			}
			
			// Joins collected through builder go out as one 2330 message to online members instead
			// of one message per applicant.
			if(builder.getMembersCount() > 0) {
				//向所有人发送 XXX加入
				CommandMessage memberMsg = new CommandMessage(2330, builder.build().toByteArray());
				
				//发送所有人
				for(int pid : guild.getMembers()) {
					IUser target = UserHelper.getDefault().getOnlineByPlayerId(pid);
					if(target == null) {
						continue;
					}else {
						//发送成员信息
						CmdUtils.sendCMD(target, memberMsg);
					}
				}
			}
			
		}else {
			
			// A single applicant must have a pending application (2314). A failed pass returns its
			// code before any result message is sent.
			if(!guildApplySet.containsKey(playerId)) {
				return 2314;
			}
			
			if(pass) {
				short code = passMember(guild, guildApplySet, playerId, null);
				if(code != 0) {
					return code;
				}
				
				count ++;
			}
			else {
				delApply(guildApplySet, playerId);
			}
		}
		
		// Runs only when someone joined: it refreshes the auditor's guild view, mission progress
		// and ranking.
		if(count > 0) {
			//公会信息
			sendGuildMsg(user, guild, guildMember);
			
			//更新道路
			RoadHelper.getDefault().triggerGameMission(new MissionParams(102, 1, guild.getMemberSize()), guild.getGuildId());
			
			//加入活跃rank
			getRankList().update(guild.getGuildId(), new Date(), guild.getLevel(), guild.getMemberSize(), guild.getPower());
		}
		
		//审核结果
		S2CGuildMsg.AuditGuildMemberResponse.Builder builder = S2CGuildMsg.AuditGuildMemberResponse.newBuilder();
		// The echoed applyId is the request's playerId, so batch results carry 0 or less.
		builder.setApplyId(playerId);
		builder.setPass(pass);
		
		CmdUtils.sendCMD(user, new CommandMessage(2314, builder.build().toByteArray()));
		
		if(pids != null) {
			for(Integer pid : pids) {
				IUser target = userHelper.getOnlineByPlayerId(pid);
				if(target == null) {
					continue;
				}
				
				CmdUtils.sendCMD(target, new CommandMessage(2314, builder.build().toByteArray()));
			}
		}
		
		return 0;	
	}
	
	/**
	 * 修改职位
	 */
	public short changeCompetence(IUser user, int memberId, byte competence) {
		// Changes a member's rank. Competence 1 does not promote directly: it starts a leader
		// transfer that scanning completes at the deadline.
		if(!ServerSwitchManager.getDefault().isOpen(106)) {
			return  2332;
		}
		
		// Members cannot change their own rank.
		if(user.getId() == memberId) {
			return 1;
		}
		
		GuildMember guildMember = guildMemberProvider.get(user.getId());
		if(guildMember.getGuildId() <= 0) {
			return 2307;
		}
		
		Guild guild = guildProvider.get(guildMember.getGuildId());
		if(guild == null) {
			return  2306;
		}
		
		GuildMember targetMember = guildMemberProvider.get(memberId);
		
		if(targetMember.getGuildId() != guild.getGuildId()) {
			return 2315;
		}
		
		//判断
		if(targetMember.getCompetence() == competence) {
			return 8;
		}
		
		//权限：会长才能变更为副会长或官员
		if(guild.getPlayerId() != user.getId()) {
			// A non-president must be a deputy, may not touch the president or another deputy, and
			// may not grant rank 1 or 2.
			if(guildMember.getCompetence() != 2
					|| targetMember.getCompetence() == 1
					|| targetMember.getCompetence() == 2
					|| competence == 1
					|| competence == 2) {
				return 2308;
			}
		}
		
		//状态检测
		short code = checkStatus(guild);
		if(code != 0) {
			return code;
		}
		
		//配置 副将 官员
		GuildConfig config = guildConfigProvider.get(guild.getLevel());
		if(config == null) {
			return 3;
		}
		
		//传位不检测数量
		if(competence != 1 && competence != 4) {
			
			// Seats are counted for ranks other than 1 and 4. With config deputies 2 and two
			// deputies already present, 2 >= 2 returns 2316. Any value outside 1 to 4 gets 0 seats
			// from getMemberNum, so it always returns 2316.
			int has = 0;
			
			for(int playerId : guild.getMembers()) {
				GuildMember member = guildMemberProvider.get(playerId);
				if(member.getGuildId() == guild.getGuildId()
						&& member.getCompetence() == competence) {
					has ++;
				}
			}
			
			int num = getMemberNum(config, competence);
			
			if(has >= num) {
				return  2316;
			}
		}
		
		//传位
		S2CGuildMsg.ChangeGuildCompetenceResponse.Builder builder = S2CGuildMsg.ChangeGuildCompetenceResponse.newBuilder();
		builder.setMemberId(memberId);
		// Transfer sets status 1, makes the target the operateId and sets a deadline from
		// TimeUtil.getNextDate. The target's rank stays as it is until execType1 runs, so the
		// response reports the current rank plus the deadline.
		if(competence == 1) {
			//公会状态
			guild.setStatus((byte) 1);
			Date date = TimeUtil.getNextDate(new Date(), 13, GuildConstants.OPERATE_END_TIME1);
			guild.setOperateTime(date);
			guild.setOperateId(targetMember.getPlayerId());
			guildProvider.updateDB(guild);
			
			builder.setCompetence(targetMember.getCompetence());
			builder.setOperateTime(guild.getOperateTime().getTime());
			
			//公会日志
			IUser target = userHelper.getUserByPlayerId(targetMember.getPlayerId());
			if(target != null) {
				addLog(guild.getGuildId(), 7, target.getName(), user.getName());
			}
		}else {
			// Other ranks take effect at once and are logged as 4, 5 or 6 for ranks 2, 3 and 4.
			targetMember.setCompetence(competence);
			
			guildMemberProvider.updateDB(targetMember);
			
			builder.setCompetence(competence);
			
			//公会日志
			IUser target = userHelper.getUserByPlayerId(targetMember.getPlayerId());
			if(target != null) {
				if(competence == 2) {
					addLog(guild.getGuildId(), 4, target.getName(), user.getName());
				}else if(competence == 3) {
					addLog(guild.getGuildId(), 5, target.getName(), user.getName());
				}else if(competence == 4) {
					addLog(guild.getGuildId(), 6, target.getName(), user.getName());
				}
			}
		}
		
		// The one builder is rebuilt for each recipient after notice is set. Notice is true for
		// the actor, and for other members true only for the member whose rank changed.
		for(int playerId : guild.getMembers()) {
			if(playerId == user.getId()) {
				builder.setNotice(true);
				CmdUtils.sendCMD(user, new CommandMessage(2315, builder.build().toByteArray()));
			}else {
				IUser target = UserHelper.getDefault().getOnlineByPlayerId(playerId);
				if(target == null) {
					continue;
				}else {
					builder.setNotice(playerId == memberId);
					CmdUtils.sendCMD(target, new CommandMessage(2315, builder.build().toByteArray()));
				}
			}
		}
		return 0;
	}
	
	
	
	/**
	 * 退出公会
	 * @param memberId 小于等于0为自己退出，否则为开除成员
	 */
	public short quitGuild(IUser user, int memberId) {
		// Handles both leaving and kicking; a request that names the caller gets 17.
		if(!ServerSwitchManager.getDefault().isOpen(106)) {
			return  2332;
		}
		
		if(user.getId() == memberId) {
			return 17;
		}
		
		//争霸
		if(GuildSiegeHelper.getDefault().isFight() && memberId != 0) {
			// The fight check compares with 0 exactly, so during a siege fight any memberId other
			// than 0, negative ones included, gets 9496.
			return 9496;
		}
		
		GuildMember guildMember = guildMemberProvider.get(user.getId());
		if(guildMember.getGuildId() <= 0) {
			return 2307;
		}
		
		Guild guild = guildProvider.get(guildMember.getGuildId());
		if(guild == null) {
			return  2306;
		}
		
		IUser target = null;
		GuildMember targetMember = null;
		
		if(memberId <= 0) {
			target = user;
			targetMember = guildMember;
		}else {
			// A kicked member must be loadable (271 otherwise). Kick rights follow the same rule
			// as in changeCompetence.
			target = UserHelper.getDefault().getUserByPlayerId(memberId);
			if(target == null) {
				return 271;
			}
			
			targetMember = guildMemberProvider.get(target.getId());
			
			//开除
			if(guild.getPlayerId() != user.getId()) {
				if(guildMember.getCompetence() != 2
						|| targetMember.getCompetence() == 1
						|| targetMember.getCompetence() == 2) {
					return 2308;
				}
			}
		}
		
		if(targetMember.getGuildId() != guild.getGuildId()) {
			return 2315;
		}
		
		// The member recorded as operateId cannot leave or be removed. The call returns
		// checkStatus's code instead, which is 0 with nothing changed when no operation is
		// pending.
		if(guild.getOperateId() == targetMember.getPlayerId()) {
			return checkStatus(guild);
		}
		
		// leave is true for a voluntary quit and false for a kick; it is passed both to the member
		// record and to GuildLogger.
		boolean leave = memberId <= 0;
		//离开
		targetMember.quitGuild(leave);
		
		guildMemberProvider.updateDB(targetMember);
		
		// Removal happens under the same guild lock that passMember holds while adding.
		try {
			guild.lock();
			//移除
			guild.delMember(targetMember.getPlayerId());
		}finally {
			guild.unlock();
		}
		
		// Subtracts the member's power from the guild and runs the other features' leave hooks.
		quitGuild(target, guild, leave);
		
		//提示
		if(memberId <= 0) {
			//公会日志
			addLog(guild.getGuildId(), 2, user.getName());
			//转移发起人退出公会
			if(guild.getOperateId() == user.getId()) {
				if(guild.getStatus() == 1) {
					addLog(guild.getGuildId(), 19, user.getName());
				}else if(guild.getStatus() == 3) {
					addLog(guild.getGuildId(), 18, user.getName());
				}
				
				//取消转移
				cancelOperate(user, guild);
			}
		}else {
			
			//公会日志
			addLog(guild.getGuildId(), 3, target.getName(), user.getName());
			
			//邮件提示
			PlayerMailHelper.getDefault().sendTextMailByTemplate((short) 2, memberId, 1207, new Object[] {});
		}
			
			
		//发送消息
		S2CGuildMsg.QuitGuildReponse.Builder builder = S2CGuildMsg.QuitGuildReponse.newBuilder();
		builder.setMemberId(targetMember.getPlayerId());
		byte[] datas = builder.build().toByteArray();
		// The result goes to the actor, then to the remaining online members. The removed member
		// is no longer in the list, so a kicked player is sent it separately below.
		CmdUtils.sendCMD(user, new CommandMessage(2316, datas));
		
		for(int mid : guild.getMembers()) {
			target = UserHelper.getDefault().getOnlineByPlayerId(mid);
			if(target == null) {
				continue;
			}else {
				CmdUtils.sendCMD(target, new CommandMessage(2316, datas));
			}
		}
		
		if(memberId > 0) {
			target = UserHelper.getDefault().getOnlineByPlayerId(memberId);
			if(target != null) {
				CmdUtils.sendCMD(target, new CommandMessage(2316, datas));
			}
		}
		
		//更新活跃rank
		getRankList().update(guild.getGuildId(), new Date(), guild.getLevel(), guild.getMemberSize(), guild.getPower());
		
		return 0;
	}
	/**
	 * 退出公会
	 */
	public void quitGuild(IUser user, Guild guild, boolean leave) {
		// Shared leave cleanup for quits, kicks and dismissal. A null user or guild returns at
		// once, so no power is subtracted for players that cannot be loaded. One try covers all
		// steps, so an exception skips every hook after it.
		if(user == null || guild == null) {
			return ;
		}
		
		try {
			//工会战斗力
			guild.setPower(guild.getPower() - user.getPower());
			//更新
			guildProvider.updateDB(guild);
			
			// 离开工会召回佣兵
			GuildMercenaryHelper.getDefault().giveBackByQuitGuild(user.getId(), guild);
			
			// 仙界
			GuildFairyLandHelper.getDefault().clearByQuitGuild(user.getId(), guild.getGuildId());
			
			// 八大矿点
			HaotianTowerHelper.getDefault().quitGuild(guild, user.getId());
			
			//离开工会清除赠送公会加技能数据
			GuildGiveHelper.getDefault().quitGuild(user.getId(), guild);
			
			//公会争霸
			GuildSiegeHelper.getDefault().quitGuild(user.getId(), guild.getGuildId());
			
			//公会遗迹
			GuildRelicHelper.getDefault().quitGuild(user.getId(), guild.getGuildId());
			
			//跨服
			PlayerHelper.getDefault().updateCrossPlayer(user, (byte) 7);
        	
        	//秘法集装置-戎车天成
			PlayerRolePracticeHelper.getDefault().outGuildBuffId(user);
			
			//工会首领
			GuildBossHelper.getDefault().quitGuild(guild, user.getId());
			
			GuildLogger.leave(user, guild.getGuildId(), guild.getLevel(), leave);
		} catch (Exception e) {
			logger.error("", user.getId(), guild.getGuildId(), e);
		}
	}
	
	/**
	 * 解散公会
	 */
	public void dismissGuild(Guild guild, List<Integer> memberIds) {
		//八大矿点
		HaotianTowerHelper.getDefault().dismissGuild(guild, memberIds);
		
		//公会争霸
		GuildSiegeHelper.getDefault().dismissGuild(guild.getGuildId());
		
		// Last of the three dismissal hooks. execType2 calls this method with the member list it
		// read before removing the guild.
		GuildRelicHelper.getDefault().dismissGuild(guild.getGuildId());
	}
	
	/**
	 * 申请解散
	 */
	public short dismissGuild(IUser user) {
		// Schedules dismissal rather than performing it. Only the president, with no other
		// operation pending, can set status 2 and a deadline. execType2 runs once scanning passes
		// the deadline, and cancelOperate can undo it before then. Only the president is sent
		// command 2317 here.
		if(!ServerSwitchManager.getDefault().isOpen(106)) {
			return  2332;
		}
		
		GuildMember guildMember = guildMemberProvider.get(user.getId());
		if(guildMember.getGuildId() <= 0) {
			return 2307;
		}
		
		Guild guild = guildProvider.get(guildMember.getGuildId());
		if(guild == null) {
			return  2306;
		}
		
		//权限:只有会长可以解散
		if(guild.getPlayerId() != user.getId()) {
			return 2308;
		}
		
		//状态检测
		short code = checkStatus(guild);
		if(code != 0) {
			return code;
		}
		
		guild.setStatus((byte) 2);
		Date date = TimeUtil.getNextDate(new Date(), 13, GuildConstants.OPERATE_END_TIME2);
		guild.setOperateTime(date);
		
		//更新
		guildProvider.updateDB(guild);
		
		//公会日志
		addLog(guild.getGuildId(), 20, user.getName());
		
		//发送
		S2CGuildMsg.DismissGuildResponse.Builder builder = S2CGuildMsg.DismissGuildResponse.newBuilder();
		builder.setOperateTime(guild.getOperateTime().getTime());
		CmdUtils.sendCMD(user, new CommandMessage(2317, builder.build().toByteArray()));
		
		return 0;
	}
	
	/**
	 * Maps a pending status to its error code (1 to 2318, 2 to 2317, 3 to 2319) and any other
	 * status to 0. Transfer, dismissal and impeachment call it before starting, so at most one of
	 * them is pending per guild.
	 */
	private short checkStatus(Guild guild) {
		if(guild.getStatus() == 1) {
			return 2318;
		}else if(guild.getStatus() == 2) {
			return 2317;
		}else if(guild.getStatus() == 3) {
			return 2319;
		}else {
			return 0;
		}
	}
	
	/**
	 * 弹劾
	 */
	public short impeach(IUser user, String context) {
		// Starts an impeachment of the president, which execType3 settles or a president login
		// ends early. The caller must have been a member long enough, must not be president and
		// must give a reason. The president must have been logged out long enough, and the cost
		// must be affordable.
		if(!ServerSwitchManager.getDefault().isOpen(106)) {
			return  2332;
		}
		
		GuildMember guildMember = guildMemberProvider.get(user.getId());
		if(guildMember.getGuildId() <= 0) {
			return 2307;
		}
		
		//入会时间
		if(guildMember.getJoinTime() != null 
				&& (((System.currentTimeMillis() - guildMember.getJoinTime().getTime()) / 1000) >= GuildConstants.IMPEACH_JOIN_GUILD_TIME)) {
			
		}else {
			// Reached when joinTime is null or fewer than IMPEACH_JOIN_GUILD_TIME seconds have
			// passed since joining; the empty branch above is the passing case.
			return 2326;
		}

		Guild guild = guildProvider.get(guildMember.getGuildId());
		if(guild == null) {
			return  2306;
		}
		
		//会长
		if(guild.getPlayerId() == user.getId()) {
			return 17;
		}

		//状态检测
		short code = checkStatus(guild);
		if(code != 0) {
			return code;
		}
		
		context = context == null ? "" : context.trim();
		
		if(context.length() == 0) {
			return 2;
		}
		
		// The reason is limited to 50 characters by String.length() and does not go through
		// checkContext.
		if(context.length() > 50) {
			return 18;
		}
		
		//会长
		IUser target = UserHelper.getDefault().getUserByPlayerId(guild.getPlayerId());
		if(target == null) {
			return 271;
		}
		
		//logout 
		if(target.getLogoutTime() != null 
				&& (((System.currentTimeMillis() - target.getLogoutTime().getTime()) / 1000) >= GuildConstants.IMPEACH_GUILD_LOGOUT_TIME)) {
			
		}else {
			// Reached when the president has no recorded logout time or logged out fewer than
			// IMPEACH_GUILD_LOGOUT_TIME seconds ago.
			return 2327;
		}
		
		code = DropUtil.checkLost(user, (byte) 28, GuildConstants.GUILD_IMPEACH_SYCEE);
		if(code != 0) {
			return code;
		}
		
		//弹劾会长
		guild.setImpeachContext(context);
		// Status 3 with the impeacher as operateId. The cost is deducted only after the guild is
		// saved, and the impeacher's own vote is then recorded as agree.
		guild.setStatus((byte) 3);
		Date date = TimeUtil.getNextDate(new Date(), 13, GuildConstants.OPERATE_END_TIME3);
		guild.setOperateTime(date);
		guild.setOperateId(user.getId());
		//更新
		guildProvider.updateDB(guild);
		
		//扣除
		DropUtil.lost(user, (byte) 28, GuildConstants.GUILD_IMPEACH_SYCEE, 2318);
		
		//赞成
		guildMember.setImpeachVote((byte) 1);
		//更新
		guildMemberProvider.updateDB(guildMember);
		
		//公会
		addLog(guild.getGuildId(), 10, target.getName(), user.getName());
		
		//给全员发
		//弹劾消息
		S2CGuildMsg.ImpeachGuildResponse.Builder builder = S2CGuildMsg.ImpeachGuildResponse.newBuilder();
		builder.setStatus(guild.getStatus());
		builder.setEndTime(guild.getOperateTime().getTime());
		
		// Each member gets a freshly built copy; offline members are skipped.
		for(int playerId : guild.getMembers()) {
			if(playerId == user.getId()) {
				CmdUtils.sendCMD(user, new CommandMessage(2318, builder.build().toByteArray()));
			}else {
				target = UserHelper.getDefault().getOnlineByPlayerId(playerId);
				if(target == null) {
					continue;
				}else {
					CmdUtils.sendCMD(target, new CommandMessage(2318, builder.build().toByteArray()));
				}
			}
		}
		
		return 0;
	}
	
	/**
	 * 弹劾信息
	 */
	public short getImpeachMsg(IUser user) {
		// Returns 0 without sending anything when there is no guild, the caller is president, or
		// no impeachment is running.
		GuildMember guildMember = guildMemberProvider.get(user.getId());
		if(guildMember.getGuildId() == 0) {
			return 0;
		}
		
		Guild guild = guildProvider.get(guildMember.getGuildId());
		if(guild == null) {
			return 0;
		}
		
		//会长
		if(user.getId() == guild.getPlayerId()) {
			return 0;
		}
		
		if(guild.getStatus() != 3) {
			return 0;
		}
		
		if(guildMember.getJoinTime() != null) {
			long joinSeconds = (System.currentTimeMillis() - guildMember.getJoinTime().getTime()) / 1000;
			
			//入会时间暂不限制
			if (joinSeconds < GuildConstants.IMPEACH_JOIN_GUILD_TIME) {

			}
		}
		
		
		// 271 when the impeacher cannot be loaded or no longer belongs to this guild.
		S2CGuildMsg.GuildMemberInfo info = buildMemberMsg(guild.getGuildId(), guild.getOperateId());
		if(info == null) {
			return 271;
		}
		
		int agree = 0;
		int adbication = 0;
		
		List<Integer> members = guild.getMembers();
		GuildMember other = null;
		// Counts current members' votes, 1 as agree and 2 as against; 0, meaning no vote yet, is
		// not counted.
		for(int playerId : members) {
			other = guildMemberProvider.get(playerId);
			if(other.getImpeachVote() == 1) {
				agree ++;
			}else if(other.getImpeachVote() == 2) {
				adbication ++;
			}
		}
		
		S2CGuildMsg.GetImpeachGuildResponse.Builder builder = S2CGuildMsg.GetImpeachGuildResponse.newBuilder();
		
		builder.setContext(guild.getImpeachContext());
		builder.setImpeacher(info);
		// A missing deadline is sent as now.
		builder.setEndTime(guild.getOperateTime() == null ? System.currentTimeMillis() : guild.getOperateTime().getTime());
		builder.setAgreeNum(agree);
		builder.setAdbicationNum(adbication);
		builder.setImpeachStatus(guildMember.getImpeachVote());
		
		CmdUtils.sendCMD(user, new CommandMessage(2329, builder.build().toByteArray()));
		
		return 0;
	}
	
	/**
	 * 弹劾投票
	 */
	public short impeachVote(IUser user, boolean agree) {
		// Records one vote per member for the running impeachment. A vote already cast, including
		// the impeacher's automatic one, gives 2321.
		if(!ServerSwitchManager.getDefault().isOpen(106)) {
			return  2332;
		}
		
		GuildMember guildMember = guildMemberProvider.get(user.getId());
		if(guildMember.getGuildId() <= 0) {
			return 2307;
		}
		
		if(guildMember.getImpeachVote() > 0) {
			return 2321;
		}
		
		//入会时间
		if(guildMember.getJoinTime() != null 
				&& (((System.currentTimeMillis() - guildMember.getJoinTime().getTime()) / 1000) >= GuildConstants.IMPEACH_JOIN_GUILD_TIME)) {
			
		}else {
			return 2326;
		}

		Guild guild = guildProvider.get(guildMember.getGuildId());
		if(guild == null) {
			return  2306;
		}
		
		if(guild.getStatus() != 3) {
			return 2320;
		}
		
		//弹劾发起人
		if(user.getId() == guild.getOperateId()) {
			// The impeacher cannot vote; their agree vote was set when the impeachment started.
			return 2308;
		}
		
		//弹劾
		guildMember.setImpeachVote(agree ? (byte) 1 : (byte) 2);
		//更新
		guildMemberProvider.updateDB(guildMember);
		
		//发送投票结果
		S2CGuildMsg.ImpeachVoteResponse.Builder builder = S2CGuildMsg.ImpeachVoteResponse.newBuilder();
		builder.setImpeachStatus(guildMember.getImpeachVote());
		CmdUtils.sendCMD(user, (short) 2319, builder.build().toByteArray());
		
		return 0;
	}
	
	/**
	 * 公会改名
	 */
	public short rename(IUser user, String name) throws Exception {
		// Renames the guild for the president or a deputy, only while switches 106 and 23 are both
		// on.
		if(!ServerSwitchManager.getDefault().isOpen(106)) {
			return  2332;
		}
		
		if(!ServerSwitchManager.getDefault().isOpen(23)) {
			return  10;
		}
		
		GuildMember guildMember = guildMemberProvider.get(user.getId());
		if(guildMember.getGuildId() == 0) {
			return 2307;
		}
		
		Guild guild = guildProvider.get(guildMember.getGuildId());
		if(guild == null) {
			return  2306;
		}
		
		//权限
		if(guild.getPlayerId() != user.getId() && guildMember.getCompetence() != 2) {
			return 2308;
		}
		
		name = name == null ? "" : name.trim();
		
		//名称检测
		short code = checkContext(user, name, 10, false, user.isGM());
		if(code != 0) {
			return code;
		}
		
		//检测资源
		code = DropUtil.checkLost(user, (byte) 28, GuildConstants.RENAME_SYCEE);
		if(code != 0) {
			return code;
		}
		
		// The uniqueness check and the rename happen under one class monitor, so two renames
		// cannot both pass the check with the same name before either is set.
		synchronized (Guild.class) {
			if(guildProvider.existName(name)) {
				return 6;
			}
			
			guild.setName(name);
		}
		
		//更新
		guildProvider.updateDB(guild);
		
		//资源消耗
		DropUtil.lost(user, (byte) 28, GuildConstants.RENAME_SYCEE, 2306);
		
		//公会日志
		addLog(guild.getGuildId(), 15);
		
		//发送改名信息
		S2CGuildMsg.RenameGuildResponse.Builder builder = S2CGuildMsg.RenameGuildResponse.newBuilder();
		builder.setName(name);
		CmdUtils.sendCMD(user, new CommandMessage(2320, builder.build().toByteArray()));
		
		//发送所有人员
		for(int playerId : guild.getMembers()) {
			if(playerId == user.getId()) {
				continue;
			}
			
			IUser target = userHelper.getOnlineByPlayerId(playerId);
			if(target == null) {
				continue;
			}else {
				CmdUtils.sendCMD(target, new CommandMessage(2320, builder.build().toByteArray()));
			}
		}
		
		// Pushes the new name (type 2) to the cross server.
		getDefault().updateCrossGuild(guild, (byte) 2);
		
		return 0;
	}
	
	/**
	 * 修改旗帜
	 */
	public short changeBanner(IUser user, String bannerId) throws Exception {
		// bannerId is stored as given, with no validation; the cost is deducted before the change
		// is saved.
		if(!ServerSwitchManager.getDefault().isOpen(106)) {
			return  2332;
		}
		
		GuildMember guildMember = guildMemberProvider.get(user.getId());
		if(guildMember.getGuildId() == 0) {
			return 2307;
		}
		
		Guild guild = guildProvider.get(guildMember.getGuildId());
		if(guild == null) {
			return  2306;
		}
		
		//权限
		if(guild.getPlayerId() != user.getId() && guildMember.getCompetence() != 2) {
			return 2308;
		}
		
		//检测资源
		short code = DropUtil.checkLost(user, (byte) 28, GuildConstants.BANNER_SYCEE);
		if(code != 0) {
			return code;
		}
		
		//扣除
		DropUtil.lost(user, (byte) 28, GuildConstants.BANNER_SYCEE, 2307);
		
		guild.setBannerId(bannerId);
		
		//更新
		guildProvider.updateDB(guild);
		
		//日志
		addLog(guild.getGuildId(), 14);
		
		//发送
		S2CGuildMsg.ChangeGuildBannerResponse.Builder builder = S2CGuildMsg.ChangeGuildBannerResponse.newBuilder();
		builder.setBannerId(bannerId);
		
		CmdUtils.sendCMD(user, new CommandMessage(2321, builder.build().toByteArray()));
		
		getDefault().updateCrossGuild(guild, (byte) 3);
		
		return 0;
	}
	
	/**
	 * 发送邮件
	 */
	public short sendGuildMail(IUser user, String title, String context) throws Exception {
		// Mails every member, the sender included, once the title (up to 20) and the body (up to
		// 100) pass checkContext as free text. The per-guild counter is checked against
		// MAX_MAIL_NUMBER first.
		if(!ServerSwitchManager.getDefault().isOpen(106)) {
			return  2332;
		}
		
		if(!ServerSwitchManager.getDefault().isOpen(25)) {
			return  10;
		}
		
		GuildMember guildMember = guildMemberProvider.get(user.getId());
		if(guildMember.getGuildId() == 0) {
			return 2307;
		}
		
		Guild guild = guildProvider.get(guildMember.getGuildId());
		if(guild == null) {
			return  2306;
		}
		
		//权限
		if(guild.getPlayerId() != user.getId() && guildMember.getCompetence() != 2) {
			return 2308;
		}
		
		//次数
		if(guild.getMailNum() >= GuildConstants.MAX_MAIL_NUMBER) {
			return 2322;
		}
		
		title = title == null ? "" : title.trim();
		
		//标题检测
		short code = checkContext(user, title, 20, true, user.isGM());
		if(code != 0) {
			return code;
		}
		
		//内容
		context = context == null ? "" : context.trim();
		
		//内容检测
		code = checkContext(user, context, 100, true, user.isGM());
		if(code != 0) {
			return code;
		}
		
		// The counter goes up before the mails are sent.
		guild.setMailNum(guild.getMailNum() + 1);
		//更新
		guildProvider.updateDB(guild);
		
		//发送
		PlayerMailHelper.getDefault().sendTextMails((short) 2, user.getId(), user.getName(), 
				guild.getMembers(), title, title, context, null, null);
		
		//发送
		S2CGuildMsg.SendGuildMailResponse.Builder builder = S2CGuildMsg.SendGuildMailResponse.newBuilder();
		
		CmdUtils.sendCMD(user, new CommandMessage(2322, builder.build().toByteArray()));
		
		return 0;
	}
	
	/**
	 * 修改宣言
	 */
	public short changeDeclaration(IUser user, String declaration) throws Exception {
		// The declaration length limit is GuildConstants.GUILD_LOG_MAX_NUMBER * 2, checked as free
		// text.
		if(!ServerSwitchManager.getDefault().isOpen(106)) {
			return  2332;
		}
		
		if(!ServerSwitchManager.getDefault().isOpen(24)) {
			return  10;
		}
		
		GuildMember guildMember = guildMemberProvider.get(user.getId());
		if(guildMember.getGuildId() == 0) {
			return 2307;
		}
		
		Guild guild = guildProvider.get(guildMember.getGuildId());
		if(guild == null) {
			return  2306;
		}
		
		//权限
		if(guild.getPlayerId() != user.getId() && guildMember.getCompetence() != 2) {
			return 2308;
		}
		
		declaration = declaration == null ? "" : declaration.trim();
		
		//内容检测
		short code = checkContext(user, declaration, GuildConstants.GUILD_LOG_MAX_NUMBER * 2, true, user.isGM());
		if(code != 0) {
			return code;
		}
		
		guild.setDeclaration(declaration);
		guildProvider.updateDB(guild);
		
		//公会日志
		addLog(guild.getGuildId(), 16);
		
		S2CGuildMsg.ChangeGuildDeclarationResponse.Builder builder = S2CGuildMsg.ChangeGuildDeclarationResponse.newBuilder();
		builder.setDeclaration(declaration);
		
		for(int playerId : guild.getMembers()) {
			if(playerId == user.getId()) {
				CmdUtils.sendCMD(user, new CommandMessage(2323, builder.build().toByteArray()));
			}else {
				IUser target = UserHelper.getDefault().getOnlineByPlayerId(playerId);
				if(target == null) {
					continue;
				}else {
					CmdUtils.sendCMD(target, new CommandMessage(2323, builder.build().toByteArray()));
				}
			}
		}
		
		return 0;
	}
	
	/**
	 * Sends the apply type and minimum level to the president or a deputy only.
	 */
	public short getGuildCondition(IUser user) {
		GuildMember guildMember = guildMemberProvider.get(user.getId());
		if(guildMember.getGuildId() == 0) {
			return 2307;
		}
		
		Guild guild = guildProvider.get(guildMember.getGuildId());
		if(guild == null) {
			return 2306;
		}
		
		//权限
		if(guild.getPlayerId() != user.getId() && guildMember.getCompetence() != 2) {
			return 2308;
		}
		
		S2CGuildMsg.GetGuildConditionResponse.Builder builder = S2CGuildMsg.GetGuildConditionResponse.newBuilder();
		
		builder.setApplyType(guild.getApplyType());
		builder.setApplyLevel(guild.getApplyLevel());
		
		CmdUtils.sendCMD(user, new CommandMessage(2324, builder.build().toByteArray()));
		
		return 0;
	}
	
	/**
	 * An applyLevel below 1 is stored as 1, so -5 becomes 1; applyType is stored as given.
	 * Switching to type 1 runs a batch auditMember approval of pending applications, whose result
	 * code is not passed on.
	 */
	public short changeCondition(IUser user, byte applyType, short applyLevel) {
		if(!ServerSwitchManager.getDefault().isOpen(106)) {
			return  2332;
		}
		
		GuildMember guildMember = guildMemberProvider.get(user.getId());
		if(guildMember.getGuildId() == 0) {
			return 2307;
		}
		
		Guild guild = guildProvider.get(guildMember.getGuildId());
		if(guild == null) {
			return 2306;
		}
		
		//权限
		if(guild.getPlayerId() != user.getId() && guildMember.getCompetence() != 2) {
			return 2308;
		}
		
		guild.setApplyType(applyType);
		guild.setApplyLevel(applyLevel <= 0 ? 1 : applyLevel);
		
		//更新
		guildProvider.updateDB(guild);
		
		//自动同意
		if(applyType == 1) {
			//所有申请自动同意
			auditMember(user, 0, true);
		}
		
		return 0;
	}
	
	/**
	 * 查看日志
	 * @param type 0查询全部日志
	 */
	public short getGuildLog(IUser user, int type) {
		// Filters by each log's configured type. Type 0 keeps logs whose config type is 1, and any
		// other type keeps exact matches. A log with config type 2 is included for type 2 and left
		// out for type 0. Command 2326 is sent whenever logs exist, even if the filter leaves
		// none.
		GuildMember guildMember = guildMemberProvider.get(user.getId());
		if(guildMember.getGuildId() == 0) {
			return 2307;
		}
		
		Guild guild = guildProvider.get(guildMember.getGuildId());
		if(guild == null) {
			return 2306;
		}
		
		GuildLogSet guildLogSet = guildlogProvider.get(guild.getGuildId());
		
		if(guildLogSet.size() > 0) {
			
			S2CGuildMsg.GetGuildLogResponse.Builder builder = S2CGuildMsg.GetGuildLogResponse.newBuilder();
			
			for(GuildLog guildLog : new ArrayList<>(guildLogSet.getGuildLogs())) {
				if(type == 0) {
					
					if(guildLogConfigProvider.get(guildLog.getLogId()) != 1) {
						continue;
					}
				}else if(type != guildLogConfigProvider.get(guildLog.getLogId())){
					continue;
				}
				
				S2CGuildMsg.GuildLogInfo.Builder bl = S2CGuildMsg.GuildLogInfo.newBuilder();
				
				bl.setId(guildLog.getLogId());
				bl.setLogTime(guildLog.getCreateTime().getTime());
				bl.setParams(guildLog.getParams() == null ? "" : guildLog.getParams());
				
				builder.addInfos(bl);
			}
			
			CmdUtils.sendCMD(user, new CommandMessage(2326, builder.build().toByteArray()));
		}
		
		return 0;
	}
	
	/**
	 * 取消会长转移或解散
	 */
	public short cancelOperate(IUser user) {
		// Lets the president cancel a pending transfer (1) or dismissal (2); impeachments (3) and
		// guilds with nothing pending get 1.
		if(!ServerSwitchManager.getDefault().isOpen(106)) {
			return  2332;
		}
		
		GuildMember guildMember = guildMemberProvider.get(user.getId());
		if(guildMember.getGuildId() == 0) {
			return 2307;
		}
		
		Guild guild = guildProvider.get(guildMember.getGuildId());
		if(guild == null) {
			return  2306;
		}
		
		//权限:只有会长可以取消
		if(guild.getPlayerId() != user.getId()) {
			return 2308;
		}
		
		//非转移、解散状态
		if(guild.getStatus() != 1 && guild.getStatus() != 2) {
			return 1;
		}
		
		if(guild.getStatus() == 1) {
			addLog(guild.getGuildId(), 9, user.getName());
		}else if(guild.getStatus() == 2){
			addLog(guild.getGuildId(), 21, user.getName());
		}
		
		cancelOperate(user, guild);
		
		return 0;
	}
	
	/**
	 * Clears the pending operation and notifies members. It synchronizes on the Guild object
	 * itself, which is a different lock from guild.lock().
	 */
	private void cancelOperate(IUser user, Guild guild) {
		synchronized (guild) {
			guild.setStatus((byte) 0);
			guild.setOperateId(0);
			guild.setOperateTime(new Date());
			//更新
			guildProvider.updateDB(guild);
		}
		
		sendCancelOperate(user, guild);
	}
	
	/**
	 * user may be null, as when execType3 calls it; every online member then gets notice false.
	 * The actor, when given, gets notice true.
	 */
	private void sendCancelOperate(IUser user, Guild guild) {
		S2CGuildMsg.CancelOperateGuildResponse.Builder builder = S2CGuildMsg.CancelOperateGuildResponse.newBuilder();
		
		List<Integer> playerIds = guild.getMembers();
		
		for(int playerId : playerIds) {
			if(user != null && playerId == user.getId()) {
				builder.setNotice(true);
				CmdUtils.sendCMD(user, new CommandMessage(2327, builder.build().toByteArray()));
			}else {
				IUser target = UserHelper.getDefault().getOnlineByPlayerId(playerId);
				if(target == null) {
					continue;
				}else {
					builder.setNotice(false);
					CmdUtils.sendCMD(target, new CommandMessage(2327, builder.build().toByteArray()));
				}
			}
		}
	}
	
	/**
	 * 添加日志
	 */
	public void addLog(int guildId, int id, Object...params) {
		// Appends a log entry and keeps at most MAX_LOG_NUMBER per guild by first dropping the
		// oldest from memory and database. If the cap were 50 and 50 logs existed, the first is
		// removed, leaving 49, and the new entry makes 50 again. Errors are logged and never
		// thrown, so callers cannot fail because of logging.
		try {
			GuildLogSet guildLogSet = guildlogProvider.get(guildId);
			
			List<GuildLog> list = guildLogSet.getGuildLogs();
			
			if(list.size() >= GuildConstants.MAX_LOG_NUMBER) {
				
				// The size is checked again under the list's monitor so two writers cannot both
				// remove an entry to free one slot.
				synchronized (list) {
					
					if(list.size() >= GuildConstants.MAX_LOG_NUMBER) {
						GuildLog oldLog = list.remove(0);
						if(oldLog != null) {
							guildlogProvider.deleteDB(oldLog);
						}
					}
				}
			}
			
			GuildLog guildLog = new GuildLog();
			
			guildLog.setId(guildlogProvider.getId());
			guildLog.setGuildId(guildId);
			guildLog.setLogId(id);
			// params are formatted by StringUtil.formatArray with "_", and getGuildLog sends that
			// string back unchanged.
			guildLog.setParams(StringUtil.formatArray(params, "_"));
			guildLog.setCreateTime(new Date());
			
			list.add(guildLog);
			
			guildlogProvider.insertDB(guildLog);
			
		} catch (Exception e) {
			logger.error("add guild log exception : ", e);
		}
		
	}
	
	/**
	 * 扫描
	 */
	public void scanning() {
		// Timer job that carries out pending operations whose deadline has passed. Guilds with
		// status 0, no deadline or a future deadline are skipped, first cheaply and then again
		// under guild.lock(), since the guild may change between the two checks. continue inside
		// the try still runs finally, so the lock is always released.
		if(!ServerSwitchManager.getDefault().isOpen(106)) {
			return;
		}
		
		if(guildProvider.size() > 0) {
			long now = System.currentTimeMillis();
			for(Guild guild : guildProvider.values()) {
				if(guild.getStatus() == 0 
						|| guild.getOperateTime() == null
						|| guild.getOperateTime().getTime() > now) {
					continue;
				}
				
				try {
					guild.lock();
					
					if(guild.getStatus() == 0 
							|| guild.getOperateTime() == null
							|| guild.getOperateTime().getTime() > now) {
						continue;
					}
					
					execStatus(guild, guild.getStatus());
				} finally {
					guild.unlock();
				}
			}
		}
	}
	
	/**
	 * Dispatches status 1 to transfer, 2 to dismissal and 3 to impeachment; any other value does
	 * nothing. scanning calls it while holding the guild lock.
	 */
	public void execStatus(Guild guild, byte status) {
		if(status == 1) {
			execType1(guild);
		}else if(status == 2) {
			execType2(guild);
		}else if(status == 3) {
			execType3(guild);
		}
	}
	
	//会长转移
	private void execType1(Guild guild) {
		// Completes a leader transfer only if the president's and the chosen member's records
		// still show the same guild id; otherwise nothing changes hands. Either way operateId and
		// status are cleared, and the cross server is sent the president (type 1).
		try {
			
			//会长
			GuildMember guildMember = guildMemberProvider.get(guild.getPlayerId());
			
			GuildMember targetMember = guildMemberProvider.get(guild.getOperateId());
			if(guildMember.getGuildId() == targetMember.getGuildId()) {
				guild.setPlayerId(targetMember.getPlayerId());
				
				//原会长变为普通成员
				guildMember.setCompetence((byte) 4);
				//变为会长
				targetMember.setCompetence((byte) 1);
				//公会成员
				guildMemberProvider.updateDB(guildMember);
				guildMemberProvider.updateDB(targetMember);
				
				// These names keep their initial values when a record cannot be loaded. The log
				// entry is written only when the new president's record loads, while the mail goes
				// out in any case.
				String name = "a";
				String targetName = "b";
				IUser target = userHelper.getUserByPlayerId(guildMember.getPlayerId());
				if(target != null) {
					name = target.getName();
				}
				
				target = userHelper.getUserByPlayerId(targetMember.getPlayerId());
				if(target != null) {
					targetName = target.getName();
					//公会日志
					addLog(guild.getGuildId(), 8, targetName, name);
				}
				
				//邮件
				PlayerMailHelper.getDefault().sendTextMailByTemplate((short) 2, guild.getMembers(), 1206, new Object[] {name, targetName});
				
				// changeLeader must run after both competences are updated, because its messages
				// read them.
				changeLeader(guild, guildMember, targetMember);
			}
			
			guild.setOperateId(0);
			guild.setStatus((byte) 0);
			//更新
			guildProvider.updateDB(guild);
			
			getDefault().updateCrossGuild(guild, (byte) 1);
			
		} catch (Exception e) {
			logger.error("", e);
		}
		
	}
	
	//解散
	private void execType2(Guild guild) {
		// Dismisses the guild. Each member leaves, and the applications and the guild are removed
		// from memory, ranking and database. Online members are then told, and the dismissal hooks
		// and the cross update run.
		try {
			//全员退出公会
			List<Integer> list = guild.getMembers();
			
			for(int playerId : list) {
				
				// 离开工会召回佣兵
				try {
					// Mercenaries are returned by player id, so this also happens for members
					// whose record cannot be loaded, where quitGuild below returns at once. Each
					// member step has its own try, so one failure does not stop the others.
					GuildMercenaryHelper.getDefault().giveBackByQuitGuild(playerId, guild);
				} catch (Exception e) {
					logger.error("", e);
				}
				
				
				// The member record is marked as left with leave false, the same flag as a kick,
				// then saved and passed through the shared leave cleanup.
				try {
					//公会成员退出公会
					GuildMember guildMember = guildMemberProvider.get(playerId);
					
					//离开
					guildMember.quitGuild(false);
					
					guildMemberProvider.updateDB(guildMember);
					
					//公会退出
					quitGuild(userHelper.getUserByPlayerId(playerId), guild, false);
				} catch (Exception e) {
					logger.error("", e);
				}
			}
			
			GuildApplySet guildApplySet = guildApplyProvider.get(guild.getGuildId());
			
			// Each application record is deleted from the database separately; then the whole set
			// for the guild is dropped from the provider.
			for(GuildApply guildApply : new ArrayList<>(guildApplySet.values())) {
				try {
					guildApplyProvider.deleteDB(guildApply);
				} catch (Exception e) {
					logger.error("", e);
				}
			}
			
			//删除guildApply
			guildApplyProvider.remove(guild.getGuildId());
			
			//删除排行榜信息
			getRankList().remove(guild.getGuildId());
			
			//删除公会信息
			guildProvider.remove(guild.getGuildId());
			
			//删除
			guildProvider.deleteDB(guild);
			
			//移除跨服
			AsyncManager.updateCrossGuild(guild.getGuildId());
			
			if(!list.isEmpty()) {
				//发送工会解散成功的信息
				try {
					byte[] bytes = S2CGuildMsg.NoticeDismissGuildMsg.newBuilder().build().toByteArray();
					for(int playerId : list) {
						IUser user = UserHelper.getDefault().getOnlineByPlayerId(playerId);
						
						if(user == null) {
							continue;
						}
						
						CmdUtils.sendCMD(user, new CommandMessage(2328, bytes));
					}
					
					// The dismissal mail, which names the president, goes out only when the
					// president's record loads.
					IUser target = userHelper.getUserByPlayerId(guild.getPlayerId());
					//公会邮件
					if(target != null) {
						PlayerMailHelper.getDefault().sendTextMailByTemplate((short) 2, list, 1205, new Object[] {target == null ? "a" : target.getName()});
					}
					
				} catch (Throwable e) {
					logger.error("", e);
				}
			}
			
			dismissGuild(guild, list);
			
			//更新
			getDefault().updateCrossGuild(guild, (byte) 6);
		}catch (Exception e) {
			logger.error("dismiss guild exception : ", e);
		}
	}
	
	/**
	 * 弹劾到期结算：赞成率达标或仅剩两人则更换会长，否则弹劾失败并邮件发放元宝
	 */
	private void execType3(Guild guild) {
		// Votes are tallied only when the president's and the impeacher's records both still show
		// this guild.
		try {
			
			//会长
			GuildMember guildMember = guildMemberProvider.get(guild.getPlayerId());
			//弹劾发起人
			GuildMember targetMember = guildMemberProvider.get(guild.getOperateId());
			//会长与发起人都在本公会
			if(guildMember.getGuildId() == targetMember.getGuildId() && guildMember.getGuildId() == guild.getGuildId()) {
					
				//百分比
				float agree = 0f;
				// The counts are floats so the rate below divides in floating point. With 3 agree
				// and 1 against it gives 0.75 * 10000 = 7500, which is compared with
				// GUILD_IMPEACH_VOTE_PASS. With no agree votes the rate is 0 without dividing. A
				// guild of exactly two members passes regardless of votes. Each vote is reset to 0
				// in the same pass.
				float adbication = 0f;
				
				List<Integer> members = guild.getMembers();
				GuildMember other = null;
				for(int playerId : members) {
					other = guildMemberProvider.get(playerId);
					if(other.getImpeachVote() == 1) {
						agree ++;
					}else if(other.getImpeachVote() == 2) {
						adbication ++;
					}
					
					//重置状态
					if(other.getImpeachVote() != 0) {
						other.setImpeachVote((byte) 0);
						//更新
						guildMemberProvider.updateDB(other);
					}
				}
				
				//赞同的 / （赞同和反对）
				int rate = (int) (agree > 0 ? (agree / (agree + adbication)) * 10000 : 0);
				
				//剩余两人，或赞成率达标
				if(members.size() == 2 || rate >= GuildConstants.GUILD_IMPEACH_VOTE_PASS) {
					//弹劾成功
					
					guild.setPlayerId(targetMember.getPlayerId());
					
					//原会长变为普通成员
					guildMember.setCompetence((byte) 4);
					//变为会长
					targetMember.setCompetence((byte) 1);
					
					//公会成员
					guildMemberProvider.updateDB(guildMember);
					// Both rank changes are saved before changeLeader reads them.
					guildMemberProvider.updateDB(targetMember);
					
					String name = "a";
					String targetName = "b";
					IUser target = userHelper.getUserByPlayerId(guildMember.getPlayerId());
					if(target != null) {
						name = target.getName();
					}
					
					target = userHelper.getUserByPlayerId(targetMember.getPlayerId());
					if(target != null) {
						targetName = target.getName();
						//公会日志
						addLog(guild.getGuildId(), 12, targetName, name);
					}
					
					//邮件
					PlayerMailHelper.getDefault().sendTextMailByTemplate((short) 2, members, 1203, new Object[] {name, targetName});
					
					changeLeader(guild, guildMember, targetMember);
					
					getDefault().updateCrossGuild(guild, (byte) 1);
				
				}else {
					
					// On failure the log uses the president's name when it loads, the full
					// impeachment cost is mailed back to the impeacher, and members are told the
					// operation ended.
					IUser target = userHelper.getUserByPlayerId(guildMember.getPlayerId());
					if(target != null) {
						//公会日志
						addLog(guild.getGuildId(), 13, target.getName());
					}

					//弹劾失败
					String attachment = new DropItem((byte) 28, GuildConstants.GUILD_IMPEACH_SYCEE).format();
					//邮件
					PlayerMailHelper.getDefault().sendAttachMailByTemplate((short) 2, targetMember.getPlayerId(), 1201, attachment, new Object[] {GuildConstants.GUILD_IMPEACH_SYCEE});
					
					// A null user makes sendCancelOperate notify every online member with notice
					// false.
					sendCancelOperate(null, guild);
				}
				
			}
		} catch (Exception e) {
			logger.error("", e);
		}
		
		// Status is cleared outside the try, so the impeachment ends even after an exception, and
		// also when the president or impeacher had left and nothing was tallied.
		guild.setOperateId(0);
		guild.setStatus((byte) 0);
		//更新
		guildProvider.updateDB(guild);
	}
	
	/**
	 * Sends each online member three messages: cancel (2327), then the old and the new president's
	 * competence (2315). Callers update both competences first, because the builders read them.
	 */
	public void changeLeader(Guild guild, GuildMember guildMember, GuildMember targetMember) {
		//会长转移
		S2CGuildMsg.ChangeGuildCompetenceResponse.Builder leaderBuilder = S2CGuildMsg.ChangeGuildCompetenceResponse.newBuilder();
		leaderBuilder.setMemberId(guildMember.getPlayerId());
		leaderBuilder.setCompetence(guildMember.getCompetence());
		leaderBuilder.setNotice(false);
		
		S2CGuildMsg.ChangeGuildCompetenceResponse.Builder targetBuilder = S2CGuildMsg.ChangeGuildCompetenceResponse.newBuilder();
		targetBuilder.setMemberId(targetMember.getPlayerId());
		targetBuilder.setCompetence(targetMember.getCompetence());
		targetBuilder.setNotice(false);
		
		byte[] cancelBytes = S2CGuildMsg.CancelOperateGuildResponse.newBuilder().setNotice(false).build().toByteArray();
		byte[] leaderBytes = leaderBuilder.build().toByteArray();
		byte[] targetBytes = targetBuilder.build().toByteArray();
		
		IUser target ;
		for(int playerId : guild.getMembers()) {
			
			target = UserHelper.getDefault().getOnlineByPlayerId(playerId);
			if(target == null) {
				continue;
			}else {
				//取消操作
				CmdUtils.sendCMD(target, new CommandMessage(2327, cancelBytes));
				//原会长
				CmdUtils.sendCMD(target, new CommandMessage(2315, leaderBytes));
				//现任
				CmdUtils.sendCMD(target, new CommandMessage(2315, targetBytes));
			}
		}
	}
	
	/**
	 * 更新帮会战斗力
	 */
	public void updatePower(int guildId) {
		// Recomputes total power from the members' stored power. With members at 100 and 200 the
		// total is 300; a stored 280 is replaced, saved and pushed to the cross server, while an
		// equal value is left alone.
		try {
			Guild guild = guildProvider.get(guildId);
			if(guild == null) {
				return ;
			}
			
			long power = 0;
			GuildMember guildMember = null;
			for(int playerId : guild.getMembers()) {
				guildMember = guildMemberProvider.get(playerId);
				power += guildMember.getPower();
			}
			
			if(power != guild.getPower()) {
				//设置战斗力
				guild.setPower(power);
				//更新
				guildProvider.updateDB(guild);
				//更新跨服
				getDefault().updateCrossGuild(guild, (byte) 4);
			}
			
		} catch (Exception e) {
			logger.error("update guild power exception : " + guildId, e);
		}
	}
	
	/**
	 * A president logging in during an impeachment ends it. The impeacher gets half the cost back
	 * by mail, the status and deadline are reset, and online members are told.
	 */
	public void login(IUser user) {
		GuildMember guildMember = guildMemberProvider.get(user.getId());
		if(guildMember.getGuildId() <= 0) {
			return ;
		}
		
		//会长
		if(guildMember.getCompetence() == 1) {
			Guild guild = guildProvider.get(guildMember.getGuildId());
			if(guild == null) {
				return ;
			}
			
			if(guild.getStatus() == 3) {
				
				// Integer division, so a cost of 101 refunds 50.
				int sycee = GuildConstants.GUILD_IMPEACH_SYCEE / 2;
				
				//弹劾失败返还
				String attachment = new DropItem((byte) 28, sycee).format();
				//邮件
				PlayerMailHelper.getDefault().sendAttachMailByTemplate((short) 2, guild.getOperateId(), 1202, attachment, new Object[] {sycee});
				
				guild.setStatus((byte) 0);
				guild.setOperateId(0);
				guild.setOperateTime(new Date());
				
				//更新
				guildProvider.updateDB(guild);
				
				//公会日志
				addLog(guild.getGuildId(), 17);
				
				//通知其他人
				S2CGuildMsg.CancelOperateGuildResponse.Builder builder = S2CGuildMsg.CancelOperateGuildResponse.newBuilder();
				builder.setNotice(false);
				
				List<Integer> playerIds = guild.getMembers();
				IUser target;
				// Votes are reset for every member but the president; only online members get the
				// notice.
				for(int playerId : playerIds) {
					if(playerId == user.getId()) {
						continue;
					}
					
					GuildMember targetMember = guildMemberProvider.get(playerId);
					if(targetMember != null && targetMember.getImpeachVote() != 0) {
						targetMember.setImpeachVote((byte) 0);
						//更新
						guildMemberProvider.updateDB(targetMember);
					}
					
					target = UserHelper.getDefault().getOnlineByPlayerId(playerId);
					if(target == null) {
						continue;
					}
					
					CmdUtils.sendCMD(target, new CommandMessage(2327, builder.build().toByteArray()));
				}
			}
		}
	}
	
	/**
	 * 公会资源
	 * @param noticeType 通知类型 0 不通知
	 */
	public void changeBoom(IUser user, int value, int operaType, byte noticeType, int carnivalType) {
		// Adds value to the guild's boom and boss boom under the guild lock, then to the member's
		// total for today. Without guild membership nothing changes. If only the guild record is
		// missing, the member's total is still updated.
		GuildMember guildMember = guildMemberProvider.get(user.getId());
		if(guildMember.getGuildId() <= 0) {
			logger.error("change boom not guild : {}, {}, {}", user.getId(), value, operaType);
			return ;
		}
		
		Guild guild = guildProvider.get(guildMember.getGuildId());
		if(guild == null) {
			logger.error("change boom not found guild : {}, {}, {}", user.getId(), value, operaType);
		}else {
			//加锁
			guild.lock();
			try {
				//boom
				guild.changeBoom(value);
				//boss资源
				guild.changeBossBoom(value);
			} finally {
				//解锁
				guild.unlock();
			}
				
			// Saved after unlocking; the boss check and the resource broadcast then see the new
			// values.
			guildProvider.updateDB(guild);
			
			//工会首领
			GuildBossHelper.getDefault().triggerGuildBoss(guild);
			
			//更新帮会资源
			sendGuildResUpdate(guild);
		}
		
		//更新个人
		guildMember.setTodayboom(guildMember.getTodayboom() + value);
		guildMemberProvider.updateDB(guildMember);
		
		// Logged with the member's new total for today.
		ResourceLogger.change(user, (byte) 11, value, guildMember.getTodayboom(), operaType);
		
		if(noticeType != 0) {
			DropUtil.sendRewardMsg(user, (byte) 11, 0, value, noticeType, carnivalType);
		}
	}
	
	/**
	 * Broadcasts the guild's resources and level as command 2331 to online members; any error is
	 * only logged.
	 */
	public void sendGuildResUpdate(Guild guild) {
		try {
			S2CGuildMsg.GuildResourceUpdateMsg.Builder builder = S2CGuildMsg.GuildResourceUpdateMsg.newBuilder();
			builder.setBoom(guild.getBoom());
			builder.setBoosBoom(guild.getBossBoom());
			builder.setExp(guild.getExp());
			builder.setLevel(guild.getLevel());
			builder.setTodayExp(guild.getTodayExp());
			
			for(Integer playerId : guild.getMembers()) {
				IUser user = UserHelper.getDefault().getOnlineByPlayerId(playerId);
				if(user == null) {
					continue;
				}
				CmdUtils.sendCMD(user, new CommandMessage(2331, builder.build().toByteArray()));
			}
		} catch (Throwable e) {
			logger.error("{}, {}", guild.getGuildId(), e);
		}
	}
	
	/**
	 * 公会经验
	 */
	public void changeGuildExp(IUser user, int value, int operaType, byte noticeType, int carnivalType) {
		// Adds guild experience within the current level's daily cap and levels the guild up as
		// thresholds are reached.
		GuildMember guildMember = guildMemberProvider.get(user.getId());
		if(guildMember.getGuildId() <= 0) {
			logger.error("change exp not guild : {}, {}, {}", user.getId(), value, operaType);
			return ;
		}
		
		Guild guild = guildProvider.get(guildMember.getGuildId());
		
		if(guild != null) {
			//等级配置
			GuildConfig gconfig = guildConfigProvider.get(guild.getLevel());
			if(gconfig == null) {
				logger.error("change exp not found config : {}, {}, {}, {}, {}", user.getId(), guild.getGuildId(), guild.getLevel(), value, operaType);
				return ;
			}
			
			//日常经验已达上限
			if(gconfig.getDailyExp() <= guild.getTodayExp()) {
				logger.error("change exp today max : {}, {}, {}, {}, {}", user.getId(), guild.getGuildId(), guild.getLevel(), value, operaType);
				return ;
			}
			
			short oldLevel = 0;
			short level = 0;
			long exp = 0;
			GuildConfig config = null;
			
			//加锁
			try {
				guild.lock();
				
				if(guild.getTodayExp() + value > gconfig.getDailyExp()) {
					// The gain is capped to what is left today: with dailyExp 1000, todayExp 900
					// and value 300, value becomes 100. The total is read again under the lock,
					// since another call may have added experience after the first check.
					int val = gconfig.getDailyExp() - guild.getTodayExp();
					if(val <= 0) {
						logger.error("change exp today max : {}, {}, {}, {}, {}, {}", user.getId(), guild.getGuildId(), guild.getLevel(), gconfig.getDailyExp(), value, operaType);
						return ;
					}
					value = val;
				}
				
				oldLevel = guild.getLevel();
				
				level = guild.getLevel();
				exp = guild.getExp() + value;
				
				// config holds the next level's entry. A missing entry means the guild is at the
				// top level, and experience just accumulates.
				config = guildConfigProvider.get((short) (level + 1));
				
				//下级存在，并且exp>下级的经验
				if(config != null) {
					// Each pass spends the next level's requirement. From level 3 with 50 exp,
					// adding 100 gives 150; if level 4 needs 120 the guild reaches level 4 with 30
					// left, and if level 5 needs 200 the loop stops there. Leftover exp is kept at
					// the top level.
					while (exp >= config.getExp()) {
						//下一级
						level += 1;
						exp -= config.getExp();
						
						config = guildConfigProvider.get((short) (level + 1));
						if(config == null) {
							break;
						}
					}
					
					//公会升级
					if(level != guild.getLevel()) {
						//升级
						guild.setLevel(level);
					}
				}
				
				//经验
				exp = exp > Integer.MAX_VALUE ? Integer.MAX_VALUE : exp;
				// exp was clamped to Integer.MAX_VALUE above, so the cast cannot wrap.
				guild.setExp((int) exp);
				guild.setTodayExp(guild.getTodayExp() + value);
				
			} finally {
				//解锁
				guild.unlock();
			}
			
			guildProvider.updateDB(guild);
			
			value = value > Integer.MAX_VALUE ? Integer.MAX_VALUE : value;
			
			ResourceLogger.change(user, (byte) 23, value, (int)exp, operaType);
			
			//更新帮会资源
			sendGuildResUpdate(guild);
			
			//升级
			if(oldLevel != level) {
				// Level-change hooks run outside the lock, after saving and broadcasting.
				execChangeGuildLevel(guild, oldLevel, level);
			}
			
			//通知
			if(noticeType != 0) {
				DropUtil.sendRewardMsg(user, (byte) 23, 0, value, noticeType, carnivalType);
			}
		}else {
			logger.error("change exp not found guild : {}, {}, {}", user.getId(), value, operaType);
		}

		//更新个人
		guildMemberProvider.updateDB(guildMember);
	}
	
	/**
	 * 公会升级
	 * @param olevel 旧等级
	 * @param nlevel 新等级
	 */
	public void execChangeGuildLevel(Guild guild, short olevel, short nlevel) {
		// Runs the level-change hooks for each loadable member, then pushes the level (type 5)
		// across servers and refreshes the ranking.
		List<Integer> list = guild.getMembers();
		IUser user = null;
		for(int playerId : list) {
			user = UserHelper.getDefault().getUserByPlayerId(playerId);
			if(user == null) {
				continue;
			}
			
			//触发现在公会等级
			LogicManager.getDefault().triggerByGuildLevel(user, olevel, nlevel);
			
			//秘传
			PlayerRolePracticeHelper.getDefault().updateBuffId(user, 4, nlevel);
			
			//秘法集装置-天机破译-公会等级
			PlayerPracticeMissionHelper.getDefault().checkOpen(user);
		}
		
		//跨服
		getDefault().updateCrossGuild(guild, (byte) 5);
		getDefault().getRankList().update(guild.getGuildId(), new Date(), guild.getLevel(), guild.getMemberSize(), guild.getPower());
	}
	
	
	/**
	 * 改变贡献
	 * @param noticeType 通知类型 0 不通知
	 */
	public void changeDedication(IUser user, int value, int operaType, byte noticeType, int carnivalType) {
		// Changes the member's dedication balance by value. Only positive values also raise
		// today's and the total dedication, so a spend of -50 lowers the balance alone. Missing
		// membership is logged, yet the change still applies.
		GuildMember guildMember = guildMemberProvider.get(user.getId());
		if(guildMember.getGuildId() <= 0) {
			logger.error("change dedication not guild : {}, {}, {}", user.getId(), value, operaType);
		}
		
		if(value > 0) {
			//累计获得当日获得
			guildMember.setTodayDedication(guildMember.getTodayDedication() + value);
			//累计获得
			guildMember.setTotalDedication(guildMember.getTotalDedication() + value);
		}
		
		guildMember.setDedication(guildMember.getDedication() + value);
		
		//更新个人
		guildMemberProvider.updateDB(guildMember);
		
		ResourceLogger.change(user, (byte) 12, value, guildMember.getDedication(), operaType);
		
		PlayerInfoHelper.getDefault().sendResource(user, new byte[] {12});
		
		//通知客户端贡献值改变
		if(noticeType != 0) {
			DropUtil.sendRewardMsg(user, (byte) 12, 0, value, noticeType, carnivalType);
		}
	}


	/**
	 * 公会更新跨服
	 * @param type 类型 1playerId、2公会名称、3旗帜、4战斗力、5等级、6解散、7图腾品质
	 */
	public void updateCrossGuild(Guild guild, byte type) {
		// With the cross server running, the field selected by type is pushed at once, and unknown
		// types do nothing. Otherwise the guild id is handed to AsyncManager whatever the type.
		if(GameServerManager.isCrossRunning()) {
			try {
				CrossGuildAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossGuildAction.class);
				
				if(type == 1) {
					action.updatePlayerId(guild.getGuildId(), guild.getPlayerId());
				}else if(type == 2) {
					action.updateGuildName(guild.getGuildId(), guild.getName());
				}else if(type == 3) {
					action.updateBannerId(guild.getGuildId(), guild.getBannerId());
				}else if(type == 4) {
					action.updatePower(guild.getGuildId(), guild.getPower());
				}else if(type == 5) {
					action.updateLevel(guild.getGuildId(), guild.getLevel());
				}else if(type == 6) {
					//解散
					action.dismiss(guild.getGuildId());
				}else if(type == 7) {
					//图腾品质
					int tutengQuality = GuildWishHelper.getDefault().getTutengQuality(guild.getGuildId());
					action.updateTutengQuality(guild.getGuildId(), tutengQuality);
				}
			
			} catch (Exception e) {
				logger.error("", e);
			}
		}else {
			//跨服
			AsyncManager.updateCrossGuild(guild.getGuildId());
		}
	}

	public GuildPojo getGuildPojo(int guildId) {
		Guild guild = guildProvider.get(guildId);
		if(guild == null) {
			return null;
		}
		
		// The server id is the guild id shifted right by 16 bits, so 196613 = 3 * 65536 + 5 gives
		// 3.
		int serverId = guildId >> 16;
		//图腾品质
		int tutengQuality = GuildWishHelper.getDefault().getTutengQuality(guild.getGuildId());
		
		return new GuildPojo(guild.getGuildId(), guild.getPlayerId(), serverId, guild.getName(), guild.getBannerId(), guild.getLevel(), guild.getPower(), tutengQuality);
	}
	
	@Override
	public int getOpenId() {
		// The same id that createGuild and applyGuild check through PlayerFuncOpenUtil.
		return 118;
	}

	@Override
	public int getSWeight() {
		return 5000301;
	}
	
	@Override
	public void openTrigger(IUser user) {
		
	}
 
	/**
	 * login runs first, so an impeachment it ends is already cleared when the guild info is sent.
	 */
	@Override
	public void loginMsg(IUser user) {
		//登录时处理会长登录对弹劾的影响
		login(user);
		//公会信息
		getGuildMsg(user);
		//工会员信息
		getGuildMemberMsg(user);
		//工会申请列表
		getApplyList(user);
	}
	
	/**
	 * 0 when the player cannot be loaded or has no guild.
	 */
	public short getGuildLevel(int playerId) {
		Guild guild = getGuildByPlayerId(playerId);
		return guild != null ? guild.getLevel() : 0;
	}
	
	public short getGuildLevel(IUser user) {
		Guild guild = getGuildByUser(user);
		return guild != null ? guild.getLevel() : 0;
	}
	
	public int getGuildId(int playerId) {
		IUser user = userHelper.getUserByPlayerId(playerId);
		return getGuildIdByUser(user);
	}
	
	public int getGuildIdByUser(IUser user) {
		if (user == null) {
			return 0;
		}

		// The member record's guild id, which is 0 for a player with no guild; a player that
		// cannot be loaded also gives 0 above.
		GuildMember guildMember = GuildMemberProvider.getDefault().get(user.getPlayerId());
		return guildMember.getGuildId();
	}
		
	public Guild getGuildByPlayerId(int playerId) {
		IUser user = userHelper.getUserByPlayerId(playerId);
		
		return getGuildByUser(user);
	}
	
	/**
	 * Null for a player that cannot be loaded, for no guild, or for a guild missing from the
	 * provider.
	 */
	public Guild getGuildByUser(IUser user) {
		if (user == null) {
			return null;
		}

		GuildMember guildMember = GuildMemberProvider.getDefault().get(user.getPlayerId());
		
		if(guildMember.getGuildId() > 0) {
			return GuildProvider.getDefault().get(guildMember.getGuildId());
		}
		
		return null;
	}
}
