/*
 * Shared write queue for player shop records. Its init hook binds it to the shared
 * PlayerShopDaoImpl instance.
 */
package com.weldavan.game.db.user.shop;

import com.weldavan.db.queue.AbstractDBQueue;

/**
 * 玩家商店
 *
 */
public class PlayerShopDBQueue extends AbstractDBQueue<PlayerShop, PlayerShopDaoImpl> {
	private static final PlayerShopDBQueue DEFAULT = new PlayerShopDBQueue();

	public static PlayerShopDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		daoImpl = PlayerShopDaoImpl.getDefault();
	}

}
