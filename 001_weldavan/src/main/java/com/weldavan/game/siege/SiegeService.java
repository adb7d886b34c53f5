package com.weldavan.game.siege;

import com.weldavan.game.db.data.designation.DesignationConfigProvider;
import com.weldavan.game.db.data.guild.siege.GuildSiegeConfig;
import com.weldavan.game.db.data.guild.siege.GuildSiegeConfigProvider;
import com.weldavan.game.db.data.guild.wish.GuildWishConfig;
import com.weldavan.game.db.data.guild.wish.GuildWishConfigProvider;
import com.weldavan.game.db.manager.PlayWayManager;
import com.weldavan.game.general.constants.FormationConstants;
import com.weldavan.game.general.constants.GuildSiegeConstants;
import com.weldavan.game.general.constants.UserConstants;
import com.weldavan.game.obj.other.FormationPojo;
import com.weldavan.game.obj.other.FormationRolePojo;
import com.weldavan.game.obj.user.IGuildBase;
import com.weldavan.game.obj.user.IUserBase;
import com.weldavan.game.protobuf.s2c.S2CGuildSiegeMsg.GetGuildSiegeBattlefieldGuildResponse;
import com.weldavan.game.protobuf.s2c.S2CGuildSiegeMsg.GetGuildSiegeBeatRankResponse;
import com.weldavan.game.protobuf.s2c.S2CGuildSiegeMsg.GetGuildSiegeEntarGuildResponse;
import com.weldavan.game.protobuf.s2c.S2CGuildSiegeMsg.GetGuildSiegeEntarSimpleResponse;
import com.weldavan.game.protobuf.s2c.S2CGuildSiegeMsg.GetGuildSiegeFightRecordResponse;
import com.weldavan.game.protobuf.s2c.S2CGuildSiegeMsg.GetGuildSiegeFightSimpleResponse;
import com.weldavan.game.protobuf.s2c.S2CGuildSiegeMsg.GetGuildSiegeFightTeamResponse;
import com.weldavan.game.protobuf.s2c.S2CGuildSiegeMsg.GetGuildSiegeOtherTeamResponse;
import com.weldavan.game.protobuf.s2c.S2CGuildSiegeMsg.GetGuildSiegeResponse;
import com.weldavan.game.protobuf.s2c.S2CGuildSiegeMsg.GetGuildSiegeRoleResponse;
import com.weldavan.game.protobuf.s2c.S2CGuildSiegeMsg.GetGuildSiegeScoreRankResponse;
import com.weldavan.game.protobuf.s2c.S2CGuildSiegeMsg.GetGuildSiegeWeekBeatResponse;
import com.weldavan.game.protobuf.s2c.S2CGuildSiegeMsg.GetGuildSiegeWeekScoreResponse;
import com.weldavan.game.protobuf.s2c.S2CGuildSiegeMsg.GetSiegeAllRoleFatigueResponse;
import com.weldavan.game.protobuf.s2c.S2CGuildSiegeMsg.GuildSiegeBeatRankInfo;
import com.weldavan.game.protobuf.s2c.S2CGuildSiegeMsg.GuildSiegeEntarSimpleInfo;
import com.weldavan.game.protobuf.s2c.S2CGuildSiegeMsg.GuildSiegeEnterGuildInfo;
import com.weldavan.game.protobuf.s2c.S2CGuildSiegeMsg.GuildSiegeFocusFireResponse;
import com.weldavan.game.protobuf.s2c.S2CGuildSiegeMsg.GuildSiegeFormationInfo;
import com.weldavan.game.protobuf.s2c.S2CGuildSiegeMsg.GuildSiegeFormationRole;
import com.weldavan.game.protobuf.s2c.S2CGuildSiegeMsg.GuildSiegeQueueSimpleInfo;
import com.weldavan.game.protobuf.s2c.S2CGuildSiegeMsg.GuildSiegeRoleFatigueInfo;
import com.weldavan.game.protobuf.s2c.S2CGuildSiegeMsg.GuildSiegeScoreRankInfo;
import com.weldavan.game.protobuf.s2c.S2CGuildSiegeMsg.GuildSiegeTeamStatusInfo;
import com.weldavan.game.protobuf.s2c.S2CGuildSiegeMsg.QuitGuildSiegeMsg;
import com.weldavan.game.protobuf.s2c.S2CGuildSiegeMsg.QuitGuildSiegeQueueResponse;
import com.weldavan.game.service.CommService;
import com.weldavan.game.service.IPlayWayService;
import com.weldavan.game.siege.info.Siege;
import com.weldavan.game.siege.info.SiegeFight;
import com.weldavan.game.siege.info.SiegeGroup;
import com.weldavan.game.siege.info.SiegeGuild;
import com.weldavan.game.siege.info.SiegeLog;
import com.weldavan.game.siege.info.SiegeMissionStatus;
import com.weldavan.game.siege.info.SiegeQueue;
import com.weldavan.game.siege.info.SiegeRole;
import com.weldavan.game.siege.info.SiegeUser;
import com.weldavan.game.siege.provider.SiegeRankProvider;
import com.weldavan.game.siege.rank.SiegeBeatRank;
import com.weldavan.game.siege.rank.SiegeBeatRankList;
import com.weldavan.game.siege.rank.SiegeScoreRank;
import com.weldavan.game.siege.rank.SiegeScoreRankList;
import com.weldavan.game.siege.rank.SiegeWeekBeatRankSet;
import com.weldavan.game.siege.rank.SiegeWeekScoreRankSet;
import com.weldavan.game.siege.unit.SiegeBattleUnit;
import com.weldavan.game.siege.unit.SiegeGroupUnit;
import com.weldavan.game.siege.unit.SiegeGuildUnit;
import com.weldavan.game.siege.unit.SiegeLogUnit;
import com.weldavan.remote.RemoteData;
import com.weldavan.remote.RemoteDatas;
import com.weldavan.thread.msg.TaskMsg;
import com.weldavan.thread.msg.TaskMsgProvider;
import com.weldavan.util.TimeUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 军团入侵服务类
 * 
 */
public abstract class SiegeService implements ISiegeService, IPlayWayService {
	
	/**
	 * The logger is keyed by the runtime class, so a concrete subclass logs under its own name.
	 */
	protected Logger logger = LoggerFactory.getLogger(this.getClass());
	
	/**
	 * Play-way type id of this service; earlyTermination passes it to getServerIdsByPlayWay to
	 * list the servers that belong to a group.
	 */
	@Override
	public int getGroupType() {
		return 501;
	}
	
	/**
	 * 战斗进入信息
	 *
	 * @param guildId
	 * @return
	 */
	public GuildSiegeEnterGuildInfo buildEnterGuildMsg(int guildId) {
		// Reads the guild through the shared CommService. A guild that no longer exists yields
		// null, and getEntarGuilds and getBattlefieldGuilds skip null results instead of adding an
		// empty entry.
		CommService commService = PlayWayManager.getDefault().getCommService();
		IGuildBase guild = commService.getGuild(guildId);
		if (guild != null) {
			GuildSiegeEnterGuildInfo.Builder bl = GuildSiegeEnterGuildInfo.newBuilder();
			bl.setBannerId(guild.getBannerId());
			bl.setPower(guild.getPower());
			bl.setGuildName(guild.getName());
			bl.setServerName(commService.getServerName(guild.getServerId()));
			bl.setGuildId(guildId);
			
			return bl.build();
		} else {
			return null;
		}
	}
	
	/**
	 * 返回连胜排行
	 * 
	 * @param rank
	 * @param commService
	 * @return
	 */
	public GuildSiegeBeatRankInfo buildBeatRankMsg(SiegeBeatRank rank, CommService commService,
			Map<Integer, Integer> designationMap) {
		// Player-dependent fields are filled only when the user still exists; otherwise the
		// initial name, level 1, the first initial icon and the default frame are sent, while
		// server id stays 0 and the server and guild names stay empty.
		GuildSiegeBeatRankInfo.Builder bl = GuildSiegeBeatRankInfo.newBuilder();
		bl.setPlayerId(rank.getId());
		bl.setBeatNum(rank.getValue().intValue());
		bl.setRank(rank.getRanking());
		String guildName = "";
		int serverId = 0;
		String serverName = "";
		IUserBase user = commService.getUser(rank.getId());
		if (user != null) {
			serverId = user.getServerId();
			serverName = commService.getServerName(serverId);
			bl.setName(user.getName());
			bl.setLevel(user.getLevel());
			bl.setUseIcon(user.getUseIcon());
			bl.setUseFrame(user.getUseFrame());
			// 军团
			if (user.getGuildId() > 0) {
				IGuildBase guild = commService.getGuild(user.getGuildId());
				if (guild != null) {
					guildName = guild.getName();
				}
			}
		} else {
			bl.setName(UserConstants.INIT_NAME);
			bl.setLevel(1);
			bl.setUseIcon(UserConstants.INIT_ICON[0]);
			bl.setUseFrame(UserConstants.DEFAULT_FRAME);
		}
		bl.setServerId(serverId);
		bl.setServerName(serverName);
		bl.setGuildName(guildName);
		// designationMap is keyed by ranking. The live rank pages pass null, so no title is set;
		// getWeekBeatRanks passes a map, and a mapped id of 0 or below is ignored (e.g. ranking 1
		// mapped to 0 leaves the field unset).
		if (designationMap != null) {
			Integer designationId = designationMap.get(rank.getRanking());
			if (designationId != null && designationId > 0) {
				bl.setDesignationId(designationId);
			}
		}
		return bl.build();
	}
	
	/**
	 * 返回评分排行
	 * 
	 * @param rank
	 * @param commService
	 * @return
	 */
	public GuildSiegeScoreRankInfo buildScoreRankMsg(SiegeScoreRank rank, CommService commService,
			Map<Integer, Integer> designationMap) {
		// Ranking and score come from the rank entry itself, so they are sent even when the guild
		// record behind it is gone.
		GuildSiegeScoreRankInfo.Builder bl = GuildSiegeScoreRankInfo.newBuilder();
		bl.setRank(rank.getRanking());
		bl.setScore(rank.getValue().intValue());
		bl.setGuildId(rank.getId());
		int serverId = 0;
		String serverName = "";
		IGuildBase guild = commService.getGuild(rank.getId());
		// When the guild exists, its leader is the user found by guild.getPlayerId(); a missing
		// leader gets the initial name and icon.
		if (guild != null) {
			serverId = guild.getServerId();
			serverName = commService.getServerName(serverId);
			bl.setGuildName(guild.getName());
			bl.setBannerId(guild.getBannerId());
			IUserBase user = commService.getUser(guild.getPlayerId());
			// 会长
			if (user != null) {
				bl.setPlayerName(user.getName());
				bl.setUseIcon(user.getUseIcon());
			} else {
				bl.setPlayerName(UserConstants.INIT_NAME);
				bl.setUseIcon(UserConstants.INIT_ICON[0]);
			}
		} else {
			// Without a guild record every display field falls back to the initial name or an
			// empty banner, and server id stays 0.
			bl.setGuildName(UserConstants.INIT_NAME);
			bl.setBannerId("");
			bl.setPlayerName(UserConstants.INIT_NAME);
			bl.setUseIcon(UserConstants.INIT_ICON[0]);
		}
		bl.setServerId(serverId);
		bl.setServerName(serverName);
		// Same designation rule as the beat rank: only a positive id mapped to this ranking is
		// set.
		if (designationMap != null) {
			Integer designationId = designationMap.get(rank.getRanking());
			if (designationId != null && designationId > 0) {
				bl.setDesignationId(designationId);
			}
		}
		return bl.build();
	}
	
	/**
	 * 开放阵法
	 * 
	 * @param playerId
	 * @param formationTypes
	 * @return
	 */
	public int openFormations(int playerId, List<Integer> formationTypes) {
		// count ends as the number of open formations after the call: ones already open plus ones
		// opened now from formationTypes. E.g. three formations, one open, the list naming one of
		// the other two gives 2.
		int count = 0;
		try {
			Map<Integer, SiegeFight> map = SiegeManager.fight.get(playerId, true);
			for (SiegeFight data : map.values()) {
				if (data.isOpen()) {
					count++;
					continue;
				}
				if (!formationTypes.contains(data.getFormationType())) {
					continue;
				}
				// Each newly opened formation is saved at once, so an exception later in the loop
				// keeps the earlier openings.
				data.setOpen(true);
				SiegeManager.fight.updateDB(data);
				
				count++;
			}
		} catch (Exception e) {
			// Any exception is logged and the count reached so far is returned.
			logger.error("", e);
		}
		return count;
	}
	
	public RemoteData getSiegeMsg(int groupId, int playerId, int guildId) {
		// Entry point for the main siege view; it also brings the player's stored guild and group
		// in line with guildId before building the reply.
		SiegeUser siegeUser = SiegeManager.user.get(playerId);
		if (siegeUser == null) {
			return new RemoteData((short) 271);
		}
		
		// Fails with 2306 only when neither the stored nor the passed guild id is positive.
		if (siegeUser.getGuildId() <= 0 && guildId <= 0) {
			return new RemoteData((short) 2306);
		}
		
		// On a guild change the old guild is quit first (queues, captaincy, placed teams); the new
		// guild id is then set through joinGuild and set and saved again here.
		if (siegeUser.getGuildId() != guildId) {
			if (siegeUser.getGuildId() > 0) {
				SiegeManager.service.quitGuild(playerId);
			}
			
			if (guildId > 0) {
				SiegeManager.service.joinGuild(playerId, guildId);
				
				siegeUser.setGuildId(guildId);
				SiegeManager.user.updateDB(siegeUser);
			}
		}
		
		SiegeGuildUnit gunit = SiegeManager.guildUnit.get(guildId);
		if (gunit == null) {
			return new RemoteData((short) 2306);
		}
		
		// A guild unit without a group takes the player's group and runs checkGuild; if the start
		// point id is still not positive afterwards, the call fails with 2306.
		if (gunit.getGroupId() == 0) {
			// 可能会出现以前没有层组 的情况
			gunit.getSiegeGuild().setGroupId(siegeUser.getGroupId());
			SiegeManager.guild.checkGuild(gunit.getSiegeGuild());
			
			if (gunit.getSiegeGuild().getStartSiegeId() <= 0) {
				return new RemoteData((short) 2306);
			}
		}
		// 出生点未分配时重新检查
		else if (gunit.getSiegeGuild().getStartSiegeId() <= 0) {
			SiegeManager.guild.checkGuild(gunit.getSiegeGuild());
			
			if (gunit.getSiegeGuild().getStartSiegeId() <= 0) {
				return new RemoteData((short) 2306);
			}
		}
		
		// Code 2 when the guild's group has no unit.
		SiegeGroupUnit groupUnit = SiegeManager.groupUnit.get(gunit.getGroupId());
		if (groupUnit == null) {
			return new RemoteData((short) 2);
		}
		
		// The player's stored group differs from the guild's group, so everything tied to the old
		// group is taken down before the new group id is saved.
		if (gunit.getGroupId() != siegeUser.getGroupId()) {
			if (siegeUser.getGroupId() != 0) {
				try {
					// The old group is read with getNotCreate, and the teardown is skipped when
					// that returns null.
					SiegeGroupUnit ogroupUnit = SiegeManager.groupUnit.getNotCreate(siegeUser.getGroupId());
					if (ogroupUnit != null) {
						// 离开之前的战斗
						for (SiegeBattleUnit obunit : ogroupUnit.getUnitMap().values()) {
							if (obunit.getSiege().getPlayerId() != siegeUser.getPlayerId()) {
								continue;
							}
							
							Map<Integer, Map<Integer, GuildSiegeTeamStatusInfo>> fmap = null;
							obunit.lock();
							try {
								fmap = obunit.giveUp(obunit.getSiege().getGuildId());
							} finally {
								obunit.unlock();
							}
							if (fmap != null && !fmap.isEmpty()) {
								SiegeManager.service.noticeModifyFight(fmap);
							}
							
							noticeFightMsg(ogroupUnit.getGroupId(), obunit.getSiegeId(), obunit.buildFightMsg()
									.toByteArray());
							sendSiegeSimpleMsg(ogroupUnit.getGroupId(), obunit.getSiegeId(), 0, "", "", 0, 0, "",
									false, 0);
						}
						
						// 离开战斗
						if (SiegeManager.fight.contains(siegeUser.getPlayerId())) {
							// Each formation still placed in the old group leaves its unit; the
							// status changes are gathered into one map and sent in one notice.
							Map<Integer, SiegeFight> map = SiegeManager.fight.get(siegeUser.getPlayerId(), false);
							
							Map<Integer, Map<Integer, GuildSiegeTeamStatusInfo>> fmap = new HashMap<Integer, Map<Integer, GuildSiegeTeamStatusInfo>>();
							SiegeBattleUnit obunit = null;
							for (SiegeFight siegeFight : map.values()) {
								if (siegeFight.getSiegeId() > 0) {
									obunit = ogroupUnit.getSiegeUnit(siegeFight.getSiegeId());
									if (obunit != null) {
										obunit.leaveFight(siegeUser.getGuildId(), siegeFight);
										siegeFight.addMsg(fmap);
									}
								}
							}
							
							if (!fmap.isEmpty()) {
								noticeModifyFight(fmap);
							}
						}
						
						// 连胜排行榜
						SiegeBeatRankList rankList = ogroupUnit.getBeatRankList();
						rankList.remove(siegeUser.getPlayerId());
						
						if (siegeUser.getWinNum() > 0) {
							SiegeBeatRankList newRankList = groupUnit.getBeatRankList();
							newRankList.update(new SiegeBeatRank(siegeUser.getPlayerId(), siegeUser.getWinNum(),
									siegeUser.getWinTime()));
						}
						
						// 战力排行榜
						SiegeScoreRankList grankList = ogroupUnit.getScoreRankList();
						// The guild's score entry is removed from the old group's list and not
						// added to the new one here; the removal is logged with player, guild,
						// ranking and value.
						SiegeScoreRank ogrank = grankList.remove(siegeUser.getGuildId());
						if (ogrank != null) {
							logger.error("remove siege score rank : {}, {}, {}, {}", new Object[] {
									siegeUser.getPlayerId(), siegeUser.getGuildId(), ogrank.getRanking(),
									ogrank.getValue() });
						}
					}
				} catch (Throwable e) {
					// A failure anywhere in the teardown is logged, and the group switch below
					// still happens.
					logger.error("", e);
				}
			}
			
			// 加入新战斗
			siegeUser.setGroupId(gunit.getGroupId());
			SiegeManager.user.updateDB(siegeUser);
			
		}
		
		// 入侵军团信息
		SiegeGuild siegeGuild = gunit.getSiegeGuild();
		// 出生点信息
		Map<Integer, SiegeBattleUnit> unitMap = groupUnit.getUnitMap();
		
		GetGuildSiegeResponse.Builder builder = GetGuildSiegeResponse.newBuilder();
		// enterId is the guild's start point; siegeId below is its headquarters, 0 when it has
		// none.
		builder.setEnterId(siegeGuild.getStartSiegeId());
		// A headquarters on a unit the guild no longer holds is cleared; the first unit the guild
		// still holds in map order takes its place, and with none left the guild is put back on
		// its start point entry through joinEntry.
		if (siegeGuild.getChangeSiegeId() > 0) {
			SiegeBattleUnit unit = groupUnit.getSiegeUnit(siegeGuild.getChangeSiegeId());
			if (unit != null && unit.getGuildId() != guildId) {
				boolean change = true;
				siegeGuild.setChangeSiegeId(0);
				for (SiegeBattleUnit other : groupUnit.getUnitMap().values()) {
					if (other.getGuildId() > 0 && other.getGuildId() == guildId) {
						siegeGuild.setChangeSiegeId(other.getSiegeId());
						change = false;
						break;
					}
				}
				
				SiegeManager.guild.updateDB(siegeGuild);
				
				if (change) {
					groupUnit.joinEntry(gunit.getSiegeGuild().getStartSiegeId(), guildId);
				}
			}
		}
		
		// The reply also carries SiegeManager.cross and the player's queue number (0 when not in a
		// queue).
		builder.setCross(SiegeManager.cross);
		builder.setSiegeId(siegeGuild.getChangeSiegeId());
		
		builder.setQueueNum(siegeUser.getQueueNum());
		
		if (!siegeGuild.getFocusFireList().isEmpty()) {
			builder.addAllFocusFireIds(siegeGuild.getFocusFireList());
		}
		
		// Every unit of the group is listed with its fight flag and this guild's team count there.
		for (SiegeBattleUnit unit : unitMap.values()) {
			builder.addInfos(SiegeManager.siege.buildSimpleMsg(unit.getSiege(), unit.isFight(), unit.getTeamNum(guildId)));
		}
		
		// One status entry per formation record of the player.
		Map<Integer, SiegeFight> fmap = SiegeManager.fight.get(playerId, true);
		if (!fmap.isEmpty()) {
			for (SiegeFight fight : fmap.values()) {
				builder.addStatusInfos(fight.buildStatusMsg());
			}
		}
		
		// The end time is sent only while status is 2, the value set by fightBegin, and a positive
		// end time is stored; otherwise 0.
		if (SiegeManager.status == 2 && SiegeManager.fightEndTime > 0) {
			builder.setEndTime(SiegeManager.fightEndTime);
		} else {
			builder.setEndTime(0);
		}
		builder.setStatus(SiegeManager.status);
		SiegeGroup g = SiegeManager.group.get(groupUnit.getGroupId());
		// The stored week is converted with toClientWeek, and a season of 0 or below is shown as
		// 1.
		builder.setWeekNum(SiegeGroup.toClientWeek(g.getWeekNum()));
		builder.setSeason(g.getSeason() <= 0 ? 1 : g.getSeason());
		return new RemoteData(builder.build().toByteArray());
	}
	
	public RemoteData getSiegeOtherTeamMsg(int playerId, String name, short level, int icon, int frame, long power,
			int guildId, String guildName, List<FormationPojo> pojos) {
		// Builds another player's team view from profile data the caller passes in; formations for
		// which the player has no SiegeFight record are left out.
		GetGuildSiegeOtherTeamResponse.Builder builder = GetGuildSiegeOtherTeamResponse.newBuilder();
		builder.setPlayerId(playerId);
		builder.setName(name);
		builder.setLevel(level);
		builder.setUseIcon(icon);
		builder.setUseFrame(frame);
		builder.setPower(power);
		builder.setGuildName(guildName);
		
		Map<Integer, SiegeFight> fmap = SiegeManager.fight.get(playerId, true);
		
		GuildSiegeFormationInfo.Builder bl = null;
		SiegeFight siegeFight = null;
		for (FormationPojo pojo : pojos) {
			siegeFight = fmap.get(pojo.getFormationType());
			if (siegeFight == null) {
				continue;
			}
			
			bl = GuildSiegeFormationInfo.newBuilder();
			bl.setFormationType(pojo.getFormationType());
			bl.setSiegeId(siegeFight.getSiegeId());
			bl.setStatus(siegeFight.getStatus());
			bl.setPower(pojo.getPower());
			List<FormationRolePojo> list = pojo.getList();
			if (list != null && !list.isEmpty()) {
				GuildSiegeFormationRole.Builder b = null;
				for (FormationRolePojo rolePojo : list) {
					b = GuildSiegeFormationRole.newBuilder();
					b.setInstanceId(rolePojo.getInstanceId());
					b.setRoleId(rolePojo.getRoleId());
					b.setLevel(rolePojo.getLevel());
					b.setQuality(rolePojo.getQuality());
					b.setPos(rolePojo.getPos());
					
					// Each role's fatigue comes from its SiegeRole, or 0 when the role has none.
					SiegeRole siegeRole = SiegeManager.role.get(playerId, rolePojo.getInstanceId());
					if (siegeRole != null) {
						b.setFatigue(siegeRole.getFatigue());
					} else {
						b.setFatigue(0);
					}
					bl.addFormationRoles(b);
				}
			}
			
			builder.addFormationInfos(bl);
		}
		return new RemoteData(builder.build().toByteArray());
	}
	
	public RemoteData getRoleMsg(int playerId, long instanceId, int roleId, byte quality, short level) {
		GetGuildSiegeRoleResponse.Builder builder = GetGuildSiegeRoleResponse.newBuilder();
		// Fatigue is 0 when the role has no siege record; roleId, quality and level simply echo
		// the arguments.
		SiegeRole siegeRole = SiegeManager.role.get(playerId, instanceId);
		
		if (siegeRole == null) {
			builder.setFatigue(0);
		} else {
			builder.setFatigue(siegeRole.getFatigue());
		}
		builder.setRoleId(roleId);
		builder.setQuality(quality);
		builder.setLevel(level);
		return new RemoteData(builder.build().toByteArray());
	}
	
	/**
	 * 返回队员ID
	 * 
	 * @param guildId
	 * @param queueNum
	 * @return
	 */
	public int[] getQueueMemberIds(int guildId, int queueNum) {
		// Returns null for an unknown guild or queue. The ids are read under the queue monitor,
		// the same one joinQueue and quitQueue hold while editing the member list.
		SiegeGuildUnit targetUnit = SiegeManager.guildUnit.get(guildId);
		if (targetUnit == null) {
			return null;
		}
		SiegeQueue siegeQueue = targetUnit.getSiegeQueue(queueNum);
		if (siegeQueue != null) {
			synchronized (siegeQueue) {
				return siegeQueue.getMemberIds();
			}
		} else {
			return null;
		}
	}
	
	/**
	 * 返回队长ID
	 * 
	 * @param guildId
	 * @return
	 */
	public int[] getQueueCaptainIds(int guildId) {
		SiegeGuildUnit targetUnit = SiegeManager.guildUnit.get(guildId);
		if (targetUnit == null) {
			return new int[0];
		}
		// Indexed by queue number minus one; slots for missing queues stay 0. E.g. queue 2 led by
		// 1001 sets ids[1] = 1001. An unknown guild gives an empty array.
		int[] ids = new int[GuildSiegeConstants.QUEUE_MAX_NUM];
		SiegeQueue siegeQueue = null;
		for (int queueNum = 1; queueNum <= GuildSiegeConstants.QUEUE_MAX_NUM; queueNum++) {
			siegeQueue = targetUnit.getSiegeQueue(queueNum);
			if (siegeQueue != null) {
				ids[queueNum - 1] = siegeQueue.getPlayerId();
			}
		}
		
		return ids;
	}
	
	/**
	 * 获取队伍队长信息
	 * 
	 * @param guildId
	 * @param playerId
	 * @return
	 */
	public int[] getQueueCaptainMsg(int guildId, int playerId) {
		SiegeGuildUnit targetUnit = SiegeManager.guildUnit.get(guildId);
		if (targetUnit == null) {
			return new int[0];
		}
		// Stays -1 without a SiegeUser, so no queue is marked as the caller's.
		int qnum = -1;
		SiegeUser siegeUser = SiegeManager.user.get(playerId);
		if (siegeUser != null) {
			qnum = siegeUser.getQueueNum();
		}
		
		// Three ints per queue: captain id, member count, and 1 when the caller is in that queue.
		// E.g. queue 2 fills msg[3], msg[4] and msg[5].
		int[] msg = new int[GuildSiegeConstants.QUEUE_MAX_NUM * 3];
		SiegeQueue siegeQueue = null;
		for (int queueNum = 1; queueNum <= GuildSiegeConstants.QUEUE_MAX_NUM; queueNum++) {
			siegeQueue = targetUnit.getSiegeQueue(queueNum);
			if (siegeQueue != null) {
				msg[(queueNum - 1) * 3] = siegeQueue.getPlayerId();
				msg[(queueNum - 1) * 3 + 1] = siegeQueue.getMemberNum();
				msg[(queueNum - 1) * 3 + 2] = (siegeQueue.getQueueNum() == qnum ? 1 : 0);
			}
		}
		
		return msg;
	}
	
	/**
	 * 任命队长
	 * 
	 * @param guildId
	 * @param queueNum
	 * @param playerId
	 * @return
	 */
	public short appointQueueCaptain(int guildId, int queueNum, int playerId) {
		// Result 0 means success; every other value is a failure code returned to the caller.
		SiegeGuildUnit targetUnit = SiegeManager.guildUnit.get(guildId);
		if (targetUnit == null) {
			return 2306;
		}
		
		SiegeQueue siegeQueue = targetUnit.getSiegeQueue(queueNum);
		if (siegeQueue == null) {
			return 9473;
		}
		
		// Appointing the current captain again succeeds with no change; another captain is removed
		// first through leaveQueueCaptain, which also recalls a dispatched queue.
		if (siegeQueue.getPlayerId() > 0) {
			if (siegeQueue.getPlayerId() == playerId) {
				return 0;
			}
			
			leaveQueueCaptain(guildId, queueNum);
		}
		
		// Checked again under the queue lock: if another request set a captain after the release
		// above, this call fails with 9474.
		synchronized (siegeQueue) {
			if (siegeQueue.getPlayerId() > 0) {
				return 9474;
			}
			
			siegeQueue.setPlayerId(playerId);
			SiegeManager.queue.updateDB(siegeQueue);
		}
		
		// After this loop the player leads no other queue of the guild; each queue they led is
		// released and the guild notified.
		Map<Integer, SiegeQueue> qmap = targetUnit.getQueueMap();
		for (SiegeQueue oqueue : qmap.values()) {
			// 是队长
			if (oqueue.getQueueNum() != queueNum && oqueue.getPlayerId() == playerId) {
				leaveQueueCaptain(guildId, oqueue.getQueueNum());
				
				SiegeManager.service.noticeLeaveQueueCaptain(guildId, oqueue.getQueueNum());
			}
		}
		
		return 0;
	}
	
	/**
	 * 离开队长
	 * 
	 * @param guildId
	 * @param queueNum
	 * @return
	 */
	public short leaveQueueCaptain(int guildId, int queueNum) {
		// The unit is read without a null check, so callers pass a guild known to have one.
		SiegeGuildUnit targetUnit = SiegeManager.guildUnit.get(guildId);
		SiegeQueue siegeQueue = targetUnit.getSiegeQueue(queueNum);
		if (siegeQueue == null) {
			return 9473;
		}
		// The unlocked check gives a quick 9476; the same check repeats inside the lock.
		if (siegeQueue.getPlayerId() <= 0) {
			return 9476;
		}
		
		int siegeId = 0;
		List<SiegeUser> list = new ArrayList<SiegeUser>();
		// Clearing the captain also recalls the queue: when it was dispatched, the siege id and
		// status are reset and the members copied so their formations can leave after the lock is
		// released.
		synchronized (siegeQueue) {
			if (siegeQueue.getPlayerId() <= 0) {
				return 9476;
			}
			siegeQueue.setPlayerId(0);
			if (siegeQueue.getSiegeId() > 0) {
				siegeId = siegeQueue.getSiegeId();
				if (!siegeQueue.getMemberList().isEmpty()) {
					list.addAll(siegeQueue.getMemberList());
				}
				siegeQueue.setSiegeId(0);
				siegeQueue.setStatus((byte) 0);
			}
			
			SiegeManager.queue.updateDB(siegeQueue);
		}
		
		// Only members' formations placed on that same siege leave. Both return paths give 0, so
		// callers see success even when the group or unit is gone.
		if (!list.isEmpty()) {
			SiegeGroupUnit groupUnit = SiegeManager.groupUnit.get(targetUnit.getGroupId());
			if (groupUnit != null) {
				SiegeBattleUnit obunit = groupUnit.getSiegeUnit(siegeId);
				if (obunit != null) {
					Map<Integer, Map<Integer, GuildSiegeTeamStatusInfo>> fmap = new HashMap<Integer, Map<Integer, GuildSiegeTeamStatusInfo>>();
					Map<Integer, SiegeFight> fightMap = null;
					for (SiegeUser siegeUser : list) {
						fightMap = SiegeManager.fight.get(siegeUser.getPlayerId(), false);
						for (SiegeFight siegeFight : fightMap.values()) {
							if (siegeFight.getSiegeId() == siegeId) {
								obunit.leaveFight(guildId, siegeFight);
								siegeFight.addMsg(fmap);
							}
						}
					}
					if (!fmap.isEmpty()) {
						noticeModifyFight(fmap);
					}
					
					return 0;
				}
			}
		}
		
		return 0;
	}
	
	/**
	 * 加入队伍
	 * 
	 * @param guildId
	 * @param queueNum
	 * @param playerId
	 * @return RemoteDatas others {队伍人数 }
	 */
	public RemoteDatas joinQueue(int guildId, int queueNum, int playerId) {
		// Payload others: int[] whose first entry is the member count of the joined queue.
		SiegeUser siegeUser = SiegeManager.user.get(playerId);
		if (siegeUser == null) {
			return new RemoteDatas((short) 271);
		}
		
		if (siegeUser.getGroupId() == 0) {
			return new RemoteDatas((short) 32);
		}
		
		if (siegeUser.getGuildId() <= 0) {
			return new RemoteDatas((short) 2306);
		}
		
		SiegeGuildUnit targetUnit = SiegeManager.guildUnit.get(guildId);
		if (targetUnit == null) {
			return new RemoteDatas((short) 2306);
		}
		
		SiegeQueue siegeQueue = targetUnit.getSiegeQueue(queueNum);
		if (siegeQueue == null) {
			return new RemoteDatas((short) 9473);
		}
		
		// The player needs at least one open formation, otherwise code 23.
		Map<Integer, SiegeFight> fightMap = SiegeManager.fight.get(playerId, true);
		boolean open = false;
		for (SiegeFight siegeFight : fightMap.values()) {
			if (siegeFight.isOpen()) {
				open = true;
				break;
			}
		}
		
		RemoteDatas datas = new RemoteDatas((short) 0);
		int[] values = null;
		if (!open) {
			return new RemoteDatas((short) 23);
		}
		// Already in this queue returns success with the current count. In another queue the
		// player quits first; its reply is stored under key 9487, and its others (queue number,
		// member count) move to values[1..] so values[0] can hold the new count. E.g. quit returns
		// {2, 4}, values becomes {n, 2, 4}.
		if (siegeUser.getQueueNum() > 0) {
			if (siegeUser.getQueueNum() == queueNum) {
				datas.setOthers(new int[] { siegeQueue.getMemberNum() });
				
				return datas;
			}
			
			RemoteData data = quitQueue(guildId, playerId);
			if (data.getCode() != 0) {
				datas.setCode(data.getCode());
				
				return datas;
			}
			
			int[] quits = (int[]) data.getOthers();
			values = new int[quits.length + 1];
			for (int i = 1; i < values.length; i++) {
				values[i] = quits[i - 1];
			}
			
			datas.put((short) 9487, data.getDatas());
		}
		
		int leaderId = 0;
		List<SiegeFight> list = new ArrayList<SiegeFight>();
		// Under the queue lock: capacity check against QUEUE_MAX_USER_NUM, a re-check that the
		// player is not queued yet, then the player is appended with order size + 1 (three members
		// give order 4).
		synchronized (siegeQueue) {
			int size = siegeQueue.getMemberNum();
			if (size >= GuildSiegeConstants.QUEUE_MAX_USER_NUM) {
				return new RemoteDatas((short) 9477);
			}
			if (siegeUser.getQueueNum() > 0) {
				return new RemoteDatas((short) 9478);
			}
			
			siegeUser.setQueueNum(queueNum);
			siegeUser.setQueueOrder(size + 1);
			
			siegeQueue.getMemberList().add(siegeUser);
			
			// While status is 2, a queue with no captain takes its first member as captain;
			// leaderId keeps this so notices are sent after the lock.
			if (SiegeManager.status == 2 && siegeQueue.getPlayerId() == 0) {
				siegeQueue.setPlayerId(siegeQueue.getMemberList().get(0).getPlayerId());
				SiegeManager.queue.updateDB(siegeQueue);
				leaderId = siegeQueue.getPlayerId();
			}
			
			// Formations to reconcile: all of them when the queue is dispatched, otherwise only
			// those already placed on a unit.
			for (SiegeFight fight : fightMap.values()) {
				if (siegeQueue.getSiegeId() > 0 || fight.getSiegeId() > 0) {
					list.add(fight);
				}
			}
		}
		
		SiegeManager.user.updateDB(siegeUser);
		
		if (!list.isEmpty()) {
			Map<Integer, Map<Integer, GuildSiegeTeamStatusInfo>> fmap = new HashMap<Integer, Map<Integer, GuildSiegeTeamStatusInfo>>();
			SiegeGroupUnit groupUnit = SiegeManager.groupUnit.get(siegeUser.getGroupId());
			if (groupUnit != null) {
				
				SiegeBattleUnit bunit = null;
				for (SiegeFight fight : list) {
					// Formations on a unit other than the queue's target leave it. Their status
					// goes into the notice here only when the queue has no target; otherwise only
					// formations that then join add an entry.
					if (fight.getSiegeId() != 0 && fight.getSiegeId() != siegeQueue.getSiegeId()) {
						bunit = groupUnit.getSiegeUnit(fight.getSiegeId());
						if (bunit != null) {
							bunit.leaveFight(guildId, fight);
							if (siegeQueue.getSiegeId() == 0) {
								fight.addMsg(fmap);
							}
						}
					}
				}
				
				// Unplaced formations that canFight join the queue's target unit.
				if (siegeQueue.getSiegeId() > 0) {
					bunit = groupUnit.getSiegeUnit(siegeQueue.getSiegeId());
					if (bunit != null) {
						for (SiegeFight fight : list) {
							if (fight.getSiegeId() == 0 && fight.canFight()) {
								bunit.joinFight(guildId, fight);
								fight.addMsg(fmap);
							}
						}
					}
				}
			}
			
			if (!fmap.isEmpty()) {
				noticeModifyFight(fmap);
			}
		}
		
		// A captain set by this call is announced, and every other queue the joining player led is
		// released.
		if (leaderId > 0) {
			SiegeManager.service.noticeAppointQueueCaptain(queueNum, leaderId);
			
			Map<Integer, SiegeQueue> qmap = targetUnit.getQueueMap();
			for (SiegeQueue oqueue : qmap.values()) {
				// 是队长
				if (oqueue.getQueueNum() != queueNum && oqueue.getPlayerId() == playerId) {
					leaveQueueCaptain(guildId, oqueue.getQueueNum());
					
					SiegeManager.service.noticeLeaveQueueCaptain(guildId, oqueue.getQueueNum());
				}
			}
			
		}
		
		// values[0] always carries the member count read after the join.
		if (values == null) {
			values = new int[] { siegeQueue.getMemberNum() };
		} else {
			values[0] = siegeQueue.getMemberNum();
		}
		datas.setOthers(values);
		
		return datas;
	}
	
	/**
	 * 退出队伍
	 * 
	 * @param guildId
	 * @param playerId
	 * @return RemoteData others {队列ID, 队伍人数 }
	 */
	public RemoteData quitQueue(int guildId, int playerId) {
		// Payload others: {queue number, member count after leaving}.
		SiegeUser siegeUser = SiegeManager.user.get(playerId);
		if (siegeUser == null) {
			return new RemoteData((short) 271);
		}
		
		if (siegeUser.getGroupId() == 0) {
			return new RemoteData((short) 32);
		}
		
		if (siegeUser.getGuildId() <= 0) {
			return new RemoteData((short) 2306);
		}
		
		// Not in a queue gives 9479, also when the recorded queue no longer exists.
		if (siegeUser.getQueueNum() <= 0) {
			return new RemoteData((short) 9479);
		}
		
		SiegeGuildUnit targetUnit = SiegeManager.guildUnit.get(guildId);
		if (targetUnit == null) {
			return new RemoteData((short) 2306);
		}
		
		SiegeQueue siegeQueue = targetUnit.getSiegeQueue(siegeUser.getQueueNum());
		if (siegeQueue == null) {
			return new RemoteData((short) 9479);
		}
		
		// Under the queue lock the player's queue fields are cleared and saved, the player removed
		// and the rest re-sorted; the loop breaks right after the remove so it never walks the
		// changed list.
		synchronized (siegeQueue) {
			siegeUser.setQueueNum(0);
			siegeUser.setQueueOrder(0);
			SiegeManager.user.updateDB(siegeUser);
			
			List<SiegeUser> list = siegeQueue.getMemberList();
			for (SiegeUser other : list) {
				if (other.getPlayerId() == playerId) {
					list.remove(other);
					siegeQueue.sortQueueMembers();
					break;
				}
			}
			
			// A dispatched queue left empty is recalled (siege id and status reset) and saved.
			if (list.isEmpty() && siegeQueue.getSiegeId() > 0) {
				siegeQueue.setSiegeId(0);
				siegeQueue.setStatus((byte) 0);
				
				SiegeManager.queue.updateDB(siegeQueue);
			}
		}
		
		// Every placed formation of the player leaves its unit, whether the queue or the player
		// sent it; the group unit is read once, and a missing group ends the loop.
		Map<Integer, SiegeFight> map = SiegeManager.fight.get(playerId, false);
		
		Map<Integer, Map<Integer, GuildSiegeTeamStatusInfo>> fmap = new HashMap<Integer, Map<Integer, GuildSiegeTeamStatusInfo>>();
		SiegeBattleUnit obunit = null;
		SiegeGroupUnit groupUnit = null;
		for (SiegeFight siegeFight : map.values()) {
			if (siegeFight.getSiegeId() > 0) {
				if (groupUnit == null) {
					groupUnit = SiegeManager.groupUnit.get(siegeUser.getGroupId());
					if (groupUnit == null) {
						break;
					}
				}
				
				obunit = groupUnit.getSiegeUnit(siegeFight.getSiegeId());
				if (obunit != null) {
					obunit.leaveFight(guildId, siegeFight);
					siegeFight.addMsg(fmap);
				}
			}
		}
		
		if (!fmap.isEmpty()) {
			noticeModifyFight(fmap);
		}
		
		QuitGuildSiegeQueueResponse.Builder builder = QuitGuildSiegeQueueResponse.newBuilder();
		builder.setQueueNum(siegeQueue.getQueueNum());
		builder.setPlayerId(playerId);
		RemoteData data = new RemoteData(builder.build().toByteArray());
		data.setOthers(new int[] { siegeQueue.getQueueNum(), siegeQueue.getMemberNum() });
		
		return data;
	}
	
	public void quitSiegeByQueue(int guildId, int siegeId) {
		try {
			// Recalls each queue of the guild dispatched to siegeId. The unlocked filter is
			// repeated inside the lock, only queues changed there are saved, and any error is
			// logged instead of thrown.
			SiegeGuildUnit guildUnit = SiegeManager.guildUnit.get(guildId);
			if (guildUnit == null) {
				return;
			}
			Map<Integer, SiegeQueue> map = guildUnit.getQueueMap();
			
			for (SiegeQueue siegeQueue : map.values()) {
				if (siegeQueue.getSiegeId() != siegeId) {
					continue;
				}
				
				boolean update = false;
				synchronized (siegeQueue) {
					if (siegeQueue.getSiegeId() == siegeId) {
						siegeQueue.setSiegeId(0);
						siegeQueue.setStatus((byte) 0);
						update = true;
					}
				}
				
				if (update) {
					SiegeManager.queue.updateDB(siegeQueue);
				}
			}
		} catch (Throwable e) {
			logger.error("", e);
		}
	}
	
	/**
	 * 队伍排序 队长
	 * 
	 * @param playerId
	 * @param guildId
	 * @param queueNum
	 * @param playerIds
	 * @return
	 */
	public RemoteData changeQueueOrder(int playerId, int guildId, int queueNum, List<Integer> playerIds) {
		// Only the captain may reorder (9491); the captain check repeats under the lock.
		SiegeGuildUnit gunit = SiegeManager.guildUnit.get(guildId);
		if (gunit == null) {
			return new RemoteData((short) 2306);
		}
		
		SiegeQueue siegeQueue = gunit.getSiegeQueue(queueNum);
		if (siegeQueue == null) {
			return new RemoteData((short) 9473);
		}
		
		// 只能队长操作
		if (siegeQueue.getPlayerId() != playerId) {
			return new RemoteData((short) 9491);
		}
		
		// An empty queue gives code 2 before the lock is taken.
		if (siegeQueue.getMemberList().size() <= 0) {
			return new RemoteData((short) 2);
		}
		
		synchronized (siegeQueue) {
			// Works on a copy so matched members can be removed while the outer loop walks
			// playerIds.
			List<SiegeUser> users = new ArrayList<SiegeUser>(siegeQueue.getMemberList());
			if (users.isEmpty()) {
				// 队列中没人，全部返回
				return new RemoteData(null, siegeQueue.getMemberIds());
			}
			
			if (siegeQueue.getPlayerId() != playerId) {
				return new RemoteData((short) 9491);
			}
			
			// 从新排序
			int count = 0;
			SiegeUser other = null;
			for (int memberId : playerIds) {
				other = null;
				for (SiegeUser user : users) {
					if (user.getPlayerId() == memberId) {
						other = user;
						break;
					}
				}
				
				if (other != null) {
					count++;
					users.remove(other);
					
					if (count != other.getQueueOrder()) {
						other.setQueueOrder(count);
						SiegeManager.user.updateDB(other);
					}
				}
			}
			
			if (!users.isEmpty()) {
				for (SiegeUser user : users) {
					count++;
					
					if (count != user.getQueueOrder()) {
						user.setQueueOrder(count);
						SiegeManager.user.updateDB(user);
					}
				}
			}
			
			// 重新排序
			if (count > 0) {
				// The shared member list is sorted by the new orders, so getMemberIds below
				// reflects them.
				Collections.sort(siegeQueue.getMemberList(), queueUserComparator);
			}
			
			return new RemoteData(null, siegeQueue.getMemberIds());
		}
	}
	
	/**
	 * Ascending queueOrder by subtraction; orders are member positions starting at 1, so the
	 * difference stays small.
	 */
	private Comparator<SiegeUser> queueUserComparator = new Comparator<SiegeUser>() {
		@Override
		public int compare(SiegeUser o1, SiegeUser o2) {
			return o1.getQueueOrder() - o2.getQueueOrder();
		}
	};
	
	/**
	 * 集火
	 * 
	 * @param guildId
	 * @param siegeId
	 * @param focusFire
	 * @return
	 */
	public RemoteData focusFire(int guildId, int siegeId, boolean focusFire) {
		// Result payload: the siege id and the new focus state.
		SiegeGuild siegeGuild = SiegeManager.guild.get(guildId);
		if (siegeGuild == null) {
			return new RemoteData((short) 2306);
		}
		// 设置集火
		List<Integer> focusFires = siegeGuild.getFocusFireList();
		
		// Unlocked checks fail fast; the same checks repeat under the guild lock because another
		// request may have changed the list. Adding fails at FOCUS_FIRE_NUM entries (e.g. limit 3
		// with 3 set gives 9480); removing an absent id gives 9482.
		boolean has = focusFires.contains(siegeId);
		if (focusFire) {
			if (has) {
				return new RemoteData((short) 9481); // 已集火
			}
			// 设置集火个数
			if (focusFires.size() >= GuildSiegeConstants.FOCUS_FIRE_NUM) {
				return new RemoteData((short) 9480); // 集火个数已达上限
			}
		} else {
			if (!has) {
				return new RemoteData((short) 9482);
			}
		}
		
		synchronized (siegeGuild) {
			has = focusFires.contains(siegeId);
			if (focusFire) {
				if (has) {
					return new RemoteData((short) 9481); // 已集火
				}
				if (focusFires.size() >= GuildSiegeConstants.FOCUS_FIRE_NUM) {
					return new RemoteData((short) 9480); // 集火个数已达上限
				}
				focusFires.add(siegeId);
			} else {
				if (!has) {
					return new RemoteData((short) 9482);
				}
				// Integer.valueOf makes this call remove(Object), removing the id instead of the
				// element at that index.
				focusFires.remove(Integer.valueOf(siegeId));
			}
			
			// The list is written back before saving so the guild record holds the change.
			siegeGuild.setFocusFireList(focusFires);
			SiegeManager.guild.updateDB(siegeGuild);
		}
		
		GuildSiegeFocusFireResponse.Builder builder = GuildSiegeFocusFireResponse.newBuilder();
		builder.setSiegeId(siegeId);
		builder.setFocusFire(focusFire);
		
		return new RemoteData(builder.build().toByteArray());
	}
	
	public RemoteData getEntarSimpleMsg(int playerId, int guildId) {
		SiegeUser siegeUser = SiegeManager.user.get(playerId);
		if (siegeUser == null) {
			return new RemoteData((short) 271);
		}
		
		if (siegeUser.getGroupId() == 0) {
			return new RemoteData((short) 32);
		}
		
		if (siegeUser.getGuildId() <= 0) {
			return new RemoteData((short) 2306);
		}
		
		// Same checks as the other group queries: record, group, guild, then group unit (code 2).
		SiegeGroupUnit groupUnit = SiegeManager.groupUnit.get(siegeUser.getGroupId());
		if (groupUnit == null) {
			return new RemoteData((short) 2);
		}
		
		List<Integer> ids = null;
		Map<Integer, List<Integer>> entryMap = groupUnit.getEntryMap();
		
		GetGuildSiegeEntarSimpleResponse.Builder builder = GetGuildSiegeEntarSimpleResponse.newBuilder();
		GuildSiegeEntarSimpleInfo.Builder bl = null;
		// One entry per start point that has guilds waiting; null or empty lists are skipped. E.g.
		// {101: [5, 6], 102: []} gives one entry, 101 with count 2.
		for (Entry<Integer, List<Integer>> entry : entryMap.entrySet()) {
			ids = entry.getValue();
			if (ids == null || ids.isEmpty()) {
				continue;
			}
			
			bl = GuildSiegeEntarSimpleInfo.newBuilder();
			bl.setSiegeId(entry.getKey());
			bl.setGuildNum(ids.size());
			
			builder.addInfos(bl);
		}
		
		return new RemoteData(builder.build().toByteArray());
	}
	
	public RemoteData getEntarGuilds(int playerId, int siegeId) {
		SiegeUser siegeUser = SiegeManager.user.get(playerId);
		if (siegeUser == null) {
			return new RemoteData((short) 271);
		}
		
		if (siegeUser.getGroupId() == 0) {
			return new RemoteData((short) 32);
		}
		
		if (siegeUser.getGuildId() <= 0) {
			return new RemoteData((short) 2306);
		}
		
		SiegeGroupUnit groupUnit = SiegeManager.groupUnit.get(siegeUser.getGroupId());
		if (groupUnit == null) {
			return new RemoteData((short) 2);
		}
		
		GetGuildSiegeEntarGuildResponse.Builder builder = GetGuildSiegeEntarGuildResponse.newBuilder();
		
		// A null list for the point gives an empty reply, not an error.
		List<Integer> guildIds = groupUnit.getEntryGuilds(siegeId);
		if (guildIds != null) {
			GuildSiegeEnterGuildInfo bl = null;
			for (int guildId : guildIds) {
				bl = buildEnterGuildMsg(guildId);
				if (bl != null) {
					builder.addInfos(bl);
				}
			}
		}
		
		return new RemoteData(builder.build().toByteArray());
	}
	
	public RemoteData getBattlefieldGuilds(int playerId, int siegeId) {
		SiegeUser siegeUser = SiegeManager.user.get(playerId);
		if (siegeUser == null) {
			return new RemoteData((short) 271);
		}
		
		if (siegeUser.getGroupId() == 0) {
			return new RemoteData((short) 32);
		}
		
		if (siegeUser.getGuildId() <= 0) {
			return new RemoteData((short) 2306);
		}
		
		SiegeGroupUnit groupUnit = SiegeManager.groupUnit.get(siegeUser.getGroupId());
		if (groupUnit == null) {
			return new RemoteData((short) 2);
		}
		
		// An unknown unit gives 9487.
		SiegeBattleUnit battleUnit = groupUnit.getSiegeUnit(siegeId);
		if (battleUnit == null) {
			return new RemoteData((short) 9487);
		}
		
		GetGuildSiegeBattlefieldGuildResponse.Builder builder = GetGuildSiegeBattlefieldGuildResponse.newBuilder();
		
		// 攻方,守方
		boolean atk = false;
		// Two passes: i = 0 reads the attacking side (atk true), i = 1 the defending side; guilds
		// that no longer exist are dropped.
		for (int i = 0; i < 2; i++) {
			atk = (i == 0);
			
			List<Integer> guildIds = battleUnit.getEntryGuilds(atk);
			if (guildIds != null) {
				GuildSiegeEnterGuildInfo bl = null;
				for (int guildId : guildIds) {
					bl = buildEnterGuildMsg(guildId);
					if (bl != null) {
						if (atk) {
							builder.addAtkInfos(bl);
						} else {
							builder.addDefInfos(bl);
						}
					}
				}
			}
		}
		
		return new RemoteData(builder.build().toByteArray());
	}
	
	/**
	 * 更换出生点
	 * 
	 * @param playerId
	 * @param guildId
	 * @param siegeId
	 * @return
	 */
	public RemoteData transferEntrance(int playerId, int guildId, int siegeId) {
		// Moves the guild's start point to siegeId and pulls all of its teams out of battle, then
		// replies with the new per-point guild counts.
		SiegeUser siegeUser = SiegeManager.user.get(playerId);
		if (siegeUser == null) {
			return new RemoteData((short) 271);
		}
		
		if (siegeUser.getGroupId() == 0) {
			return new RemoteData((short) 32);
		}
		
		if (siegeUser.getGuildId() <= 0) {
			return new RemoteData((short) 2306);
		}
		
		SiegeGroupUnit groupUnit = SiegeManager.groupUnit.get(siegeUser.getGroupId());
		if (groupUnit == null) {
			return new RemoteData((short) 2);
		}
		
		SiegeGuildUnit gunit = SiegeManager.guildUnit.get(guildId);
		if (gunit == null) {
			return new RemoteData((short) 2306);
		}
		
		SiegeGuild siegeGuild = gunit.getSiegeGuild();
		// 相同的据点不能切换
		if (siegeGuild.getStartSiegeId() == siegeId) {
			return new RemoteData((short) 9503);
		}
		
		// The start point swap (leave the old entry, join the new one) runs under the guild lock
		// with a re-check, so two requests for the same point do not both move it; the record is
		// saved after the lock.
		synchronized (siegeGuild) {
			if (siegeGuild.getStartSiegeId() == siegeId) {
				return new RemoteData((short) 9503);
			}
			int oldId = siegeGuild.getStartSiegeId();
			
			siegeGuild.setStartSiegeId(siegeId);
			
			groupUnit.leaveEntry(oldId, guildId);
			groupUnit.joinEntry(siegeId, guildId);
		}
		
		SiegeManager.guild.updateDB(siegeGuild);
		
		// 队伍离开战斗
		Map<Integer, SiegeQueue> map = gunit.getQueueMap();
		// Each dispatched queue is recalled through changeFightTeam with no formations, queue true
		// and dispatch false, which clears the queue's target and moves its members' formations
		// out; a failure in one queue is logged and the rest continue.
		for (SiegeQueue queue : map.values()) {
			if (queue.getSiegeId() > 0) {
				try {
					changeFightTeam(queue.getPlayerId(), guildId, queue.getSiegeId(), new ArrayList<Integer>(), true,
							false);
				} catch (Exception e) {
					logger.error("", e);
				}
			}
		}
		
		// 单独的队员离开战斗
		List<SiegeUser> users = SiegeManager.user.getAll(groupUnit.getGroupId(), guildId);
		if (!users.isEmpty()) {
			List<SiegeFight> olist = null;
			Map<Integer, List<SiegeFight>> omap = new HashMap<Integer, List<SiegeFight>>();
			Map<Integer, SiegeFight> fmap = null;
			for (SiegeUser user : users) {
				fmap = SiegeManager.fight.get(user.getPlayerId(), false);
				for (SiegeFight fight : fmap.values()) {
					if (fight.getSiegeId() > 0) {
						olist = omap.get(fight.getSiegeId());
						if (olist == null) {
							olist = new ArrayList<SiegeFight>();
							omap.put(fight.getSiegeId(), olist);
						}
						
						olist.add(fight);
					}
				}
			}
			
			if (!omap.isEmpty()) {
				SiegeBattleUnit bunit = null;
				Map<Integer, Map<Integer, GuildSiegeTeamStatusInfo>> infomap = new HashMap<Integer, Map<Integer, GuildSiegeTeamStatusInfo>>();
				for (Entry<Integer, List<SiegeFight>> entry : omap.entrySet()) {
					bunit = groupUnit.getSiegeUnit(entry.getKey());
					if (bunit != null) {
						for (SiegeFight fight : entry.getValue()) {
							if (entry.getKey() == fight.getSiegeId()) {
								bunit.leaveFight(guildId, fight);
								fight.addMsg(infomap);
							}
						}
					}
				}
				if (!infomap.isEmpty()) {
					noticeModifyFight(infomap);
				}
			}
		}
		
		// Unlike getEntarSimpleMsg, points with an empty list are included here with count 0.
		List<Integer> ids = null;
		Map<Integer, List<Integer>> entryMap = groupUnit.getEntryMap();
		
		GetGuildSiegeEntarSimpleResponse.Builder builder = GetGuildSiegeEntarSimpleResponse.newBuilder();
		GuildSiegeEntarSimpleInfo.Builder bl = null;
		for (Entry<Integer, List<Integer>> entry : entryMap.entrySet()) {
			ids = entry.getValue();
			if (ids == null) {
				continue;
			}
			
			bl = GuildSiegeEntarSimpleInfo.newBuilder();
			bl.setSiegeId(entry.getKey());
			bl.setGuildNum(ids.size());
			
			builder.addInfos(bl);
		}
		
		return new RemoteData(builder.build().toByteArray());
	}
	
	public void leave(int guildId, SiegeGroupUnit groupUnit, SiegeBattleUnit unit) {
		// Pulls a guild's queues and lone formations out of one unit; nothing is done when that
		// unit is the guild's start point or the guild has no unit.
		SiegeGuildUnit gunit = SiegeManager.guildUnit.get(guildId);
		if (gunit == null) {
			return;
		}
		SiegeGuild siegeGuild = gunit.getSiegeGuild();
		if (siegeGuild.getStartSiegeId() == unit.getSiegeId()) {
			return;
		}
		
		// 队伍离开战斗
		Map<Integer, SiegeQueue> map = gunit.getQueueMap();
		for (SiegeQueue queue : map.values()) {
			if (queue.getSiegeId() > 0 && queue.getSiegeId() == unit.getSiegeId()) {
				try {
					changeFightTeam(queue.getPlayerId(), guildId, queue.getSiegeId(), new ArrayList<Integer>(), true,
							false);
				} catch (Exception e) {
					logger.error("", e);
				}
			}
		}
		
		// 单独的队员离开战斗
		List<SiegeUser> users = SiegeManager.user.getAll(groupUnit.getGroupId(), guildId);
		if (!users.isEmpty()) {
			List<SiegeFight> olist = null;
			Map<Integer, List<SiegeFight>> omap = new HashMap<Integer, List<SiegeFight>>();
			Map<Integer, SiegeFight> fmap = null;
			for (SiegeUser user : users) {
				fmap = SiegeManager.fight.get(user.getPlayerId(), false);
				for (SiegeFight fight : fmap.values()) {
					// Only formations placed on this unit are gathered, so the omap below has at
					// most this one key.
					if (fight.getSiegeId() > 0 && fight.getSiegeId() == unit.getSiegeId()) {
						olist = omap.get(fight.getSiegeId());
						if (olist == null) {
							olist = new ArrayList<SiegeFight>();
							omap.put(fight.getSiegeId(), olist);
						}
						
						olist.add(fight);
					}
				}
			}
			
			if (!omap.isEmpty()) {
				SiegeBattleUnit bunit = null;
				Map<Integer, Map<Integer, GuildSiegeTeamStatusInfo>> infomap = new HashMap<Integer, Map<Integer, GuildSiegeTeamStatusInfo>>();
				for (Entry<Integer, List<SiegeFight>> entry : omap.entrySet()) {
					bunit = groupUnit.getSiegeUnit(entry.getKey());
					if (bunit != null) {
						for (SiegeFight fight : entry.getValue()) {
							if (entry.getKey() == fight.getSiegeId()) {
								bunit.leaveFight(guildId, fight);
								fight.addMsg(infomap);
							}
						}
					}
				}
				// Players whose status changed also receive message 9518 carrying the siege id.
				if (!infomap.isEmpty()) {
					noticeModifyFight(infomap);
					
					QuitGuildSiegeMsg.Builder builder = QuitGuildSiegeMsg.newBuilder();
					builder.setSiegeId(unit.getSiegeId());
					byte[] datas = builder.build().toByteArray();
					sendMsg(new ArrayList<Integer>(infomap.keySet()), (short) 9518, datas);
				}
			}
		}
	}
	
	/**
	 * 更换总部
	 * 
	 * @param playerId
	 * @param guildId
	 * @param siegeId
	 * @return
	 */
	public short changeHeadquarters(int playerId, int guildId, int siegeId) {
		// Result 0 on success; otherwise a failure code.
		SiegeUser siegeUser = SiegeManager.user.get(playerId);
		if (siegeUser == null) {
			return 271;
		}
		
		if (siegeUser.getGroupId() == 0) {
			return 32;
		}
		
		if (siegeUser.getGuildId() <= 0) {
			return 2306;
		}
		
		SiegeGuildUnit gunit = SiegeManager.guildUnit.get(guildId);
		if (gunit == null) {
			return 2306;
		}
		
		SiegeGroupUnit groupUnit = SiegeManager.groupUnit.get(siegeUser.getGroupId());
		if (groupUnit == null) {
			return 2;
		}
		
		SiegeBattleUnit bunit = groupUnit.getSiegeUnit(siegeId);
		if (bunit == null) {
			return 1;
		}
		
		// Only a unit the guild holds can become headquarters; ownership is checked again under
		// the unit lock.
		if (bunit.getGuildId() != guildId) {
			return 9483;
		}
		
		boolean change = false;
		SiegeGuild siegeGuild = gunit.getSiegeGuild();
		
		try {
			bunit.lock();
			
			if (bunit.getGuildId() != guildId) {
				return 9483;
			}
			
			siegeGuild.setChangeSiegeId(siegeId);
			
			change = true;
		} finally {
			bunit.unlock();
		}
		
		// With a headquarters set, the guild is removed from its start point's entry list; the
		// record is saved in any case.
		if (change) {
			groupUnit.leaveEntry(gunit.getSiegeGuild().getStartSiegeId(), guildId);
		}
		SiegeManager.guild.updateDB(siegeGuild);
		
		return 0;
	}
	
	public String getBattlefieldRewards(int playerId) {
		// Returns null for no record, a null list or an empty list, otherwise the rewards string.
		SiegeUser siegeUser = SiegeManager.user.get(playerId);
		if (siegeUser == null) {
			return null;
		}
		if (siegeUser.getRewardList() == null) {
			return null;
		}
		return siegeUser.getRewardList().isEmpty() ? null : siegeUser.getRewards();
	}
	
	/**
	 * 获得连胜排行榜
	 * 
	 * @param playerId
	 * @return
	 */
	public RemoteData getBeatRanks(int playerId, int beginIndex, int length) {
		SiegeUser siegeUser = SiegeManager.user.get(playerId);
		if (siegeUser == null) {
			return new RemoteData((short) 271);
		}
		
		if (siegeUser.getGroupId() == 0) {
			return new RemoteData((short) 32);
		}
		
		// 军团未加入
		if (siegeUser.getGuildId() <= 0) {
			return new RemoteData((short) 2306);
		}
		
		SiegeGroupUnit groupUnit = SiegeManager.groupUnit.get(siegeUser.getGroupId());
		if (groupUnit == null) {
			return new RemoteData((short) 2);
		}
		
		// myRank comes from the requested page when the player is on it, else from getById, so a
		// player off the page still sees their rank; without a rank, 0 and 0 are sent with an
		// empty server name.
		SiegeBeatRank myRank = null;
		GetGuildSiegeBeatRankResponse.Builder builder = GetGuildSiegeBeatRankResponse.newBuilder();
		// 层内所有玩家
		SiegeBeatRankList rankList = groupUnit.getBeatRankList();
		CommService commService = PlayWayManager.getDefault().getCommService();
		// The group's live beat list, paged by beginIndex and length, without titles.
		for (SiegeBeatRank rank : rankList.getValues(beginIndex, length)) {
			builder.addInfos(buildBeatRankMsg(rank, commService, null));
			
			if (rank.getId() == playerId) {
				myRank = rank;
			}
		}
		
		if (myRank == null) {
			myRank = rankList.getById(playerId);
		}
		
		String serverName = "";
		
		if (myRank != null) {
			builder.setMyBeatNum(myRank.getValue().intValue());
			builder.setMyRank(myRank.getRanking());
			
			IUserBase user = commService.getUser(playerId);
			if (user != null) {
				serverName = commService.getServerName(user.getServerId());
			}
		} else {
			builder.setMyBeatNum(0);
			builder.setMyRank(0);
		}
		
		builder.setMyServerName(serverName);
		
		return new RemoteData(builder.build().toByteArray());
	}
	
	/**
	 * 获取评分排行榜
	 * 
	 * @param playerId
	 * @param guildId
	 * @return
	 */
	public RemoteData getScoreRanks(int playerId, int guildId, int beginIndex, int length) {
		SiegeUser siegeUser = SiegeManager.user.get(playerId);
		if (siegeUser == null) {
			return new RemoteData((short) 271);
		}
		
		if (siegeUser.getGroupId() == 0) {
			return new RemoteData((short) 32);
		}
		
		if (siegeUser.getGuildId() <= 0) {
			return new RemoteData((short) 2306);
		}
		
		// 层组
		SiegeGroupUnit groupUnit = SiegeManager.groupUnit.get(siegeUser.getGroupId());
		if (groupUnit == null) {
			return new RemoteData((short) 2);
		}
		
		// Same pattern as getBeatRanks, keyed by guildId, while the server name comes from the
		// requesting player.
		SiegeScoreRank myRank = null;
		GetGuildSiegeScoreRankResponse.Builder builder = GetGuildSiegeScoreRankResponse.newBuilder();
		
		// 层内所有军团
		SiegeScoreRankList rankList = groupUnit.getScoreRankList();
		CommService commService = PlayWayManager.getDefault().getCommService();
		for (SiegeScoreRank rank : rankList.getValues(beginIndex, length)) {
			builder.addInfos(buildScoreRankMsg(rank, commService, null));
			
			if (rank.getId() == guildId) {
				myRank = rank;
			}
		}
		
		if (myRank == null) {
			myRank = rankList.getById(guildId);
		}
		
		String serverName = "";
		
		if (myRank != null) {
			builder.setMyScore(myRank.getValue().intValue());
			builder.setMyRank(myRank.getRanking());
			
			IUserBase user = commService.getUser(playerId);
			if (user != null) {
				serverName = commService.getServerName(user.getServerId());
			}
		} else {
			builder.setMyScore(0);
			builder.setMyRank(0);
		}
		builder.setMyServerName(serverName);
		
		return new RemoteData(builder.build().toByteArray());
	}
	
	/**
	 * 战斗基础数据
	 * 
	 * @param playerId
	 * @param siegeId
	 * @return
	 */
	public RemoteData getFightSimpleMsg(int playerId, int siegeId) {
		SiegeUser siegeUser = SiegeManager.user.get(playerId);
		if (siegeUser == null) {
			return new RemoteData((short) 271);
		}
		
		if (siegeUser.getGroupId() == 0) {
			return new RemoteData((short) 32);
		}
		
		if (siegeUser.getGuildId() <= 0) {
			return new RemoteData((short) 2306);
		}
		
		// 层组
		SiegeGroupUnit groupUnit = SiegeManager.groupUnit.get(siegeUser.getGroupId());
		// A missing group gives code 3 here and in the other fight queries, where the map and rank
		// queries use 2.
		if (groupUnit == null) {
			return new RemoteData((short) 3);
		}
		
		SiegeBattleUnit bunit = groupUnit.getSiegeUnit(siegeId);
		if (bunit == null) {
			return new RemoteData((short) 9487);
		}
		
		GetGuildSiegeFightSimpleResponse.Builder builder = GetGuildSiegeFightSimpleResponse.newBuilder();
		
		// Counts are read without the unit lock.
		builder.setNpcNum(bunit.getNpcLiveNum());
		builder.setAtkNum(bunit.getAtkNum());
		builder.setDefNum(bunit.getDefNum());
		
		return new RemoteData(builder.build().toByteArray());
	}
	
	/**
	 * 战斗详细信息
	 * 
	 * @param playerId
	 * @param siegeId
	 * @return
	 */
	public RemoteData getFightMsg(int playerId, int siegeId) {
		SiegeUser siegeUser = SiegeManager.user.get(playerId);
		if (siegeUser == null) {
			return new RemoteData((short) 271);
		}
		
		if (siegeUser.getGroupId() == 0) {
			return new RemoteData((short) 32);
		}
		
		if (siegeUser.getGuildId() <= 0) {
			return new RemoteData((short) 2306);
		}
		
		// 层组
		SiegeGroupUnit groupUnit = SiegeManager.groupUnit.get(siegeUser.getGroupId());
		if (groupUnit == null) {
			return new RemoteData((short) 3);
		}
		
		SiegeBattleUnit bunit = groupUnit.getSiegeUnit(siegeId);
		if (bunit == null) {
			return new RemoteData((short) 9487);
		}
		
		try {
			// Built under the unit lock so the message reflects one state; unlock runs in finally
			// even when building throws.
			bunit.lock();
			
			return new RemoteData(bunit.buildFightMsg().toByteArray());
		} finally {
			bunit.unlock();
		}
	}
	
	/**
	 * 战斗信息
	 * 
	 * @param playerId
	 * @param guildId
	 * @return
	 */
	public RemoteData getFightTeamMsg(int playerId, int guildId) {
		SiegeUser siegeUser = SiegeManager.user.get(playerId);
		if (siegeUser == null) {
			return new RemoteData((short) 271);
		}
		
		if (siegeUser.getGroupId() == 0) {
			return new RemoteData((short) 32);
		}
		
		if (siegeUser.getGuildId() <= 0) {
			return new RemoteData((short) 2306);
		}
		
		// 层组
		SiegeGroupUnit groupUnit = SiegeManager.groupUnit.get(siegeUser.getGroupId());
		if (groupUnit == null) {
			return new RemoteData((short) 3);
		}
		
		GetGuildSiegeFightTeamResponse.Builder builder = GetGuildSiegeFightTeamResponse.newBuilder();
		
		// The guild unit is used without a null check.
		SiegeGuildUnit gunit = SiegeManager.guildUnit.get(guildId);
		
		// A queue summary is added only when the player is in a queue of this guild; the team
		// count is read under the queue lock, the other fields without it.
		SiegeQueue siegeQueue = gunit.getSiegeQueueByPlayerId(playerId);
		if (siegeQueue != null) {
			GuildSiegeQueueSimpleInfo.Builder bl = GuildSiegeQueueSimpleInfo.newBuilder();
			bl.setQueueNum(siegeQueue.getQueueNum());
			bl.setQueuePower(siegeQueue.getPower());
			bl.setMemberNum(siegeQueue.getMemberList().size());
			synchronized (siegeQueue) {
				bl.setTeamNum(siegeQueue.getTeamNum());
			}
			bl.setStatus(siegeQueue.getStatus());
			bl.setSiegeId(siegeQueue.getSiegeId());
			
			builder.setQueueInfo(bl);
		}
		
		// 所在队伍
		builder.setQueueNum(siegeUser.getQueueNum());
		
		return new RemoteData(builder.build().toByteArray());
	}
	
	/**
	 * 更换战斗队伍
	 * 
	 * @param playerId
	 * @param guildId
	 * @param siegeId
	 * @param formationTypes
	 * @param queue
	 * @param dispatch
	 * @return
	 */
	public RemoteDatas changeFightTeam(int playerId, int guildId, int siegeId, List<Integer> formationTypes,
			boolean queue, boolean dispatch) {
		// 军团入侵战不开放
		if (SiegeManager.status != 2) {
			// Status 2 is the fight phase set by fightBegin; any other status gives 9495.
			return new RemoteDatas((short) 9495);
		}
		SiegeUser siegeUser = SiegeManager.user.get(playerId);
		if (siegeUser == null) {
			return new RemoteDatas((short) 271);
		}
		
		if (siegeUser.getGroupId() == 0) {
			return new RemoteDatas((short) 32);
		}
		
		// 军团未加入
		if (siegeUser.getGuildId() <= 0) {
			return new RemoteDatas((short) 2306);
		}
		
		// 加入队伍后不能自己出征
		if (siegeUser.getQueueNum() > 0 && !formationTypes.isEmpty()) {
			return new RemoteDatas((short) 9489);
		}
		
		// 修改，出征只检查层组
		if (!checkGroup(playerId, siegeUser.getGroupId())) {
			return new RemoteDatas((short) 32);
		}
		
		// 军团未加入
		SiegeGuildUnit gunit = SiegeManager.guildUnit.get(guildId);
		if (gunit == null) {
			return new RemoteDatas((short) 2306);
		}
		
		// 层组是否存在
		SiegeGroupUnit groupUnit = SiegeManager.groupUnit.get(siegeUser.getGroupId());
		if (groupUnit == null) {
			return new RemoteDatas((short) 3);
		}
		
		// 战斗单元
		SiegeBattleUnit bunit = dispatch ? groupUnit.getSiegeUnit(siegeId) : null;
		
		// Dispatch checks: the target's config week must not exceed the group's week (9502), the
		// target must not be in truce (9498), and unless the guild holds it, it must be a sub
		// point of a point the guild holds, or of its start point when it holds none (9497). E.g.
		// holding 10 with subs {11, 12}, 12 passes and 20 fails.
		if (siegeId > 0 && dispatch) {
			// 赛季周数检测
			SiegeGroup group = SiegeManager.group.get(groupUnit.getGroupId());
			if (group == null) {
				return new RemoteDatas((short) 32);
			}
			GuildSiegeConfig gsconfig = GuildSiegeConfigProvider.getDefault().get(siegeId);
			if (gsconfig == null || gsconfig.getWeek() > group.getWeekNum()) {
				return new RemoteDatas((short) 9502);
			}
			
			// 是否已经停战
			if (bunit != null && bunit.getSiege().getTruceTimeMillis() > 0) {
				return new RemoteDatas((short) 9498);
			}
			
			// 是否是上下位关系
			if (bunit == null || bunit.getGuildId() != guildId) {
				List<Integer> list = groupUnit.getAllSiegeByGuildId(guildId);
				if (list.isEmpty()) {
					list.add(gunit.getSiegeGuild().getStartSiegeId());
				}
				
				boolean has = false;
				for (int id : list) {
					gsconfig = GuildSiegeConfigProvider.getDefault().get(id);
					if (gsconfig != null && gsconfig.hasSubId(siegeId)) {
						has = true;
						break;
					}
				}
				
				if (!has) {
					return new RemoteDatas((short) 9497);
				}
			}
		}
		
		List<SiegeFight> fights = new ArrayList<SiegeFight>();
		
		Map<Integer, SiegeFight> fightMap = SiegeManager.fight.get(playerId, true);
		// 自己队伍上阵
		boolean hasSelf = !formationTypes.isEmpty();
		if (hasSelf) {
			SiegeFight siegeFight = null;
			for (int formationType : formationTypes) {
				siegeFight = fightMap.get(formationType);
				if (siegeFight == null || !siegeFight.isOpen()) {
					return new RemoteDatas((short) 23);
				}
				// 从调度时跳过目标
				if (siegeFight.getSiegeId() > 0 && dispatch && siegeFight.getSiegeId() == siegeId) {
					continue;
				}
				
				fights.add(siegeFight);
			}
		}
		
		// Queue mode needs a queue led by or containing the player (9491), and outside dispatch
		// the queue must be out (9493).
		if (queue) {
			SiegeQueue siegeQueue = gunit.getSiegeQueueByPlayerId(playerId);
			if (siegeQueue == null) {
				return new RemoteDatas((short) 9491);
			}
			// 非调度时，判断队伍是否出征
			if (!dispatch && siegeQueue.getSiegeId() == 0) {
				return new RemoteDatas((short) 9493);
			}
			
			synchronized (siegeQueue) {
				// fightMap is reused per member: the caller adds only open formations not already
				// named, the others add all open ones, each skipping formations already on the
				// target.
				for (SiegeUser member : siegeQueue.getMemberList()) {
					fightMap = SiegeManager.fight.get(member.getPlayerId(), true);
					if (fightMap == null) {
						continue;
					}
					
					if (member.getPlayerId() == playerId && hasSelf) {
						for (SiegeFight siegeFight : fightMap.values()) {
							if (siegeFight.isOpen() && !formationTypes.contains(siegeFight.getFormationType())) {
								// 从调度时跳过目标
								if (dispatch && siegeFight.getSiegeId() == siegeId) {
									continue;
								}
								fights.add(siegeFight);
							}
						}
					} else {
						for (SiegeFight siegeFight : fightMap.values()) {
							if (siegeFight.isOpen()) {
								// 从调度时跳过目标
								if (dispatch && siegeFight.getSiegeId() == siegeId) {
									continue;
								}
								fights.add(siegeFight);
							}
						}
					}
				}
			}
			synchronized (siegeQueue) {
				// Dispatch to an existing unit sets the queue's target, with status 2 when the
				// guild holds the unit and 1 otherwise; any other call recalls the queue.
				if (dispatch && bunit != null) {
					// 统一出征状态
					siegeQueue.setSiegeId(siegeId);
					siegeQueue.setStatus(siegeQueue.getGuildId() == bunit.getGuildId() ? (byte) 2 : (byte) 1);
				} else {
					siegeQueue.setSiegeId(0);
					siegeQueue.setStatus((byte) 0);
				}
				
				SiegeManager.queue.updateDB(siegeQueue);
			}
		}
		
		RemoteDatas datas = new RemoteDatas((short) 0);
		
		// Nothing to move returns success with no payload.
		if (fights.isEmpty()) {
			return datas;
		}
		
		Map<Integer, Map<Integer, GuildSiegeTeamStatusInfo>> fmap = new HashMap<Integer, Map<Integer, GuildSiegeTeamStatusInfo>>();
		
		SiegeBattleUnit obunit = null;
		// 离开之前的战斗
		for (SiegeFight siegeFight : fights) {
			if (siegeFight.getSiegeId() > 0) {
				// 从调度时跳过目标
				if (dispatch && siegeFight.getSiegeId() == siegeId) {
					continue;
				}
				obunit = groupUnit.getSiegeUnit(siegeFight.getSiegeId());
				if (obunit != null) {
					obunit.leaveFight(guildId, siegeFight);
					siegeFight.addMsg(fmap);
				}
			}
		}
		
		if (bunit != null) {
			// 加入新的战斗
			for (SiegeFight siegeFight : fights) {
				if (!siegeFight.canFight()) {
					continue;
				}
				
				bunit.joinFight(guildId, siegeFight);
				siegeFight.addMsg(fmap);
			}
			
			// The target's fight message is returned under key 9504, built under the unit lock.
			bunit.lock();
			try {
				datas.put((short) 9504, bunit.buildFightMsg().toByteArray());
			} finally {
				bunit.unlock();
			}
		}
		
		if (!fmap.isEmpty()) {
			noticeModifyFight(fmap);
		}
		
		return datas;
	}
	
	/**
	 * 撤离战斗
	 * 
	 * @param playerId
	 * @param guildId
	 * @param formationType
	 */
	public short recallTeam(int playerId, int guildId, int formationType) {
		// Only a player outside any queue can recall a single formation.
		SiegeUser siegeUser = SiegeManager.user.get(playerId);
		if (siegeUser == null) {
			return 271;
		}
		
		if (siegeUser.getGroupId() == 0) {
			return 32;
		}
		
		// 军团未加入
		if (siegeUser.getGuildId() <= 0) {
			return 2306;
		}
		
		// 加入队伍后不能撤兵
		if (siegeUser.getQueueNum() > 0) {
			return 9491;
		}
		
		Map<Integer, SiegeFight> fightMap = SiegeManager.fight.get(playerId, false);
		
		SiegeFight siegeFight = fightMap.get(formationType);
		if (siegeFight == null) {
			return 23;
		}
		// Status 1 cannot be recalled (9490).
		if (siegeFight.getStatus() == 1) {
			return 9490;
		}
		
		// Only a placed formation leaves; no status notice is sent here, unlike the other leave
		// paths.
		if (siegeFight.getSiegeId() > 0) {
			SiegeGroupUnit groupUnit = SiegeManager.groupUnit.get(siegeUser.getGroupId());
			SiegeBattleUnit bunit = groupUnit.getSiegeUnit(siegeFight.getSiegeId());
			
			if (bunit != null) {
				bunit.leaveFight(guildId, siegeFight);
			}
		}
		
		return 0;
	}
	
	/**
	 * 获取入侵记录
	 * 
	 * @param playerId
	 * @param siegeId
	 * @return
	 */
	public RemoteData getLogs(int playerId, int siegeId) {
		SiegeUser siegeUser = SiegeManager.user.get(playerId);
		if (siegeUser == null) {
			return new RemoteData((short) 271);
		}
		
		// 战区未分配
		if (siegeUser.getGroupId() == 0) {
			return new RemoteData((short) 32);
		}
		
		if (siegeUser.getGuildId() <= 0) {
			return new RemoteData((short) 2306);
		}
		
		SiegeGroupUnit groupUnit = SiegeManager.groupUnit.get(siegeUser.getGroupId());
		if (groupUnit == null) {
			return new RemoteData((short) 3);
		}
		
		SiegeBattleUnit bunit = groupUnit.getSiegeUnit(siegeId);
		if (bunit == null) {
			return new RemoteData((short) 1);
		}
		
		GetGuildSiegeFightRecordResponse.Builder builder = GetGuildSiegeFightRecordResponse.newBuilder();
		// Each log is built for the requesting player; an empty log unit gives an empty reply.
		SiegeLogUnit logUnit = SiegeManager.log.get(siegeUser.getGroupId(), siegeId);
		if (!logUnit.isEmpty()) {
			List<SiegeLog> logs = logUnit.getLogs();
			for (SiegeLog log : logs) {
				builder.addInfos(log.buildMsg(playerId));
			}
		}
		
		return new RemoteData(builder.build().toByteArray());
	}
	
	/**
	 * 更新队伍信息
	 * 
	 * @param playerId
	 * @param formationType
	 * @param roleIds
	 */
	public void updateTeamInfo(int playerId, int formationType, int icon, String roleIds, String hps, String powers) {
		
		// Stored role data changes only for fields that are non-null (or a positive icon) and
		// differ; when nothing changed, nothing else happens.
		Map<Integer, SiegeFight> fightMap = SiegeManager.fight.get(playerId, false);
		
		SiegeFight siegeFight = fightMap.get(formationType);
		if (siegeFight == null) {
			return;
		}
		
		boolean update = false;
		
		if (hps != null && (siegeFight.getRoleHps() == null || !hps.equals(siegeFight.getRoleHps()))) {
			siegeFight.setRoleHps(hps);
			update = true;
		}
		
		if (powers != null && (siegeFight.getRolePowers() == null || !powers.equals(siegeFight.getRolePowers()))) {
			siegeFight.setRolePowers(powers);
			update = true;
		}
		
		if (roleIds != null && (siegeFight.getRoleIds() == null || !siegeFight.getRoleIds().equals(roleIds))) {
			siegeFight.setRoleIds(roleIds);
			update = true;
		}
		
		if (icon > 0 && siegeFight.getIcon() != icon) {
			siegeFight.setIcon(icon);
			update = true;
		}
		
		if (update) {
			// 保存修改后的队伍数据
			SiegeManager.fight.updateDB(siegeFight);
			
			// The record is read without a null check; missing group or guild ends the call after
			// the save.
			SiegeUser siegeUser = SiegeManager.user.get(playerId);
			
			if (siegeUser.getGroupId() <= 0) {
				return;
			}
			
			if (siegeUser.getGuildId() <= 0) {
				return;
			}
			
			// The formation is then placed again. With a dispatched queue the target is the
			// queue's unit: a formation that can no longer fight leaves its unit, one that can
			// fight but sits elsewhere leaves and joins the target. E.g. on 5, queue target 8 and
			// canFight gives leave 5, join 8.
			boolean fight = siegeFight.canFight();
			
			int targetId = 0;
			if (fight && siegeUser.getQueueNum() > 0) {
				SiegeQueue siegeQueue = SiegeManager.queue.get(siegeUser.getGuildId(), siegeUser.getQueueNum());
				if (siegeQueue != null) {
					if (siegeQueue.getSiegeId() > 0) {
						targetId = siegeQueue.getSiegeId();
					}
				}
			}
			
			if (siegeFight.getSiegeId() > 0 || targetId > 0) {
				
				SiegeGroupUnit groupUnit = SiegeManager.groupUnit.get(siegeUser.getGroupId());
				if (groupUnit != null) {
					SiegeBattleUnit bunit = null;
					Map<Integer, Map<Integer, GuildSiegeTeamStatusInfo>> fmap = new HashMap<Integer, Map<Integer, GuildSiegeTeamStatusInfo>>();
					// 离开之前的战斗
					if (siegeFight.getSiegeId() > 0) {
						// 不能参战，有战斗就离开战斗
						// 可参战，并且有战斗，就离开之前的战斗
						if (!fight || (targetId > 0 && siegeFight.getSiegeId() != targetId)) {
							bunit = groupUnit.getSiegeUnit(siegeFight.getSiegeId());
							if (bunit != null) {
								bunit.leaveFight(siegeUser.getGuildId(), siegeFight);
								siegeFight.addMsg(fmap);
							}
						}
					}
					
					if (fight && targetId > 0 && siegeFight.getSiegeId() != targetId) {
						bunit = groupUnit.getSiegeUnit(targetId);
						if (bunit != null) {
							bunit.joinFight(siegeUser.getGuildId(), siegeFight);
							siegeFight.addMsg(fmap);
						}
					}
					
					if (!fmap.isEmpty()) {
						noticeModifyFight(fmap);
					}
				}
			}
		}
	}
	
	/**
	 * 检测自己队伍阵型是否已经出征
	 * 
	 * @param playerId
	 * @param guildId
	 * @param formationType
	 * @return
	 */
	public short checkFormationType(int playerId, int guildId, int formationType) {
		// Returns 0 when the formation may be changed or sent, otherwise a failure code.
		SiegeUser siegeUser = SiegeManager.user.get(playerId);
		if (siegeUser == null) {
			return 271;
		}
		
		if (siegeUser.getGroupId() == 0) {
			return 32;
		}
		
		// 军团未加入
		if (siegeUser.getGuildId() <= 0) {
			return 2306;
		}
		
		SiegeGuildUnit gunit = SiegeManager.guildUnit.get(guildId);
		if (gunit == null) {
			return 2306;
		}
		
		// 修改队伍也要检测
		if (siegeUser.getQueueNum() > 0) {
			SiegeQueue siegeQueue = gunit.getSiegeQueue(siegeUser.getQueueNum());
			if (siegeQueue == null) {
				return 9478;
			}
			
			if (siegeQueue.getSiegeId() > 0) {
				// 队伍已经出征
				return 9489;
			}
		}
		
		Map<Integer, SiegeFight> fightMap = SiegeManager.fight.get(playerId, true);
		
		SiegeFight siegeFight = fightMap.get(formationType);
		if (siegeFight == null || !siegeFight.isOpen()) {
			return 23;
		}
		
		// A formation already placed or with non-zero status is busy (9489).
		if (siegeFight.getSiegeId() > 0 || siegeFight.getStatus() != 0) {
			return 9489;
		}
		
		return 0;
	}
	
	/**
	 * 获取战斗准备数据
	 * 
	 * @param playerId
	 * @param siegeId
	 * @param atk
	 */
	public RemoteData getFightReadyMsg(int playerId, int siegeId, boolean atk) {
		SiegeUser siegeUser = SiegeManager.user.get(playerId);
		if (siegeUser == null) {
			return new RemoteData((short) 271);
		}
		if (siegeUser.getGroupId() == 0) {
			return new RemoteData((short) 32);
		}
		if (siegeUser.getGuildId() <= 0) {
			return new RemoteData((short) 2306);
		}
		
		SiegeGroupUnit groupUnit = SiegeManager.groupUnit.get(siegeUser.getGroupId());
		if (groupUnit == null) {
			return new RemoteData((short) 3);
		}
		
		SiegeBattleUnit bunit = groupUnit.getSiegeUnit(siegeId);
		if (bunit == null) {
			return new RemoteData((short) 1);
		}
		
		// Built under the unit lock, like getFightMsg.
		bunit.lock();
		try {
			return new RemoteData(bunit.buildFightReadyMsg(atk).toByteArray());
		} finally {
			bunit.unlock();
		}
	}
	
	public void fightRestart() {
		// Reads the stored end time back first, then restarts the units only when that time is
		// still in the future.
		initEndTime();
		
		// 战斗时间没到重新开启战斗
		if (SiegeManager.fightEndTime > System.currentTimeMillis()) {
			restartFight();
		}
	}
	
	public void fightBegin() {
		// Status 2 is the value checked by changeFightTeam, joinQueue and clearSiegeNpc; the end
		// time is now plus 1,800,000 ms (30 minutes) and is saved before the units start.
		SiegeManager.status = 2;
		SiegeManager.fightEndTime = System.currentTimeMillis() + 1800000L;
		saveEndTime();
		startFight();
	}
	
	public void fightEnd() {
		// Status 1 and end time 0 are saved before the units close.
		SiegeManager.status = 1;
		SiegeManager.fightEndTime = 0;
		saveEndTime();
		endFight();
	}
	
	/**
	 * 检查重置时间
	 * 
	 * @param load
	 */
	public void checkReset(boolean load) {
		// Chooses the reset boundary from TimeUtil anchors: when the first weekday anchor has
		// passed, the later of the two passed anchors, otherwise the getResetDateByWeekDay value.
		// Each group whose last reset is older is advanced; groups with a null reset time are
		// skipped.
		long resetTime = 0;
		long now = System.currentTimeMillis();
		Date date1 = TimeUtil.getDateByWeekDay(1, 4, 0, 0);
		if (date1.getTime() <= now) {
			Date date2 = TimeUtil.getDateByWeekDay(7, 4, 0, 0);
			if (date2.getTime() <= now) {
				resetTime = date2.getTime();
			} else {
				resetTime = date1.getTime();
			}
		} else {
			Date date2 = TimeUtil.getResetDateByWeekDay(7, 4, 0, 0);
			resetTime = date2.getTime();
		}
		
		Collection<SiegeGroup> list = SiegeManager.group.values();
		for (SiegeGroup siegeGroup : list) {
			if (siegeGroup.getResetTime() != null && resetTime > siegeGroup.getResetTime().getTime()) {
				resetWeek(siegeGroup, load);
			}
		}
	}
	
	/**
	 * 重置周数
	 */
	public void resetWeek(boolean load) {
		// Advances every group by one week, then clears role records once for all groups.
		Collection<SiegeGroup> list = SiegeManager.group.values();
		for (SiegeGroup siegeGroup : list) {
			resetWeek(siegeGroup, load);
		}
		SiegeManager.role.reset();
	}
	
	/**
	 * 重置数据
	 * 
	 * @param siegeGroup
	 */
	public void resetWeek(SiegeGroup siegeGroup, boolean load) {
		try {
			// 未开始且当天为周日时，直接进入第2周
			if (siegeGroup.getWeekNum() == 0 && TimeUtil.getWeekDay() == 7) {
				// Any other group gets its week increased by one.
				siegeGroup.setWeekNum(2);
			} else {
				siegeGroup.setWeekNum(siegeGroup.getWeekNum() + 1);
			}
			
			// 初始化赛季
			if (siegeGroup.getSeason() == 0) {
				siegeGroup.updateSeason(1);
			}
			
			// 是否重置战斗数据
			boolean reset = false;
			// Going past WEEK_NUM wraps to week 1 of the next season and sets reset, which is
			// passed to groupUnit.reset. E.g. with WEEK_NUM 4, week 4 becomes 5 and wraps to week
			// 1, season + 1.
			if (siegeGroup.getWeekNum() > GuildSiegeConstants.WEEK_NUM) {
				siegeGroup.setWeekNum(1);
				siegeGroup.updateSeason(siegeGroup.getSeason() + 1);
				
				reset = true;
			}
			
			// Saving the reset time as now keeps checkReset from advancing this group again until
			// the next boundary.
			siegeGroup.setResetTime(new Date());
			SiegeManager.group.updateDB(siegeGroup);
			
			SiegeGroupUnit groupUnit = SiegeManager.groupUnit.get(siegeGroup.getGroupId());
			if (groupUnit != null) {
				groupUnit.reset(siegeGroup, reset, load);
			}
			
			// 通知战区重置
			noticeResetWeek(siegeGroup.getGroupId(), siegeGroup.getWeekNum(), load);
		} catch (Exception e) {
			// Errors are logged per group with its id and week, so one failing group does not stop
			// resetWeek(boolean) for the rest.
			logger.error(siegeGroup.getGroupId() + "-" + siegeGroup.getWeekNum(), e);
		}
	}
	
	/**
	 * 按区服ID重置
	 * 
	 * @param serverId
	 * @param weekNum
	 * @param load
	 */
	public void resetWeekByServerId(int serverId, int weekNum, boolean load) {
		// Forces the server's group to weekNum, where week 1 starts a new season, then calls
		// resetWeek, which advances one more week, so the stored week ends at weekNum + 1 unless
		// the week-0 or wrap rules apply. E.g. weekNum 3 ends at 4.
		int groupId = SiegeManager.service.getGroupId(serverId);
		if (groupId <= 0) {
			return;
		}
		
		SiegeGroup siegeGroup = SiegeManager.group.get(groupId);
		if (siegeGroup == null) {
			return;
		}
		
		if (weekNum != siegeGroup.getWeekNum()) {
			siegeGroup.setWeekNum(weekNum);
			// 第一周进入新赛季
			if (weekNum == 1) {
				siegeGroup.updateSeason(siegeGroup.getSeason() + 1);
			} else {
				if (siegeGroup.getSeason() <= 0) {
					siegeGroup.updateSeason(1);
				}
			}
			SiegeManager.group.updateDB(siegeGroup);
		}
		
		resetWeek(siegeGroup, load);
		SiegeManager.role.reset();
	}
	
	/**
	 * 跳过
	 * 
	 * @param serverId
	 * @param season
	 * @param weekNum
	 */
	public void skip(int serverId, int season, int weekNum) {
		// Sets season (at least 1) and week directly without advancing; groupUnit.reset gets true
		// only when the season differs, and only then are role records cleared.
		int groupId = SiegeManager.service.getGroupId(serverId);
		if (groupId <= 0) {
			return;
		}
		
		SiegeGroup siegeGroup = SiegeManager.group.get(groupId);
		if (siegeGroup == null) {
			return;
		}
		boolean change = (season != siegeGroup.getSeason());
		
		if (change || weekNum != siegeGroup.getWeekNum()) {
			siegeGroup.setWeekNum(weekNum);
			siegeGroup.updateSeason(season <= 0 ? 1 : season);
			SiegeManager.group.updateDB(siegeGroup);
		}
		
		try {
			siegeGroup.setResetTime(new Date());
			SiegeManager.group.updateDB(siegeGroup);
			
			SiegeGroupUnit groupUnit = SiegeManager.groupUnit.get(siegeGroup.getGroupId());
			if (groupUnit != null) {
				groupUnit.reset(siegeGroup, change, true);
			}
			
			// 通知战区重置
			noticeResetWeek(siegeGroup.getGroupId(), siegeGroup.getWeekNum(), true);
			if (change) {
				SiegeManager.role.reset();
			}
		} catch (Exception e) {
			logger.error(siegeGroup.getGroupId() + "-" + siegeGroup.getWeekNum(), e);
		}
	}
	
	/**
	 * 清空数据
	 * 
	 * @param groupId
	 */
	public void clearUnits(int groupId) {
		// groupId 0 clears every group, otherwise only the matching one.
		Collection<SiegeGroup> list = SiegeManager.group.values();
		for (SiegeGroup siegeGroup : list) {
			if (groupId != 0) {
				if (groupId != siegeGroup.getGroupId()) {
					continue;
				}
			}
			SiegeGroupUnit groupUnit = SiegeManager.groupUnit.get(siegeGroup.getGroupId());
			if (groupUnit != null) {
				groupUnit.clearUnits();
			}
		}
	}
	
	/**
	 * 战斗开始
	 */
	public void startFight() {
		// Groups whose week is outside 1..WEEK_NUM are advanced first (e.g. week 0 becomes 1);
		// each group unit then starts and its status is broadcast, and role records are cleared
		// once after all groups.
		Collection<SiegeGroupUnit> units = SiegeManager.groupUnit.values();
		for (SiegeGroupUnit groupUnit : units) {
			SiegeGroup siegeGroup = SiegeManager.group.get(groupUnit.getGroupId());
			// 周数异常时重置
			if (siegeGroup.getWeekNum() > GuildSiegeConstants.WEEK_NUM || siegeGroup.getWeekNum() <= 0) {
				resetWeek(siegeGroup, false);
			}
			groupUnit.start();
			updateSiegeStatus(groupUnit.getGroupId(), SiegeManager.status, SiegeManager.fightEndTime,
					siegeGroup.getWeekNum(), siegeGroup.getSeason());
		}
		
		// 休整结束清空
		SiegeManager.role.reset();
	}
	
	/**
	 * 战斗结束
	 */
	public void endFight() {
		// Each group unit closes before its status (now 1 with end time 0) is broadcast.
		Collection<SiegeGroupUnit> units = SiegeManager.groupUnit.values();
		for (SiegeGroupUnit groupUnit : units) {
			groupUnit.close();
			SiegeGroup group = SiegeManager.group.get(groupUnit.getGroupId());
			// 更新状态
			updateSiegeStatus(groupUnit.getGroupId(), SiegeManager.status, SiegeManager.fightEndTime,
					group.getWeekNum(), group.getSeason());
		}
		
	}
	
	/**
	 * 战斗重新开启
	 */
	public void restartFight() {
		// Units restart with the stored end time, and each group's status is broadcast.
		Collection<SiegeGroupUnit> units = SiegeManager.groupUnit.values();
		for (SiegeGroupUnit groupUnit : units) {
			groupUnit.restart(SiegeManager.fightEndTime);
			SiegeGroup group = SiegeManager.group.get(groupUnit.getGroupId());
			updateSiegeStatus(groupUnit.getGroupId(), SiegeManager.status, SiegeManager.fightEndTime,
					group.getWeekNum(), group.getSeason());
		}
	}
	
	/**
	 * 加入军团出征
	 * 
	 * @param playerId
	 * @param guildId
	 */
	public void joinGuild(int playerId, int guildId) {
		// Moving to a different guild, or passing 0, quits the old one first; a positive guildId
		// is saved and joinTriggerRoadByUser runs for it. Errors are logged, never thrown.
		try {
			SiegeUser siegeUser = SiegeManager.user.get(playerId);
			if (siegeUser == null) {
				return;
			}
			// 在其他军团
			if (siegeUser.getGuildId() > 0) {
				if (guildId == 0 || siegeUser.getGuildId() != guildId) {
					// 从原军团退出
					quitGuild(playerId);
				}
			}
			
			if (guildId > 0) {
				siegeUser.setGuildId(guildId);
				SiegeManager.user.updateDB(siegeUser);
				joinTriggerRoadByUser(playerId, guildId);
			}
			
		} catch (Throwable e) {
			logger.error("", e);
		}
	}
	
	/**
	 * 从军团出征退出
	 * 
	 * @param playerId
	 */
	public void quitGuild(int playerId) {
		// Needs an existing group unit. Releases the player's captaincy and queue in the old
		// guild, pulls placed formations and removes the beat rank; the stored guild id is left as
		// it is for the caller to set.
		try {
			SiegeUser siegeUser = SiegeManager.user.get(playerId);
			if (siegeUser == null) {
				return;
			}
			// 层组不存在
			SiegeGroupUnit groupUnit = SiegeManager.groupUnit.get(siegeUser.getGroupId());
			if (groupUnit == null) {
				return;
			}
			
			// 之前所在军团
			int oguildId = siegeUser.getGuildId();
			if (oguildId > 0) {
				SiegeGuildUnit gunit = SiegeManager.guildUnit.get(oguildId);
				if (gunit != null) {
					// 从队伍中删除
					Map<Integer, SiegeQueue> qmap = gunit.getQueueMap();
					for (SiegeQueue siegeQueue : qmap.values()) {
						// 队长信息重置
						if (siegeQueue.getPlayerId() == playerId) {
							leaveQueueCaptain(oguildId, siegeQueue.getQueueNum());
							
							SiegeManager.service.noticeLeaveQueueCaptain(oguildId, siegeQueue.getQueueNum());
						}
						if (siegeUser.getQueueNum() == siegeQueue.getQueueNum()) {
							quitQueue(oguildId, playerId);
						}
					}
				}
				// 离开战斗
				Map<Integer, SiegeFight> map = SiegeManager.fight.get(playerId, false);
				
				Map<Integer, Map<Integer, GuildSiegeTeamStatusInfo>> fmap = new HashMap<Integer, Map<Integer, GuildSiegeTeamStatusInfo>>();
				SiegeBattleUnit obunit = null;
				for (SiegeFight siegeFight : map.values()) {
					if (siegeFight.getSiegeId() <= 0) {
						continue;
					}
					if (groupUnit == null) {
						break;
					}
					
					obunit = groupUnit.getSiegeUnit(siegeFight.getSiegeId());
					if (obunit != null) {
						obunit.leaveFight(oguildId, siegeFight);
						siegeFight.addMsg(fmap);
					}
				}
				
				if (!fmap.isEmpty()) {
					noticeModifyFight(fmap);
				}
			}
			
			// 连胜排行榜
			SiegeBeatRankList rankList = groupUnit.getBeatRankList();
			if (rankList != null && rankList.size() > 0) {
				rankList.remove(siegeUser.getPlayerId());
			}
			
		} catch (Throwable e) {
			logger.error("", e);
		}
	}
	
	/**
	 * 获取入侵疲劳
	 * 
	 * @param playerId
	 * @return
	 */
	public byte[] getSiegeFatigueMsg(int playerId) {
		// One entry per role record of the player, keyed by instance id.
		GetSiegeAllRoleFatigueResponse.Builder builder = GetSiegeAllRoleFatigueResponse.newBuilder();
		GuildSiegeRoleFatigueInfo.Builder bl = null;
		Collection<SiegeRole> list = SiegeManager.role.values(playerId);
		if (!list.isEmpty()) {
			for (SiegeRole role : list) {
				bl = GuildSiegeRoleFatigueInfo.newBuilder();
				bl.setRoleId(role.getInstanceId());
				bl.setFatigue(role.getFatigue());
				builder.addInfos(bl);
			}
		}
		return builder.build().toByteArray();
	}
	
	/**
	 * 初始化阵法
	 * 
	 * @param atk
	 * @param fight
	 * @param guildId
	 */
	public void initFight(boolean atk, SiegeFight fight, int guildId) {
		// A guild id of 0 or below falls back to the player's stored guild; without one nothing is
		// computed.
		if (guildId <= 0) {
			SiegeUser siegeUser = SiegeManager.user.get(fight.getPlayerId());
			if (siegeUser == null || siegeUser.getGuildId() <= 0) {
				return;
			}
			guildId = siegeUser.getGuildId();
		}
		
		long hp = 0;
		long power = 0;
		
		long[] roleIds = fight.getRoleArray();
		long[] roleHps = fight.getRoleHpArray();
		long[] rolePowers = fight.getRolePowerArray();
		// All three arrays are needed; they are read in parallel by index.
		if (roleIds == null || roleHps == null || rolePowers == null) {
			return;
		}
		
		long roleId = 0;
		int delAttr = 0;
		int addAttr = 0;
		int delReliveTime = 0;
		GuildWishConfig config = null;
		SiegeRole siegeRole = null;
		
		// getJiShis returns flat (kind, quality) pairs read two at a time, e.g. {3, 2, 5, 1} means
		// kind 3 quality 2, then kind 5 quality 1.
		int[] jishis = getJiShis(guildId);
		
		Map<Integer, Integer> reliveMap = null;
		if (jishis != null) {
			int kind = 0;
			int quality = 0;
			
			reliveMap = new HashMap<Integer, Integer>();
			
			for (int i = 0; i < jishis.length; i += 2) {
				kind = jishis[i];
				quality = jishis[i + 1];
				config = GuildWishConfigProvider.getDefault().getConfig(kind, quality);
				
				if (config == null) {
					continue;
				}
				
				// 复活次数处理
				if (!addRelive(config, reliveMap)) {
					addAttr = addAttr(config, addAttr, atk);
					delAttr = delAttr(config, delAttr);
				}
				
				// For type 1 configs above quality 1, each lower quality of the same kind is added
				// too, so quality 3 also counts 2 and 1; the walk stops at the first missing
				// level.
				if (config.getType() == 1 && config.getQuality() > 1) {
					for (int qly = config.getQuality() - 1; qly > 0; qly--) {
						config = GuildWishConfigProvider.getDefault().getConfig(kind, qly);
						if (config == null) {
							break;
						}
						
						// 复活次数处理
						if (!addRelive(config, reliveMap)) {
							addAttr = addAttr(config, addAttr, atk);
							delAttr = delAttr(config, delAttr);
						}
					}
				}
				
				// config may have been replaced by the walk above, so for a type 1 chain this
				// reads the last lower quality loaded.
				if (config.getLimitType() == 3) {
					delReliveTime += config.getLimitNum();
				}
			}
		}
		
		float val = 0;
		long hpVal = 0;
		long powerVal = 0;
		
		// Per role: val is addAttr, plus delAttr minus fatigue when a SiegeRole exists; hp and
		// power are scaled by (1 + val / 10000). E.g. fatigue 500, delAttr 200, addAttr 1000 give
		// 700, and hp 20000 becomes 21400. Role id 0 is skipped and missing hp or power entries
		// count as 0.
		for (int i = 0; i < roleIds.length; i++) {
			roleId = roleIds[i];
			if (roleId == 0) {
				continue;
			}
			
			siegeRole = SiegeManager.role.get(fight.getPlayerId(), roleId);
			if (siegeRole != null) {
				val = -siegeRole.getFatigue() + delAttr;
			} else {
				val = 0;
			}
			val += addAttr;
			
			hpVal = (roleHps != null && roleHps.length > i ? roleHps[i] : 0);
			powerVal = (rolePowers != null && rolePowers.length > i ? rolePowers[i] : 0);
			
			if (val != 0) {
				hpVal = (long) (hpVal * (1.0 + (val / 10000.0)));
				powerVal = (long) (powerVal * (1.0 + (val / 10000.0)));
			}
			
			hp += hpVal;
			power += powerVal;
		}
		
		// 未进入战斗时当前血量为最大血量
		if (fight.getFightSiegeId() == 0) {
			fight.setCurHp(hp);
		}
		fight.setHp(hp);
		fight.setPower(power);
		
		if (delReliveTime > 0) {
			fight.setDelReliveTime(delReliveTime);
		}
		
		// 阵型复活次数修改
		if (reliveMap != null) {
			// The revive count only grows, and the increase is added to reliveUseNum. E.g.
			// reliveNum 1, use 0 and a map value of 3 give use 2 and reliveNum 3; the record is
			// saved only then.
			Integer val2 = reliveMap.get(fight.getFormationType());
			if (val2 != null && val2 > fight.getReliveNum()) {
				fight.setReliveUseNum(val2 - fight.getReliveNum() + fight.getReliveUseNum());
				fight.setReliveNum(val2);
				
				SiegeManager.fight.updateDB(fight);
			}
		}
	}
	
	/**
	 * 处理阵型复活次数
	 * 
	 * @param config
	 * @param reliveMap
	 * @return true 为阵型复活配置
	 */
	private boolean addRelive(GuildWishConfig config, Map<Integer, Integer> reliveMap) {
		// Type 7 adds limitNum to the formation chosen by limitArg, a 1-based index into
		// GUILD_SIEGE_FORMATIONS; an out-of-range arg adds nothing but still returns true, so the
		// config is never counted as an attribute change.
		if (config.getLimitType() == 7) {
			if (config.getLimitArg() > 0 && config.getLimitArg() <= FormationConstants.GUILD_SIEGE_FORMATIONS.length) {
				int formationType = FormationConstants.GUILD_SIEGE_FORMATIONS[config.getLimitArg() - 1];
				Integer value = reliveMap.get(formationType);
				if (value == null) {
					reliveMap.put(formationType, config.getLimitNum());
				} else {
					reliveMap.put(formationType, value + config.getLimitNum());
				}
			}
			
			return true;
		}
		
		return false;
	}
	
	/**
	 * 增幅
	 * 
	 * @param config
	 * @param addAttr
	 * @param atk
	 * @return
	 */
	private int addAttr(GuildWishConfig config, int addAttr, boolean atk) {
		// Type 1 counts only when atk is true, type 4 only when it is false; a limitNum of 0 or
		// below adds nothing.
		if (config.getLimitNum() > 0) {
			if (config.getLimitType() == 1) {
				if (atk) {
					addAttr += config.getLimitNum();
				}
			} else if (config.getLimitType() == 4) {
				if (!atk) {
					addAttr += config.getLimitNum();
				}
			}
		}
		
		return addAttr;
	}
	
	/**
	 * 削弱
	 * 
	 * @param config
	 * @param delAttr
	 * @return
	 */
	private int delAttr(GuildWishConfig config, int delAttr) {
		// Type 5 adds a positive limitNum; initFight adds this sum to val for roles with a record.
		if (config.getLimitType() == 5 && config.getLimitNum() > 0) {
			delAttr += config.getLimitNum();
		}
		
		return delAttr;
	}
	
	/**
	 * 挑战
	 * 
	 * @param playerId
	 * @param num
	 */
	public void clearSiegeNpc(int playerId, int num) {
		// Acts only while status is 2. The units holding the player's open placed formations go
		// into a set, so a unit shared by two formations is hit once; units in truce are skipped,
		// and kill only records for the log whether any call returned true.
		boolean kill = false;
		if (SiegeManager.status == 2) {
			SiegeUser siegeUser = SiegeManager.user.get(playerId);
			if (siegeUser != null && siegeUser.getGroupId() != 0) {
				if (siegeUser.getGuildId() > 0) {
					SiegeGuildUnit gunit = SiegeManager.guildUnit.get(siegeUser.getGuildId());
					if (gunit != null) {
						SiegeGroupUnit groupUnit = SiegeManager.groupUnit.get(siegeUser.getGroupId());
						if (groupUnit != null) {
							Set<Integer> list = new HashSet<Integer>();
							Map<Integer, SiegeFight> fightMap = SiegeManager.fight.get(playerId, true);
							for (SiegeFight siegeFight : fightMap.values()) {
								if (siegeFight.isOpen() && siegeFight.getSiegeId() > 0) {
									list.add(siegeFight.getSiegeId());
								}
							}
							
							if (!list.isEmpty()) {
								SiegeBattleUnit bunit = null;
								for (int siegeId : list) {
									bunit = groupUnit.getSiegeUnit(siegeId);
									if (bunit != null) {
										// 在休战状态下不能击杀
										if (bunit.getSiege().getTruceTimeMillis() > 0) {
											continue;
										}
										if (bunit.clearSiegeNpc(num)) {
											kill = true;
										}
									}
								}
							}
						}
					}
				}
			}
		}
		logger.info("kill npc : {}, {}, {}", new Object[] { playerId, num, kill });
	}
	
	/**
	 * 刷新任务进度
	 */
	public void flushMissionStatus() {
		// Groups all stored mission rows by group id, drops groups with no unit, and queues one
		// task per group that passes that group's list to noticeMissionStatus.
		List<SiegeMissionStatus> misssionStatus = SiegeManager.missionStatus.queryAll();
		if (misssionStatus.isEmpty()) {
			return;
		}
		Map<Integer, List<SiegeMissionStatus>> missionMap = new HashMap<Integer, List<SiegeMissionStatus>>();
		for (SiegeMissionStatus status : misssionStatus) {
			List<SiegeMissionStatus> list = missionMap.get(status.getGroupId());
			if (list == null) {
				list = new ArrayList<SiegeMissionStatus>();
				missionMap.put(status.getGroupId(), list);
			}
			list.add(status);
		}
		
		for (Entry<Integer, List<SiegeMissionStatus>> entry : missionMap.entrySet()) {
			SiegeGroupUnit groupUnit = SiegeManager.groupUnit.get(entry.getKey());
			// 层组不存在
			if (groupUnit == null) {
				continue;
			}
			
			// Declared final so the anonymous Runnable may capture it.
			final List<SiegeMissionStatus> missionStatusList = entry.getValue();
			TaskMsg taskMsg = new TaskMsg(new Runnable() {
				@Override
				public void run() {
					SiegeManager.service.noticeMissionStatus(missionStatusList);
				}
			});
			
			TaskMsgProvider.getDefault().addTaskMsg(taskMsg);
		}
	}
	
	/**
	 * 加入军团时，触发任务进度
	 * 
	 * @param playerId
	 * @param guildId
	 */
	public void joinTriggerRoadByUser(int playerId, int guildId) {
		// Passes the guild's quality map to triggerRoadByUser; nothing happens when the guild has
		// no record or an empty map.
		if (!SiegeManager.guild.contains(guildId)) {
			return;
		}
		SiegeGuild siegeGuild = SiegeManager.guild.get(guildId);
		Map<Byte, Integer> map = (siegeGuild == null ? null : siegeGuild.getSiegeQualitysMap());
		if (map == null || map.isEmpty()) {
			return;
		}
		
		triggerRoadByUser(playerId, map);
	}
	
	/**
	 * 认输
	 * 
	 * @param guildId
	 * @param siegeIds
	 * @param playerName
	 * @param logId
	 */
	public RemoteData giveUp(int guildId, List<Integer> siegeIds, String playerName, int logId) {
		// Gives up the listed units the guild holds, repairs its headquarters, and returns 0 when
		// at least one was given up.
		SiegeGuildUnit targetUnit = SiegeManager.guildUnit.get(guildId);
		if (targetUnit == null) {
			return new RemoteData((short) 2306);
		}
		int groupId = targetUnit.getGroupId();
		SiegeGroupUnit groupUnit = SiegeManager.groupUnit.get(groupId);
		// 层组不存在
		if (groupUnit == null) {
			return new RemoteData((short) 2);
		}
		
		int count = 0;
		// Each listed unit the guild holds is given up under its lock with ownership re-checked;
		// the results are broadcast, a log added, and count incremented.
		for (int siegeId : siegeIds) {
			
			SiegeBattleUnit obunit = groupUnit.getSiegeUnit(siegeId);
			if (obunit != null && obunit.getGuildId() == guildId) {
				Map<Integer, Map<Integer, GuildSiegeTeamStatusInfo>> fmap = null;
				obunit.lock();
				try {
					if (obunit.getGuildId() != guildId) {
						continue;
					}
					// 认输
					fmap = obunit.giveUp(guildId);
				} finally {
					obunit.unlock();
				}
				if (fmap != null && !fmap.isEmpty()) {
					SiegeManager.service.noticeModifyFight(fmap);
				}
				
				noticeFightMsg(groupUnit.getGroupId(), siegeId, obunit.buildFightMsg().toByteArray());
				sendSiegeSimpleMsg(groupId, siegeId, 0, "", "", 0, 0, "", false, 0);
				
				count++;
				addLog(guildId, logId, playerName, obunit.getSiegeName());
			}
		}
		
		// 检测总部位置
		SiegeGuild oguild = targetUnit.getSiegeGuild();
		// When the headquarters sits on a unit the guild lost, the held unit with the highest
		// config quality becomes headquarters; with none it is cleared and the guild goes back to
		// its start point entry.
		if (oguild != null && oguild.getChangeSiegeId() > 0) {
			SiegeBattleUnit obunit = groupUnit.getSiegeUnit(oguild.getChangeSiegeId());
			if (obunit != null && obunit.getGuildId() != guildId) {
				boolean change = true;
				
				SiegeBattleUnit bunit = null;
				
				synchronized (oguild) {
					// The unit is read again inside the guild lock before the ownership check.
					obunit = groupUnit.getSiegeUnit(oguild.getChangeSiegeId());
					if (obunit.getGuildId() != guildId) {
						oguild.setChangeSiegeId(0);
						for (SiegeBattleUnit other : groupUnit.getUnitMap().values()) {
							if (other.getGuildId() > 0 && other.getGuildId() == guildId) {
								if (bunit == null || bunit.getBconfig().getQuality() < other.getBconfig().getQuality()) {
									bunit = other;
								}
							}
						}
						
						if (bunit != null && bunit.getGuildId() == guildId) {
							oguild.setChangeSiegeId(bunit.getSiegeId());
							change = false;
						}
						
						SiegeManager.guild.updateDB(oguild);
					}
				}
				
				// 总部位置改变通知
				SiegeManager.service.noticeChangeHeadquarters(oguild.getGuildId(), oguild.getChangeSiegeId());
				if (change) {
					groupUnit.joinEntry(oguild.getStartSiegeId(), oguild.getGuildId());
				}
			}
		}
		
		// No unit given up gives 9499, although the headquarters check above still ran.
		if (count == 0) {
			return new RemoteData((short) 9499);
		}
		
		return new RemoteData((short) 0);
	}
	
	/**
	 * 占领战斗被破坏后，总部位置改变
	 * 
	 * @param groupUnit
	 * @param guildUnit
	 * @param battleUnit
	 */
	public void checkChangeSiege(SiegeGroupUnit groupUnit, SiegeGuildUnit guildUnit, SiegeBattleUnit battleUnit) {
		// Same headquarters repair as in giveUp, for a headquarters unit whose owner has changed.
		// The strict comparison keeps the first unit found on equal quality, e.g. qualities 2, 5,
		// 5 keep the first 5.
		if (guildUnit == null || battleUnit == null) {
			return;
		}
		SiegeGuild siegeGuild = guildUnit.getSiegeGuild();
		if (siegeGuild == null) {
			return;
		}
		// Runs only when this unit is the guild's headquarters and another guild, or none, now
		// holds it.
		if (siegeGuild.getChangeSiegeId() == battleUnit.getSiegeId() && siegeGuild.getGuildId() != battleUnit.getGuildId()) {
			boolean change = true;
			SiegeBattleUnit bunit = null;
			
			synchronized (siegeGuild) {
				if (siegeGuild.getGuildId() != battleUnit.getGuildId()) {
					siegeGuild.setChangeSiegeId(0);
					for (SiegeBattleUnit other : groupUnit.getUnitMap().values()) {
						if (other.getGuildId() > 0 && other.getGuildId() == siegeGuild.getGuildId()) {
							if (bunit == null || bunit.getBconfig().getQuality() < other.getBconfig().getQuality()) {
								bunit = other;
							}
						}
					}
					
					if (bunit != null && bunit.getGuildId() == siegeGuild.getGuildId()) {
						siegeGuild.setChangeSiegeId(bunit.getSiegeId());
						change = false;
					}
					
					SiegeManager.guild.updateDB(siegeGuild);
				}
			}
			
			// 总部位置改变通知
			SiegeManager.service.noticeChangeHeadquarters(siegeGuild.getGuildId(), siegeGuild.getChangeSiegeId());
			if (change) {
				groupUnit.joinEntry(siegeGuild.getStartSiegeId(), siegeGuild.getGuildId());
			}
		}
	}
	
	/**
	 * 层组检测
	 * 
	 * @param playerId
	 * @param groupId
	 * @return
	 */
	public boolean checkGroup(int playerId, int groupId) {
		// Returns true for every input here; changeFightTeam calls it, and a subclass may override
		// it.
		return true;
	}
	
	/**
	 * 解散军团
	 * 
	 * @param guildId
	 */
	public void dismissGuild(int guildId) {
		// Zeroes the guild score, drops its score rank and gives up every unit it holds; then each
		// member in its group loses captaincy and queue, placed formations and beat rank. Any
		// failure prints its stack trace and stops the rest.
		try {
			if (!SiegeManager.guild.contains(guildId)) {
				return;
			}
			SiegeGuild siegeGuild = SiegeManager.guild.get(guildId);
			
			if (siegeGuild.getScore() > 0) {
				siegeGuild.setScore(0);
				siegeGuild.setScoreTime(null);
				SiegeManager.guild.updateDB(siegeGuild);
			}
			
			SiegeGroupUnit groupUnit = SiegeManager.groupUnit.get(siegeGuild.getGroupId());
			if (groupUnit != null) {
				// 排行榜
				SiegeScoreRankList grankList = groupUnit.getScoreRankList();
				if (grankList != null && grankList.size() > 0) {
					grankList.remove(guildId);
				}
				
				// 离开战斗占领队伍
				for (SiegeBattleUnit obunit : groupUnit.getUnitMap().values()) {
					if (obunit.getGuildId() != guildId) {
						continue;
					}
					
					Map<Integer, Map<Integer, GuildSiegeTeamStatusInfo>> fmap = null;
					obunit.lock();
					try {
						if (obunit.getGuildId() != guildId) {
							continue;
						}
						fmap = obunit.giveUp(guildId);
					} finally {
						obunit.unlock();
					}
					if (fmap != null && !fmap.isEmpty()) {
						SiegeManager.service.noticeModifyFight(fmap);
					}
					
					noticeFightMsg(groupUnit.getGroupId(), obunit.getSiegeId(), obunit.buildFightMsg().toByteArray());
					sendSiegeSimpleMsg(groupUnit.getGroupId(), obunit.getSiegeId(), 0, "", "", 0, 0, "", false, 0);
				}
				
				List<SiegeUser> list = SiegeManager.user.getAll(siegeGuild.getGroupId(), guildId);
				for (SiegeUser siegeUser : list) {
					// 之前所在军团
					int oguildId = siegeUser.getGuildId();
					if (oguildId > 0) {
						SiegeGuildUnit gunit = SiegeManager.guildUnit.get(oguildId);
						if (gunit != null) {
							// 从队伍中删除
							Map<Integer, SiegeQueue> qmap = gunit.getQueueMap();
							for (SiegeQueue siegeQueue : qmap.values()) {
								// 队长信息重置
								if (siegeQueue.getPlayerId() == siegeUser.getPlayerId()) {
									leaveQueueCaptain(oguildId, siegeQueue.getQueueNum());
									
									SiegeManager.service.noticeLeaveQueueCaptain(oguildId, siegeQueue.getQueueNum());
								}
								if (siegeUser.getQueueNum() == siegeQueue.getQueueNum()) {
									quitQueue(oguildId, siegeUser.getPlayerId());
								}
							}
						}
						
						if (SiegeManager.fight.contains(siegeUser.getPlayerId())) {
							Map<Integer, SiegeFight> map = SiegeManager.fight.get(siegeUser.getPlayerId(), false);
							
							Map<Integer, Map<Integer, GuildSiegeTeamStatusInfo>> fmap = new HashMap<Integer, Map<Integer, GuildSiegeTeamStatusInfo>>();
							SiegeBattleUnit obunit = null;
							for (SiegeFight siegeFight : map.values()) {
								if (siegeFight.getSiegeId() <= 0) {
									continue;
								}
								if (groupUnit == null) {
									break;
								}
								
								obunit = groupUnit.getSiegeUnit(siegeFight.getSiegeId());
								if (obunit != null) {
									obunit.leaveFight(oguildId, siegeFight);
									siegeFight.addMsg(fmap);
								}
							}
							
							if (!fmap.isEmpty()) {
								noticeModifyFight(fmap);
							}
						}
					}
					
					// 连胜排行榜
					SiegeBeatRankList rankList = groupUnit.getBeatRankList();
					if (rankList != null && rankList.size() > 0) {
						rankList.remove(siegeUser.getPlayerId());
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取历史连胜排行
	 * 
	 * @param groupId
	 * @param playerId
	 * @param weekNum
	 * @param beginIndex
	 * @param length
	 * @return
	 */
	public RemoteData getWeekBeatRanks(int groupId, int playerId, int weekNum, int beginIndex, int length) {
		// Reads the group's stored list for that week; titles of designation type 4 are attached
		// by ranking. A missing list gives an empty page with rank 0.
		SiegeWeekBeatRankSet rankSet = SiegeRankProvider.getDefault().getSeasonBeatSet();
		SiegeBeatRankList rankList = rankSet.get(groupId, weekNum);
		
		CommService commService = PlayWayManager.getDefault().getCommService();
		GetGuildSiegeWeekBeatResponse.Builder builder = GetGuildSiegeWeekBeatResponse.newBuilder();
		
		SiegeBeatRank myRank = null;
		if (rankList != null) {
			Map<Integer, Integer> designationMap = DesignationConfigProvider.getDefault().getRankMapByType(4);
			for (SiegeBeatRank rank : rankList.getValues(beginIndex, length)) {
				builder.addInfos(buildBeatRankMsg(rank, commService, designationMap));
				
				if (rank.getId() == playerId) {
					myRank = rank;
				}
			}
			
			if (myRank == null) {
				myRank = rankList.getById(playerId);
			}
		}
		
		String serverName = "";
		if (myRank != null) {
			builder.setMyBeatNum(myRank.getValue().intValue());
			builder.setMyRank(myRank.getRanking());
			
			IUserBase user = commService.getUser(playerId);
			if (user != null) {
				serverName = commService.getServerName(user.getServerId());
			}
		} else {
			builder.setMyBeatNum(0);
			builder.setMyRank(0);
		}
		builder.setWeekNum(SiegeGroup.toClientWeek(weekNum));
		builder.setMyServerName(serverName);
		
		return new RemoteData(builder.build().toByteArray());
	}
	
	/**
	 * 获取历史分数
	 * 
	 * @param groupId
	 * @param playerId
	 * @param guildId
	 * @param weekNum
	 * @param beginIndex
	 * @param length
	 * @return
	 */
	public RemoteData getWeekScoreRanks(int groupId, int playerId, int guildId, int weekNum, int beginIndex, int length) {
		// Same as getWeekBeatRanks keyed by guildId, with the title map chosen by the list's own
		// type.
		SiegeScoreRank myRank = null;
		GetGuildSiegeWeekScoreResponse.Builder builder = GetGuildSiegeWeekScoreResponse.newBuilder();
		
		SiegeWeekScoreRankSet rankSet = SiegeRankProvider.getDefault().getSeasonScoreSet();
		// 层内所有军团
		CommService commService = PlayWayManager.getDefault().getCommService();
		SiegeScoreRankList rankList = rankSet.get(groupId, weekNum);
		if (rankList != null) {
			Map<Integer, Integer> designationMap = DesignationConfigProvider.getDefault()
					.getRankMap(rankList.getType());
			for (SiegeScoreRank rank : rankList.getValues(beginIndex, length)) {
				builder.addInfos(buildScoreRankMsg(rank, commService, designationMap));
				
				if (rank.getId() == guildId) {
					myRank = rank;
				}
			}
			
			if (myRank == null) {
				myRank = rankList.getById(guildId);
			}
		}
		
		String serverName = "";
		if (myRank != null) {
			builder.setMyScore(myRank.getValue().intValue());
			builder.setMyRank(myRank.getRanking());
			
			IUserBase user = commService.getUser(playerId);
			if (user != null) {
				serverName = commService.getServerName(user.getServerId());
			}
		} else {
			builder.setMyScore(0);
			builder.setMyRank(0);
		}
		builder.setWeekNum(SiegeGroup.toClientWeek(weekNum));
		builder.setMyServerName(serverName);
		
		return new RemoteData(builder.build().toByteArray());
	}
	
	/**
	 * 更新周排行榜
	 * 
	 * @param end
	 * @param weekNum
	 * @param groupId
	 * @param branks
	 * @param sranks
	 */
	public void updateWeekRanks(boolean end, int weekNum, int groupId, List<SiegeBeatRank> branks,
			List<SiegeScoreRank> sranks) {
		// The beat and score stores are cleared for the group and week first; the stored lists are
		// then replaced, or removed when the new list is empty.
		SiegeManager.beat.clearWeek(groupId, weekNum);
		SiegeManager.score.clearWeek(groupId, weekNum);
		
		if (!branks.isEmpty()) {
			SiegeRankProvider.getDefault().getSeasonBeatSet().putRanks(groupId, weekNum, branks);
			// 称号处理
			if (end) {
				int serverId = 0;
				
				CommService commService = PlayWayManager.getDefault().getCommService();
				// 最终排名触发
				Map<Integer, Map<Integer, Integer>> serverRankMap = (end ? new HashMap<Integer, Map<Integer, Integer>>()
						: null);
				
				for (SiegeBeatRank rank : branks) {
					serverId = commService.getServerIdByUser(rank.getId());
					
					Map<Integer, Integer> rankMap = serverRankMap.get(serverId);
					if (rankMap == null) {
						rankMap = new HashMap<Integer, Integer>();
						serverRankMap.put(serverId, rankMap);
					}
					rankMap.put(rank.getId(), rank.getRanking());
				}
				
				if (serverRankMap != null && !serverRankMap.isEmpty()) {
					for (Entry<Integer, Map<Integer, Integer>> entry : serverRankMap.entrySet()) {
						commService.trggerRanksDesignation(entry.getKey(), 4, entry.getValue());
					}
				}
			}
		} else {
			SiegeRankProvider.getDefault().getSeasonBeatSet().removeRankList(groupId, weekNum);
		}
		
		if (!sranks.isEmpty()) {
			SiegeRankProvider.getDefault().getSeasonScoreSet().putRanks(groupId, weekNum, sranks);
		} else {
			SiegeRankProvider.getDefault().getSeasonScoreSet().removeRankList(groupId, weekNum);
		}
	}
	
	/**
	 * 清空数据
	 * 
	 * @param groupId
	 * @param serverId
	 * @param userMap
	 * @param guildMap
	 */
	public void clearData(int groupId, int serverId, Map<Integer, ? extends IUserBase> userMap,
			Map<Integer, ? extends IGuildBase> guildMap) {
		// For each listed guild with siege data, repeats the dismissGuild teardown in its group;
		// then each listed user with a record loses queue roles, placed formations and beat rank.
		if (!guildMap.isEmpty()) {
			for (IGuildBase guild : guildMap.values()) {
				if (SiegeManager.guild.contains(guild.getGuildId())) {
					SiegeGuild siegeGuild = SiegeManager.guild.get(guild.getGuildId());
					
					if (siegeGuild.getScore() > 0) {
						siegeGuild.setScore(0);
						siegeGuild.setScoreTime(null);
						SiegeManager.guild.updateDB(siegeGuild);
					}
					
					SiegeGroupUnit groupUnit = SiegeManager.groupUnit.get(siegeGuild.getGroupId());
					if (groupUnit == null) {
						continue;
					}
					// 排行榜
					SiegeScoreRankList grankList = groupUnit.getScoreRankList();
					if (grankList != null && grankList.size() > 0) {
						grankList.remove(guild.getGuildId());
					}
					
					// 离开战斗占领队伍
					for (SiegeBattleUnit obunit : groupUnit.getUnitMap().values()) {
						if (obunit.getGuildId() != guild.getGuildId()) {
							continue;
						}
						
						Map<Integer, Map<Integer, GuildSiegeTeamStatusInfo>> fmap = null;
						obunit.lock();
						try {
							if (obunit.getGuildId() != guild.getGuildId()) {
								continue;
							}
							fmap = obunit.giveUp(guild.getGuildId());
						} finally {
							obunit.unlock();
						}
						if (fmap != null && !fmap.isEmpty()) {
							SiegeManager.service.noticeModifyFight(fmap);
						}
						
						noticeFightMsg(groupUnit.getGroupId(), obunit.getSiegeId(), obunit.buildFightMsg().toByteArray());
						sendSiegeSimpleMsg(groupUnit.getGroupId(), obunit.getSiegeId(), 0, "", "", 0, 0, "", false, 0);
					}
					
					List<SiegeUser> list = SiegeManager.user.getAll(siegeGuild.getGroupId(), guild.getGuildId());
					for (SiegeUser siegeUser : list) {
						// 之前所在军团
						int oguildId = siegeUser.getGuildId();
						if (oguildId > 0) {
							SiegeGuildUnit gunit = SiegeManager.guildUnit.get(oguildId);
							if (gunit != null) {
								// 从队伍中删除
								Map<Integer, SiegeQueue> qmap = gunit.getQueueMap();
								for (SiegeQueue siegeQueue : qmap.values()) {
									// 队长信息重置
									if (siegeQueue.getPlayerId() == siegeUser.getPlayerId()) {
										leaveQueueCaptain(oguildId, siegeQueue.getQueueNum());
										
										SiegeManager.service.noticeLeaveQueueCaptain(oguildId, siegeQueue.getQueueNum());
									}
									if (siegeUser.getQueueNum() == siegeQueue.getQueueNum()) {
										quitQueue(oguildId, siegeUser.getPlayerId());
									}
								}
							}
							
							if (SiegeManager.fight.contains(siegeUser.getPlayerId())) {
								Map<Integer, SiegeFight> map = SiegeManager.fight.get(siegeUser.getPlayerId(), false);
								
								Map<Integer, Map<Integer, GuildSiegeTeamStatusInfo>> fmap = new HashMap<Integer, Map<Integer, GuildSiegeTeamStatusInfo>>();
								SiegeBattleUnit obunit = null;
								for (SiegeFight siegeFight : map.values()) {
									if (siegeFight.getSiegeId() <= 0) {
										continue;
									}
									if (groupUnit == null) {
										break;
									}
									
									obunit = groupUnit.getSiegeUnit(siegeFight.getSiegeId());
									if (obunit != null) {
										obunit.leaveFight(oguildId, siegeFight);
										siegeFight.addMsg(fmap);
									}
								}
								
								if (!fmap.isEmpty()) {
									noticeModifyFight(fmap);
								}
							}
						}
						
						// 连胜排行榜
						SiegeBeatRankList rankList = groupUnit.getBeatRankList();
						if (rankList != null && rankList.size() > 0) {
							rankList.remove(siegeUser.getPlayerId());
						}
					}
				}
			}
		}
		
		if (!userMap.isEmpty()) {
			for (IUserBase user : userMap.values()) {
				if (!SiegeManager.user.contains(user.getPlayerId())) {
					continue;
				}
				
				SiegeUser siegeUser = SiegeManager.user.get(user.getPlayerId());
				// 之前所在军团
				int oguildId = siegeUser.getGuildId();
				// The queue cleanup runs only for a guild that still has a unit.
				if (oguildId > 0 && SiegeManager.guildUnit.contains(oguildId)) {
					SiegeGuildUnit gunit = SiegeManager.guildUnit.get(oguildId);
					if (gunit != null) {
						// 从队伍中删除
						Map<Integer, SiegeQueue> qmap = gunit.getQueueMap();
						for (SiegeQueue siegeQueue : qmap.values()) {
							// 队长信息重置
							if (siegeQueue.getPlayerId() == user.getPlayerId()) {
								leaveQueueCaptain(oguildId, siegeQueue.getQueueNum());
								
								SiegeManager.service.noticeLeaveQueueCaptain(oguildId, siegeQueue.getQueueNum());
							}
							if (siegeUser.getQueueNum() == siegeQueue.getQueueNum()) {
								quitQueue(oguildId, user.getPlayerId());
							}
						}
					}
				}
				
				// Users without a group unit are skipped before the formation and rank cleanup.
				SiegeGroupUnit groupUnit = SiegeManager.groupUnit.get(siegeUser.getGroupId());
				if (groupUnit == null) {
					continue;
				}
				if (SiegeManager.fight.contains(siegeUser.getPlayerId())) {
					Map<Integer, SiegeFight> map = SiegeManager.fight.get(user.getPlayerId(), false);
					
					Map<Integer, Map<Integer, GuildSiegeTeamStatusInfo>> fmap = new HashMap<Integer, Map<Integer, GuildSiegeTeamStatusInfo>>();
					SiegeBattleUnit obunit = null;
					for (SiegeFight siegeFight : map.values()) {
						if (siegeFight.getSiegeId() <= 0) {
							continue;
						}
						if (groupUnit == null) {
							break;
						}
						
						obunit = groupUnit.getSiegeUnit(siegeFight.getSiegeId());
						if (obunit != null) {
							obunit.leaveFight(oguildId, siegeFight);
							siegeFight.addMsg(fmap);
						}
					}
					
					if (!fmap.isEmpty()) {
						noticeModifyFight(fmap);
					}
				}
				
				// 连胜排行榜
				SiegeBeatRankList rankList = groupUnit.getBeatRankList();
				if (rankList != null && rankList.size() > 0) {
					rankList.remove(siegeUser.getPlayerId());
				}
			}
		}
	}
	
	/**
	 * 更换战区
	 * 
	 * @param serverId
	 * @param oldGroupId
	 * @param newGroupId
	 */
	@Override
	public void changeGroup(int serverId, int oldGroupId, int newGroupId) {
		// Ignores non-positive ids and a move to the same group.
		if (serverId <= 0 || oldGroupId <= 0 || newGroupId <= 0 || oldGroupId == newGroupId) {
			return;
		}
		
		// The old group is read with getNotCreate, and nothing happens when it is null.
		SiegeGroupUnit groupUnit = SiegeManager.groupUnit.getNotCreate(oldGroupId);
		if (groupUnit == null) {
			return;
		}
		int sid = 0;
		
		SiegeScoreRankList grankList = groupUnit.getScoreRankList();
		
		SiegeBeatRankList rankList = groupUnit.getBeatRankList();
		
		SiegeGroupUnit newGroupUnit = SiegeManager.groupUnit.get(newGroupId);
		SiegeBeatRankList newRankList = newGroupUnit.getBeatRankList();
		SiegeScoreRankList newGrankList = newGroupUnit.getScoreRankList();
		
		Collection<SiegeGuildUnit> list = SiegeManager.guildUnit.values();
		for (SiegeGuildUnit unit : list) {
			if (unit.getGroupId() != oldGroupId) {
				continue;
			}
			
			// A guild's server is its id shifted right 16 bits, e.g. 196613 >> 16 = 3; only guilds
			// of serverId move.
			sid = unit.getGuildId() >> 16;
			
			// 不在这个区
			if (sid != serverId) {
				continue;
			}
			
			// Units the guild holds are given up in the old group before anything moves.
			for (SiegeBattleUnit obunit : groupUnit.getUnitMap().values()) {
				if (obunit.getGuildId() != unit.getGuildId()) {
					continue;
				}
				
				Map<Integer, Map<Integer, GuildSiegeTeamStatusInfo>> fmap = null;
				obunit.lock();
				try {
					if (obunit.getGuildId() != unit.getGuildId()) {
						continue;
					}
					fmap = obunit.giveUp(unit.getGuildId());
				} finally {
					obunit.unlock();
				}
				if (fmap != null && !fmap.isEmpty()) {
					SiegeManager.service.noticeModifyFight(fmap);
				}
				
				noticeFightMsg(groupUnit.getGroupId(), obunit.getSiegeId(), obunit.buildFightMsg().toByteArray());
				sendSiegeSimpleMsg(groupUnit.getGroupId(), obunit.getSiegeId(), 0, "", "", 0, 0, "", false, 0);
			}
			
			// Members still in the old group are detached from queues and units, moved to
			// newGroupId, and re-ranked in the new beat list when winNum is positive.
			List<SiegeUser> users = SiegeManager.user.getAll(unit.getGroupId(), unit.getGuildId());
			for (SiegeUser siegeUser : users) {
				if (siegeUser.getGroupId() != oldGroupId) {
					continue;
				}
				
				// 从队伍中删除
				Map<Integer, SiegeQueue> qmap = unit.getQueueMap();
				for (SiegeQueue siegeQueue : qmap.values()) {
					// 队长信息重置
					if (siegeQueue.getPlayerId() == siegeUser.getPlayerId()) {
						leaveQueueCaptain(unit.getGuildId(), siegeQueue.getQueueNum());
						
						SiegeManager.service.noticeLeaveQueueCaptain(unit.getGuildId(), siegeQueue.getQueueNum());
					}
					if (siegeUser.getQueueNum() == siegeQueue.getQueueNum()) {
						quitQueue(unit.getGuildId(), siegeUser.getPlayerId());
					}
				}
				
				if (SiegeManager.fight.contains(siegeUser.getPlayerId())) {
					Map<Integer, SiegeFight> map = SiegeManager.fight.get(siegeUser.getPlayerId(), false);
					
					Map<Integer, Map<Integer, GuildSiegeTeamStatusInfo>> fmap = new HashMap<Integer, Map<Integer, GuildSiegeTeamStatusInfo>>();
					SiegeBattleUnit obunit = null;
					for (SiegeFight siegeFight : map.values()) {
						if (siegeFight.getSiegeId() <= 0) {
							continue;
						}
						if (groupUnit == null) {
							break;
						}
						
						obunit = groupUnit.getSiegeUnit(siegeFight.getSiegeId());
						if (obunit != null) {
							obunit.leaveFight(unit.getGuildId(), siegeFight);
							siegeFight.addMsg(fmap);
						}
					}
					
					if (!fmap.isEmpty()) {
						noticeModifyFight(fmap);
					}
				}
				
				// 层迁移
				siegeUser.setGroupId(newGroupId);
				SiegeManager.user.updateDB(siegeUser);
				
				// 连胜排行榜
				rankList.remove(siegeUser.getPlayerId());
				
				if (siegeUser.getWinNum() > 0) {
					newRankList.update(new SiegeBeatRank(siegeUser.getPlayerId(), siegeUser.getWinNum(), siegeUser
							.getWinTime()));
				}
			}
			
			// 分数排行榜
			grankList.remove(unit.getGuildId());
			
			SiegeGuild siegeGuild = unit.getSiegeGuild();
			// 层迁移
			siegeGuild.setGroupId(newGroupId);
			SiegeManager.guild.updateDB(siegeGuild);
			
			if (siegeGuild.getScore() > 0 || siegeGuild.getLastScore() > 0) {
				newGrankList.update(new SiegeScoreRank(siegeGuild.getGuildId(), siegeGuild.getScore()
						+ siegeGuild.getLastScore(), siegeGuild.getScoreTime()));
			}
		}
	}
	
	/**
	 * Sets the player's win count to score (a replace, not an add) and updates the beat rank, then
	 * adds score to the guild only if it holds a unit, first giving it a free unit when it holds
	 * none. Errors are logged.
	 */
	public void updateScore(int playerId, int guildId, int score) {
		try {
			SiegeUser siegeUser = SiegeManager.user.get(playerId);
			if (siegeUser == null) {
				return;
			}
			// 层组不存在
			SiegeGroupUnit groupUnit = SiegeManager.groupUnit.get(siegeUser.getGroupId());
			if (groupUnit == null) {
				return;
			}
			
			SiegeBeatRankList rankList = groupUnit.getBeatRankList();
			if (rankList != null) {
				siegeUser.setWinNum(score);
				siegeUser.setWinTime(new Date());
				SiegeManager.user.updateDB(siegeUser);
				
				rankList.update(new SiegeBeatRank(playerId, score, new Date()));
			}
			
			SiegeScoreRankList grankList = groupUnit.getScoreRankList();
			if (grankList != null) {
				SiegeGuild siegeGuild = SiegeManager.guild.get(guildId);
				if (siegeGuild == null) {
					return;
				}
				// 军团是否已占领据点
				boolean has = false;
				
				for (SiegeBattleUnit siegeBattleUnit : groupUnit.getUnitMap().values()) {
					try {
						if (siegeBattleUnit.getGuildId() > 0 && siegeBattleUnit.getGuildId() == guildId) {
							has = true;
							break;
						}
					} catch (Exception e) {
						logger.error("", e);
					}
				}
				
				// 给一个没人占领据点
				if (!has) {
					for (SiegeBattleUnit siegeBattleUnit : groupUnit.getUnitMap().values()) {
						try {
							if (siegeBattleUnit.getGuildId() == 0) {
								Siege siege = siegeBattleUnit.getSiege();
								// Claiming sets owner and player, starts a truce of TRUCE_TIME
								// from now, counts the occupation per siege id and in total, and
								// makes it headquarters when there was none, which also removes
								// the guild from its start entry.
								siege.setGuildId(guildId);
								siege.setPlayerId(playerId);
								// 占领后进入休战
								siege.setTruceTime(new Date(System.currentTimeMillis() + GuildSiegeConstants.TRUCE_TIME));
								SiegeManager.siege.updateDB(siege);
								
								siegeGuild = SiegeManager.guild.get(siege.getGuildId());
								Map<Integer, Integer> map = siegeGuild.getSiegeNumMap();
								// 主动转移总部
								boolean change = false;
								synchronized (siegeGuild) {
									// 占领次数
									Integer num = map.get(siege.getSiegeId());
									if (num == null) {
										map.put(siege.getSiegeId(), 1);
									} else {
										map.put(siege.getSiegeId(), num + 1);
									}
									siegeGuild.setSiegeNumMap(map);
									
									// 首次占领或者没有总部
									if (siegeGuild.getChangeSiegeId() == 0) {
										siegeGuild.setChangeSiegeId(siege.getSiegeId());
										change = true;
									}
									siegeGuild.setSiegeNum(siegeGuild.getSiegeNum() + 1);
								}
								
								if (change) {
									groupUnit.leaveEntry(siegeGuild.getStartSiegeId(), guildId);
									// 总部位置改变通知
									SiegeManager.service.noticeChangeHeadquarters(guildId, siege.getSiegeId());
								}
								SiegeManager.guild.updateDB(siegeGuild);
								
								has = true;
								
								break;
							}
						} catch (Exception e) {
							logger.error("", e);
						}
					}
				}
				
				// Guild score accumulates, e.g. 50 plus 30 gives 80, with the time of the last
				// gain kept for ranking.
				if (has) {
					siegeGuild.setScore(siegeGuild.getScore() + score);
					siegeGuild.setScoreTime(new Date());
					SiegeManager.guild.updateDB(siegeGuild);
					
					grankList.update(new SiegeScoreRank(guildId, siegeGuild.getScore(), siegeGuild.getScoreTime()));
				}
			}
		} catch (Throwable e) {
			logger.error("", e);
		}
	}
	
	/**
	 * 删除层组
	 * 
	 * @param siegeGroup
	 */
	public void deleteGroup(SiegeGroup siegeGroup) {
		// Deletes each unit's siege record, then removes the group; errors are logged with the
		// group id.
		try {
			SiegeGroupUnit groupUnit = SiegeManager.groupUnit.get(siegeGroup.getGroupId());
			if (groupUnit != null) {
				for (SiegeBattleUnit data : groupUnit.getUnitMap().values()) {
					SiegeManager.siege.deleteDB(data.getSiege());
				}
			}
			
			SiegeManager.group.remove(siegeGroup.getGroupId());
		} catch (Throwable e) {
			logger.error("delete siege group : {}", siegeGroup.getGroupId(), e);
		}
	}
	
	@Override
	public void earlyTermination(int serverId) {
		// Needs an existing group and a non-empty server list for it. Each guild unit of the group
		// gives up its units, its members are detached and their records removed from memory and
		// storage, and the guild unit and guild record are deleted.
		try {
			int groupId = getGroupId(serverId);
			SiegeGroupUnit groupUnit = SiegeManager.groupUnit.getNotCreate(groupId);
			if (groupUnit == null) {
				logger.info("not found group : {}, {}", serverId, groupId);
				return;
			}
			CommService commService = PlayWayManager.getDefault().getCommService();
			List<Integer> ids = commService.getServerIdsByPlayWay(getGroupType(), groupId, false);
			if (ids == null || ids.isEmpty()) {
				logger.error("not found server ids : {}, {}", serverId, groupId);
				return;
			}
			logger.info("earlyTermination siege : {}, {}", serverId, groupId);
			
			SiegeScoreRankList grankList = groupUnit.getScoreRankList();
			// 连胜排行榜
			SiegeBeatRankList rankList = groupUnit.getBeatRankList();
			
			Collection<SiegeGuildUnit> list = SiegeManager.guildUnit.values();
			for (SiegeGuildUnit unit : list) {
				if (unit.getGroupId() != groupId) {
					continue;
				}
				
				for (SiegeBattleUnit obunit : groupUnit.getUnitMap().values()) {
					if (obunit.getGuildId() != unit.getGuildId()) {
						continue;
					}
					
					Map<Integer, Map<Integer, GuildSiegeTeamStatusInfo>> fmap = null;
					obunit.lock();
					try {
						if (obunit.getGuildId() != unit.getGuildId()) {
							continue;
						}
						fmap = obunit.giveUp(unit.getGuildId());
					} finally {
						obunit.unlock();
					}
					if (fmap != null && !fmap.isEmpty()) {
						SiegeManager.service.noticeModifyFight(fmap);
					}
					
					noticeFightMsg(groupUnit.getGroupId(), obunit.getSiegeId(), obunit.buildFightMsg().toByteArray());
					sendSiegeSimpleMsg(groupUnit.getGroupId(), obunit.getSiegeId(), 0, "", "", 0, 0, "", false, 0);
				}
				
				List<SiegeUser> users = SiegeManager.user.getAll(unit.getGroupId(), unit.getGuildId());
				for (SiegeUser siegeUser : users) {
					// 从队伍中删除
					Map<Integer, SiegeQueue> qmap = unit.getQueueMap();
					for (SiegeQueue siegeQueue : qmap.values()) {
						// 队长信息重置
						if (siegeQueue.getPlayerId() == siegeUser.getPlayerId()) {
							leaveQueueCaptain(unit.getGuildId(), siegeQueue.getQueueNum());
							
							SiegeManager.service.noticeLeaveQueueCaptain(unit.getGuildId(), siegeQueue.getQueueNum());
						}
						if (siegeUser.getQueueNum() == siegeQueue.getQueueNum()) {
							quitQueue(unit.getGuildId(), siegeUser.getPlayerId());
						}
					}
					
					if (SiegeManager.fight.contains(siegeUser.getPlayerId())) {
						Map<Integer, SiegeFight> map = SiegeManager.fight.get(siegeUser.getPlayerId(), false);
						
						Map<Integer, Map<Integer, GuildSiegeTeamStatusInfo>> fmap = new HashMap<Integer, Map<Integer, GuildSiegeTeamStatusInfo>>();
						SiegeBattleUnit obunit = null;
						for (SiegeFight siegeFight : map.values()) {
							if (siegeFight.getSiegeId() <= 0) {
								continue;
							}
							if (groupUnit == null) {
								break;
							}
							
							obunit = groupUnit.getSiegeUnit(siegeFight.getSiegeId());
							if (obunit != null) {
								obunit.leaveFight(unit.getGuildId(), siegeFight);
								siegeFight.addMsg(fmap);
							}
						}
						
						if (!fmap.isEmpty()) {
							noticeModifyFight(fmap);
						}
					}
					
					if (siegeUser.getWinNum() > 0) {
						logger.info("remove siege user : {}, {}", siegeUser.getPlayerId(), siegeUser.getWinNum());
					}
					
					// The user is removed from the registry and its stored record deleted, after
					// its formations left their units.
					SiegeManager.user.remove(siegeUser.getPlayerId());
					SiegeManager.user.deleteDB(siegeUser);
					// 连胜排行榜
					rankList.remove(siegeUser.getPlayerId());
				}
				
				// 分数排行榜
				if (unit.getSiegeGuild().getScore() > 0) {
					logger.info("remove siege guild : {}, {}", unit.getGuildId(), unit.getSiegeGuild().getScore());
				}
				
				// 从排行榜中删除
				grankList.remove(unit.getGuildId());
				
				// The guild unit is dropped from the registry before its guild record is deleted.
				SiegeManager.guildUnit.remote(unit.getGuildId());
				SiegeManager.guild.deleteDB(unit.getSiegeGuild());
			}
		} catch (Throwable e) {
			logger.error("{}, {}", serverId, e);
		}
	}
	
}
