/*
 * Builds the id-keyed map of SpellConfig objects: load pulls every row through SpellConfigDaoImpl,
 * calls init on each, and replaces the provider's map with the new one. checkData joins each
 * config's check result through DataCheckUtil.appendrn, and returns null if the buffer was never
 * created.
 */
package com.weldavan.game.db.data.battle;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 技能文件 */
public class SpellConfigProvider extends AbstractDataProvider<Integer, SpellConfig> {
	private static final SpellConfigProvider DEFAULT = new SpellConfigProvider();
	
	public static SpellConfigProvider getDefault() {
		return DEFAULT;
	}
	
	@Override
	public void load() {
		Map<Integer, SpellConfig> dataMap = new HashMap<>(0);
		
		List<SpellConfig> list = SpellConfigDaoImpl.getDefault().queryAll();
		if (null != list && !list.isEmpty()) {
			for (SpellConfig config : list) {
				config.init();
				// A duplicate id keeps the last row returned by the query.
				dataMap.put(config.getId(), config);
			}
		}
		this.dataMap = dataMap;
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (SpellConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		return null == buffer ? null : buffer.toString();
	}
}
