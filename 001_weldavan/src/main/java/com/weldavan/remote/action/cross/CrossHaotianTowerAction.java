package com.weldavan.remote.action.cross;

import com.weldavan.remote.MainCMD;
import com.weldavan.remote.SubCMD;
import com.weldavan.remote.haotian.HandlerResult;
import com.weldavan.remote.haotian.HaotianTowerPojo;

import java.util.List;

/**
 * 好天通天塔
 */
@MainCMD(7)
public interface CrossHaotianTowerAction {

	/**
	 * 占领
	 * @param haotianTower
	 * @param serverId
	 * @param playerId
	 * @param copyId
	 * @param groupId
	 * @param open
	 * @return
	 */
	@SubCMD(value = 1, timeOutTime = 5)
	public HandlerResult occupied(HaotianTowerPojo haotianTower, int serverId, int playerId, int copyId, int groupId, boolean open);
	
	/**
	 * 离开副本
	 * @param serverId
	 * @param playerId
	 * @param copyType
	 * @return
	 */
	@SubCMD(value = 2, timeOutTime = 5)
	public Object[] leave(int serverId, int playerId, int copyType);
	
	/**
	 * 获得阵型信息
	 * @param playerId
	 * @return
	 */
	@SubCMD(value = 3)
	public byte[] getFromationMsg(int playerId);
	
	/**
	 * 获得战报信息
	 * @param serverId
	 * @return
	 */
	@SubCMD(value = 4, timeOutTime = 5)
	public byte[] getBattleRecord(int serverId);
	
	/**
	 * 获得排行榜信息
	 * @param serverId
	 * @param copyType
	 * @param page
	 * @param playerId
	 * @param groupId
	 * @return
	 */
	@SubCMD(value = 5, timeOutTime = 5)
	public byte[] getRanks(int serverId, int copyType, int page, int playerId, int groupId);

	/**
	 * 获得好天通天塔信息
	 * @param serverId
	 * @param playerId
	 * @param copyType
	 * @return
	 */
	@SubCMD(value = 6, timeOutTime = 5)
	public Object[] getHaotianTowerMsg(int serverId, int playerId, int copyType);
	
	/**
	 * 查看当前层级的联盟列表
	 * @param serverId
	 * @param playerId
	 * @param copyId
	 * @param page
	 * @return
	 */
	@SubCMD(value = 7, timeOutTime = 5)
	public byte[] getLayerMsg(int serverId, int playerId, int copyId, int page);
	
	/**
	 * 检查是否可以领取
	 * @param serverId
	 * @param playerId
	 * @return
	 */
	@SubCMD(value = 8, timeOutTime = 5)
	public Object[] getHurtCount(int serverId, int playerId);
	
	/**
	 * 进入军团
	 * @param serverId
	 * @param guildId
	 */
	@SubCMD(value = 9, timeOutTime = 5, async = true)
	public void entryGuild(int serverId, int guildId);
	
	/**
	 * 退出
	 * @param serverId
	 * @param guildId
	 */
	@SubCMD(value = 10, timeOutTime = 5, async = true)
	public void quitGuild(int serverId, int guildId);
	
	/**
	 * 解散
	 * @param serverId
	 * @param guildId
	 * @param playerIds
	 */
	@SubCMD(value = 11, timeOutTime = 5, async = true)
	public void dismissGuild(int serverId, int guildId, List<Integer> playerIds);
	
	/**
	 * 尝试开启
	 */
	@SubCMD(value = 12, timeOutTime = 5, async = true)
	public void tryOpen();
	
	/**
	 * 获得上次开启时间
	 * @return
	 */
	@SubCMD(value = 13, timeOutTime = 5)
	public long getlastOpenTime();
	
	/**
	 * 获得层占领信息
	 * @param time
	 * @param guildId
	 * @param copyType
	 * @return
	 */
	@SubCMD(value = 14, timeOutTime = 5)
	public byte[] getGuildLayerMsg(int time, int guildId, int copyType);
	
	/**
	 * 获得空位置
	 * @param time
	 * @return
	 */
	@SubCMD(value = 15, timeOutTime = 5)
	public int getEmptyPos(int time); 
	
	/**
	 * 检查是否开启
	 * @param time
	 * @param type
	 * @param open
	 * @return
	 */
	@SubCMD(value = 16, timeOutTime = 5)
	public boolean getOccupiedStatus(int time, int type, boolean open);
}
