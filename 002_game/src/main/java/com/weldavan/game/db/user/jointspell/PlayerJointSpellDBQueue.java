/*
 * Singleton queue that sends PlayerJointSpell inserts, updates and deletes to
 * PlayerJointSpellDaoImpl, which init sets as its DAO.
 */
package com.weldavan.game.db.user.jointspell;

import com.weldavan.db.queue.AbstractDBQueue;

/** 
 * 玩家合技db类
 */
public class PlayerJointSpellDBQueue extends AbstractDBQueue<PlayerJointSpell, PlayerJointSpellDaoImpl> {

	private static final PlayerJointSpellDBQueue DEFAULT = new PlayerJointSpellDBQueue();

	public static PlayerJointSpellDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		daoImpl = PlayerJointSpellDaoImpl.getDefault();
	}
}
