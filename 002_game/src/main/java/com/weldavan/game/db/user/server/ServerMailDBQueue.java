/*
 * Single shared write queue for server mail records. Its init hook binds the queue to the shared
 * ServerMailDaoImpl, which runs the SQL.
 */
package com.weldavan.game.db.user.server;

import com.weldavan.db.queue.AbstractDBQueue;

/**
 * <p>
 * 全服邮件数据队列
 * </p>
 *
 */
public class ServerMailDBQueue extends AbstractDBQueue<ServerMail, ServerMailDaoImpl> {

	private static final ServerMailDBQueue DEFAULT = new ServerMailDBQueue();
	
	public static ServerMailDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
        daoImpl = ServerMailDaoImpl.getDefault();
	}
}
