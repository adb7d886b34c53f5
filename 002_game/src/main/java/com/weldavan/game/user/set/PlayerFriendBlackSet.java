/*
 * Holds a player's friend blacklist entries keyed by integer, relying on AbstractSet for storage
 * and lookup.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractSet;
import com.weldavan.game.db.user.friend.PlayerFriendBlack;

import java.util.List;

/**
 * 玩家好友黑名单
 */
public class PlayerFriendBlackSet extends AbstractSet<Integer, PlayerFriendBlack> {

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	public PlayerFriendBlackSet(List<PlayerFriendBlack> list) {
		super(list);
	}

}
