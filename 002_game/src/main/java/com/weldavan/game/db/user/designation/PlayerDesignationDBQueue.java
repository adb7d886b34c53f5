/*
 * Provides the one shared queue for player designation rows; init points the inherited daoImpl at
 * the PlayerDesignationDaoImpl singleton, which holds the SQL and row mapping.
 */
package com.weldavan.game.db.user.designation;

import com.weldavan.db.queue.AbstractDBQueue;

/**
 * PlayerDesignation对象操作队列
 * 
 *
 */
public class PlayerDesignationDBQueue extends AbstractDBQueue<PlayerDesignation, PlayerDesignationDaoImpl> {

	private static final PlayerDesignationDBQueue DEFAULT = new PlayerDesignationDBQueue();

	public static PlayerDesignationDBQueue getDefault() {
		return DEFAULT;
	}

	/**
	 * 重写父类init方法，获取对应的dao
	 */
	@Override
	protected void init() {
		this.daoImpl = PlayerDesignationDaoImpl.getDefault();
	}
}
