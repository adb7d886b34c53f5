/*
 * Loads gear rows keyed by id and runs init on each one so its arrays are ready before it is
 * stored. It answers three questions from that map: which gear a recharge amount reaches, which
 * gear lies a step away, and which config applies to a gear, falling back when the gear has no
 * row.
 */
package com.weldavan.game.db.data.timelimit;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LimitGiftGearConfigProvider extends AbstractDataProvider<Integer, LimitGiftGearConfig> {
	
	private static final LimitGiftGearConfigProvider DEFAULT = new LimitGiftGearConfigProvider();

	public static LimitGiftGearConfigProvider getDefault() {
		return DEFAULT;
	}

	@Override
	public void load() {
		Map<Integer, LimitGiftGearConfig> dataMap = new HashMap<Integer, LimitGiftGearConfig>(0);
		
		List<LimitGiftGearConfig> list = LimitGiftGearConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (LimitGiftGearConfig config : list) {
				config.init();
				dataMap.put(config.getId(), config);
			}
		}

		this.dataMap = dataMap;
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (LimitGiftGearConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		return buffer == null ? null : buffer.toString();
	}
	
	/**
	 * Picks the row with the highest recharge not above the amount. For example, rows with
	 * recharge 0, 100 and 500 and an amount of 300 give the id of the 100 row. Returns 1 when no
	 * row qualifies. On a recharge tie, the row met first in map iteration is kept.
	 */
	public int triggerGear(int recharge) {
		LimitGiftGearConfig target = null;
		for (LimitGiftGearConfig config : dataMap.values()) {
			if (config.getRecharge() <= recharge) {
				if (target == null || target.getRecharge() < config.getRecharge()) {
					target = config;
				}
			}
		}
		return target == null ? 1 : target.getId();
	}
	
	public int getNextGear(int gear, int num) {
		// Stays at gear when gear + num has no row. For example, gear 5 with num 1 and no id 6
		// returns 5.
		LimitGiftGearConfig config = dataMap.get(gear + num);
		return config != null ? config.getId() : gear;
	}
	
	public LimitGiftGearConfig get(int gear) {
		// Tries the exact id first, then the largest id below gear, then the largest id overall.
		// It returns null only when the map is empty. For example, with ids 1, 2 and 4, gear 3
		// gives 2 and gear 0 gives 4.
		LimitGiftGearConfig config = dataMap.get(gear);
		if (config == null) {
			for (LimitGiftGearConfig data : dataMap.values()) {
				if (data.getId() <= gear) {
					if (config == null || config.getId() < data.getId()) {
						config = data;
					}
				}
			}
			// 没有不大于该档位的配置时取最大档位
			if (config == null) {
				for (LimitGiftGearConfig data : dataMap.values()) {
					if (config == null || config.getId() < data.getId()) {
						config = data;
					}
				}
			}
			return config;
		}
		return config;
	}
}
