/*
 * Loads spirit level configs keyed by id and links each one to the next higher level. load calls
 * init on every row and records the first id returned as initId. It then sorts the configs by
 * level and links each to the one after it, so the last has no next config. The new map and initId
 * are stored only after all of this. checkData gathers the check messages, and getInitId returns
 * the starting id.
 */
package com.weldavan.game.db.data.spirit;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpiritLevelConfigProvider extends AbstractDataProvider<Integer, SpiritLevelConfig> {

	private static final SpiritLevelConfigProvider DEFAULT = new SpiritLevelConfigProvider();

	/**
	 * 初始阶位id
	 */
	public int initId;

	/**
	 * @return default
	 */
	public static SpiritLevelConfigProvider getDefault() {
		return DEFAULT;
	}

	@Override
	public void load() {
		Map<Integer, SpiritLevelConfig> dataMap = new HashMap<>();
		int initId = 0;
		SpiritLevelConfigDaoImpl dao = SpiritLevelConfigDaoImpl.getDefault();
		List<SpiritLevelConfig> list = dao.queryAll();
		if (list != null && !list.isEmpty()) {
			for (SpiritLevelConfig config : list) {
				config.init();
				dataMap.put(config.getId(), config);
				// initId takes the id of the first row in query order, not the lowest id or level.
				// It stays 0 if no rows load. If the first id is itself 0, the next row's id is
				// taken instead.
				if (initId == 0) {
					initId = config.getId();
				}
			}

			// Sorting runs over the map's values, so rows with a duplicate id are already dropped
			// before linking.
			List<SpiritLevelConfig> configs = new ArrayList<SpiritLevelConfig>(dataMap.values());
			// 下阶配置
			Collections.sort(configs, new Comparator<SpiritLevelConfig>() {
				@Override
				public int compare(SpiritLevelConfig o1, SpiritLevelConfig o2) {
					// Sorts by ascending level. Collections.sort is stable, so configs with equal
					// levels keep the HashMap's iteration order.
					return o1.getLevel() - o2.getLevel();
				}
			});

			// The loop stops one short of the count so the last config gets no successor. For
			// example, levels 1, 2 and 3 give the links 1→2 and 2→3.
			int size = configs.size() - 1;
			for (int i = 0; i < size; i++) {
				SpiritLevelConfig config = configs.get(i);
				SpiritLevelConfig next = configs.get(i + 1);
				config.setNextSpiritLevelConfig(next);
			}
		}
		this.dataMap = dataMap;
		this.initId = initId;
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (SpiritLevelConfig config : this.dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		return buffer == null ? null : buffer.toString();
	}

	public int getInitId() {
		return initId;
	}

}
