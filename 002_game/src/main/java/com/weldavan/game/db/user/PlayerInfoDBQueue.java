/*
 * Singleton queue for player base info, the one-row-per-player record. init wires it to
 * PlayerInfoDaoImpl's shared instance.
 */
package com.weldavan.game.db.user;

import com.weldavan.db.queue.AbstractDBQueue;

/**
 * 玩家基础信息表
 *
 */
public class PlayerInfoDBQueue extends AbstractDBQueue<PlayerInfo, PlayerInfoDaoImpl> {

	private static final PlayerInfoDBQueue DEFAULT = new PlayerInfoDBQueue();

	public static PlayerInfoDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		daoImpl = PlayerInfoDaoImpl.getDefault();
	}

}
