/*
 * Builds an id-keyed lookup of shop goods configs from the rows GalaMonopolyShopGoodsConfigDaoImpl
 * returns. load calls init on each row before indexing it, then swaps the whole map in at once.
 * checkData then walks that map and gathers each row's check message into one report.
 */
package com.weldavan.game.db.data.gala.monopoly;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据提供者
 * GalaMonopolyShopGoodsConfigProvider
 *
 */
public class GalaMonopolyShopGoodsConfigProvider extends
		AbstractDataProvider<Integer, GalaMonopolyShopGoodsConfig> {

	/** 默认的 */
	private static final GalaMonopolyShopGoodsConfigProvider DEFAULT = new GalaMonopolyShopGoodsConfigProvider();
	
	/**
	 * 获取默认
	 * @return 默认数据提供者
	 */
	public static GalaMonopolyShopGoodsConfigProvider getDefault() {
		return DEFAULT;
	}

	/* (non-Javadoc)
	 * @see com.weldavan.game.db.manager.AbstractDataProvider#load()
	 */
	@Override
	public void load() {
		// The map is filled locally and assigned only at the end, so callers read either the
		// previous map or the complete new one.
		Map<Integer, GalaMonopolyShopGoodsConfig> dataMap = new HashMap<>(0);
		
		List<GalaMonopolyShopGoodsConfig> list = GalaMonopolyShopGoodsConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (GalaMonopolyShopGoodsConfig config : list) {
				// init runs before the row is indexed, so stored configs already have whatever
				// init derives.
				config.init();
				// If two rows share an id, the later row replaces the earlier one.
				dataMap.put(config.getId(), config);
			}
		}
		this.dataMap = dataMap;
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for(GalaMonopolyShopGoodsConfig config: dataMap.values()){
			// buffer starts as null and is passed back through appendrn each time, so it is
			// created only if that utility creates it.
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		// null means no report was built.
		return buffer == null ? null : buffer.toString();
	}
}
