/*
 * Provides the one shared queue for divide base rows; init points the inherited daoImpl at the
 * PlayerRoleDivideBaseDaoImpl singleton, and PlayerRoleDivide inserts and updates bases through
 * it.
 */
package com.weldavan.game.db.user.divide;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerRoleDivideBaseDBQueue extends AbstractDBQueue<PlayerRoleDivideBase, PlayerRoleDivideBaseDaoImpl> {

	private static final PlayerRoleDivideBaseDBQueue DEFAULT = new PlayerRoleDivideBaseDBQueue();

	public static PlayerRoleDivideBaseDBQueue getDefault() {
		return DEFAULT;
	}

	/**
	 * 重写父类init方法，获取对应的dao
	 */
	@Override
	protected void init() {
		this.daoImpl = PlayerRoleDivideBaseDaoImpl.getDefault();
	}
}
