/*
 * Loads every attribute config row through its DAO, calls init on each, and keys it by level in a
 * new map that replaces the provider's map. checkData joins each row's check result.
 */
package com.weldavan.game.db.data.battle;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 法术宝石 */
public class SpellAttributeConfigProvider extends AbstractDataProvider<Short, SpellAttributeConfig> {
	private static final SpellAttributeConfigProvider DEFAULT = new SpellAttributeConfigProvider();
	
	public static SpellAttributeConfigProvider getDefault() {
		return DEFAULT;
	}
	
	@Override
	public void load() {
		Map<Short, SpellAttributeConfig> dataMap = new HashMap<>(0);
		
		List<SpellAttributeConfig> list = SpellAttributeConfigDaoImpl.getDefault().queryAll();
		if (null != list && !list.isEmpty()) {
			for (SpellAttributeConfig config : list) {
				config.init();
				// Rows sharing a level overwrite earlier ones, so the last row returned for that
				// level is kept.
				dataMap.put(config.getLevel(), config);
			}
		}
		// The map is filled locally and assigned only once complete, so an exception while
		// querying or in init leaves the previous map in place.
		this.dataMap = dataMap;
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (SpellAttributeConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		return null == buffer ? null : buffer.toString();
	}
}
