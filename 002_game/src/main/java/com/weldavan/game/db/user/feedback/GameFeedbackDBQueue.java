/*
 * Singleton write queue for feedback rows; init binds it to the GameFeedbackDaoImpl singleton that
 * supplies the SQL it runs.
 */
package com.weldavan.game.db.user.feedback;

import com.weldavan.db.queue.AbstractDBQueue;

public class GameFeedbackDBQueue extends AbstractDBQueue<GameFeedback, GameFeedbackDaoImpl> {
	private static final GameFeedbackDBQueue DEFAULT = new GameFeedbackDBQueue();

	public static GameFeedbackDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		this.daoImpl = GameFeedbackDaoImpl.getDefault();
	}
}
