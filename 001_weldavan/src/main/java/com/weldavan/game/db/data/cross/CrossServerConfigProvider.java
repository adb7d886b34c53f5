/*
 * Loads every cross-server row through CrossServerConfigDaoImpl, runs init on each and indexes the
 * rows by id. checkData joins the check messages of the loaded rows through
 * DataCheckUtil.appendrn.
 */
package com.weldavan.game.db.data.cross;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CrossServerConfigProvider extends AbstractDataProvider<Integer, CrossServerConfig> {

	private static final CrossServerConfigProvider DEFAULT = new CrossServerConfigProvider();

	public static CrossServerConfigProvider getDefault() {
		return DEFAULT;
	}

	@Override
	public void load() {
		Map<Integer, CrossServerConfig> dataMap = new HashMap<Integer, CrossServerConfig>(0);

		List<CrossServerConfig> list = CrossServerConfigDaoImpl.getDefault().queryAll();
		CrossServerConfig cfg;
		if (null != list && !list.isEmpty()) {
			for (int i = 0, size = list.size(); i < size; i++) {
				cfg = list.get(i);
				cfg.init();

				// Rows that share an id overwrite each other, so the row that comes later in the
				// query result wins.
				dataMap.put(cfg.getId(), cfg);
			}
		}

		// The field is replaced only after all rows are processed, and an empty or null result
		// gives an empty map.
		this.dataMap = dataMap;
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;

		for (CrossServerConfig cfg : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, cfg.check());
		}

		// Null is returned when no buffer was ever created.
		return buffer == null ? null : buffer.toString();
	}

}
