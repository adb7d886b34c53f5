/*
 * Provides one shared write queue for roulette activity rows; its init() points the queue at the
 * shared TianJiRouletteDaoImpl for the database work.
 */
package com.weldavan.game.db.user.activity.tianji;

import com.weldavan.db.queue.AbstractDBQueue;

public class TianJiRouletteDBQueue extends AbstractDBQueue<TianJiRoulette, TianJiRouletteDaoImpl> {

	private static final TianJiRouletteDBQueue DEFAULT = new TianJiRouletteDBQueue();

	public static TianJiRouletteDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		this.daoImpl = TianJiRouletteDaoImpl.getDefault();
	}
}
