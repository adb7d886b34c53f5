/*
 * Groups recruit addition configs into lists keyed by type byte, calling each config's init first
 * so its role rate map is parsed. load builds the whole map and then replaces dataMap. checkData
 * runs check over every config in every list.
 */
package com.weldavan.game.db.data.recruit;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecruitAdditionConfigProvider extends AbstractDataProvider<Byte, List<RecruitAdditionConfig>> {

	/** 单例 */
	private static final RecruitAdditionConfigProvider DEFAULT = new RecruitAdditionConfigProvider();

	/**
	 * 提供者实例
	 * @return
	 */
	public static RecruitAdditionConfigProvider getDefault() {
		return DEFAULT;
	}

	@Override
	public void load() {
		Map<Byte, List<RecruitAdditionConfig>> dataMap = new HashMap<>(0);
		List<RecruitAdditionConfig> list = RecruitAdditionConfigDaoImpl.getDefault().queryAll();
		List<RecruitAdditionConfig> data;
		if (list != null && !list.isEmpty()) {
			for (RecruitAdditionConfig config : list) {
				config.init();

				data = dataMap.get(config.getType());
				if (data == null) {
					data = new ArrayList<RecruitAdditionConfig>();
					dataMap.put(config.getType(), data);
				}
				// Rows keep query order within their type, and duplicates are all kept, since a
				// list is used instead of a keyed map.
				data.add(config);
			}
		}

		this.dataMap = dataMap;
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (List<RecruitAdditionConfig> configs : dataMap.values()) {
			for (RecruitAdditionConfig config : configs) {
				// RecruitAdditionConfig.check returns null, so nothing is reported unless appendrn
				// adds text on its own.
				buffer = DataCheckUtil.appendrn(buffer, config.check());
			}
		}
		return buffer == null ? null : buffer.toString();
	}
}
