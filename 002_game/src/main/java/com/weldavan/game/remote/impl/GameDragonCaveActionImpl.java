/*
 * Receives dragon-cave calls from the cross server and hands each one to the shared
 * DragonCaveHelper: update, start, challenge, battle, frame and chat notices go out through it,
 * and formation, NPC formation and battle-video lookups return the helper's result unchanged.
 */
package com.weldavan.game.remote.impl;

import com.weldavan.game.protobuf.s2c.S2CChatMsg;
import com.weldavan.game.user.helper.DragonCaveHelper;
import com.weldavan.remote.action.game.GameDragonCaveAction;
import com.weldavan.remote.dragon.DragonMemberTemp;
import com.weldavan.remote.dragoncave.DragonCaveBattleResult;
import com.weldavan.remote.dragoncave.TeamData;

import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class GameDragonCaveActionImpl implements GameDragonCaveAction {

	@Override
	public void sendUpdateMsg(TeamData data, int playerId) {
		DragonCaveHelper.getDefault().sendUpdateMsg(data, playerId);
	}

	@Override
	public void notifyStart(byte[] data, int playerId) {
		DragonCaveHelper.getDefault().notifyStart(data, playerId);
	}

	/**
	 * No player id is supplied, so any routing of these results to players is left to the helper.
	 */
	@Override
	public void notifyBattle(List<DragonCaveBattleResult> resultList) {
		DragonCaveHelper.getDefault().notifyBattle(resultList);
	}

	/**
	 * The result, chapter, memberType and teamId values are not checked or converted here; only
	 * the helper interprets them.
	 */
	@Override
	public void notifyBattleEnd(List<DragonMemberTemp> infoList, int playerId, int result, int chapter, byte memberType, long teamId) {
		DragonCaveHelper.getDefault().notifyBattleEnd(infoList, playerId, result, chapter, memberType, teamId);
	}

	/**
	 * The result map, next battle time and pos are forwarded together in a single call.
	 */
	@Override
	public void notifyUpdateBattleMsg(Map<Integer, DragonCaveBattleResult> resultMap, int playerId, long nextBattleTime, int pos) {
		DragonCaveHelper.getDefault().notifyUpdateBattleMsg(resultMap, playerId, nextBattleTime, pos);
	}

	@Override
	public Map<Integer, String> getRoleNpcFormation(int playerId) {
		return DragonCaveHelper.getDefault().getRoleNpcFormation(playerId);
	}

	@Override
	public Object[] getBattleVideo(int reportId) {
		return DragonCaveHelper.getDefault().getBattleVideo(reportId);
	}

	@Override
	public void notifyChatMsg(int playerId, S2CChatMsg.ChatInfo info) {
		DragonCaveHelper.getDefault().notifyChatMsg(playerId, info);
	}

	@Override
	public void notifyChallenge(byte[] data, int playerId) {
		DragonCaveHelper.getDefault().notifyChallenge(data, playerId);
	}

	/**
	 * Reaches the helper's getForMation and returns its byte array as is.
	 */
	@Override
	public byte[] getFormation(int playerId) {
		return DragonCaveHelper.getDefault().getForMation(playerId);
	}

	@Override
	public void sendFrame(List<Object[]> values) {
		DragonCaveHelper.getDefault().sendFrame(values);
		
	}

}
