/*
 * Write queue for xiance rows. init points the inherited daoImpl field at the shared xiance DAO.
 */
package com.weldavan.game.db.user.funcopen;

import com.weldavan.db.queue.AbstractDBQueue;

/**
 * 玩家仙策
 */
public class PlayerFuncXianceDBQueue extends AbstractDBQueue<PlayerFuncXiance, PlayerFuncXianceDaoImpl> {

	private static final PlayerFuncXianceDBQueue DEFAULT = new PlayerFuncXianceDBQueue();

	public static PlayerFuncXianceDBQueue getDefault() {
		return DEFAULT;
	}

	protected void init() {
		daoImpl = PlayerFuncXianceDaoImpl.getDefault();
	}

}
