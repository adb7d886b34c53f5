package com.weldavan.game.db.user.activity.gala.martial;

import com.weldavan.db.queue.AbstractDBQueue;

public class GalaMartialBossRecordDBQueue extends AbstractDBQueue<GalaMartialBossRecord, GalaMartialBossRecordDaoImpl> {

	private static final GalaMartialBossRecordDBQueue DEFAULT = new GalaMartialBossRecordDBQueue();

	public static GalaMartialBossRecordDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		daoImpl = GalaMartialBossRecordDaoImpl.getDefault();
	}

	/**
	 * Keyed by record id, so a record still waiting for its insert can be found.
	 */
	@Override
	protected Object getCacheKey(GalaMartialBossRecord data) {
		return data.getId();
	}
}
