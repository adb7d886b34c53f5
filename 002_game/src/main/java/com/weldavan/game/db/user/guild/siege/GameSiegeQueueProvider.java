/*
 * Persists GameSiegeQueue records through the shared siege queue DB queue. Insert and update first
 * stamp updateTime with the current time; delete writes nothing to the record. loadAll reads every
 * row through the DAO. create builds a record for a guild and queue number and queues its insert
 * at once.
 */
package com.weldavan.game.db.user.guild.siege;

import com.weldavan.game.siege.provider.SiegeQueueProvider;

import java.util.Date;
import java.util.List;

public class GameSiegeQueueProvider extends SiegeQueueProvider<GameSiegeQueue> {

	private static final GameSiegeQueueProvider DEFAULT = new GameSiegeQueueProvider();

	public static GameSiegeQueueProvider getDefault() {
		return DEFAULT;
	}

	private GameSiegeQueueDBQueue dbQueue = GameSiegeQueueDBQueue.getDefault();

	@Override
	public void insertDB(GameSiegeQueue gameSiegeQueue) {
		gameSiegeQueue.setUpdateTime(new Date());
		dbQueue.insert(gameSiegeQueue);
	}

	@Override
	public void updateDB(GameSiegeQueue gameSiegeQueue) {
		gameSiegeQueue.setUpdateTime(new Date());
		dbQueue.update(gameSiegeQueue);
	}

	@Override
	public void deleteDB(GameSiegeQueue gameSiegeQueue) {
		dbQueue.delete(gameSiegeQueue);
	}

	protected List<GameSiegeQueue> loadAll() {
		return dbQueue.getDao().queryAll();
	}

	@Override
	protected GameSiegeQueue create(int guildId, int queueNum) {
		GameSiegeQueue data = new GameSiegeQueue();
		data.setGuildId(guildId);
		data.setQueueNum(queueNum);
		// The insert is queued before the record is returned, so later changes to it must go
		// through updateDB.
		this.insertDB(data);
		return data;
	}

}
