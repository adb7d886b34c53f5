/*
 * Receives Leitai reward lists from the cross server and passes each one unchanged to
 * PlayerLeitaiBattleHelper.sendReward.
 */
package com.weldavan.game.remote.impl;

import com.weldavan.game.user.helper.PlayerLeitaiBattleHelper;
import com.weldavan.remote.action.game.GameLeitaiAction;

import java.util.List;

@SuppressWarnings("unchecked")
public class GameLeitaiActionImpl implements GameLeitaiAction {

	@Override
	public void sendReward(List<Object[]> list) {
		PlayerLeitaiBattleHelper.getDefault().sendReward(list);
	}


}
