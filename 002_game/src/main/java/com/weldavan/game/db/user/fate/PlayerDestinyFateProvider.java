/*
 * Builds each player's PlayerDestinyFateSet and hands row writes to the destiny-fate queue. create
 * loads all of the player's rows through the DAO's player_id select. newInstance makes an empty
 * set without touching the database.
 */
package com.weldavan.game.db.user.fate;

import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.user.set.PlayerDestinyFateSet;

import java.util.ArrayList;
import java.util.List;

public class PlayerDestinyFateProvider extends AbstractUserProvider<Integer, PlayerDestinyFateSet> {

	private static final PlayerDestinyFateProvider DEFAULT = new PlayerDestinyFateProvider();

	public static PlayerDestinyFateProvider getDefault() {
		return DEFAULT;
	}

	private PlayerDestinyFateDBQueue dbQueue = PlayerDestinyFateDBQueue.getDefault();

	@Override
	protected PlayerDestinyFateSet create(Integer playerId) {
		List<PlayerDestinyFate> list=dbQueue.getDao().queryListByKeys(playerId);
		return new PlayerDestinyFateSet(list);
	}

	@Override
	protected PlayerDestinyFateSet newInstance(Integer playerId) {
		return new PlayerDestinyFateSet(new ArrayList<>());
	}

	/**
	 * Each write only goes to the queue; the set held in memory is not changed by these methods.
	 */
	public void insertDB(PlayerDestinyFate destinyFate) {
		dbQueue.insert(destinyFate);
	}

	public void updateDB(PlayerDestinyFate destinyFate) {
		dbQueue.update(destinyFate);
	}
	
	public void deleteDB(PlayerDestinyFate destinyFate) {
		dbQueue.delete(destinyFate);
	}

}
