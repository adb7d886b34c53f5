package com.weldavan.game.db.user.guild.siege;

import com.weldavan.db.queue.AbstractDBQueue;

/**
 * Single shared queue for pending mission steps, bound to the singleton DAO.
 */
public class GameSiegeMissionStatusDBQueue extends AbstractDBQueue<GameSiegeMissionStatus, GameSiegeMissionStatusDaoImpl> {

	private static final GameSiegeMissionStatusDBQueue DEFAULT = new GameSiegeMissionStatusDBQueue();

	public static GameSiegeMissionStatusDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		daoImpl = GameSiegeMissionStatusDaoImpl.getDefault();
	}

}
