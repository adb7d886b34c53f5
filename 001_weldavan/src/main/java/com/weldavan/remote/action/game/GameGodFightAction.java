package com.weldavan.remote.action.game;

import com.weldavan.game.protobuf.s2c.S2CGodFightMsg;
import com.weldavan.remote.MainCMD;
import com.weldavan.remote.SubCMD;
import com.weldavan.remote.godfight.GodFightBetResult;
import com.weldavan.remote.godfight.GodFightLogResult;
import com.weldavan.remote.godfight.GodFightScoreResult;

import java.util.List;
import java.util.Map;

/**
 * 封神榜
 * 
 *
 */
@MainCMD(11)
public interface GameGodFightAction {
	
	/**
	 * @param roleIds
	 * @param status
	 * @param warId
	 */
	@SubCMD(value = 1, async = true)
	public void updateStatus(List<Integer> roleIds, int status, int warId);

	/**
	 * @param roleId
	 * @param round
	 * @param overTurn
	 * @param removeTurn
	 * @param result
	 */
	@SubCMD(value = 2, async = true)
	public void mathchResult(int roleId, int round, boolean overTurn, int removeTurn, GodFightScoreResult result);

	/**
	 * @param serverId
	 * @param roleId
	 * @return
	 */
	@SubCMD(value = 3, async = true)
	public Object[] getRemoteTeam(int serverId, int roleId);

	/**
	 * @param data
	 */
	@SubCMD(value = 4, async = true)
	public void scoreBattleEnd(List<Object[]> data);
	
	/**
	 * 发送奖励
	 * @param data
	 */
	@SubCMD(value = 5, async = true)
	public void sendWarReward(List<Object[]> data);

	/**
	 * @param map
	 */
	@SubCMD(value = 6, async = true)
	public void notifyBetResult(Map<Integer, List<GodFightBetResult>> map);

	/**
	 * @param data
	 */
	@SubCMD(value = 7, async = true)
	public void sendNewWarMsg(byte[] data);

	/**
	 * @param results
	 */
	@SubCMD(value = 8, async = true)
	public void sendLogList(List<GodFightLogResult> results);

	/**
	 * @param warId
	 */
	@SubCMD(value = 9, async = true)
	public Map<Integer, Object[]> getWarFormation(int warId);

	/**
	 * @param roledIds
	 * @return
	 */
	@SubCMD(value = 10, async = true)
	public List<S2CGodFightMsg.GodFightFormationInfo> getFormation(int groupType, int[] roledIds);

	/**
	 * @param results
	 */
	@SubCMD(value = 11, async = true)
	public void triggerRoadGodFight(List<Object[]> results);

	/**
	 * Takes no arguments and so carries no war id. sendNewWarMsg, sub-command 7, is the call that
	 * ships war data as bytes. Like every sub-command here, it is async = true.
	 */
	@SubCMD(value = 12, async = true)
	public void notifyNewWar();

	/**
	 * @param results
	 */
	@SubCMD(value = 13, async = true)
	public void sendGroupWarReward(List<Object[]> results);

}
