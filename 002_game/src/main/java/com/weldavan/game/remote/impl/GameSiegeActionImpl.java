/*
 * Implements the GameSiegeAction remote interface by forwarding every call to the GuildSiegeHelper
 * instance returned by getDefault(), which is fetched again on each call. The class holds no state
 * of its own, returns the helper's results unchanged and lets its exceptions propagate. Most
 * methods insert a literal true as the helper's first argument ahead of the caller's values.
 * getUserPowerTemps, getUserHpPower, getFormationMsg, noticeBattlefieldRewards, sendMsg,
 * triggerRoadByUser and sendSiegeSimpleMsg pass only the caller's arguments.
 */
package com.weldavan.game.remote.impl;

import com.weldavan.game.obj.other.UserPowerPojo;
import com.weldavan.game.user.helper.GuildSiegeHelper;
import com.weldavan.remote.action.game.GameSiegeAction;

import java.util.List;
import java.util.Map;

public class GameSiegeActionImpl implements GameSiegeAction {

	/**
	 * Returns the helper's list as received; this method makes no copy, so a caller that changes
	 * it works on whatever the helper handed out.
	 */
	@Override
	public List<UserPowerPojo> getUserPowerTemps() {
		return GuildSiegeHelper.getDefault().getUserPowerTemps();
	}

	/**
	 * The layout of the returned Object[] is set entirely by GuildSiegeHelper.getUserHpPower; this
	 * method passes it through untouched.
	 */
	@Override
	public Object[] getUserHpPower(int playerId) {
		return GuildSiegeHelper.getDefault().getUserHpPower(playerId);
	}
	
	@Override
	public void updateStatus(byte action, long nextTime, int week, int season) {
		// The leading true is the only value this class adds; action, nextTime, week and season
		// reach the helper in the same order.
		GuildSiegeHelper.getDefault().updateStatus(true, action, nextTime, week, season);
	}

	@Override
	public void noticeChangeSiege(int siegeId, int guildId, String guildName, String bannerId, String winerName,
			long endTime, int serverId, String serverName, boolean isOccupy) {
		// All nine caller values, including isOccupy, are forwarded in their declared order after
		// the added true flag.
		GuildSiegeHelper.getDefault().noticeChangeSiege(true, siegeId, guildId, guildName, bannerId, winerName, endTime,
				serverId, serverName, isOccupy);
	}

	@Override
	public void noticeSiegeFight(int siegeId, int guildId, String claimGuild, String claimBannerId, long endTime,
			int serverId, String serverName, boolean isOvoid, Map<Integer, Integer> playerRewardMap) {
		// playerRewardMap is handed over as the same map reference, so changes the helper makes to
		// it are visible to the caller.
		GuildSiegeHelper.getDefault().noticeSiegeFight(true, siegeId, guildId, claimGuild, claimBannerId, endTime,
				serverId, serverName, isOvoid, playerRewardMap);
	}

	@Override
	public void triggerAuction(Map<Integer, Integer> guildRewardMap) {
		GuildSiegeHelper.getDefault().triggerAuction(true, guildRewardMap);
	}

	@Override
	public void sendMsgBySiegeId(short cmd, int siegeId, byte[] data) {
		GuildSiegeHelper.getDefault().sendMsgBySiegeId(true, cmd, siegeId, data);
	}

	@Override
	public void sendFormationStatusMsg(Map<Integer, byte[]> dataMap) {
		GuildSiegeHelper.getDefault().sendFormationStatusMsg(true, dataMap);
	}

	@Override
	public void addLog(int playerId, int targetId, int targetType, String power, long time) {
		GuildSiegeHelper.getDefault().addLog(true, playerId, targetId, targetType, power, time);
	}

	@Override
	public void updateHangup(Map<Integer, List<Integer>> posAndMis) {
		GuildSiegeHelper.getDefault().updateHangup(true, posAndMis);
	}

	@Override
	public void updateMissionByUser(int playerId, int type, int index) {
		GuildSiegeHelper.getDefault().updateMissionByUser(true, playerId, type, index);
	}

	@Override
	public void updateMissionByGuild(int playerId, int guildId, int type, int index) {
		GuildSiegeHelper.getDefault().updateMissionByGuild(true, playerId, guildId, type, index);
	}

	@Override
	public void sendUserRankMail(Map<Integer, Integer> rankAndId) {
		GuildSiegeHelper.getDefault().sendUserRankMail(true, rankAndId);
	}

	@Override
	public void sendGuildRankMail(Map<Integer, Integer> guildRankAndId) {
		GuildSiegeHelper.getDefault().sendGuildRankMail(true, guildRankAndId);
	}

	@Override
	public void sendSiegeQueueMembers(int guildId, int queueNum, int[] memberIds) {
		GuildSiegeHelper.getDefault().sendSiegeQueueMembers(true, guildId, queueNum, memberIds);
	}

	@Override
	public void noticeChangeHeadquarters(int guildId, int siegeId) {
		GuildSiegeHelper.getDefault().noticeChangeHeadquarters(true, guildId, siegeId);
	}

	@Override
	public void noticeResetWeek(int weekNum, boolean load) {
		GuildSiegeHelper.getDefault().noticeResetWeek(true, weekNum, load);
	}

	@Override
	public void noticeAppointQueueCaptain(int queueNum, int captainId) {
		GuildSiegeHelper.getDefault().noticeAppointQueueCaptain(true, queueNum, captainId);
	}

	@Override
	public void noticeLeaveQueueCaptain(int guildId, int queueNum) {
		GuildSiegeHelper.getDefault().noticeLeaveQueueCaptain(true, guildId, queueNum);
	}

	/**
	 * Unlike most methods in this class, this one adds no leading true flag and passes the
	 * caller's three arguments straight through.
	 */
	@Override
	public void getFormationMsg(int playerId, int formationType, boolean isCalReport) {
		GuildSiegeHelper.getDefault().getFormationMsg(playerId, formationType, isCalReport);
	}

	@Override
	public void noticeBattlefieldRewards(int playerId, String content) {
		GuildSiegeHelper.getDefault().noticeBattlefieldRewards(playerId, content);
	}

	@Override
	public void sendMsg(List<Integer> sendPlayers, short cmd, byte[] data) {
		GuildSiegeHelper.getDefault().sendMsg(sendPlayers, cmd, data);
	}

	@Override
	public void triggerRoadByGuild(Map<Integer, Map<Byte, Integer>> triggerRoad) {
		GuildSiegeHelper.getDefault().triggerRoadByGuild(true, triggerRoad);
	}

	@Override
	public void triggerRoadByUser(int playerId, Map<Byte, Integer> triggerRoad) {
		GuildSiegeHelper.getDefault().triggerRoadByUser(playerId, triggerRoad);
	}

	@Override
	public void sendSiegeSimpleMsg(int siegeId, int guildId, String guildName, String bannerId, long endTime,
			int serverId, String serverName, boolean isOvoid, int path) {
		GuildSiegeHelper.getDefault().sendSiegeSimpleMsg(siegeId, guildId, guildName, bannerId, endTime, serverId,
				serverName, isOvoid, path);
	}

}
