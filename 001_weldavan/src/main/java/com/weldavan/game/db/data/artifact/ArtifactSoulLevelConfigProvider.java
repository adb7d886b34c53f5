/*
 * Keeps artifact soul level configs keyed by advance rather than by id; load runs init on each row
 * from the DAO before storing it.
 */
package com.weldavan.game.db.data.artifact;

import com.weldavan.game.db.manager.AbstractDataProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArtifactSoulLevelConfigProvider extends AbstractDataProvider<Byte, ArtifactSoulLevelConfig> {

	private static final ArtifactSoulLevelConfigProvider DEFAULT = new ArtifactSoulLevelConfigProvider();
	
	public static ArtifactSoulLevelConfigProvider getDefault() {
		return DEFAULT;
	}
	
	@Override
	public void load() {
		Map<Byte, ArtifactSoulLevelConfig> dataMap = new HashMap<Byte, ArtifactSoulLevelConfig>(0);
		
		List<ArtifactSoulLevelConfig> list = ArtifactSoulLevelConfigDaoImpl.getDefault().queryAll();
		
		if (list != null && !list.isEmpty()) {
			
			for (ArtifactSoulLevelConfig config : list) {
				config.init();
				// Rows that share an advance overwrite one another, so the last one read wins.
				dataMap.put(config.getAdvance(), config);
			}
		}
		
		this.dataMap = dataMap;
	}

	@Override
	public String checkData() {
		// No data check is done for this table.
		return null;
	}
}
