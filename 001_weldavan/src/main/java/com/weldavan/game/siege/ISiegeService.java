package com.weldavan.game.siege;

import com.weldavan.game.protobuf.s2c.S2CGuildSiegeMsg;
import com.weldavan.game.siege.info.SiegeMissionStatus;
import com.weldavan.game.siege.rank.SiegeBeatRank;
import com.weldavan.game.siege.rank.SiegeScoreRank;
import com.weldavan.game.siege.rank.SiegeScoreRankList;
import com.weldavan.game.siege.unit.SiegeBattleUnit;

import java.util.List;
import java.util.Map;

/**
 * Callbacks used by the siege battle logic. The nested maps passed to changeSiege and
 * noticeModifyFight are keyed by player id, then by formation type, which is the shape
 * SiegeFight.addMsg builds; a player with several formations appears once with several inner
 * entries. The weekNum given to noticeResetWeek is the client week, 1 or 2, which is what
 * SiegeGroup.toClientWeek yields from the internal 1 to 4 cycle. getStageId and getTutengQuality
 * mirror the ICommService methods of the same name and feed the same formation open thresholds.
 * The reward methods take ranked lists per group, so a group with no ranks passes an empty list.
 * sendMailRewards and addLog take varargs whose meaning depends on the mail id or log type.
 * getGroupIdByGuildId and getGuildId let callers that only know a guild or a player reach the
 * group keyed data. receiveBattlefieldRewards returns a short result to the caller rather than
 * throwing.
 */
public interface ISiegeService {
	
	/**
	 * 获取分组id
	 * 
	 * @param serverId
	 * @return
	 */
	int getGroupId(int serverId);
	
	/**
	 * 更新状态
	 * 
	 * @param status
	 * @param fightEndTime
	 */
	void updateSiegeStatus(int groupId, byte status, long fightEndTime, int region, int myRank);
	
	/**
	 * 通知转移阵地
	 * 
	 * @param groupId
	 * @param guildId
	 * @param oldSiegeId
	 * @param fightEndTime
	 * @param statusMap
	 */
	void changeSiege(int groupId, int guildId, int oldSiegeId, final long fightEndTime, Map<Integer, Map<Integer, S2CGuildSiegeMsg.GuildSiegeTeamStatusInfo>> statusMap);
	
	/**
	 * 更新结束时间和排名
	 * 
	 * @param groupId
	 * @param scoreRankList
	 * @param userRanks 
	 * @param guildRanks 
	 */
	void updateEndResult(int groupId, SiegeScoreRankList scoreRankList, Map<Integer, Integer> userRanks, Map<Integer, List<Integer>> guildRanks);
	
	
	/**
	 * 通知战斗消息
	 * 
	 * @param groupId
	 * @param guildId
	 * @param msgBytes
	 */
	void noticeFightMsg(int groupId, int guildId, byte[] msgBytes);
	
	/**
	 * 任务状态更新
	 * 
	 * @param statuses
	 */
	void noticeMissionStatus(List<SiegeMissionStatus> statuses);
	
	/**
	 * 通知战斗
	 * 
	 * @param groupId
	 * @param initiativeUnit
	 * @param buffers
	 */
	void noticeSiegeFight(int groupId, SiegeBattleUnit initiativeUnit, final Map<Integer, Integer> buffers);
	
	/**
	 * 发送战斗简报
	 * 
	 * @param groupId
	 * @param guildId
	 * @param playerId
	 * @param playerName
	 * @param fightGuildName
	 * @param time
	 * @param siegeId
	 * @param roleIds
	 * @param isTroops
	 * @param formationType
	 */
	void sendSiegeSimpleMsg(int groupId, int guildId, int playerId, String playerName, String fightGuildName,
			long time, int siegeId, String roleIds, boolean isTroops, int formationType);
	
	/**
	 * 同步修改阵型状态
	 * 
	 * @param map
	 */
	void noticeModifyFight(final Map<Integer, Map<Integer, S2CGuildSiegeMsg.GuildSiegeTeamStatusInfo>> map);
	
	/**
	 * 广播消息
	 * 
	 * @param playerIds
	 * @param msgId
	 * @param msgBytes
	 */
	void sendMsg(List<Integer> playerIds, short msgId, byte[] msgBytes);
	
	/**
	 * 通知切换指挥部
	 * 
	 * @param groupId
	 * @param newSiegeId
	 */
	void noticeChangeHeadquarters(int groupId, int newSiegeId);
	
	/**
	 * 通知任命领队
	 * 
	 * @param groupId
	 * @param playerId
	 */
	void noticeAppointQueueCaptain(int groupId, int playerId);
	
	/**
	 * 通知放弃领队
	 * 
	 * @param groupId
	 * @param playerId
	 */
	void noticeLeaveQueueCaptain(int groupId, int playerId);
	
	/**
	 * 发放击杀排名奖励
	 * 
	 * @param groupId
	 * @param beatRanks
	 */
	void sendBeatRankRewards(int groupId, List<SiegeBeatRank > beatRanks);
	
	/**
	 * 发放积分排名奖励
	 * 
	 * @param groupId
	 * @param scoreRankList
	 */
	void sendScoreRankRewards(int groupId, List<SiegeScoreRank > scoreRankList);
	
	/**
	 * 触发拍卖行
	 * 
	 * @param groupId
	 * @param scoreRankList
	 */
	void triggerAuction(int groupId, List<SiegeScoreRank > scoreRankList);
	
	/**
	 * 发放邮件
	 * 
	 * @param mailId
	 * @param playerId
	 * @param groupId
	 * @param title
	 * @param params
	 */
	void sendMailRewards(short mailId, int playerId, int groupId, String title, Object... params);
	
	/**
	 * 保存结束时间
	 */
	void saveEndTime();
	
	/**
	 * 根据记录初始化结束时间
	 */
	void initEndTime();
	
	/**
	 * 根据公会获取分组id
	 * 
	 * @param guildId
	 * @return
	 */
	int getGroupIdByGuildId(final int guildId);
	
	/**
	 * 获取公会id
	 * 
	 * @param playerId
	 * @return
	 */
	int getGuildId(final int playerId);
	
	/**
	 * 胜利广播
	 * 
	 * @param serverId
	 * @param guildId
	 * @param sriegeId
	 */
	void broadcastGuildRank(int serverId, int guildId, int sriegeId);
	
	/**
	 * 添加广播到匹配广播
	 * 
	 * @param broadcastId
	 * @param sriegeId
	 * @param time
	 */
	void addBroadcastBySiegeNum(int broadcastId, int sriegeId, int time);
	
	/**
	 * 获取玩家副本进度
	 * 
	 * @param playerId
	 * @return
	 */
	int getStageId(final int playerId);
	
	/**
	 * 屠滕品质
	 * 
	 * @param playerId
	 * @return
	 */
	int getTutengQuality(final int playerId);
	
	/**
	 * 下发阵型信息
	 * 
	 * @param playerId
	 * @param formationType
	 * @param isOldRoleId 是否玩家已上阵角色
	 */
	void getFormationMsg(final int playerId, final int formationType, final boolean isOldRoleId);

	/**
	 * 通知重置
	 * 
	 * @param groupId
	 * @param weekNum 1上半周 2下半周
	 * @param clearStat 是否清除统计数据
	 */
	void noticeResetWeek(int groupId, int weekNum, boolean clearStat);
	
	/**
	 * 添加日志
	 * 
	 * @param groupId
	 * @param type
	 * @param params
	 */
	void addLog(int groupId, int type, Object... params);
	
	/**
	 * 获取战场奖励
	 * 
	 * @param playerId
	 * @param participationRank 排名
	 * @return
	 */
	short receiveBattlefieldRewards(final int playerId, final int participationRank);
	
	/**
	 * 战场记录
	 * 
	 * @param playerId
	 * @return
	 */
	int[] getJiShis(final int playerId);
	
	/**
	 * 战场广播
	 * 
	 * @param participationRank
	 * @param playerName
	 */
	void noticeBattlefieldRewards(final int participationRank, String playerName);

	/**
	 * 触发成就公会成就
	 * 
	 * @param roadMap <道路, <成就type,count>>
	 */
	void triggerRoadByGuild(Map<Integer, Map<Byte, Integer>> roadMap);
	
	/**
	 * 触发成就玩家成就
	 * 
	 * @param playerId
	 * @param map <成就type,count>
	 */
	void triggerRoadByUser(final int playerId, final Map<Byte, Integer> map);
	
}
