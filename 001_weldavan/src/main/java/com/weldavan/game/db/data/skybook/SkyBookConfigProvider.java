/*
 * Indexes book definitions by id and by quality then outline, and picks a random definition of a
 * given quality. load fills both maps from the same initialised rows and assigns them at the end;
 * getConfig reads the nested map, while getRandomConfig and checkData walk the id map.
 */
package com.weldavan.game.db.data.skybook;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.RandomUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SkyBookConfigProvider extends AbstractDataProvider<Integer, SkyBookConfig> {
    private static final SkyBookConfigProvider DEFAULT = new SkyBookConfigProvider();
    /**
     * Quality to outline to definition.
     */
    private Map<Byte, Map<Byte, SkyBookConfig>> qomap;

    public static SkyBookConfigProvider getDefault() {
        return DEFAULT;
    }

    @Override
	public void load() {
    	Map<Byte, Map<Byte, SkyBookConfig>> qomap = new HashMap<Byte, Map<Byte,SkyBookConfig>>();
		Map<Integer, SkyBookConfig> dataMap = new HashMap<Integer, SkyBookConfig>(0);
		
		List<SkyBookConfig> list = SkyBookConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			Map<Byte, SkyBookConfig> map = null;
			for (SkyBookConfig config : list) {
				config.init();
				
				dataMap.put(config.getId(), config);
				
				map = qomap.get(config.getQuality());
				if (map == null) {
					map = new HashMap<Byte, SkyBookConfig>();
					qomap.put(config.getQuality(), map);
				}
				
				// Two rows with the same quality and outline keep only the last here, though both
				// stay in dataMap.
				map.put(config.getOutline(), config);
			}
		}
		
		this.dataMap = dataMap;
		this.qomap = qomap;
	}

	public SkyBookConfig getConfig(byte quality, byte outline) {
		Map<Byte, SkyBookConfig> map = qomap.get(quality);
		return map != null ? map.get(outline) : null;
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (SkyBookConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		
        return buffer == null ? null : buffer.toString();
	}

	public SkyBookConfig getRandomConfig(byte quality) {
		List<SkyBookConfig> configs = new ArrayList<SkyBookConfig>();
		// Scans all definitions on each call, so a row hidden in qomap can still be chosen; e.g.
		// three rows of quality 2 make a list of size 3 to pick from by index.
		for (SkyBookConfig config : dataMap.values()) {
			if (config.getQuality() == quality) {
				configs.add(config);
			}
		}
		// null when no definition has that quality.
		return configs.isEmpty() ? null : configs.get(RandomUtil.random(configs.size()));
	}
}
