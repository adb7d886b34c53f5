/*
 * GameSiegeService connects the shared siege engine to this game server. It answers engine lookups
 * such as group, server name, guild, stage and formation data, and turns engine events into calls
 * on GuildSiegeHelper, NoticeHelper, mail and key-value storage. Many notification methods catch
 * and log exceptions, so a failed notice does not reach the engine's caller. State is shared
 * through SiegeManager's static fields: fightEndTime and status, which saveEndTime and initEndTime
 * persist and restore under key 401, and the guild, user and mission-status stores. Mission
 * notices are drained from a shared list under its lock, and entries that fail are re-queued with
 * a ten-second retry delay.
 */
package com.weldavan.game.user.siege;

import com.weldavan.game.db.manager.PlayWayManager;
import com.weldavan.game.db.user.guild.Guild;
import com.weldavan.game.db.user.guild.GuildMember;
import com.weldavan.game.db.user.guild.GuildMemberProvider;
import com.weldavan.game.db.user.guild.GuildProvider;
import com.weldavan.game.db.user.other.KeyValue;
import com.weldavan.game.db.user.other.KeyValueCache;
import com.weldavan.game.general.constants.RankConstants;
import com.weldavan.game.obj.other.NoticeParam;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CGuildSiegeMsg;
import com.weldavan.game.protobuf.s2c.S2CGuildSiegeMsg.GuildSiegeTeamStatusInfo;
import com.weldavan.game.server.ServerInfoManager;
import com.weldavan.game.service.CommService;
import com.weldavan.game.siege.SiegeManager;
import com.weldavan.game.siege.SiegeService;
import com.weldavan.game.siege.info.SiegeGuild;
import com.weldavan.game.siege.info.SiegeMissionStatus;
import com.weldavan.game.siege.info.SiegeUser;
import com.weldavan.game.siege.rank.SiegeBeatRank;
import com.weldavan.game.siege.rank.SiegeScoreRank;
import com.weldavan.game.siege.rank.SiegeScoreRankList;
import com.weldavan.game.siege.unit.SiegeBattleUnit;
import com.weldavan.game.siege.unit.SiegeGuildUnit;
import com.weldavan.game.user.helper.GuildHelper;
import com.weldavan.game.user.helper.GuildSiegeHelper;
import com.weldavan.game.user.helper.GuildWishHelper;
import com.weldavan.game.user.helper.NoticeHelper;
import com.weldavan.game.user.helper.PlayerMailHelper;
import com.weldavan.game.user.helper.UserHelper;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("unused")
public class GameSiegeService extends SiegeService {
	/**
	 * The single instance is created when the class loads and is reached through getDefault; the
	 * helper fields below are filled in when that instance is built.
	 */
	private static final GameSiegeService DEFAULT = new GameSiegeService();

	public static GameSiegeService getDefault() {
		return DEFAULT;
	}

	private Logger logger = LoggerFactory.getLogger(this.getClass());

	private UserHelper userHelper = UserHelper.getDefault();
	private GuildProvider guildProvider = GuildProvider.getDefault();
	private GuildSiegeHelper guildSiegeHelper = GuildSiegeHelper.getDefault();
	/*
	 * (non-Javadoc)
	 *
	 * @see com.weldavan.game.siege.SiegeService#getGroupId(int)
	 */
	@Override
	public int getGroupId(int serverId) {
		// Every server maps to group 1, so each group-keyed call here works on one group, and
		// getGroupIdByGuildId depends on this too.
		return 1;
	}
	@Override
	public String getServerName(int serverId) {
		return ServerInfoManager.getDefault().getPlayerServerName(serverId);
	}
	@Override
	public List<Integer> getGroupServerIds(int groupId){
		return null;
	}

	@Override
	public List<Integer> getGroupServerIdsByServerId(int serverId){
		return null;
	}

	@Override
	public void updateSiegeStatus(int groupId, byte status, long fightEndTime,
			int weekNum, int season) {
		try {
			guildSiegeHelper.updateStatus(false, status, fightEndTime, weekNum, season);
		} catch (Exception e) {
			logger.error("", e);
		}
	}

	@Override
	public void changeSiege(int siegeId, int winId, int guildId,
			long time, Map<Integer, Map<Integer, GuildSiegeTeamStatusInfo>> fmap) {
		// These start as empty strings and serverId as 0, so the change notice is still sent when
		// the guild is not found.
		String guildName = "";
		String playerName = "";
		String serverName = "";
		String bannerId = "";
		int serverId = 0;
		Guild guild = guildProvider.get(guildId);
		if (guild != null) {
			guildName = guild.getName();
			CommService commService = PlayWayManager.getDefault()
					.getCommService();
			serverName = commService.getServerName(guild.getServerId());
			serverId = guild.getServerId();
			bannerId = guild.getBannerId();
		}

		// The winner's name stays empty when no user is found for winId.
		IUser user = userHelper.getUserByPlayerId(winId);
		if (user != null) {
			playerName = user.getName();
		}

		try {
			guildSiegeHelper.noticeChangeSiege(false, siegeId,
					guildId, guildName, bannerId, playerName,
					time, serverId, serverName,false);
		} catch (Exception e) {
			logger.error("", e);
		}

		// Each outer key gets one serialized UpdateGuildSiegeFormationStatusMsg holding all values
		// of its inner map; the inner keys are not sent. All entries then go out in a single
		// sendFormationStatusMsg call.
		if (fmap != null && !fmap.isEmpty()) {
			Map<Integer, byte[]> pmap = new HashMap<Integer, byte[]>();
			S2CGuildSiegeMsg.UpdateGuildSiegeFormationStatusMsg.Builder bl = null;
			for (Entry<Integer, Map<Integer, GuildSiegeTeamStatusInfo>> entry : fmap.entrySet()) {
				bl = S2CGuildSiegeMsg.UpdateGuildSiegeFormationStatusMsg.newBuilder();
				bl.addAllStatusInfos(entry.getValue().values());
				pmap.put(entry.getKey(), bl.build().toByteArray());
			}
			try {
				guildSiegeHelper.sendFormationStatusMsg(false, pmap);
			} catch (Exception e) {
				logger.error("", e);
			}
		}
	}

	@Override
	public void updateEndResult(int groupId, SiegeScoreRankList scoreRankList,
								Map<Integer, Integer> scoreMap,
								Map<Integer, List<Integer>> hangupMap) {
		// For each guild unit in the group, hangup ids and score are synced into its SiegeGuild,
		// and the row is written only when one of them changed.
		List<SiegeGuildUnit> glist = SiegeManager.guildUnit.getAll(groupId);
		if (glist.isEmpty()) {
			return;
		}

		Integer score = null;
		boolean update = false;

		SiegeGuild siegeGuild = null;
		Guild guild = null;
		List<Integer> siegeIds = null;
		Map<Integer, List<Integer>> hmap = new HashMap<Integer, List<Integer>>();
		for (SiegeGuildUnit unit : glist) {
			guild = guildProvider.get(unit.getGuildId());
			// Units whose guild no longer exists are skipped, so neither their SiegeGuild nor the
			// rank list is touched.
			if (guild == null) {
				continue;
			}

			update = false;

			siegeGuild = unit.getSiegeGuild();
			siegeIds = hangupMap.get(unit.getGuildId());
			// With no hangup entry, stored ids are cleared only if some are present, which avoids
			// a write when nothing changes. With an entry, the ids are always rewritten and also
			// gathered into hmap for the helper call below.
			if(siegeIds == null){
				if(siegeGuild.getHangupIds() != null
						&& siegeGuild.getHangupIds().length() > 0){
					siegeGuild.setHangupIds("");
					siegeGuild.setHangupTime(new Date());
					update = true;
				}
			}else{
				siegeGuild.setHangupIds(StringUtil.formatList(siegeIds, ","));
				siegeGuild.setHangupTime(new Date());
				update = true;
				hmap.put(unit.getGuildId(), siegeIds);
			}

			score = scoreMap.get(unit.getGuildId());
			// A guild missing from scoreMap is treated as having score 0.
			score = score == null ? 0 : score;
			if(score != siegeGuild.getScore()){
				siegeGuild.setScore(score);
				siegeGuild.setScoreTime(new Date());
				update = true;

				// The ranking value is last score plus current score. For example, last 120 and
				// current 30 rank the guild at 150, while a total of 0 or less removes it from the
				// list. This only runs when the current score changed.
				int sc = siegeGuild.getLastScore() + siegeGuild.getScore();
				if(sc > 0){
					scoreRankList.update(new SiegeScoreRank(siegeGuild
							.getGuildId(), sc, siegeGuild.getScoreTime()));
				}else{
					scoreRankList.remove(siegeGuild.getGuildId());
				}
			}

			if(update){
				SiegeManager.guild.updateDB(siegeGuild);
			}
		}

		// The helper is only called when at least one guild had hangup ids in this round.
		if (hmap.isEmpty()) {
			return;
		}

		try {
			guildSiegeHelper.updateHangup(false, hmap);
		} catch (Exception e) {
			logger.error("", e);
		}
	}

	@Override
	public void noticeFightMsg(int groupId, int siegeid, byte[] datas) {
		try {
			// The fight data goes unchanged to the siege's recipients under message code 9504.
			guildSiegeHelper.sendMsgBySiegeId(false,
					(short) 9504, siegeid,
					datas);
		} catch (Exception e) {
			logger.error("", e);
		}
	}

	@Override
	public void noticeMissionStatus(List<SiegeMissionStatus> missionStatusList) {
		if(missionStatusList.isEmpty()){
			return;
		}

		long now = System.currentTimeMillis();
		List<SiegeMissionStatus> list = null;

		// The lock is held only while ready entries are moved out of the shared list, so the
		// helper and database calls below run without it. An entry is ready when it has no fail
		// time or that time has passed.
		synchronized (missionStatusList) {
			list = new ArrayList<SiegeMissionStatus>();
			for (Iterator<SiegeMissionStatus> it = missionStatusList.iterator(); it.hasNext();) {
				SiegeMissionStatus missionStatus = it.next();

				// failed entries wait until their retry time before being processed again
				if (missionStatus.getFailTime() == null
						|| missionStatus.getFailTime().getTime() <= now) {
					it.remove();
					list.add(missionStatus);
				}
			}
		}

		if (list.isEmpty()) {
			return;
		}

		List<SiegeMissionStatus> fails = new ArrayList<SiegeMissionStatus>();
		for (SiegeMissionStatus missionStatus : list) {
			// Type 1 targets a player and type 2 a guild. Entries of any other type, or whose
			// target is not found, are taken off the list without a database delete and are not
			// re-queued.
			if (missionStatus.getType() == 1) {
				IUser user = userHelper.getUserByPlayerId(missionStatus.getTargetId());
				if (user == null) {
					logger.error(
							"not found player : {}, {}, {}, {}",
							missionStatus.getTargetId(), missionStatus.getTargetType(), missionStatus.getParam1(), missionStatus.getParam2());
					continue;
				}
				try {
					guildSiegeHelper.updateMissionByUser(
							false,
							missionStatus.getTargetId(), missionStatus.getTargetType(),
							1);
					// The stored record is deleted only after the helper call succeeds. On an
					// exception the entry gets a retry time ten seconds from now and goes to
					// fails.
					SiegeManager.missionStatus.deleteDB(missionStatus);
				} catch (Exception e) {
					logger.error("", e);
					missionStatus.setFailTime(new Date(now + 10 * 1000));
					fails.add(missionStatus);
				}
			}else if (missionStatus.getType() == 2) {
				Guild guild = guildProvider.get(missionStatus.getTargetId());
				if (guild == null) {
					logger.error("not found or dismiss guild : {}, {}, {}, {}", missionStatus.getTargetId(), missionStatus.getTargetType(), missionStatus.getParam1(), missionStatus.getParam2());
					continue;
				}
				try {
					guildSiegeHelper.updateMissionByGuild(
							false, missionStatus.getTargetId(), missionStatus.getTargetType(), missionStatus.getParam1(),
							missionStatus.getParam2());
					// As for players, deletion happens only after a successful guild update; a
					// failed entry is held back for ten seconds.
					SiegeManager.missionStatus.deleteDB(missionStatus);
				} catch (Exception e) {
					logger.error("", e);
					missionStatus.setFailTime(new Date(now + 10 * 1000));
					fails.add(missionStatus);
				}
			}
		}

		// Failed entries go back on the shared list under the same lock, and a later call
		// processes them once their fail time has passed.
		if (!fails.isEmpty()) {
			synchronized (missionStatusList) {
				missionStatusList.addAll(fails);
			}
		}
	}

	@Override
	public void noticeModifyFight(Map<Integer, Map<Integer, GuildSiegeTeamStatusInfo>> fmap) {
		// The map is built the same way as in changeSiege, but here fmap must not be null, because
		// isEmpty is called on it directly.
		if (!fmap.isEmpty()) {
			Map<Integer, byte[]> pmap = new HashMap<Integer, byte[]>();
            S2CGuildSiegeMsg.UpdateGuildSiegeFormationStatusMsg.Builder bl = null;
			for (Entry<Integer, Map<Integer, GuildSiegeTeamStatusInfo>> entry : fmap.entrySet()) {
				bl = S2CGuildSiegeMsg.UpdateGuildSiegeFormationStatusMsg.newBuilder();
				bl.addAllStatusInfos(entry.getValue().values());
				pmap.put(entry.getKey(), bl.build().toByteArray());
			}
			try {
				guildSiegeHelper.sendFormationStatusMsg(false, pmap);
			} catch (Exception e) {
				logger.error("", e);
			}
		}
	}

	@Override
	public void sendMsg(List<Integer> playerIds, short code,byte[] datas) {
		guildSiegeHelper.sendMsg(playerIds,code,datas);
	}

	@Override
	public void noticeSiegeFight(int groupId, SiegeBattleUnit unit, Map<Integer,
			Integer> teamMap) {
		int guildId = unit.getGuildId();
		String guildName = "";
		String serverName = "";
		String bannerId = "";
		int serverId = 0;
		// A guild id of 0 or below skips the lookup, so the notice carries empty names and server
		// 0.
		if (guildId > 0) {
			Guild guild = guildProvider.get(guildId);
			if (guild != null) {
				guildName = guild.getName();
				bannerId = guild.getBannerId();
				serverId = guild.getServerId();
				CommService commService = PlayWayManager.getDefault()
						.getCommService();
				serverName = commService.getServerName(guild.getServerId());
			}
		}

		// The helper gets its own copy of teamMap, so later changes to the caller's map do not
		// show up in what it receives.
		Map<Integer, Integer> map = new HashMap<Integer, Integer>();
		for (Entry<Integer, Integer> entry : teamMap.entrySet()) {
			map.put(entry.getKey(), entry.getValue());
		}
		// The truce time sent is the one held by the unit's siege at this moment.
		long time = unit.getSiege().getTruceTimeMillis();

		try {
			guildSiegeHelper.noticeSiegeFight(false,
					unit.getSiegeId(), guildId, guildName,
					bannerId, time, serverId, serverName, unit.isFight(), map);
		} catch (Exception e) {
			logger.error("", e);
		}
	}

	@Override
	public void noticeChangeHeadquarters(int guildId, int siegeId) {
		try {
			guildSiegeHelper.noticeChangeHeadquarters(
					false, guildId, siegeId);
		} catch (Exception e) {
			logger.error("", e);
		}
	}

	@Override
	public void noticeAppointQueueCaptain(int queueNum, int leaderId) {
		try {
			guildSiegeHelper.noticeAppointQueueCaptain(false,
					queueNum, leaderId);
		} catch (Exception e) {
			logger.error("", e);
		}
	}

	@Override
	public void noticeLeaveQueueCaptain(int guildId, int queueNum) {
		try {
			guildSiegeHelper.noticeLeaveQueueCaptain(false,
					guildId, queueNum);
		} catch (Exception e) {
			logger.error("", e);
		}
	}

	@Override
	public void sendBeatRankRewards(int groupId, List<SiegeBeatRank> ranks) {
		if(ranks.isEmpty()){
			return;
		}

		Object[] params = null;
		if(!ranks.isEmpty()){
			// Three slots feed the broadcast, one per top rank. Slots past the list size get
			// RANK_NOT_FOUND_NAME; for example, with two ranks only params[2] is padded and
			// params[0..1] are filled in the loop.
			params = new Object[3];
			if(ranks.size() < params.length){
				for (int i = ranks.size(); i < params.length; i++) {
					params[i] = RankConstants.RANK_NOT_FOUND_NAME;
				}
			}
		}

		IUser user = null;
		Map<Integer, Integer> rmap = new HashMap<Integer, Integer>();
		for (int i = 0; i < ranks.size(); i++) {
			SiegeBeatRank rank = ranks.get(i);
			// Only the first three ranks become broadcast parameters, each a NoticeParam of kind 1
			// with the player's id and name, or a "not found" text when the user is missing. Every
			// rank is still put in rmap.
			if(i < params.length){
				user = userHelper.getUserByPlayerId(rank.getId());
				if (user == null) {
					params[i] = "not found" + rank.getId();
				} else {
					params[i] = new NoticeParam(1, user.getId(), user.getName());
				}
			}
			// rmap maps ranking to player id, so two ranks with the same ranking keep only the
			// later player.
			rmap.put(rank.getRanking(), rank.getId());
		}

		if(!rmap.isEmpty()){
			try {
				guildSiegeHelper.sendUserRankMail(false, rmap);
			} catch (Exception e) {
				logger.error(rmap.toString(), e);
			}
		}

		// Broadcast 904 is triggered even when the rank mail failed, because that exception is
		// caught above.
		if(params != null){
			NoticeHelper.getDefault()
					.triggerBroadcast(904, 1,params);
		}
	}

	@Override
	public void sendScoreRankRewards(int groupId, List<SiegeScoreRank> ranks) {
		if(ranks.isEmpty()){
			return;
		}

		Object[] params = null;
		if(!ranks.isEmpty()){
			params = new Object[3];
			if(ranks.size() < params.length){
				for (int i = ranks.size(); i < params.length; i++) {
					params[i] = RankConstants.RANK_NOT_FOUND_NAME;
				}
			}
		}

		Guild guild = null;
		Map<Integer, Integer> rmap = new HashMap<Integer, Integer>();
		for (int i = 0; i < ranks.size(); i++) {
			SiegeScoreRank rank = ranks.get(i);
			// Same scheme as beat ranks, but the entries are guilds, written as NoticeParam kind 2
			// with the guild's id and name.
			if(i < params.length){
				guild = guildProvider.get(rank.getId());
				if (guild == null) {
					params[i] = "not found" + rank.getId();
				} else {
					params[i] = new NoticeParam(2, guild.getGuildId(), guild
							.getName());
				}
			}
			// rmap maps ranking to guild id for the guild rank mail; the broadcast uses 905.
			rmap.put(rank.getRanking(), rank.getId());
		}
		if(!rmap.isEmpty()){
			try {
				guildSiegeHelper.sendGuildRankMail(false, rmap);
			} catch (Exception e) {
				logger.error(rmap.toString(), e);
			}
		}

		if(params != null){
			NoticeHelper.getDefault().triggerBroadcast(
					905, 1,
					params);
		}
	}

	@Override
	public void triggerAuction(int groupId, List<SiegeScoreRank> ranks) {
		if(ranks.isEmpty()){
			return;
		}

		// Unlike the reward methods, this map runs from guild id to ranking. The helper call is
		// not wrapped in try/catch, so its exceptions reach the caller.
		Map<Integer, Integer> smap = new HashMap<Integer, Integer>();
		for (int i = 0; i < ranks.size(); i++) {
			SiegeScoreRank rank = ranks.get(i);
			smap.put(rank.getId(), rank.getRanking());
		}

		if(!smap.isEmpty()){
			guildSiegeHelper.triggerAuction(false, smap);
		}
	}

	@Override
	public void sendMailRewards(short type, int playerId, int id,
			String attachment, Object... params) {
		PlayerMailHelper.getDefault().sendAttachMailByTemplate(type, playerId, id, attachment, params);
	}

	@Override
	public void saveEndTime() {
		// A value of 0 or below is not written, so an unset end time never overwrites the stored
		// one; the record for key 401 is expected to exist.
		if(SiegeManager.fightEndTime <= 0){
			return;
		}
		KeyValue keyValue = KeyValueCache.getDefault().findByKey(
				401);
		keyValue.setValue(String.valueOf(SiegeManager.fightEndTime));
		KeyValueCache.getDefault().update(keyValue);
	}

	@Override
	public void initEndTime() {
		KeyValue keyValue = KeyValueCache.getDefault().findByKey(
				401);
		// An empty stored value leaves fightEndTime and status as they are. Otherwise the value is
		// parsed as a long, which throws on non-numeric text. A past end time sets status 1 and a
		// future one sets status 2.
		if(keyValue.getValue().length() > 0){
			SiegeManager.fightEndTime = Long.valueOf(keyValue.getValue());
			if(SiegeManager.fightEndTime < System.currentTimeMillis()){
				SiegeManager.status = 1;
			}else{
				SiegeManager.status = 2;
			}
		}
	}

	@Override
	public int getGuildId(int playerId) {
		// The result is 0 both when the player is not loaded and when the player has no guild
		// membership.
		IUser user = userHelper.getUserByPlayerId(playerId);
		if (user == null) {
			return 0;
		}
		GuildMember guildMember = GuildMemberProvider.getDefault().get(playerId);
		if (guildMember != null) {
			return guildMember.getGuildId();
		}
		return 0;
	}

	@Override
	public void broadcastGuildRank(int guildId, int id, int rank) {
		try {
			// Throwable is caught so a broken notice cannot escape, and nothing is sent for a
			// missing guild.
			Guild guild = guildProvider.get(guildId);
			if (guild != null) {
				NoticeHelper
						.getDefault()
						.addNoticeByParams(
								id,
								new NoticeParam(2, guild.getGuildId(), guild
										.getName()), rank);
			}
		} catch (Throwable e) {
			logger.error("", e);
		}
	}
	@Override
	public void addBroadcastBySiegeNum(int id, int guildId, int siegeNum) {
		try {
			// Same pattern as broadcastGuildRank, with the siege count as the second notice
			// parameter.
			Guild guild = guildProvider.get(guildId);
			if (guild != null) {
				NoticeHelper
						.getDefault()
						.addNoticeByParams(
								id,
								new NoticeParam(2, guild.getGuildId(), guild
										.getName()), siegeNum);
			}
		} catch (Throwable e) {
			logger.error("", e);
		}
	}

	@Override
	public int getStageId(int playerId) {
		IUser user = userHelper.getUserByPlayerId(playerId);
		return user != null ? user.getStageId() : 0;
	}

	@Override
	public int getTutengQuality(int guildId) {
		return GuildWishHelper.getDefault().getTutengQuality(guildId);
	}

	@Override
	public void getFormationMsg(int playerId, int formationType, boolean clear) {
		try {
			guildSiegeHelper.getFormationMsg(playerId, formationType, clear);
		} catch (Exception e) {
			logger.error("", e);
		}
	}

	@Override
	public void noticeResetWeek(int groupId, int weekNum, boolean load) {
		try {
			guildSiegeHelper.noticeResetWeek(false, weekNum, load);
		} catch (Exception e) {
			logger.error(groupId + "-" + weekNum, e);
		}
	}

	@Override
	public int getGroupIdByGuildId(int guildId) {
		// The guild id is ignored; the group always comes from getGroupId, which gives 1.
		return getGroupId(0);
	}

	@Override
	public void addLog(int guildId,int logId,Object...params){
		try{
			// Log failures are caught and logged with the guild and log ids, so a failed write
			// does not reach the caller.
			GuildHelper.getDefault().addLog(guildId, logId, params);
		} catch (Exception e){
			logger.error(guildId + "-" + logId + "-", e);
		}
	}
	@Override
	public short receiveBattlefieldRewards(int serverId, int playerId) {
    	SiegeUser siegeUser = SiegeManager.user.get(playerId);
    	// Code 22 is returned both when the player has no siege record and when there is nothing
    	// to claim.
    	if (siegeUser == null || siegeUser.getRewardList().isEmpty()) {
			return 22;
		}
    	
    	short code = 0;
    	// Locking on the SiegeUser keeps two claims for the same player from both sending the same
    	// rewards.
    	synchronized (siegeUser) {
    		//发送奖励
        	code = DropUtil.sendRewards(playerId, siegeUser.getRewards(), 9473, (byte) 1);
        	// The reward list is cleared and saved only when DropUtil returns 0. Any other code is
        	// returned to the caller with the rewards kept, so the player can claim again.
        	if (code == 0) {
        		siegeUser.setRewardList(new ArrayList<>());
        		SiegeManager.user.updateDB(siegeUser);
			}
		}
		return code;
	}

	@Override
	public int[] getJiShis(int guildId){
    	SiegeGuildUnit gunit = SiegeManager.guildUnit.get(guildId);
    	if (gunit == null) {
			return null;
		}
    	// The cached values are served while nextJiShiTime is still in the future. Past that, they
    	// are fetched again and stored on the unit; this method does not set nextJiShiTime itself.
    	if (gunit.getNextJiShiTime() > System.currentTimeMillis()) {
			return gunit.getJishis();
		}
    	try {
			gunit.setJishis(GuildWishHelper.getDefault().getJiShis(guildId));
			return gunit.getJishis();
		} catch (Exception e) {
			// A failed fetch is logged and gives null, the same result as a missing guild unit.
			logger.error(guildId + "", e);
		}
		return null;
    }

	@Override
	public void noticeBattlefieldRewards(int playerId, String rewards) {
		guildSiegeHelper.noticeBattlefieldRewards(playerId, rewards);
	}

	@Override
	public void triggerRoadByGuild(Map<Integer, Map<Byte, Integer>> gqmap) {
		guildSiegeHelper.triggerRoadByGuild(false, gqmap);
	}

	@Override
	public void triggerRoadByUser(int playerId, Map<Byte, Integer> qmap) {
		GuildSiegeHelper.getDefault().triggerRoadByUser(playerId, qmap);
	}

	@Override
	public void sendSiegeSimpleMsg(int groupId, int siegeId, int guildId, String guildName,
			String bannerId, long truceTime, int serverId,
			String serverName, boolean fight, int fightTeam) {
		guildSiegeHelper.sendSiegeSimpleMsg(siegeId, guildId, guildName, bannerId, truceTime, serverId, serverName, fight, fightTeam);
	}
}
