package com.weldavan.game.service;

import com.weldavan.game.obj.user.IGuildBase;
import com.weldavan.game.obj.user.IUserBase;

import java.util.List;
import java.util.Map;

/**
 * Callbacks that game code supplies to shared play-way logic. CommService compares getStageId,
 * getGuildLevel, getPracticeType and getTutengQuality against a configured minimum (met when
 * param1 <= value), and calls isRoadOpenFormation directly as a condition result. The two trigger
 * methods named trgger keep that spelling and must be matched exactly when implementing them.
 * getGroupId takes a groupType, so one id can map to different groups per play way.
 */
public interface ICommService {
	
	/**
	 * 获取副本id
	 * 
	 * @return
	 */
	int getStageId(int playerId);
	
	/**
	 * 军团等级
	 * 
	 * @param playerId
	 * @return
	 */
	int getGuildLevel(int playerId);
	
	/**
	 * 通过道路开启全局阵型
	 * 
	 * @param formationType
	 * @return
	 */
	boolean isRoadOpenFormation(int playerId, int formationType);
	
	/**
	 * 问道
	 * 
	 * @param playerId
	 * @return
	 */
	int getPracticeType(int playerId);
	
	/**
	 * 屠滕
	 * 
	 * @param playerId
	 * @return
	 */
	int getTutengQuality(int playerId);
	
	/**
	 * 获取玩家
	 * 
	 * @return
	 */
	IUserBase getUser(final int playerId);
	
	/**
	 * 获取公会
	 * 
	 * @param guildId
	 * @return
	 */
	IGuildBase getGuild(final int guildId);
	
	/**
	 * 获取公会
	 * 
	 * @param playerId
	 * @return
	 */
	IGuildBase getGuildByPlayerId(int playerId);
	
	/**
	 * 获取服务器名字
	 * 
	 * @param serverId
	 * @return
	 */
	String getServerName(int serverId);
	
	/**
	 * 发送玩家的排行奖励邮件
	 * 
	 * @param mailType
	 * @param rewards
	 */
	void sendUserRankMail(byte mailType, int activityId, Map<Integer, Integer> rewards);
	
	/**
	 * 发送公会的排行奖励邮件
	 * 
	 * @param rewards
	 * @param guildPlayers
	 */
	void sendGuildRankMail(byte mailType, int activityId, Map<Integer, Integer> rewards, Map<Integer, List<Integer>> guildPlayers);
	
	/**
	 * 触发广播
	 * 
	 * @param broadcastId
	 * @param type
	 * @param id
	 * @param id2
	 * @param params
	 */
	void triggerBroadcast(int broadcastId, int type, int id, int id2, Object... params);
	
	/**
	 * 添加广播
	 * 
	 * @param broadcastId
	 * @param type
	 * @param params
	 */
	void addBroadcast(int broadcastId, int type, int id, Object... params);
	
	/**
	 * 获取玩家serverId
	 * 
	 * @param playerId
	 * @return
	 */
	int getServerIdByUser(final int playerId);
	
	/**
	 * 获取公会serverId
	 * 
	 * @param guildId
	 * @return
	 */
	int getServerIdByGuild(final int guildId);
	
	
	/**
	 * 获取目标组的serverId
	 * 
	 * @param id
	 * @return
	 */
	int getTargetServerId(final int id);
	
	/**
	 * 获取分组id
	 * 
	 * @param id
	 * @return
	 */
	int getGroupId(int id, int groupType);
	
	/**
	 * 获取正在玩的相同玩法的服务器列表
	 * 
	 * @param playWayType
	 * @param id
	 * @param isExclude 是否排除自己 
	 * @return
	 */
	List<Integer> getServerIdsByPlayWay(int playWayType, int id, boolean isExclude);
	
	/**
	 * 触发成就称号
	 * 
	 * @param type
	 * @param count
	 */
	void trggerDesignation(int playerId, int serverId, int type, int count);
	
	/**
	 * 触发排名成就称号
	 * 
	 * @param type
	 * @param ranks
	 */
	void trggerRanksDesignation(int serverId, int type, Map<Integer, Integer> ranks);
	
	/**
	 * 是否开启
	 * 
	 * @param playerId
	 * @param type
	 * @return
	 */
	boolean isOpen(int playerId, int type);

}
