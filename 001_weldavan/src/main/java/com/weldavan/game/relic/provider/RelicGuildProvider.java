/*
 * Caches one row per guild ID, loaded in full at start-up and otherwise built on demand through
 * get and the subclass's create. During init, guilds with a positive score are grouped by group ID
 * and turned into rank entries, which seed the guild rankings held by RelicRankProvider.
 */
package com.weldavan.game.relic.provider;

import com.weldavan.game.db.manager.AbstractPlayWayProvider;
import com.weldavan.game.relic.info.RelicGuild;
import com.weldavan.game.relic.rank.RelicGuildRank;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class RelicGuildProvider<T extends RelicGuild> extends AbstractPlayWayProvider<T> {

	/** 遗物星球 */
	protected Map<Integer, T> dataMap = new ConcurrentHashMap<>();
	
	
	@Override
	public void init() {
		// 数据
		List<T> list = queryAll();
		// An empty store leaves both the cache and the guild rankings unfilled.
		if (list.isEmpty()) {
			return;
		}
		
		for (T data : list) {
			dataMap.put(data.getGuildId(), data);
		}
		
		Map<Integer, List<RelicGuildRank>> rankMap = new HashMap<>();
		List<RelicGuildRank> ranks = null;
		for (T data : dataMap.values()) {
			// A score of zero or below keeps the guild out of the seeded ranking.
			if (data.getScore() <= 0) {
				continue;
			}
			
			ranks = rankMap.get(data.getGroupId());
			if (ranks == null) {
				ranks = new ArrayList<>();
				rankMap.put(data.getGroupId(), ranks);
			}
			ranks.add(data.toRank());
		}
		
		RelicRankProvider.getDefault().initGuildRanks(rankMap);
	}

	/**
	 * 获取
	 * 
	 * @param guildId
	 * @return
	 */
	public T get(int guildId) {
		T data = dataMap.get(guildId);
		if (data != null) {
			return data;
		}

		// Checked again under the lock so each guild is created only once; a null result is not
		// cached.
		synchronized (dataMap) {
			data = dataMap.get(guildId);
			if (data != null) {
				return data;
			}

			data = create(guildId);
			if (data != null) {
				dataMap.put(guildId, data);
			}
			return data;
		}
	}

	/**
	 * 创建
	 * 
	 * @param guildId
	 * @return
	 */
	protected abstract T create(int guildId);
	
	/**
	 * 删除
	 * 
	 * @param guildId
	 * @return
	 */
	public T remove(int guildId) {
		// Only drops the cached row; nothing is deleted from storage here.
		return dataMap.remove(guildId);
	}

	/**
	 * Returns the live map, so changes made by callers show up in the cache.
	 */
	public Map<Integer, T> getDataMap() {
		return dataMap;
	}
	
	public Collection<T> values() {
		return dataMap.values();
	}
	
	public boolean contains(int guildId) {
		return dataMap.containsKey(guildId);
	}

	/**
	 * 查询
	 * 
	 * @return
	 */
	protected abstract List<T> queryAll();
	
	/**
	 * 重置
	 * @param groupId
	 */
	public abstract void reset(int groupId);
	/**
	 * 全部重置
	 */
	public abstract void reset();
}
