/*
 * Queue for the per-player XiaoYao gift row; init binds it to the shared PlayerXiaoYaoGiftDaoImpl,
 * which holds its SQL and row mapper.
 */
package com.weldavan.game.db.user.gift;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerXiaoYaoGiftDBQueue extends AbstractDBQueue<PlayerXiaoYaoGift,PlayerXiaoYaoGiftDaoImpl>{
	
	private static final PlayerXiaoYaoGiftDBQueue DEFAULT = new PlayerXiaoYaoGiftDBQueue();
	public static PlayerXiaoYaoGiftDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		this.daoImpl = PlayerXiaoYaoGiftDaoImpl.getDefault();
	}
	
}
