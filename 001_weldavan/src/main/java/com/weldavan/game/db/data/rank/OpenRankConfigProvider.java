/*
 * Loads the open-rank configs keyed by type and tracks the largest end day over all rows. load()
 * builds the map and maxDay locally, then publishes both. checkData() joins the check() messages
 * of each row.
 */
package com.weldavan.game.db.data.rank;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OpenRankConfigProvider extends
        AbstractDataProvider<Integer, OpenRankConfig> {
    private static final OpenRankConfigProvider DEFAULT = new OpenRankConfigProvider();
    private int maxDay;

    public static OpenRankConfigProvider getDefault() {
        return DEFAULT;
    }

    @Override
    public void load() {
        int maxDay = 0;
        Map<Integer, OpenRankConfig> dataMap = new HashMap<>(0);
        List<OpenRankConfig> list = OpenRankConfigDaoImpl.getDefault()
                .queryAll();
        if (list != null && !list.isEmpty()) {
            for (OpenRankConfig config : list) {
                config.init();
                // The key is the type, not an id. Two rows with the same type leave only the later
                // one in the map.
                dataMap.put(config.getType(), config);
                // maxDay starts at 0 and only goes up. For example, endDays 3, 7 and 5 give 7. An
                // empty table, or one where every endDay is 0 or less, gives 0.
                if (maxDay < config.getEndDay())
                    maxDay = config.getEndDay();
            }
        }
        this.dataMap = dataMap;
        // This is assigned after dataMap, so both always come from the same load.
        this.maxDay = maxDay;
    }

    public int getMaxDay() {
        return maxDay;
    }

    @Override
    public String checkData() {
        StringBuffer buffer = null;
        for (OpenRankConfig config : dataMap.values()) {
            buffer = DataCheckUtil.appendrn(buffer, config.check());
        }

        return buffer == null ? null : buffer.toString();
    }
}
