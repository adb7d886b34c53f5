/*
 * Loads every advance row, runs each row's init, and indexes the rows first by suite and then by
 * advance id. The two-key get(suite, advance) can then find one row with two map lookups. The
 * whole index is rebuilt on each load and swapped in with a single assignment.
 */
package com.weldavan.game.db.data.divide;

import com.weldavan.game.db.manager.AbstractDataProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.util.CollectionUtils;

/**
 * 装备进阶信息
 */
public class DivideCommAdvanceConfigProvider extends AbstractDataProvider<Integer, Map<Integer, DivideCommAdvanceConfig>> {

    private static final DivideCommAdvanceConfigProvider DEFAULT = new DivideCommAdvanceConfigProvider();

    /**
     * @return the default
     */
    public static DivideCommAdvanceConfigProvider getDefault() {
        return DEFAULT;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.weldavan.game.db.manager.AbstractDataProvider#load()
     */
    @Override
    public void load() {
        List<DivideCommAdvanceConfig> list = DivideCommAdvanceConfigDaoImpl.getDefault().queryAll();

        if (!CollectionUtils.isEmpty(list)) {
            Map<Integer, Map<Integer, DivideCommAdvanceConfig>> map = new HashMap<>();
            Map<Integer,DivideCommAdvanceConfig> subMap = null;
            for (DivideCommAdvanceConfig config : list) {
                // init runs before the row is indexed, so every stored config has already been
                // prepared.
                config.init();
                subMap = map.get(config.getSuite());
                if(null == subMap){
                    subMap = new HashMap<>();
                    map.put(config.getSuite(), subMap);
                }
                // A later row with the same suite and advance id replaces the earlier one.
                subMap.put(config.getAdvanceComm(), config);
            }
            // The map is assigned only once it is fully built.
            this.dataMap = map;
        } else {
            // An empty query still replaces dataMap, so reloading with no rows clears the old
            // index.
            this.dataMap = new HashMap<>(0);
        }
    }

    /**
     * 根据套装和普通进阶ID获取配置
     * @param suite 套装
     * @param advance 普通进阶id
     * @return
     */
    public DivideCommAdvanceConfig get(int suite,int advance) {
        // Uses the inherited single-key lookup for the suite map, then the advance id. It returns
        // null when either key is absent.
        Map<Integer, DivideCommAdvanceConfig> subMap = this.get(suite);
        if(null != subMap) {
            return subMap.get(advance);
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
        // Reports nothing, because rows of this table are not checked.
        return null;
    }

}
