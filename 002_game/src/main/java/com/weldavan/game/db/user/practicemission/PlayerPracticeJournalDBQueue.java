/*
 * Supplies the one shared write queue for practice journal rows. init points the inherited daoImpl
 * at the DAO singleton, so queued operations run through its SQL.
 */
package com.weldavan.game.db.user.practicemission;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerPracticeJournalDBQueue extends AbstractDBQueue<PlayerPracticeJournal, PlayerPracticeJournalDaoImpl> {

	/** PlayerPracticeJournalDBQueue new一个 */
	private static final PlayerPracticeJournalDBQueue DEFAULT = new PlayerPracticeJournalDBQueue();

	public static PlayerPracticeJournalDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		super.daoImpl = PlayerPracticeJournalDaoImpl.getDefault();
	}

}
