/*
 * Caches race tier configs keyed by grade and records the lowest and highest grade seen. load()
 * parses each row's drop groups, fills the map and the bounds, then assigns them. getConfig finds
 * the tier whose score range holds a given score, getConfigByGrade matches on grade, and checkData
 * gathers every config's check() message.
 */
package com.weldavan.game.db.data.topfight;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 巅峰对决
 */
public class TopFightRaceConfigProvider extends AbstractDataProvider<Integer, TopFightRaceConfig> {
    private static final TopFightRaceConfigProvider DEFAULT = new TopFightRaceConfigProvider();

    private int minGrade;
    private int maxGrade;

    /**
     * @return the default
     */
    public static TopFightRaceConfigProvider getDefault() {
        return DEFAULT;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.weldavan.game.db.manager.AbstractDataProvider#load()
     */
    @Override
    public void load() {
        // Starting values for the bounds scan: any grade below 100 lowers minGrade and any grade
        // above 0 raises maxGrade, so grades 3, 1 and 7 give 1 and 7. With no rows, the fields end
        // up as 100 and 0.
        int minGrade = 100;
        int maxGrade = 0;
        Map<Integer, TopFightRaceConfig> dataMap = new HashMap<Integer, TopFightRaceConfig>();

        List<TopFightRaceConfig> list = TopFightRaceConfigDaoImpl.getDefault().queryAll();

        if (null != list && !list.isEmpty()) {
            for (TopFightRaceConfig config : list) {
                config.init();

                // Keyed by grade, not id, so when two rows share a grade only the later one stays
                // in the map.
                dataMap.put(config.getGrade(), config);
                if (config.getGrade() < minGrade) {
                    minGrade = config.getGrade();
                }

                if (config.getGrade() > maxGrade) {
                    maxGrade = config.getGrade();
                }
            }
        }

        this.dataMap = dataMap;

        this.minGrade = minGrade;
        this.maxGrade = maxGrade;
    }

    /**
     * @return the minGrade
     */
    public int getMinGrade() {
        return minGrade;
    }

    /**
     * @return the maxGrade
     */
    public int getMaxGrade() {
        return maxGrade;
    }

    public TopFightRaceConfig getConfig(int score) {
        for (TopFightRaceConfig config : dataMap.values()) {
            // Both bounds are inclusive: with a min of 100 and a max of 199, scores 100 and 199
            // both match. The loop follows HashMap order, so when ranges overlap, which match is
            // returned is not fixed. The method returns null when no range holds the score.
            if (score >= config.getMinScore() && score <= config.getMaxScore()) {
                return config;
            }
        }
        return null;
    }

    public TopFightRaceConfig getConfigByGrade(int grade) {
        for (TopFightRaceConfig config : dataMap.values()) {
            // Compares each config's grade field, so a match is the same entry the map stores
            // under that grade key. Returns null when no config has that grade.
            if (grade == config.getGrade()) {
                return config;
            }
        }
        return null;
    }

    @Override
    public String checkData() {
        StringBuffer buffer = null;

        for (TopFightRaceConfig config : dataMap.values()) {
            buffer = DataCheckUtil.appendrn(buffer, config.check());
        }

        return buffer == null ? null : buffer.toString();
    }
}
