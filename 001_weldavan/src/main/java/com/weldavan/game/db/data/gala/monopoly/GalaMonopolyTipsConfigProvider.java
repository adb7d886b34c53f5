/*
 * Builds a lookup of tips configs keyed by their type from the rows GalaMonopolyTipsConfigDaoImpl
 * returns. load initialises each row and swaps the finished map in at once. checkData joins each
 * config's check message into one report, or returns null.
 */
package com.weldavan.game.db.data.gala.monopoly;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据提供者
 * GalaMonopolyTipsConfigProvider
 *
 */
public class GalaMonopolyTipsConfigProvider extends
		AbstractDataProvider<Integer, GalaMonopolyTipsConfig> {

	/** 默认的 */
	private static final GalaMonopolyTipsConfigProvider DEFAULT = new GalaMonopolyTipsConfigProvider();
	
	/**
	 * 获取默认
	 * @return 默认数据提供者
	 */
	public static GalaMonopolyTipsConfigProvider getDefault() {
		return DEFAULT;
	}

	/* (non-Javadoc)
	 * @see com.weldavan.game.db.manager.AbstractDataProvider#load()
	 */
	@Override
	public void load() {
		// The map is filled locally and assigned at the end, so readers never see a half-built
		// map.
		Map<Integer, GalaMonopolyTipsConfig> dataMap = new HashMap<>(0);
		
		List<GalaMonopolyTipsConfig> list = GalaMonopolyTipsConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (GalaMonopolyTipsConfig config : list) {
				config.init();
				// The key is type, not an id, so several rows with the same type leave only the
				// last one.
				dataMap.put(config.getType(), config);
			}
		}
		this.dataMap = dataMap;
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for(GalaMonopolyTipsConfig config: dataMap.values()){
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		// null is returned when appendrn never produced a buffer.
		return buffer == null ? null : buffer.toString();
	}
}
