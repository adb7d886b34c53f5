package com.weldavan.game.db.user.guild.relic;

import com.weldavan.game.db.data.relic.GuildRelicMissionConfig;
import com.weldavan.game.db.data.relic.GuildRelicMissionConfigProvider;
import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.user.set.PlayerRelicMissionSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 疆域任务: one row per player and mission config, created when missing.
 */
public class PlayerRelicMissionProvider extends AbstractUserProvider<Integer, PlayerRelicMissionSet> {

	private static final PlayerRelicMissionProvider DEFAULT = new PlayerRelicMissionProvider();

	public static PlayerRelicMissionProvider getDefault() {
		return DEFAULT;
	}

	private PlayerRelicMissionDBQueue dbQueue = PlayerRelicMissionDBQueue.getDefault();

	private GuildRelicMissionConfigProvider guildRelicMissionConfigProvider = GuildRelicMissionConfigProvider.getDefault();

	@Override
	protected PlayerRelicMissionSet create(Integer pId) {
		List<PlayerRelicMission> list = dbQueue.getDao().queryListByKeys(pId);
		PlayerRelicMissionSet set = new PlayerRelicMissionSet(list);
		// initMissions adds rows for the missing config ids, when the counts differ or a config id
		// has no row.
		if (list.size() != guildRelicMissionConfigProvider.size() || !set.keys().containsAll(guildRelicMissionConfigProvider.keys())) {
			initMissions(pId, set);
		}
		return set;
	}

	@Override
	protected PlayerRelicMissionSet newInstance(Integer pId) {
		PlayerRelicMissionSet set = new PlayerRelicMissionSet(new ArrayList<PlayerRelicMission>());
		initMissions(pId, set);
		return set;
	}

	/**
	 * Every configured mission the set lacks gets a new row in status 0.
	 */
	private void initMissions(int pId, PlayerRelicMissionSet set) {
		for (GuildRelicMissionConfig config : guildRelicMissionConfigProvider.values()) {
			if (set.containsKey(config.getId())) {
				continue;
			}

			PlayerRelicMission mission = new PlayerRelicMission();
			mission.setPlayerId(pId);
			mission.setMissionId(config.getId());
			mission.setStatus((byte) 0);

			insertDB(mission);
			set.put(mission);
		}
	}

	public void insertDB(PlayerRelicMission mission) {
		dbQueue.insert(mission);
	}

	public void updateDB(PlayerRelicMission mission) {
		dbQueue.update(mission);
	}

	public void deleteDB(PlayerRelicMission mission) {
		dbQueue.delete(mission);
	}

	/**
	 * Clears every player's missions; the next get builds them anew.
	 */
	public void reset() {
		dbQueue.flush();
		dbQueue.getDao().clear();
		dataMap.clear();
	}

}
