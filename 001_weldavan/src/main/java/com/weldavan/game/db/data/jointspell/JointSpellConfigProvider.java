/*
 * Builds a map from jointId to JointSpellConfig out of the DAO rows, calling init on each row
 * first. The finished map then replaces dataMap as a whole. checkData collects the check message
 * of every loaded row.
 */
package com.weldavan.game.db.data.jointspell;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JointSpellConfigProvider extends AbstractDataProvider<Integer, JointSpellConfig> {

	private final static JointSpellConfigProvider DEFAULT = new JointSpellConfigProvider();

	public static JointSpellConfigProvider getDefault() {
		return DEFAULT;
	}

	@Override
	public void load() {
		Map<Integer, JointSpellConfig> dataMap = new HashMap<Integer, JointSpellConfig>(0);
		List<JointSpellConfig> list = JointSpellConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (JointSpellConfig config : list) {
				// init runs before indexing, so every stored config already has the array that
				// check reads.
				config.init();
				// When two rows share a jointId, the last one returned replaces the earlier one.
				dataMap.put(config.getJointId(), config);
			}
		}

		this.dataMap = dataMap;
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (JointSpellConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}

		// Returns null when no row reported a problem.
		return buffer == null ? null : buffer.toString();
	}
}
