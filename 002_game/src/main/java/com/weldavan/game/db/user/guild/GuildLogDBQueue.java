/*
 * Singleton write queue for GuildLog rows. Its init binds it to the GuildLogDaoImpl singleton as
 * its DAO.
 */
package com.weldavan.game.db.user.guild;

import com.weldavan.db.queue.AbstractDBQueue;

/**
 * 公会日志内容表 DB 操作队列
 * @ClassName GuildLogDBQueue
 */
public class GuildLogDBQueue extends AbstractDBQueue<GuildLog, GuildLogDaoImpl>{

	private static final GuildLogDBQueue DEFAULT = new GuildLogDBQueue();

	public static GuildLogDBQueue getDefault(){
		return DEFAULT;
	}
	
	protected void init() {
		daoImpl = GuildLogDaoImpl.getDefault();
	}
}
