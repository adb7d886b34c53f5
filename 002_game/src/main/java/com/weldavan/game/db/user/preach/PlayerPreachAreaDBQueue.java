/*
 * Supplies the one shared write queue for preach area rows. init binds the queue to the preach
 * area DAO singleton.
 */
package com.weldavan.game.db.user.preach;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerPreachAreaDBQueue extends AbstractDBQueue<PlayerPreachArea, PlayerPreachAreaDaoImpl> {
	
	/** PlayerPreachAreaDBQueue new一个 */
	private static final PlayerPreachAreaDBQueue DEFAULT = new PlayerPreachAreaDBQueue();

	public static PlayerPreachAreaDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		super.daoImpl = PlayerPreachAreaDaoImpl.getDefault();
	}

}
