/*
 * Keeps RechargeConfig rows in memory, keyed by id. load fetches all rows through
 * RechargeConfigDaoImpl, runs init on each one and fills a fresh map. Only then does it assign
 * that map to dataMap, so the previous map stays in place while loading runs.
 */
package com.weldavan.game.db.data.recharge;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 官方充值设定提供者
 * 
 */
public class RechargeConfigProvider extends AbstractDataProvider<Integer, RechargeConfig> {

    private static final RechargeConfigProvider DEFAULT = new RechargeConfigProvider();

    public static RechargeConfigProvider getDefault() {
        return DEFAULT;
    }
    
    @Override
    public void load() {
        Map<Integer, RechargeConfig> dataMap = new HashMap<>(0);
        List<RechargeConfig> list = RechargeConfigDaoImpl.getDefault().queryAll();
        if (list != null && !list.isEmpty()) {
            for (RechargeConfig config : list) {
                config.init();
                // For duplicate ids, only the last row returned by the query is kept.
                dataMap.put(config.getId(), config);
            }
        }
        this.dataMap = dataMap;
    }

    @Override
    public String checkData() {
        StringBuffer buffer = null;
        for (RechargeConfig config : dataMap.values()) {
            buffer = DataCheckUtil.appendrn(buffer, config.check());
        }
        // Null when appendrn never produced a buffer.
        return buffer == null ? null : buffer.toString();
    }
    
}
