/*
 * Singleton write queue for stage-pass rows. Its init binds it to the stage-pass DAO singleton, so
 * queued inserts and updates run through that DAO's statements.
 */
package com.weldavan.game.db.user.guild.boss;

import com.weldavan.db.queue.AbstractDBQueue;

public class GuildBossStagePassDBQueue extends AbstractDBQueue<GuildBossStagePass, GuildBossStagePassDaoImpl> {

	private final static GuildBossStagePassDBQueue DEFAULT = new GuildBossStagePassDBQueue();

	public static GuildBossStagePassDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		daoImpl = GuildBossStagePassDaoImpl.getDefault();
	}

}
