/*
 * Write queue for delegated event rows. Its single shared instance binds, in init, to the shared
 * event DAO that runs the statements.
 */
package com.weldavan.game.db.user.adventurenews;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerAdventureNewsEventDBQueue extends AbstractDBQueue<PlayerAdventureNewsEvent, PlayerAdventureNewsEventDaoImpl> {
	private static final PlayerAdventureNewsEventDBQueue DEFAULT = new PlayerAdventureNewsEventDBQueue();

	public static PlayerAdventureNewsEventDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		daoImpl = PlayerAdventureNewsEventDaoImpl.getDefault();
	}
}
