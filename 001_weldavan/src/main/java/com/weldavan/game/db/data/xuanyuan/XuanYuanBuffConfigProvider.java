/*
 * Loads the buff configs into two lookups and answers pool queries by quality. The first lookup is
 * an id map kept in the inherited dataMap; the second maps each quality to a XuanYuanBuffPool.
 * load must run before getPool or checkData, since both read fields that only load assigns.
 */
package com.weldavan.game.db.data.xuanyuan;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.game.obj.pool.XuanYuanBuffPool;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XuanYuanBuffConfigProvider extends AbstractDataProvider<Integer, XuanYuanBuffConfig> {

	private static final XuanYuanBuffConfigProvider DEFAULT = new XuanYuanBuffConfigProvider();
	
	private Map<Byte, XuanYuanBuffPool> qualityMap;

	/**
	 * @return DEFAULT
	 */
	public static XuanYuanBuffConfigProvider getDefault() {
		return DEFAULT;
	}

	@Override
	public void load() {
		// Both maps are built in locals and assigned to the fields only at the end, so each field
		// is replaced by a finished map in a single step.
		Map<Integer, XuanYuanBuffConfig> dataMap = new HashMap<>();
		Map<Byte, XuanYuanBuffPool> qualityMap = new HashMap<>();
		List<XuanYuanBuffConfig> list = XuanYuanBuffConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (XuanYuanBuffConfig config : list) {
				config.init();
				// A repeated id replaces the earlier entry in dataMap, but both rows are still
				// added to their quality pool.
				dataMap.put(config.getId(), config);
				
				XuanYuanBuffPool pool = qualityMap.get(config.getQuality());
				if (pool == null) {
					pool = new XuanYuanBuffPool();
					qualityMap.put(config.getQuality(), pool);
				}
				pool.add(config);
			}
		}
		
		this.dataMap = dataMap;
		this.qualityMap = qualityMap;
	}
	
	/**
	 * Returns null for a quality that no loaded row has.
	 */
	public XuanYuanBuffPool getPool(byte quality) {
		return qualityMap.get(quality);
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (XuanYuanBuffConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		return buffer == null ? null : buffer.toString();
	}

}
