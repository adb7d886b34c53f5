package com.weldavan.game.db.user.guild.relic;

import com.weldavan.game.relic.provider.RelicCityProvider;

import java.util.Collection;
import java.util.List;

/**
 * Relic city provider. Writes go to the shared DB queue with no cache in between.
 */
public class GameRelicCityProvider extends RelicCityProvider<GameRelicCity> {

	private static final GameRelicCityProvider DEFAULT = new GameRelicCityProvider();

	public static GameRelicCityProvider getDefault() {
		return DEFAULT;
	}

	private GameRelicCityDBQueue dbQueue;

	public GameRelicCityProvider() {
		this.dbQueue = GameRelicCityDBQueue.getDefault();
	}

	@Override
	protected List<GameRelicCity> queryAll() {
		return dbQueue.getDao().queryAll();
	}

	@Override
	public void insertListDB(Collection<GameRelicCity> cities) {
		dbQueue.insert(cities);
	}

	@Override
	protected GameRelicCity[][] newInstances(int width, int height) {
		return new GameRelicCity[width][height];
	}

	/**
	 * Deletes the group's cities, so the next get lays the grid out anew from the config.
	 */
	@Override
	public void reset(int groupId) {
		dbQueue.flush();
		dbQueue.getDao().clear(groupId);
		dataMap.remove(groupId);
	}

	@Override
	public void reset() {
		dbQueue.flush();
		dbQueue.getDao().clear();
		dataMap.clear();
	}

	@Override
	protected GameRelicCity newInstance() {
		return new GameRelicCity();
	}

	@Override
	protected void flushDB() {
		dbQueue.flush();
	}

	@Override
	public void insertDB(GameRelicCity data) {
		dbQueue.insert(data);
	}

	@Override
	public void updateDB(GameRelicCity data) {
		dbQueue.update(data);
	}

	@Override
	public void deleteDB(GameRelicCity data) {
		dbQueue.delete(data);
	}

}
