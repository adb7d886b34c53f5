/*
 * Caches PlayerHGActivity objects by player id. On a cache miss, create loads the row and calls
 * init so its collections are rebuilt from the stored strings. If no row exists, newInstance
 * builds a fresh object, caches it and queues an insert through the shared
 * PlayerHGActivityDBQueue.
 */
package com.weldavan.game.db.user.huigui;

import com.weldavan.game.db.manager.AbstractUserProvider;

public class PlayerHGActivityProvider extends
		AbstractUserProvider<Integer, PlayerHGActivity> {

	private static final PlayerHGActivityProvider DEFAULT = new PlayerHGActivityProvider();

	public static PlayerHGActivityProvider getDefault() {
		return DEFAULT;
	}

	private PlayerHGActivityDBQueue dbQueue  =  PlayerHGActivityDBQueue.getDefault();
	
	@Override
	protected PlayerHGActivity create(Integer key) {
		PlayerHGActivity data = dbQueue.getDao().queryByKey(key);
		if (data == null) {
			data = newInstance(key);
		} else {
			data.init();
		}
		return data;
	}

	@Override
	protected PlayerHGActivity newInstance(Integer key) {
		PlayerHGActivity data = new PlayerHGActivity();
		data.setPlayerId(key);
		data.init();

		// Caching the object before queuing the insert means later lookups get this object and do
		// not query again.
		put(key, data);

		insertDB(data);

		return data;
	}

	public void insertDB(PlayerHGActivity data) {
		dbQueue.insert(data);
	}

	public void updateDB(PlayerHGActivity data) {
		dbQueue.update(data);
	}

	public void deleteDB(PlayerHGActivity data) {
		dbQueue.delete(data);
	}
}
