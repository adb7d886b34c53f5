/*
 * Loads or creates the per-player beasts record on demand, and stamps updateTime before each
 * queued insert or update. create tries the database first. A missing row becomes a fresh record
 * that is queued for insert at once, so a row exists for later updates once the queue writes it.
 */
package com.weldavan.game.db.user.activity.gala.beasts;

import com.weldavan.game.db.manager.AbstractUserProvider;

import java.util.Date;

/**
 * Per-player beasts invasion data, keyed by player id.
 */
public class PlayerGalaBeastsProvider extends AbstractUserProvider<Integer, PlayerGalaBeasts> {

	/** 默认实例 */
	private final static PlayerGalaBeastsProvider DEFAULT = new PlayerGalaBeastsProvider();

	public static PlayerGalaBeastsProvider getDefault() {
		return DEFAULT;
	}

	private PlayerGalaBeastsDBQueue dbQueue = PlayerGalaBeastsDBQueue.getDefault();

	@Override
	protected PlayerGalaBeasts create(Integer playerId) {
		// A stored row is reused; otherwise a new one is built and queued for insert.
		PlayerGalaBeasts data = dbQueue.getDao().queryByKey(playerId);
		if (data == null) {
			data = newInstance(playerId);
		} else {
			// Loaded rows come back without rewardList, so init runs before the record is handed
			// out.
			data.init();
		}
		return data;
	}

	@Override
	protected PlayerGalaBeasts newInstance(Integer playerId) {
		PlayerGalaBeasts data = new PlayerGalaBeasts();
		data.setPlayerId(playerId);
		data.init();

		insertDB(data);

		return data;
	}

	public void insertDB(PlayerGalaBeasts data) {
		// Stamped here rather than by callers, so every insert and update carries the time it was
		// queued. Delete does not touch the time.
		data.setUpdateTime(new Date());
		dbQueue.insert(data);
	}

	public void updateDB(PlayerGalaBeasts data) {
		data.setUpdateTime(new Date());
		dbQueue.update(data);
	}

	public void deleteDB(PlayerGalaBeasts data) {
		dbQueue.delete(data);
	}
}
