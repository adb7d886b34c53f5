/*
 * Supplies the one shared write queue for preacher slots. init binds the queue to the preacher DAO
 * singleton.
 */
package com.weldavan.game.db.user.preach;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerPreacherDBQueue extends AbstractDBQueue<PlayerPreacher, PlayerPreacherDaoImpl> {
	
	/** PlayerPreacherDBQueue new一个 */
	private static final PlayerPreacherDBQueue DEFAULT = new PlayerPreacherDBQueue();

	public static PlayerPreacherDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		super.daoImpl = PlayerPreacherDaoImpl.getDefault();
	}

}
