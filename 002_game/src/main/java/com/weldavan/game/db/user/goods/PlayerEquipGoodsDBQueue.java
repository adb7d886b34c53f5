/*
 * Singleton queue for equipped-goods rows; init attaches the shared PlayerEquipGoodsDaoImpl, which
 * the base queue uses for its insert, update and delete calls.
 */
package com.weldavan.game.db.user.goods;

import com.weldavan.db.queue.AbstractDBQueue;

/**
 * 需要队列插入的表
 */
public class PlayerEquipGoodsDBQueue extends AbstractDBQueue<PlayerEquipGoods, PlayerEquipGoodsDaoImpl> {
	
	private static final PlayerEquipGoodsDBQueue DEFAULT = new PlayerEquipGoodsDBQueue();
	
	public static PlayerEquipGoodsDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		daoImpl = PlayerEquipGoodsDaoImpl.getDefault();
	}

}
