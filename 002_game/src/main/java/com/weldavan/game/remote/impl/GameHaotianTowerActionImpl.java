/*
 * Receives Haotian tower calls from the cross server and forwards each one to the shared
 * HaotianTowerHelper: formation messages are fetched for a list of formation types, rewards,
 * scores, formation clears and occupation notices are passed on, and recorded data is returned by
 * record id.
 */
package com.weldavan.game.remote.impl;

import com.weldavan.game.protobuf.s2c.S2CGeneralMsg;
import com.weldavan.game.user.helper.HaotianTowerHelper;
import com.weldavan.remote.action.game.GameHaotianTowerAction;

import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public class GameHaotianTowerActionImpl implements GameHaotianTowerAction {

	/**
	 * getFromationMsg reaches the helper's getFormationMsg, passing the type list as given.
	 */
	@Override
	public Map<Byte, S2CGeneralMsg.GetPlayerFormationMsg> getFromationMsg(int playerId, List<Byte> formationType) {
		return HaotianTowerHelper.getDefault().getFormationMsg(playerId, formationType);
	}

	@Override
	public void sendReward(List<Object[]> value, Set<Integer> set, int type) {
		HaotianTowerHelper.getDefault().sendReward(value, set, type);
	}

	/**
	 * Returns the helper's getBattleVideo result for recordId as an Object[].
	 */
	@Override
	public Object[] getHurtCount(int recordId) {
		return HaotianTowerHelper.getDefault().getBattleVideo(recordId);
	}

	@Override
	public void clearFromation(int playerId, int type) {
		HaotianTowerHelper.getDefault().clearFromation(playerId, type);
	}

	@Override
	public void changeScore(int playerId, int score) {
		HaotianTowerHelper.getDefault().changeScore(playerId, score);
	}

	@Override
	public void notifyOccupied(int playerId, int targetId, String targetName, int layer, int type, String guildName) {
		HaotianTowerHelper.getDefault().notifyOccupied(playerId, targetId, targetName, layer, type, guildName);
	}

	/**
	 * The map groups Object[] lists under Integer keys and goes to the helper in one call.
	 */
	@Override
	public void notifyChangeSocre(Map<Integer, List<Object[]>> map) {
		HaotianTowerHelper.getDefault().notifyChangeSocre(map);
	}

}
