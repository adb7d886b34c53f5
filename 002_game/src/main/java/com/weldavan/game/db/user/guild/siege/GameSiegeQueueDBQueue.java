/*
 * Singleton write queue for siege queue records; init binds it to the GameSiegeQueueDaoImpl
 * singleton, whose SQL the inherited queue logic runs.
 */
package com.weldavan.game.db.user.guild.siege;

import com.weldavan.db.queue.AbstractDBQueue;

public class GameSiegeQueueDBQueue extends AbstractDBQueue<GameSiegeQueue, GameSiegeQueueDaoImpl> {

	private static final GameSiegeQueueDBQueue DEFAULT = new GameSiegeQueueDBQueue();

	public static GameSiegeQueueDBQueue getDefault() {
		return DEFAULT;
	}

	protected void init() {
		this.daoImpl = GameSiegeQueueDaoImpl.getDefault();
	}

}
