/*
 * A single shared queue for writing player mission rows, bound in its init hook to the shared
 * mission DAO that runs the SQL.
 */
package com.weldavan.game.db.user.firstactivity;

import com.weldavan.db.queue.AbstractDBQueue;

/**
 * 练习任务DB队列
 * 
 */
public class PlayerWholeMissionDBQueue extends AbstractDBQueue<PlayerWholeMission, PlayerWholeMissionDaoImpl> {

	private static final PlayerWholeMissionDBQueue DEFAULT = new PlayerWholeMissionDBQueue();

	/**
	 * @return PlayerWholeMissionDBQueue.DEFAULT
	 */
	public static PlayerWholeMissionDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		this.daoImpl = PlayerWholeMissionDaoImpl.getDefault();
	}

}
