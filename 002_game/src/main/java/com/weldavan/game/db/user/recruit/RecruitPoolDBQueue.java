/*
 * Database write queue for recruit pool rows; init binds the shared recruit pool DAO as the
 * queue's data access object.
 */
package com.weldavan.game.db.user.recruit;

import com.weldavan.db.queue.AbstractDBQueue;

/**
 * 招募池数据库操作
 *
 */
public class RecruitPoolDBQueue extends AbstractDBQueue<RecruitPool, RecruitPoolDaoImpl> {

	private static final RecruitPoolDBQueue DEFAULT = new RecruitPoolDBQueue();
	
	public static RecruitPoolDBQueue getDefault() {
		return DEFAULT;
	}

	protected void init() {
		daoImpl = RecruitPoolDaoImpl.getDefault();
	}

}
