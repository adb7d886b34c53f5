/*
 * A single shared queue for per-player records of this mode that passes writes to GodFightDaoImpl.
 */
package com.weldavan.game.db.user.godfight;

import com.weldavan.db.queue.AbstractDBQueue;

/**
 * 神仙斗
 *
 */
public class GodFightDBQueue extends AbstractDBQueue<GodFight, GodFightDaoImpl> {
	private static final GodFightDBQueue DEFAULT = new GodFightDBQueue();

	public static GodFightDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		daoImpl = GodFightDaoImpl.getDefault();
	}

}
