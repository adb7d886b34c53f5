/*
 * A single shared queue for writing recruit records; its init hook binds it to the shared recruit
 * DAO, which runs the SQL.
 */
package com.weldavan.game.db.user.firstactivity;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerUnlimitRecruitDBQueue extends
		AbstractDBQueue<PlayerUnlimitRecruit, PlayerUnlimitRecruitDaoImpl> {
	
	private static final PlayerUnlimitRecruitDBQueue DEFAULT = new PlayerUnlimitRecruitDBQueue();
	
	/**
	 * @return PlayerUnlimitRecruitDBQueue.DEFAULT
	 */
	public static PlayerUnlimitRecruitDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
        this.daoImpl = PlayerUnlimitRecruitDaoImpl.getDefault();
	}
}
