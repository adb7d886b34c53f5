/*
 * Loads the mystery NPC lineup rows and calls init on each, then indexes them twice: by id in
 * dataMap and by difficulty in dMap, with one list per difficulty. random(difficulty) returns one
 * entry from the matching list.
 */
package com.weldavan.game.db.data.era;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.RandomUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 时代改造npc阵容库
 *
 */
public class EraMysteryNpcArrayConfigProvider extends AbstractDataProvider<Integer, EraMysteryNpcArrayConfig> {

	private static final EraMysteryNpcArrayConfigProvider DEFAULT = new EraMysteryNpcArrayConfigProvider();

	/**
	 * Each list keeps query order and every row of its difficulty, so each row is one candidate
	 * for random.
	 */
	private Map<Byte, List<EraMysteryNpcArrayConfig>> dMap;

	public static EraMysteryNpcArrayConfigProvider getDefault() {
		return DEFAULT;
	}

	/* (non-Javadoc)
	 * @see com.weldavan.game.db.manager.AbstractDataProvider#load()
	 */
	@Override
	public void load() {

		// Both maps are filled locally and swapped in at the end, which leaves the earlier maps in
		// place until loading is done.
		Map<Byte, List<EraMysteryNpcArrayConfig>> dMap = new HashMap<>();
		Map<Integer, EraMysteryNpcArrayConfig> dataMap = new HashMap<>();
		List<EraMysteryNpcArrayConfig> list = EraMysteryNpcArrayConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (EraMysteryNpcArrayConfig config : list) {
				config.init();
				dataMap.put(config.getId(), config);
				List<EraMysteryNpcArrayConfig> configs = dMap.get(config.getDifficulty());
				if (configs == null) {
					configs = new ArrayList<>();
					dMap.put(config.getDifficulty(), configs);
				}
				configs.add(config);
			}
		}
		this.dataMap = dataMap;
		this.dMap = dMap;
	}
	
	public EraMysteryNpcArrayConfig random(byte difficulty) {
		List<EraMysteryNpcArrayConfig> configs = dMap.get(difficulty);
		// Returns null when no row has that difficulty. Otherwise the index from
		// RandomUtil.random(configs.size()) chooses among the rows, so three rows at difficulty 2
		// give three candidates.
		return configs != null && !configs.isEmpty() ? configs.get(RandomUtil.random(configs.size())) : null;
	}

	/* (non-Javadoc)
	 * @see com.weldavan.game.db.manager.AbstractDataProvider#checkData()
	 */
	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (EraMysteryNpcArrayConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		return buffer == null ? null : buffer.toString();
	}
}
