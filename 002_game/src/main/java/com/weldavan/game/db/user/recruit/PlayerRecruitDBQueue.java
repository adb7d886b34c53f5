/*
 * Singleton write queue for PlayerRecruit rows; init binds it to the shared PlayerRecruitDaoImpl
 * instance as its DAO.
 */
package com.weldavan.game.db.user.recruit;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerRecruitDBQueue extends AbstractDBQueue<PlayerRecruit, PlayerRecruitDaoImpl> {

	private final static PlayerRecruitDBQueue DEFAULT = new PlayerRecruitDBQueue();

	public static PlayerRecruitDBQueue getDefault() {
		return DEFAULT;
	}
	
	protected void init() {
		daoImpl = PlayerRecruitDaoImpl.getDefault();
	}
	
}
