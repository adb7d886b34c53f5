/*
 * Provides one shared write queue for draw records; its init() points the queue at the shared
 * TianJiRouletteRecordDaoImpl for the database work.
 */
package com.weldavan.game.db.user.activity.tianji;

import com.weldavan.db.queue.AbstractDBQueue;

public class TianJiRouletteRecordDBQueue extends AbstractDBQueue<TianJiRouletteRecord, TianJiRouletteRecordDaoImpl> {

	private static final TianJiRouletteRecordDBQueue DEFAULT = new TianJiRouletteRecordDBQueue();

	public static TianJiRouletteRecordDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		daoImpl = TianJiRouletteRecordDaoImpl.getDefault();
	}
}
