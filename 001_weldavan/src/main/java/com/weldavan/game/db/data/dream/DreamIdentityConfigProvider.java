/*
 * Loads all dream identity rows, runs init on each and indexes them by id. Rows of kind 1 are also
 * put in a second map, which getInitList serves. Both maps are built as locals and assigned
 * together at the end of load, so a reload replaces them whole instead of changing maps that
 * readers may be iterating.
 */
package com.weldavan.game.db.data.dream;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DreamIdentityConfigProvider extends AbstractDataProvider<Integer, DreamIdentityConfig> {

	private static final DreamIdentityConfigProvider DEFAULT = new DreamIdentityConfigProvider();

	public static DreamIdentityConfigProvider getDefault() {
		return DreamIdentityConfigProvider.DEFAULT;
	}

	/**
	 * Empty until load runs, so getInitList returns an empty collection before then.
	 */
	private Map<Integer, DreamIdentityConfig> initMap = new HashMap<>();

	@Override
	public void load() {
		Map<Integer, DreamIdentityConfig> dataMap = new HashMap<Integer, DreamIdentityConfig>(0);
		Map<Integer, DreamIdentityConfig> initMap = new HashMap<>(0);
		List<DreamIdentityConfig> list = DreamIdentityConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (DreamIdentityConfig config : list) {
				config.init();
				// If two rows share an id, the row read last wins in both maps.
				dataMap.put(config.getId(), config);
				// kind 1: initial identities
				if (config.getKind() == 1) {
					initMap.put(config.getId(), config);
				}
			}
		}
		this.dataMap = dataMap;
		// The local initMap shadows this field and is assigned here only after every row is
		// processed.
		this.initMap = initMap;
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (DreamIdentityConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		return buffer == null ? null : buffer.toString();
	}

	public Collection<DreamIdentityConfig> getInitList() {
		// Returns a view of the map held at call time. A later load swaps in a new map and does
		// not change this view.
		return initMap.values();
	}
}
