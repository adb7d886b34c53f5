/*
 * Binds the shared PlayerDestinyGridDaoImpl as this queue's DAO; PlayerDestinyGridProvider reaches
 * the DAO and sends its single and list writes through this instance.
 */
package com.weldavan.game.db.user.goods;

import com.weldavan.db.queue.AbstractDBQueue;

/**
 * t_u_player_destiny_grid
 */
public class PlayerDestinyGridDBQueue extends AbstractDBQueue<PlayerDestinyGrid, PlayerDestinyGridDaoImpl> {

	private static final PlayerDestinyGridDBQueue DEFAULT = new PlayerDestinyGridDBQueue();

	public static PlayerDestinyGridDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		daoImpl = PlayerDestinyGridDaoImpl.getDefault();
	}

}
