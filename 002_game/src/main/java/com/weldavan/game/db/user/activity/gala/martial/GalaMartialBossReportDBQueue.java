/*
 * Shared write queue for boss challenge reports; init() ties it to the report DAO singleton, which
 * the report provider also reaches through getDao() for reads.
 */
package com.weldavan.game.db.user.activity.gala.martial;

import com.weldavan.db.queue.AbstractDBQueue;

public class GalaMartialBossReportDBQueue extends AbstractDBQueue<GalaMartialBossReport, GalaMartialBossReportDaoImpl> {

	private static final GalaMartialBossReportDBQueue DEFAULT = new GalaMartialBossReportDBQueue();

	public static GalaMartialBossReportDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		daoImpl = GalaMartialBossReportDaoImpl.getDefault();
	}
}
