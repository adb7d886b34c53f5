package com.weldavan.game.db.user.guild.relic;

import com.weldavan.game.relic.provider.RelicDiesProvider;

import java.util.List;

/**
 * Fallen relic formations per player. Writes go to the shared DB queue with no cache in between.
 */
public class GameRelicDiesProvider extends RelicDiesProvider<GameRelicDies> {

	private static final GameRelicDiesProvider DEFAULT = new GameRelicDiesProvider();

	public static GameRelicDiesProvider getDefault() {
		return DEFAULT;
	}

	private GameRelicDiesDBQueue dbQueue;

	public GameRelicDiesProvider() {
		this.dbQueue = GameRelicDiesDBQueue.getDefault();
	}

	@Override
	protected List<GameRelicDies> queryList(int playerId) {
		return dbQueue.getDao().queryListByKeys(playerId);
	}

	/**
	 * Deletes the entries of the group's players. It runs before the group's relic users are
	 * reset, whose rows it reads. The whole cache is dropped; other players reload on their next
	 * get.
	 */
	@Override
	public void reset(int groupId) {
		GameRelicUserDBQueue.getDefault().flush();
		dbQueue.flush();
		dbQueue.getDao().clear(groupId);
		dataMap.clear();
	}

	@Override
	public void reset() {
		dbQueue.flush();
		dbQueue.getDao().clear();
		dataMap.clear();
	}

	@Override
	protected GameRelicDies newInstance() {
		return new GameRelicDies();
	}

	@Override
	protected void flushDB() {
		dbQueue.flush();
	}

	@Override
	public void insertDB(GameRelicDies data) {
		dbQueue.insert(data);
	}

	@Override
	public void updateDB(GameRelicDies data) {
		dbQueue.update(data);
	}

	@Override
	public void deleteDB(GameRelicDies data) {
		dbQueue.delete(data);
	}

}
