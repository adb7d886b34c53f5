/*
 * Write queue for GodFightWar rows, shared through getDefault. Its init points daoImpl at the
 * GodFightWarDaoImpl singleton, which holds the SQL for t_u_godfight_war.
 */
package com.weldavan.game.db.user.godfight;

import com.weldavan.db.queue.AbstractDBQueue;

public class GodFightWarDBQueue extends AbstractDBQueue<GodFightWar, GodFightWarDaoImpl> {
	private static final GodFightWarDBQueue DEFAULT = new GodFightWarDBQueue();

    /**
     * default
     *
     * @return the default
     */
    public static GodFightWarDBQueue getDefault() {
        return DEFAULT;
    }

	@Override
	protected void init() {
		 daoImpl = GodFightWarDaoImpl.getDefault();
	}
}
