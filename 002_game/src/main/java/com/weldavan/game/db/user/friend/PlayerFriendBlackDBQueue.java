/*
 * Shared write queue for PlayerFriendBlack rows, bound to the single DAO instance.
 */
package com.weldavan.game.db.user.friend;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerFriendBlackDBQueue extends AbstractDBQueue<PlayerFriendBlack, PlayerFriendBlackDaoImpl> {

	private static final PlayerFriendBlackDBQueue DEFAULT = new PlayerFriendBlackDBQueue();

	/**
	 * 获取
	 * 
	 * @return
	 */
	public static PlayerFriendBlackDBQueue getDefault() {
		return DEFAULT;
	}

	/**
	 * Points the queue at the shared DAO, so queued writes use its SQL.
	 */
	protected void init() {
		this.daoImpl = PlayerFriendBlackDaoImpl.getDefault();
	}

}
