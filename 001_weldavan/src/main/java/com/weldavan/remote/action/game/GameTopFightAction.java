/*
 * Declares six remote calls, grouped under command number 8, for ladder ranking updates,
 * settlement rewards, formation and team queries, and battle messages. Every call is flagged
 * async, including those that return lists.
 */
package com.weldavan.remote.action.game;

import com.weldavan.game.protobuf.s2c.S2CTopFightMsg;
import com.weldavan.remote.MainCMD;
import com.weldavan.remote.SubCMD;
import com.weldavan.remote.topfight.LadderInfo;

import java.util.List;

/**
 * In sendBattleMessage, result takes 0 for a loss, 1 for a win and 2 for a draw, and isWin is
 * passed as a separate byte.
 */
@MainCMD(value = 8)
public interface GameTopFightAction {

	/* 
	 * 更新天梯排名
	 * */
	@SubCMD(value = 1, async = true)
	void updateRank(List<LadderInfo> rankInfoList);
	
	/* 
	 * 结算奖励
	 * */
	@SubCMD(value = 2, async = true)
	void award(List<LadderInfo> playerIdList, List<Object[]> rewards);
	
	/* 
	 * 获取玩家编队信息
	 * */
	@SubCMD(value = 3, async = true)
	List<S2CTopFightMsg.TopFightFormationInfo> getFormation(int playerId);
	
	/* 
	 * 发送战斗消息
	 * @param result 0:失败|1:胜利|2:平局
	 * */
	@SubCMD(value = 4, async = true)
	void sendBattleMessage(int playerId, int battleType, int rank, int result, List<Integer> challengerId, byte isWin, int path,
			String playerName, int rankMove, String reportId, int battleRank, int level, int power);
	
	/* 
	 * 获取队伍
	 * */
	@SubCMD(value = 5, async = true)
	List<Object> getRemoteTeams(int playerId);
	
	/* 
	 * 获取队伍字符串
	 * */
	@SubCMD(value = 6, async = true)
	List<String> getStrFormation(int playerId);
}
