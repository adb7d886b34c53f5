package com.weldavan.remote.action.cross;

import com.weldavan.remote.MainCMD;
import com.weldavan.remote.RemoteData;
import com.weldavan.remote.RemoteDatas;
import com.weldavan.remote.SubCMD;

import java.util.List;

/**
 * 攻城战
 * 
 *
 */
@MainCMD(10)
public interface CrossSiegeAction {
	/**
	 * 开启兵团
	 * 
	 * @param teamId
	 * @param roleIds
	 * @return
	 */
	@SubCMD(1)
	public int openFormations(int teamId, List<Integer> roleIds);

	/**
	 * 获取攻城战信息
	 * 
	 * @param guildId
	 * @param roleId
	 *            有值才是获取排队信息
	 * @return
	 */
	@SubCMD(2)
	public RemoteData getSiegeMsg(int siegeId, int guildId, int roleId);

	/**
	 * 获取其他城队排队人数
	 * 
	 * @param siegeId
	 * @return
	 */
	@SubCMD(3)
	public RemoteData getSiegeOtherTeamMsg(int siegeId);

	/**
	 * 获取跨服玩家信息，提供给game
	 * 
	 * @param serverId
	 * @param roleId
	 * @return
	 */
	@SubCMD(4)
	public RemoteData getRoleMsg(int serverId, long roleId);

	/**
	 * 获取排队队长信息
	 * 
	 * @param siegeId
	 * @return
	 */
	@SubCMD(5)
	public int[] getQueueCaptainIds(int siegeId);

	/**
	 * 获取排队队员信息
	 * 
	 * @param siegeId
	 * @param teamId
	 * @return
	 */
	@SubCMD(6)
	public int[] getQueueMemberIds(int siegeId, int teamId);

	/**
	 * 设定队长
	 * 
	 * @param siegeId
	 * @param operatorId
	 *            任命者ID
	 * @param roleId
	 *            被任命者ID
	 * @return S2CCommonErrorMsg.Error_Code
	 */
	@SubCMD(7)
	public short appointQueueCaptain(int siegeId, int operatorId, int roleId);

	/**
	 * 离开队长职位
	 * 
	 * @param siegeId
	 * @param roleId
	 * @return
	 */
	@SubCMD(8)
	public short leaveQueueCaptain(int siegeId, int roleId);

	/**
	 * 加入队列
	 * 
	 * @param siegeId
	 * @param guildId
	 * @param roleId
	 * @return
	 */
	@SubCMD(9)
	public RemoteDatas joinQueue(int siegeId, int guildId, int roleId);

	/**
	 * 退出队列
	 * 
	 * @param siegeId
	 * @param roleId
	 * @return
	 */
	@SubCMD(10)
	public RemoteData quitQueue(int siegeId, int roleId);

	/**
	 * 调整队员顺序
	 * 
	 * @param siegeId
	 * @param roleId
	 * @param roleIds
	 * @return
	 */
	@SubCMD(11)
	public RemoteData changeQueueOrder(int siegeId, int roleId, List<Integer> roleIds);

	/**
	 * 集火目标
	 * 
	 * @param siegeId
	 * @param teamId
	 * @param focus
	 * @return
	 */
	@SubCMD(12)
	public RemoteData focusFire(int siegeId, int teamId, boolean focus);

	/**
	 * 获取入口信息
	 * 
	 * 
	 * @param siegeId
	 * @param teamId
	 * @return
	 */
	@SubCMD(13)
	public RemoteData getEntarSimpleMsg(int siegeId, int teamId);

	/**
	 * 获取入口信息(包括榜单信息)
	 * 
	 * @param siegeId
	 * @param teamId
	 * @return
	 */
	@SubCMD(14)
	public RemoteData getEntarGuilds(int siegeId, int teamId);

	/**
	 * 请求转移入口
	 * 
	 * @param siegeId
	 * @param teamId
	 * @param targetId
	 * @return
	 */
	@SubCMD(15)
	public RemoteData transferEntrance(int siegeId, int teamId, int targetId);

	/**
	 * 接受转移入口
	 * 
	 * @param siegeId
	 * @param teamId
	 * @param roleId
	 * @return
	 */
	@SubCMD(16)
	public short changeHeadquarters(int siegeId, int teamId, int roleId);

	/**
	 * 获取战场奖励
	 * 
	 * @param siegeId
	 * @return
	 */
	@SubCMD(17)
	public String getBattlefieldRewards(int siegeId);

	/**
	 * 领取战场奖励
	 * 
	 * @param siegeId
	 * @param teamId
	 * @return
	 */
	@SubCMD(18)
	public short receiveBattlefieldRewards(int siegeId, int teamId);

	/**
	 * 获取攻城战信息
	 * 
	 * @param siegeId
	 *            攻城战ID
	 * @param teamId
	 * @return
	 */
	@SubCMD(19)
	public RemoteData getBeatRanks(int siegeId, int levelId, int teamId);

	/**
	 * 获取积分榜
	 * 
	 * @param siegeId
	 * @param type
	 *            0全服，1同盟
	 * @return
	 */
	@SubCMD(20)
	public RemoteData getScoreRanks(int siegeId, int levelId, int teamId,
			int type);

	/**
	 * 玩家攻城战信息(简单)
	 * 
	 * @param siegeId
	 * @param levelId
	 * @return
	 */
	@SubCMD(21)
	public RemoteData getFightSimpleMsg(int siegeId, int levelId);

	/**
	 * 玩家攻城战信息(复杂)
	 * 
	 * @param siegeId
	 * @param levelId
	 * @return
	 */
	@SubCMD(22)
	public RemoteData getFightMsg(int siegeId, int levelId);

	/**
	 * 玩家攻城战信息，出战兵团
	 * 
	 * @param siegeId
	 * @param levelId
	 * @return
	 */
	@SubCMD(23)
	public RemoteData getFightTeamMsg(int siegeId, int levelId);

	/**
	 * 更换攻击兵团
	 * 
	 * @param siegeId
	 * @param roleId
	 * @param idx
	 * @param formationIds
	 * @param captain
	 * @param preside
	 * @return
	 */
	@SubCMD(24)
	public RemoteDatas changeFightTeam(int siegeId, int roleId, int idx,
			List<Integer> formationIds, boolean captain, boolean preside);

	/**
	 * 获取攻城战日志
	 * 
	 * @param siegeId
	 * @param serverId
	 * @return
	 */
	@SubCMD(25)
	public RemoteData getLogs(int siegeId, int serverId);

	/**
	 * 撤回兵团
	 * 
	 * @param siegeId
	 * @param serverId
	 * @param roleId
	 * @return
	 */
	@SubCMD(26)
	public short recallTeam(int siegeId, int serverId, int roleId);

	/**
	 * @param siegeId
	 * @param teamId
	 * @return
	 */
	@SubCMD(27)
	public short checkFormationType(int siegeId, int teamId);

	/**
	 * @param siegeId
	 * @param serverId
	 * @param name
	 * @param guildName
	 */
	@SubCMD(value = 28, async = true)
	public void updateTeamInfo(int siegeId, int serverId, int roleId,
			String name, String guildName, String banner);

	/**
	 * 获取玩家攻城战信息(备战状态)
	 * 
	 * @param siegeId
	 * @param teamId
	 * @param ready
	 * @return
	 */
	@SubCMD(29)
	public RemoteData getFightReadyMsg(int siegeId, int teamId, boolean ready);

	/**
	 * 获取同盟成员的疲劳值列表
	 * 
	 * @param siegeId
	 * @return byte[] data = RemoteUtils.writeInt(success); data =
	 * DRemoteUtils.writeIntByteMap(data, roleFatigues);
	 */
	@SubCMD(30)
	public byte[] getAllRoleFatigue(int siegeId);

	/**
	 * 开始
	 */
	@SubCMD(31)
	public void start();

	/**
	 * 结束
	 */
	@SubCMD(32)
	public void close();

	/**
	 * 周重置
	 */
	@SubCMD(33)
	public void resetWeek(int week, int siegeId);

	/**
	 * 车获取上战场信息
	 * 
	 * @param siegeId
	 * @return
	 */
	@SubCMD(34)
	public RemoteData getBattlefieldGuilds(int siegeId, int teamId);

	/**
	 * 获取状态
	 * 
	 * @param serverId
	 */
	@SubCMD(value = 35, async = true)
	public void getStatus(int serverId);

	/**
	 * 清除运输队
	 * 
	 * @param siegeId
	 * @param serverId
	 */
	@SubCMD(36)
	public void clearSiegeNpc(int siegeId, int serverId);

	/**
	 * 玩家排队信息
	 * 
	 * @param siegeId
	 * @param roleId
	 * @return
	 */
	@SubCMD(37)
	public int[] getQueueCaptainMsg(int siegeId, int roleId);

	/**
	 * 放弃城池
	 * 
	 * @param siegeId
	 * @param roleIds
	 * @param tag
	 * @param teamId
	 * @return
	 */
	@SubCMD(38)
	public RemoteData giveUp(int siegeId, List<Integer> roleIds, String tag, int teamId);

	/**
	 * 获取攻城战信息(上周)
	 * 
	 * @param siegeId
	 *            攻城战ID
	 * @param teamId
	 * @return
	 */
	@SubCMD(39)
	public RemoteData getWeekBeatRanks(int siegeId, int levelId, int teamId, int week, int page);

	/**
	 * 获取积分榜(上周)
	 * 
	 * @param siegeId
	 * @param type
	 *            0全服，1同盟
	 * @param page
	 * @return
	 */
	@SubCMD(40)
	public RemoteData getWeekScoreRanks(int siegeId, int levelId, int teamId, int type, int week, int page);
	
	/**
	 * 任务状态刷新
	 */
	@SubCMD(value = 41, timeOutTime = 5)
	public void flushMissionStatus();
	
	/**
	 * 更新积分
	 * 
	 * @param siegeId
	 * @param teamId
	 * @param score
	 */
	@SubCMD(value = 42, async = true)
	public void updateScore(int siegeId, int teamId, int score);
	
	
	/**
	 * 跳过测试
	 * @param siegeId
	 * @param status
	 * @param time
	 */
	@SubCMD(value = 43, async = true)
	public void skip(int siegeId, int status, int time);
	

}
