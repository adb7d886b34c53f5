/*
 * Single shared write queue for map rows. `init` binds it to the shared map DAO, which then runs
 * the queued inserts, updates and deletes.
 */
package com.weldavan.game.db.user.experience;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerExperienceMapDBQueue extends AbstractDBQueue<PlayerExperienceMap, PlayerExperienceMapDaoImpl> {

	private static final PlayerExperienceMapDBQueue DEFAULT = new PlayerExperienceMapDBQueue();

	/**
	 * 获取默认实例
	 * 
	 * @return
	 */
	public static PlayerExperienceMapDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		this.daoImpl = PlayerExperienceMapDaoImpl.getDefault();
	}

}
