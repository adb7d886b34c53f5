/*
 * Singleton write queue for battle error rows, bound to BattleErrorDaoImpl with a capacity of 10
 * set in init.
 */
package com.weldavan.game.db.user.battle;

import com.weldavan.db.queue.AbstractDBQueue;

public class BattleErrorDBQueue extends AbstractDBQueue<BattleError, BattleErrorDaoImpl> {

	private static final BattleErrorDBQueue DEFAULT = new BattleErrorDBQueue();

	public static BattleErrorDBQueue getDefault() {
		return DEFAULT;
	}

	protected void init() {
		this.daoImpl = BattleErrorDaoImpl.getDefault();
		// Unlike the climb and battle record queues, this one overrides no getCacheKey.
		this.setCapacity(10);
	}
}
