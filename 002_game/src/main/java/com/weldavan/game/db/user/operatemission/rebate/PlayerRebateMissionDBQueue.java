/*
 * Queues writes to t_u_player_rebate_mission through one shared instance, with its init binding it
 * to the PlayerRebateMissionDaoImpl singleton.
 */
package com.weldavan.game.db.user.operatemission.rebate;

import com.weldavan.db.queue.AbstractDBQueue;

/**
 * t_u_player_rebate_mission 对应的数据操作类
 * 
 * 
 */
public class PlayerRebateMissionDBQueue extends AbstractDBQueue<PlayerRebateMission, PlayerRebateMissionDaoImpl> {

	private static final PlayerRebateMissionDBQueue DEFAULT = new PlayerRebateMissionDBQueue();

	public static PlayerRebateMissionDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		this.daoImpl = PlayerRebateMissionDaoImpl.getDefault();
	}
}
