/*
 * Collects goods configs with a positive rate and draws one by weighted chance. It leaves out
 * goods already held and, for staged configs, those whose stage range excludes the given stage.
 * Configs whose min and max stage are both 0 go to defaults and are never filtered by stage.
 * maxRate sums every added weight, and each draw subtracts the excluded weights from it rather
 * than re-summing.
 */
package com.weldavan.game.obj.pool;

import com.weldavan.game.db.data.xuanyuan.XuanYuanGoodsConfig;
import com.weldavan.util.RandomUtil;

import java.util.ArrayList;
import java.util.List;

public class XuanYuanGoodsPool {

	private List<XuanYuanGoodsConfig> defaults = new ArrayList<>();;
	private List<XuanYuanGoodsConfig> configs = new ArrayList<>();
	private int maxRate;

	public void add(XuanYuanGoodsConfig config) {
		if (config.getRate() <= 0) {
			return;
		}
		if (config.getMinStage() == 0 && config.getMaxStage() == 0) {
			defaults.add(config);
		} else {
			configs.add(config);
		}
		maxRate += config.getRate();
	}

	/**
	 * 随机
	 * @return
	 */
	public XuanYuanGoodsConfig random(int stageId, List<Integer> has) {
		// Example: weights A 30 (held), B 50 and C 20 give rate 100 - 30 = 70. A draw of 60 passes
		// B (60 ≥ 50, leaving 10) and lands on C because 10 < 20. Null comes back when every
		// weight has been excluded.
		if (maxRate > 0) {
			int rate = maxRate;
			List<XuanYuanGoodsConfig> list = new ArrayList<>();
			if (!configs.isEmpty()) {
				for (XuanYuanGoodsConfig config : configs) {
					if (has.contains(config.getGoodsId()) || isContinue(config, stageId)) {
						rate -= config.getRate();
					} else {
						list.add(config);
					}
				}
			}
			if (!defaults.isEmpty()) {
				for (XuanYuanGoodsConfig config : defaults) {
					if (has.contains(config.getGoodsId())) {
			           rate -= config.getRate();
				    } else {
					   list.add(config);
				    }
				}
			}
			if (rate <= 0) {
				return null;
			}
			rate = RandomUtil.random(rate);
			for (XuanYuanGoodsConfig config : list) {
				if (rate < config.getRate()) {
					return config;
				}
				rate -= config.getRate();
			}
		}
		return null;
	}
	private boolean isContinue(XuanYuanGoodsConfig config, int stageId) {
	    // A minStage of 0 turns off the range test, so such a config is kept for any stage.
	    if (config.getMinStage() > 0 && (config.getMinStage() > stageId || config.getMaxStage() < stageId)) {
	         return true;
        }
	    return false;
	}
}
