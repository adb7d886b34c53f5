/*
 * A single shared queue for battle log entries that passes writes to GodFightLogDaoImpl.
 */
package com.weldavan.game.db.user.godfight;

import com.weldavan.db.queue.AbstractDBQueue;

/**
 * 神仙斗
 *
 */
public class GodFightLogDBQueue extends AbstractDBQueue<GodFightLog, GodFightLogDaoImpl> {
	private static final GodFightLogDBQueue DEFAULT = new GodFightLogDBQueue();

	public static GodFightLogDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		daoImpl = GodFightLogDaoImpl.getDefault();
	}
}
