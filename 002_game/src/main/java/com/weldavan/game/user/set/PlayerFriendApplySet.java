/*
 * Holds a player's friend-application records keyed by integer, with storage and lookup inherited
 * from AbstractSet.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractSet;
import com.weldavan.game.db.user.friend.PlayerFriendApply;

import java.util.List;

/**
 * 好友申请记录
 */
public class PlayerFriendApplySet extends AbstractSet<Integer, PlayerFriendApply> {

	/** serialVersionUID*/
	private static final long serialVersionUID = 1L;

	public PlayerFriendApplySet(List<PlayerFriendApply> list) {
		super(list);
	}

}
