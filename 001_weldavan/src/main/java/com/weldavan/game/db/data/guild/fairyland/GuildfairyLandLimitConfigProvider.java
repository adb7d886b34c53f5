/*
 * Keeps fairyland limit configs in a flat map keyed by id. load() reads every row through the
 * limit DAO, runs init() on each one, and assigns the finished map to the base class's dataMap.
 * checkData() joins each config's check() message and returns null when there are none.
 */
package com.weldavan.game.db.data.guild.fairyland;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GuildfairyLandLimitConfigProvider
		extends
		AbstractDataProvider<Integer, GuildfairyLandLimitConfig> {

	private static final GuildfairyLandLimitConfigProvider DEFAULT = new GuildfairyLandLimitConfigProvider();

	public static GuildfairyLandLimitConfigProvider getDefault() {
		return DEFAULT;
	}
	
	@Override
	public void load() {
		Map<Integer, GuildfairyLandLimitConfig> dataMap = new HashMap<Integer, GuildfairyLandLimitConfig>(
				0);

		List<GuildfairyLandLimitConfig> list = GuildfairyLandLimitConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (GuildfairyLandLimitConfig config : list) {
				config.init();
				
				// A repeated id overwrites the earlier row, so only the last one read is kept.
				dataMap.put(config.getId(), config);
			}
		}

		super.dataMap = dataMap;
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (GuildfairyLandLimitConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		return buffer == null ? null : buffer.toString();
	}

}
