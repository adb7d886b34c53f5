/*
 * Indexes all share-mission rows by id in a single-level map. It runs init() on each row, then
 * swaps in the finished map. checkData gathers each row's check() output.
 */
package com.weldavan.game.db.data.firstactivity;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareMissionConfigProvider extends AbstractDataProvider<Integer, ShareMissionConfig> {

	private static final ShareMissionConfigProvider DEFAULT = new ShareMissionConfigProvider();

	public static ShareMissionConfigProvider getDefault() {
		return DEFAULT;
	}

	@Override
	public void load() {
		Map<Integer, ShareMissionConfig> dataMap = new HashMap<>(0);

		List<ShareMissionConfig> list = ShareMissionConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (ShareMissionConfig config : list) {
				config.init();
				// A repeated id keeps only the last row returned by the query.
				dataMap.put(config.getId(), config);
			}
		}
		// The field is replaced only after the whole map is built.
		this.dataMap = dataMap;
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (ShareMissionConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		return buffer == null ? null : buffer.toString();
	}

}
