/*
 * Single shared queue for player score rows; init() binds it to the shared DAO that the provider
 * reaches through getDao().
 */
package com.weldavan.game.db.user.activity.qdtg.score;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerQdtgScoreActivityDBQueue extends AbstractDBQueue<PlayerQdtgScoreActivity, PlayerQdtgScoreActivityDaoImpl> {
	
	private static final PlayerQdtgScoreActivityDBQueue DEFAULT = new PlayerQdtgScoreActivityDBQueue();
	
	public static PlayerQdtgScoreActivityDBQueue getDefault() {
		return DEFAULT;
	}
	
	@Override
	protected void init() {
		daoImpl = PlayerQdtgScoreActivityDaoImpl.getDefault();
	}	

}
