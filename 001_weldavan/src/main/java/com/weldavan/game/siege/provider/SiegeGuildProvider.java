/*
 * Caches siege guild records by guild id, loaded by init and created on demand by get, with init
 * called on each record before it is cached. Every get also runs checkGuild, which fills in a
 * missing group id from the service and, once the group's unit exists, assigns a starting siege
 * with the fewest guilds already on it, then records the entry and writes a log. reset and remote
 * drop records from memory and storage.
 */
package com.weldavan.game.siege.provider;

import com.weldavan.game.db.data.guild.siege.GuildSiegeBaseConfigProvider;
import com.weldavan.game.db.data.guild.siege.GuildSiegeConfig;
import com.weldavan.game.db.data.guild.siege.GuildSiegeConfigProvider;
import com.weldavan.game.siege.SiegeManager;
import com.weldavan.game.siege.info.SiegeGuild;
import com.weldavan.game.siege.unit.SiegeGroupUnit;
import com.weldavan.util.RandomUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 军团攻坚战 : 军团信息
 */
public abstract class SiegeGuildProvider<T extends SiegeGuild> {
	/** 军团信息 */
	protected Map<Integer, T> dataMap = new ConcurrentHashMap<>();

	public void init() {
		List<T> infos = loadAll();
		for (T info : infos) {
			info.init();
			dataMap.put(info.getGuildId(), info);
		}
	}

	/**
	 * @param guildId
	 * @return 初始化军团信息
	 */
	public T get(int guildId) {
		// Creation is locked on dataMap so only one record is made per guild; create must not
		// return null, because init is called on its result.
		T data = dataMap.get(guildId);
		if (data == null) {
			synchronized (dataMap) {
				data = dataMap.get(guildId);
				if (data == null) {
					data = create(guildId);
					data.init();
					dataMap.put(guildId, data);
				}
			}
		}
		checkGuild(data);
		return data;
	}

	/**
	 * @return the values
	 */
	public Collection<T> values() {
		return dataMap.values();
	}

	/**
	 * @return the dataMap
	 */
	public Map<Integer, T> getDataMap() {
		return dataMap;
	}

	public boolean contains(int guildId) {
		return dataMap.containsKey(guildId);
	}

	/**
	 * Runs on every get, so its early returns simply defer assignment to a later call.
	 */
	public void checkGuild(T data) {
		// If no group can be found yet, the starting siege is not chosen either, because it
		// depends on the group's unit.
		if (data.getGroupId() == 0) {
			int groupId = SiegeManager.service.getGroupIdByGuildId(data.getGuildId());
			if (groupId == 0) {
				return;
			}
			data.setGroupId(groupId);
			SiegeManager.guild.updateDB(data);
		}

		if (data.getStartSiegeId() <= 0) {
			List<GuildSiegeConfig> configs = GuildSiegeConfigProvider.getDefault().getConfigs((byte) 1);
			if (configs == null || configs.isEmpty()) {
				return;
			}

			SiegeGroupUnit groupUnit = SiegeManager.groupUnit.get(data.getGroupId());
			if (groupUnit == null) {
				return;
			}

			int size = -1;
			int siegeId = 0;
			List<Integer> guildIds = null;
			List<Integer> list = new ArrayList<>();
			// Finds the configs with the fewest guilds; a config with no entry list counts as
			// zero. Example: A has 2 guilds, B has 1 and C none. A sets size 2 with list [A]; B is
			// smaller, so the list becomes [B] with size 1; C has no list, so the list becomes [C]
			// with size 0. C is chosen.
			Map<Integer, List<Integer>> unitNumMap = groupUnit.getEntryMap();
			for (GuildSiegeConfig config : configs) {
				guildIds = unitNumMap.get(config.getId());
				if (guildIds == null) {
					if (size != -1 && size != 0) {
						list.clear();
					}
					size = 0;
					list.add(config.getId());
					continue;
				}

				if (size != -1 && guildIds.size() > size) {
					continue;
				} else if (guildIds.size() < size) {
					list.clear();
				}
				size = guildIds.size();
				list.add(config.getId());
			}

			if (list.isEmpty()) {
				siegeId = configs.get(RandomUtil.random(configs.size())).getId();
			} else {
				siegeId = list.get(RandomUtil.random(list.size()));
			}

			// Rechecked under the record's lock so only one thread assigns and saves the starting
			// siege; only that thread joins the entry and writes the log.
			if (data.getStartSiegeId() <= 0) {
				boolean change = false;
				synchronized (data) {
					if (data.getStartSiegeId() <= 0) {
						data.setStartSiegeId(siegeId);
						SiegeManager.guild.updateDB(data);
						change = true;
					}
				}
				if (change) {
					groupUnit.joinEntry(data.getStartSiegeId(), data.getGuildId());

					GuildSiegeConfig config = GuildSiegeConfigProvider.getDefault().get(siegeId);
					if (config != null) {
						SiegeManager.service.addLog(data.getGuildId(), 202, getSiegeName(config));
					}

				}
			}
		}

	}

	private String getSiegeName(GuildSiegeConfig config) {
		return new StringBuilder(String.valueOf(GuildSiegeBaseConfigProvider.getDefault().getName(config.getQuality()))).append(config.getNumber()).toString();
	}

	/**
	 * The stored rows are reset before memory is pruned; iterating over a snapshot lets guilds of
	 * the group be removed while other guilds stay.
	 */
	public void reset(int groupId) {
		// 重置数据库记录
		resetDB(groupId);
		if (dataMap.isEmpty()) {
			return;
		}

		synchronized (dataMap) {
			List<T> list = new ArrayList<>(dataMap.values());
			for (T data : list) {
				if(data.getGroupId() !=  groupId){
					continue;
				}
				
				dataMap.remove(data.getGuildId());
			}
		}
	}

	/**
	 * The database delete runs only when the guild was in memory.
	 */
	public void remote(int guildId) {
		T data = dataMap.remove(guildId);
		if (data != null) {
			deleteDB(data);
		}
	}

	/*************************************************************************/
	protected abstract void resetDB(int groupId);

	protected abstract List<T> loadAll();

	protected abstract T create(int guildId);

	public abstract void insertDB(T data);

	public abstract void updateDB(T data);

	public abstract void deleteDB(T data);

}
