/*
 * Keeps shop settings by shop id, loaded from the ShopConfigDaoImpl singleton. init runs on every
 * row, so each price list is parsed before the row is stored. checkData joins the per-row check
 * messages into one report.
 */
package com.weldavan.game.db.data.shop;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商店配表数据
 */
public class ShopConfigProvider extends AbstractDataProvider<Integer, ShopConfig> {

	/** 单例 */
	private static final ShopConfigProvider DEFAULT = new ShopConfigProvider();
	
	/**
	 * 单例
	 */
	public static final ShopConfigProvider getDefault() {
		return DEFAULT;
	}
	
	@Override
	public void load() {
		Map<Integer, ShopConfig> dataMap = new HashMap<Integer, ShopConfig>(0);

		List<ShopConfig> list = ShopConfigDaoImpl.getDefault().queryAll();

		if (list != null && !list.isEmpty()) {
			for (ShopConfig config : list) {
				config.init();
				// When ids repeat, the last row read is the one kept.
				dataMap.put(config.getId(), config);
			}
		}

		// The map is swapped in whole after the loop, and a null or empty query result leaves an
		// empty map.
		this.dataMap = dataMap;
	}

	/**
	 * 检查配置是否正确
	 */
	@Override
	public String checkData() {
		StringBuffer buffer = null;

		for (ShopConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		
		return buffer == null ? null : buffer.toString();  
	}
}
