/*
 * Loads all robot config rows, keeps them by id, and groups them by quality into XuanYuanRobotPool
 * objects, so callers fetch one pool per quality. The maps are built as locals and assigned only
 * after every row is added, so the old tables remain until loading ends.
 */
package com.weldavan.game.db.data.xuanyuan;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.game.obj.pool.XuanYuanRobotPool;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 轩辕神将玩家配置
 *
 */
public class XuanYuanRobotConfigProvider extends AbstractDataProvider<Integer, XuanYuanRobotConfig> {
	private static final XuanYuanRobotConfigProvider DEFAULT = new XuanYuanRobotConfigProvider();
	
	public static XuanYuanRobotConfigProvider getDefault() {
		return DEFAULT;
	}

	private Map<Byte, XuanYuanRobotPool> poolMap;

	@Override
	public void load() {
		Map<Byte, XuanYuanRobotPool> poolMap = new HashMap<>();
		Map<Integer, XuanYuanRobotConfig> dataMap = new HashMap<>(0);
		List<XuanYuanRobotConfig> list = XuanYuanRobotConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			XuanYuanRobotPool pool = null;
			for (XuanYuanRobotConfig config : list) {
				config.init();
				dataMap.put(config.getId(), config);
				
				// The first row of a quality creates its pool; later rows with that quality are
				// added to the same pool.
				pool = poolMap.get(config.getQuality());
				if (pool == null) {
					pool = new XuanYuanRobotPool();
					poolMap.put(config.getQuality(), pool);
				}
				pool.add(config);
			}
		}
		this.dataMap = dataMap;
		this.poolMap = poolMap;
	}
	
	
	/**
	 * Returns null for a quality that had no rows; load must have run first, because poolMap is
	 * unset until then.
	 */
	public XuanYuanRobotPool getPool(byte quality) {
		return poolMap.get(quality);
	}
 	
	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (XuanYuanRobotConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		return buffer == null ? null : buffer.toString();
	}
}
