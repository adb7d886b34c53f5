/*
 * Single shared write queue for PlayerCastor rows; init binds it to the shared
 * PlayerCastorDaoImpl, which runs its SQL.
 */
package com.weldavan.game.db.user.castor;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerCastorDBQueue extends AbstractDBQueue<PlayerCastor, PlayerCastorDaoImpl> {

	private static final PlayerCastorDBQueue DEFAULT = new PlayerCastorDBQueue();

	public static PlayerCastorDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		this.daoImpl = PlayerCastorDaoImpl.getDefault();
	}

}
