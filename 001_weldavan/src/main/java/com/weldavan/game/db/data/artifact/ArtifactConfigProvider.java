/*
 * Loads artifact rows, calls init() on each, and indexes them both by artifact id (dataMap) and by
 * role id (roleMap). Both maps are built as locals and assigned together at the end of load().
 */
package com.weldavan.game.db.data.artifact;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 神器配置
 * 
 * 
 */
public class ArtifactConfigProvider extends
		AbstractDataProvider<Integer, ArtifactConfig> {

	private static final ArtifactConfigProvider DEFAULT = new ArtifactConfigProvider();

	public static ArtifactConfigProvider getDefault() {
		return DEFAULT;
	}
	
	private Map<Integer, ArtifactConfig> roleMap;

	@Override
	public void load() {
		Map<Integer, ArtifactConfig> dataMap = new HashMap<>(0);
		Map<Integer, ArtifactConfig> roleMap = new HashMap<>(0);
		List<ArtifactConfig> list = ArtifactConfigDaoImpl.getDefault()
				.queryAll();
		if (list != null && !list.isEmpty()) {
			for (ArtifactConfig config : list) {
				config.init();
				dataMap.put(config.getId(), config);
				// If several artifacts share a role id, the last one in query order wins in
				// roleMap, while all of them stay in dataMap.
				roleMap.put(config.getRoleId(), config);
			}
		}
		this.dataMap = dataMap;
		this.roleMap = roleMap;
	}
	
	/**
	 * Returns null when no artifact is configured for the role.
	 */
	public ArtifactConfig getConfigByRole(int roleId){
		return roleMap.get(roleId);
	}

	@Override
	public String checkData() {
		StringBuffer sb = null;
		for (ArtifactConfig config : dataMap.values()) {
			sb = DataCheckUtil.appendrn(sb, config.check());
		}
		return sb == null ? null : sb.toString();
	}

}
