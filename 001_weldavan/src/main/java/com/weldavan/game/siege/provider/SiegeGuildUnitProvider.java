/*
 * Wraps each siege guild record in a SiegeGuildUnit keyed by guild id, built by init from
 * SiegeManager.guild and created on demand by get. Removal goes through SiegeManager.guild too, so
 * the record and its unit leave memory together.
 */
package com.weldavan.game.siege.provider;

import com.weldavan.game.siege.SiegeManager;
import com.weldavan.game.siege.info.SiegeGuild;
import com.weldavan.game.siege.unit.SiegeGuildUnit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 军团攻坚战 : 军团排行队列
 * 
 */
public abstract class SiegeGuildUnitProvider<T extends SiegeGuild> {

	/** 内存数据 */
	protected Map<Integer, SiegeGuildUnit<T>> dataMap = new ConcurrentHashMap<>();

	public void init() {
		SiegeGuildUnit<T> unit = null;
		Collection<T> list = SiegeManager.guild.values();
		for (T data : list) {
			unit = new SiegeGuildUnit<>(data);
			dataMap.put(data.getGuildId(), unit);
		}
	}

	/**
	 * 获取运行队列
	 * 
	 * @param guildId 军团号
	 * @return SiegeGuildUnit
	 */
	public SiegeGuildUnit get(int guildId) {
		// A missing unit is built from SiegeManager.guild.get, which creates the record if needed
		// and runs checkGuild; an existing unit runs checkGuild directly, so group and starting
		// siege are filled on each lookup.
		SiegeGuildUnit unit = dataMap.get(guildId);
		if (unit == null) {
			SiegeGuild sg = SiegeManager.guild.get(guildId);
			if (sg == null) {
				return null;
			}
			synchronized (dataMap) {
				unit = dataMap.get(guildId);
				if (unit == null) {
					unit = new SiegeGuildUnit<>(sg);
					dataMap.put(guildId, unit);
				} else {
					return unit;
				}
			}
		} else {
			SiegeManager.guild.checkGuild(unit.getSiegeGuild());
		}
		return unit;
	}

	/**
	 * True when either a unit or just a guild record exists, so this can hold before any unit is
	 * built.
	 */
	public boolean contains(int guildId) {
		if (dataMap.containsKey(guildId)) {
			return true;
		}

		if (SiegeManager.guild.contains(guildId)) {
			return true;
		}
		return false;
	}

	public List<SiegeGuildUnit> getAll(int groupId) {
		List<SiegeGuildUnit> list = new ArrayList<>();
		for (SiegeGuildUnit<T> data : dataMap.values()) {
			if (data.getGroupId() == groupId) {
				list.add(data);
			}
		}
		return list;
	}


	public Collection<SiegeGuildUnit<T>> values() {
		return dataMap.values();
	}

	public void remote(int guildId) {
		SiegeManager.guild.remote(guildId);
		dataMap.remove(guildId);
	}

	/**
	 * Removing entries while iterating is allowed on the ConcurrentHashMap's values view; each
	 * guild of the group is dropped from both providers.
	 */
	public void reset(int groupId) {
		for (SiegeGuildUnit<T> data : dataMap.values()) {
			if(data.getGroupId() != groupId){
				continue;
			}
			
			remote(data.getGuildId());
			SiegeManager.guild.deleteDB(data.getSiegeGuild());
		}
	}

}
