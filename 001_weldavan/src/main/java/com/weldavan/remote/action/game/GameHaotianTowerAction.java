package com.weldavan.remote.action.game;

import com.weldavan.game.protobuf.s2c.S2CGeneralMsg;
import com.weldavan.remote.MainCMD;
import com.weldavan.remote.SubCMD;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Main command 7. Sub-command 4 sets both timeOutTime and async. Sub-commands 5 to 7 set only
 * async, and 1 to 3 set only a timeout. sendReward takes notFindIds, and clearFromation takes one
 * such id with its floor.
 */
@MainCMD(7)
public interface GameHaotianTowerAction {
	
	/**
	 * 获取阵型信息
	 * @param playerId
	 * @param positions
	 * @return
	 */
	@SubCMD(value = 1, timeOutTime = 10)
	public Map<Byte, S2CGeneralMsg.GetPlayerFormationMsg> getFromationMsg(int playerId, List<Byte> positions);
	
	/**
	 * 发送奖励
	 * @param list
	 */
	@SubCMD(value = 2, timeOutTime = 10)
	public void sendReward(List<Object[]> list, Set<Integer> notFindIds, int floor);
	
	
	/**
	 * 通知单次挑战伤害
	 * @param roleId
	 * @return
	 */
	@SubCMD(value = 3, timeOutTime = 5)
	public Object[] getHurtCount(int roleId);
	
	/**
	 * 更新id列表
	 * @param notFindId
	 * @param floor
	 */
	@SubCMD(value = 4, timeOutTime = 5, async = true)
	public void clearFromation(int notFindId, int floor);
	
	/**
	 * @param roleId
	 * @param hurt
	 */
	@SubCMD(value = 5, async = true)
	public void changeScore(int roleId, int hurt);
	
	/**
	 * @param floor
	 * @param score
	 * @param guildName
	 * @param guildId
	 * @param serverId
	 */
	@SubCMD(value = 6, async = true)
	public void notifyOccupied(int floor, int score, String guildName, int guildId, int serverId, String serverName);
	
	/**
	 * @param msgData
	 */
	@SubCMD(value = 7, async = true)
	public void notifyChangeSocre(Map<Integer, List<Object[]>> msgData);

}
