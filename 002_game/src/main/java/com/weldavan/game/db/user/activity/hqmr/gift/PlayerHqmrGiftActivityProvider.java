/*
 * Loads or creates a player's gift record on demand for the user-provider cache. create reads the
 * row by player id and runs init on it. When no row exists, newInstance builds an empty record,
 * caches it with put and queues an insert, so a player's first access writes a row.
 */
package com.weldavan.game.db.user.activity.hqmr.gift;

import com.weldavan.game.db.manager.AbstractUserProvider;

import java.util.Date;

/**
 * @Desc 玩家领取 hqmr_gift 活动 礼包提供类
 */
public class PlayerHqmrGiftActivityProvider extends
		AbstractUserProvider<Integer, PlayerHqmrGiftActivity> {

	private static final PlayerHqmrGiftActivityProvider DEFAULT = new PlayerHqmrGiftActivityProvider();

	public static PlayerHqmrGiftActivityProvider getDefault() {
		return DEFAULT;
	}
	
	private PlayerHqmrGiftActivityDBQueue dbQueue = PlayerHqmrGiftActivityDBQueue.getDefault();

	@Override
	protected PlayerHqmrGiftActivity create(Integer playerId) {
		PlayerHqmrGiftActivity data = dbQueue.getDao().queryByKey(playerId);
		if (data == null) {
			data = newInstance(playerId);
		} else {
			data.init();
		}
		return data;
	}

	@Override
	protected PlayerHqmrGiftActivity newInstance(Integer playerId) {
		PlayerHqmrGiftActivity data = new PlayerHqmrGiftActivity();
		data.setPlayerId(playerId);
		data.setUpdateTime(new Date());
		data.init();
		// The record is cached before the insert is queued. Unlike the activity provider, updateDB
		// here does not refresh updateTime.
		put(playerId, data);
		insertDB(data);
		return data;
	}

	public void insertDB(PlayerHqmrGiftActivity data) {
		dbQueue.insert(data);
	}

	public void updateDB(PlayerHqmrGiftActivity data) {
		dbQueue.update(data);
	}

	public void deleteDB(PlayerHqmrGiftActivity data) {
		dbQueue.delete(data);
	}
	
	
}
