/*
 * Binds the single shared queue for UpQualityArtificial rows to the shared
 * UpQualityArtificialDaoImpl when the queue's init runs.
 */
package com.weldavan.game.db.user.operatemission.upquality;

import com.weldavan.db.queue.AbstractDBQueue;

public class UpQualityArtificialBQueue extends AbstractDBQueue<UpQualityArtificial, UpQualityArtificialDaoImpl> {

	private static final UpQualityArtificialBQueue DEFAULT = new UpQualityArtificialBQueue();

	public static UpQualityArtificialBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		this.daoImpl = UpQualityArtificialDaoImpl.getDefault();
	}
}
