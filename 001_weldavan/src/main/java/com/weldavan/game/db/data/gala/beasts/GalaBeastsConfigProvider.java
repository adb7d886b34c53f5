/*
 * Loads gala beast configs and turns their before_id values into a chain. load indexes every
 * config by id and picks the chain start. Once all rows are indexed, it links each config to its
 * predecessor, and the predecessor back to it. getInitConfig returns the start, and
 * getNextConfig(id) steps one link forward.
 */
package com.weldavan.game.db.data.gala.beasts;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GalaBeastsConfigProvider extends AbstractDataProvider<Integer, GalaBeastsConfig> {

	private static final GalaBeastsConfigProvider DEFAULT = new GalaBeastsConfigProvider();

	private GalaBeastsConfig initConfig;

	public static GalaBeastsConfigProvider getDefault() {
		return DEFAULT;
	}

	@Override
	public void load() {
		GalaBeastsConfig initConfig = null;
		Map<Integer, GalaBeastsConfig> dataMap = new HashMap<Integer, GalaBeastsConfig>(0);
		List<GalaBeastsConfig> list = GalaBeastsConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (GalaBeastsConfig config : list) {
				config.init();
				dataMap.put(config.getId(), config);

				// Only rows with before_id exactly 0 can start the chain, and the lowest id wins;
				// ids 4 and 2 both with before_id 0 give initConfig 2.
				if (config.getBeforeId() == 0) {
					if (initConfig == null || initConfig.getId() > config.getId()) {
						initConfig = config;
					}
				}
			}

			GalaBeastsConfig beforeConfig = null;
			// Linking runs after every row is in dataMap, so a predecessor read later in the query
			// still resolves. If two configs share a before_id, the one iterated last becomes its
			// nextConfig, and HashMap order decides which.
			for (GalaBeastsConfig config : dataMap.values()) {
				if (config.getBeforeId() <= 0) {
					continue;
				}
				beforeConfig = dataMap.get(config.getBeforeId());
				if (beforeConfig == null) {
					continue;
				}
				config.setBeforeConfig(beforeConfig);
				beforeConfig.setNextConfig(config);
			}
		}
		this.dataMap = dataMap;
		this.initConfig = initConfig;
	}

	/**
	 * @return the initConfig
	 */
	public GalaBeastsConfig getInitConfig() {
		return initConfig;
	}

	public GalaBeastsConfig getNextConfig(int id) {
		GalaBeastsConfig config = dataMap.get(id);
		if (config == null) {
			return null;
		}
		return config.getNextConfig();
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (GalaBeastsConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		return buffer == null ? null : buffer.toString();
	}
}
