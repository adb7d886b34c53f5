/*
 * Single shared database write queue for player monopoly records; init binds it to the
 * PlayerGalaMonopolyDaoImpl singleton, which holds the SQL.
 */
package com.weldavan.game.db.user.activity.gala;

import com.weldavan.db.queue.AbstractDBQueue;

/**
 * 节日活动大富翁DB
 * 
 */
public class PlayerGalaMonopolyDBQueue extends AbstractDBQueue<PlayerGalaMonopoly, PlayerGalaMonopolyDaoImpl> {

	private static final PlayerGalaMonopolyDBQueue DEFAULT = new PlayerGalaMonopolyDBQueue();

	public static PlayerGalaMonopolyDBQueue getDefault() {
		return DEFAULT;
	}

	protected void init() {
		daoImpl = PlayerGalaMonopolyDaoImpl.getDefault();
	}

}
