package com.weldavan.game.db.user.guild.relic;

import com.weldavan.game.relic.provider.RelicUserProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Relic user provider. Writes go to the shared DB queue with no cache in between.
 */
public class GameRelicUserProvider extends RelicUserProvider<GameRelicUser> {

	private static final GameRelicUserProvider DEFAULT = new GameRelicUserProvider();

	public static GameRelicUserProvider getDefault() {
		return DEFAULT;
	}

	private GameRelicUserDBQueue dbQueue;

	public GameRelicUserProvider() {
		this.dbQueue = GameRelicUserDBQueue.getDefault();
	}

	/**
	 * Every stored user is loaded by init, so a player missing here gets a new row. The guild is
	 * filled in by the service when it first needs it.
	 */
	@Override
	protected GameRelicUser create(int playerId) {
		GameRelicUser data = newInstance();
		data.setPlayerId(playerId);
		data.init();
		insertDB(data);
		return data;
	}

	@Override
	protected List<GameRelicUser> queryAll() {
		return dbQueue.getDao().queryAll();
	}

	@Override
	public void reset() {
		dbQueue.flush();
		dbQueue.getDao().clear();
		dataMap.clear();
	}

	/**
	 * Deletes the users of the group from the table and the cache. RelicManager passes a group id.
	 */
	@Override
	public void reset(int groupId) {
		dbQueue.flush();
		dbQueue.getDao().clear(groupId);
		for (GameRelicUser data : new ArrayList<>(dataMap.values())) {
			if (data.getGroupId() == groupId) {
				dataMap.remove(data.getPlayerId());
			}
		}
	}

	/**
	 * The cached lists are already empty; queued writes go first so none brings a list back.
	 */
	@Override
	public void dailyResetDB() {
		dbQueue.flush();
		dbQueue.getDao().dailyReset();
	}

	@Override
	protected GameRelicUser newInstance() {
		return new GameRelicUser();
	}

	@Override
	protected void flushDB() {
		dbQueue.flush();
	}

	@Override
	public void insertDB(GameRelicUser data) {
		dbQueue.insert(data);
	}

	@Override
	public void updateDB(GameRelicUser data) {
		dbQueue.update(data);
	}

	@Override
	public void deleteDB(GameRelicUser data) {
		dbQueue.delete(data);
	}

}
