/*
 * Shared write queue for PlayerFriendApply rows, bound to the single DAO instance.
 */
package com.weldavan.game.db.user.friend;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerFriendApplyDBQueue extends AbstractDBQueue<PlayerFriendApply, PlayerFriendApplyDaoImpl> {

	private static final PlayerFriendApplyDBQueue DEFAULT = new PlayerFriendApplyDBQueue();

	/**
	 * 获取
	 * 
	 * @return
	 */
	public static PlayerFriendApplyDBQueue getDefault() {
		return DEFAULT;
	}

	/**
	 * Points the queue at the shared DAO, so queued writes use its SQL.
	 */
	protected void init() {
		this.daoImpl = PlayerFriendApplyDaoImpl.getDefault();
	}
}
