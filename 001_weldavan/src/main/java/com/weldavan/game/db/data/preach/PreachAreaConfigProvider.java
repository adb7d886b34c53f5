/*
 * Loads every preach area row through the DAO, runs init on each, and indexes the rows by pos, not
 * id, into the inherited dataMap. checkData joins each config's check message. The map is built as
 * a local and assigned in one step, so readers see either the old map or the complete new one.
 */
package com.weldavan.game.db.data.preach;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PreachAreaConfigProvider extends AbstractDataProvider<Integer, PreachAreaConfig> {
	
	/** 默认 */
	private final static PreachAreaConfigProvider DEFAULT = new PreachAreaConfigProvider();
	
	public static PreachAreaConfigProvider getDefault() {
		return DEFAULT;
	}
	
	@Override
	public void load() {
		Map<Integer, PreachAreaConfig> dataMap = new HashMap<>(0);
		
		List<PreachAreaConfig> list = PreachAreaConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (PreachAreaConfig config : list) {
				config.init();
				// Keyed by pos: if two rows share a pos, the later row in the query result
				// replaces the earlier one.
				dataMap.put(config.getPos(), config);
			}
		}
		
		this.dataMap = dataMap;
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (PreachAreaConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		
		// Returns null when nothing was appended, for example when dataMap is empty.
		return null == buffer ? null : buffer.toString();
	}

}
