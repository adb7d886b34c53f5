/*
 * Keeps each player's random-map rows as a PlayerEraMapRandomSet keyed by player id, and passes
 * inserts, updates and deletes to the shared PlayerEraMapRandomDBQueue. create loads the player's
 * rows through the queue's DAO, while newInstance builds an empty set without touching the
 * database.
 */
package com.weldavan.game.db.user.era;

import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.user.set.PlayerEraMapRandomSet;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PlayerEraMapRandomProvider extends AbstractUserProvider<Integer, PlayerEraMapRandomSet>{
	
	private static final PlayerEraMapRandomProvider DEFAULT = new PlayerEraMapRandomProvider();
	
	public static PlayerEraMapRandomProvider getDefault() {
		return DEFAULT;
	}
	
	private PlayerEraMapRandomDBQueue dbQueue;
	
	public PlayerEraMapRandomProvider() {
		dbQueue = PlayerEraMapRandomDBQueue.getDefault();
	}

	@Override
	protected PlayerEraMapRandomSet create(Integer playerId) {
		List<PlayerEraMapRandom> infos = dbQueue.getDao().queryListByKeys(playerId);
		return new PlayerEraMapRandomSet(infos);
	}
	
	@Override
	protected PlayerEraMapRandomSet newInstance(Integer key) {
		return new PlayerEraMapRandomSet(new ArrayList<>());
	}

	/**
	 * Insert and update stamp updateTime with the current time before queueing; delete leaves it
	 * as it is.
	 */
	public void insertDB(PlayerEraMapRandom playerEraMapRandom) {
		playerEraMapRandom.setUpdateTime(new Date());
		dbQueue.insert(playerEraMapRandom);
	}
	
	public void updateDB(PlayerEraMapRandom playerEraMapRandom) {
		playerEraMapRandom.setUpdateTime(new Date());
		dbQueue.update(playerEraMapRandom);
	}
	
	public void deleteDB(PlayerEraMapRandom playerEraMapRandom) {
		dbQueue.delete(playerEraMapRandom);
	}
}
