/*
 * Groups the era map mission rows by their map id, with one EraMapMissionPool per map, and keeps
 * that grouping as the provider's dataMap. checkData walks every pool and joins each config's
 * check message.
 */
package com.weldavan.game.db.data.era;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.game.obj.pool.EraMapMissionPool;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 时代地图任务
 *
 */
public class EraMapMissionConfigProvider extends AbstractDataProvider<Integer, EraMapMissionPool> {

	private static final EraMapMissionConfigProvider DEFAULT = new EraMapMissionConfigProvider();

	public static EraMapMissionConfigProvider getDefault() {
		return DEFAULT;
	}

	/* (non-Javadoc)
	 * @see com.weldavan.game.db.manager.AbstractDataProvider#load()
	 */
	@Override
	public void load() {

		// Built in a local map and assigned to the field only at the end, so the earlier dataMap
		// stays in place until the whole rebuild finishes.
		Map<Integer, EraMapMissionPool> dataMap = new HashMap<>();
		List<EraMapMissionConfig> list = EraMapMissionConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (EraMapMissionConfig config : list) {
				// Rows that share a mapId join the same pool, so three rows with mapId 7 end up in
				// one pool under key 7.
				EraMapMissionPool pool = dataMap.get(config.getMapId());
				if (pool == null) {
					pool = new EraMapMissionPool();
					dataMap.put(config.getMapId(), pool);
				}
				pool.add(config);
			}
		}
		this.dataMap = dataMap;
	}

	/* (non-Javadoc)
	 * @see com.weldavan.game.db.manager.AbstractDataProvider#checkData()
	 */
	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (EraMapMissionPool pool : dataMap.values()) {
			for (EraMapMissionConfig config : pool.getMap().values()) {
				buffer = DataCheckUtil.appendrn(buffer, config.check());
			}
		}
		return buffer == null ? null : buffer.toString();
	}
}
