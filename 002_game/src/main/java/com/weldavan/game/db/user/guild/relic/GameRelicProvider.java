/*
 * Backs RelicProvider with storage for GameRelic. queryAll reads every row through the DAO of the
 * shared GameRelicDBQueue. Inserts, updates, deletes and flushes are all handed to that same
 * queue.
 */
package com.weldavan.game.db.user.guild.relic;

import com.weldavan.game.relic.provider.RelicProvider;

import java.util.List;

/**
 * Relic provider. Writes go to the shared DB queue with no cache in between.
 */
public class GameRelicProvider extends RelicProvider<GameRelic> {

	private static final GameRelicProvider DEFAULT = new GameRelicProvider();

	public static GameRelicProvider getDefault() {
		return DEFAULT;
	}

	private GameRelicDBQueue dbQueue;

	/**
	 * The queue is fixed at construction to the shared default, so every instance of this provider
	 * writes through one queue.
	 */
	public GameRelicProvider() {
		this.dbQueue = GameRelicDBQueue.getDefault();
	}

	@Override
	public List<GameRelic> queryAll() {
		return dbQueue.getDao().queryAll();
	}

	@Override
	protected GameRelic newInstance() {
		return new GameRelic();
	}

	@Override
	protected void flushDB() {
		// Pushes the writes queued so far to the table.
		dbQueue.flush();
	}

	@Override
	public void insertDB(GameRelic data) {
		dbQueue.insert(data);
	}

	@Override
	public void updateDB(GameRelic data) {
		dbQueue.update(data);
	}

	@Override
	public void deleteDB(GameRelic data) {
		dbQueue.delete(data);
	}

}
