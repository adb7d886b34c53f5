/*
 * Loads soul advance rows, calls init() on each, and indexes them by artifact id and then by
 * advance level. The new map replaces dataMap in one assignment, and checkData() joins each row's
 * check() messages.
 */
package com.weldavan.game.db.data.artifact;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 神器魂器进阶
 * 
 * 
 */
public class ArtifactSoulAdvanceConfigProvider extends
		AbstractDataProvider<Integer, Map<Byte, ArtifactSoulAdvanceConfig>> {

	private static final ArtifactSoulAdvanceConfigProvider DEFAULT = new ArtifactSoulAdvanceConfigProvider();

	public static ArtifactSoulAdvanceConfigProvider getDefault() {
		return DEFAULT;
	}

	@Override
	public void load() {
		Map<Integer, Map<Byte, ArtifactSoulAdvanceConfig>> dataMap = new HashMap<>(
				0);
		List<ArtifactSoulAdvanceConfig> list = ArtifactSoulAdvanceConfigDaoImpl
				.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			Map<Byte, ArtifactSoulAdvanceConfig> map = null;
			for (ArtifactSoulAdvanceConfig config : list) {
				config.init();
				map = dataMap.get(config.getArtifactId());
				if (map == null) {
					map = new HashMap<>();
					dataMap.put(config.getArtifactId(), map);
				}
				// If two rows share the same artifact and advance, the later row in query order
				// replaces the earlier one.
				map.put(config.getAdvance(), config);
			}
		}
		this.dataMap = dataMap;
	}
	
	/**
	 * Returns null when the artifact is unknown or has no row for that exact level.
	 */
	public ArtifactSoulAdvanceConfig getConfig(int artifactId, byte advance){
		Map<Byte, ArtifactSoulAdvanceConfig> map = dataMap.get(artifactId);
		if(map == null){
			return null;
		}
		return map.get(advance);
	}

	@Override
	public String checkData() {
		StringBuffer sb = null;
		for (Map<Byte, ArtifactSoulAdvanceConfig> map : dataMap.values()) {
			for (ArtifactSoulAdvanceConfig o : map.values()) {
				sb = DataCheckUtil.appendrn(sb, o.check());
			}
		}
		return sb == null ? null : sb.toString();
	}
}
