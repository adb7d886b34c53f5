/*
 * Supplies per-player score records on demand. create loads a player's row and runs init; when no
 * row exists, it builds a new record through newInstance, which caches it and queues an insert.
 * insertDB and updateDB stamp the current time before queuing.
 */
package com.weldavan.game.db.user.activity.hqmr.score;

import com.weldavan.game.db.manager.AbstractUserProvider;

import java.util.Date;

public class PlayerHqmrScoreActivityProvider extends AbstractUserProvider<Integer, PlayerHqmrScoreActivity> {
	private static final PlayerHqmrScoreActivityProvider DEFAULT = new PlayerHqmrScoreActivityProvider();

	public static PlayerHqmrScoreActivityProvider getDefault() {
		return DEFAULT;
	}

	private PlayerHqmrScoreActivityDBQueue dbQueue = PlayerHqmrScoreActivityDBQueue.getDefault();

	@Override
	protected PlayerHqmrScoreActivity create(Integer playerId) {
		// queryByKey reads by player_id; a missing row leads to a new record rather than a null
		// result.
		PlayerHqmrScoreActivity data = dbQueue.getDao().queryByKey(playerId);
		if (data == null) {
			data = newInstance(playerId);
		} else {
			data.init();
		}
		return data;
	}

	/**
	 * 创建玩家对象
	 * 
	 * @param playerId
	 * @return
	 */
	@Override
	protected PlayerHqmrScoreActivity newInstance(Integer playerId) {
		PlayerHqmrScoreActivity data = new PlayerHqmrScoreActivity();
		data.setPlayerId(playerId);
		data.init();

		// 提交到缓存
		put(playerId, data);
		// 插入到数据库
		insertDB(data);
		return data;
	}

	public void insertDB(PlayerHqmrScoreActivity data) {
		data.setUpdateTime(new Date());
		dbQueue.insert(data);
	}

	public void updateDB(PlayerHqmrScoreActivity data) {
		data.setUpdateTime(new Date());
		dbQueue.update(data);
	}

	public void deleteDB(PlayerHqmrScoreActivity data) {
		dbQueue.delete(data);
	}
}
