/*
 * Persists siege scores through GameSiegeScoreDBQueue and reads the whole table with getAll. clear
 * and clearWeek first flush the queue, then delete rows directly through the DAO; clear also
 * empties the group's season scores held by SiegeRankProvider, while clearWeek leaves that
 * in-memory set untouched.
 */
package com.weldavan.game.db.user.guild.siege;

import com.weldavan.game.siege.provider.SiegeRankProvider;
import com.weldavan.game.siege.provider.SiegeScoreProvider;

import java.util.List;

public class GameSiegeScoreProvider extends SiegeScoreProvider<GameSiegeScore> {

	private static final GameSiegeScoreProvider DEFAULT = new GameSiegeScoreProvider();

	public static GameSiegeScoreProvider getDefault() {
		return DEFAULT;
	}

	private GameSiegeScoreDBQueue dbQueue = GameSiegeScoreDBQueue.getDefault();

	@Override
	public void insertDB(GameSiegeScore data) {
		this.dbQueue.insert(data);
	}

	@Override
	public void updateDB(GameSiegeScore data) {
		this.dbQueue.update(data);
	}

	@Override
	public void deleteDB(GameSiegeScore data) {
		this.dbQueue.delete(data);
	}

	protected List<GameSiegeScore> getAll() {
		return this.dbQueue.getDao().queryAll();
	}

	@Override
	public GameSiegeScore newInstance() {
		return new GameSiegeScore();
	}

	public void clear(int groupId) {
		// Without flushing, writes for this group still in the queue could reach the table after
		// the delete and bring rows back.
		this.dbQueue.flush();
		this.dbQueue.getDao().clear(groupId);
		// Keeps the in-memory season scores in step with the emptied table for this group.
		SiegeRankProvider.getDefault().getSeasonScoreSet().clear(groupId);
	}

	public void clearWeek(int groupId, int week) {
		// Flushes for the same reason as clear, before deleting only the given week.
		this.dbQueue.flush();
		this.dbQueue.getDao().clearWeek(groupId, week);
	}

}
