/*
 * Queues database writes for players' main practice records, binding the shared queue to the
 * singleton practice DAO when init runs.
 */
package com.weldavan.game.db.user.practice;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerRolePracticeDBQueue extends AbstractDBQueue<PlayerRolePractice, PlayerRolePracticeDaoImpl> {

	private final static PlayerRolePracticeDBQueue DEFAULT = new PlayerRolePracticeDBQueue();

	public static PlayerRolePracticeDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		this.daoImpl = PlayerRolePracticeDaoImpl.getDefault();
	}
}
