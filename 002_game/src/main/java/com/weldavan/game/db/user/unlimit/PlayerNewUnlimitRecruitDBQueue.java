/*
 * Singleton write queue for draw records; init binds it to the draw DAO singleton, so queued
 * inserts, updates and deletes run against that table.
 */
package com.weldavan.game.db.user.unlimit;

import com.weldavan.db.queue.AbstractDBQueue;

/**
 * 
 * 抽卡
 */
public class PlayerNewUnlimitRecruitDBQueue extends AbstractDBQueue<PlayerNewUnlimitRecruit, PlayerNewUnlimitRecruitDaoImpl>  {
    private static final PlayerNewUnlimitRecruitDBQueue DEFAULT = new PlayerNewUnlimitRecruitDBQueue();

	public static PlayerNewUnlimitRecruitDBQueue getDefault() {
		return DEFAULT;
	}

	protected void init() {
		daoImpl = PlayerNewUnlimitRecruitDaoImpl.getDefault();
	}
}
