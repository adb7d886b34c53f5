/*
 * Singleton queue that passes NoticePlayer inserts, updates and deletes to the database through
 * the default NoticePlayerDaoImpl, which init binds as its DAO.
 */
package com.weldavan.game.db.user.noticecross;

import com.weldavan.db.queue.AbstractDBQueue;

public class NoticePlayerDBQueue extends AbstractDBQueue<NoticePlayer, NoticePlayerDaoImpl> {

	private static final NoticePlayerDBQueue DEFAULT = new NoticePlayerDBQueue();

	public static NoticePlayerDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		this.daoImpl = NoticePlayerDaoImpl.getDefault();
	}
}
