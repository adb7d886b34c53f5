/*
 * Backs SiegeLogProvider with the shared log queue. loadAll reads every log sorted by id, and
 * resetDB flushes queued writes before deleting one group's rows. Only inserts and deletes go
 * through the queue; no update method is defined here.
 */
package com.weldavan.game.db.user.guild.siege;

import com.weldavan.game.siege.provider.SiegeLogProvider;

import java.util.List;

public class GameSiegeLogProvider extends SiegeLogProvider<GameSiegeLog> {

	private static final GameSiegeLogProvider DEFAULT = new GameSiegeLogProvider();

	public static GameSiegeLogProvider getDefault() {
		return DEFAULT;
	}

	private GameSiegeLogDBQueue dbQueue = GameSiegeLogDBQueue.getDefault();

	@Override
	protected List<GameSiegeLog> loadAll() {
		// The DAO's id-ordered query is used, so logs arrive ascending by id rather than in
		// whatever order queryAll would give.
		return dbQueue.getDao().queryAllById();
	}

	@Override
	protected GameSiegeLog newInstance() {
		return new GameSiegeLog();
	}

	@Override
	protected void resetDB(int groupId) {
		// Flush first so queued writes reach the table before the group's rows are deleted.
		dbQueue.flush();
		// This deletes on the table only. Removing the group's logs from memory is left to the
		// caller.
		dbQueue.getDao().reset(groupId);
	}

	@Override
	public void insertDB(GameSiegeLog data) {
		dbQueue.insert(data);
	}

	@Override
	public void deleteDB(GameSiegeLog data) {
		dbQueue.delete(data);
	}

}
