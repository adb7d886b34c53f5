/*
 * Declares two async remote calls, grouped under command number 14, for theme alliance settlement
 * and for fetching a theme boss battle result.
 */
package com.weldavan.remote.action.game;

import com.weldavan.remote.MainCMD;
import com.weldavan.remote.SubCMD;

import java.util.Map;

@MainCMD(value = 14)
public interface GameThemeRoleAction {

	/* 
	 * 主题联盟结算接口
	 * */
	@SubCMD(value = 1, async = true)
	int themeSettlement(int playerId, Map<Integer, Integer> presentRoles, int themeId);
	
	/* 
	 * 获取主题联盟boss战战斗结果
	 * */
	@SubCMD(value = 2, async = true)
	public Object[] getThemeRoleBattleVideo(int playerId, int themeId, int hardLevel);
}
