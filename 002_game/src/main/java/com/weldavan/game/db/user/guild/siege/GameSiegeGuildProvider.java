package com.weldavan.game.db.user.guild.siege;

import com.weldavan.game.siege.provider.SiegeGuildProvider;

import java.util.List;

public class GameSiegeGuildProvider extends SiegeGuildProvider<GameSiegeGuild> {

	private static final GameSiegeGuildProvider DEFAULT = new GameSiegeGuildProvider();

	public static GameSiegeGuildProvider getDefault() {
		return DEFAULT;
	}

	private GameSiegeGuildDBQueue dbQueue = GameSiegeGuildDBQueue.getDefault();

	@Override
	protected void resetDB(int groupId) {
		// Flush first so queued writes reach the table before the group's rows are deleted.
		dbQueue.flush();
		dbQueue.getDao().reset(groupId);
	}

	@Override
	protected List<GameSiegeGuild> loadAll() {
		return dbQueue.getDao().queryAll();
	}

	/**
	 * Every stored guild is loaded by init, so a guild missing here gets a new row. Its group and
	 * start fortress are filled in by checkGuild.
	 */
	@Override
	protected GameSiegeGuild create(int guildId) {
		GameSiegeGuild data = new GameSiegeGuild();
		data.setGuildId(guildId);
		insertDB(data);
		return data;
	}

	@Override
	public void insertDB(GameSiegeGuild data) {
		dbQueue.insert(data);
	}

	@Override
	public void updateDB(GameSiegeGuild data) {
		dbQueue.update(data);
	}

	@Override
	public void deleteDB(GameSiegeGuild data) {
		dbQueue.delete(data);
	}

}
