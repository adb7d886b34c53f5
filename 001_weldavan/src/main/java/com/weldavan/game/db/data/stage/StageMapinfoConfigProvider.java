/*
 * Loads every stage map info row, initializes it, and keys it by id. While loading, it keeps the
 * row with the smallest id. getByMapId finds a row by its map_id, not its id. getMinConfig and
 * getMinId expose the smallest-id row and its id. checkData joins the messages from each row's own
 * check.
 */
package com.weldavan.game.db.data.stage;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StageMapinfoConfigProvider extends AbstractDataProvider<Integer, StageMapinfoConfig> {
	private static final StageMapinfoConfigProvider DEFAULT = new StageMapinfoConfigProvider();

	public static StageMapinfoConfigProvider getDefault() {
		return DEFAULT;
	}
	
	/** id最小配置 */
	private StageMapinfoConfig minConfig;

	@Override
	public void load() {
		StageMapinfoConfig minConfig = null;
		
		Map<Integer, StageMapinfoConfig> dataMap = new HashMap<Integer, StageMapinfoConfig>(0);

		List<StageMapinfoConfig> list = StageMapinfoConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (StageMapinfoConfig config : list) {
				config.init();
				dataMap.put(config.getId(), config);
				
				// The comparison is strictly greater, so among rows with equal ids the first one
				// seen is kept. Example: ids 5, 3 and 8 leave minConfig at id 3.
				if (minConfig == null || minConfig.getId() > config.getId()) {
					minConfig = config;
				}
			}
		}
		this.dataMap = dataMap;
		this.minConfig = minConfig;
	}

	/**
	 * 根据mapId获得MAP信息
	 * @param mapId
	 * @return
	 */
	public StageMapinfoConfig getByMapId(int mapId) {
		// A linear scan over all rows, returning the first match in HashMap iteration order. It
		// returns null when no row has this map_id.
		for (StageMapinfoConfig config : dataMap.values()) {
			if (config.getMapId() == mapId) {
				return config;
			}
		}
		return null;
	}

	/**
	 * @return the minConfig
	 */
	public StageMapinfoConfig getMinConfig() {
		return minConfig;
	}
	
	/**
	 * 获得最小ID
	 * @return
	 */
	public int getMinId() {
		// Returns 0 when the table is empty or before the first load, the same value as a row
		// whose id is 0.
		return minConfig == null ? 0 : minConfig.getId();
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (StageMapinfoConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		
		return buffer == null ? null : buffer.toString();
	}

}
