package com.weldavan.game.db.user.guild.siege;

import com.weldavan.db.queue.AbstractDBQueue;

/**
 * Single shared queue for fortress npc rows, bound to the singleton npc DAO.
 */
public class GameSiegeNpcDBQueue extends AbstractDBQueue<GameSiegeNpc, GameSiegeNpcDaoImpl> {

	private static final GameSiegeNpcDBQueue DEFAULT = new GameSiegeNpcDBQueue();

	public static GameSiegeNpcDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		daoImpl = GameSiegeNpcDaoImpl.getDefault();
	}

}
