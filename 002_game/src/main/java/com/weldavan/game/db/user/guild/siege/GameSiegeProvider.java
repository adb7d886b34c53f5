/*
 * Loads and persists a group's fortresses as GameSiege objects for the generic SiegeProvider.
 * loadAll reads the group's rows through the shared queue's DAO and seeds them when none exist;
 * updateDB and deleteDB hand changes to the queue rather than writing directly.
 */
package com.weldavan.game.db.user.guild.siege;

import com.weldavan.game.db.data.guild.siege.GuildSiegeConfig;
import com.weldavan.game.db.data.guild.siege.GuildSiegeConfigProvider;
import com.weldavan.game.siege.provider.SiegeProvider;

import java.util.List;

public class GameSiegeProvider extends SiegeProvider<GameSiege> {

	private static final GameSiegeProvider DEFAULT = new GameSiegeProvider();

	public static GameSiegeProvider getDefault() {
		return DEFAULT;
	}

	private GameSiegeDBQueue dbQueue = GameSiegeDBQueue.getDefault();

	/**
	 * A group without stored fortresses gets one unheld fortress per siege config.
	 */
	@Override
	protected List<GameSiege> loadAll(int groupId) {
		List<GameSiege> list = dbQueue.getDao().queryListByKeys(groupId);
		// Only an empty result seeds; a group with some stored fortresses is returned as stored,
		// even if configs were added since.
		if (list.isEmpty()) {
			for (GuildSiegeConfig config : GuildSiegeConfigProvider.getDefault().values()) {
				GameSiege data = new GameSiege();
				data.setGroupId(groupId);
				data.setSiegeId(config.getId());
				// Each new fortress is queued for insert and also added to the returned list, so
				// callers see it before the queue writes it.
				dbQueue.insert(data);
				list.add(data);
			}
		}
		return list;
	}

	@Override
	public void updateDB(GameSiege data) {
		dbQueue.update(data);
	}

	@Override
	public void deleteDB(GameSiege data) {
		dbQueue.delete(data);
	}

}
