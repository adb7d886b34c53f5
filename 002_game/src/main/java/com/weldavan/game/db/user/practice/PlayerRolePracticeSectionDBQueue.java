/*
 * Queues database writes for players' practice section records, binding the shared queue to the
 * singleton section DAO when its init hook runs.
 */
package com.weldavan.game.db.user.practice;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerRolePracticeSectionDBQueue extends AbstractDBQueue<PlayerRolePracticeSection, PlayerRolePracticeSectionDaoImpl> {

	private final static PlayerRolePracticeSectionDBQueue DEFAULT = new PlayerRolePracticeSectionDBQueue();

	public static PlayerRolePracticeSectionDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		this.daoImpl = PlayerRolePracticeSectionDaoImpl.getDefault();
	}
}
