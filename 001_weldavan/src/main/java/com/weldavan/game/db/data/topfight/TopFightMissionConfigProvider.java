/*
 * Caches daily mission configs by id. load() queries all rows, parses each one's rewards with
 * init(), and swaps in the new map once the loop ends. Rows that share an id overwrite one
 * another, so the last one returned wins.
 */
package com.weldavan.game.db.data.topfight;

import com.weldavan.game.db.manager.AbstractDataProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 巅峰对决 每日任务
 */
public class TopFightMissionConfigProvider extends AbstractDataProvider<Integer, TopFightMissionConfig> {
    private static final TopFightMissionConfigProvider DEFAULT = new TopFightMissionConfigProvider();

    /**
     * @return the default
     */
    public static TopFightMissionConfigProvider getDefault() {
        return DEFAULT;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.weldavan.game.db.manager.AbstractDataProvider#load()
     */
    @Override
    public void load() {
        Map<Integer, TopFightMissionConfig> dataMap = new HashMap<Integer, TopFightMissionConfig>();

        List<TopFightMissionConfig> list = TopFightMissionConfigDaoImpl.getDefault().queryAll();

        if (null != list && !list.isEmpty()) {
            for (TopFightMissionConfig config : list) {
                // init() runs before the config is stored, so every cached entry already has its
                // rewards parsed.
                config.init();

                dataMap.put(config.getId(), config);
            }
        }

        this.dataMap = dataMap;
    }

    @Override
    public String checkData() {

        return null;
    }
}
