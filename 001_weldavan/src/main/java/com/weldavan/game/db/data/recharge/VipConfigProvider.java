/*
 * Loads the VIP level table into a map keyed by level id, notes the highest id, and turns a
 * cumulative recharge total into a VIP level. The level chosen is the one with the largest
 * recharge threshold not above the total. load builds a fresh map and swaps it in whole, and the
 * other methods read what it installed, so it must run first.
 */
package com.weldavan.game.db.data.recharge;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * VIP数据提供者
 *
 */
public class VipConfigProvider extends AbstractDataProvider<Integer, VipConfig> {

	/** 单例 */
	private static final VipConfigProvider DEFAULT = new VipConfigProvider();

	/** 最高VIP等级 */
	private int maxVipLevel;

	/**
	 * 提供者实例
	 * @return
	 */
	public static VipConfigProvider getDefault() {
		return DEFAULT;
	}

	@Override
	public void load() {
		Map<Integer, VipConfig> dataMap = new HashMap<>(0);
		List<VipConfig> list = VipConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (VipConfig config : list) {
				config.init();

				dataMap.put(config.getId(), config);
			}
		}
		this.dataMap = dataMap;

		// An empty table gives a max level of 1 rather than 0, while calculateVipLevel would still
		// answer 0 for every total.
		maxVipLevel = dataMap.isEmpty() ? 1 : Collections.max(dataMap.keySet());
	}

	/**
	 * 根据充值元宝计算VIP等级<br>
	 * @param totalSycee 充值的元宝数
	 * @return vip等级
	 */
	public int calculateVipLevel(final int totalSycee) {
		// 小于最小充值额度
		if (totalSycee < 1) {
			return 0;
		}
		VipConfig target = null;
		for (VipConfig config : dataMap.values()) {
			// Example: thresholds 10 for level 1 and 100 for level 2. A total of 150 matches both,
			// and the larger threshold wins, giving level 2. A total of 5 matches neither, so the
			// result is 0. When two levels share a threshold, the one met first in hash order is
			// kept.
			if(config.getRecharge()<=totalSycee && (target==null || target.getRecharge()<config.getRecharge())) {
				target = config;
			}
		}
		return target == null ? 0 : target.getId();
	}

	/**
	 * 获取最高VIP等级
	 * @return
	 */
	public int getMaxVipLevel() {
		return maxVipLevel;
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (VipConfig config : dataMap.values()) {
			// Each config's check result goes through appendrn, and the method answers null only
			// if buffer is still null after every config.
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}

		return buffer == null ? null : buffer.toString();
	}

}
