/*
 * Indexes every gift pack row from GoodsGiftPackConfigDaoImpl by id, calling init on each row so
 * its resources are parsed before the map is assigned. checkData runs each config's check and
 * gathers the messages into one string, returning null when the buffer was never started.
 */
package com.weldavan.game.db.data.goods;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 数据提供类
 * 
 */

public class GoodsGiftPackConfigProvider extends AbstractDataProvider<Integer, GoodsGiftPackConfig> {

	private static final GoodsGiftPackConfigProvider DEFAULT = new GoodsGiftPackConfigProvider();

	public static GoodsGiftPackConfigProvider getDefault() {
		return DEFAULT;
	}

	@Override
	public void load() {
		// 数据
		Map<Integer, GoodsGiftPackConfig> dataMap = new HashMap<Integer, GoodsGiftPackConfig>(0);

		List<GoodsGiftPackConfig> queryAll = GoodsGiftPackConfigDaoImpl.getDefault().queryAll();
		if (queryAll != null && !queryAll.isEmpty()) {
			for (GoodsGiftPackConfig config : queryAll) {
				config.init();
				// Rows sharing an id overwrite each other, and the last one in query order stays.
				dataMap.put(config.getId(), config);
			}
		}

		this.dataMap = dataMap;
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;

		Map<Integer, GoodsGiftPackConfig> defenceMap = dataMap;
		for (Iterator<GoodsGiftPackConfig> iterator = defenceMap.values().iterator(); iterator.hasNext();) {
			GoodsGiftPackConfig next = iterator.next();
			buffer = DataCheckUtil.appendrn(buffer, next.check());
		}

		return buffer == null ? null : buffer.toString();
	}

}
