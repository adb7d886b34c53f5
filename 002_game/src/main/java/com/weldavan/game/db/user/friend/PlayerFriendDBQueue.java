/*
 * Shared write queue for PlayerFriend rows, bound to the single DAO instance.
 */
package com.weldavan.game.db.user.friend;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerFriendDBQueue extends AbstractDBQueue<PlayerFriend, PlayerFriendDaoImpl> {

	private static final PlayerFriendDBQueue DEFAULT = new PlayerFriendDBQueue();

	/**
	 * 获取
	 * 
	 * @return
	 */
	public static PlayerFriendDBQueue getDefault() {
		return DEFAULT;
	}

	/**
	 * Points the queue at the shared DAO, so queued writes use its SQL.
	 */
	protected void init() {
		this.daoImpl = PlayerFriendDaoImpl.getDefault();
	}

}
