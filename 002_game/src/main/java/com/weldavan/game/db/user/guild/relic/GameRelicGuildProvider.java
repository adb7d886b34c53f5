package com.weldavan.game.db.user.guild.relic;

import com.weldavan.game.relic.provider.RelicGuildProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Relic guild provider. Writes go to the shared DB queue with no cache in between.
 */
public class GameRelicGuildProvider extends RelicGuildProvider<GameRelicGuild> {

	private static final GameRelicGuildProvider DEFAULT = new GameRelicGuildProvider();

	public static GameRelicGuildProvider getDefault() {
		return DEFAULT;
	}

	private GameRelicGuildDBQueue dbQueue;

	public GameRelicGuildProvider() {
		this.dbQueue = GameRelicGuildDBQueue.getDefault();
	}

	/**
	 * Every stored guild is loaded by init, so a guild missing here gets a new row.
	 */
	@Override
	protected GameRelicGuild create(int guildId) {
		GameRelicGuild data = newInstance();
		data.setGuildId(guildId);
		insertDB(data);
		return data;
	}

	@Override
	protected List<GameRelicGuild> queryAll() {
		return dbQueue.getDao().queryAll();
	}

	/**
	 * Deletes the group's guilds from the table and the cache.
	 */
	@Override
	public void reset(int groupId) {
		dbQueue.flush();
		dbQueue.getDao().clear(groupId);
		for (GameRelicGuild data : new ArrayList<>(dataMap.values())) {
			if (data.getGroupId() == groupId) {
				dataMap.remove(data.getGuildId());
			}
		}
	}

	@Override
	public void reset() {
		dbQueue.flush();
		dbQueue.getDao().clear();
		dataMap.clear();
	}

	@Override
	protected GameRelicGuild newInstance() {
		return new GameRelicGuild();
	}

	@Override
	protected void flushDB() {
		dbQueue.flush();
	}

	@Override
	public void insertDB(GameRelicGuild data) {
		dbQueue.insert(data);
	}

	@Override
	public void updateDB(GameRelicGuild data) {
		dbQueue.update(data);
	}

	@Override
	public void deleteDB(GameRelicGuild data) {
		dbQueue.delete(data);
	}

}
