/*
 * Groups the score-stage configs by attrId into lists, initializing each config first so its
 * parsed arrays are filled. Within a list the order is the order in which the DAO returned the
 * rows; nothing is sorted.
 */
package com.weldavan.game.db.data.leitai;

import com.weldavan.game.db.manager.AbstractDataProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeitaiBossGradeConfigProvider extends AbstractDataProvider<Integer, List<LeitaiBossGradeConfig>> {
	
	private static final LeitaiBossGradeConfigProvider DEFAULT = new LeitaiBossGradeConfigProvider();
	
	public static LeitaiBossGradeConfigProvider getDefault() {
		return DEFAULT;
	}

	/**
	 * (non-Javadoc)
	 * @see com.weldavan.game.db.manager.AbstractDataProvider#load()
	 */
	@Override
	public void load() {
		Map<Integer, List<LeitaiBossGradeConfig>> dataMap = new HashMap<>(0);
		List<LeitaiBossGradeConfig> list = LeitaiBossGradeConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (LeitaiBossGradeConfig config : list) {
				config.init();
				// The first config with a given attrId creates its list; later ones append to it,
				// so rows sharing an attrId are all kept.
				List<LeitaiBossGradeConfig> configs = dataMap.get(config.getAttrId());
				if (configs == null) {
					configs = new ArrayList<>();
					dataMap.put(config.getAttrId(), configs);
				}
				
				configs.add(config);
			}
		}
		
		// Readers keep the previous map until grouping finishes.
		this.dataMap = dataMap;
	}

	/**
	 * (non-Javadoc)
	 * @see com.weldavan.game.db.manager.AbstractDataProvider#checkData()
	 */
	@Override
	public String checkData() {
		return null;
	}

}
