package com.weldavan.remote.action.cross;

import com.weldavan.remote.MainCMD;
import com.weldavan.remote.RemoteData;
import com.weldavan.remote.SubCMD;

import java.util.List;

/**
 * Main command 11. Every call here sets timeOutTime 10 and none is async, so each waits for the
 * reply. modifyFormation is overloaded: number 16 takes playerId, serverId, time and teams as
 * separate fields, and number 17 takes a single Object[]. getWarBattleRecord (5) and
 * getWarBattleRecordHistory (8) share the same parameter list and differ only by number.
 * participate and changeSequence return a short. Number 15 is named test but documented as a
 * shutdown notice taking serverId. getAllMsg returns a list of RemoteData rather than the byte[]
 * most other queries return.
 */
@MainCMD(11)
public interface CrossGodFightAction {
	
	/**
	 * 竞猜
	 * @param type
	 * @param betId
	 * @param playerid
	 * @param level
	 * @param serverId
	 * @return
	 */
	@SubCMD(value = 1, timeOutTime = 10)
	public RemoteData bet(int type, int betId, int playerid, int level, int serverId);
	
	/**
	 * 报名
	 * @param playerId
	 * @return
	 */
	@SubCMD(value = 2, timeOutTime = 10)
	public short participate(int playerId);
	
	/**
	 * 获得排名信息
	 * @param week
	 * @return
	 */
	@SubCMD(value = 3, timeOutTime = 10)
	public byte[] getRankMsg(int week);
	
	/**
	 * 获得录像
	 * @param videoId
	 * @return
	 */
	@SubCMD(value = 4, timeOutTime = 10)
	public Object[] getBattleVideo(int videoId);
	
	/**
	 * 获得战报
	 * @param type
	 * @param awardType
	 * @param week
	 * @param playerId
	 * @return
	 */
	@SubCMD(value = 5, timeOutTime = 10)
	public byte[] getWarBattleRecord(int type, int awardType, int week, int playerId);
	
	/**
	 * 获得积分
	 * @param playerId
	 * @return
	 */
	@SubCMD(value = 6, timeOutTime = 10)
	public byte[] getScoreHistory(int playerId);
	
	/**
	 * 获得战报
	 * @param playerId
	 * @return
	 */
	@SubCMD(value = 7, timeOutTime = 10)
	public byte[] getWarHistory(int playerId);
	
	/**
	 * 获得战报
	 * @param type
	 * @param awardType
	 * @param week
	 * @param playerId
	 * @return
	 */
	@SubCMD(value = 8, timeOutTime = 10)
	public byte[] getWarBattleRecordHistory(int type, int awardType, int week, int playerId);
	
	/**
	 * 获得对手阵型
	 * @param week
	 * @param type
	 * @param guildId
	 * @param playerId
	 * @param vsPlayerId
	 * @return
	 */
	@SubCMD(value = 9, timeOutTime = 10)
	public byte[] getWarFormation(int week, int type, int guildId, int playerId, int vsPlayerId);
	
	/**
	 * 获得对手阵型
	 * @param playerId
	 * @param groupType
	 * @return
	 */
	@SubCMD(value = 10, timeOutTime = 10)
	public byte[] getFormation(int playerId, int groupType);
	
	/**
	 * 获得历史排名
	 * @param playerId
	 * @return
	 */
	@SubCMD(value = 11, timeOutTime = 10)
	public byte[] getFormationHistory(int playerId);
	
	/**
	 * 获得个人标定信息
	 * @param playerId
	 * @return
	 */
	@SubCMD(value = 12, timeOutTime = 10)
	public byte[] getPlayerScoreRecord(int playerId);
	
	/**
	 * 获得对手阵型
	 * @param week
	 * @param awardType
	 * @param groupPlayerId
	 * @param playerId
	 * @return
	 */
	@SubCMD(value = 13, timeOutTime = 10)
	public byte[] getWarFormationHistory(int week, int awardType, int groupPlayerId, int playerId);
	
	
	/**
	 * 获得所有数据
	 * @param playerId
	 * @return
	 */
	@SubCMD(value = 14, timeOutTime = 10)
	public List<RemoteData> getAllMsg(int playerId);
	
	/**
	 * 停服通知 
	 * @param serverId
	 */
	@SubCMD(value = 15, timeOutTime = 10)
	public void test(int serverId);
	
	/**
	 * 修改阵型信息
	 * @param playerId
	 * @param serverId
	 * @param time
	 * @param teams
	 */
	@SubCMD(value = 16, timeOutTime = 10)
	public void modifyFormation(int playerId, int serverId, long time, String teams);

	/**
	 * 修改阵型
	 * @param obj
	 */
	@SubCMD(value = 17, timeOutTime = 10)
	public void modifyFormation(Object[] obj);
	
	/**
	 * 修改阵型顺序
	 * @param playerId
	 * @param sequence
	 * @return
	 */
	@SubCMD(value = 18, timeOutTime = 10)
	public short changeSequence(int playerId, List<Integer> sequence);
	
	/**
	 * 下阵
	 * @param playerId
	 * @param id
	 */
	@SubCMD(value = 19, timeOutTime = 10)
	public void downFormation(int playerId, int id);
}
