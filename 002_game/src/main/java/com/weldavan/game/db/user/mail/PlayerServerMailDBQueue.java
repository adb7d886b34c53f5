/*
 * Singleton write queue for server-mail records; init binds it to PlayerServerMailDaoImpl.
 */
package com.weldavan.game.db.user.mail;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerServerMailDBQueue extends AbstractDBQueue<PlayerServerMail, PlayerServerMailDaoImpl> {

	private static final PlayerServerMailDBQueue DEFAULT = new PlayerServerMailDBQueue();

	/**
	 * @return DEFAULT
	 */
	public static PlayerServerMailDBQueue getDefault() {
		return DEFAULT;
	}

	protected void init() {
		this.daoImpl = PlayerServerMailDaoImpl.getDefault();
	}
	
	/**
	 * Keys pending writes by player id, the key that PlayerServerMailCache.findByKey passes to
	 * tryFlushByKey.
	 */
	@Override
	protected Object getCacheKey(PlayerServerMail data) {
		return data.getPlayerId();
	}
}
