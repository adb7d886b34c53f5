/*
 * Draws a robot config by weighted chance from the configs with a positive rate, skipping ids in
 * the has list. The weights of skipped configs are subtracted from the running total maxRate, so
 * the draw range matches the remaining candidates.
 */
package com.weldavan.game.obj.pool;

import com.weldavan.game.db.data.xuanyuan.XuanYuanRobotConfig;
import com.weldavan.util.RandomUtil;

import java.util.ArrayList;
import java.util.List;

public class XuanYuanRobotPool {

	private List<XuanYuanRobotConfig> configs = new ArrayList<>();
	private int maxRate;

	public void add(XuanYuanRobotConfig config) {
		if (config.getRate() <= 0) {
			return;
		}
		configs.add(config);
		maxRate += config.getRate();
	}

	/**
	 * 随机
	 * @return
	 */
	public XuanYuanRobotConfig random(List<Integer> has) {
		if (maxRate > 0) {
			int rate = maxRate;
			List<XuanYuanRobotConfig> list = null;
			if (!has.isEmpty()) {
				list = new ArrayList<>();
				for (XuanYuanRobotConfig config : configs) {
					if (has.contains(config.getId())) {
						rate -= config.getRate();
					} else {
						list.add(config);
					}
				}
			} else {
				// With nothing held, the shared configs list is walked directly; it is only read
				// here, never changed.
				list = configs;
			}
			if (rate <= 0) {
				return null;
			}
			rate = RandomUtil.random(rate);
			for (XuanYuanRobotConfig config : list) {
				if (rate < config.getRate()) {
					return config;
				}
				rate -= config.getRate();
			}
		}
		return null;
	}

}
