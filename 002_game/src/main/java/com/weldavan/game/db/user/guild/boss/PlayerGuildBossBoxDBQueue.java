/*
 * Singleton write queue for guild boss box rows. Its init binds it to the box DAO singleton, which
 * runs each queued insert and update.
 */
package com.weldavan.game.db.user.guild.boss;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerGuildBossBoxDBQueue extends AbstractDBQueue<PlayerGuildBossBox, PlayerGuildBossBoxDaoImpl> {

	private final static PlayerGuildBossBoxDBQueue DEFAULT = new PlayerGuildBossBoxDBQueue();

	public static PlayerGuildBossBoxDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		daoImpl = PlayerGuildBossBoxDaoImpl.getDefault();
	}

}
