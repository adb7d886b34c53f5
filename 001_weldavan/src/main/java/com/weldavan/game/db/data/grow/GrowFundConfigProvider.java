/*
 * Loads every grow fund row, parses each row's rewards and indexes the rows by id. checkData()
 * then joins the rows' check() messages into one report, or returns null when none is flagged.
 */
package com.weldavan.game.db.data.grow;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GrowFundConfigProvider extends AbstractDataProvider<Integer, GrowFundConfig> {

	private static final GrowFundConfigProvider DEFAULT = new GrowFundConfigProvider();

	public static GrowFundConfigProvider getDefault() {
		return DEFAULT;
	}

	@Override
	public void load() {
		// Built locally and assigned only at the end, so the previous map stays in use until the
		// new one is complete. A null or empty query result yields an empty map.
		Map<Integer, GrowFundConfig> dataMap = new HashMap<Integer, GrowFundConfig>(0);

		List<GrowFundConfig> list = GrowFundConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (GrowFundConfig config : list) {
				// Parses the rewards before the row is stored, so checkData() and lookups see
				// filled resources.
				config.init();
				// A repeated id overwrites the earlier row.
				dataMap.put(config.getId(), config);
			}
		}

		this.dataMap = dataMap;
	}
	
	@Override
	public String checkData() {
		StringBuffer buffer = null;
        for (GrowFundConfig config : dataMap.values()) {
            buffer = DataCheckUtil.appendrn(buffer, config.check());
        }
        return buffer == null ? null : buffer.toString();
	}
}
