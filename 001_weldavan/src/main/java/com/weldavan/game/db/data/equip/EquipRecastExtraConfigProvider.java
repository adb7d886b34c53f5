/*
 * Indexes recast-extra configs in two levels, first by the saved-extra-attribute count num and
 * then by quality. getExtraConfig takes a caller's map of quality to count and, for each count
 * tier, keeps the highest quality whose count reaches that tier. checkData walks every inner map
 * and joins the per-row check messages.
 */
package com.weldavan.game.db.data.equip;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EquipRecastExtraConfigProvider extends AbstractDataProvider<Byte, Map<Byte, EquipRecastExtraConfig>> {

	/** 洗练额外数据配置 */
	private static final EquipRecastExtraConfigProvider DEFAULT = new EquipRecastExtraConfigProvider();

	public static EquipRecastExtraConfigProvider getDefault() {
		return DEFAULT;
	}

	@Override
	public void load() {
		Map<Byte, Map<Byte, EquipRecastExtraConfig>> dataMap = new HashMap<Byte, Map<Byte, EquipRecastExtraConfig>>(0);
		List<EquipRecastExtraConfig> list = EquipRecastExtraConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (EquipRecastExtraConfig e : list) {
				e.init();
				// Rows are grouped by num and then keyed by quality inside the group; a repeated
				// (num, quality) pair keeps only the row read last.
				Map<Byte, EquipRecastExtraConfig> map = dataMap.get(e.getNum());
				if (map == null) {
					map = new HashMap<Byte, EquipRecastExtraConfig>();
					dataMap.put(e.getNum(), map);
				}
				map.put(e.getQuality(), e);
			}
		}
		this.dataMap = dataMap;
	}

	/**
	 * 格式：品阶：额外属性条数
	 */
	public List<EquipRecastExtraConfig> getExtraConfig(Map<Byte, Byte> qualityNumMap) {
		if (qualityNumMap == null || qualityNumMap.isEmpty()) {
			// Null or empty input gives null, whereas input that matches no tier gives an empty
			// list.
			return null;
		}

		EquipRecastExtraConfig config = null;
		EquipRecastExtraConfig target = null;
		List<EquipRecastExtraConfig> configs = new ArrayList<>();
		for (Map.Entry<Byte, Map<Byte, EquipRecastExtraConfig>> entry : dataMap.entrySet()) {
			// target is cleared for each tier so a pick from one tier never carries into the next.
			target = null;
			for (Map.Entry<Byte, Byte> numEntry : qualityNumMap.entrySet()) {
				// The tier key is the required count, so an input quality whose count is below it
				// cannot fill this tier.
				if (numEntry.getValue() < entry.getKey()) {
					continue;
				}

				config = entry.getValue().get(numEntry.getKey());
				if (config == null || config.getQuality() > numEntry.getKey()) {
					continue;
				}

				// Among the qualities that fit, the highest one wins the tier.
				if (target == null || target.getQuality() < config.getQuality()) {
					target = config;
				}
			}

			if (target == null) {
				continue;
			}

			configs.add(target);
		}

		return configs;
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (Map<Byte, EquipRecastExtraConfig> map : dataMap.values()) {
			for (EquipRecastExtraConfig data : map.values()) {
				buffer = DataCheckUtil.appendrn(buffer, data.check());
			}
		}
		return buffer == null ? null : buffer.toString();
	}

}
