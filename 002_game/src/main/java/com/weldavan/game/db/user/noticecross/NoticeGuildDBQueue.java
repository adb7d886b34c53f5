/*
 * Singleton queue that carries NoticeGuild inserts, updates and deletes to the database, using the
 * default NoticeGuildDaoImpl that init binds as its DAO.
 */
package com.weldavan.game.db.user.noticecross;

import com.weldavan.db.queue.AbstractDBQueue;

public class NoticeGuildDBQueue extends AbstractDBQueue<NoticeGuild, NoticeGuildDaoImpl> {

	private static final NoticeGuildDBQueue DEFAULT = new NoticeGuildDBQueue();

	public static NoticeGuildDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		this.daoImpl = NoticeGuildDaoImpl.getDefault();
	}
}
