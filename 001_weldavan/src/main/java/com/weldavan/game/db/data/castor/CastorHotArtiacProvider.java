/*
 * Groups artiact ids into lists keyed by order id, keeping the query order within each list.
 * getNextHot picks an order id by its 1-based rank among the sorted keys.
 */
package com.weldavan.game.db.data.castor;

import com.weldavan.game.db.manager.AbstractDataProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聚宝盆：法宝推荐
 * 
 */
public class CastorHotArtiacProvider extends AbstractDataProvider<Integer, List<Integer>> {
	private static final CastorHotArtiacProvider DEFAULT = new CastorHotArtiacProvider();

	public static CastorHotArtiacProvider getDefault() {
		return DEFAULT;
	}

	@Override
	public void load() {
		Map<Integer, List<Integer>> dataMap = new HashMap<>(0);

		List<CastorHotArtiacConfig> list = CastorHotArtiacDaoImpl.getDefault().queryAll();
		if (null != list && !list.isEmpty()) {
			for (CastorHotArtiacConfig config : list) {
				config.init();
				// Rows with the same order id append to one shared list, created on first sight of
				// that order id.
				List<Integer> configs=dataMap.get(config.getOrderId());
				if(configs==null) {
					configs=new ArrayList<>();
					dataMap.put(config.getOrderId(), configs);
				}
				configs.add(config.getArtiactId());
			}
		}
		this.dataMap = dataMap;
	}

	@Override
	public String checkData() {
		// This data gets no validation; the method always returns null.
		return null;
	}
	
	/**
	 * number is a 1-based rank. With keys {2,5,8}, number 2 returns 5 and number 4 is past the
	 * end, so it returns the first key, 2. The result is an order id key, not an artiact id.
	 */
	public int getNextHot(int number) {
		// Keys are copied and sorted on every call, because a HashMap key set has no defined
		// order.
		List<Integer> list=new ArrayList<>(dataMap.keySet());
		Collections.sort(list);
		if(number>list.size() ) {
			return list.get(0);
		}
		return list.get(number-1);
	}


}
