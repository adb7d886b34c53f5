/*
 * A single shared queue through which PlayerHGSXGLMission inserts, updates and deletes are handed
 * to PlayerHGSXGLMissionDaoImpl.
 */
package com.weldavan.game.db.user.huigui.sxgl;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerHGSXGLMissionDBQueue extends
		AbstractDBQueue<PlayerHGSXGLMission, PlayerHGSXGLMissionDaoImpl> {
	
	private static final PlayerHGSXGLMissionDBQueue DEFAULT = new PlayerHGSXGLMissionDBQueue();
	
	public static PlayerHGSXGLMissionDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		daoImpl = PlayerHGSXGLMissionDaoImpl.getDefault();
	}

}
