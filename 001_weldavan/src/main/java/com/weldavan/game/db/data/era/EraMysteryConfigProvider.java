/*
 * Indexes the era mystery rows by id, remembers the row with the smallest id, and groups rows by
 * their number column into EraMysteryPool objects ordered by ascending number. random(number) then
 * picks from the pool at that rank.
 */
package com.weldavan.game.db.data.era;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.game.obj.pool.EraMysteryPool;
import com.weldavan.util.DataCheckUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 时代改造配置表
 *
 */
public class EraMysteryConfigProvider extends AbstractDataProvider<Integer, EraMysteryConfig> {

	private static final EraMysteryConfigProvider DEFAULT = new EraMysteryConfigProvider();

	/**
	 * The row with the lowest id, or null when the table is empty.
	 */
	private EraMysteryConfig firstConfig;

	/**
	 * Pools sorted by ascending number value, so position 0 holds the smallest number.
	 */
	private List<EraMysteryPool> poolList;

	public static EraMysteryConfigProvider getDefault() {
		return DEFAULT;
	}

	/* (non-Javadoc)
	 * @see com.weldavan.game.db.manager.AbstractDataProvider#load()
	 */
	@Override
	public void load() {

		EraMysteryConfig firstConfig = null;
		Map<Integer, EraMysteryConfig> dataMap = new HashMap<>();
		List<EraMysteryPool> poolList = new ArrayList<>();
		List<EraMysteryConfig> list = EraMysteryConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			Map<Integer, EraMysteryPool> poolMap = new HashMap<>();
			for (EraMysteryConfig config : list) {
				config.init();
				dataMap.put(config.getId(), config);
				// The comparison is strict, so if two rows share the lowest id, the first one read
				// stays.
				if (firstConfig == null || firstConfig.getId() > config.getId()) {
					firstConfig = config;
				}
				EraMysteryPool pool = poolMap.get(config.getNumber());
				if (pool == null) {
					pool = new EraMysteryPool();
					poolMap.put(config.getNumber(), pool);
				}
				pool.add(config);
			}
			List<Integer> numbers = new ArrayList<Integer>(poolMap.keySet());
			Collections.sort(numbers);
			for (int number : numbers) {
				poolList.add(poolMap.get(number));
			}
		}
		this.dataMap = dataMap;
		this.firstConfig = firstConfig;
		this.poolList = poolList;
	}

	/**
	 * 获取firstConfig
	 * @return 返回 firstConfig
	 */
	public EraMysteryConfig getFirstConfig() {
		return firstConfig;
	}

	public EraMysteryConfig random(int number) {
		if (poolList == null || poolList.isEmpty()) {
			return null;
		}
		
		// number is a 1-based rank into poolList, not a number value, and a rank past the end
		// falls back to the last pool. With numbers {1, 3, 5}, random(2) uses the pool for 3 and
		// random(9) uses the pool for 5.
		return (poolList.size() >= number ? poolList.get(number - 1) : poolList.get(poolList.size() - 1)).random();
	}

	/* (non-Javadoc)
	 * @see com.weldavan.game.db.manager.AbstractDataProvider#checkData()
	 */
	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (EraMysteryConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		return buffer == null ? null : buffer.toString();
	}
}
