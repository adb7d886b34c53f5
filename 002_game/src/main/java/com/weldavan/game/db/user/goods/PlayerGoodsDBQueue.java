/*
 * Singleton queue for player goods rows; init attaches the shared PlayerGoodsDaoImpl so the base
 * queue can write them.
 */
package com.weldavan.game.db.user.goods;

import com.weldavan.db.queue.AbstractDBQueue;

/**
 * 需要队列插入的表
 */
public class PlayerGoodsDBQueue extends AbstractDBQueue<PlayerGoods, PlayerGoodsDaoImpl> {
	
	private static final PlayerGoodsDBQueue DEFAULT = new PlayerGoodsDBQueue();
	
	public static PlayerGoodsDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		daoImpl = PlayerGoodsDaoImpl.getDefault();
	}

}
