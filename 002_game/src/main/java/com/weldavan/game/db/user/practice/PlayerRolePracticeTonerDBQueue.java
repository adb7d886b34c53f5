/*
 * Singleton write queue for toner rows; init binds it to the PlayerRolePracticeTonerDaoImpl
 * singleton, which the toner provider reaches through getDao().
 */
package com.weldavan.game.db.user.practice;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerRolePracticeTonerDBQueue extends AbstractDBQueue<PlayerRolePracticeToner, PlayerRolePracticeTonerDaoImpl> {

	private static final PlayerRolePracticeTonerDBQueue DEFAULT = new PlayerRolePracticeTonerDBQueue();

	public static PlayerRolePracticeTonerDBQueue getDefault() {
		return DEFAULT;
	}

	protected void init() {
		daoImpl = PlayerRolePracticeTonerDaoImpl.getDefault();
	}

}
