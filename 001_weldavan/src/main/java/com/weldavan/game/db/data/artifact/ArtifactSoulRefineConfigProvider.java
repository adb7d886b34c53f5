/*
 * Groups soul refine configs first by quality and then by star, so getConfig can find the row for
 * one quality and star pair; load fills both levels from the DAO after running init on each
 * config.
 */
package com.weldavan.game.db.data.artifact;

import com.weldavan.game.db.manager.AbstractDataProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArtifactSoulRefineConfigProvider extends AbstractDataProvider<Short, Map<Integer, ArtifactSoulRefineConfig>> {

	private static final ArtifactSoulRefineConfigProvider DEFAULT = new ArtifactSoulRefineConfigProvider();
	
	public static ArtifactSoulRefineConfigProvider getDefault() {
		return DEFAULT;
	}
	
	@Override
	public void load() {
		Map<Short, Map<Integer, ArtifactSoulRefineConfig>> dataMap = new HashMap<Short, Map<Integer, ArtifactSoulRefineConfig>>(0);
		
		Map<Integer, ArtifactSoulRefineConfig> map = null;
		List<ArtifactSoulRefineConfig> list = ArtifactSoulRefineConfigDaoImpl.getDefault().queryAll();
		
		if (list != null && !list.isEmpty()) {
			
			for (ArtifactSoulRefineConfig config : list) {
				config.init();
				
				// The inner map for a quality is created the first time that quality appears.
				map = dataMap.get(config.getQuality());
				if (map == null) {
					map = new HashMap<Integer, ArtifactSoulRefineConfig>();
					dataMap.put(config.getQuality(), map);
				}
				
				// A repeated quality and star pair keeps the row read last.
				map.put(config.getStar(), config);
				
			}
		}
		
		this.dataMap = dataMap;
	}
	
	/**
	 * Returns null when either the quality or the star is absent. The short parameter boxes to
	 * Short to match the outer keys; for example, quality 3 and star 2 look up dataMap[3][2].
	 */
	public ArtifactSoulRefineConfig getConfig(short quality, int star) {
		Map<Integer, ArtifactSoulRefineConfig> map = dataMap.get(quality);
		if (map == null) {
			return null;
		}
		
		return map.get(star);
	}

	@Override
	public String checkData() {
		return null;
	}

}
