/*
 * Queues writes to t_u_player_open_rank through one shared instance; its init binds the queue to
 * the PlayerOpenRankDaoImpl singleton.
 */
package com.weldavan.game.db.user.openrank;

import com.weldavan.db.queue.AbstractDBQueue;

/**
 * t_u_player_open_rank 对应的数据 操作类
 * 
 * 
 */
public class PlayerOpenRankDBQueue extends AbstractDBQueue<PlayerOpenRank, PlayerOpenRankDaoImpl>{

	private static final PlayerOpenRankDBQueue DEFAULT = new PlayerOpenRankDBQueue();

	public static PlayerOpenRankDBQueue getDefault() {
		return DEFAULT;
	}
	
	@Override
	protected void init() {
		daoImpl = PlayerOpenRankDaoImpl.getDefault();
	}
}
