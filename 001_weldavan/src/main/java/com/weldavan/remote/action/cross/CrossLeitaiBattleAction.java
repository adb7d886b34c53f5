package com.weldavan.remote.action.cross;

import com.weldavan.game.protobuf.s2c.S2CLeitaiBattleMsg;
import com.weldavan.remote.MainCMD;
import com.weldavan.remote.SubCMD;

import java.util.List;

/**
 * 异域征途
 * 
 * 
 */
@MainCMD(15)
public interface CrossLeitaiBattleAction {

	/**
	 * 获得排行榜信息
	 * @param serverId
	 * @return
	 */
	@SubCMD(value = 1, timeOutTime = 10)
	public List<S2CLeitaiBattleMsg.LeitaiRankDetailInfo> getInfo(int serverId);
	
	/**
	 * 获得排名数据
	 * @param groupId
	 * @param serverId
	 * @param page
	 * @param playerId
	 * @return
	 */
	@SubCMD(value = 2, timeOutTime = 10)
	public byte[] getRank(int groupId, int serverId, int page, int playerId);
	
	/**
	 * 更新伤害
	 * @param serverId
	 * @param time
	 * @param hurt
	 * @param playerId
	 */
	@SubCMD(value = 3, timeOutTime = 10)
	public Object[] updateBattleHurt(int serverId, long time, int hurt, int playerId);
	
}
