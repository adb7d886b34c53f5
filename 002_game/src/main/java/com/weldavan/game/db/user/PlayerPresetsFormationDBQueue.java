/*
 * Binds the preset-formation queue to the preset-formation DAO singleton: init stores that DAO in
 * daoImpl, and getDefault hands out the one shared queue instance.
 */
package com.weldavan.game.db.user;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerPresetsFormationDBQueue extends AbstractDBQueue<PlayerPresetsFormation, PlayerPresetsFormationDaoImpl> {

	private static final PlayerPresetsFormationDBQueue DEFAULT = new PlayerPresetsFormationDBQueue();

	public static PlayerPresetsFormationDBQueue getDefault() {
		return DEFAULT;
	}

	protected void init() {
		this.daoImpl = PlayerPresetsFormationDaoImpl.getDefault();
	}

}
