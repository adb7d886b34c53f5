/*
 * Receives god-fight calls from the cross server and forwards each one to the shared
 * GodFightHelper2 instance. Status changes, score-battle ends, war and group-war rewards, bet
 * results, logs, match results and new-war notices are passed on for local handling. Formation and
 * team lookups return the helper's data unchanged.
 */
package com.weldavan.game.remote.impl;

import com.weldavan.game.protobuf.s2c.S2CGodFightMsg;
import com.weldavan.game.user.helper.GodFightHelper2;
import com.weldavan.remote.action.game.GameGodFightAction;
import com.weldavan.remote.godfight.GodFightBetResult;
import com.weldavan.remote.godfight.GodFightLogResult;
import com.weldavan.remote.godfight.GodFightScoreResult;

import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class GameGodFightActionImpl implements GameGodFightAction {

	@Override
	public void updateStatus(List<Integer> playerIds, int status, int season) {
		GodFightHelper2.getDefault().updateStatus(playerIds, status,season);

	}

	
	@Override
	public void scoreBattleEnd(List<Object[]> list) {
		GodFightHelper2.getDefault().scoreBattleEnd(list);
	}

	@Override
	public void sendWarReward(List<Object[]> value) {
		GodFightHelper2.getDefault().sendWarReward(value);

	}

	@Override
	public void notifyBetResult(Map<Integer, List<GodFightBetResult>> value) {
		GodFightHelper2.getDefault().notifyBetResult(value);
	}

	@Override
	public void sendNewWarMsg(byte[] byteArray) {
		GodFightHelper2.getDefault().sendNewWarMsg(byteArray);
	}

	/**
	 * The list is handed to the helper's updateLogList, whose name differs from this entry
	 * point's.
	 */
	@Override
	public void sendLogList(List<GodFightLogResult> logList) {
		GodFightHelper2.getDefault().updateLogList(logList);

	}

	/**
	 * Reaches the one-argument getRemoteTeam of the helper and returns an Integer-keyed map of
	 * Object[]. The two-argument getRemoteTeam further down returns a single Object[] for one type
	 * instead.
	 */
	@Override
	public Map<Integer, Object[]> getWarFormation(int playerId) {
		return GodFightHelper2.getDefault().getRemoteTeam(playerId);
	}

	/**
	 * seqlist is passed through as the same array, and the helper builds the formation info list
	 * from it.
	 */
	@Override
	public List<S2CGodFightMsg.GodFightFormationInfo> getFormation(int playerId,int[] seqlist) {
		return GodFightHelper2.getDefault().getFormation(playerId,seqlist);
	}


	@Override
	public void triggerRoadGodFight(List<Object[]> values) {
		GodFightHelper2.getDefault().triggerRoadGodFight(values);
	}


	/**
	 * The method name mathchResult is kept identical on both sides of the delegation. All five
	 * match values pass in a single call.
	 */
	@Override
	public void mathchResult(int playerId, int totalScore, boolean win, int rank, GodFightScoreResult result) {
		GodFightHelper2.getDefault().mathchResult(playerId, totalScore, win, rank, result);
	}


	@Override
	public void notifyNewWar() {
		GodFightHelper2.getDefault().notifyNewWar();
		
	}


	@Override
	public void sendGroupWarReward(List<Object[]> value) {
		GodFightHelper2.getDefault().sendGroupWarReward(value);
		
	}


	@Override
	public Object[] getRemoteTeam(int playerId, int type) {
		return GodFightHelper2.getDefault().getRemoteTeam(playerId, type);
	}

}
