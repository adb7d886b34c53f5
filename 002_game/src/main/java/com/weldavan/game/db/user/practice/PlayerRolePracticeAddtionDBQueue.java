/*
 * Singleton write queue for PlayerRolePracticeAddtion rows. init binds the shared
 * PlayerRolePracticeAddtionDaoImpl, and no getCacheKey override is given here, unlike
 * KeyValueDBQueue.
 */
package com.weldavan.game.db.user.practice;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerRolePracticeAddtionDBQueue extends AbstractDBQueue<PlayerRolePracticeAddtion, PlayerRolePracticeAddtionDaoImpl> {
	
    private static final PlayerRolePracticeAddtionDBQueue DEFAULT = new PlayerRolePracticeAddtionDBQueue();

	
	public static PlayerRolePracticeAddtionDBQueue getDefault() {
		return DEFAULT;
	}

	protected void init() {
		daoImpl = PlayerRolePracticeAddtionDaoImpl.getDefault();
	}
}
