/*
 * Keeps boss configs in a map keyed by cycle and answers which boss follows a given one. load runs
 * init on every row the DAO returns, so the parsed arrays are ready, and it replaces the map only
 * once the new one is fully built.
 */
package com.weldavan.game.db.data.leitai;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeitaiBossConfigProvider extends AbstractDataProvider<Integer,LeitaiBossConfig> {
	
	private static final LeitaiBossConfigProvider DEFAULT = new LeitaiBossConfigProvider();
	
	public static LeitaiBossConfigProvider getDefault() {
		return DEFAULT;
	}
	
	/**
	 * (non-Javadoc)
	 * @see com.weldavan.game.db.manager.AbstractDataProvider#load()
	 */
	@Override
	public void load() {
		Map<Integer, LeitaiBossConfig> dataMap = new HashMap<Integer,LeitaiBossConfig>(0);
		List<LeitaiBossConfig> list =  LeitaiBossConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (LeitaiBossConfig config : list) {
				config.init();
				// Keyed by cycle, not id; a later row with the same cycle overwrites the earlier
				// one.
				dataMap.put(config.getCycle(), config);
			}
		}
		
		this.dataMap = dataMap;
	}

	/**
	 * (non-Javadoc)
	 * @see com.weldavan.game.db.manager.AbstractDataProvider#checkData()
	 */
	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (LeitaiBossConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}

		// Stays null, meaning no problems, unless some config's check result was appended.
		return buffer == null ? null : buffer.toString();
	}
	
	/**
	 * 获取下一个Boss的ID
	 * @param id
	 * @return
	 */
	public int getNextBossId(int id) {
		// The argument is used as a cycle key: 3 looks up cycle 4 and returns that config's id,
		// and when cycle 4 has no entry the result is 1.
		LeitaiBossConfig config = dataMap.get(id+1);
		
		return config == null ? 1 : config.getId();
	}

}
