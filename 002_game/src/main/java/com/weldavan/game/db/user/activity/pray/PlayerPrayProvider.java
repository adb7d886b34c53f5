/*
 * Gives each player's pray row. create loads it by player id and parses it with init; when none is
 * stored, it builds a new one through newInstance, which queues its insert at once. Inserts and
 * updates stamp updateTime before queuing; deletes do not.
 */
package com.weldavan.game.db.user.activity.pray;

import com.weldavan.game.db.manager.AbstractUserProvider;

import java.util.Date;

/**
 * Per-player pray data, keyed by player id.
 */
public class PlayerPrayProvider extends AbstractUserProvider<Integer, PlayerPray> {

	private final static PlayerPrayProvider DEFAULT = new PlayerPrayProvider();

	public static PlayerPrayProvider getDefault() {
		return DEFAULT;
	}

	private PlayerPrayDBQueue dbQueue = PlayerPrayDBQueue.getDefault();

	@Override
	protected PlayerPray create(Integer playerId) {
		// A stored row is reused; otherwise a new one is built and queued for insert.
		PlayerPray data = dbQueue.getDao().queryByKey(playerId);
		if (data == null) {
			data = newInstance(playerId);
		} else {
			data.init();
		}
		return data;
	}

	@Override
	protected PlayerPray newInstance(Integer playerId) {
		PlayerPray data = new PlayerPray();
		data.setPlayerId(playerId);
		data.init();

		// Queued here, so a player seen for the first time gets a stored row without a separate
		// call.
		insertDB(data);

		return data;
	}

	public void insertDB(PlayerPray data) {
		data.setUpdateTime(new Date());
		dbQueue.insert(data);
	}

	public void updateDB(PlayerPray data) {
		data.setUpdateTime(new Date());
		dbQueue.update(data);
	}

	public void deleteDB(PlayerPray data) {
		dbQueue.delete(data);
	}
}
