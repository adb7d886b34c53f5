/*
 * Queues writes to the t_u_open_rank table through one shared instance, and its init hands the SQL
 * work to the OpenRankDaoImpl singleton.
 */
package com.weldavan.game.db.user.openrank;

import com.weldavan.db.queue.AbstractDBQueue;

/**
 * t_u_open_rank 对应的数据 操作类
 * 
 * 
 */
public class OpenRankDBQueue extends AbstractDBQueue<OpenRank, OpenRankDaoImpl>{

	private static final OpenRankDBQueue DEFAULT = new OpenRankDBQueue();

	public static OpenRankDBQueue getDefault() {
		return DEFAULT;
	}
	
	@Override
	protected void init() {
		daoImpl = OpenRankDaoImpl.getDefault();
	}
}
