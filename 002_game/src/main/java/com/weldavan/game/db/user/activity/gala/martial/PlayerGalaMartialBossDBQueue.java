/*
 * Shared write queue for per-player boss progress; init() binds it to the matching DAO singleton,
 * so queued rows go to that table.
 */
package com.weldavan.game.db.user.activity.gala.martial;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerGalaMartialBossDBQueue extends AbstractDBQueue<PlayerGalaMartialBoss, PlayerGalaMartialBossDaoImpl> {

	/** 默认实例 */
	private final static PlayerGalaMartialBossDBQueue DEFAULT = new PlayerGalaMartialBossDBQueue();

	public static PlayerGalaMartialBossDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		daoImpl = PlayerGalaMartialBossDaoImpl.getDefault();
	}
}
