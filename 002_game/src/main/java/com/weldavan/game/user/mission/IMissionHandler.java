package com.weldavan.game.user.mission;

import com.weldavan.game.db.data.mission.MissionConfig;
import com.weldavan.game.obj.other.MissionParam;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.set.PlayerMissionSet;

/**
 * Advances one player's progress on the mission chain found by the config's initial id.
 */
public interface IMissionHandler {
	
	/**
	 * 更新当前进度
	 * @param user
	 * @param playerMissionSet
	 * @param config
	 * @param param
	 */
	void updateProgress(IUser user, PlayerMissionSet playerMissionSet, MissionConfig config, MissionParam param);
}
