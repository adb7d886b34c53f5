package com.weldavan.remote.action.cross;

import com.weldavan.remote.MainCMD;
import com.weldavan.remote.RemoteData;
import com.weldavan.remote.SubCMD;

import java.util.List;
import java.util.Map;

/**
 * 遗迹
 * 
 * 
 */
@MainCMD(12)
public interface CrossRelicAction {

	/**
	 * 解禁
	 * @param groupId
	 */
	@SubCMD(value = 1, async = true)
	public void getStatus(int groupId);
	
	/**
	 * 获得军团副本信息
	 * @param playerId
	 * @param groupId
	 * @return
	 */
	@SubCMD(value = 2)
	public RemoteData getRelicMsg(int playerId, int groupId);
	
	/**
	 * 获得副本信息
	 * @param guildId
	 * @param playerId
	 * @param groupId
	 * @param relicId
	 * @return
	 */
	@SubCMD(value = 3)
	public RemoteData getRelicSimpleMsg(int guildId, int playerId, int groupId, int relicId);
	
	/**
	 * 获得Npc信息
	 * @param playerId
	 * @param guildId
	 * @param npcId
	 * @param relicId
	 * @param level
	 * @return
	 */
	@SubCMD(value = 4)
	public RemoteData getRelicNpcMsg(int playerId, int guildId, int npcId, int relicId, short level);
	
	/**
	 * 占领
	 * @param guildId
	 * @param relicId
	 * @param npcId
	 * @param playerId
	 * @param npcStatus
	 * @param copyStatus
	 * @param teams 
	 * @return
	 */
	@SubCMD(value = 5)
	public RemoteData occupy(int guildId, int relicId, int npcId, int playerId, List<Integer> npcStatus, Map<Long, Integer> copyStatus, List<Integer> teams);
	
	/**
	 * 挑战Npc
	 * @param playerId
	 * @param guildId
	 * @param npcId
	 * @param relicId
	 * @param level
	 * @return
	 */
	@SubCMD(value = 6)
	public RemoteData challengeNpc(int playerId, int guildId, int npcId, int relicId, short level);
	
	/**
	 * 获得邀请信息
	 * @param playerId
	 * @param guildId
	 * @param npcId
	 * @param relicId
	 * @return
	 */
	@SubCMD(value = 7)
	public RemoteData getInviteMsg(int playerId, int guildId, int npcId, int relicId);
	
	/**
	 * 放弃副本
	 * @param playerId
	 * @param guildId
	 * @param npcId
	 * @param relicId
	 * @return
	 */
	@SubCMD(value = 8)
	public RemoteData giveUp(int playerId, int guildId, int npcId, int relicId);
	
	/**
	 * 获得阁主排名信息
	 * @param playerId
	 * @param groupId
	 * @param page
	 * @param type
	 * @return
	 */
	@SubCMD(value = 9)
	public RemoteData getUserRanks(int playerId, int groupId, int page, int type);
	
	/**
	 * 获得军团排名信息
	 * @param groupId
	 * @param page
	 * @param playerId
	 * @param type
	 * @param guild
	 * @return
	 */
	@SubCMD(value = 10)
	public RemoteData getGuildRanks(int groupId, int page, int playerId, int type, int guild);
	
	/**
	 * 点赞
	 * @param guildId
	 * @param playerId
	 * @param type
	 * @return
	 */
	@SubCMD(value = 11)
	public RemoteData praise(int guildId, int playerId, int type);
	
	/**
	 * 遗迹信息
	 * @param guildId
	 * @param playerId
	 * @param real
	 * @return
	 */
	@SubCMD(value = 12)
	public RemoteData getRelics(int guildId, int playerId, boolean real);
	
	/**
	 * 复活场景信息
	 * @param guildId
	 * @param playerId
	 * @return
	 */
	@SubCMD(value = 13)
	public RemoteData getMyDies(int guildId, int playerId);
	
	/**
	 * 使用复活道具
	 * @param guildId
	 * @param playerId
	 * @param number
	 * @param tutengId
	 * @return
	 */
	@SubCMD(value = 14)
	public RemoteData useReviceGoods(int guildId, int playerId, long number, int tutengId);
	
	/**
	 * 游戏服务器宕机获得阵型信息
	 * @param groupId
	 * @param guildId
	 * @return
	 */
	@SubCMD(value = 15)
	public RemoteData getFormationMsg(int groupId, int guildId);
	
	/**
	 * 获得挂机奖励
	 * @param groupId
	 * @param guildId
	 * @param playerId
	 * @param relicId
	 * @param cou
	 * @return
	 */
	@SubCMD(value = 16)
	public RemoteData receiveHangupRewards(int groupId, int guildId, int playerId, int relicId, int cou);
	
	/**
	 * 历史记录
	 * @param serverId
	 * @param playerId
	 * @return
	 */
	@SubCMD(value = 17)
	public RemoteData getRecords(int serverId, int playerId);
	
	/**
	 * 获得录像
	 * @param serverId
	 * @param playerId
	 * @param relicId
	 * @return
	 */
	@SubCMD(value = 18)
	public RemoteData getReport(int serverId, int playerId, int relicId);
	
	/**
	 * 登录
	 * @param playerId
	 */
	@SubCMD(value = 19, async = true)
	public void loginRed(int playerId);
	
	/**
	 * 刷新红点
	 * @param groupId
	 */
	@SubCMD(value = 20, async = true)
	public void flushRelic(int groupId);
	
	/**
	 * 重置
	 */
	@SubCMD(value = 21)
	public void resetRelic();
	
	/**
	 * 获得占领数目
	 * @param groupId
	 * @param relicId
	 * @return
	 */
	@SubCMD(value = 22)
	public RemoteData getOccupyNum(int groupId, int relicId);
	
	/**
	 * 刷新气息
	 * @param groupId
	 * @param next 
	 */
	@SubCMD(value = 23)
	public void flushBreath(int groupId, boolean next);
	
	/**
	 * 修改气息
	 * @param groupId
	 * @param breath
	 */
	@SubCMD(value = 24)
	public void setBreath(int groupId, String breath);
}
