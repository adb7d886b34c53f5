/*
 * Forwards theme settlement and battle-video lookups from the remote interface to the shared
 * PlayerThemeRoleHelper, returning the helper's results unchanged.
 */
package com.weldavan.game.remote.impl;

import com.weldavan.game.user.helper.PlayerThemeRoleHelper;
import com.weldavan.remote.action.game.GameThemeRoleAction;

import java.util.Map;

public class GameThemeRoleActionImpl implements GameThemeRoleAction {

	@Override
	public int themeSettlement(int themeId, Map<Integer, Integer> userRankMap, int freeFightSize) {
		return PlayerThemeRoleHelper.getDefault().settlement(themeId, userRankMap, freeFightSize);
	}

	@Override
	public Object[] getThemeRoleBattleVideo(int themeId, int roleId, int mapId) {
		return PlayerThemeRoleHelper.getDefault().getThemeRoleBattleVideo(themeId, roleId, mapId);
	}

}
