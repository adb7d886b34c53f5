/*
 * Builds a two-level index from jointId to pos to JointSpellFuShiConfig, calling init on each row
 * while loading. The finished map then replaces dataMap as a whole. getConfig looks up one joint
 * and position, and checkData checks every stored row. Both read dataMap, so load must run first.
 */
package com.weldavan.game.db.data.jointspell;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JointSpellFuShiConfigProvider extends AbstractDataProvider<Integer, Map<Byte, JointSpellFuShiConfig>> {

	private final static JointSpellFuShiConfigProvider DEFAULT = new JointSpellFuShiConfigProvider();

	public static JointSpellFuShiConfigProvider getDefault() {
		return DEFAULT;
	}

	@Override
	public void load() {
		Map<Integer, Map<Byte, JointSpellFuShiConfig>> dataMap = new HashMap<Integer, Map<Byte, JointSpellFuShiConfig>>(0);
		List<JointSpellFuShiConfig> list = JointSpellFuShiConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (JointSpellFuShiConfig config : list) {
				config.init();
				Map<Byte, JointSpellFuShiConfig> starMap = dataMap.get(config.getJointId());
				if (starMap == null) {
					// The inner map is created by the first row seen for each jointId.
					starMap = new HashMap<Byte, JointSpellFuShiConfig>();
					dataMap.put(config.getJointId(), starMap);
				}
				// When a row repeats a jointId and pos, it replaces the earlier row, which is then
				// neither returned nor checked.
				starMap.put(config.getPos(), config);
			}
		}

		this.dataMap = dataMap;
	}

	/**
	 * 获取配置
	 * 
	 * @param jointId
	 * @param pos
	 * @return
	 */
	public JointSpellFuShiConfig getConfig(int jointId, byte pos) {
		// Returns null when either the joint or the position is missing. pos is boxed to Byte,
		// which matches the keys stored from getPos; passing an int-typed value here would not
		// compile, so lookups cannot miss by key type.
		Map<Byte, JointSpellFuShiConfig> map = dataMap.get(jointId);
		if (map != null) {
			return map.get(pos);
		}

		return null;
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (Map<Byte, JointSpellFuShiConfig> configMap : dataMap.values()) {
			for (JointSpellFuShiConfig config : configMap.values()) {
				buffer = DataCheckUtil.appendrn(buffer, config.check());
			}
		}

		// Returns null when no row reported a problem.
		return buffer == null ? null : buffer.toString();
	}

}
