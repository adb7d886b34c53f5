/*
 * Loads the rank configs keyed by id and answers capacity lookups. The capacity is the max_num of
 * a config, with a fixed fallback. load() replaces the map in one assignment, and checkData()
 * joins the check() messages of each row.
 */
package com.weldavan.game.db.data.rank;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RankConfigProvider extends
        AbstractDataProvider<Integer, RankConfig> {
    private static final RankConfigProvider DEFAULT = new RankConfigProvider();

    public static RankConfigProvider getDefault() {
        return DEFAULT;
    }

    @Override
    public void load() {
        Map<Integer, RankConfig> dataMap = new HashMap<>(0);
        List<RankConfig> list = RankConfigDaoImpl.getDefault().queryAll();
        if (list != null && !list.isEmpty()) {
            for (RankConfig config : list) {
                config.init();
                // The key is the id, even though the row also has a type. If two rows share an id,
                // the later row wins.
                dataMap.put(config.getId(), config);
            }
        }
        this.dataMap = dataMap;
    }

    public int getRankCapacity(int type) {
        // The argument is named type, but it is looked up against the id keys of dataMap.
        RankConfig config = dataMap.get(type);
        // 100 is returned when no config has this key. For example, getRankCapacity(99) with no id
        // 99 gives 100.
        return config != null ? config.getMaxNum() : 100;
    }

    @Override
    public String checkData() {
        StringBuffer buffer = null;
        for (RankConfig config : dataMap.values()) {
            buffer = DataCheckUtil.appendrn(buffer, config.check());
        }

        return buffer == null ? null : buffer.toString();
    }
}
