/*
 * Singleton write queue for PlayerWineBattle rows; init binds it to the PlayerWineBattleDaoImpl
 * singleton, which the provider also reaches through getDao for reads.
 */
package com.weldavan.game.db.user.activity.winebattle;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerWineBattleDBQueue extends AbstractDBQueue<PlayerWineBattle, PlayerWineBattleDaoImpl>{

	private static final PlayerWineBattleDBQueue DEFAULT = new PlayerWineBattleDBQueue();
	
	public static PlayerWineBattleDBQueue getDefault() {
		return DEFAULT;
	}
	
	@Override
	protected void init() {
		this.daoImpl = PlayerWineBattleDaoImpl.getDefault();

	}

}
