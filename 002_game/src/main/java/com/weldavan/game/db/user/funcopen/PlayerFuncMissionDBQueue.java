/*
 * Write queue for function mission rows. init points the inherited daoImpl field at the shared
 * mission DAO.
 */
package com.weldavan.game.db.user.funcopen;

import com.weldavan.db.queue.AbstractDBQueue;

/**
 * 玩家任务
 */
public class PlayerFuncMissionDBQueue extends AbstractDBQueue<PlayerFuncMission, PlayerFuncMissionDaoImpl> {

	private static final PlayerFuncMissionDBQueue DEFAULT = new PlayerFuncMissionDBQueue();

	public static PlayerFuncMissionDBQueue getDefault() {
		return DEFAULT;
	}

	protected void init() {
		daoImpl = PlayerFuncMissionDaoImpl.getDefault();
	}

}
