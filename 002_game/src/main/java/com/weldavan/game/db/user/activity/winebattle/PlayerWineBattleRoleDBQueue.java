/*
 * Singleton write queue for PlayerWineBattleRole rows; init binds it to the
 * PlayerWineBattleRoleDaoImpl singleton, which the provider also uses through getDao to load a
 * player's roles.
 */
package com.weldavan.game.db.user.activity.winebattle;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerWineBattleRoleDBQueue extends AbstractDBQueue<PlayerWineBattleRole, PlayerWineBattleRoleDaoImpl>{

	private static final PlayerWineBattleRoleDBQueue DEFAULT = new PlayerWineBattleRoleDBQueue();
	
	public static PlayerWineBattleRoleDBQueue getDefault() {
		return DEFAULT;
	}
	
	@Override
	protected void init() {
		this.daoImpl = PlayerWineBattleRoleDaoImpl.getDefault();

	}

}
