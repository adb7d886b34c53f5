/*
 * Singleton write queue for artifact book entries; init binds its DAO to the
 * PlayerArtifactSoulBookDaoImpl singleton, whose SQL keys rows by player and artifact id.
 */
package com.weldavan.game.db.user.artifact;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerArtifactSoulBookDBQueue extends AbstractDBQueue<PlayerArtifactSoulBook, PlayerArtifactSoulBookDaoImpl> {

	private static final PlayerArtifactSoulBookDBQueue DEFAULT = new PlayerArtifactSoulBookDBQueue();
	/**
	 * @return the default
	 */
	public static PlayerArtifactSoulBookDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {daoImpl = PlayerArtifactSoulBookDaoImpl.getDefault();}
}
