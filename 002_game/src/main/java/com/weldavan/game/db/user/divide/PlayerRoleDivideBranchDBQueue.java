/*
 * Provides the one shared queue for divide branch rows; init sets the inherited daoImpl to the
 * PlayerRoleDivideBranchDaoImpl singleton that holds the branch SQL.
 */
package com.weldavan.game.db.user.divide;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerRoleDivideBranchDBQueue extends AbstractDBQueue<PlayerRoleDivideBranch, PlayerRoleDivideBranchDaoImpl> {

	private static final PlayerRoleDivideBranchDBQueue DEFAULT = new PlayerRoleDivideBranchDBQueue();

	public static PlayerRoleDivideBranchDBQueue getDefault() {
		return DEFAULT;
	}

	/**
	 * 重写父类init方法，获取对应的dao
	 */
	@Override
	protected void init() {
		this.daoImpl = PlayerRoleDivideBranchDaoImpl.getDefault();
	}
}
