/*
 * Singleton write queue for siege role rows, bound to GameSiegeRoleDaoImpl; queued writes are
 * grouped under the player id.
 */
package com.weldavan.game.db.user.guild.siege;

import com.weldavan.db.queue.AbstractDBQueue;

public class GameSiegeRoleDBQueue extends AbstractDBQueue<GameSiegeRole, GameSiegeRoleDaoImpl> {

	private static final GameSiegeRoleDBQueue DEFAULT = new GameSiegeRoleDBQueue();

	public static GameSiegeRoleDBQueue getDefault() {
		return DEFAULT;
	}

	protected void init() {
		this.daoImpl = GameSiegeRoleDaoImpl.getDefault();
	}

	@Override
	protected Object getCacheKey(GameSiegeRole data) {
		// Player id is the key that GameSiegeRoleCache.findByKey passes to tryFlushByKey.
		return data.getPlayerId();
	}

}
