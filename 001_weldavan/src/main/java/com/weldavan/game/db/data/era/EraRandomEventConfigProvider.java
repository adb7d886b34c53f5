/*
 * Loads random event configs, calls init on each so their resource arrays are parsed, and stores
 * them by eventId in the inherited dataMap; checkData joins the per-config check results.
 */
package com.weldavan.game.db.data.era;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 时空抉择随机事件配置数据提供类
 * 
 * 
 */
public class EraRandomEventConfigProvider extends AbstractDataProvider<Integer, EraRandomEventConfig> {
	/** 默认实例 */
	private static final EraRandomEventConfigProvider DEFAULT = new EraRandomEventConfigProvider();

	/**
	 * 获取默认实例
	 * 
	 * @return
	 */
	public static EraRandomEventConfigProvider getDefault() {
		return DEFAULT;
	}

	/**
	 * A failure in the query or in an init leaves the earlier dataMap in place, since the field is
	 * assigned only after the loop.
	 */
	@Override
	public void load() {
		// 新数据集合
		Map<Integer, EraRandomEventConfig> dataMap = new HashMap<>(0);
		// 初始化所有数据配置
		List<EraRandomEventConfig> list = EraRandomEventConfigDaoImpl.getDefault().queryAll();

		if (list != null && !list.isEmpty()) {
			for (EraRandomEventConfig config : list) {
				config.init();
				// Rows sharing an eventId overwrite each other, keeping the last one in query
				// order.
				dataMap.put(config.getEventId(), config);
			}
		}
		// 替换数据
		this.dataMap = dataMap;

	}

	/**
	 * 检查配置
	 * 
	 * @return
	 */
	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (EraRandomEventConfig config : this.dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		return buffer == null ? null : buffer.toString();
	}
}
