/*
 * Keeps the tower configs in memory keyed by layer and tracks the highest layer seen. load()
 * queries all rows, initialises each one, and assigns the finished map and top layer only at the
 * end, so a reload replaces them rather than editing the live map.
 */
package com.weldavan.game.db.data.haotian;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HaotianTowerConfigProvider extends AbstractDataProvider<Integer, HaotianTowerConfig> {
	
	private static final HaotianTowerConfigProvider DEFAULT = new HaotianTowerConfigProvider();
	
	/**
	 * 获取对象
	 * 
	 * @return
	 */
	public static HaotianTowerConfigProvider getDefault() {
		return DEFAULT;
	}
	
	/** 封顶层数 */
	private int topLayer = 1;
	
	@Override
	public void load() {
		int curTopLayer = 1;
		Map<Integer, HaotianTowerConfig> dataMap = new HashMap<Integer, HaotianTowerConfig>(0);
		List<HaotianTowerConfig> list = HaotianTowerConfigDaoImpl.getDefault().queryAll();
		
		if (list != null && !list.isEmpty()) {
			for (HaotianTowerConfig config : list) {
				config.init();
				// The map is keyed by layer, not id, so when two rows share a layer only the later
				// one is kept.
				dataMap.put(config.getLayer(), config);
				
				if (config.getLayer() > curTopLayer) {
					curTopLayer = config.getLayer();
				}
			}
		}
		this.dataMap = dataMap;
		this.topLayer = curTopLayer;
	}
	
	/**
	 * @return dataMap.keySet()
	 */
	public Set<Integer> getKeys() {
		// Returns the key set view of the current map, which holds the loaded layer numbers.
		return this.dataMap.keySet();
	}
	
	@Override
	public String checkData() {
		StringBuffer str = null;
		for (HaotianTowerConfig config : dataMap.values()) {
			str = DataCheckUtil.appendrn(str, config.check());
		}
		return str == null ? null : str.toString();
	}

	/**
	 * @return topLayer
	 */
	public int getTopLayer() {
		return topLayer;
	}

	/**
	 * @param topLayer 要设置的 topLayer
	 */
	public void setTopLayer(int topLayer) {
		this.topLayer = topLayer;
	}
}
