package com.weldavan.game.db.user.guild.relic;

import com.weldavan.db.queue.AbstractDBQueue;

/**
 * Single shared write queue for relic guilds, backed by GameRelicGuildDaoImpl.
 */
public class GameRelicGuildDBQueue extends AbstractDBQueue<GameRelicGuild, GameRelicGuildDaoImpl> {

	private static final GameRelicGuildDBQueue DEFAULT = new GameRelicGuildDBQueue();

	public static GameRelicGuildDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		daoImpl = GameRelicGuildDaoImpl.getDefault();
	}

}
