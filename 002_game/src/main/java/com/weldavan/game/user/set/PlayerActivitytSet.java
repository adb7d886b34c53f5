/*
 * Holds a player's activities in the AbstractSet container, keyed by short activity type, and
 * creates and persists an activity on first request.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractSet;
import com.weldavan.game.db.user.activity.PlayerActivity;
import com.weldavan.game.db.user.activity.PlayerActivityProvider;

import java.util.Date;
import java.util.List;

public class PlayerActivitytSet extends AbstractSet<Short, PlayerActivity> {

	private static final long serialVersionUID = 1L;

	public PlayerActivitytSet(List<PlayerActivity> list) {
		super(list);
	}

	/**
	 * 获取活动节点
	 * @param type
	 * @return
	 */
	public PlayerActivity getActivity(int playerId, short type) {
		// Get-or-create. A missing type gets a new PlayerActivity with its reset time set to now;
		// it is initialised, stored in the set and inserted into the database before being
		// returned. An existing activity is returned unchanged.
		PlayerActivity activity = this.get(type);
		if(activity == null){
			activity = new PlayerActivity();
			activity.setActType(type);
			activity.setPlayerId(playerId);
			activity.setResetTime(new Date());
			activity.init();
			put(activity);
			PlayerActivityProvider.getDefault().insertDB(activity);
		}
		return activity;
	}
}
