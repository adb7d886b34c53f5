/*
 * Caches each player's preset formations as one set keyed by player id and routes their writes to
 * the shared preset-formation queue. create reads every row for the player through the queue's
 * DAO, while newInstance wraps an empty list without touching the database. insertDB, updateDB and
 * deleteDB each pass a single formation straight to the queue.
 */
package com.weldavan.game.db.user;

import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.user.set.PlayerPresetsFormationSet;

import java.util.ArrayList;
import java.util.List;

public class PlayerPresetsFormationProvider extends AbstractUserProvider<Integer, PlayerPresetsFormationSet> {
	
	private static final PlayerPresetsFormationProvider DEFAULT = new PlayerPresetsFormationProvider();

	public static PlayerPresetsFormationProvider getDefault() {
		return DEFAULT;
	}

	private PlayerPresetsFormationDBQueue dbQueue = PlayerPresetsFormationDBQueue.getDefault();

	@Override
	protected PlayerPresetsFormationSet create(Integer playerId) {
		List<PlayerPresetsFormation> list = dbQueue.getDao().queryListByKeys(playerId);
		return new PlayerPresetsFormationSet(list);
	}
	

	@Override
	protected PlayerPresetsFormationSet newInstance(Integer k) {
		return new PlayerPresetsFormationSet(new ArrayList<>());
	}

	public void insertDB(PlayerPresetsFormation data) {
		dbQueue.insert(data);
	}

	public void updateDB(PlayerPresetsFormation data) {
		dbQueue.update(data);
	}

	public void deleteDB(PlayerPresetsFormation data) {
		dbQueue.delete(data);
	}
}
