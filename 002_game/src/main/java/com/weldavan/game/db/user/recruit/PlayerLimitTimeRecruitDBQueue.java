/*
 * Singleton write queue for PlayerLimitTimeRecruit rows; its init hook binds it to the shared
 * PlayerLimitTimeRecruitDaoImpl, which holds the table's SQL.
 */
package com.weldavan.game.db.user.recruit;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerLimitTimeRecruitDBQueue extends AbstractDBQueue<PlayerLimitTimeRecruit, PlayerLimitTimeRecruitDaoImpl> {

	private static final PlayerLimitTimeRecruitDBQueue DEFAULT = new PlayerLimitTimeRecruitDBQueue();

	public static PlayerLimitTimeRecruitDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		this.daoImpl = PlayerLimitTimeRecruitDaoImpl.getDefault();
	}

}
