/*
 * Indexes the compose configs by quality and records the highest quality seen. load rebuilds both
 * from a fresh query and swaps them into the fields at the end.
 */
package com.weldavan.game.db.data.destiny.grid;

import com.weldavan.game.db.manager.AbstractDataProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DestinyGridComposeConfigProvider extends AbstractDataProvider<Byte, DestinyGridComposeConfig> {
	private static final DestinyGridComposeConfigProvider DEFAULT = new DestinyGridComposeConfigProvider();

	/**
	 * @return the default
	 */
	public static DestinyGridComposeConfigProvider getDefault() {
		return DEFAULT;
	}

	// 最佳品质
	private byte maxQuality;

	@Override
	public void load() {
		// Starting at 0 means an empty table, or one with only negative qualities, leaves
		// maxQuality at 0.
		byte maxQuality = 0;
		Map<Byte, DestinyGridComposeConfig> dataMap = new HashMap<>(0);
		List<DestinyGridComposeConfig> list = DestinyGridComposeConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (DestinyGridComposeConfig config : list) {
				config.init();
				// Rows that share a quality overwrite each other, so the last row returned wins.
				dataMap.put(config.getQuality(), config);
				if (config.getQuality() > maxQuality) {
					maxQuality = config.getQuality();
				}
			}
		}
		this.dataMap = dataMap;
		this.maxQuality = maxQuality;
	}

	/**
	 * @return the maxQuality
	 */
	public byte getMaxQuality() {
		return maxQuality;
	}

	@Override
	public String checkData() {
		return null;
	}
}
