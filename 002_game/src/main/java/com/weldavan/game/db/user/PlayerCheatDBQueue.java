/*
 * Singleton write queue for PlayerCheat records whose init hook binds it to the shared
 * PlayerCheatDaoImpl, through which queued inserts, updates and deletes are carried out.
 */
package com.weldavan.game.db.user;

import com.weldavan.db.queue.AbstractDBQueue;

/**
 * PlayerCheatDBQueue.java
 *
 */
public class PlayerCheatDBQueue extends AbstractDBQueue<PlayerCheat, PlayerCheatDaoImpl> {
	
	private final static PlayerCheatDBQueue DEFAULT = new PlayerCheatDBQueue();

	public static PlayerCheatDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		daoImpl = PlayerCheatDaoImpl.getDefault();
	}

}
