/*
 * Supplies one PlayerClient per player: create loads the stored row, and if none exists
 * newInstance builds one and queues its insert. Every insert and update stamps the update time
 * first.
 */
package com.weldavan.game.db.user;

import com.weldavan.game.db.manager.AbstractUserProvider;

import java.util.Date;

/**
 * PlayerClientProvider
 * 
 */
public class PlayerClientProvider extends AbstractUserProvider<Integer, PlayerClient> {

	private final static PlayerClientProvider DEFAULT = new PlayerClientProvider();

	public static PlayerClientProvider getDefault() {
		return DEFAULT;
	}

	private PlayerClientDBQueue dbQueue;
	public PlayerClientProvider() {
		dbQueue = PlayerClientDBQueue.getDefault();
	}

	@Override
	protected PlayerClient create(Integer playerId) {
		PlayerClient data = dbQueue.getDao().queryByKey(playerId);
		if (data == null) {
			data = newInstance(playerId);
		}
		return data;
	}
	
	@Override
	protected PlayerClient newInstance(Integer id) {
		PlayerClient data = new PlayerClient();
		data.setPlayerId(id);
		insertDB(data);
		return data;
	}

	public void insertDB(PlayerClient data) {
		data.setUpdateTime(new Date());
		dbQueue.insert(data);
	}

	public void updateDB(PlayerClient data) {
		data.setUpdateTime(new Date());
		dbQueue.update(data);
	}

	public void deleteDB(PlayerClient data) {
		dbQueue.delete(data);
	}

}
