/*
 * Caches each player's gift record and loads it on demand. create reads the row by player id and
 * parses it with init. When no row exists, newInstance builds a fresh record stamped with the
 * current time, caches it and queues its insert. The three DB methods hand records to the shared
 * write queue.
 */
package com.weldavan.game.db.user.activity.qdtg.gift;

import com.weldavan.game.db.manager.AbstractUserProvider;

import java.util.Date;

/**
 * 请到天宫活动，角色购买记录
 * 
 */
public class PlayerQdtgGiftActivityProvider extends AbstractUserProvider<Integer, PlayerQdtgGiftActivity> {
	private static final PlayerQdtgGiftActivityProvider DEFAULT = new PlayerQdtgGiftActivityProvider();

	public static PlayerQdtgGiftActivityProvider getDefault() {
		return DEFAULT;
	}
	
	private PlayerQdtgGiftActivityDBQueue dbQueue = PlayerQdtgGiftActivityDBQueue.getDefault();

	@Override
	protected PlayerQdtgGiftActivity create(Integer playerId) {
		PlayerQdtgGiftActivity data = dbQueue.getDao().queryByKey(playerId);
		if (data == null) {
			data = newInstance(playerId);
		} else {
			data.init();
		}
		return data;
	}

	@Override
	protected PlayerQdtgGiftActivity newInstance(Integer playerId) {
		PlayerQdtgGiftActivity data = new PlayerQdtgGiftActivity();
		data.setPlayerId(playerId);
		data.setUpdateTime(new Date());
		data.init();
		// The record is cached before its insert is handed to the queue.
		put(playerId, data);
		insertDB(data);
		return data;
	}
	
	public void insertDB(PlayerQdtgGiftActivity data) {
		dbQueue.insert(data);
	}

	public void updateDB(PlayerQdtgGiftActivity data) {
		dbQueue.update(data);
	}

	public void deleteDB(PlayerQdtgGiftActivity data) {
		dbQueue.delete(data);
	}
}
