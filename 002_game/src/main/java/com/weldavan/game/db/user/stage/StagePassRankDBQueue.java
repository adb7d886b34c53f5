/*
 * Holds the single shared queue object for StagePassRank rows and binds it to the default
 * StagePassRankDaoImpl when init runs.
 */
package com.weldavan.game.db.user.stage;

import com.weldavan.db.queue.AbstractDBQueue;

public class StagePassRankDBQueue extends AbstractDBQueue<StagePassRank, StagePassRankDaoImpl>{

	private static final StagePassRankDBQueue DEFAULT = new StagePassRankDBQueue();
	
	public static StagePassRankDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		daoImpl = StagePassRankDaoImpl.getDefault();
	}
}
