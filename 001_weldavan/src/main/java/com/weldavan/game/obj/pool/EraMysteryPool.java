/*
 * Weighted pool of mystery event configs kept in insertion order; add accumulates positive weights
 * into maxRate, and random picks one config by walking the cumulative weights.
 */
package com.weldavan.game.obj.pool;

import com.weldavan.game.db.data.era.EraMysteryConfig;
import com.weldavan.util.RandomUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 神秘事件池
 *
 */
public class EraMysteryPool {
    /** 总权重 */
    private int maxRate;
    /** 顺序列表 */
    private List<EraMysteryConfig> list;

    public EraMysteryPool() {
        this.list = new ArrayList<>();
    }

    public void add(EraMysteryConfig config) {
        if (config.getWeight() <= 0)
            return;

        this.maxRate += config.getWeight();
        list.add(config);
    }

    /**
     * 随机一个事件
     *
     * @return
     */
    public EraMysteryConfig random() {
        // An empty pool has maxRate 0 and returns null without rolling. Example: weights 5 and 15
        // with a roll of 7 give 7 - 5 = 2 < 15, the second config.
        if (maxRate > 0) {
            int rate = RandomUtil.random(maxRate);
            for (EraMysteryConfig config : list) {
                if (rate < config.getWeight()) {
                    return config;
                }

                rate -= config.getWeight();
            }
            return null;
        }
        return null;
    }
}
