package com.weldavan.remote.action.cross;

import com.weldavan.remote.MainCMD;
import com.weldavan.remote.SubCMD;
import com.weldavan.remote.dragoncave.DragonCaveBattleResult;
import com.weldavan.remote.dragoncave.DragonCaveTeamInfo;
import com.weldavan.remote.dragoncave.TeamData;

import java.util.List;
import java.util.Map;

/**
 * 龙穴
 */
@MainCMD(6)
public interface CrossDragonCaveAction {

	/**
	 * 创建队伍
	 * 
	 * @param teamInfo
	 * @param players
	 * @param serverId
	 * @param groupId
	 * @param time
	 * @param tutengAuto
	 */
	@SubCMD(value = 1, timeOutTime = 10)
	public TeamData createTeam(DragonCaveTeamInfo teamInfo, Map<Integer, Long> players, int serverId, int groupId, long time, boolean tutengAuto);

	/**
	 * 组队获得组队信息
	 * 
	 * @param serverId
	 * @param teamId
	 * @return
	 */
	@SubCMD(value = 2, timeOutTime = 10)
	public Object[] getTeamInfo(int serverId, int teamId);

	/**
	 * join player to teams
	 * 
	 * @param players
	 * @param groupType
	 * @param serverId
	 * @param teamid
	 * @param matchTime
	 * @param groupId
	 * @param power
	 * @param cdTime
	 * @param tutengAuto
	 */
	@SubCMD(value = 3, timeOutTime = 10)
	public void joinTeam(Map<Integer, Long> players, byte groupType, int serverId, int teamid, long matchTime, int groupId, int power, long cdTime, boolean tutengAuto);

	/**
	 * 离队
	 * 
	 * @param serverId
	 * @param time
	 * @param playerID
	 */
	@SubCMD(value = 4, timeOutTime = 10)
	public void quitTeam(int serverId, long time, int playerID);

	/**
	 * 踢出队伍
	 * 
	 * @param serverId
	 * @param playerId
	 * @param groupId
	 * @param time
	 */
	@SubCMD(value = 5, timeOutTime = 10)
	public void kickOutMember(int serverId, int playerId, int groupId, long time);

	/**
	 * change player ready state
	 * 
	 * @param serverId
	 * @param time
	 * @param playerId
	 * @param state
	 */
	@SubCMD(value = 6, timeOutTime = 10)
	public void ready(int serverId, long time, int playerId, byte state);

	/**
	 * 尝试开始战斗
	 * 
	 * @param serverId
	 * @param playerId
	 * @param time
	 */
	@SubCMD(value = 7, timeOutTime = 10)
	public void start(int serverId, int playerId, long time);

	/**
	 * 战斗结束
	 * 
	 * @param results
	 * @param serverId
	 */
	@SubCMD(value = 8, timeOutTime = 10)
	public void battleEnd(List<DragonCaveBattleResult> results, int serverId);

	/**
	 * 测试
	 */
	@SubCMD(value = 9, timeOutTime = 10)
	public void test();

	/**
	 * 获得所有组队信息
	 * 
	 * @param groupId
	 * @param serverId
	 * @param page
	 * @param playerIds
	 * @return
	 */
	@SubCMD(value = 10, timeOutTime = 10)
	public byte[] getAllTeamMsg(int groupId, int serverId, int page, List<Integer> playerIds);
	
	/**
	 * 获得录像
	 * 
	 * @param serverId
	 * @param playerId
	 * @param time
	 * @param fightId
	 * @param videoId
	 * @return
	 */
	@SubCMD(value = 11, timeOutTime = 10)
	public Object[] getBattleVideo(int serverId, int playerId, long time, int fightId, int videoId);
	
	/**
	 * 发送队伍聊天消息
	 * @param teamId
	 * @param playerId
	 * @param chatMsg
	 */
	@SubCMD(value = 12, timeOutTime = 10)
	public void sendChatMsg(long teamId, int playerId, String chatMsg);
	
	/**
	 * 获得战报信息
	 * @param time
	 * @return
	 */
	@SubCMD(value = 13, timeOutTime = 10)
	public byte[] getBattleRecord(long time);
	
	/**
	 * 获得阵型信息
	 * @param serverId
	 * @param tutengAuto
	 * @return
	 */
	@SubCMD(value = 14, timeOutTime = 10)
	public byte[] getFormation(int serverId, boolean tutengAuto);

	/**
	 * 游戏服务器宕机后同步数据
	 * @param batch
	 * @param serverId
	 */
	@SubCMD(value = 15, timeOutTime = 10)
	public void autoCheckQuitTeam(Map<Long, List<Integer>> batch, int serverId);

	/**
	 * 根据区服信息获得队伍信息(游戏服务器宕机后使用)
	 * @param serverId
	 * @return
	 */
	@SubCMD(value = 16, timeOutTime = 10)
	public Map<Long, List<Integer>> getPlayerIdByServerId(int serverId);

	/**
	 * 获得组队的状态
	 * @param serverId
	 * @param teamId
	 * @return
	 */
	@SubCMD(value = 17, timeOutTime = 5)
	public Object[] getTeamStatus(int serverId, int teamId);

	/**
	 * 获得机器人列表
	 * @param serverId
	 * @return
	 */
	@SubCMD(value = 18, timeOutTime = 5)
	public List<Object[]> getRobotList(int serverId);
	
	/**
	 * 邀请机器人
	 * @param robotId
	 * @param serverId
	 */
	@SubCMD(value = 19, timeOutTime = 5)
	public void inviteRobot(int robotId, int serverId);
	
	/**
	 * 挂机
	 * @param serverId
	 * @param hang
	 */
	@SubCMD(value = 20, timeOutTime = 5)
	public void hangUp(int serverId, boolean hang);
	
	/**
	 * 更新组队信息（玩家改变形象或玩家改变战斗力时或土腾殊效父控制发生改变时）
	 * @param keyIds
	 * @param serverId
	 * @param groupId
	 * @param fashion
	 * @param power
	 * @param vip
	 */
	@SubCMD(value = 21, timeOutTime = 5)
	public void updateTeamInfo(List<Integer> keyIds, int serverId, int groupId, int fashion, int power, byte vip);
	
	/**
	 * 更新玩家战力
	 * @param players
	 * @param serverId
	 * @param power
	 */
	@SubCMD(value = 22, timeOutTime = 5, async = true)
	public void updatePower(int players, int serverId, long power);
	
	/**
	 * 通知队伍成员邀请进入副本
	 * @param serverId
	 * @param teamId
	 * @param copyId
	 * @param groupId
	 * @param invites
	 * @param online
	 * @param playerId
	 */
	@SubCMD(value = 23, timeOutTime = 5, async = true)
	public void inviteCopy(int serverId, int teamId, int copyId, int groupId, Map<Integer, String> invites, Map<Integer, Long> online, int playerId);
	
	/**
	 * 获得排行榜信息
	 * @param time
	 * @param serverId
	 * @param page
	 * @param playerId
	 * @return
	 */
	@SubCMD(value = 24, timeOutTime = 5)
	public byte[] getRanks(int time, int serverId, int page, int playerId);
	
	/**
	 * 锁妖誓言
	 * @param teamId
	 * @param servierId
	 * @param rank
	 * @param score
	 * @param data
	 */
	@SubCMD(value = 25, timeOutTime = 5, async = true)
	public void prize(int teamId, int servierId, int rank, int score, String data);
	
}
