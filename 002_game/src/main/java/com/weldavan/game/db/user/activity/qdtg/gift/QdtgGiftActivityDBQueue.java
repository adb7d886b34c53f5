/*
 * Singleton write queue for gift activity rows; its init binds it to the singleton
 * QdtgGiftActivityDaoImpl.
 */
package com.weldavan.game.db.user.activity.qdtg.gift;

import com.weldavan.db.queue.AbstractDBQueue;

public class QdtgGiftActivityDBQueue extends AbstractDBQueue<QdtgGiftActivity, QdtgGiftActivityDaoImpl> {

	private static final QdtgGiftActivityDBQueue DEFAULT = new QdtgGiftActivityDBQueue();

	public static QdtgGiftActivityDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		this.daoImpl = QdtgGiftActivityDaoImpl.getDefault();
	}

}
