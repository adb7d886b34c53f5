/*
 * Holds the one queue instance for relic record writes, and init binds it to the
 * GameRelicRecordDaoImpl singleton that the cache and provider reach through getDao.
 */
package com.weldavan.game.db.user.guild.relic;

import com.weldavan.db.queue.AbstractDBQueue;

public class GameRelicRecordDBQueue
		extends
		AbstractDBQueue<GameRelicRecord, GameRelicRecordDaoImpl> {

	private static final GameRelicRecordDBQueue DEFAULT = new GameRelicRecordDBQueue();
	
	public static GameRelicRecordDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		daoImpl = GameRelicRecordDaoImpl.getDefault();
	}

}
