/*
 * Holds the one queue instance for battle report writes, and init binds it to the
 * GameRelicReportDaoImpl singleton that the cache and provider reach through getDao.
 */
package com.weldavan.game.db.user.guild.relic;

import com.weldavan.db.queue.AbstractDBQueue;

public class GameRelicReportDBQueue
		extends
		AbstractDBQueue<GameRelicReport, GameRelicReportDaoImpl> {

	private static final GameRelicReportDBQueue DEFAULT = new GameRelicReportDBQueue();
	
	public static GameRelicReportDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		daoImpl = GameRelicReportDaoImpl.getDefault();
	}

}
