/*
 * Write queue for player adventure news rows. Its single shared instance binds, in init, to the
 * shared DAO that runs the SQL statements.
 */
package com.weldavan.game.db.user.adventurenews;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerAdventureNewsDBQueue extends AbstractDBQueue<PlayerAdventureNews, PlayerAdventureNewsDaoImpl> {
	private static final PlayerAdventureNewsDBQueue DEFAULT = new PlayerAdventureNewsDBQueue();

	public static PlayerAdventureNewsDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		daoImpl = PlayerAdventureNewsDaoImpl.getDefault();
	}
}
