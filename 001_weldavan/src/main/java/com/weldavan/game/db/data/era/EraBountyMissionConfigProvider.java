/*
 * Loads all bounty mission rows, runs init() on each, and indexes them several ways in one pass.
 * Every row goes into dataMap by id; type 1 rows are grouped into pools by difficulty, type 2 rows
 * with difficulty 1 are listed separately, and other type 2 rows are keyed by difficulty. All
 * structures are built in local variables and assigned to the fields only at the end of load(), so
 * lookups keep seeing the previous complete data until the new set replaces it.
 */
package com.weldavan.game.db.data.era;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.game.obj.pool.EraBountyMissionPool;
import com.weldavan.util.DataCheckUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EraBountyMissionConfigProvider extends AbstractDataProvider<Integer, EraBountyMissionConfig>{

	private static final EraBountyMissionConfigProvider DEFAULT = new EraBountyMissionConfigProvider();
	
	public static EraBountyMissionConfigProvider getDefault() {
		return DEFAULT;
	}
	
	/**
	 * Type 1 rows grouped by difficulty; empty until load() has run.
	 */
	private Map<Byte, EraBountyMissionPool> poolMap;
	/**
	 * Type 2 rows with difficulty other than 1, one config per difficulty.
	 */
	private Map<Byte, EraBountyMissionConfig> advancedMap;
	private List<EraBountyMissionConfig> firstAdvancedList;
	
	@Override
	public void load() {
		// Local maps shadow the fields so a half-built index is never visible through the getters.
		Map<Integer, EraBountyMissionConfig> dataMap = new HashMap<>();
		Map<Byte, EraBountyMissionPool> poolMap = new HashMap<>();
		Map<Byte, EraBountyMissionConfig> advancedMap = new HashMap<>();
		List<EraBountyMissionConfig> firstAdvancedList = new ArrayList<>();
		List<EraBountyMissionConfig> list = EraBountyMissionConfigDaoImpl.getDefault().queryAll();
		if (null != list && !list.isEmpty()) {
			for (EraBountyMissionConfig config : list) {
				config.init();
				dataMap.put(config.getId(), config);
				
				// Rows of any type other than 1 or 2 are stored only in dataMap and reached only
				// by id.
				if (config.getType() == 1) {
					EraBountyMissionPool pool = poolMap.get(config.getDifficulty());
					if (null == pool) {
						pool = new EraBountyMissionPool();
						poolMap.put(config.getDifficulty(), pool);
					}
					pool.add(config);
				} else if (config.getType() == 2) {
					// Difficulty 1 may have several advanced rows, so they are kept as a list
					// instead of in advancedMap.
					if (config.getDifficulty() == 1) {
						firstAdvancedList.add(config);
					} else {
						// Only one config fits per difficulty here; if two type 2 rows share a
						// difficulty, the one later in query order overwrites the earlier.
						advancedMap.put(config.getDifficulty(), config);
					}
				}
			}
		}
		// Swap all fields only after every row has been indexed.
		this.dataMap = dataMap;
		this.poolMap = poolMap;
		this.advancedMap = advancedMap;
		this.firstAdvancedList = firstAdvancedList;
	}
	
	/**
	 * Returns null when no type 1 row has this difficulty.
	 */
	public EraBountyMissionPool getEraBountyMissionPool(byte difficulty) {
		return poolMap.get(difficulty);
	}
	public EraBountyMissionConfig getConfigByAdvanced(byte difficulty) {
		return advancedMap.get(difficulty);
	}
	public List<EraBountyMissionConfig> getFirstAdvancedList() {
		return firstAdvancedList;
	}
	/**
	 * A list set here is replaced on the next load().
	 */
	public void setFirstAdvancedList(List<EraBountyMissionConfig> firstAdvancedList) {
		this.firstAdvancedList = firstAdvancedList;
	}
	/**
	 * Collects each row's check() result; returns null if the buffer was never created.
	 */
	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (EraBountyMissionConfig config : this.dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		return null == buffer ? null : buffer.toString();
	}

}
