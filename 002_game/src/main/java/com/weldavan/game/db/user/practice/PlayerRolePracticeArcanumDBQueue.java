/*
 * Singleton write queue for PlayerRolePracticeArcanum rows. init binds the shared
 * PlayerRolePracticeArcanumDaoImpl as the DAO that the base queue uses.
 */
package com.weldavan.game.db.user.practice;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerRolePracticeArcanumDBQueue extends AbstractDBQueue<PlayerRolePracticeArcanum, PlayerRolePracticeArcanumDaoImpl> {
	
    private static final PlayerRolePracticeArcanumDBQueue DEFAULT = new PlayerRolePracticeArcanumDBQueue();

	
	public static PlayerRolePracticeArcanumDBQueue getDefault() {
		return DEFAULT;
	}

	protected void init() {
		daoImpl = PlayerRolePracticeArcanumDaoImpl.getDefault();
	}
}
