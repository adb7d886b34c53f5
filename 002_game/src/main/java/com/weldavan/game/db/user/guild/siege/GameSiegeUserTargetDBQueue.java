/*
 * Write queue for siege target records, bound to the target DAO singleton in init. Entries are
 * keyed by each record's long ID.
 */
package com.weldavan.game.db.user.guild.siege;

import com.weldavan.db.queue.AbstractDBQueue;

public class GameSiegeUserTargetDBQueue extends AbstractDBQueue<GameSiegeUserTarget, GameSiegeUserTargetDaoImpl> { 

	private static final GameSiegeUserTargetDBQueue DEFAULT = new GameSiegeUserTargetDBQueue();
	public static GameSiegeUserTargetDBQueue getDefault() {
		return DEFAULT;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void init() {
		daoImpl = GameSiegeUserTargetDaoImpl.getDefault();
	}
	
	/**
	 * Uses the same ID that the cache and the DAO's select and delete statements key on.
	 */
	@Override
	protected Object getCacheKey(GameSiegeUserTarget data) {
		return data.getId();
	}

}
