/*
 * Loads the mystery answer rows and calls init on each, then keeps them by id in dataMap and also
 * as a plain list. random draws distinct answers from that list, so load must run before random is
 * called.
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
 * 时代改造随机问题
 *
 */
public class EraMysteryAnswerConfigProvider extends AbstractDataProvider<Integer, EraMysteryAnswerConfig> {

	private static final EraMysteryAnswerConfigProvider DEFAULT = new EraMysteryAnswerConfigProvider();

	/**
	 * Holds every loaded row in query order, including rows whose id repeats, while dataMap keeps
	 * only the last row for each id.
	 */
	private List<EraMysteryAnswerConfig> answerList;

	public static EraMysteryAnswerConfigProvider getDefault() {
		return DEFAULT;
	}

	/* (non-Javadoc)
	 * @see com.weldavan.game.db.manager.AbstractDataProvider#load()
	 */
	@Override
	public void load() {

		List<EraMysteryAnswerConfig> answerList = new ArrayList<>();
		Map<Integer, EraMysteryAnswerConfig> dataMap = new HashMap<>();
		List<EraMysteryAnswerConfig> list = EraMysteryAnswerConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (EraMysteryAnswerConfig config : list) {
				config.init();
				dataMap.put(config.getId(), config);
				answerList.add(config);
			}
		}
		this.dataMap = dataMap;
		this.answerList = answerList;
	}
	
	public List<EraMysteryAnswerConfig> random(int size) {
		if (answerList.isEmpty() || size <= 0) {
			return new ArrayList<>();
		}
		
		// The request is capped at the number of answers, so with 4 answers random(6) returns 4.
		size = size > answerList.size() ? answerList.size() : size;
		List<EraMysteryAnswerConfig> configs = new ArrayList<>();
		// Works on a copy so answerList is left untouched, and removing each picked entry means no
		// answer is returned twice.
		List<EraMysteryAnswerConfig> list = new ArrayList<>(answerList);
		for(int i = 0; i < size; i++) {
			configs.add(list.remove(RandomUtil.random(list.size())));
		}
		return configs;
	}

	/* (non-Javadoc)
	 * @see com.weldavan.game.db.manager.AbstractDataProvider#checkData()
	 */
	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (EraMysteryAnswerConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		return buffer == null ? null : buffer.toString();
	}
}
