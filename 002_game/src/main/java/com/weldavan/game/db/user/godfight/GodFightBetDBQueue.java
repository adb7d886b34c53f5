/*
 * A single shared queue for bet records that hands its database writes to the bet DAO.
 */
package com.weldavan.game.db.user.godfight;

import com.weldavan.db.queue.AbstractDBQueue;

/**
 * 神仙斗 押注
 *
 */
public class GodFightBetDBQueue extends AbstractDBQueue<GodFightBet, GodFightBetDaoImpl> {
	private static final GodFightBetDBQueue DEFAULT = new GodFightBetDBQueue();

	public static GodFightBetDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		// Links this queue to the shared DAO instance so all queued bet writes go through one DAO.
		daoImpl = GodFightBetDaoImpl.getDefault();
	}

}
