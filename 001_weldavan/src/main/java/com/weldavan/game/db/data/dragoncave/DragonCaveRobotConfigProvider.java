/*
 * Loads the robot configs and keys them by layer rather than by id. load() initialises each row
 * and builds a new map that replaces the old one in a single assignment. checkData() joins the
 * per-row check messages.
 */
package com.weldavan.game.db.data.dragoncave;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 龙穴机器人配置，按层数索引
 */
public class DragonCaveRobotConfigProvider extends AbstractDataProvider<Integer, DragonCaveRobotConfig> {
	private static final DragonCaveRobotConfigProvider DEFAULT = new DragonCaveRobotConfigProvider();
	
	public static DragonCaveRobotConfigProvider getDefault() {
		return DEFAULT;
	}

	@Override
	public void load() {
		Map<Integer, DragonCaveRobotConfig> dataMap = new HashMap<>(0);

		List<DragonCaveRobotConfig> list = DragonCaveRobotConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (DragonCaveRobotConfig config : list) {
				config.init();
				// Rows that share a layer overwrite each other, so only the last one in query
				// order is kept for that layer.
				dataMap.put(config.getLayer(), config);
			}
		}

		this.dataMap = dataMap;
	}


	@Override
	public String checkData() {
		StringBuffer sb = null;
		for (DragonCaveRobotConfig obj : dataMap.values()) {
			sb = DataCheckUtil.appendrn(sb, obj.check());
		}
		// Returns null when no row reports a problem.
		return sb == null ? null : sb.toString();
	}
}
