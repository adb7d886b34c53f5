/*
 * Singleton AbstractDBQueue for PlayerPrivilegeGoods records. Its init() binds the inherited
 * daoImpl to the shared PlayerPrivilegeGoodsDaoImpl, and PlayerPrivilegeGoodsProvider queues its
 * inserts, updates and deletes here.
 */
package com.weldavan.game.db.user.privilege;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerPrivilegeGoodsDBQueue extends AbstractDBQueue<PlayerPrivilegeGoods, PlayerPrivilegeGoodsDaoImpl> {

	private static final PlayerPrivilegeGoodsDBQueue DEFAULT = new PlayerPrivilegeGoodsDBQueue();
	
	@Override
	protected void init() {
		this.daoImpl = PlayerPrivilegeGoodsDaoImpl.getDefault();
	}

	public static PlayerPrivilegeGoodsDBQueue getDefault() {
		return DEFAULT;
	}
}
