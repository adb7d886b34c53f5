/*
 * Singleton write queue for destiny-fate rows; its init binds it to the PlayerDestinyFateDaoImpl
 * singleton, whose SQL the queued inserts, updates and deletes run.
 */
package com.weldavan.game.db.user.fate;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerDestinyFateDBQueue extends AbstractDBQueue<PlayerDestinyFate, PlayerDestinyFateDaoImpl> {
	private static final PlayerDestinyFateDBQueue DEFAULT = new PlayerDestinyFateDBQueue();

	public static PlayerDestinyFateDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		this.daoImpl = PlayerDestinyFateDaoImpl.getDefault();
	}
	
}
