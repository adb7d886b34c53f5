/*
 * Loads road gift rows keyed by id, parsing each row's rewards through init before storing it.
 * checkData joins every row's check message.
 */
package com.weldavan.game.db.data.road;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * [DBTable] 征途礼包购买表
 */
public class RoadGiftConfigProvider extends AbstractDataProvider<Integer, RoadGiftConfig> {

	private static final RoadGiftConfigProvider DEFAULT = new RoadGiftConfigProvider();

	public static RoadGiftConfigProvider getDefault() {
		return DEFAULT;
	}

	@Override
	public void load() {
		// The map is built locally and published in one assignment; when an id repeats, the last
		// row read is kept.
		Map<Integer, RoadGiftConfig> dataMap = new HashMap<>(0);
		List<RoadGiftConfig> list = RoadGiftConfigDaoImpl.getDefault().queryAll();

		if (list != null && !list.isEmpty()) {
			for (RoadGiftConfig config : list) {
				config.init();
				dataMap.put(config.getId(), config);
			}
		}

		this.dataMap = dataMap;
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;

		for (RoadGiftConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}

		return buffer == null ? null : buffer.toString();
	}

}
