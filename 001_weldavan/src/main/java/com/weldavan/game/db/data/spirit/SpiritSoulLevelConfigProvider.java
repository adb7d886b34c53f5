/*
 * Loads every spirit soul level row, initializes it, and indexes it by id. It also groups the rows
 * by type and then by level, so that each level can be linked to the next level of the same type.
 * It records the id of each type's level-0 row as that type's starting id. load builds all maps as
 * locals and assigns them to the fields only once they are complete. checkData joins the messages
 * from each row's own check, and getInitId reads the level-0 index.
 */
package com.weldavan.game.db.data.spirit;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpiritSoulLevelConfigProvider extends AbstractDataProvider<Integer, SpiritSoulLevelConfig> {
	private static final SpiritSoulLevelConfigProvider DEFAULT = new SpiritSoulLevelConfigProvider();

	public static SpiritSoulLevelConfigProvider getDefault() {
		return DEFAULT;
	}
	
	/** 初始等级ID KEY:TYPE */
	private Map<Integer, Integer> initIds = new HashMap<Integer, Integer>();

	@Override
	public void load() {
		Map<Integer, SpiritSoulLevelConfig> dataMap = new HashMap<Integer, SpiritSoulLevelConfig>();
		
		// This local shadows the field of the same name; it is filled during the loop and assigned
		// to the field at the end of load.
		Map<Integer, Integer> initIds = new HashMap<Integer, Integer>();

		List<SpiritSoulLevelConfig> list = SpiritSoulLevelConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			Map<Integer, SpiritSoulLevelConfig> lmap = null;
			// Maps type to a map of level to config. It lives only for this load and exists solely
			// to find each row's successor.
			Map<Integer, Map<Integer, SpiritSoulLevelConfig>> tlMap = new HashMap<Integer, Map<Integer, SpiritSoulLevelConfig>>();
			for (SpiritSoulLevelConfig config : list) {
				config.init();
				dataMap.put(config.getId(), config);

				// 按类型分组, 组内以等级为KEY
				lmap = tlMap.get(config.getType());
				if (lmap == null) {
					lmap = new HashMap<Integer, SpiritSoulLevelConfig>();
					tlMap.put(config.getType(), lmap);
				}
				// If two rows share a type and level, the later one replaces the earlier here. The
				// earlier row stays in dataMap, but it gets no next link and is never linked to.
				lmap.put(config.getLevel(), config);
				
				// If a type has several level-0 rows, the last one in query order becomes its
				// initial id.
				if (config.getLevel() == 0) {
					initIds.put(config.getType(), config.getId());
				}
			}
			
			// 设置SpiritSoulLevelConfig.nextSpiritSoulLevelConfig
			SpiritSoulLevelConfig nconfig = null;
			for (Map<Integer, SpiritSoulLevelConfig> map : tlMap.values()) {
				for (SpiritSoulLevelConfig config : map.values()) {
					// Links only consecutive levels. For a type with levels 0, 1 and 2, level 0
					// links to 1 and 1 links to 2, while level 2 finds no level 3 and keeps no
					// link. A gap breaks the chain: with levels 0 and 2 only, level 0 gets no
					// link.
					nconfig = map.get(config.getLevel() + 1);
					if (nconfig != null) {
						config.setNextSpiritSoulLevelConfig(nconfig);
					}
				}
			}
		}
		this.dataMap = dataMap;
		this.initIds = initIds;
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		// The result stays null unless some row's check produces a message that appendrn adds to
		// the buffer.
		for (SpiritSoulLevelConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		
		return buffer == null ? null : buffer.toString();
	}

	/**
	 * 获取等级初始ID
	 * @param type
	 * @return
	 */
	public Integer getInitId(int type) {
		// Returns null for a type that has no level-0 row, or for any type before the first load.
		return initIds.get(type);
	}

}
