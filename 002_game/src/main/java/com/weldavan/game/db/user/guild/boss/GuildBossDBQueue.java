/*
 * Queues GuildBoss writes through the shared AbstractDBQueue; init binds the queue to the single
 * GuildBossDaoImpl instance as its DAO.
 */
package com.weldavan.game.db.user.guild.boss;

import com.weldavan.db.queue.AbstractDBQueue;

public class GuildBossDBQueue extends AbstractDBQueue<GuildBoss, GuildBossDaoImpl> {
	
	private static final GuildBossDBQueue DEFAULT = new GuildBossDBQueue();
	
	public static GuildBossDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		this.daoImpl = GuildBossDaoImpl.getDefault();
	}

}
