/*
 * Write queue for guild siege mission records, bound to the guild mission DAO singleton in init.
 */
package com.weldavan.game.db.user.guild.siege;

import com.weldavan.db.queue.AbstractDBQueue;

public class GuildSiegeMissionDBQueue extends AbstractDBQueue<GuildSiegeMission, GuildSiegeMissionDaoImpl> { 

	private static final GuildSiegeMissionDBQueue DEFAULT = new GuildSiegeMissionDBQueue();
	public static GuildSiegeMissionDBQueue getDefault() {
		return DEFAULT;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void init() {
		daoImpl = GuildSiegeMissionDaoImpl.getDefault();
	}

}
