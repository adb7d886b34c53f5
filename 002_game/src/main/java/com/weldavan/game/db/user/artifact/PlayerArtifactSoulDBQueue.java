/*
 * Singleton write queue for player artifact state; init binds its DAO to the
 * PlayerArtifactSoulDaoImpl singleton.
 */
package com.weldavan.game.db.user.artifact;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerArtifactSoulDBQueue extends AbstractDBQueue<PlayerArtifactSoul, PlayerArtifactSoulDaoImpl> {

	private static final PlayerArtifactSoulDBQueue DEFAULT = new PlayerArtifactSoulDBQueue();
	/**
	 * @return the default
	 */
	public static PlayerArtifactSoulDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {daoImpl = PlayerArtifactSoulDaoImpl.getDefault();}
}
