/*
 * Per-player access to score rows: a missing player is loaded from the database, or created and
 * queued for insert when no row exists. Writes go through the shared queue, and insert and update
 * stamp the update time first.
 */
package com.weldavan.game.db.user.activity.qdtg.score;

import com.weldavan.game.db.manager.AbstractUserProvider;

import java.util.Date;

public class PlayerQdtgScoreActivityProvider extends AbstractUserProvider<Integer, PlayerQdtgScoreActivity> {

	
	private static final PlayerQdtgScoreActivityProvider DEFAULT = new PlayerQdtgScoreActivityProvider();
	
	public static PlayerQdtgScoreActivityProvider getDefault() {
		return DEFAULT;
	}
	
	private PlayerQdtgScoreActivityDBQueue dbQueue = PlayerQdtgScoreActivityDBQueue.getDefault();
	
	@Override
	protected PlayerQdtgScoreActivity create(Integer playerId) {
		// A loaded row gets init() so its draw set is rebuilt from the stored string.
		PlayerQdtgScoreActivity data = dbQueue.getDao().queryByKey(playerId);
		if (data == null) {
			data = newInstance(playerId);
		}else {
			data.init();
		}
		return data;
	}
	
	/**
	 * 添加新的玩家设置
	 * 
	 * @param playerId
	 * @return
	 */
	protected PlayerQdtgScoreActivity newInstance(Integer playerId) {
		PlayerQdtgScoreActivity data = new PlayerQdtgScoreActivity();
		data.setPlayerId(playerId);
		// init() runs before the object is cached, so the set is ready for any reader.
		data.init();
		this.put(playerId, data);
		insertDB(data);
		return data;
	}
	
	public void insertDB(PlayerQdtgScoreActivity data) {
		data.setUpdateTime(new Date());
		dbQueue.insert(data);
	}

	public void updateDB(PlayerQdtgScoreActivity data) {
		data.setUpdateTime(new Date());
		dbQueue.update(data);
	}
	
	public void deleteDB(PlayerQdtgScoreActivity data) {
		dbQueue.delete(data);
	}

}
