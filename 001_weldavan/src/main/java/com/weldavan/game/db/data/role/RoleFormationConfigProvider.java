/*
 * Loads every formation config row through its DAO, runs each row's init, and indexes the rows by
 * formation type. checkData then joins the check message of each stored row. load fills a fresh
 * local map and replaces dataMap with one assignment, so the previous table stays in place until
 * the new one is complete.
 */
package com.weldavan.game.db.data.role;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoleFormationConfigProvider extends AbstractDataProvider<Integer, RoleFormationConfig> {
	private static final RoleFormationConfigProvider DEFAULT = new RoleFormationConfigProvider();

	public static RoleFormationConfigProvider getDefault() {
		return DEFAULT;
	}

	@Override
	public void load() {
		Map<Integer, RoleFormationConfig> dataMap = new HashMap<Integer, RoleFormationConfig>(0);
		
		List<RoleFormationConfig> list = RoleFormationConfigDaoImpl.getDefault().queryAll();
		if (null != list && !list.isEmpty()) {
			for (RoleFormationConfig config : list) {
				config.init();
				// When two rows share a formation type, the later row in the query result
				// overwrites the earlier one.
				dataMap.put(config.getFormationType(), config);
			}
		}
		
		this.dataMap = dataMap;
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (RoleFormationConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		// A null result means no stored row reported a problem.
		return buffer == null ? null : buffer.toString();
	}

}
