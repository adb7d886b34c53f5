/*
 * Loads and caches each player's continuous-battle record, creating and inserting a fresh one when
 * none is stored, and sends inserts, updates and deletes through the queue singleton.
 */
package com.weldavan.game.db.user.lianxu;

import com.weldavan.game.db.manager.AbstractUserProvider;

import java.util.Date;

public class PlayerLianXuProvider extends AbstractUserProvider<Integer, PlayerLianXu> {

	private static final PlayerLianXuProvider DEFAULT = new PlayerLianXuProvider();

	public static PlayerLianXuProvider getDefault() {
		return DEFAULT;
	}

	private PlayerLianXuDBQueue dbQueue;

	public PlayerLianXuProvider() {
		this.dbQueue = PlayerLianXuDBQueue.getDefault();
	}

	@Override
	protected PlayerLianXu create(Integer playerId) {
		PlayerLianXu data = dbQueue.getDao().queryByKey(playerId);
		// 初始化数据
		if (data == null) {
			data = newInstance(playerId);
		} else {
			data.init();
		}

		// Backfills the best-score fields for a record that has progress but no best values yet,
		// then queues an update; new records skip this because their difficulty is zero.
		if (data.getMaxDifficult() == 0 && data.getMaxStarNum() == 0 && data.getDifficult() != 0) {
			data.setMaxDifficult(data.getDifficult());
			data.setMaxStarNum(data.getStarNum());
			data.setHsUpdateTime(new Date());
			updateDB(data);
		}
		return data;
	}

	@Override
	protected PlayerLianXu newInstance(Integer playerId) {
		PlayerLianXu data = new PlayerLianXu();
		data.setPlayerId(playerId);
		// 初始化数据
		data.setStage(1);
		data.init();
		dbQueue.insert(data);
		return data;
	}

	/**
	 * 插入数据库
	 * 
	 * @param data
	 */
	public void insertDB(PlayerLianXu data) {
		dbQueue.insert(data);
	}

	/**
	 * 更新数据库
	 * 
	 * @param data
	 */
	public void updateDB(PlayerLianXu data) {
		dbQueue.update(data);
	}
	
	public void deleteDB(PlayerLianXu data) {
		dbQueue.delete(data);
	}
}
