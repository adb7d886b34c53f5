/*
 * Singleton write queue for guild boss damage rows. Its init binds it to the damage DAO singleton,
 * which runs each queued insert, update and delete.
 */
package com.weldavan.game.db.user.guild.boss;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerGuildBossHurtDBQueue extends AbstractDBQueue<PlayerGuildBossHurt, PlayerGuildBossHurtDaoImpl> {

	private final static PlayerGuildBossHurtDBQueue DEFAULT = new PlayerGuildBossHurtDBQueue();

	public static PlayerGuildBossHurtDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		daoImpl = PlayerGuildBossHurtDaoImpl.getDefault();
	}

}
