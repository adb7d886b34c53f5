/*
 * Forwards world-boss reward sending and end notification to the shared WorldBossHelper instance,
 * with no logic or state of its own.
 */
package com.weldavan.game.remote.impl;

import com.weldavan.game.user.helper.WorldBossHelper;
import com.weldavan.remote.action.game.GameWorldBossAction;

import java.util.List;
import java.util.Map;

public class GameWorldBossActionImpl implements GameWorldBossAction {

	@Override
	public void sendReward(List<Object[]> top50, List<Object[]> rank, Map<Integer, List<String>> rewardMap) {
		WorldBossHelper.getDefault().sendReward(top50, rank, rewardMap);
	}

	@Override
	public void notifyEnd() {
		WorldBossHelper.getDefault().notifyEnd();
	}

}
