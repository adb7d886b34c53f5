/*
 * Persists siege mission status rows through the shared GameSiegeMissionStatusDBQueue. Inserts and
 * deletes are only queued. Full reads and group resets flush the queue first and then go straight
 * to the DAO.
 */
package com.weldavan.game.db.user.guild.siege;

import com.weldavan.game.siege.provider.SiegeMissionStatusProvider;

import java.util.List;

public class GameSiegeMissionStatusProvider extends SiegeMissionStatusProvider<GameSiegeMissionStatus> {

	private static final GameSiegeMissionStatusProvider DEFAULT = new GameSiegeMissionStatusProvider();

	public static GameSiegeMissionStatusProvider getDefault() {
		return DEFAULT;
	}

	private GameSiegeMissionStatusDBQueue dbQueue = GameSiegeMissionStatusDBQueue.getDefault();

	@Override
	protected GameSiegeMissionStatus newInstance() {
		return new GameSiegeMissionStatus();
	}

	/**
	 * Queued writes go first, so steps not yet stored are included.
	 */
	@Override
	public List<GameSiegeMissionStatus> queryAll() {
		dbQueue.flush();
		return dbQueue.getDao().queryAll();
	}

	@Override
	public void reset(int groupId) {
		// Flushed first so every queued write reaches the table before the group reset runs; a
		// write still queued could otherwise land after it.
		dbQueue.flush();
		dbQueue.getDao().reset(groupId);
	}

	@Override
	public void insertDB(GameSiegeMissionStatus data) {
		dbQueue.insert(data);
	}

	@Override
	public void deleteDB(GameSiegeMissionStatus data) {
		dbQueue.delete(data);
	}

}
