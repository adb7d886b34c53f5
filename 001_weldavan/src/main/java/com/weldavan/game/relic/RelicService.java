package com.weldavan.game.relic;

import com.weldavan.game.battle.factory.NpcCubeFactory;
import com.weldavan.game.db.data.chat.BroadcastConfig;
import com.weldavan.game.db.data.chat.BroadcastConfigProvider;
import com.weldavan.game.db.data.jointspell.JointSpellStarConfig;
import com.weldavan.game.db.data.jointspell.JointSpellStarConfigProvider;
import com.weldavan.game.db.data.relic.GuildRelicAdditionConfig;
import com.weldavan.game.db.data.relic.GuildRelicAdditionConfigProvider;
import com.weldavan.game.db.data.relic.GuildRelicCityConfig;
import com.weldavan.game.db.data.relic.GuildRelicCityConfigProvider;
import com.weldavan.game.db.data.relic.GuildRelicConfig;
import com.weldavan.game.db.data.relic.GuildRelicConfigProvider;
import com.weldavan.game.db.data.relic.GuildRelicDecayConfigProvider;
import com.weldavan.game.db.data.relic.GuildRelicNpcBuffConfigProvider;
import com.weldavan.game.db.data.relic.GuildRelicStarConfig;
import com.weldavan.game.db.data.relic.GuildRelicStarConfigProvider;
import com.weldavan.game.db.manager.PlayWayManager;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.general.constants.GuildRelicConstants;
import com.weldavan.game.general.constants.UserConstants;
import com.weldavan.game.obj.other.RoleNpc;
import com.weldavan.game.obj.other.RoleNpcFormation;
import com.weldavan.game.obj.time.DayCycleTime;
import com.weldavan.game.obj.user.IGuildBase;
import com.weldavan.game.obj.user.IUserBase;
import com.weldavan.game.protobuf.s2c.S2CFightMsg;
import com.weldavan.game.protobuf.s2c.S2CGeneralMsg;
import com.weldavan.game.protobuf.s2c.S2CGuildRelicMsg;
import com.weldavan.game.relic.info.Relic;
import com.weldavan.game.relic.info.RelicCity;
import com.weldavan.game.relic.info.RelicCityTemp;
import com.weldavan.game.relic.info.RelicDies;
import com.weldavan.game.relic.info.RelicGuild;
import com.weldavan.game.relic.info.RelicRecord;
import com.weldavan.game.relic.info.RelicReport;
import com.weldavan.game.relic.info.RelicUser;
import com.weldavan.game.relic.info.RelicUserCity;
import com.weldavan.game.relic.provider.RelicRankProvider;
import com.weldavan.game.relic.rank.RelicGuildRank;
import com.weldavan.game.relic.rank.RelicGuildRankList;
import com.weldavan.game.relic.rank.RelicUserRank;
import com.weldavan.game.relic.rank.RelicUserRankList;
import com.weldavan.game.service.CommService;
import com.weldavan.game.service.IPlayWayService;
import com.weldavan.remote.RemoteData;
import com.weldavan.remote.battle.RemoteFightResult;
import com.weldavan.remote.battle.RemoteFightResults;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.PropertyUtil;
import com.weldavan.util.StringUtil;
import com.weldavan.util.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 遗迹活动Service
 * 
 */
public abstract class RelicService implements IRelicService, IPlayWayService {

	/**
	 * Built from getClass(), so log lines carry the name of the concrete subclass rather than
	 * RelicService.
	 */
	protected Logger logger = LoggerFactory.getLogger(getClass());

	/**
	 * 组队玩法标识
	 */
	@Override
	public int getGroupType() {
		// Play-mode type value; the literal 601 also appears as the first argument of the
		// triggerBroadcast and addBroadcast calls below, and earlyTermination passes this method's
		// result to getServerIdsByPlayWay.
		return 601;
	}

	/**
	 * 基础信息
	 * 
	 * @param data
	 * @return
	 */
	@Override
	public S2CGuildRelicMsg.GuildRelicBaseInfo buildBaseInfoMsg(RelicCity data, RelicUserCity userCity) {
		// Builds one map cell for the overview list. Owner, hangup time, score and rewards come
		// from the viewer's own RelicUserCity when it carries an occupyTime, and otherwise from
		// the shared RelicCity, so a type 3 cell held personally shows the viewer's own data while
		// others see the shared state.
		S2CGuildRelicMsg.GuildRelicBaseInfo.Builder builder = S2CGuildRelicMsg.GuildRelicBaseInfo.newBuilder();
		builder.setPosX(data.getPosX());
		builder.setPosY(data.getPosY());
		builder.setCityId(data.getCityId());
		builder.setBreath(data.isBreath());//设置呼吸标记

		int playerId = 0;
		Date hangupTime = null;
		int score = 0;
		String rewards = null;

		if (userCity == null || userCity.getOccupyTime() == null) {// 联盟势力和npc势力
			playerId = data.getPlayerId();
			hangupTime = data.getShowHangupTime();
			score = data.getScore();
			rewards = data.getRewards();
		} else {// 个人
			playerId = userCity.getPlayerId();
			hangupTime = userCity.getShowHangupTime();
			score = userCity.getScore();
			rewards = userCity.getRewards();
		}

		// Owner fields are filled only when both the user and a guild for that user resolve. If
		// either lookup fails, quitGuild is called with the RelicCity's playerId, which runs
		// clearScore for that player, so building this view can change stored state.
		if (playerId > 0) {
			CommService commService = PlayWayManager.getDefault().getCommService();
			IUserBase user = commService.getUser(playerId);
			IGuildBase guild = user == null ? null : commService.getGuildByPlayerId(user.getPlayerId());
			if (guild != null && user != null) {
				builder.setServerName(getServerName(user.getServerId()));
				builder.setPlayerId(user.getPlayerId());
				builder.setPlayerName(user.getName());
				builder.setGuildId(guild.getGuildId());
				builder.setGuildName(guild.getName());
			} else {
				quitGuild(data.getPlayerId());
			}
		}

		// A missing hangup time leaves the field at its protobuf default instead of writing a
		// value.
		if (hangupTime != null) {
			builder.setHangupTime(hangupTime.getTime());
		}

		// NPC fields are sent only while NPCs remain or a revival is pending. npcTime is the
		// stored revive time plus NPC_RECOVER_CD_TIME in epoch milliseconds, or 0 when no revive
		// time is stored.
		if (data.getNpcNum() > 0 || data.getNpcReviveTime() != null) {
			builder.setNpcNum(data.getNpcNum());
			builder.setNpcTime(
					data.getNpcReviveTime() == null ? 0 : data.getNpcReviveTime().getTime() + GuildRelicConstants.NPC_RECOVER_CD_TIME);
		}
		builder.setScore(score);
		// Generated protobuf string setters reject null, so an absent reward string is sent as
		// empty.
		builder.setRewards(rewards == null ? "" : rewards);
		return builder.build();
	}

	/**
	 * 建筑简要信息
	 * 
	 * @param data
	 * @return
	 */
	@Override
	public S2CGuildRelicMsg.GetGuildRelicSimpleResponse buildGetSimpleMsg(RelicCity data, int playerId, RelicUserCity userCity) {
		// Detail view of a type 1 or type 3 cell. The defender shown is chosen in priority order:
		// the viewer's own personal occupation, then the shared owner, and otherwise the cell's
		// NPC formations with no owner fields. The playerId parameter is the viewer and only
		// selects whose cooldowns are reported.
		S2CGuildRelicMsg.GetGuildRelicSimpleResponse.Builder builder = S2CGuildRelicMsg.GetGuildRelicSimpleResponse.newBuilder();
		builder.setPosX(data.getPosX());
		builder.setPosY(data.getPosY());
		builder.setCityId(data.getCityId());

		int pid = 0;
		Date hangupTime = null;
		RoleNpcFormation[] roleNpcFormationArray = null;

		CommService commService = PlayWayManager.getDefault().getCommService();

		if (userCity != null && userCity.getOccupyTime() != null) {// 个人
			pid = userCity.getPlayerId();
			hangupTime = userCity.getShowHangupTime();
			roleNpcFormationArray = userCity.getOccupyFormationArray();
		} else if (data.getPlayerId() > 0) {// 联盟势力和npc势力
			pid = data.getPlayerId();
			hangupTime = data.getShowHangupTime();
			roleNpcFormationArray = data.getOccupyFormationArray();
		} else {
			roleNpcFormationArray = data.getNpcFormationArray();
		}

		if (pid > 0) {
			IUserBase user = commService.getUser(pid);
			if (user != null) {
				builder.setServerName(getServerName(user.getServerId()));
				builder.setPlayerId(user.getPlayerId());
				builder.setPlayerName(user.getName());

				IGuildBase guild = commService.getGuildByPlayerId(user.getPlayerId());
				if (guild != null) {
					builder.setGuildId(guild.getGuildId());
					builder.setGuildName(guild.getName());
				}
				// 0 tells the client no hangup start is recorded for the owner.
				builder.setHangupTime(hangupTime != null ? hangupTime.getTime() : 0);
			}
		}

		// Null slots in the formation array are skipped so gaps in a lineup never reach
		// buildFormationMsg.
		if (roleNpcFormationArray != null) {
			for (RoleNpcFormation roleNpcFormation : roleNpcFormationArray) {
				if (roleNpcFormation == null) {
					continue;
				}
				builder.addFormationInfos(buildFormationMsg(roleNpcFormation));
			}
		}

		// First-capture details are stored on the shared cell and are shown regardless of who
		// holds it now.
		if (data.getFirstPlayerId() > 0) {
			IUserBase user = commService.getUser(data.getFirstPlayerId());
			if (user != null) {
				builder.setFirstServerName(getServerName(user.getServerId()));
				builder.setFirstPlayerId(user.getPlayerId());
				builder.setFirstPlayerName(user.getName());

				IGuildBase guild = commService.getGuildByPlayerId(user.getPlayerId());
				if (guild != null) {
					builder.setFirstGuildId(guild.getGuildId());
					builder.setFirstGuildName(guild.getName());
				}
			}
		}

		// Cooldown fields are absolute end times: last occupy fight plus GUILD_RELIC_FIGHT_CD_TIME
		// and last invite plus GUILD_RELIC_INVITE_CD_TIME, or 0 when the player never did either.
		// If the fight cooldown were 30000 ms and the last fight at t=100000, the client would get
		// 130000.
		RelicUser relicUser = RelicManager.user.get(playerId);
		if (relicUser != null) {
			builder.setFightCDTime(
					relicUser.getFightTime() == null ? 0l : relicUser.getFightTime().getTime() + GuildRelicConstants.GUILD_RELIC_FIGHT_CD_TIME);
			builder.setInviteCDTime(relicUser.getInviteTime() == null ? 0l
					: relicUser.getInviteTime().getTime() + GuildRelicConstants.GUILD_RELIC_INVITE_CD_TIME);
		}

		return builder.build();
	}

	/**
	 * 建筑NPC信息
	 * 
	 * @param data
	 * @return
	 */
	@Override
	public S2CGuildRelicMsg.GetGuildRelicNpcResponse buildGetNpcMsg(RelicCity data, int playerId, short level) {
		// Detail view of a type 2 NPC cell: remaining NPC count, revival end time, NPC formations,
		// first capturer and the viewer's NPC-specific cooldowns. The level argument is echoed
		// back unchanged.
		S2CGuildRelicMsg.GetGuildRelicNpcResponse.Builder builder = S2CGuildRelicMsg.GetGuildRelicNpcResponse.newBuilder();
		builder.setPosX(data.getPosX());
		builder.setPosY(data.getPosY());
		builder.setCityId(data.getCityId());
		builder.setNpcNum(data.getNpcNum());
		builder.setNpcTime(data.getNpcReviveTime() != null ? data.getNpcReviveTime().getTime() + GuildRelicConstants.NPC_RECOVER_CD_TIME : 0l);

		RoleNpcFormation[] roleNpcFormationArray = data.getNpcFormationArray();
		if (roleNpcFormationArray != null) {
			for (RoleNpcFormation roleNpcFormation : roleNpcFormationArray) {
				builder.addFormationInfos(buildFormationMsg(roleNpcFormation));
			}
		}

		if (data.getFirstPlayerId() > 0) {
			CommService commService = PlayWayManager.getDefault().getCommService();
			IUserBase user = commService.getUser(data.getFirstPlayerId());
			if (user != null) {
				builder.setFirstServerName(getServerName(user.getServerId()));
				builder.setFirstPlayerId(user.getPlayerId());
				builder.setFirstPlayerName(user.getName());

				IGuildBase guild = commService.getGuildByPlayerId(user.getPlayerId());
				if (guild != null) {
					builder.setFirstGuildId(guild.getGuildId());
					builder.setFirstGuildName(guild.getName());
				}
			}
		}

		// NPC challenges use npcFightTime and npcInviteTime, kept apart from the occupy
		// timestamps, so the two kinds of cooldown run independently.
		RelicUser relicUser = RelicManager.user.get(playerId);
		if (relicUser != null) {
			builder.setFightCDTime(relicUser.getNpcFightTime() == null ? 0l
					: relicUser.getNpcFightTime().getTime() + GuildRelicConstants.GUILD_RELIC_FIGHT_CD_TIME);
			builder.setInviteCDTime(relicUser.getNpcInviteTime() == null ? 0l
					: relicUser.getNpcInviteTime().getTime() + GuildRelicConstants.GUILD_RELIC_INVITE_CD_TIME);
		}

		builder.setLevel(level);

		return builder.build();
	}

	/**
	 * 建筑信息改变广播
	 * 
	 * @param data
	 * @return
	 */
	@Override
	public S2CGuildRelicMsg.NoticeGuildRelicChangeMsg buildRelicChangeMsg(RelicCity data, RelicUserCity userCity) {
		// Change notice for one cell. Owner and hangup time follow the same personal-versus-shared
		// choice as buildBaseInfoMsg, but a missing guild here only leaves the guild fields empty
		// and does not call quitGuild.
		S2CGuildRelicMsg.NoticeGuildRelicChangeMsg.Builder builder = S2CGuildRelicMsg.NoticeGuildRelicChangeMsg.newBuilder();
		builder.setPosX(data.getPosX());
		builder.setPosY(data.getPosY());

		int playerId = 0;
		Date hangupTime = null;

		if (userCity == null || userCity.getOccupyTime() == null) {// 联盟势力和npc势力
			playerId = data.getPlayerId();
			hangupTime = data.getShowHangupTime();
		} else {// 个人
			playerId = userCity.getPlayerId();
			hangupTime = userCity.getShowHangupTime();
		}

		if (playerId > 0) {
			CommService commService = PlayWayManager.getDefault().getCommService();
			IUserBase user = commService.getUser(playerId);
			if (user != null) {
				builder.setServerName(getServerName(user.getServerId()));
				builder.setPlayerId(user.getPlayerId());
				builder.setPlayerName(user.getName());
				IGuildBase guild = commService.getGuildByPlayerId(user.getPlayerId());
				if (guild != null) {
					builder.setGuildId(guild.getGuildId());
					builder.setGuildName(guild.getName());
				}
				builder.setHangupTime(hangupTime != null ? hangupTime.getTime() : 0);
			}
		}

		builder.setScore(data.getScore());
		builder.setRewards(data.getRewards() == null ? "" : data.getRewards());
		return builder.build();
	}

	/**
	 * NPC信息改变广播
	 * 
	 * @param data
	 * @return
	 */
	@Override
	public S2CGuildRelicMsg.NoticeGuildRelicNpcChangeMsg buildNpcChangeMsg(RelicCity data) {
		// Carries only the NPC count and revival end time, which is what changes when a challenge
		// kills an NPC or a revival refills the cell.
		S2CGuildRelicMsg.NoticeGuildRelicNpcChangeMsg.Builder builder = S2CGuildRelicMsg.NoticeGuildRelicNpcChangeMsg.newBuilder();
		builder.setPosX(data.getPosX());
		builder.setPosY(data.getPosY());
		builder.setNpcNum(data.getNpcNum());
		builder.setNpcTime(data.getNpcReviveTime() != null ? data.getNpcReviveTime().getTime() + GuildRelicConstants.NPC_RECOVER_CD_TIME : 0l);

		return builder.build();
	}

	/**
	 * A null userCity means shared state changed, so the notice goes through sendGroupMsg to the
	 * cell's group; a personal occupation change goes only to the player who owns that
	 * RelicUserCity.
	 */
	public void sendGuildRelicChangeMsg(RelicCity data, RelicUserCity userCity) {
		if (userCity == null) {// 全服广播
			sendGroupMsg(data.getGroupId(), (short) 14085, buildRelicChangeMsg(data, userCity).toByteArray());
			return;
		}

		sendMsg(userCity.getPlayerId(), (short) 14085, buildRelicChangeMsg(data, userCity).toByteArray());
	}

	/**
	 * NPC counts are shared by every viewer of the cell, so this notice goes through sendGroupMsg
	 * to the whole group.
	 */
	public void sendGuildRelicNpcChangeMsg(RelicCity data) {
		sendGroupMsg(data.getGroupId(), (short) 14086, buildNpcChangeMsg(data).toByteArray());
	}

	/**
	 * 处理获取遗迹信息
	 * 
	 * @param groupId
	 * @param playerId
	 * @return
	 */
	public RemoteData getRelicMsg(int groupId, int playerId) {
		// Assembles the whole map of one group plus the viewer's buff level, score, praise count
		// and record flag.
		RelicCity[][] relicCities = RelicManager.city.get(groupId);
		if (relicCities == null) {
			return new RemoteData((short) 14082);
		}

		RelicUser relicUser = RelicManager.user.get(playerId);
		// The guild id is copied from CommService into RelicUser the first time it is missing and
		// saved, so later calls skip the lookup; a player with no guild gets code 2307 before any
		// map data is built.
		if (relicUser.getGuildId() <= 0) {
			CommService commService = PlayWayManager.getDefault().getCommService();
			IGuildBase guild = commService.getGuildByPlayerId(playerId);
			if (guild == null) {
				return new RemoteData((short) 2307);
			}
			relicUser.setGuildId(guild.getGuildId());
			RelicManager.user.updateDB(relicUser);
		}

		Relic relic = RelicManager.relic.get(groupId);
		S2CGuildRelicMsg.GetGuildRelicResponse.Builder builder = S2CGuildRelicMsg.GetGuildRelicResponse.newBuilder();
		builder.setRelicId(relic.getRelicId());
		builder.setCross(PropertyUtil.CROSS);
		builder.setSeason(relic.getSeason());

		GuildRelicCityConfig config = null;
		RelicUserCity userCity = null;
		// Each non-null cell becomes one entry. For unowned type 3 cells the viewer's
		// RelicUserCity is fetched with the true flag; across this class, calls passing true use
		// the result without a null check, while calls passing false test it for null.
		for (int i = 0; i < relicCities.length; i++) {
			for (int j = 0; j < relicCities[i].length; j++) {
				RelicCity relicCity = relicCities[i][j];
				// Reset per cell so one cell's personal occupation never leaks into the next
				// cell's entry.
				userCity = null;
				if (relicCity != null) {
					if (relicCity.getPlayerId() <= 0) {
						config = GuildRelicCityConfigProvider.getDefault().get(relicCity.getCityId());
						if (config != null && config.getType() == 3) {
							userCity = RelicManager.userCity.get(playerId, relicCity.getPosX(), relicCity.getPosY(), true);
						}
					}
					builder.addInfos(buildBaseInfoMsg(relicCity, userCity));
				}
			}
		}
		builder.setBuffLevel(relicUser.getBuffLevel());
		builder.setScore(relicUser.getScore());
		// praiseNum is the size of the player's praised-guild list.
		builder.setPraiseNum(relicUser.getPraiseGuildList().size());
		builder.setRecordRed(relicUser.isRecordRed());
		return new RemoteData(builder.build().toByteArray());
	}

	/**
	 * 处理获取建筑简要信息
	 * 
	 * @param groupId
	 * @param posX
	 * @param posY
	 * @return
	 */
	public RemoteData getRelicSimpleMsg(int groupId, int posX, int posY, int playerId) {
		// Detail request for one type 1 or type 3 cell. posX indexes the outer array and posY the
		// inner one; indexes past the end return 14083, an empty slot 14084 and a missing config
		// 3.
		RelicCity[][] relicCities = RelicManager.city.get(groupId);
		if (relicCities == null) {
			return new RemoteData((short) 14082);
		}
		if (relicCities.length <= posX || relicCities[posX].length <= posY) {
			return new RemoteData((short) 14083);
		}
		RelicCity relicCity = relicCities[posX][posY];
		if (relicCity == null) {
			return new RemoteData((short) 14084);
		}
		RelicUserCity userCity = null;
		GuildRelicCityConfig config = GuildRelicCityConfigProvider.getDefault().get(relicCity.getCityId());
		if (config == null) {
			return new RemoteData((short) 3);
		}
		// Type 3 cells load the viewer's own occupation so the view shows their personal defender;
		// type 2 and any other type are refused, NPC cells being served by getRelicNpcMsg.
		if (config.getType() == 3) {
			userCity = RelicManager.userCity.get(playerId, relicCity.getPosX(), relicCity.getPosY(), true);
		} else if (config.getType() != 1) {
			return new RemoteData((short) 14084);
		}
		return new RemoteData(buildGetSimpleMsg(relicCity, playerId, userCity).toByteArray());
	}

	/**
	 * 处理获取建筑Npc信息
	 * 
	 * @param groupId
	 * @param posX
	 * @param posY
	 * @return
	 */
	public RemoteData getRelicNpcMsg(int groupId, int posX, int posY, int playerId, short level) {
		// Same index and config checks as getRelicSimpleMsg, but only type 2 cells are accepted.
		RelicCity[][] relicCities = RelicManager.city.get(groupId);
		if (relicCities == null) {
			return new RemoteData((short) 14082);
		}
		if (relicCities.length <= posX || relicCities[posX].length <= posY) {
			return new RemoteData((short) 14083);
		}
		RelicCity relicCity = relicCities[posX][posY];
		if (relicCity == null) {
			return new RemoteData((short) 14084);
		}
		GuildRelicCityConfig config = GuildRelicCityConfigProvider.getDefault().get(relicCity.getCityId());
		if (config == null) {
			return new RemoteData((short) 3);
		}
		if (config.getType() != 2) {
			return new RemoteData((short) 14084);
		}
		return new RemoteData(buildGetNpcMsg(relicCity, playerId, level).toByteArray());
	}

	/**
	 * Overload that fetches the group's grid first; returns null for a missing group or a position
	 * past the grid's end.
	 */
	private RelicCity getRelicCity(int groupId, int posX, int posY) {
		RelicCity[][] relicCities = RelicManager.city.get(groupId);
		return getRelicCity(relicCities, posX, posY);
	}

	private RelicCity getRelicCity(RelicCity[][] relicCities, int posX, int posY) {
		// Only the upper bounds are compared and the slot itself may be empty, so callers test the
		// result for null.
		if (relicCities == null || relicCities.length <= posX || relicCities[posX].length <= posY) {
			return null;
		}
		return relicCities[posX][posY];
	}

	/**
	 * 处理获取占领数
	 * 
	 * @param groupId
	 * @param playerId
	 * @return
	 */
	public RemoteData getOccupyNum(int groupId, int playerId) {
		// Counts the cells the player holds: shared cells whose playerId matches, plus personal
		// occupations that have a hangup time. Personal ones are counted only when the group has a
		// grid. The total is returned in others of a code-0 RemoteData.
		int count = 0;
		RelicCity[][] relicCities = RelicManager.city.get(groupId);
		if (relicCities != null) {
			RelicCity relicCity = null;
			for (int i = 0; i < relicCities.length; i++) {
				for (int j = 0; j < relicCities[i].length; j++) {
					relicCity = relicCities[i][j];
					if (relicCity != null && relicCity.getPlayerId() == playerId) {
						count++;
					}
				}
			}
			List<RelicUserCity> userCitys = RelicManager.userCity.get(playerId);
			if (userCitys != null && !userCitys.isEmpty()) {
				for (RelicUserCity data : userCitys) {
					if (data.getHangupTime() != null) {
						count++;
					}
				}
			}
		}

		RemoteData remoteData = new RemoteData((short) 0);
		remoteData.setOthers(count);
		return remoteData;
	}

	/**
	 * 处理占领
	 * 
	 * @param groupId
	 * @param posX
	 * @param posY
	 * @param playerId
	 * @return
	 */
	public RemoteData occupy(int groupId, int posX, int posY, int playerId, List<Integer> formationTypes, Map<Long, Integer> roleMap,
			List<Integer> jointSpellIds) {
		// Occupation attempt on a type 1 or type 3 cell. Cheap checks run first (cell exists, not
		// already the owner, config and type, player cooldown, different guild, no live battle
		// lock); then the lineup is checked against units already committed, and only after that
		// is the battle lock taken.
		RelicCity[][] relicCities = RelicManager.city.get(groupId);

		RelicCity relicCity = getRelicCity(relicCities, posX, posY);
		if (relicCity == null) {
			return new RemoteData((short) 14083);
		}
		if (relicCity.getPlayerId() == playerId) {
			return new RemoteData((short) 14086);
		}

		GuildRelicCityConfig config = GuildRelicCityConfigProvider.getDefault().get(relicCity.getCityId());
		if (config == null) {
			return new RemoteData((short) 3);
		}

		if (config.getType() != 1 && config.getType() != 3) {
			return new RemoteData((short) 14084);
		}

		RelicUser relicUser = RelicManager.user.get(playerId);
		// The player may not fight again until GUILD_RELIC_FIGHT_CD_TIME has passed since the last
		// occupy fight; the test is >=, so the exact end millisecond is still rejected.
		if (relicUser.getFightTime() != null
				&& relicUser.getFightTime().getTime() + GuildRelicConstants.GUILD_RELIC_FIGHT_CD_TIME >= System.currentTimeMillis()) {
			return new RemoteData((short) 14104);
		}

		// Attacking a cell held by one's own guild is refused with 14110. The guild id compared is
		// the one stored on RelicUser, which getRelicMsg and addScore keep filled in.
		if (relicUser.getGuildId() == relicCity.getGuildId()) {
			return new RemoteData((short) 14110);
		}

		// Unlocked pre-check of the battle lock to fail fast; it is repeated inside
		// synchronized(relicCity) because another thread may claim the lock between the two
		// checks.
		if (relicCity.getFightId() > 0 && relicCity.getFightTime() > System.currentTimeMillis()) {
			return new RemoteData((short) 14088);
		}

		// Rejects a lineup whose heroes (by instance id or role id) or joint spells are already
		// garrisoned in the player's shared or personal cities or lie dead awaiting revival; the
		// first conflict's code is returned.
		short code = checkRoleAndJointSpell(relicCities, playerId, roleMap, jointSpellIds);
		if (code != 0) {
			return new RemoteData(code);
		}

		byte[] buffDatas = null;
		RemoteFightResults fightResults = null;
		boolean fight = false;

		try {
			// Both decays stay 0 for type 3, so only type 1 fights are adjusted for how many
			// cities either side holds.
			int decay = 0;
			int atkDecay = 0;

			int targetId = 0;
			int targetGuildId = 0;

			if (config.getType() == 1) {
				// Type 1 only: the battle lock is claimed under the city's monitor. A lock past
				// its expiry is taken over after logging the stale holder. The owner and guild are
				// snapshotted here so later steps can detect that ownership changed during the
				// fight.
				synchronized (relicCity) {
					if (relicCity.getFightId() > 0 && relicCity.getFightTime() > System.currentTimeMillis()) {
						return new RemoteData((short) 14088);
					}
					if (relicCity.getFightId() > 0) {
						logger.error("fight time out : {}, {}", relicCity.getFightId(), relicCity.getFightTime());
					}
					relicCity.setFightId(playerId);
					// The lock expires 60000 ms from now; the finally block clears it as soon as
					// this call ends.
					relicCity.setFightTime(System.currentTimeMillis() + 60000L);
					targetId = relicCity.getPlayerId();
					targetGuildId = relicCity.getGuildId();
					fight = true;
				}

				// Defender decay depends on where this cell ranks among the defender's holdings
				// sorted by cityComparator, 1 being first; an unowned cell or one not found in
				// that list gives 0.
				int num = countNum(relicCities, relicCity.getPlayerId(), relicCity.getCityPos());
				decay = relicCity.getPlayerId() <= 0 || num <= 0 ? 0 : GuildRelicDecayConfigProvider.getDefault().getDecay(num, false);

				// Attacker decay depends on the total number of cities the attacker holds, shared
				// plus personal with a hangup time; with none it is 0.
				num = countNum(relicCities, playerId);
				atkDecay = num <= 0 ? 0 : GuildRelicDecayConfigProvider.getDefault().getDecay(num, false);
			}

			// Outcome, star count, hp percentage and per-formation results come back in
			// RemoteFightResults; a non-zero code aborts with that code, and the finally block
			// still releases the lock.
			fightResults = fight(relicCity, config, playerId, formationTypes, config.getType(), decay, atkDecay);

			if (fightResults.getCode() != 0) {
				return new RemoteData(fightResults.getCode());
			}

			// The star config is chosen by result kind 1 and the star count. Its addition is in
			// parts per 10000 and scales plunder, its star field separates a full win from a
			// partial one, and its level feeds changeBuffLevel.
			GuildRelicStarConfig starConfig = GuildRelicStarConfigProvider.getDefault().getByResult((byte) 1,
					fightResults.getStar());
			if (starConfig == null) {
				return new RemoteData((short) 3);
			}

			CommService commService = PlayWayManager.getDefault().getCommService();
			IUserBase atkUser = commService.getUser(playerId);
			if (atkUser == null) {
				return new RemoteData((short) 271);
			}
			IGuildBase atkGuild = commService.getGuildByPlayerId(playerId);
			if (atkGuild == null) {
				return new RemoteData((short) 2306);
			}

			// The cooldown starts only after the fight produced a valid result and both attacker
			// and guild resolved, so the earlier error returns cost the player no cooldown.
			relicUser.setFightTime(new Date());
			RelicManager.user.updateDB(relicUser);

			IUserBase defUser = null;
			IGuildBase defGuild = null;
			// For an unowned cell targetId is 0, so defUser and defGuild stay null and the result
			// shows the NPC placeholder built from the config.
			if (targetId > 0) {
				defUser = commService.getUser(targetId);
				defGuild = commService.getGuild(targetGuildId);
			}

			boolean win = fightResults.isWin();
			int occupyScore = 0;
			List<DropItem> occupyItems = null;

			int atkScore = 0;
			int atkFirstScore = 0;
			List<DropItem> atkItems = new ArrayList<>();
			List<DropItem> atkFirstItems = null;

			int defScore = 0;
			List<DropItem> defRewards = new ArrayList<>();

			RelicUserCity userCity = null;

			// 锁住某一个城市
			if (config.getType() == 1) {
				// Plunder applies only when a player held the cell and the fight reports a
				// positive hpPercent. A full win (star > 0) takes score times addition; otherwise
				// hpPercent also scales it. Example: stored score 1000, addition 5000/10000 = 0.5,
				// hpPercent 0.4 give (int)(1000 * 0.4 * 0.5) = 200, and items are scaled by the
				// same 0.2.
				if (targetId > 0 && fightResults.getHpPercent() > 0) {
					double addition = starConfig.getAddition() / 10000D;
					if (starConfig.getStar() > 0) {// 完胜
						occupyScore = (int) (relicCity.getScore() * addition);
						occupyItems = ItemUtil.multiply(relicCity.getRewardList(), addition);
					} else {
						occupyScore = (int) (relicCity.getScore() * fightResults.getHpPercent() * addition);
						occupyItems = ItemUtil.multiply(relicCity.getRewardList(), fightResults.getHpPercent() * addition);
					}

					// The attacker gains the plunder, and the defender's remainder is the stored
					// score minus plunder and the stored items minus the plundered ones; with the
					// numbers above defScore is 800.
					if (occupyScore > 0 || !occupyItems.isEmpty()) {
						atkScore += occupyScore;
						defScore = relicCity.getScore() - occupyScore;

						atkItems = ItemUtil.merge(atkItems, occupyItems);
						defRewards = ItemUtil.lost(relicCity.getRewardList(), occupyItems);
					}
				}

				// The winning formations are converted from the fight results before the lock is
				// taken, keeping the locked section short.
				if (win) {
					RoleNpcFormation[] winFormationArray = fightResults.toRoleNpcFormationArray();
					synchronized (relicCity) {
						// Re-read under the lock: if the owner differs from the snapshot taken
						// when the battle lock was claimed, 14103 is returned and nothing changes.
						// Otherwise change() hands the cell to the attacker and guild and the
						// winners become the garrison.
						if (relicCity.getPlayerId() != targetId) {
							return new RemoteData((short) 14103);
						}
						// 更新占领联盟和势力ID
						relicCity.change(playerId, atkGuild.getGuildId());
						// 更新占领阵型信息
						relicCity.setOccupyFormationArray(winFormationArray);
						// 第一次占领该城池
						if (relicCity.getFirstPlayerId() <= 0) {
							// First capture of this cell: the first player and time are recorded
							// once, and the config's first-capture score and items are granted on
							// top of any plunder.
							relicCity.setFirstPlayerId(playerId);
							relicCity.setFirstTime(new Date());

							if (config.getFirstScoreInt() > 0) {
								atkFirstScore = config.getFirstScoreInt();
							}
							if (config.getFirstRewardArray() != null) {
								atkFirstItems = ItemUtil.toItems(config.getFirstRewardArray());
							}
						}
					}
				} else {
					// On a loss the plunder is taken out of the cell in place: the defender keeps
					// holding it with the reduced score and items, so defScore and defRewards are
					// cleared afterwards to keep them from also being paid to the defender below.
					// With no plunder the cell is untouched.
					if (defRewards != null && !defRewards.isEmpty()) {
						synchronized (relicCity) {
							if (relicCity.getPlayerId() != targetId) {
								return new RemoteData((short) 14103);
							}
							relicCity.setScore(defScore);
							relicCity.setRewardList(defRewards);

							defScore = 0;
							defRewards = null;
						}
					}
				}
			} else if (config.getType() == 3) {
				// Type 3 occupation never changes the shared owner: the attacker's own
				// RelicUserCity is loaded and, on a win, receives the formations and starts its
				// hangup, while the shared cell only records the first capture.
				userCity = RelicManager.userCity.get(playerId, relicCity.getPosX(), relicCity.getPosY(), true);
				if (win) {
					synchronized (relicCity) {
						// 第一次占领该城池
						if (relicCity.getFirstPlayerId() <= 0) {
							relicCity.setFirstPlayerId(playerId);
							relicCity.setFirstTime(new Date());

							if (config.getFirstScoreInt() > 0) {
								atkFirstScore = config.getFirstScoreInt();
							}
							if (config.getFirstRewardArray() != null) {
								atkFirstItems = ItemUtil.toItems(config.getFirstRewardArray());
							}
						}
					}

					RoleNpcFormation[] winFormationArray = fightResults.toRoleNpcFormationArray();

					// Locks the player's own occupation record rather than the shared cell, so
					// personal occupations of the same cell by different players do not contend.
					synchronized (userCity) {
						// 更新占领阵型信息
						userCity.setOccupyFormationArray(winFormationArray);
						// 开始挂机
						userCity.hangUp();
					}

					RelicManager.userCity.updateDB(userCity);
				}
			}

			// 占领失败, 战败阵型阵亡
			if (!win) {
				// Revival end time is now plus GUILD_RELIC_REVIVE_TIME seconds for the city level,
				// indexed from 0, so a level 2 city uses element 1.
				Date endTime = new Date(System.currentTimeMillis() + GuildRelicConstants.GUILD_RELIC_REVIVE_TIME[config.getLevel() - 1] * 1000L);
				for (RemoteFightResult result : fightResults.getResults()) {
					if (!result.isWin()) {
						RoleNpcFormation roleFormation = result.toRoleNpcFormation();
						// Each lost formation is stored as dead under its first role's instance
						// id; while that entry exists, checkRoleAndJointSpell refuses those heroes
						// and spells, and useReviceGoods can shorten its wait.
						RelicManager.dies.add(playerId, roleFormation.getRoleNpcs().get(0).getInstanceId(), roleFormation, endTime);
					}
				}
			}

			// The cell is saved and announced before settlement. saveResult then builds the result
			// message, record and report from the plunder-only atkScore and atkItems, and the
			// first-capture bonus is merged in only after that, so the client sees plunder and
			// first-capture rewards as separate lists.
			RelicManager.city.updateDB(relicCity);
			// 通知建筑变更
			sendGuildRelicChangeMsg(relicCity, userCity);

			// 结算
			saveResult(config, relicCity, fightResults, //
					atkUser, atkGuild, defUser, defGuild, //
					atkScore, atkItems, //
					occupyScore, occupyItems, //
					atkFirstScore, atkFirstItems, // 部分为了协议和邮件使用
					starConfig);

			// 合并玩家奖励
			atkScore += atkFirstScore;
			// From here atkItems is the full payout: plunder plus first-capture items, with the
			// score appended as an item below.
			atkItems = ItemUtil.merge(atkItems, atkFirstItems);
			// 计算积分
			if (atkScore > 0) {
				// Score is both shown as a reward item through buildScore and credited to player,
				// guild and ranks through addScore.
				atkItems.add(GuildRelicCityConfigProvider.getDefault().buildScore(atkScore));
				// 通知积分改变
				addScore(relicCity.getGroupId(), playerId, atkGuild.getGuildId(), atkScore);
			}
			if (!atkItems.isEmpty()) {
				sendRewards(playerId, atkItems, 14081, (byte) 0);
				// Only the first item of type 44 raises event 4, with that item's number as the
				// amount.
				for (DropItem dropItem : atkItems) {
					if (dropItem.getType() == 44) {
						triggerEvent(playerId, atkGuild.getGuildId(), (byte) 4, dropItem.getNumber(), 0);
						break;
					}
				}
			}
			// 防守方积分和奖励
			if (targetId > 0) {
				// On a win defScore and defRewards hold what the defender keeps, credited as score
				// and mailed with template 3001; after a loss they were cleared above, so nothing
				// is paid here.
				if (defScore > 0) {
					addScore(relicCity.getGroupId(), targetId, targetGuildId, defScore);
				}
				if (defRewards != null && !defRewards.isEmpty()) {
					sendMail(targetId, 3001, defScore, defRewards);
				}
			}

			// send is false, so a changed buff level comes back as bytes and travels in this
			// call's response instead of as a separate message.
			buffDatas = changeBuffLevel(playerId, starConfig.getLevel(), false);

			// 开启联盟Buff
			if (win && config.getType() == 1) {
				// On a type 1 win: a capture broadcast when both sides are real players, a
				// territory broadcast when the guild's connected region reaches an addition tier,
				// hangup indicators for the attacker and the old owner, and event 1.
				if (targetId > 0 && atkUser != null && defUser != null) {
					// 发送全服广播
					commService.triggerBroadcast(601, groupId, 1501, config.getLevel(),
							atkUser.getName(), defUser.getName(), config.getCityName(posX, posY));
				}

				// cityNum is the size of the attacker guild's region around this cell, joined
				// through up, down, left and right neighbours.
				int cityNum = getCityNum(relicCities, relicCity, null);
				GuildRelicAdditionConfig aconfig = GuildRelicAdditionConfigProvider.getDefault().getConfig(cityNum, false);
				if (aconfig != null) {
					// 发送全服广播
					commService.triggerBroadcast(601, groupId, 1502, aconfig.getNum(),
							atkGuild.getName(), aconfig.getName());
				}

				// 挂机红点通知
				sendHangupRed(relicCities, playerId, true);
				if (targetId > 0) {
					sendHangupRed(relicCities, targetId, true);
				}

				// 联盟城池占领
				triggerEvent(playerId, atkGuild.getGuildId(), (byte) 1, 1, config.getLevel());

			}

			// Event 7 fires when the player holds at least one city at or below this city's level,
			// counting shared cells and personal hangups.
			int levelNum = countCityNum(relicCities, playerId, config.getLevel());
			if (levelNum > 0) {
				triggerEvent(playerId, relicUser.getGuildId(), (byte) 7, 1, config.getLevel());
			}

			Relic relic = RelicManager.relic.get(groupId);
			addReportLog(playerId, relicUser.getGuildId(), config.getId(), relic.getSeason());
		} finally {
			// Runs on every exit of the try, including the early error returns, and clears the
			// lock only if this call set it, so a rejected or failed attempt does not leave the
			// cell locked.
			if (fight) {
				relicCity.setFightId(0);
				relicCity.setFightTime(0L);
			}
		}
		// buffDatas is null when the buff level did not change.
		return new RemoteData(buffDatas, fightResults.getResultData());
	}

	private int countCityNum(RelicCity[][] relicCities, int playerId, short level) {
		// Counts held cities whose config level is at most level: shared cells owned by the
		// player, then personal occupations with a hangup time whose shared cell also lists this
		// player as owner.
		int count = 0;
		RelicCity relicCity = null;
		GuildRelicCityConfig config = null;
		for (int i = 0; i < relicCities.length; i++) {
			for (int j = 0; j < relicCities[i].length; j++) {
				relicCity = relicCities[i][j];
				if (relicCity != null && relicCity.getPlayerId() == playerId) {
					config = GuildRelicCityConfigProvider.getDefault().get(relicCity.getCityId());
					if (config != null && config.getLevel() <= level) {
						count++;
					}
				}
			}
		}

		List<RelicUserCity> list = RelicManager.userCity.get(playerId);
		if (list == null || list.isEmpty()) {
			return count;
		}

		for (RelicUserCity data : list) {
			if (data.getHangupTime() == null) {
				continue;
			}

			relicCity = relicCities[data.getPosX()][data.getPosY()];
			if (relicCity == null || relicCity.getPlayerId() != playerId) {
				continue;
			}
			config = GuildRelicCityConfigProvider.getDefault().get(relicCity.getCityId());
			if (config != null && config.getLevel() <= level) {
				count++;
			}
		}

		return count;
	}

	/**
	 * Adds the star config's level to the player's buff level, capped at the NPC buff maximum; a
	 * level of 0 or less resets it to 0. Example: buff 3, star level 2, max 4 give 4. An unchanged
	 * value is neither saved nor sent; otherwise it is saved and either returned as bytes (send
	 * false) or sent as message 14100 with null returned.
	 */
	private byte[] changeBuffLevel(int playerId, short level, boolean send) {
		RelicUser relicUser = RelicManager.user.get(playerId);
		short buffLevel = relicUser.getBuffLevel();
		if (level <= 0) {
			buffLevel = 0;
		} else {
			buffLevel += level;
			if (buffLevel > GuildRelicNpcBuffConfigProvider.getDefault().getMaxLevel()) {
				buffLevel = GuildRelicNpcBuffConfigProvider.getDefault().getMaxLevel();
			}
		}

		if (relicUser.getBuffLevel() != buffLevel) {
			relicUser.setBuffLevel(buffLevel);
			RelicManager.user.updateDB(relicUser);

			S2CGuildRelicMsg.ChangeRelicBuffLevelMsg.Builder builder = S2CGuildRelicMsg.ChangeRelicBuffLevelMsg.newBuilder();
			builder.setBuffLevel(buffLevel);
			if (!send) {
				return builder.build().toByteArray();
			}
			sendMsg(playerId, (short) 14100, builder.build().toByteArray());
		}
		return null;
	}

	/** 存储战斗结果 */
	private void saveResult(GuildRelicCityConfig config, RelicCity relicCity, RemoteFightResults results, //
			IUserBase atkUser, IGuildBase atkGuild, IUserBase defUser, IGuildBase defGuild, //
			int atkScore, List<DropItem> atkItems, //
			int occupyScore, List<DropItem> occupyItems, //
			int atkFirstScore, List<DropItem> atkFirstItems, GuildRelicStarConfig starConfig) {
		// Builds the GuildRelicResultMsg and stores its bytes back into results, from where occupy
		// returns them. Partial wins send hpPercent truncated to an int and robPercent as
		// hpPercent times 10000, so 0.4 gives a robPercent of 4000; full wins send 0 for both.
		S2CGuildRelicMsg.GuildRelicResultMsg.Builder builder = S2CGuildRelicMsg.GuildRelicResultMsg.newBuilder();
		builder.setWin(results.isWin());
		builder.setStarId(starConfig.getId());
		builder.setResult(results.getStar());
		builder.setPosX(relicCity.getPosX());
		builder.setPosY(relicCity.getPosY());
		builder.setCityId(relicCity.getCityId());

		int recordId = 0;
		if (starConfig.getStar() <= 0) {// 不完胜
			int hpPercent = (int) results.getHpPercent();
			int robPercent = (int) (results.getHpPercent() * 10000);
			builder.setHpPercent(hpPercent);
			builder.setRobPercent(robPercent);
		} else {// 完胜
			builder.setHpPercent(0);
			builder.setRobPercent(0);
		}

		if (atkScore > 0) {
			builder.addItemlist(GuildRelicCityConfigProvider.getDefault().buildScore(atkScore).buildMsg());
		}
		if (atkItems != null && !atkItems.isEmpty()) {
			for (DropItem dropItem : atkItems) {
				builder.addItemlist(dropItem.buildMsg());
			}
		}

		if (atkFirstScore > 0) {
			builder.addFirstlist(GuildRelicCityConfigProvider.getDefault().buildScore(atkFirstScore).buildMsg());
		}
		if (atkFirstItems != null && !atkFirstItems.isEmpty()) {
			for (DropItem dropItem : atkFirstItems) {
				builder.addFirstlist(dropItem.buildMsg());
			}
		}

		builder.setAtkInfo(buildPlayerInfo(config, atkUser, atkGuild));
		builder.setDefInfo(buildPlayerInfo(config, defUser, defGuild));

		// A battle record and report are stored only when the fight produced data and the attacker
		// is known. The defender's record flag is raised so they see a new record, and an NPC-held
		// cell uses the config name as defender name. Any failure is logged and leaves recordId at
		// 0, which the result still carries.
		if (results.hasData() && atkUser != null) {
			try {
				int defId = 0;
				String defName = UserConstants.INIT_NAME;
				int sefSid = 0;
				if (defUser != null) {
					defId = defUser.getPlayerId();
					defName = defUser.getName();
					sefSid = defUser.getServerId();

					sendRecordRedMsg(defUser.getPlayerId());
				} else {
					defName = config.getName();
				}

				recordId = RelicManager.record.newId();
				RelicManager.record.add(recordId, //
						relicCity, //
						atkUser, //
						defId, defName, sefSid, //
						results.getStar(), //
						atkScore, ItemUtil.formatItems(atkItems), //
						occupyScore, ItemUtil.formatItems(occupyItems));
				RelicManager.report.add(recordId, results);
			} catch (Throwable e) {
				logger.error("", e);
			}
		}
		builder.setRecordId(recordId);

		// Sub-results are cast to GuildRelicSubResultInfo, so the list may hold only that message
		// type.
		for (Object subResult : results.getSubResultList()) {
			builder.addSubInfos((S2CGuildRelicMsg.GuildRelicSubResultInfo) subResult);
		}

		results.setResultData(builder.build().toByteArray());
	}

	/**
	 * A null user stands for the cell's NPC garrison, shown with the config name and level, the
	 * NPC icon and the default frame.
	 */
	private S2CGuildRelicMsg.GuildRelicPlayerInfo buildPlayerInfo(GuildRelicCityConfig config, IUserBase user, IGuildBase guild) {
		S2CGuildRelicMsg.GuildRelicPlayerInfo.Builder builder = S2CGuildRelicMsg.GuildRelicPlayerInfo.newBuilder();
		if (user == null) {
			builder.setPlayerId(0);
			builder.setName(config.getName());
			builder.setLevel(config.getLevel());
			builder.setUseIcon(GuildRelicConstants.GUILD_RELIC_CITY_NPC_ICON);
			builder.setUseFrame(UserConstants.DEFAULT_FRAME);
		} else {
			builder.setPlayerId(user.getPlayerId());
			builder.setName(user.getName());
			builder.setLevel(user.getLevel());
			builder.setUseIcon(user.getUseIcon());
			builder.setUseFrame(user.getUseFrame());

			builder.setServerName(getServerName(user.getServerId()));

			if (guild != null) {
				builder.setGuildName(guild.getName());
			} else {
				builder.setGuildName("");
			}
		}

		return builder.build();
	}

	/**
	 * Sets the record flag and notifies the player only on the false-to-true change, so repeated
	 * battles send one message until getRecords clears the flag.
	 */
	private void sendRecordRedMsg(int playerId) {
		if (playerId <= 0) {
			return;
		}
		RelicUser relicUser = RelicManager.user.get(playerId);
		if (!relicUser.isRecordRed()) {
			relicUser.setRecordRed(true);
			RelicManager.user.updateDB(relicUser);

			S2CGuildRelicMsg.ChangeRelicRecordMsg.Builder builder = S2CGuildRelicMsg.ChangeRelicRecordMsg.newBuilder();
			builder.setRecordRed(true);
			sendMsg(playerId, (short) 14102, builder.build().toByteArray());
		}
	}

	/**
	 * Rewrites an existing BattleResultMsg with the star id and reward lists. Optional params are
	 * hpPercent as a Double and robPercent as an Integer, used only for partial wins when both are
	 * given; challengeNpc passes none. Any parse or cast failure is logged and the original bytes
	 * are returned unchanged.
	 */
	private byte[] buildReward(byte[] resultMsg, int score, List<DropItem> items, int firstScore, List<DropItem> firsts, GuildRelicStarConfig config,
			Object... params) {
		try {
			S2CFightMsg.BattleResultMsg fightResultMsg = S2CFightMsg.BattleResultMsg.parseFrom(resultMsg);

			S2CFightMsg.BattleResultMsg.Builder builder = fightResultMsg.toBuilder();

			builder.setStarId(config.getId());
			if (config.getStar() <= 0 && params != null && params.length >= 2) {
				builder.setHpPercent(((Double) params[0]).intValue());
				builder.setRobPercent((Integer) params[1]);
			}

			if (score > 0) {
				builder.addItemlist(GuildRelicCityConfigProvider.getDefault().buildScore(score).buildMsg());
			}
			if (items != null && !items.isEmpty()) {
				for (DropItem dropItem : items) {
					builder.addItemlist(dropItem.buildMsg());
				}
			}
			if (firstScore > 0) {
				builder.addFirstlist(GuildRelicCityConfigProvider.getDefault().buildScore(firstScore).buildMsg());
			}
			if (firsts != null && !firsts.isEmpty()) {
				for (DropItem dropItem : firsts) {
					builder.addFirstlist(dropItem.buildMsg());
				}
			}

			return builder.build().toByteArray();
		} catch (Throwable e) {
			logger.error("", e);
		}

		return resultMsg;
	}

	/**
	 * 加积分
	 */
	private void addScore(int groupId, int playerId, int guildId, int score) {
		// Credits score to player and guild; a non-positive id or score does nothing. Each total
		// changes under its own monitor, the stored guild and group ids are brought up to date,
		// both records are saved, and the rank lists receive the new totals, not the increment.
		// Example: a user at 300 gaining 50 is ranked with 350.
		if (guildId <= 0 || playerId <= 0 || score <= 0) {
			return;
		}

		RelicUser relicUser = RelicManager.user.get(playerId);
		synchronized (relicUser) {
			relicUser.setScore(relicUser.getScore() + score);
			relicUser.setScoreTime(new Date());
			if (relicUser.getGuildId() != guildId) {
				relicUser.setGuildId(guildId);
			}
			if (relicUser.getGroupId() != groupId) {
				relicUser.setGroupId(groupId);
			}
		}
		RelicManager.user.updateDB(relicUser);

		RelicGuild relicGuild = RelicManager.guild.get(guildId);
		synchronized (relicGuild) {
			relicGuild.setScore(relicGuild.getScore() + score);
			relicGuild.setScoreTime(new Date());

			if (relicGuild.getGroupId() != groupId) {
				relicGuild.setGroupId(groupId);
			}
		}
		RelicManager.guild.updateDB(relicGuild);

		RelicUserRankList userRankList = RelicRankProvider.getDefault().getUserRankList(groupId);
		userRankList.update(relicUser.getPlayerId(), null, relicUser.getScore());

		RelicGuildRankList guildRankList = RelicRankProvider.getDefault().getGuildRankList(groupId);
		guildRankList.update(relicGuild.getGuildId(), null, relicGuild.getScore());

		S2CGuildRelicMsg.ChangeRelicScoreResponse.Builder builder = S2CGuildRelicMsg.ChangeRelicScoreResponse.newBuilder();
		builder.setScore(relicUser.getScore());
		sendMsg(playerId, (short) 14101, builder.build().toByteArray());
	}

	/**
	 * roleMap maps hero instance ids to role ids, and roleIds holds its values. A lineup is
	 * refused if any instance or role id, or any joint spell, is already used by the player's
	 * garrisons in shared cells, personal hangups or dead formations; the first conflict found
	 * decides the code.
	 */
	private short checkRoleAndJointSpell(RelicCity[][] relicCities, int playerId, Map<Long, Integer> roleMap, List<Integer> jointSpellIds) {
		short code = 0;
		RelicCity relicCity = null;
		RoleNpcFormation[] roleNpcFormationArray = null;
		Set<Integer> roleIds = new HashSet<>(roleMap.values());
		for (int i = 0; i < relicCities.length; i++) {
			for (int j = 0; j < relicCities[i].length; j++) {
				relicCity = relicCities[i][j];
				if (relicCity == null || relicCity.getPlayerId() != playerId) {
					continue;
				}
				roleNpcFormationArray = relicCity.getOccupyFormationArray();
				if (roleNpcFormationArray == null) {
					continue;
				}
				code = checkRoleFormationArray(roleNpcFormationArray, roleMap, roleIds, jointSpellIds, false);
				if (code != 0) {
					return code;
				}
			}
		}

		List<RelicUserCity> userCitys = RelicManager.userCity.get(playerId);
		if (userCitys != null && !userCitys.isEmpty()) {
			for (RelicUserCity data : userCitys) {
				if (data.getHangupTime() == null) {
					continue;
				}

				roleNpcFormationArray = data.getOccupyFormationArray();
				if (roleNpcFormationArray == null) {
					continue;
				}
				code = checkRoleFormationArray(roleNpcFormationArray, roleMap, roleIds, jointSpellIds, false);
				if (code != 0) {
					return code;
				}
			}
		}

		Map<Long, RelicDies> map = RelicManager.dies.get(playerId, true);
		if (map == null || map.isEmpty()) {
			return code;
		}
		// Iterates a copy of the values so concurrent changes to the dead map do not break the
		// loop.
		for (RelicDies relicDies : new ArrayList<>(map.values())) {
			roleNpcFormationArray = relicDies.getRoleFormationArray();
			if (roleNpcFormationArray == null) {
				continue;
			}
			code = checkRoleFormationArray(roleNpcFormationArray, roleMap, roleIds, jointSpellIds, false);
			if (code != 0) {
				return code;
			}
		}

		return code;
	}

	/**
	 * Checks formations in array order, heroes before joint spells within each, and stops at the
	 * first non-zero code.
	 */
	private short checkRoleFormationArray(RoleNpcFormation[] roleNpcFormationArray, Map<Long, Integer> roleMap, Set<Integer> roleIds,
			List<Integer> jointSpellIds, boolean dies) {
		short code = 0;
		for (RoleNpcFormation roleNpcFormation : roleNpcFormationArray) {
			if (roleNpcFormation != null) {
				code = checkRoleFormation(roleNpcFormation, roleMap, roleIds, false);
				if (code != 0) {
					return code;
				}
				code = checkJointSpellIds(roleNpcFormation.getJointSpellIds(), jointSpellIds, false);
				if (code != 0) {
					return code;
				}
			}
		}
		return code;
	}

	/**
	 * For each role the instance-id clash is tested before the role-id clash, so reusing the very
	 * same hero reports the instance code even though its role id would also match.
	 */
	private short checkRoleFormation(RoleNpcFormation roleNpcFormation, Map<Long, Integer> roleMap, Set<Integer> roleIds, boolean dies) {
		if (roleNpcFormation == null || roleNpcFormation.getRoleNpcs() == null) {
			return 0;
		}

		for (RoleNpc roleNpc : roleNpcFormation.getRoleNpcs()) {
			if (roleNpc == null) {
				continue;
			}
			if (roleMap.containsKey(roleNpc.getInstanceId())) {
				return dies ? (short) 14094 : (short) 14093;
			}
			if (roleIds.contains(roleNpc.getRoleId())) {
				return dies ? (short) 14092 : (short) 14091;
			}
		}

		return 0;
	}

	/**
	 * Zero entries in the stored spell slots are skipped, and a null or empty list on either side
	 * yields no conflict.
	 */
	private short checkJointSpellIds(int[] spellIds, List<Integer> jointSpellIds, boolean dies) {
		if (spellIds == null || spellIds.length == 0 || jointSpellIds == null || jointSpellIds.isEmpty()) {
			return 0;
		}
		for (int spellId : spellIds) {
			if (spellId == 0) {
				continue;
			}
			for (int id : jointSpellIds) {
				if (id == spellId) {
					return dies ? (short) 14096 : (short) 14095;
				}
			}
		}
		return 0;
	}

	/**
	 * 处理挑战
	 * 
	 * @param groupId
	 * @param posX
	 * @param posY
	 * @param playerId
	 * @return
	 */
	public RemoteData challengeNpc(int groupId, int posX, int posY, int playerId, short level) {
		// Challenge of a type 2 NPC cell. level is the player's progress: a city of level L is
		// open once level is at least L - 1, so a level 3 city needs level 2. A win returns the
		// city's level as the new progress.
		RelicCity relicCity = getRelicCity(groupId, posX, posY);
		if (relicCity == null) {
			return new RemoteData((short) 14083);
		}

		GuildRelicCityConfig config = GuildRelicCityConfigProvider.getDefault().get(relicCity.getCityId());
		if (config == null) {
			return new RemoteData((short) 3);
		}

		if (config.getType() != 2) {
			return new RemoteData((short) 14084);
		}

		if (config.getLevel() - 1 > level) {
			return new RemoteData((short) 14106);
		}

		// Refused with 14089 while the NPC count is 0 or less, that is until calculatorRewards
		// refills the cell.
		if (relicCity.getNpcNum() <= 0) {
			return new RemoteData((short) 14089);
		}

		RelicUser relicUser = RelicManager.user.get(playerId);
		// Uses the NPC-specific fight timestamp, so an occupy cooldown does not block challenges.
		if (relicUser.getNpcFightTime() != null
				&& relicUser.getNpcFightTime().getTime() + GuildRelicConstants.GUILD_RELIC_FIGHT_CD_TIME >= System.currentTimeMillis()) {
			return new RemoteData((short) 14104);
		}

		if (relicCity.getFightId() > 0 && relicCity.getFightTime() > System.currentTimeMillis()) {
			return new RemoteData((short) 14088);
		}

		byte[] buffDatas = null;
		RemoteFightResult fightResult = null;
		boolean fight = false;

		try {
			// Unlike occupy, every NPC challenge takes the 60000 ms battle lock, so one cell is
			// fought by one player at a time.
			synchronized (relicCity) {
				if (relicCity.getFightId() > 0 && relicCity.getFightTime() > System.currentTimeMillis()) {
					return new RemoteData((short) 14088);
				}
				if (relicCity.getFightId() > 0) {
					logger.error("fight time out : {}, {}", relicCity.getFightId(), relicCity.getFightTime());
				}
				relicCity.setFightId(playerId);
				relicCity.setFightTime(System.currentTimeMillis() + 60000L);
				fight = true;
			}

			// Uses the single-result fight overload with no formation list and no decay.
			fightResult = fight(relicCity, config, playerId, 0, config.getType(), 0);

			if (fightResult.getCode() != 0) {
				return new RemoteData(fightResult.getCode());
			}

			GuildRelicStarConfig starConfig = GuildRelicStarConfigProvider.getDefault().getByResult((byte) 2,
					fightResult.getStar());
			if (starConfig == null) {
				return new RemoteData((short) 3);
			}

			if (fightResult.isWin()) {
				level = config.getLevel();
			}

			relicUser.setNpcFightTime(new Date());
			RelicManager.user.updateDB(relicUser);

			int atkFirstScore = 0;
			// Rewards scale with the star config's addition whether or not the fight was won; for
			// example scoreInt 100 and addition 8000 give (int)(100 * 0.8) = 80.
			double addition = starConfig.getAddition() / 10000D;
			int score = (int) (config.getScoreInt() * addition);
			List<DropItem> list = ItemUtil.toItems(config.getRewardsArray(), addition);
			List<DropItem> firstItems = null;

			boolean win = fightResult.isWin();
			// The NPC count is re-checked under the lock because another challenger may have taken
			// the last NPC since the unlocked test. When the count reaches 0 the revival time is
			// set npcReviveTime seconds ahead, after which calculatorRewards refills the cell.
			if (win && relicCity.getNpcNum() > 0) {
				synchronized (relicCity) {
					if (relicCity.getNpcNum() > 0) {
						relicCity.setNpcNum(relicCity.getNpcNum() - 1);
						if (relicCity.getNpcNum() <= 0) {
							relicCity.setNpcReviveTime(new Date(System.currentTimeMillis() + config.getNpcReviveTime() * 1000));
						}
					}

					// 第一次占领该城池
					if (relicCity.getFirstPlayerId() <= 0) {
						relicCity.setFirstPlayerId(playerId);
						relicCity.setFirstTime(new Date());

						if (config.getFirstScoreInt() > 0) {
							atkFirstScore = config.getFirstScoreInt();
						}
						if (config.getFirstRewardArray() != null) {
							firstItems = ItemUtil.toItems(config.getFirstRewardArray());
						}
					}
				}

				RelicManager.city.updateDB(relicCity);
				// 通知NPC变更
				sendGuildRelicNpcChangeMsg(relicCity);
			}

			// The result message is rewritten before the first-capture items are merged in, so the
			// client sees them as a separate list.
			fightResult.setResultData(buildReward(fightResult.getResultData(), score, list, atkFirstScore, firstItems, starConfig));

			list = ItemUtil.merge(list, firstItems);
			score += atkFirstScore;
			if (score > 0) {
				list.add(GuildRelicCityConfigProvider.getDefault().buildScore(score));

				// The score item joins the reward list whenever score is positive, but score
				// reaches the ranks only when the player has a guild.
				CommService commService = PlayWayManager.getDefault().getCommService();
				IGuildBase guild = commService.getGuildByPlayerId(playerId);
				if (guild != null) {
					addScore(groupId, playerId, guild.getGuildId(), score);
				}
			}
			if (!list.isEmpty()) {
				sendRewards(playerId, list, 14082, (byte) 0);
			}

			// As in occupy, the buff bytes ride back with the response.
			buffDatas = changeBuffLevel(playerId, starConfig.getLevel(), false);

			// 挑战城池
			triggerEvent(playerId, relicUser.getGuildId(), (byte) 2, 1, config.getLevel());
			// Event 2 counts every challenge that reached settlement; event 9 counts only wins.
			if (win) {
				triggerEvent(playerId, relicUser.getGuildId(), (byte) 9, 1, config.getLevel());
			}

			Relic relic = RelicManager.relic.get(groupId);
			addReportLog(playerId, relicUser.getGuildId(), config.getId(), relic.getSeason());
		} finally {
			if (fight) {
				relicCity.setFightId(0);
				relicCity.setFightTime(0L);
			}
		}

		// The report object and the possibly raised level travel in others.
		return new RemoteData(buffDatas, new Object[] { fightResult.toReport(), level });
	}

	/**
	 * 处理获取邀请信息
	 * 
	 * @param groupId
	 * @param posX
	 * @param posY
	 * @param playerId
	 * @return
	 */
	public RemoteData getInviteMsg(int groupId, int posX, int posY, int playerId) {
		// Invite request for a cell. Type 1 and type 2 cells have separate invite cooldowns; for
		// any other type the time stays 0, no timestamp is stored and the call ends with code 3.
		RelicCity[][] relicCities = RelicManager.city.get(groupId);

		RelicCity relicCity = getRelicCity(relicCities, posX, posY);
		if (relicCity == null) {
			return new RemoteData((short) 14083);
		}

		GuildRelicCityConfig config = GuildRelicCityConfigProvider.getDefault().get(relicCity.getCityId());
		if (config == null) {
			return new RemoteData((short) 3);
		}

		RelicUser relicUser = RelicManager.user.get(playerId);

		long time = 0;
		if (config.getType() == 1) {
			time = relicUser.getInviteTime() != null ? relicUser.getInviteTime().getTime() : time;
		} else if (config.getType() == 2) {
			time = relicUser.getNpcInviteTime() != null ? relicUser.getNpcInviteTime().getTime() : time;
		}

		// Refused while the last invite plus GUILD_RELIC_INVITE_CD_TIME is still in the future.
		if (time + GuildRelicConstants.GUILD_RELIC_INVITE_CD_TIME > System.currentTimeMillis()) {
			return new RemoteData((short) 14105);
		}

		if (config.getType() == 1) {
			relicUser.setInviteTime(new Date());
			RelicManager.user.updateDB(relicUser);
		} else if (config.getType() == 2) {
			relicUser.setNpcInviteTime(new Date());
			RelicManager.user.updateDB(relicUser);
		}

		RemoteData remoteData = new RemoteData((short) 0);
		if (config.getType() == 1) {
			// For type 1 the payload includes the size of the inviter's guild region around this
			// cell; the getCityNum overload used adds the cell itself first, so the value is at
			// least 1.
			remoteData.setOthers(new Object[] { 101, relicCity.getCityId(),
					getCityNum(relicCities, relicCity, relicUser.getGuildId()) });
		} else if (config.getType() == 2) {
			remoteData.setOthers(new Object[] { 102, relicCity.getCityId() });
		} else {
			remoteData.setCode((short) 3);
		}

		return remoteData;
	}

	/**
	 * 放弃占领
	 * 
	 * @param groupId
	 * @param posX
	 * @param posY
	 * @param playerId
	 * @return
	 */
	public RemoteData giveUp(int groupId, int posX, int posY, int playerId) {
		// Gives up a held cell and pays out what accumulated on it. Type 1: only the owner may,
		// NPC defenders are rebuilt from config, and change(0, 0) clears ownership. Type 3: the
		// personal occupation needs an occupyTime, else 14101, and giveUp() ends it.
		RelicCity relicCity = getRelicCity(groupId, posX, posY);
		if (relicCity == null) {
			return new RemoteData((short) 14083);
		}

		GuildRelicCityConfig config = GuildRelicCityConfigProvider.getDefault().get(relicCity.getCityId());
		if (config == null) {
			return new RemoteData((short) 3);
		}

		if (config.getType() != 1 && config.getType() != 3) {
			return new RemoteData((short) 14084);
		}

		int guildId = 0;
		int score = 0;
		List<DropItem> rewards = null;

		RelicUserCity userCity = null;
		if (config.getType() == 1) {

			if (relicCity.getPlayerId() != playerId) {
				return new RemoteData((short) 14090);
			}

			RoleNpcFormation[] npcFormationArray = null;
			// NPC formations are built before locking so the factory call does not run while other
			// threads wait on the cell.
			if (config.getNpcList() != null) {
				npcFormationArray = NpcCubeFactory.getDefault().createArrayByRelic(config);
			}

			synchronized (relicCity) {
				// Re-checked under the lock since another thread may have taken the cell after the
				// first check; score and rewards are read before change() runs so they can still
				// be paid out.
				if (relicCity.getPlayerId() != playerId) {
					return new RemoteData((short) 14090);
				}

				guildId = relicCity.getGuildId();

				score = relicCity.getScore();
				rewards = relicCity.getRewardList();

				relicCity.change(0, 0);
				if (npcFormationArray != null) {
					relicCity.setNpcFormationArray(npcFormationArray);
				}
			}

			RelicManager.city.updateDB(relicCity);
		} else if (config.getType() == 3) {
			RelicUser relicUser = RelicManager.user.get(playerId);
			// For personal cells the guild credited is the one stored on RelicUser.
			guildId = relicUser.getGuildId();

			userCity = RelicManager.userCity.get(playerId, relicCity.getPosX(), relicCity.getPosY(), false);
			if (userCity == null || userCity.getOccupyTime() == null) {
				return new RemoteData((short) 14101);
			}

			synchronized (userCity) {
				score = userCity.getScore();
				rewards = userCity.getRewardList();

				userCity.giveUp();
			}

			RelicManager.userCity.updateDB(userCity);
		}

		// 通知建筑变更
		sendGuildRelicChangeMsg(relicCity, userCity);

		// The accumulated score is credited through addScore and added as an item to the reward
		// list taken from the cell, and that whole list goes out through sendRewards.
		if (score > 0) {
			rewards.add(GuildRelicCityConfigProvider.getDefault().buildScore(score));
			addScore(groupId, playerId, guildId, score);
		}
		if (!rewards.isEmpty()) {
			sendRewards(playerId, rewards, 14083, (byte) 1);
		}

		return new RemoteData((short) 0);
	}

	/**
	 * Number of cities the player holds: shared cells owned, plus personal occupations with a
	 * hangup time whose grid slot is not empty; 0 without a grid. Feeds the attacker decay in
	 * occupy.
	 */
	private int countNum(RelicCity[][] relicCities, int playerId) {
		int count = 0;
		if (relicCities != null) {
			RelicCity relicCity = null;
			for (int i = 0; i < relicCities.length; i++) {
				for (int j = 0; j < relicCities[i].length; j++) {
					relicCity = relicCities[i][j];
					if (relicCity != null && relicCity.getPlayerId() == playerId) {
						count++;
					}
				}
			}

			List<RelicUserCity> userCitys = RelicManager.userCity.get(playerId);
			if (userCitys == null || userCitys.isEmpty()) {
				return count;
			}
			for (RelicUserCity data : userCitys) {
				relicCity = relicCities[data.getPosX()][data.getPosY()];
				if (relicCity == null) {
					continue;
				}
				if (data.getHangupTime() != null) {
					count++;
				}
			}
		}

		return count;
	}

	/**
	 * 1-based position of the cell with cityPos among the player's holdings sorted by
	 * cityComparator, or 0 when it is not among them. Example: holdings at levels 3, 1 and 2 sort
	 * as 3, 2, 1, so the level 1 cell gives 3.
	 */
	private int countNum(RelicCity[][] relicCities, int playerId, int cityPos) {
		if (relicCities != null) {
			RelicCity relicCity = null;
			GuildRelicCityConfig config = null;
			List<RelicCityTemp> list = new ArrayList<>();
			for (int i = 0; i < relicCities.length; i++) {
				for (int j = 0; j < relicCities[i].length; j++) {
					relicCity = relicCities[i][j];
					if (relicCity != null && relicCity.getPlayerId() == playerId) {
						config = GuildRelicCityConfigProvider.getDefault().get(relicCity.getCityId());
						if (config != null) {
							list.add(relicCity.newRelicCity(null, config));
						}
					}
				}
			}

			List<RelicUserCity> userCitys = RelicManager.userCity.get(playerId);
			if (userCitys != null && !userCitys.isEmpty()) {
				for (RelicUserCity data : userCitys) {
					relicCity = relicCities[data.getPosX()][data.getPosY()];
					if (relicCity == null) {
						continue;
					}
					if (data.getHangupTime() == null) {
						continue;
					}
					config = GuildRelicCityConfigProvider.getDefault().get(relicCity.getCityId());
					if (config == null) {
						continue;
					}
					list.add(relicCity.newRelicCity(data, config));
				}
			}

			if (!list.isEmpty()) {
				if (list.size() > 1) {
					Collections.sort(list, cityComparator);
				}

				for (int i = 0; i < list.size(); i++) {
					relicCity = list.get(i).getRelicCity();
					if (relicCity != null && relicCity.getCityPos() == cityPos) {
						return i + 1;
					}
				}
				return 0;
			}
		}

		return 0;
	}

	/**
	 * Region size for the cell's current guild. The start cell is not added up front, so it counts
	 * only when reached back through a same-guild neighbour: an isolated cell gives 0 and two
	 * adjacent cells give 2. Breath cells met along the way are collected into breaths when it is
	 * not null.
	 */
	private int getCityNum(RelicCity[][] relicCities, RelicCity relicCity, List<Integer> breaths) {
		List<Integer> hasList = new ArrayList<>();
		findCity(relicCity.getGuildId(), hasList, relicCities, relicCity, breaths);
		return hasList.size();
	}

	/**
	 * Region size measured for the given guild around this cell; the cell is added first, so an
	 * isolated cell gives 1 even when another guild holds it.
	 */
	private int getCityNum(RelicCity[][] relicCities, RelicCity relicCity, int guildId) {
		List<Integer> hasList = new ArrayList<>();
		hasList.add(relicCity.getCityPos());
		findCity(guildId, hasList, relicCities, relicCity, null);
		return hasList.size();
	}

	/**
	 * Depth-first flood fill over the four orthogonal neighbours; a guild id of 0 or less stops at
	 * once, so unowned cells form no region.
	 */
	private void findCity(int guildId, List<Integer> hasList, RelicCity[][] relicCities, RelicCity relicCity, List<Integer> breaths) {
		if (guildId <= 0) {
			return;
		}

		int posX = relicCity.getPosX();
		int posY = relicCity.getPosY();

		findCity(guildId, hasList, relicCities, posX, posY + 1, breaths);
		findCity(guildId, hasList, relicCities, posX, posY - 1, breaths);
		findCity(guildId, hasList, relicCities, posX + 1, posY, breaths);
		findCity(guildId, hasList, relicCities, posX - 1, posY, breaths);
	}

	/**
	 * Positions off the grid, empty slots and cells of other guilds end the branch; hasList
	 * doubles as the visited set, which stops the recursion from bouncing between neighbours.
	 */
	private void findCity(int guildId, List<Integer> hasList, RelicCity[][] relicCities, int posX, int posY, List<Integer> breaths) {
		if (posX < 0 || posY < 0 || relicCities.length <= posX || relicCities[posX].length <= posY) {
			return;
		}
		RelicCity targetCity = relicCities[posX][posY];
		if (targetCity == null || targetCity.getGuildId() != guildId) {
			return;
		}

		if (!hasList.contains(targetCity.getCityPos())) {
			hasList.add(targetCity.getCityPos());
			// 记录不重复的呼吸地点
			if(breaths!=null&&targetCity.isBreath()&&!breaths.contains(targetCity.getCityPos())){
				breaths.add(targetCity.getCityPos());
			}
			findCity(guildId, hasList, relicCities, targetCity, breaths);
		}
	}

	/**
	 * 处理获取个人排行
	 * 
	 * @param groupId
	 * @param playerId
	 * @param beginIndex
	 * @param length
	 * @return
	 */
	public RemoteData getUserRanks(int groupId, int playerId, int beginIndex, int length) {
		// Fills one page of the user rank list. Players whose user record cannot be found are
		// skipped but keep their rank numbers. The viewer's own rank comes from the page, else
		// from getById, else rank 0 with the stored score.
		IUserBase user = null;
		IGuildBase guild = null;
		RelicUserRank userRank = null;
		CommService commService = PlayWayManager.getDefault().getCommService();
		RelicUserRankList rankList = RelicRankProvider.getDefault().getUserRankList(groupId);
		S2CGuildRelicMsg.GetGuildRelicRankResponse.Builder builder = S2CGuildRelicMsg.GetGuildRelicRankResponse.newBuilder();
		for (RelicUserRank rank : rankList.getValues(beginIndex, length)) {
			user = commService.getUser(rank.getId());
			if (user == null) {
				continue;
			}

			S2CGuildRelicMsg.GuildRelicRankInfo.Builder bl = S2CGuildRelicMsg.GuildRelicRankInfo.newBuilder();
			bl.setPlayerId(user.getPlayerId());
			bl.setPlayerName(user.getName());
			bl.setUseIcon(user.getUseIcon());
			bl.setUseFrame(user.getUseFrame());
			bl.setLevel(user.getLevel());
			bl.setRank(rank.getRanking());
			bl.setScore(rank.getValue());
			bl.setServerName(getServerName(user.getServerId()));
			guild = commService.getGuildByPlayerId(rank.getId());
			if (guild != null) {
				bl.setGuildName(guild.getName());
			} else {
				bl.setGuildName("");
			}
			builder.addInfos(bl);
			if (user.getPlayerId() == playerId) {
				userRank = rank;
			}
		}

		String serverName = "";
		user = commService.getUser(playerId);
		if (user != null) {
			serverName = getServerName(user.getServerId());
		}

		if (userRank == null) {
			userRank = rankList.getById(playerId);
		}
		if (userRank == null) {
			RelicUser relicUser = RelicManager.user.get(playerId);
			builder.setMyRank(0);
			builder.setMyScore(relicUser.getScore());
		} else {
			builder.setMyRank(userRank.getRanking());
			builder.setMyScore(userRank.getValue());
		}
		builder.setMyServerName(serverName);
		return new RemoteData(builder.build().toByteArray());
	}

	/**
	 * 处理获取联盟排行
	 * 
	 * @param groupId
	 * @param guildId
	 * @param beginIndex
	 * @param length
	 * @return
	 */
	public RemoteData getGuildRanks(int groupId, int playerId, int guildId, int beginIndex, int length) {
		// Fills one page of the guild rank list with praise totals and whether the viewer praised
		// each guild. The viewer's guild rank is taken only from the page; off the page it reports
		// rank 0 with the stored guild score.
		IUserBase user = null;
		IGuildBase guild = null;
		RelicGuild relicGuild = null;
		RelicGuildRank guildRank = null;
		RelicUser relicUser = RelicManager.user.get(playerId);
		CommService commService = PlayWayManager.getDefault().getCommService();
		RelicGuildRankList rankList = RelicRankProvider.getDefault().getGuildRankList(groupId);
		S2CGuildRelicMsg.GetGuildRelicGuildRankResponse.Builder builder = S2CGuildRelicMsg.GetGuildRelicGuildRankResponse.newBuilder();
		for (RelicGuildRank rank : rankList.getValues(beginIndex, length)) {
			guild = commService.getGuild(rank.getId());
			if (guild == null) {
				continue;
			}

			S2CGuildRelicMsg.GuildRelicGuildRankInfo.Builder bl = S2CGuildRelicMsg.GuildRelicGuildRankInfo.newBuilder();
			bl.setGuildId(guild.getGuildId());
			bl.setGuildName(guild.getName());
			bl.setBannerId(guild.getBannerId());
			// The shown server id goes through getTargetServerId, while the server name uses the
			// guild's own server id.
			bl.setServerId(commService.getTargetServerId(guild.getServerId()));
			bl.setServerName(getServerName(guild.getServerId()));

			relicGuild = RelicManager.guild.get(guild.getGuildId());
			bl.setPraise(relicGuild.getPraise());
			bl.setUsePraise(relicUser.isPraise(guild.getGuildId()));

			user = commService.getUser(guild.getPlayerId());
			if (user != null) {
				bl.setPlayerName(user.getName());
			} else {
				bl.setPlayerName("not found : " + guild.getPlayerId());
			}
			bl.setRank(rank.getRanking());
			bl.setScore(rank.getValue());
			builder.addInfos(bl);
			if (guild.getGuildId() == guildId) {
				guildRank = rank;
			}
		}

		String serverName = "";
		guild = commService.getGuild(guildId);
		if (guild != null) {
			serverName = getServerName(guild.getServerId());
		}

		if (guildRank == null) {// 未上榜
			relicGuild = RelicManager.guild.get(guildId);
			builder.setMyRank(0);
			builder.setMyScore(relicGuild.getScore());
		} else {
			builder.setMyRank(guildRank.getRanking());
			builder.setMyScore(guildRank.getValue());
		}
		builder.setMyServerName(serverName);
		return new RemoteData(builder.build().toByteArray());
	}

	/**
	 * 点赞
	 * 
	 * @param groupId
	 * @param playerId
	 * @param guildId
	 * @return
	 */
	public RemoteData praise(int groupId, int playerId, int guildId) {
		// Praise of one ranked guild: it must be within GUILD_RELIC_PRAISE_RANK, the player's list
		// may hold at most GUILD_RELIC_PRAISE_NUM guilds, and each guild can be praised once.
		if (!RelicRankProvider.getDefault().hasGuildRank(groupId)) {
			return new RemoteData((short) 32);
		}
		RelicGuildRankList rankList = RelicRankProvider.getDefault().getGuildRankList(groupId);
		RelicGuildRank rank = rankList.getById(guildId);
		if (rank == null || rank.getRanking() > GuildRelicConstants.GUILD_RELIC_PRAISE_RANK) {
			return new RemoteData((short) 14097);
		}

		RelicUser relicUser = RelicManager.user.get(playerId);
		List<Integer> praiseList = relicUser.getPraiseGuildList();
		if (praiseList.size() >= GuildRelicConstants.GUILD_RELIC_PRAISE_NUM) {
			return new RemoteData((short) 14099);
		}
		if (praiseList.contains(guildId)) {
			return new RemoteData((short) 14098);
		}
		praiseList.add(guildId);

		relicUser.setPraiseTime(new Date());
		relicUser.initPraiseStr();
		RelicManager.user.updateDB(relicUser);

		RelicGuild relicGuild = RelicManager.guild.get(guildId);
		synchronized (relicGuild) {
			// The guild's praise count is raised under its monitor since several players may
			// praise it at once.
			relicGuild.setPraise(relicGuild.getPraise() + 1);
		}
		RelicManager.guild.updateDB(relicGuild);

		CommService commService = PlayWayManager.getDefault().getCommService();
		int score = GuildRelicConstants.GUILD_RELIC_PRAISE_SCORE;
		List<DropItem> items = ItemUtil.toItems(GuildRelicConstants.GUILD_RELIC_PRAISE_REWARDS);

		IGuildBase guild = commService.getGuild(guildId);
		if (guild != null) {
			IUserBase user = commService.getUser(playerId);
			// Praising a guild of one's own server doubles the reward: the praise score is
			// multiplied by 2 and the items scaled by 2.0.
			if (user != null && guild.getServerId() == user.getServerId()) {
				score *= 2;
				items = ItemUtil.multiply(items, 2.0);
			}
		}

		if (score > 0) {
			items.add(GuildRelicCityConfigProvider.getDefault().buildScore(score));
			// Score reaches the ranks only if the praiser has a guild; the score item is sent
			// regardless.
			IGuildBase selfGuild = commService.getGuildByPlayerId(playerId);
			if (selfGuild != null) {
				addScore(groupId, playerId, selfGuild.getGuildId(), score);
			}
		}
		if (!items.isEmpty()) {
			sendRewards(playerId, items, 14084, (byte) 1);
		}

		triggerEvent(playerId, relicUser.getGuildId(), (byte) 3, 1, 0);

		S2CGuildRelicMsg.PraiseGuildRelicRankResponse.Builder builder = S2CGuildRelicMsg.PraiseGuildRelicRankResponse.newBuilder();
		builder.setGuildId(guildId);
		builder.setPraise(relicGuild.getPraise());
		builder.setPraiseNum(praiseList.size());

		return new RemoteData(builder.build().toByteArray());
	}

	/**
	 * 处理获取人物城池信息
	 * 
	 * @param groupId
	 * @param playerId
	 * @param other
	 * @return
	 */
	public RemoteData getRelics(int groupId, int playerId, boolean other) {
		// Lists the player's cities: shared cells owned, shown with their fight formations, then
		// personal occupations with an occupyTime, shown with their own formations or the cell's
		// NPC formations when none are stored. other selects the response type that also carries
		// the player's guild id.
		RelicCity[][] relicCities = RelicManager.city.get(groupId);
		if (relicCities == null) {
			return new RemoteData((short) 2);
		}

		List<S2CGuildRelicMsg.GuildRelicMyCityInfo> infos = new ArrayList<>();

		RelicCity relicCity = null;
		for (int i = 0; i < relicCities.length; i++) {
			for (int j = 0; j < relicCities[i].length; j++) {
				relicCity = relicCities[i][j];
				if (relicCity != null && relicCity.getPlayerId() == playerId) {
					S2CGuildRelicMsg.GuildRelicMyCityInfo.Builder bl = S2CGuildRelicMsg.GuildRelicMyCityInfo.newBuilder();
					bl.setCityId(relicCity.getCityId());
					bl.setPosX(relicCity.getPosX());
					bl.setPosY(relicCity.getPosY());

					RoleNpcFormation[] roleNpcFormationArray = relicCity.getFightFormationArray();
					if (roleNpcFormationArray != null) {
						for (RoleNpcFormation roleNpcFormation : roleNpcFormationArray) {
							if (roleNpcFormation != null) {
								bl.addFormationInfos(buildFormationMsg(roleNpcFormation));
							}
						}
					}

					infos.add(bl.build());
				}
			}
		}

		List<RelicUserCity> userCitys = RelicManager.userCity.get(playerId);
		if (userCitys != null && !userCitys.isEmpty()) {
			for (RelicUserCity data : userCitys) {
				if (data.getOccupyTime() == null) {
					continue;
				}

				relicCity = relicCities[data.getPosX()][data.getPosY()];
				if (relicCity == null) {
					continue;
				}
				S2CGuildRelicMsg.GuildRelicMyCityInfo.Builder bl = S2CGuildRelicMsg.GuildRelicMyCityInfo.newBuilder();
				bl.setCityId(relicCity.getCityId());
				bl.setPosX(relicCity.getPosX());
				bl.setPosY(relicCity.getPosY());

				RoleNpcFormation[] roleNpcFormationArray = data.getOccupyFormationArray();
				// Falls back to the cell's NPC formations when the personal record has none.
				roleNpcFormationArray = roleNpcFormationArray == null ? relicCity.getNpcFormationArray() : roleNpcFormationArray;

				if (roleNpcFormationArray != null) {

					for (RoleNpcFormation roleNpcFormation : roleNpcFormationArray) {
						if (roleNpcFormation != null) {
							bl.addFormationInfos(buildFormationMsg(roleNpcFormation));
						}
					}
				}
				infos.add(bl.build());
			}
		}

		if (other) {
			S2CGuildRelicMsg.GetGuildRelicOtherCityResponse.Builder builder = S2CGuildRelicMsg.GetGuildRelicOtherCityResponse.newBuilder();
			builder.addAllInfos(infos);
			CommService commService = PlayWayManager.getDefault().getCommService();
			IUserBase user = commService.getUser(playerId);
			builder.setGuildId(user == null ? 0 : user.getGuildId());

			return new RemoteData(builder.build().toByteArray());
		}

		S2CGuildRelicMsg.GetGuildRelicMyCityResponse.Builder builder = S2CGuildRelicMsg.GetGuildRelicMyCityResponse.newBuilder();
		builder.addAllInfos(infos);
		return new RemoteData(builder.build().toByteArray());
	}

	/**
	 * 处理获取人物阵亡门将信息
	 * 
	 * @param groupId
	 * @param playerId
	 * @return
	 */
	public RemoteData getMyDies(int groupId, int playerId) {
		if (!RelicManager.city.contains(groupId)) {
			return new RemoteData((short) 2);
		}

		// Lists dead formations with their revival end times; values are copied before iterating
		// so concurrent removals do not break the loop.
		Map<Long, RelicDies> map = RelicManager.dies.get(playerId, true);
		S2CGuildRelicMsg.GetGuildRelicByDiesResponse.Builder builder = S2CGuildRelicMsg.GetGuildRelicByDiesResponse.newBuilder();

		if (!map.isEmpty()) {
			RoleNpcFormation[] roleNpcFormationArray = null;
			for (RelicDies relicDies : new ArrayList<>(map.values())) {
				S2CGuildRelicMsg.GuildRelicDiesInfo.Builder bl = S2CGuildRelicMsg.GuildRelicDiesInfo.newBuilder();
				bl.setInstanceId(relicDies.getId());
				bl.setEndTime(relicDies.getEndTime().getTime());
				roleNpcFormationArray = relicDies.getRoleFormationArray();
				if (roleNpcFormationArray != null) {

					for (RoleNpcFormation roleNpcFormation : roleNpcFormationArray) {
						if (roleNpcFormation != null) {
							bl.addFormationInfos(buildFormationMsg(roleNpcFormation));
						}
					}
				}
				builder.addInfos(bl);
			}
		}

		return new RemoteData(builder.build().toByteArray());
	}

	/**
	 * 处理获取人物布阵信息
	 * 
	 * @param groupId
	 * @param playerId
	 * @return
	 */
	public RemoteData getFormationMsg(int groupId, int playerId) {
		// Reports every hero and joint spell the player has committed: garrisons in shared cells
		// and personal hangups go to roleInfos and jointSpellIds, dead formations to the dies
		// lists. These are the same three pools that checkRoleAndJointSpell rejects, letting the
		// client exclude them from new lineups.
		RelicCity[][] relicCities = RelicManager.city.get(groupId);
		if (relicCities == null) {
			return new RemoteData((short) 2);
		}
		S2CGuildRelicMsg.GetGuildRelicFormationsResponse.Builder builder = S2CGuildRelicMsg.GetGuildRelicFormationsResponse.newBuilder();
		RelicCity relicCity = null;
		List<RoleNpc> npcs = null;
		int[] jointSpellIds = null;
		RoleNpcFormation[] roleNpcFormationArray = null;
		for (int i = 0; i < relicCities.length; i++) {
			for (int j = 0; j < relicCities[i].length; j++) {
				relicCity = relicCities[i][j];
				if (relicCity == null || relicCity.getPlayerId() != playerId) {
					continue;
				}

				roleNpcFormationArray = relicCity.getOccupyFormationArray();
				if (roleNpcFormationArray == null) {
					continue;
				}
				for (RoleNpcFormation roleNpcFormation : roleNpcFormationArray) {
					if (roleNpcFormation == null) {
						continue;
					}
					npcs = roleNpcFormation.getRoleNpcs();
					if (npcs != null && !npcs.isEmpty()) {
						for (RoleNpc roleNpc : npcs) {
							S2CGuildRelicMsg.GuildRelicRoleInfo.Builder bl = S2CGuildRelicMsg.GuildRelicRoleInfo.newBuilder();
							bl.setInstanceId(roleNpc.getInstanceId());
							bl.setRoleId(roleNpc.getRoleId());
							builder.addRoleInfos(bl);
						}
					}

					jointSpellIds = roleNpcFormation.getJointSpellIds();
					if (jointSpellIds == null || jointSpellIds.length <= 0) {
						continue;
					}

					for (int id : jointSpellIds) {
						if (id <= 0) {
							continue;
						}
						// Stored spell ids are JointSpellStarConfig ids; the client receives their
						// joint id, and ids with no config are dropped.
						JointSpellStarConfig config = JointSpellStarConfigProvider.getDefault().getCofing(id);
						if (config == null) {
							continue;
						}
						builder.addJointSpellIds(config.getJointId());
					}
				}
			}
		}

		List<RelicUserCity> userCitys = RelicManager.userCity.get(playerId);
		if (userCitys != null && !userCitys.isEmpty()) {
			for (RelicUserCity data : userCitys) {
				if (data.getHangupTime() == null) {
					continue;
				}

				roleNpcFormationArray = data.getOccupyFormationArray();
				if (roleNpcFormationArray != null) {
					for (RoleNpcFormation roleNpcFormation : roleNpcFormationArray) {
						if (roleNpcFormation == null) {
							continue;
						}
						npcs = roleNpcFormation.getRoleNpcs();
						if (npcs != null && !npcs.isEmpty()) {
							for (RoleNpc roleNpc : npcs) {
								S2CGuildRelicMsg.GuildRelicRoleInfo.Builder bl = S2CGuildRelicMsg.GuildRelicRoleInfo.newBuilder();
								bl.setInstanceId(roleNpc.getInstanceId());
								bl.setRoleId(roleNpc.getRoleId());
								builder.addRoleInfos(bl);
							}
						}

						jointSpellIds = roleNpcFormation.getJointSpellIds();
						if (jointSpellIds == null || jointSpellIds.length <= 0) {
							continue;
						}

						for (int id : jointSpellIds) {
							if (id <= 0) {
								continue;
							}
							JointSpellStarConfig config = JointSpellStarConfigProvider.getDefault().getCofing(id);
							if (config == null) {
								continue;
							}
							builder.addJointSpellIds(config.getJointId());
						}
					}
				}
			}
		}

		Map<Long, RelicDies> map = RelicManager.dies.get(playerId, true);
		if (!map.isEmpty()) {
			for (RelicDies relicDies : new ArrayList<>(map.values())) {
				roleNpcFormationArray = relicDies.getRoleFormationArray();
				if (roleNpcFormationArray != null) {

					for (RoleNpcFormation roleNpcFormation : roleNpcFormationArray) {
						if (roleNpcFormation == null) {
							continue;
						}
						npcs = roleNpcFormation.getRoleNpcs();
						if (npcs != null && !npcs.isEmpty()) {
							for (RoleNpc roleNpc : npcs) {
								S2CGuildRelicMsg.GuildRelicRoleInfo.Builder bl = S2CGuildRelicMsg.GuildRelicRoleInfo.newBuilder();
								bl.setInstanceId(roleNpc.getInstanceId());
								bl.setRoleId(roleNpc.getRoleId());
								builder.addDiesRoleInfos(bl);
							}
						}

						jointSpellIds = roleNpcFormation.getJointSpellIds();
						if (jointSpellIds == null || jointSpellIds.length <= 0) {
							continue;
						}

						for (int id : jointSpellIds) {
							if (id <= 0) {
								continue;
							}
							JointSpellStarConfig config = JointSpellStarConfigProvider.getDefault().getCofing(id);
							if (config == null) {
								continue;
							}
							builder.addDiesJointSpellIds(config.getJointId());
						}
					}
				}
			}
		}

		return new RemoteData(builder.build().toByteArray());
	}

	/**
	 * 处理使用货品
	 * 
	 * @param groupId
	 * @param playerId
	 * @param id
	 * @param time
	 * @return
	 */
	public RemoteData useReviceGoods(int groupId, int playerId, long id, int time) {
		// Shortens a dead formation's revival by time seconds; once the new end is reached the
		// entry is removed, otherwise saved. Example: an end at now + 600 s and time 300 leave now
		// + 300 s. The response carries the new end time even when the entry was removed.
		if (!RelicManager.city.contains(groupId)) {
			return new RemoteData((short) 2);
		}
		Map<Long, RelicDies> map = RelicManager.dies.get(playerId, true);
		RelicDies relicDies = map.get(id);
		if (relicDies == null) {
			return new RemoteData((short) 14100);
		}
		relicDies.setEndTime(new Date(relicDies.getEndTime().getTime() - time * 1000));
		if (relicDies.isTimeout(System.currentTimeMillis())) {
			RelicManager.dies.remove(relicDies);
		} else {
			RelicManager.dies.updateDB(relicDies);
		}

		S2CGuildRelicMsg.UseGuildRelicGoodsResponse.Builder builder = S2CGuildRelicMsg.UseGuildRelicGoodsResponse.newBuilder();
		builder.setInstanceId(id);
		builder.setEndTime(relicDies.getEndTime().getTime());
		return new RemoteData(builder.build().toByteArray());
	}

	/**
	 * Orders holdings for decay and accrual: higher config level first, then earlier occupy time
	 * at the same level. Equal city ids tie at 0, and a missing config or occupy time falls back
	 * to descending city id. Example: levels 5 and 3 give 3 - 5 = -2, so the level 5 city sorts
	 * first.
	 */
	private Comparator<RelicCityTemp> cityComparator = new Comparator<RelicCityTemp>() {

		@Override
		public int compare(RelicCityTemp o1, RelicCityTemp o2) {
			if (o1.getCityId() == o2.getCityId()) {
				return 0;
			}

			GuildRelicCityConfig config1 = GuildRelicCityConfigProvider.getDefault().get(o1.getCityId());
			GuildRelicCityConfig config2 = GuildRelicCityConfigProvider.getDefault().get(o2.getCityId());
			if (config1 == null || config2 == null) {
				return o2.getCityId() - o1.getCityId();
			}

			if (config1.getLevel() == config2.getLevel()) {
				Date date1 = o1.getOccupyTime();
				Date date2 = o2.getOccupyTime();

				if (date1 == null || date2 == null) {
					return o2.getCityId() - o1.getCityId();
				}

				if (date1.getTime() == date2.getTime()) {
					return 0;
				}
				return date1.getTime() > date2.getTime() ? 1 : -1;
			}

			return config2.getLevel() - config1.getLevel();
		}

	};

	/**
	 * Late-night period state shared by calculatorRewards passes: wearyBefore is the next warning
	 * time and wearyBroadcastId its broadcast, wearyBegin is cleared once the period started, and
	 * wearyEnd is cleared after the period so the next pass reloads the times from
	 * GUILD_RELIC_LATE_NIGHT.
	 */
	private Date wearyBefore;
	private Date wearyBegin;
	private Date wearyEnd;
	private int wearyBroadcastId;

	/**
	 * Picks the earliest warning still in the future among type 1508 broadcast configs, each
	 * firing param1 minutes before wearyBegin. Example: begin 23:00, params 30 and 10, now 22:40:
	 * 22:30 has passed, so 22:50 is chosen. With none left, wearyBefore becomes null.
	 */
	private void initNextWearyTime() {
		if (wearyBegin == null) {
			return;
		}

		List<BroadcastConfig> broadcastConfigs = BroadcastConfigProvider.getDefault().getTypeList(1508);
		if (broadcastConfigs == null || broadcastConfigs.isEmpty()) {
			return;
		}

		int broadcastId = 0;
		Date target = null;
		Date date = null;
		long now = System.currentTimeMillis();
		for (BroadcastConfig config : broadcastConfigs) {
			if (config.getTriggerItem() == null || config.getTriggerItem().getParam1() <= 0) {
				continue;
			}

			date = TimeUtil.getNextDate(wearyBegin, Calendar.MINUTE, -config.getTriggerItem().getParam1());
			if (date.getTime() <= now) {
				continue;
			}
			if (target != null && target.getTime() <= date.getTime()) {
				continue;
			}
			target = date;
			broadcastId = config.getId();
		}

		wearyBefore = target;
		wearyBroadcastId = broadcastId;
	}

	/**
	 * 计算合并奖励
	 */
	public synchronized void calculatorRewards() {

		// synchronized keeps scheduled passes from overlapping. On the first pass, and after a
		// period ended, the period times are reloaded.
		if (wearyEnd == null) {
			DayCycleTime dayCycleTime = GuildRelicConstants.GUILD_RELIC_LATE_NIGHT;
			wearyBegin = dayCycleTime.getBeginTime();
			wearyEnd = dayCycleTime.getEndTime();
			initNextWearyTime();
		}

		// At most one late-night phase fires per pass, checked in order: a due warning, then the
		// period start (which clears wearyBegin), then the end (which clears wearyEnd).
		boolean before = false;
		boolean weary = false;
		long now = System.currentTimeMillis();
		if (wearyEnd != null) {
			if (wearyBefore != null) {
				before = wearyBefore.getTime() <= now;
			} else if (wearyBegin != null) {
				weary = wearyBegin.getTime() <= now;
				if (weary) {
					wearyBegin = null;
				}
			} else if (wearyEnd.getTime() <= now) {
				wearyEnd = null;
			}
		}

		boolean endFlag = false;
		RelicUser relicUser = null;
		RelicCity relicCity = null;
		List<Integer> userCityKeys = null;
		Map<Integer, RelicUser> map = null;

		GuildRelicCityConfig cityConfig = null;
		Set<Integer> set = new HashSet<>(RelicManager.city.keys());
		CommService commService = PlayWayManager.getDefault().getCommService();
		// A group whose relic has not started is skipped. When it has ended, the end flag is saved
		// on the first pass that sees it, so final settlement runs once and later passes skip the
		// group.
		for (int groupId : set) {
			Relic relic = RelicManager.relic.get(groupId);
			if (!relic.isStart(now)) {
				continue;
			}

			if (relic.isEnd(now)) {
				if (relic.isEndFlag()) {
					continue;
				}
				endFlag = true;
				relic.setEndFlag(endFlag);
				RelicManager.relic.updateDB(relic);
			} else {
				endFlag = false;
			}

			RelicCity[][] relicCities = RelicManager.city.get(groupId);
			if (relicCities == null) {
				continue;
			}

			if (before) {// 疲劳预警
				before = false;
				commService.addBroadcast(601, groupId, wearyBroadcastId);
				initNextWearyTime();
			} else if (weary) {// 疲劳开始
				weary = false;
				commService.triggerBroadcast(601, groupId, 1509, 0);
			}

			// map collects each distinct player who owns a type 1 cell or has personal cities in
			// this group, so each is accrued once per pass.
			map = new HashMap<>();
			for (int i = 0; i < relicCities.length; i++) {
				for (int j = 0; j < relicCities[i].length; j++) {
					relicCity = relicCities[i][j];
					if (relicCity == null) {
						continue;
					}
					cityConfig = GuildRelicCityConfigProvider.getDefault().get(relicCity.getCityId());
					if (cityConfig == null) {
						continue;
					}

					if (cityConfig.getType() == 1) {

						// 无人占领或已统计的跳过
						if (relicCity.getPlayerId() <= 0 || map.containsKey(relicCity.getPlayerId())) {
							continue;
						}

						// 联盟城结算个人数据
						relicUser = RelicManager.user.get(relicCity.getPlayerId());
						if (relicUser == null) {
							continue;
						}

						map.put(relicUser.getPlayerId(), relicUser);
					} else if (cityConfig.getType() == 2) {
						// NPC未全部击杀则跳过
						if (relicCity.getNpcNum() > 0) {
							continue;
						}

						// NPC cells refill once all NPCs are dead and the revival time has passed
						// or is absent: the count returns to the config maximum, formations are
						// rebuilt and first-capture fields are reset, so the first-capture bonus
						// can be won again.
						Date date = relicCity.getNpcReviveTime();
						if (date != null && date.getTime() > now) {
							continue;
						}

						relicCity.setNpcNum(cityConfig.getNpcMaxNum());
						relicCity.setNpcFormationArray(NpcCubeFactory.getDefault().createArrayByRelic(cityConfig));
						relicCity.setNpcReviveTime(null);

						relicCity.setFirstPlayerId(0);
						relicCity.setFirstTime(null);

						RelicManager.city.updateDB(relicCity);
						sendGuildRelicNpcChangeMsg(relicCity);

						String cityName = cityConfig.getCityName(relicCity.getPosX(), relicCity.getPosY());
						commService.triggerBroadcast(601, groupId, 1507, cityConfig.getLevel(), cityName);
					}
				}
			}

			// 结算个人数据
			userCityKeys = RelicManager.userCity.getPlayerIdsByGroupId(groupId);
			if (userCityKeys != null && !userCityKeys.isEmpty()) {
				for (int pid : userCityKeys) {
					if (map.containsKey(pid)) {
						continue;
					}
					relicUser = RelicManager.user.get(pid);
					if (relicUser == null) {
						continue;
					}

					map.put(relicUser.getPlayerId(), relicUser);
				}
			}

			if (!map.isEmpty()) {
				for (RelicUser targetUser : map.values()) {
					// Accrues hangup rewards per player; on the final pass the accrual runs
					// regardless of each player's next time.
					calculatorRewards(endFlag, relicCities, targetUser, now);
				}
			}

			// 结束发放合并奖励
			if (endFlag) {
				// Final settlement: held rewards are swept and mailed, then user and guild rank
				// mails go out. attendMap groups ranked players by guild id and is handed to the
				// guild rank mail.
				sendHangupRewards(groupId, relicCities);

				Map<Integer, List<Integer>> attendMap = null;
				// 发送个人榜排名奖励
				RelicUserRankList userRankList = RelicRankProvider.getDefault().getUserRankList(groupId);
				if (!userRankList.isEmpty()) {
					attendMap = new HashMap<>();
					Map<Integer, Integer> rkMap = userRankList.toRKMap();
					IUserBase user = null;
					for (int playerId : rkMap.values()) {
						user = commService.getUser(playerId);
						if (user != null && user.getGuildId() > 0) {
							List<Integer> list = attendMap.get(user.getGuildId());
							if (list == null) {
								list = new ArrayList<>();
								attendMap.put(user.getGuildId(), list);
							}
							list.add(playerId);
						}
					}
					commService.sendUserRankMail((byte) 37, 701, rkMap);

					Object[] params = null;
					// Top three names for the broadcast; missing ranks or unknown users become
					// empty strings, so the broadcast gets three parameters in both branches.
					List<RelicUserRank> ranks = userRankList.getValues(0, 3);
					if (!ranks.isEmpty()) {
						params = new Object[3];
						String param = null;
						RelicUserRank rank = null;
						for (int i = 0; i < params.length; i++) {
							param = "";
							if (i < ranks.size()) {
								rank = ranks.get(i);

								user = commService.getUser(rank.getId());
								if (user != null) {
									param = user.getName();
								}
							}
							params[i] = param;
						}
					} else {
						params = new Object[] { "", "", "" };
					}
					commService.triggerBroadcast(601, groupId, 1505, 0, params);
				}

				// 发送联盟奖励排行
				RelicGuildRankList guildRankList = RelicRankProvider.getDefault().getGuildRankList(groupId);
				if (!guildRankList.isEmpty()) {
					commService.sendGuildRankMail((byte) 37, 702, guildRankList.toRKMap(), attendMap);

					Object[] params = null;
					List<RelicGuildRank> ranks = guildRankList.getValues(0, 3);
					if (!ranks.isEmpty()) {
						params = new Object[3];
						String param = null;
						RelicGuildRank rank = null;
						for (int i = 0; i < params.length; i++) {
							param = "";
							if (i < ranks.size()) {
								rank = ranks.get(i);

								IGuildBase guild = commService.getGuild(rank.getId());
								if (guild != null) {
									param = guild.getName();
								}
							}
							params[i] = param;
						}
					} else {
						params = new Object[] { "", "", "" };
					}

					commService.triggerBroadcast(601, groupId, 1506, 0, params);
				}
			}

		}

	}

	/**
	 * Pays out the cells of a group that carry score and rewards and releases them: shared type 1
	 * cells through change(0, 0), personal type 3 occupations through giveUp(). Scores are summed
	 * per player and credited once, and items are merged and mailed with template 3002 together
	 * with the summed score.
	 */
	private void sendHangupRewards(int groupId, RelicCity[][] relicCities) {
		try {
			int[] vals = null;
			int score = 0;
			RelicCity relicCity = null;
			List<DropItem> items = null;

			Map<Integer, int[]> scoreMap = new HashMap<>();
			Map<Integer, List<DropItem>> itemMap = new HashMap<>();

			// 联盟奖励
			for (int i = 0; i < relicCities.length; i++) {
				for (int j = 0; j < relicCities[i].length; j++) {
					relicCity = relicCities[i][j];
					if (relicCity == null || relicCity.getPlayerId() == 0 || //
							relicCity.getScore() <= 0 || //
							relicCity.getRewardList().isEmpty()) {
						continue;
					}

					synchronized (relicCity) {

						int playerId = relicCity.getPlayerId();
						if (playerId <= 0 || relicCity.getScore() <= 0 || relicCity.getRewardList().isEmpty()) {
							continue;
						}

						vals = scoreMap.get(playerId);
						if (vals == null) {
							// vals[0] is the guild to credit, taken from the first cell seen for
							// the player; vals[1] accumulates score across cells.
							scoreMap.put(playerId, new int[] { relicCity.getGuildId(), relicCity.getScore() });
						} else {
							vals[1] += relicCity.getScore();
						}

						items = itemMap.get(playerId);
						if (items == null) {
							items = new ArrayList<>();
							itemMap.put(playerId, items);
						}
						items.addAll(relicCity.getRewardList());

						relicCity.change(0, 0);
					}

					RelicManager.city.updateDB(relicCity);
					// 通知建筑变更
					sendGuildRelicChangeMsg(relicCity, null);
				}
			}

			// 计算个人奖励
			List<Integer> userCityKeys = RelicManager.userCity.getPlayerIdsByGroupId(groupId);
			RelicUser relicUser = null;
			RelicUserCity data = null;
			GuildRelicCityConfig config = null;
			List<RelicUserCity> userCitys = null;
			if (userCityKeys != null && !userCityKeys.isEmpty()) {
				for (int pid : userCityKeys) {
					// Each player is handled in its own try, so one failure only skips that
					// player.
					try {
						relicUser = RelicManager.user.get(pid);
						userCitys = RelicManager.userCity.get(pid);
						if (relicUser == null || userCitys.isEmpty()) {
							continue;
						}

						for (Iterator<RelicUserCity> iterator = userCitys.iterator(); iterator.hasNext();) {
							data = iterator.next();
							relicCity = relicCities[data.getPosX()][data.getPosY()];
							if (relicCity == null) {
								continue;
							}

							config = GuildRelicCityConfigProvider.getDefault().get(relicCity.getCityId());
							if (config == null || config.getType() != 3) {
								continue;
							}

							if (data.getScore() <= 0 || data.getRewardList().isEmpty()) {
								continue;
							}

							synchronized (data) {
								if (data.getScore() <= 0 || data.getRewardList().isEmpty()) {
									continue;
								}

								vals = scoreMap.get(data.getPlayerId());
								if (vals == null) {
									// Personal cities credit the guild stored on RelicUser.
									scoreMap.put(data.getPlayerId(), new int[] { relicUser.getGuildId(), data.getScore() });
								} else {
									vals[1] += data.getScore();
								}

								items = itemMap.get(data.getPlayerId());
								if (items == null) {
									items = new ArrayList<>();
									itemMap.put(data.getPlayerId(), items);
								}
								items.addAll(data.getRewardList());

								data.giveUp();
							}

							RelicManager.userCity.updateDB(data);
							// 通知建筑变更
							sendGuildRelicChangeMsg(relicCity, data);
						}
					} catch (Throwable e) {
						logger.error("", e);
					}
				}
			}

			if (!scoreMap.isEmpty()) {
				Set<Map.Entry<Integer, int[]>> scoreSet = scoreMap.entrySet();
				for (Iterator<Map.Entry<Integer, int[]>> iterator = scoreSet.iterator(); iterator.hasNext();) {
					Map.Entry<Integer, int[]> entry = iterator.next();

					vals = entry.getValue();
					// One addScore per player with the summed score, so ranks change once per
					// player.
					addScore(groupId, entry.getKey(), vals[0], vals[1]);
				}
			}

			if (!itemMap.isEmpty()) {
				Set<Map.Entry<Integer, List<DropItem>>> itemSet = itemMap.entrySet();
				score = 0;
				for (Iterator<Map.Entry<Integer, List<DropItem>>> iterator = itemSet.iterator(); iterator.hasNext();) {
					Map.Entry<Integer, List<DropItem>> entry = iterator.next();

					vals = scoreMap.get(entry.getKey());
					score = vals == null ? 0 : vals[1];
					items = entry.getValue();
					if (items.size() > 1) {
						// Items gathered from several cells are merged before mailing.
						items = ItemUtil.merge(items);
					}

					sendMail(entry.getKey(), 3002, score, items);
				}
			}

		} catch (Throwable e) {
			logger.error("", e);
		}
	}

	/**
	 * 辅助计算玩家合并奖励
	 * 
	 * @param endFlag
	 * @param relicCities
	 * @param relicUser
	 * @param now
	 */
	private void calculatorRewards(boolean endFlag, RelicCity[][] relicCities, RelicUser relicUser, long now) {
		// Accrues hangup rewards for one player. Outside the final pass nothing happens before the
		// player's nextTime, and at least one holding's hangupTime plus GUILD_RELIC_HANGUP_TIME
		// seconds has to be past; then nextTime moves one interval ahead and holdings are
		// processed in cityComparator order.
		if (!endFlag) {
			if (relicUser.getNextTime() != null && relicUser.getNextTime().getTime() > now) {
				return;
			}
		}

		boolean ok = endFlag;
		RelicCity city = null;
		RelicUserCity userCity = null;

		GuildRelicCityConfig config = null;
		int gainTime = GuildRelicConstants.GUILD_RELIC_HANGUP_TIME * 1000;

		List<RelicCityTemp> list = new ArrayList<>();
		for (int i = 0; i < relicCities.length; i++) {
			for (int j = 0; j < relicCities[i].length; j++) {
				city = relicCities[i][j];
				if (city == null) {
					continue;
				}

				config = GuildRelicCityConfigProvider.getDefault().get(city.getCityId());
				if (config == null) {

					continue;
				}

				if (config.getType() == 1) {
					if (city.getPlayerId() != relicUser.getPlayerId() || city.getHangupTime() == null) {
						continue;
					}

					if (!ok) {
						ok = city.getHangupTime().getTime() + gainTime <= now;
					}
					list.add(city.newRelicCity(null, config));
				} else if (config.getType() == 3) {
					userCity = RelicManager.userCity.get(relicUser.getPlayerId(), city.getPosX(), city.getPosY(), false);
					if (userCity == null || userCity.getHangupTime() == null) {
						continue;
					}

					if (!ok) {
						ok = userCity.getHangupTime().getTime() + gainTime <= now;
					}
					list.add(city.newRelicCity(userCity, config));
				}
			}
		}

		if (!ok || list.isEmpty()) {
			return;
		}
		// Throttles the per-player work to once per interval.
		relicUser.setNextTime(new Date(System.currentTimeMillis() + gainTime));

		if (list.size() > 1) {
			Collections.sort(list, cityComparator);
		}

		try {
			int time = 0;
			int receiveNum = 0;
			double addition = 0;
			Date hangupTime = null;
			Date occupyTime = null;
			List<DropItem> rewards = null;
			RelicCity relicCity = null;

			for (RelicCityTemp temp : list) {

				config = temp.getConfig();
				relicCity = temp.getRelicCity();
				userCity = temp.getRelicUserCity();

				if (config.getType() == 1) {
					if (relicCity.getPlayerId() != relicUser.getPlayerId()) {
						continue;
					}

					if (relicCity.getHangupTime() == null || relicCity.getOccupyTime() == null) {
						continue;
					}
				} else if (config.getType() == 3) {
					if (userCity.getHangupTime() == null || userCity.getOccupyTime() == null) {
						continue;
					}
				} else {
					continue;
				}

				// receiveNum counts processed holdings in sorted order; getAddition subtracts a
				// decay chosen by it, so the nth city in order gets the nth decay value.
				receiveNum++;
				addition = getAddition(relicCities, relicCity, receiveNum);

				if (config.getType() == 1) {
					synchronized (relicCity) {
						if (relicCity.getPlayerId() != relicUser.getPlayerId()) {
							continue;
						}

						occupyTime = relicCity.getShowHangupTime();
						hangupTime = relicCity.getHangupTime();
						if (hangupTime == null || occupyTime == null) {
							continue;
						}

						// finishVal is the seconds already accrued since the getShowHangupTime
						// value; a holding at or past GUILD_RELIC_HANGUP_MAX_TIME has accrued
						// everything and is skipped.
						int finishVal = (int) (hangupTime.getTime() - occupyTime.getTime()) / 1000;
						if (finishVal < 0 || finishVal >= GuildRelicConstants.GUILD_RELIC_HANGUP_MAX_TIME) {
							continue;
						}

						time = (int) ((System.currentTimeMillis() - hangupTime.getTime()) / 1000);
						if (time < GuildRelicConstants.GUILD_RELIC_HANGUP_TIME) {
							continue;
						}

						// num whole intervals are paid and hangupTime moves forward by exactly
						// those intervals, keeping the remainder for later; the total is capped at
						// the maximum after the show time. Example: a 600 s interval and 1500 s
						// elapsed give num 2 and leave 300 s pending.
						int num = time / GuildRelicConstants.GUILD_RELIC_HANGUP_TIME;
						long newtime = hangupTime.getTime() + num * GuildRelicConstants.GUILD_RELIC_HANGUP_TIME * 1000;
						long maxTime = occupyTime.getTime() + GuildRelicConstants.GUILD_RELIC_HANGUP_MAX_TIME * 1000;

						if (newtime > maxTime) {
							num = (int) ((maxTime - hangupTime.getTime()) / 1000) / GuildRelicConstants.GUILD_RELIC_HANGUP_TIME;
							newtime = maxTime;
						}

						if (num > 0) {
							// percent = num * addition; for example 2 intervals at 1.2 give 2.4,
							// so scoreInt 100 adds 240. Breath cells add breathUPScore to the
							// score and their breath items to the config rewards before scaling.
							double percent = num * addition;
							int score = config.getScoreInt();
							if (relicCity.isBreath()) {
								score += config.getBreathUPScore();
								List<DropItem> items = ItemUtil.toItems(config.getBreathUpRewardArray());
								rewards = ItemUtil.multiply(ItemUtil.mergeResToItem(items, config.getRewardsArray()), percent);
							} else {
								rewards = ItemUtil.multiply(config.getRewardsArray(), percent);
							}

							relicCity.setScore(relicCity.getScore() + (int) (score * percent));

							if (!rewards.isEmpty()) {
								relicCity.setRewardList(ItemUtil.merge(relicCity.getRewardList(), rewards));
							}
						}

						// Saved whether or not anything was paid, so a capped holding stops at the
						// maximum and is skipped next time by the finishVal check.
						relicCity.setHangupTime(new Date(newtime));
					}

					RelicManager.city.updateDB(relicCity);
				} else if (config.getType() == 3) {
					synchronized (userCity) {
						occupyTime = userCity.getShowHangupTime();
						hangupTime = userCity.getHangupTime();
						if (hangupTime == null || occupyTime == null) {
							continue;
						}

						int finishVal = (int) (hangupTime.getTime() - occupyTime.getTime()) / 1000;
						if (finishVal < 0 || finishVal >= GuildRelicConstants.GUILD_RELIC_HANGUP_MAX_TIME) {
							continue;
						}

						time = (int) ((System.currentTimeMillis() - hangupTime.getTime()) / 1000);
						if (time < GuildRelicConstants.GUILD_RELIC_HANGUP_TIME) {
							continue;
						}

						int num = time / GuildRelicConstants.GUILD_RELIC_HANGUP_TIME;
						long newtime = hangupTime.getTime() + num * GuildRelicConstants.GUILD_RELIC_HANGUP_TIME * 1000;
						long maxTime = occupyTime.getTime() + GuildRelicConstants.GUILD_RELIC_HANGUP_MAX_TIME * 1000;

						if (newtime > maxTime) {
							num = (int) ((maxTime - hangupTime.getTime()) / 1000) / GuildRelicConstants.GUILD_RELIC_HANGUP_TIME;
							newtime = maxTime;
						}

						if (num > 0) {
							double percent = num * addition;

							// Personal cities get no breath bonus here; only the config score and
							// rewards are scaled.
							userCity.setScore(userCity.getScore() + (int) (config.getScoreInt() * percent));
							rewards = ItemUtil.multiply(config.getRewardsArray(), percent);
							if (!rewards.isEmpty()) {
								userCity.setRewardList(ItemUtil.merge(userCity.getRewardList(), rewards));
							}

						}

						userCity.setHangupTime(new Date(newtime));
					}

					RelicManager.userCity.updateDB(userCity);
				} else {
					continue;
				}
				sendGuildRelicChangeMsg(relicCity, userCity);
			}
		} catch (Throwable e) {
			logger.error("", e);
		}
	}

	/**
	 * Multiplier for one holding: the region-size addition in parts per 10000, plus
	 * GUILD_RELIC_BREATH_ADDITION per breath cell in the region when that base is positive, minus
	 * the decay for receiveNum, then 1 + total / 10000. Example: base 2000, one breath worth 500,
	 * decay 300 give 1 + 2200 / 10000 = 1.22.
	 */
	private double getAddition(RelicCity[][] relicCities, RelicCity relicCity, int receiveNum) {
		List<Integer> breaths = new ArrayList<>();
		int cityNum = getCityNum(relicCities, relicCity, breaths);
		double addition = GuildRelicAdditionConfigProvider.getDefault().getAddition(cityNum);
		if (addition > 0) {
			if (!breaths.isEmpty()) {//是否有呼吸
				addition += breaths.size() * GuildRelicConstants.GUILD_RELIC_BREATH_ADDITION;
			}
		}

		addition -= GuildRelicDecayConfigProvider.getDefault().getDecay(receiveNum, true);
		return 1 + (addition / 10000D);
	}

	/**
	 * 领取合并奖励
	 * 
	 * @param groupId
	 * @param playerId
	 * @param posX
	 * @param posY
	 * @return
	 */
	public RemoteData receiveHangupRewards(int groupId, int playerId, int guildId, int posX, int posY) {
		// Collects accrued hangup rewards from one cell, or from every eligible cell when posX or
		// posY is negative. Each collected cell is emptied under its monitor and both its receive
		// time and hangup time are set to now, so accrual restarts from the collection;
		// canReceiveHangup gates each cell.
		if (!RelicManager.city.contains(groupId)) {
			return new RemoteData((short) 2);
		}

		int score = 0;
		List<DropItem> items = new ArrayList<>();

		RelicCity[][] relicCities = RelicManager.city.get(groupId);
		RelicCity relicCity = null;
		RelicUserCity userCity = null;
		GuildRelicCityConfig config = null;

		int count = 0;
		if (posX >= 0 && posY >= 0) {
			relicCity = getRelicCity(relicCities, posX, posY);
			if (relicCity == null) {
				return new RemoteData((short) 22);
			}

			config = GuildRelicCityConfigProvider.getDefault().get(relicCity.getCityId());
			if (config == null) {
				return new RemoteData((short) 3);
			}

			if (config.getType() == 1) {
				// Ownership and content are checked here and again under the lock.
				if (relicCity.getPlayerId() != playerId || relicCity.getScore() <= 0 || relicCity.getRewardList().isEmpty()) {
					return new RemoteData((short) 22);
				}

				if (!relicCity.canReceiveHangup(System.currentTimeMillis())) {
					return new RemoteData((short) 14108);
				}

				synchronized (relicCity) {
					if (relicCity.getPlayerId() != playerId || relicCity.getScore() <= 0 || relicCity.getRewardList().isEmpty()) {
						return new RemoteData((short) 22);
					}

					score += relicCity.getScore();
					items.addAll(relicCity.getRewardList());

					relicCity.setScore(0);
					relicCity.setRewardList(new ArrayList<>());

					relicCity.setReceiveHangupTime(new Date());
					relicCity.setHangupTime(relicCity.getReceiveHangupTime());
				}

				RelicManager.city.updateDB(relicCity);
				// 通知建筑变更
				sendGuildRelicChangeMsg(relicCity, null);

				count++;
			} else if (config.getType() == 3) {
				userCity = RelicManager.userCity.get(playerId, relicCity.getPosX(), relicCity.getPosY(), false);
				if (userCity == null || !userCity.canReceiveHangup(System.currentTimeMillis())) {
					return new RemoteData((short) 14108);
				}

				synchronized (userCity) {
					if (userCity.getScore() <= 0 || userCity.getRewardList().isEmpty()) {
						return new RemoteData((short) 22);
					}

					score += userCity.getScore();
					items.addAll(userCity.getRewardList());

					userCity.setScore(0);
					userCity.setRewardList(new ArrayList<>());

					userCity.setReceiveHangupTime(new Date());
					userCity.setHangupTime(userCity.getReceiveHangupTime());
				}

				RelicManager.userCity.updateDB(userCity);
				// 通知建筑变更
				sendGuildRelicChangeMsg(relicCity, userCity);

				count++;
			} else {
				return new RemoteData((short) 1);
			}
		} else {// 全部领取

			long now = System.currentTimeMillis();
			for (int i = 0; i < relicCities.length; i++) {
				for (int j = 0; j < relicCities[i].length; j++) {
					relicCity = relicCities[i][j];
					if (relicCity == null) {
						continue;
					}

					config = GuildRelicCityConfigProvider.getDefault().get(relicCity.getCityId());
					if (config == null) {
						continue;
					}

					if (config.getType() == 1) {
						if (relicCity.getPlayerId() != playerId || relicCity.getScore() <= 0 || relicCity.getRewardList().isEmpty()) {
							continue;
						}

						if (!relicCity.canReceiveHangup(now)) {
							continue;
						}

						synchronized (relicCity) {
							if (relicCity.getPlayerId() != playerId || relicCity.getScore() <= 0 || relicCity.getRewardList().isEmpty()) {
								continue;
							}

							score += relicCity.getScore();
							items.addAll(relicCity.getRewardList());

							relicCity.setScore(0);
							relicCity.setRewardList(new ArrayList<>());

							relicCity.setReceiveHangupTime(new Date());
							relicCity.setHangupTime(relicCity.getReceiveHangupTime());
						}

						RelicManager.city.updateDB(relicCity);
						// 通知建筑变更
						sendGuildRelicChangeMsg(relicCity, null);

						count++;
					} else if (config.getType() == 3) {
						userCity = RelicManager.userCity.get(playerId, relicCity.getPosX(), relicCity.getPosY(), true);
						if (userCity.getScore() <= 0 || userCity.getRewardList().isEmpty() || !userCity.canReceiveHangup(System.currentTimeMillis())) {
							continue;
						}

						synchronized (userCity) {
							if (userCity.getScore() <= 0 || userCity.getRewardList().isEmpty()) {
								continue;
							}

							score += userCity.getScore();
							items.addAll(userCity.getRewardList());

							userCity.setScore(0);
							userCity.setRewardList(new ArrayList<>());

							userCity.setReceiveHangupTime(new Date());
							userCity.setHangupTime(userCity.getReceiveHangupTime());
						}

						RelicManager.userCity.updateDB(userCity);
						// 通知建筑变更
						sendGuildRelicChangeMsg(relicCity, userCity);

						count++;
					}
				}
			}
		}

		// Cells are emptied only when they had both score and items, so code 22 here means nothing
		// was collected and nothing changed.
		if (score <= 0 || items.isEmpty()) {
			return new RemoteData((short) 22);
		}

		if (score > 0) {
			items.add(GuildRelicCityConfigProvider.getDefault().buildScore(score));
			addScore(groupId, playerId, guildId, score);
		}
		if (!items.isEmpty()) {
			if (items.size() > 1) {
				// Merges items gathered from several cells before sending.
				items = ItemUtil.merge(items);
			}
			sendRewards(playerId, items, 14086, (byte) 1);
			for (DropItem dropItem : items) {
				if (dropItem.getType() == 44) {
					triggerEvent(playerId, guildId, (byte) 4, dropItem.getNumber(), 0);
					break;
				}
			}
		}

		// Event 8 counts how many cells were collected.
		if (count > 0) {
			triggerEvent(playerId, guildId, (byte) 8, count, 0);
		}

		return new RemoteData((short) 0);
	}

	/**
	 * 战斗记录
	 * 
	 * @param groupId
	 * @param playerId
	 * @return
	 */
	public RemoteData getRecords(int groupId, int playerId) {
		// Lists battle records from the viewer's side. As attacker a row shows the defender and
		// the rewards won, status 1 or 2 by star count; as defender it shows the attacker and the
		// plundered rewards, status 4 or 3. A non-zero score is prefixed to the reward string, and
		// viewing clears the record flag.
		if (!RelicManager.city.contains(groupId)) {
			return new RemoteData((short) 2);
		}

		List<RelicRecord> records = RelicManager.record.get(playerId);

		S2CGuildRelicMsg.GetGuildRelicRecordsResponse.Builder builder = S2CGuildRelicMsg.GetGuildRelicRecordsResponse.newBuilder();
		if (!records.isEmpty()) {
			String rewards = null;
			for (RelicRecord record : new ArrayList<>(records)) {
				S2CGuildRelicMsg.GuildRelicRecordInfo.Builder bl = S2CGuildRelicMsg.GuildRelicRecordInfo.newBuilder();
				bl.setRecordId(record.getId());
				bl.setPosX(record.getPosX());
				bl.setPosY(record.getPosY());
				bl.setCityId(record.getCityId());

				if (record.getAtkId() == playerId) {
					bl.setServerName(getServerName(record.getDefSid()));
					bl.setPlayerId(record.getDefId());
					bl.setPlayerName(record.getDefName());
					bl.setStatus(record.getStar() > 0 ? 1 : 2);

					rewards = record.getRewards() != null ? record.getRewards() : "";
					if (record.getScore() != 0) {
						rewards = GuildRelicCityConfigProvider.getDefault().buildScore(record.getScore()).append(rewards);
					}

				} else {
					bl.setServerName(getServerName(record.getAtkSid()));
					bl.setPlayerId(record.getAtkId());
					bl.setPlayerName(record.getAtkName());
					bl.setStatus(record.getStar() > 0 ? 4 : 3);

					rewards = record.getOccupyRewards() != null ? record.getOccupyRewards() : "";
					if (record.getOccupyScore() != 0) {
						rewards = GuildRelicCityConfigProvider.getDefault().buildScore(record.getOccupyScore()).append(rewards);
					}
				}
				bl.setRewards(rewards);
				bl.setTime(record.getCreateTime().getTime());
				builder.addInfos(bl);
			}
		}

		RelicUser relicUser = RelicManager.user.get(playerId);
		if (relicUser.isRecordRed()) {
			relicUser.setRecordRed(false);
			RelicManager.user.updateDB(relicUser);
		}

		return new RemoteData(builder.build().toByteArray());
	}

	/**
	 * 获取报告
	 * 
	 * @param groupId
	 * @param recordId
	 * @param curNum
	 * @return
	 */
	public RemoteData getReport(int groupId, int recordId, int curNum) {
		if (!RelicManager.city.contains(groupId)) {
			return new RemoteData((short) 2);
		}

		// A missing report returns 14102; otherwise curNum is handed to toReport and the result
		// goes in others.
		RelicReport report = RelicManager.report.get(recordId);
		if (report == null) {
			return new RemoteData((short) 14102);
		}

		return new RemoteData(null, report.toReport(curNum));
	}

	/**
	 * 登陆发送红点
	 * 
	 * @param playerId
	 */
	public void loginRed(int playerId) {
		// Login push: praise count and record flag, then the hangup indicator for the group stored
		// on RelicUser.
		RelicUser relicUser = RelicManager.user.get(playerId);

		S2CGuildRelicMsg.LoginRelicRedMsg.Builder builder = S2CGuildRelicMsg.LoginRelicRedMsg.newBuilder();
		builder.setPraiseNum(relicUser.getPraiseGuildList().size());
		builder.setRecordRed(relicUser.isRecordRed());
		sendMsg(playerId, (short) 14103, builder.build().toByteArray());

		sendHangupRed(relicUser.getGroupId(), playerId);
	}

	private void sendHangupRed(int groupId, int playerId) {
		if (!RelicManager.city.contains(groupId)) {
			return;
		}

		RelicCity[][] relicCities = RelicManager.city.get(groupId);
		sendHangupRed(relicCities, playerId, false);
	}

	/**
	 * Sends the earliest getShowHangupTime among the player's shared cells. With notice false
	 * nothing is sent when no time was found; with notice true 0 is sent, which occupy uses for
	 * both sides after a capture. Personal occupations are not included.
	 */
	private void sendHangupRed(RelicCity[][] relicCities, int playerId, boolean notice) {
		RelicCity relicCity = null;
		long time = 0;

		for (int i = 0; i < relicCities.length; i++) {
			for (int j = 0; j < relicCities[i].length; j++) {
				relicCity = relicCities[i][j];
				if (relicCity == null || relicCity.getPlayerId() != playerId) {
					continue;
				}

				Date hangupTime = relicCity.getShowHangupTime();
				if (hangupTime != null && (time == 0 || time > hangupTime.getTime())) {
					time = hangupTime.getTime();
				}
			}
		}

		if (!notice && time <= 0) {
			return;
		}

		S2CGuildRelicMsg.HnagupRelicRedMsg.Builder builder = S2CGuildRelicMsg.HnagupRelicRedMsg.newBuilder();
		builder.setHangupTime(time);
		sendMsg(playerId, (short) 14106, builder.build().toByteArray());
	}

	/**
	 * 加入联盟
	 * 
	 * @param playerId
	 * @param guildId
	 */
	public void joinGuild(int playerId, int guildId) {
		// Switching from one guild to another first runs clearScore on the player's score and
		// holdings, then stores the new guild id; joining the guild already stored does nothing.
		if (guildId <= 0) {
			return;
		}
		try {
			RelicUser relicUser = RelicManager.user.get(playerId);
			if (relicUser.getGuildId() == guildId) {
				return;
			}

			if (relicUser.getGuildId() > 0) {
				try {
					RelicUserRankList rankList = null;
					if (RelicRankProvider.getDefault().hasUserRank(relicUser.getGroupId())) {
						rankList = RelicRankProvider.getDefault().getUserRankList(relicUser.getGroupId());
					}
					clearScore(relicUser, rankList);
				} catch (Throwable e) {
					logger.error("", e);
				}
			}

			relicUser.setGuildId(guildId);
			RelicManager.user.updateDB(relicUser);
		} catch (Throwable e) {
			logger.error("", e);
		}
	}

	/**
	 * 踢出或者退出联盟
	 * 
	 * @param playerId
	 */
	public void quitGuild(int playerId) {
		// Players without a RelicUser are ignored; for others clearScore runs with the group's
		// user rank list when one exists.
		try {
			if (!RelicManager.user.contains(playerId)) {
				return;
			}

			RelicUser relicUser = RelicManager.user.get(playerId);

			RelicUserRankList rankList = null;
			if (RelicRankProvider.getDefault().hasUserRank(relicUser.getGroupId())) {
				rankList = RelicRankProvider.getDefault().getUserRankList(relicUser.getGroupId());
			}

			clearScore(relicUser, rankList);
		} catch (Throwable e) {
			logger.error("", e);
		}
	}

	/**
	 * Resets a player's relic standing. A positive score is zeroed along with guild id and score
	 * time, and the player leaves the rank list. Shared cells owned by the player are released
	 * with NPC defenders rebuilt and personal occupations are ended; cells whose config has no NPC
	 * list stay as they are, and only shared cells produce change notices.
	 */
	private void clearScore(RelicUser relicUser, RelicUserRankList rankList) {
		try {
			if (relicUser.getScore() > 0) {
				relicUser.setScore(0);
				relicUser.setGuildId(0);
				relicUser.setScoreTime(null);
				RelicManager.user.updateDB(relicUser);
				if (rankList != null) {
					rankList.remove(relicUser.getPlayerId());
				}
			}

			GuildRelicCityConfig guildRelicCityConfig = null;

			RelicCity[][] relicCities = RelicManager.city.get(relicUser.getGroupId());
			if (relicCities == null) {
				return;
			}

			RelicCity relicCity = null;
			RoleNpcFormation[] npcFormationArray = null;

			for (int i = 0; i < relicCities.length; i++) {
				for (int j = 0; j < relicCities[i].length; j++) {
					relicCity = relicCities[i][j];
					if (relicCity == null || relicCity.getPlayerId() != relicUser.getPlayerId()) {
						continue;
					}

					guildRelicCityConfig = GuildRelicCityConfigProvider.getDefault().get(relicCity.getCityId());
					if (guildRelicCityConfig == null || guildRelicCityConfig.getNpcList() == null) {
						continue;
					}

					npcFormationArray = NpcCubeFactory.getDefault().createArrayByRelic(guildRelicCityConfig);

					synchronized (relicCity) {
						if (relicCity.getPlayerId() != relicUser.getPlayerId()) {
							continue;
						}
						relicCity.change(0, 0);
						if (npcFormationArray != null) {
							relicCity.setNpcFormationArray(npcFormationArray);
						}
					}

					RelicManager.city.updateDB(relicCity);
					sendGuildRelicChangeMsg(relicCity, null);
				}
			}

			if (!RelicManager.userCity.contains(relicUser.getPlayerId())) {
				return;
			}

			List<RelicUserCity> list = RelicManager.userCity.get(relicUser.getPlayerId());
			for (RelicUserCity data : list) {
				if (data.getOccupyTime() == null) {
					continue;
				}

				relicCity = relicCities[data.getPosX()][data.getPosY()];
				if (relicCity == null) {
					continue;
				}

				guildRelicCityConfig = GuildRelicCityConfigProvider.getDefault().get(relicCity.getCityId());
				if (guildRelicCityConfig == null || guildRelicCityConfig.getNpcList() == null) {
					continue;
				}

				synchronized (data) {
					if (data.getOccupyTime() == null) {
						continue;
					}

					data.giveUp();
				}
				RelicManager.userCity.updateDB(data);
			}
		} catch (Throwable e) {
			logger.error("", e);
		}
	}

	/**
	 * 解散联盟
	 * 
	 * @param guildId
	 */
	public void dismissGuild(int guildId) {
		// Acts only when the guild has a positive score: it is zeroed, removed from memory,
		// storage and the group's guild ranks, and clearScore runs for each member found by guild
		// id.
		try {
			if (!RelicManager.guild.contains(guildId)) {
				return;
			}

			RelicGuild relicGuild = RelicManager.guild.get(guildId);
			if (relicGuild.getScore() > 0) {
				relicGuild.setScore(0);
				relicGuild.setScoreTime(null);
				relicGuild.setPraise(0);

				RelicManager.guild.remove(guildId);
				RelicManager.guild.deleteDB(relicGuild);

				if (RelicRankProvider.getDefault().hasGuildRank(relicGuild.getGroupId())) {
					RelicGuildRankList rankList = RelicRankProvider.getDefault().getGuildRankList(relicGuild.getGroupId());
					rankList.remove(guildId);
				}

				RelicUserRankList userRankList = null;
				if (RelicRankProvider.getDefault().hasUserRank(relicGuild.getGroupId())) {
					userRankList = RelicRankProvider.getDefault().getUserRankList(relicGuild.getGroupId());
				}

				List<RelicUser> list = RelicManager.user.getListByGuildId(guildId);
				if (list.isEmpty()) {
					return;
				}

				for (RelicUser relicUser : list) {
					clearScore(relicUser, userRankList);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 刷新遗迹类型
	 * 
	 * @param relicId
	 */
	public void flushRelic(int relicId) {
		// Re-applies the city layout of each group's relic config. relicId 0 keeps each group's
		// current relic id; any other value is stored first. Cell (i, j) takes city id data[i][j],
		// fresh NPC formations and the config's max NPC count; cells outside the data array or
		// whose new config has no NPC list stay as they are, and ownership is not touched.
		int cityId = 0;
		RelicCity relicCity = null;
		GuildRelicConfig config = null;
		int[][] vals = null;
		RoleNpcFormation[] roleNpcFormationArray = null;
		GuildRelicCityConfig guildRelicCityConfig = null;

		RelicCity[][] relicCities = null;

		Set<Integer> set = new HashSet<>(RelicManager.city.keys());
		for (int groupId : set) {
			Relic relic = RelicManager.relic.get(groupId);
			if (relic == null) {
				continue;
			}

			if (relicId != 0) {
				if (relic.getRelicId() != relicId) {
					relic.setRelicId(relicId);
					RelicManager.relic.updateDB(relic);
				}
			}

			config = GuildRelicConfigProvider.getDefault().get(relic.getRelicId());
			if (config == null || config.getDataArray() == null) {
				continue;
			}

			relicCities = RelicManager.city.get(groupId);
			if (relicCities == null) {
				continue;
			}

			roleNpcFormationArray = null;
			vals = config.getDataArray();
			for (int i = 0; i < relicCities.length; i++) {
				if (i >= vals.length) {
					continue;
				}
				for (int j = 0; j < relicCities[i].length; j++) {
					if (j >= vals[i].length) {
						continue;
					}
					cityId = vals[i][j];

					guildRelicCityConfig = GuildRelicCityConfigProvider.getDefault().get(cityId);
					if (guildRelicCityConfig == null || guildRelicCityConfig.getNpcList() == null) {
						continue;
					}

					roleNpcFormationArray = NpcCubeFactory.getDefault().createArrayByRelic(guildRelicCityConfig);

					relicCity = relicCities[i][j];
					relicCity.setCityId(vals[i][j]);
					relicCity.setNpcFormationArray(roleNpcFormationArray);
					relicCity.setNpcNum(guildRelicCityConfig.getNpcMaxNum());
					RelicManager.city.updateDB(relicCity);
				}
			}
		}
	}

	/**
	 * 数据清理
	 * 
	 * @param userMap
	 * @param guildMap
	 */
	public void clearData(int groupId, int serverId, Map<Integer, ? extends IUserBase> userMap, Map<Integer, ? extends IGuildBase> guildMap) {
		// Drops relic data for the players and guilds keyed in the maps, within one group: rank
		// entries with positive score, shared cells they own (released with fresh NPCs when
		// configured), and their records in memory and storage.
		if (!userMap.isEmpty()) {
			RelicUserRankList rankList = null;
			if (RelicRankProvider.getDefault().hasUserRank(groupId)) {
				rankList = RelicRankProvider.getDefault().getUserRankList(groupId);
			}

			List<RelicUser> users = new ArrayList<>(RelicManager.user.values());

			for (RelicUser relicUser : users) {
				if (relicUser.getGroupId() != groupId) {
					continue;
				}
				if (!userMap.containsKey(relicUser.getPlayerId())) {
					continue;
				}

				if (rankList != null) {
					if (relicUser.getScore() > 0) {
						rankList.remove(relicUser.getPlayerId());
					}
				}

				if (RelicManager.city.contains(groupId)) {
					RelicCity[][] relicCities = RelicManager.city.get(groupId);
					if (relicCities != null) {
						RelicCity relicCity = null;
						RoleNpcFormation[] npcFormationArray = null;

						for (int i = 0; i < relicCities.length; i++) {
							for (int j = 0; j < relicCities[i].length; j++) {
								relicCity = relicCities[i][j];
								if (relicCity == null || relicCity.getPlayerId() != relicUser.getPlayerId()) {
									continue;
								}
								GuildRelicCityConfig guildRelicCityConfig = GuildRelicCityConfigProvider.getDefault().get(relicCity.getCityId());
								if (guildRelicCityConfig == null || guildRelicCityConfig.getNpcList() == null) {
									npcFormationArray = null;
								} else {
									npcFormationArray = NpcCubeFactory.getDefault().createArrayByRelic(guildRelicCityConfig);
								}

								synchronized (relicCity) {
									if (relicCity.getPlayerId() != relicUser.getPlayerId()) {
										continue;
									}
									relicCity.change(0, 0);
									if (npcFormationArray != null) {
										relicCity.setNpcFormationArray(npcFormationArray);
									}
								}

								RelicManager.city.updateDB(relicCity);
							}
						}
					}
				}

				RelicManager.user.remove(relicUser.getPlayerId());
				RelicManager.user.deleteDB(relicUser);
			}
		}

		if (!guildMap.isEmpty()) {
			RelicGuildRankList rankList = null;
			if (RelicRankProvider.getDefault().hasGuildRank(groupId)) {
				rankList = RelicRankProvider.getDefault().getGuildRankList(groupId);
			}

			List<RelicGuild> guilds = new ArrayList<>(RelicManager.guild.values());
			for (RelicGuild data : guilds) {
				if (data.getGroupId() != groupId) {
					continue;
				}
				if (!guildMap.containsKey(data.getGuildId())) {
					continue;
				}
				if (rankList != null) {
					if (data.getScore() > 0) {
						rankList.remove(data.getGuildId());
					}
				}

				RelicManager.guild.remove(data.getGuildId());
				RelicManager.guild.deleteDB(data);
			}
		}
	}

	/**
	 * Converts a formation to its message: total power plus the formation roles when the formation
	 * provides them.
	 */
	private S2CGuildRelicMsg.GuildRelicFormationInfo buildFormationMsg(RoleNpcFormation data) {
		S2CGuildRelicMsg.GuildRelicFormationInfo.Builder builder = S2CGuildRelicMsg.GuildRelicFormationInfo.newBuilder();
		builder.setPower(data.getPower());

		List<S2CGeneralMsg.FormationRole> list = data.toFormationRoles();
		if (list != null) {
			builder.addAllFormationRoles(list);
		}
		return builder.build();
	}

	/**
	 * 改变服务器组队玩法关系
	 */
	@Override
	public void changeGroup(int serverId, int oldGroupId, int newGroupId) {
		// Moves the players of one server from oldGroupId to newGroupId; a player belongs to
		// serverId when playerId / 131072 equals it. Their old-group rank entry is removed, a
		// positive score is ranked in the new group, their shared cells in the old group are
		// released, and guilds of the old group then move with their scores.
		int sid = 0;
		RelicUserRankList rankList = null;
		RelicUserRankList newRankList = null;
		if (RelicRankProvider.getDefault().hasUserRank(oldGroupId)) {
			rankList = RelicRankProvider.getDefault().getUserRankList(oldGroupId);
			newRankList = RelicRankProvider.getDefault().getUserRankList(newGroupId);
		}

		List<RelicUser> users = new ArrayList<>(RelicManager.user.values());
		for (RelicUser relicUser : users) {
			if (relicUser.getGroupId() != oldGroupId) {
				continue;
			}
			sid = (relicUser.getPlayerId() / 131072);
			if (sid != serverId) {
				continue;
			}

			if (rankList != null) {
				rankList.remove(relicUser.getPlayerId());
			}

			if (newRankList != null && relicUser.getScore() > 0) {
				newRankList.update(relicUser.getPlayerId(), null, relicUser.getScore());
			}

			if (RelicManager.city.contains(oldGroupId)) {
				RelicCity[][] relicCities = RelicManager.city.get(oldGroupId);
				if (relicCities != null) {
					RelicCity relicCity = null;
					RoleNpcFormation[] npcFormationArray = null;

					for (int i = 0; i < relicCities.length; i++) {
						for (int j = 0; j < relicCities[i].length; j++) {
							relicCity = relicCities[i][j];
							if (relicCity == null || relicCity.getPlayerId() != relicUser.getPlayerId()) {
								continue;
							}
							GuildRelicCityConfig guildRelicCityConfig = GuildRelicCityConfigProvider.getDefault().get(relicCity.getCityId());
							if (guildRelicCityConfig == null || guildRelicCityConfig.getNpcList() == null) {
								npcFormationArray = null;
							} else {
								npcFormationArray = NpcCubeFactory.getDefault().createArrayByRelic(guildRelicCityConfig);
							}

							synchronized (relicCity) {
								if (relicCity.getPlayerId() != relicUser.getPlayerId()) {
									continue;
								}
								relicCity.change(0, 0);
								if (npcFormationArray != null) {
									relicCity.setNpcFormationArray(npcFormationArray);
								}
							}

							RelicManager.city.updateDB(relicCity);
						}
					}
				}
			}

			relicUser.setGroupId(newGroupId);
			RelicManager.user.updateDB(relicUser);
		}

		RelicGuildRankList grankList = null;
		RelicGuildRankList newGrankList = null;
		if (RelicRankProvider.getDefault().hasGuildRank(oldGroupId)) {
			grankList = RelicRankProvider.getDefault().getGuildRankList(oldGroupId);
			newGrankList = RelicRankProvider.getDefault().getGuildRankList(newGroupId);
		}

		List<RelicGuild> guilds = new ArrayList<>(RelicManager.guild.values());
		for (RelicGuild data : guilds) {
			if (data.getGroupId() != oldGroupId) {
				continue;
			}

			if (grankList != null) {
				grankList.remove(data.getGuildId());
			}

			if (newGrankList != null && data.getScore() > 0) {
				newGrankList.update(data.getGuildId(), null, data.getScore());
			}
			data.setGroupId(newGroupId);
			RelicManager.guild.updateDB(data);
		}
	}

	@Override
	public void earlyTermination(int serverId) {
		// Removes from the relic the players and guilds of the servers that share this server's
		// group for this play mode. Players are matched through their user's server id and guilds
		// through theirs; shared cells held by matched players are released with fresh NPCs, rank
		// entries removed and records deleted. A player or guild whose base record is missing is
		// logged and kept.
		try {
			int groupId = getGroupId(serverId);
			CommService commService = PlayWayManager.getDefault().getCommService();
			List<Integer> ids = commService.getServerIdsByPlayWay(getGroupType(), groupId, false);
			if (ids == null || ids.isEmpty()) {
				logger.error("not found server ids : {}, {}", serverId, groupId);
				return;
			}
			logger.info("earlyTermination relic : {}, {}", serverId, groupId);

			IUserBase user = null;
			List<Integer> pids = new ArrayList<>();
			List<RelicUser> users = new ArrayList<>(RelicManager.user.values());
			for (RelicUser relicUser : users) {
				if (relicUser.getGroupId() != groupId) {
					continue;
				}
				user = commService.getUser(relicUser.getPlayerId());
				if (user == null) {
					logger.error("not found user : {}", relicUser.getPlayerId());
					continue;
				}

				if (!ids.contains(user.getServerId())) {
					continue;
				}
				pids.add(relicUser.getPlayerId());
			}

			if (!pids.isEmpty()) {
				if (RelicManager.city.contains(groupId)) {
					RelicCity[][] relicCities = RelicManager.city.get(groupId);
					if (relicCities != null) {
						RelicCity relicCity = null;
						RoleNpcFormation[] npcFormationArray = null;

						for (int i = 0; i < relicCities.length; i++) {
							for (int j = 0; j < relicCities[i].length; j++) {
								relicCity = relicCities[i][j];

								if (relicCity == null || relicCity.getPlayerId() == 0) {
									continue;
								}
								if (!pids.contains(relicCity.getPlayerId())) {
									continue;
								}

								GuildRelicCityConfig guildRelicCityConfig = GuildRelicCityConfigProvider.getDefault().get(relicCity.getCityId());
								if (guildRelicCityConfig == null || guildRelicCityConfig.getNpcList() == null) {
									npcFormationArray = null;
								} else {
									npcFormationArray = NpcCubeFactory.getDefault().createArrayByRelic(guildRelicCityConfig);
								}

								synchronized (relicCity) {
									if (!pids.contains(relicCity.getPlayerId())) {
										continue;
									}
									relicCity.change(0, 0);
									if (npcFormationArray != null) {
										relicCity.setNpcFormationArray(npcFormationArray);
									}
								}

								RelicManager.city.updateDB(relicCity);
							}
						}
					}
				}

				RelicUserRankList rankList = null;
				if (RelicRankProvider.getDefault().hasUserRank(groupId)) {
					rankList = RelicRankProvider.getDefault().getUserRankList(groupId);
				}

				for (int id : pids) {
					if (rankList != null) {
						rankList.remove(id);
					}

					RelicUser relicUser = RelicManager.user.get(id);
					if (relicUser == null) {
						continue;
					}
					if (relicUser.getScore() > 0) {
						logger.info("remove relic user : {}, {}", relicUser.getPlayerId(), relicUser.getScore());
					}

					RelicManager.user.remove(relicUser.getPlayerId());
					RelicManager.user.deleteDB(relicUser);
				}
			}

			IGuildBase guild = null;
			List<Integer> gids = new ArrayList<>();
			List<RelicGuild> guilds = new ArrayList<>(RelicManager.guild.values());
			for (RelicGuild data : guilds) {
				if (data.getGroupId() != groupId) {
					continue;
				}
				guild = commService.getGuild(data.getGuildId());
				if (guild == null) {
					logger.error("not found guild : {}", data.getGuildId());
					continue;
				}
				if (!ids.contains(guild.getServerId())) {
					continue;
				}
				gids.add(data.getGuildId());
			}
			if (!gids.isEmpty()) {
				RelicGuildRankList grankList = null;
				if (RelicRankProvider.getDefault().hasGuildRank(groupId)) {
					grankList = RelicRankProvider.getDefault().getGuildRankList(groupId);
				}

				for (int id : gids) {
					if (grankList != null) {
						grankList.remove(id);
					}

					RelicGuild data = RelicManager.guild.get(id);
					if (data == null) {
						continue;
					}
					if (data.getScore() > 0) {
						logger.info("remove relic guild : {}, {}", data.getGuildId(), data.getScore());
					}
					RelicManager.guild.remove(data.getGuildId());
					RelicManager.guild.deleteDB(data);
				}
			}
		} catch (Throwable e) {
			logger.error("{}, {}", serverId, e);
		}
	}

	/**
	 * 刷新呼吸
	 */
	public void flushBreath() {
		// Re-rolls breath cells for every group; each group's errors are caught inside the
		// per-group method, so one failing group does not stop the others.
		try {
			for (int groupId : new HashSet<Integer>(RelicManager.city.keys())) {
				flushBreath(groupId);
			}
		} catch (Throwable e) {
			logger.error("", e);
		}
	}

	/**
	 * 刷新呼吸
	 * 
	 * @param groupId
	 */
	public void flushBreath(int groupId) {
		// Picks random breath cells from the relic config. Cells in the list become breath cells,
		// former breath cells not in it are cleared, and unchanged cells are skipped, so only
		// changed cells are saved and broadcast as message 14109.
		try {
			RelicCity[][] relicCities = RelicManager.city.get(groupId);
			if (relicCities == null) {
				logger.error("not found groupId : {}", groupId);
				return;
			}

			S2CGuildRelicMsg.GuildRelicBreathMsg.Builder builder = S2CGuildRelicMsg.GuildRelicBreathMsg.newBuilder();
			Relic relic = RelicManager.relic.get(groupId);
			List<Integer> list = GuildRelicConfigProvider.getDefault().randomBreaths(relic.getRelicId());
			boolean has = list != null && !list.isEmpty();
			for (int i = 0; i < relicCities.length; i++) {
				for (int j = 0; j < relicCities[i].length; j++) {
					RelicCity data = relicCities[i][j];
					if (has && list.contains(data.getCityPos())) {
						data.setBreath(true);
					} else if (data.isBreath()) {
						data.setBreath(false);
					} else {
						continue;
					}
					RelicManager.city.updateDB(data);
					builder.addInfos(buildBreathInfo(data.getPosX(), data.getPosY(), data.isBreath()));
				}
			}

			if (builder.getInfosCount() > 0) {
				sendGroupMsg(groupId, (short) 14109, builder.build().toByteArray());
			}
		} catch (Throwable e) {
			logger.error("", e);
		}
	}

	/**
	 * 设置呼吸区域
	 * 
	 * @param groupId
	 * @param text
	 */
	public void setBreath(int groupId, String text) {
		// text lists cells as x_y pairs separated by |, with 1-based coordinates; each becomes (x
		// - 1) << 8 | (y - 1) and is compared against getCityPos, so 2_3 gives 1 << 8 | 2 = 258.
		// Duplicates are ignored, and the same set, clear and broadcast rules as flushBreath
		// apply.
		try {
			RelicCity[][] relicCities = RelicManager.city.get(groupId);
			if (relicCities == null) {
				logger.error("not found groupId : {}", groupId);
				return;
			}

			List<Integer> list = new ArrayList<>();
			String[] strs = text.split("\\|");
			for (String str : strs) {
				int[] vals = StringUtil.parseArrayByInt(str, "\\_");
				int cityPos = ((vals[0] - 1) << 8 | (vals[1] - 1));
				if (list.contains(cityPos)) {
					continue;
				}
				list.add(cityPos);
			}

			S2CGuildRelicMsg.GuildRelicBreathMsg.Builder builder = S2CGuildRelicMsg.GuildRelicBreathMsg.newBuilder();
			for (int i = 0; i < relicCities.length; i++) {
				for (int j = 0; j < relicCities[i].length; j++) {
					RelicCity data = relicCities[i][j];
					if (list.contains(data.getCityPos())) {
						data.setBreath(true);
					} else if (data.isBreath()) {
						data.setBreath(false);
					} else {
						continue;
					}
					RelicManager.city.updateDB(data);
					builder.addInfos(buildBreathInfo(data.getPosX(), data.getPosY(), data.isBreath()));
				}
			}

			if (builder.getInfosCount() > 0) {
				sendGroupMsg(groupId, (short) 14109, builder.build().toByteArray());
			}
		} catch (Throwable e) {
			logger.error("", e);
		}
	}

	private S2CGuildRelicMsg.GuildRelicBreathInfo buildBreathInfo(int posX, int posY, boolean breath) {
		S2CGuildRelicMsg.GuildRelicBreathInfo.Builder builder = S2CGuildRelicMsg.GuildRelicBreathInfo.newBuilder();
		builder.setPosX(posX);
		builder.setPosY(posY);
		builder.setBreath(breath);
		return builder.build();
	}

	/**
	 * 发放挂机奖励
	 * 
	 * @param gid
	 */
	public void calculatorHangup(int gid) {
		// Pays out and releases held rewards through sendHangupRewards without ending the relic:
		// one group for a positive gid, every group otherwise.
		try {
			if (gid <= 0) {
				for (int groupId : new HashSet<Integer>(RelicManager.city.keys())) {
					RelicCity[][] relicCities = RelicManager.city.get(groupId);
					if (relicCities == null) {
						logger.error("not found groupId : {}", groupId);
						continue;
					}

					sendHangupRewards(groupId, relicCities);
				}
				return;
			}

			RelicCity[][] relicCities = RelicManager.city.get(gid);
			if (relicCities == null) {
				logger.error("not found groupId : {}", gid);
				return;
			}

			sendHangupRewards(gid, relicCities);
		} catch (Throwable e) {
			logger.error("", e);
		}
	}
}
