/*
 * Singleton write queue for live player mails; init binds it to the PlayerMailDaoImpl singleton,
 * whose SQL the queued inserts, updates and deletes use.
 */
package com.weldavan.game.db.user.mail;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerMailDBQueue extends AbstractDBQueue<PlayerMail, PlayerMailDaoImpl> {

	private static final PlayerMailDBQueue DEFAULT = new PlayerMailDBQueue();

	/**
	 * @return DEFAULT
	 */
	public static PlayerMailDBQueue getDefault() {
		return DEFAULT;
	}
	
	protected void init() {
		this.daoImpl = PlayerMailDaoImpl.getDefault();
	}
}
