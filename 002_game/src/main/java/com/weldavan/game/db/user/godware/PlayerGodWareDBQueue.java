/*
 * Binds the shared PlayerGodWareDaoImpl as this queue's DAO; PlayerGodWareProvider sends its
 * inserts, updates and deletes through this queue.
 */
package com.weldavan.game.db.user.godware;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerGodWareDBQueue extends AbstractDBQueue<PlayerGodWare, PlayerGodWareDaoImpl> {

	private static final PlayerGodWareDBQueue DEFAULT = new PlayerGodWareDBQueue();

	public static PlayerGodWareDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		daoImpl = PlayerGodWareDaoImpl.getDefault();
	}

}
