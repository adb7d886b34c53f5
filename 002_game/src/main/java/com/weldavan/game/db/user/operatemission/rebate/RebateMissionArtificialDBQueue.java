/*
 * Binds the single shared queue for RebateMissionArtificial rows to the shared
 * RebateMissionArtificialDaoImpl in init; the provider sends its inserts, updates, deletes and
 * full load through it.
 */
package com.weldavan.game.db.user.operatemission.rebate;

import com.weldavan.db.queue.AbstractDBQueue;

public class RebateMissionArtificialDBQueue extends
		AbstractDBQueue<RebateMissionArtificial, RebateMissionArtificialDaoImpl> {

	private static final RebateMissionArtificialDBQueue DEFAULT = new RebateMissionArtificialDBQueue();

	public static RebateMissionArtificialDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		this.daoImpl = RebateMissionArtificialDaoImpl.getDefault();
	}

}
