/*
 * Singleton persistence queue for daily sign rows, whose init binds it to the
 * PlayerDailySignDaoImpl singleton that runs its statements.
 */
package com.weldavan.game.db.user.sign;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerDailySignDBQueue extends AbstractDBQueue<PlayerDailySign, PlayerDailySignDaoImpl> {

	private static final PlayerDailySignDBQueue DEFAULT = new PlayerDailySignDBQueue();

	public static PlayerDailySignDBQueue getDefault() {
		return DEFAULT;
	}

	protected void init() {
		daoImpl = PlayerDailySignDaoImpl.getDefault();
	}
}
