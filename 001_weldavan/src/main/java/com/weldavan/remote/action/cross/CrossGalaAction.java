package com.weldavan.remote.action.cross;

import com.weldavan.remote.MainCMD;
import com.weldavan.remote.RemoteData;
import com.weldavan.remote.SubCMD;
import com.weldavan.remote.gala.GalaBeastsInfo;

import java.util.Date;
import java.util.Map;

/**
 * 
 * 跨服神兽
 * 
 */
@MainCMD(16)
public interface CrossGalaAction {
	
	/**
	 * 击败神兽
	 * @param serverId
	 * @param groupId
	 * @param playerId
	 * @param time
	 * @return
	 */
	@SubCMD(value = 1, timeOutTime = 15)
	public RemoteData attackBeasts(int serverId, int groupId, int playerId, long time);
	
	/**
	 * 获得神兽排行榜
	 * @param serverId
	 * @param groupId
	 * @param page
	 * @param playerId
	 * @return
	 */
	@SubCMD(value = 2, timeOutTime = 15)
	public RemoteData getBeastsRanks(int serverId, int groupId, int page, int playerId);
	
	/**
	 * 获得神兽排行榜数据
	 * @param serverId
	 * @return
	 */
	@SubCMD(value = 3, timeOutTime = 60)
	public Map<Integer, Integer> getBeastsRankMap(int serverId);
	
	/**
	 * 获得神兽信息
	 * @param serverId
	 * @return
	 */
	@SubCMD(value = 4, timeOutTime = 15)
	public GalaBeastsInfo getBeastsInfo(int serverId);
	
	/**
	 * 跨服重置
	 * @param groupId
	 * @param next
	 */
	@SubCMD(value = 5, timeOutTime = 60)
	public void resetBeats(int groupId, boolean next);
	
	/**
	 * 跨服清除排行榜
	 * @param groupId
	 * @param next
	 */
	@SubCMD(value = 6, timeOutTime = 60)
	public void clearBeastsRank(int groupId, boolean next);
	
	/**
	 * 修改跨服神兽活动
	 * @param groupId
	 * @param id
	 * @param endTime
	 */
	@SubCMD(value = 7, timeOutTime = 30)
	public boolean updateBeastsAct(int groupId, int id, Date endTime);
	
	/**
	 * 玩家进度 
	 * @param serverId
	 * @param time
	 * @param progress
	 */
	@SubCMD(value = 8, async = true)
	public void modifyBeastsProgress(int serverId, long time, int progress);
	
	/**
	 * 修改进度
	 * @param id
	 * @param playerId
	 * @param number
	 * @param time
	 * @return
	 */
	@SubCMD(value = 9, timeOutTime = 30)
	public short modifyBeastsUserData(int id, int playerId, int number, long time);
}
