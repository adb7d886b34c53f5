/*
 * A single shared queue through which PlayerHGSXGLScore inserts, updates and deletes are handed to
 * PlayerHGSXGLScoreDaoImpl.
 */
package com.weldavan.game.db.user.huigui.sxgl;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerHGSXGLScoreDBQueue extends
		AbstractDBQueue<PlayerHGSXGLScore, PlayerHGSXGLScoreDaoImpl> {
	
	private static final PlayerHGSXGLScoreDBQueue DEFAULT = new PlayerHGSXGLScoreDBQueue();
	
	public static PlayerHGSXGLScoreDBQueue getDefault() {
		return DEFAULT;
	}
	
	@Override
	protected void init() {
		daoImpl = PlayerHGSXGLScoreDaoImpl.getDefault();
	}

}
