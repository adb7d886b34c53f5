/*
 * Holds a player's daily friend status marks keyed by integer; clear empties the whole base-class
 * dataMap in one call.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractSet;
import com.weldavan.game.db.user.friend.PlayerFriendStatus;

import java.util.List;

/**
 * 好友每日状态标记
 */
public class PlayerFriendStatusSet extends AbstractSet<Integer, PlayerFriendStatus> {

	/** serialVersionUID*/
	private static final long serialVersionUID = 1L;

	public PlayerFriendStatusSet(List<PlayerFriendStatus> list) {
		super(list);
	}
	
	public void clear() {
		dataMap.clear();
	}
}
