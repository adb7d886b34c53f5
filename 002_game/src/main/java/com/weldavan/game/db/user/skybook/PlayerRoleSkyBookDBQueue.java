/*
 * Singleton persistence queue for sky book rows, whose init binds it to the
 * PlayerRoleSkyBookDaoImpl singleton that runs its statements.
 */
package com.weldavan.game.db.user.skybook;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerRoleSkyBookDBQueue extends AbstractDBQueue<PlayerRoleSkyBook, PlayerRoleSkyBookDaoImpl> {

	private static final PlayerRoleSkyBookDBQueue DEFAULT = new PlayerRoleSkyBookDBQueue();
	
	public static PlayerRoleSkyBookDBQueue getDefault() {
		return DEFAULT;
	}
	
	protected void init() {
		daoImpl = PlayerRoleSkyBookDaoImpl.getDefault();
	}

}
