/*
 * Builds each player's event set for the user cache. `create` loads every row of that player
 * through the queue's DAO. `newInstance` gives an empty set without touching the database. Writes
 * go through the shared queue rather than straight to the DAO.
 */
package com.weldavan.game.db.user.experience;

import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.user.set.PlayerExperienceEventSet;

import java.util.ArrayList;
import java.util.List;

public class PlayerExperienceEventProvider extends AbstractUserProvider<Integer, PlayerExperienceEventSet>{

	private static final PlayerExperienceEventProvider DEFAULT = new PlayerExperienceEventProvider();
	
	/**
	 * 获取默认实例
	 * 
	 * @return
	 */
	public static PlayerExperienceEventProvider getDefault() {
		return DEFAULT;
	}

	private PlayerExperienceEventDBQueue dbQueue = PlayerExperienceEventDBQueue.getDefault();
	
	@Override
	protected PlayerExperienceEventSet create(Integer playerId) {
		// Rows come back exactly as mapped, with their `eventInfoList` not yet parsed.
		List<PlayerExperienceEvent> list = dbQueue.getDao().queryListByKeys(playerId);
		return new PlayerExperienceEventSet(list);
	}
	@Override
	protected PlayerExperienceEventSet newInstance(Integer k) {
		// Unlike the map provider, an empty set writes nothing to the database.
		return new PlayerExperienceEventSet(new ArrayList<>());
	}
	
	/**
	 * Queues the row as given; call `initEventStr()` on it first if its list changed.
	 */
	public void insertDB(PlayerExperienceEvent playerExperienceEvent) {
		dbQueue.insert(playerExperienceEvent);
	}
	
	public void updateDB(PlayerExperienceEvent playerExperienceEvent) {
		dbQueue.update(playerExperienceEvent);
	}
	
	public void deleteDB(PlayerExperienceEvent playerExperienceEvent) {
		dbQueue.delete(playerExperienceEvent);
	}

}
