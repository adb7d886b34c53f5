/*
 * Caches the function-open configs in a map keyed by id. load queries all rows, calls init on each
 * so that the rewards and conditions are parsed, then swaps in the new map. checkData collects the
 * check message of each row into one report.
 */
package com.weldavan.game.db.data;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能开放 FunctionopenConfigProvider
 *
 */
public class FunctionopenConfigProvider extends AbstractDataProvider<Integer, FunctionopenConfig> {
    private static final FunctionopenConfigProvider DEFAULT = new FunctionopenConfigProvider();

    public static FunctionopenConfigProvider getDefault() {
        return DEFAULT;
    }

    @Override
    public void load() {
        // The data is built in a local map and assigned at the end, so the previous data stays in
        // place until loading finishes.
        Map<Integer, FunctionopenConfig> dataMap = new HashMap<Integer, FunctionopenConfig>(0);
        List<FunctionopenConfig> list = FunctionopenConfigDaoImpl.getDefault().queryAll();
        if (list != null && !list.isEmpty()) {
            // A duplicate id keeps the later row, because put overwrites the earlier entry.
            for (FunctionopenConfig config : list) {
                // 初始化
                config.init();
                // 存入Map
                dataMap.put(config.getId(), config);
            }
        }

        this.dataMap = dataMap;
    }

    @Override
    public String checkData() {
        StringBuffer buffer = null;
        for (FunctionopenConfig config : dataMap.values()) {
            buffer = DataCheckUtil.appendrn(buffer, config.check());
        }
        // Returns null when no buffer was ever created.
        return buffer == null ? null : buffer.toString();
    }
}
