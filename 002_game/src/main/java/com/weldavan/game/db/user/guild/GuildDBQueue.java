/*
 * Singleton write queue for Guild rows. Its init binds it to the GuildDaoImpl singleton as its
 * DAO.
 */
package com.weldavan.game.db.user.guild;

import com.weldavan.db.queue.AbstractDBQueue;

/**
 * 公会 DB 操作队列
 * @ClassName GuildDBQueue
 */
public class GuildDBQueue extends AbstractDBQueue<Guild, GuildDaoImpl>{

	private static final GuildDBQueue DEFAULT = new GuildDBQueue();

	public static GuildDBQueue getDefault(){
		return DEFAULT;
	}
	
	protected void init() {
		daoImpl = GuildDaoImpl.getDefault();
	}
}
