/*
 * Builds the in-memory lookup of artifact soul configs keyed by id. load pulls all rows through
 * the DAO and runs init on each so its parsed fields exist, and checkData then gathers each
 * config's check message.
 */
package com.weldavan.game.db.data.artifact;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArtifactSoulConfigProvider extends AbstractDataProvider<Integer, ArtifactSoulConfig> {

	private static final ArtifactSoulConfigProvider DEFAULT = new ArtifactSoulConfigProvider();
	
	public static ArtifactSoulConfigProvider getDefault() {
		return DEFAULT;
	}
	
	@Override
	public void load() {
		Map<Integer, ArtifactSoulConfig> dataMap = new HashMap<Integer, ArtifactSoulConfig>(0);
		
		List<ArtifactSoulConfig> list = ArtifactSoulConfigDaoImpl.getDefault().queryAll();
		
		if (list != null && !list.isEmpty()) {
			
			for (ArtifactSoulConfig config : list) {
				// init runs before the config is stored, so the checks and callers see the parsed
				// arrays and resources.
				config.init();
				// A repeated id overwrites the earlier entry, so the row read last wins.
				dataMap.put(config.getId(), config);
			}
		}
		
		// The field is replaced only after the whole map is built; an empty or null query result
		// leaves an empty map.
		this.dataMap = dataMap;
	}
	
	@Override
	public String checkData() {
		StringBuffer buffer = null;
		
		for (ArtifactSoulConfig config : dataMap.values()) {
			
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		
		// Returns null when no message was gathered.
		return buffer == null ? null : buffer.toString();
	}

}
