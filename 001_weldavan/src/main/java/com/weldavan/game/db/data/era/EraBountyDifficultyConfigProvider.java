/*
 * Keeps the era bounty difficulty configs keyed by their byte id. load reads all rows through the
 * DAO, runs each config's init, and replaces dataMap with the newly built map.
 * getEraBountyDifficultyConfig looks up an exact id and, when that id is missing, falls back to
 * the config with the largest id.
 */
package com.weldavan.game.db.data.era;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @ClassName: EraBountyDifficultyConfigProvider
 * @Description: 时代副本悬赏难度数据容器
 */
public class EraBountyDifficultyConfigProvider extends AbstractDataProvider<Byte, EraBountyDifficultyConfig> {
	
	private static final EraBountyDifficultyConfigProvider DEFAULT = new EraBountyDifficultyConfigProvider();
	
	/**
	 * @return default
	 */
	public static EraBountyDifficultyConfigProvider getDefault() {
		return DEFAULT;
	}
	
	@Override
	public void load() {
		
		Map<Byte, EraBountyDifficultyConfig> dataMap = new HashMap<Byte, EraBountyDifficultyConfig>();
		List<EraBountyDifficultyConfig> list = EraBountyDifficultyConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (EraBountyDifficultyConfig config : list) {
				config.init();
				// A repeated id replaces the earlier row.
				dataMap.put(config.getId(), config);
			}
		}
		this.dataMap = dataMap;
		
	}
	
	/**
	 * Returns null only when nothing is loaded. Example: with ids 1, 2 and 3 loaded, asking for 5,
	 * or for 0, both return config 3, since any missing id takes the largest one.
	 */
	public EraBountyDifficultyConfig getEraBountyDifficultyConfig(byte difficulty) {
		EraBountyDifficultyConfig config = super.get(difficulty);
		if (config == null) {
			if (dataMap.isEmpty()) {
				return null;
			}
			// fall back to the config with the highest id
			for (EraBountyDifficultyConfig target : dataMap.values()) {
				if (config == null || config.getId() < target.getId()) {
					config = target;
				}
			}
		}
		return config;
	}
	
	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (EraBountyDifficultyConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		return buffer == null ? null : buffer.toString();
	}
}
