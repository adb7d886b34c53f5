/*
 * Shared write queue for PlayerFriendStatus rows, bound to the single DAO instance.
 */
package com.weldavan.game.db.user.friend;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerFriendStatusDBQueue extends AbstractDBQueue<PlayerFriendStatus, PlayerFriendStatusDaoImpl> {

	private static final PlayerFriendStatusDBQueue DEFAULT = new PlayerFriendStatusDBQueue();

	/**
	 * 获取
	 * 
	 * @return
	 */
	public static PlayerFriendStatusDBQueue getDefault() {
		return DEFAULT;
	}

	/**
	 * Points the queue at the shared status DAO, so queued writes use its SQL.
	 */
	protected void init() {
		this.daoImpl = PlayerFriendStatusDaoImpl.getDefault();
	}

}
