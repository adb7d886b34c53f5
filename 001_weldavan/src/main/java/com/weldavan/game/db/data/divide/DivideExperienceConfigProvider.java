/*
 * Indexes divide experience rows by suite and then by quality, so get(suite, targetQuality)
 * returns the row for one suite at one quality. load rebuilds the whole index from the DAO. Each
 * row's init runs before the row is stored.
 */
package com.weldavan.game.db.data.divide;

import com.weldavan.game.db.manager.AbstractDataProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.util.CollectionUtils;

public class DivideExperienceConfigProvider extends
        AbstractDataProvider<Integer, Map<Integer, DivideExperienceConfig>> {

    private static final DivideExperienceConfigProvider DEFAULT = new DivideExperienceConfigProvider();

    /**
     * @return the default
     */
    public static DivideExperienceConfigProvider getDefault() {
        return DEFAULT;
    }
    /*
     * (non-Javadoc)
     *
     * @see com.weldavan.game.db.manager.AbstractDataProvider#load()
     */
    @Override
    public void load() {
        List<DivideExperienceConfig> list = DivideExperienceConfigDaoImpl.getDefault()
                .queryAll();
        if (!CollectionUtils.isEmpty(list)) {
            Map<Integer, Map<Integer, DivideExperienceConfig>> map = new HashMap<Integer, Map<Integer, DivideExperienceConfig>>();
            Map<Integer, DivideExperienceConfig> subMap = null;
            // key holds the suite of the current row and is reused on each pass of the loop.
            int key = 0;
            for (DivideExperienceConfig config : list) {
                config.init();
                key = config.getSuite();
                subMap = map.get(key);
                if(null == subMap) {
                    subMap = new HashMap<>();
                    map.put(key, subMap);
                }
                // Quality is the inner key, so two rows with the same suite and quality keep only
                // the later one.
                subMap.put(config.getQuality(), config);
            }
            this.dataMap = map;
        } else {
            // No rows leaves an empty map, so any earlier index is dropped.
            this.dataMap = new HashMap<>(0);
        }
    }

    /**
    * 根据品质获取装备经验
    * @param suite 套装
    * @param targetQuality 目标品质
    * @return
    */
    public DivideExperienceConfig get(int suite,int targetQuality) {
        // For example, a row with suite 3 and quality 5 is found by get(3, 5). get(3, 6) returns
        // null, as does any suite with no rows.
        Map<Integer, DivideExperienceConfig> subMap = this.get(suite);
        if(null != subMap) {
            return subMap.get(targetQuality);
        }
        return null;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.weldavan.game.db.manager.AbstractDataProvider#checkData()
     */
    @Override
    public String checkData() {
        // No cross-row checks are made for this table.
        return null;
    }
}
