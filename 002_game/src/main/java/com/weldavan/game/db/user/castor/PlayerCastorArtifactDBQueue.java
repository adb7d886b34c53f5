/*
 * Single shared write queue for PlayerCastorArtifact rows; init binds it to the shared
 * PlayerCastorArtifactDaoImpl, whose SQL and row mapper carry out the writes.
 */
package com.weldavan.game.db.user.castor;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerCastorArtifactDBQueue extends AbstractDBQueue<PlayerCastorArtifact, PlayerCastorArtifactDaoImpl> {

	private static final PlayerCastorArtifactDBQueue DEFAULT = new PlayerCastorArtifactDBQueue();

	public static PlayerCastorArtifactDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		this.daoImpl = PlayerCastorArtifactDaoImpl.getDefault();
	}

}
