/*
 * Singleton write queue for arena battle records; init binds its DAO to the
 * PlayerArenaRecordDaoImpl singleton.
 */
package com.weldavan.game.db.user.arena;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerArenaRecordDBQueue extends AbstractDBQueue<PlayerArenaRecord, PlayerArenaRecordDaoImpl> {

	private static final PlayerArenaRecordDBQueue DEFAULT = new PlayerArenaRecordDBQueue();
	/**
	 * @return the default
	 */
	public static PlayerArenaRecordDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {daoImpl = PlayerArenaRecordDaoImpl.getDefault();}
}
