/*
 * Single shared queue for activity definition rows; init() binds it to the shared activity DAO
 * that the provider reaches through getDao().
 */
package com.weldavan.game.db.user.activity.qdtg.score;

import com.weldavan.db.queue.AbstractDBQueue;

public class QdtgScoreActivityDBQueue extends AbstractDBQueue<QdtgScoreActivity, QdtgScoreActivityDaoImpl> {
	
	private static final QdtgScoreActivityDBQueue DEFAULT = new QdtgScoreActivityDBQueue();
	
	public static QdtgScoreActivityDBQueue getDefault() {
		return DEFAULT;
	}
	
	@Override
	protected void init() {
		daoImpl = QdtgScoreActivityDaoImpl.getDefault();
	}	

}
