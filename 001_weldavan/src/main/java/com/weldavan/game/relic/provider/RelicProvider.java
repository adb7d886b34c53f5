/*
 * Holds one relic record per group ID, each carrying its season, the relic ID picked for that
 * season and the open times taken from the weekly cycle. Records are loaded at init, and get
 * creates one at season one for an unknown group. Both reset methods restart finished cycles: they
 * clear the end flag, may advance the season, recompute times from GUILD_RELIC_OPEN_CYCLE, pick
 * the next relic ID for the season and write the record back.
 */
package com.weldavan.game.relic.provider;

import com.weldavan.game.db.data.relic.GuildRelicConfigProvider;
import com.weldavan.game.db.manager.AbstractPlayWayProvider;
import com.weldavan.game.general.constants.GuildRelicConstants;
import com.weldavan.game.obj.time.WeekCycleTime;
import com.weldavan.game.relic.info.Relic;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class RelicProvider<T extends Relic> extends AbstractPlayWayProvider<T> {

	/** 军团战分组数据 */
	protected Map<Integer, T> dataMap = new ConcurrentHashMap<>();

	@Override
	public void init() {
		// 数据
		List<T> list = queryAll();
		for (T data : list) {
			dataMap.put(data.getGroupId(), data);
		}
	}
	
	public boolean isEmpty() {
		return dataMap.isEmpty();
	}
	
	/**
	 * Returns a copy, so callers can iterate it while groups are being added.
	 */
	public List<Integer> keys() {
		return new ArrayList<>(dataMap.keySet());
	}
	
	public T get(int groupId) {
		T data = dataMap.get(groupId);
		if (data != null) {
			return data;
		}

		// The second read under the lock means a group's first record is created and inserted only
		// once.
		synchronized (dataMap) {
			data = dataMap.get(groupId);
			if (data != null) {
				return data;
			}

			data = create(groupId);
			if (data != null) {
				dataMap.put(groupId, data);
			}
			return data;
		}
	}

	/**
	 * 创建
	 * 
	 * @param groupId
	 * @return
	 */
	private T create(int groupId) {
		T data = newInstance();
		data.setGroupId(groupId);
		data.setSeason(1);
		// The season is set first because the relic ID is picked from it.
		data.setRelicId(GuildRelicConfigProvider.getDefault().getNextId(data.getSeason()));
		data.initTime(GuildRelicConstants.GUILD_RELIC_OPEN_CYCLE);
		// 插入DB
		insertDB(data);
		return data;
	}

	/**
	 * 查询所有的军团战
	 * 
	 * @return
	 */
	public abstract List<T> queryAll();

	/**
	 * test always advances the season; otherwise the season advances only when changeSeason is set
	 * and the end time is missing or already past. Every cached group gets new times either way.
	 */
	public void reset(boolean changeSeason, boolean test) {
		WeekCycleTime weekCycleTime = GuildRelicConstants.GUILD_RELIC_OPEN_CYCLE;
		for (T data : dataMap.values()) {
			data.setEndFlag(false);
			if (test) {
				data.setSeason(data.getSeason() + 1);
			} else if (changeSeason && (data.getEndTime() == null || data.getEndTime().getTime() <= System.currentTimeMillis())) {
				data.setSeason(data.getSeason() + 1);
			}

			data.initTime(weekCycleTime);
			data.setRelicId(GuildRelicConfigProvider.getDefault().getNextId(data.getSeason()));
			// DB
			updateDB(data);
		}
	}
	
	public boolean reset(int groupId, boolean changeSeason) {
		T data = dataMap.get(groupId);
		// Returns false without changes for an unknown group, or for one whose isEnd is still
		// false at the current time.
		if (data == null || !data.isEnd(System.currentTimeMillis())) {
			return false;
		}
		
		data.setEndFlag(false);
		if (changeSeason) {
			data.setSeason(data.getSeason() + 1);
		}

		data.initTime(GuildRelicConstants.GUILD_RELIC_OPEN_CYCLE);
		// The relic ID is read after the season change, so a season bump also moves the group to
		// that season's relic.
		data.setRelicId(GuildRelicConfigProvider.getDefault().getNextId(data.getSeason()));
		// DB
		updateDB(data);
		return true;
	}
}
