/*
 * Backs RelicUserCityProvider with the shared city queue. queryAll loads every city row, and
 * queryAll(playerId) loads one player's cities through the player_id select. reset empties both
 * the table and the cache, and all other writes go through the queue.
 */
package com.weldavan.game.db.user.guild.relic;

import com.weldavan.game.relic.provider.RelicUserCityProvider;

import java.util.List;

/**
 * Relic user city provider. Writes go to the shared DB queue with no cache in between.
 */
public class GameRelicUserCityProvider extends RelicUserCityProvider<GameRelicUserCity> {

	private static final GameRelicUserCityProvider DEFAULT = new GameRelicUserCityProvider();

	public static GameRelicUserCityProvider getDefault() {
		return DEFAULT;
	}

	private GameRelicUserCityDBQueue dbQueue;

	public GameRelicUserCityProvider() {
		this.dbQueue = GameRelicUserCityDBQueue.getDefault();
	}

	@Override
	protected List<GameRelicUserCity> queryAll() {
		return dbQueue.getDao().queryAll();
	}

	@Override
	protected List<GameRelicUserCity> queryAll(int playerId) {
		// The DAO's select key is player_id only, so this returns all of that player's cities, or
		// an empty list if there are none.
		return dbQueue.getDao().queryListByKeys(playerId);
	}

	@Override
	public void reset() {
		// Queued writes reach the table first, so none lands after the delete and brings a row
		// back. Then the table is emptied, then the cache.
		dbQueue.flush();
		dbQueue.getDao().clear();
		dataMap.clear();
	}

	@Override
	protected GameRelicUserCity newInstance() {
		return new GameRelicUserCity();
	}

	@Override
	protected void flushDB() {
		dbQueue.flush();
	}

	@Override
	public void insertDB(GameRelicUserCity data) {
		dbQueue.insert(data);
	}

	@Override
	public void updateDB(GameRelicUserCity data) {
		dbQueue.update(data);
	}

	@Override
	public void deleteDB(GameRelicUserCity data) {
		dbQueue.delete(data);
	}

}
