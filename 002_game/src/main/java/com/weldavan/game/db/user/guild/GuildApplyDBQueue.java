/*
 * Singleton write queue for GuildApply rows. Its init binds it to the GuildApplyDaoImpl singleton
 * as its DAO.
 */
package com.weldavan.game.db.user.guild;

import com.weldavan.db.queue.AbstractDBQueue;

/**
 * 公会申请 DB 操作队列
 * @ClassName GuildApplyDBQueue
 */
public class GuildApplyDBQueue extends AbstractDBQueue<GuildApply, GuildApplyDaoImpl>{

	private static final GuildApplyDBQueue DEFAULT = new GuildApplyDBQueue();

	public static GuildApplyDBQueue getDefault(){
		return DEFAULT;
	}
	
	protected void init() {
		daoImpl = GuildApplyDaoImpl.getDefault();
	}
}
