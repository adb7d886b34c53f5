/*
 * Holds the description texts in memory, keyed by id, and turns description ids into text for
 * other configs. load first has the DAO choose its language column, then queries all rows, runs
 * init on each one and swaps in a new map. getDesStr reads that map through the shared instance,
 * so it returns texts only after a load.
 */
package com.weldavan.game.db.data;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 描述翻译DesConfig
 *
 */
public class DesConfigProvider extends AbstractDataProvider<Integer, DesConfig> {
    private Logger logger = LoggerFactory.getLogger(getClass());

    private static final DesConfigProvider DEFAULT = new DesConfigProvider();

    public static DesConfigProvider getDefault() {
        return DEFAULT;
    }

    /**
     * changeSql must run before queryAll, or the query keeps the previous SQL. The map is built in
     * full before it is assigned, so readers see either the old set of texts or the new one. An
     * empty result leaves the provider empty.
     */
    @Override
    public void load() {
        // 1.修改Sql语句，查表，用其中的一个字段作为查询字段
        DesConfigDaoImpl.getDefault().changeSql();
        // 2.查询数据库
        Map<Integer, DesConfig> dataMap = new HashMap<Integer, DesConfig>(0);
        List<DesConfig> list = DesConfigDaoImpl.getDefault().queryAll();

        if (list != null && !list.isEmpty()) {
            // 整理数据
            for (DesConfig config : list) {
                // 初始化
                config.init();
                // 存入Map
                dataMap.put(config.getId(), config);
            }
        }

        this.dataMap = dataMap;
    }

    /**
     * Replaces the map with a new empty one rather than clearing the current map in place.
     */
    public void clear() {
        dataMap = new HashMap<Integer, DesConfig>();
    }

    @Override
    public String checkData() {
        StringBuffer buffer = null;
        for (DesConfig config : dataMap.values()) {
            buffer = DataCheckUtil.appendrn(buffer, config.check());
        }
        // Returns null when no buffer was ever created.
        return buffer == null ? null : buffer.toString();
    }

    /**
     * Ids of zero or below give an empty string. An id with no entry gives the id itself as text,
     * so a missing key 57 yields "57". obj is used only to name the caller's class in the log when
     * the lookup throws.
     */
    public static String getDesStr(Object obj, int key) {
        if( key <= 0 ){
            return "";
        }
        
        try {
            DesConfig config = getDefault().get(key);
            if (config != null) {
                return config.getDes();
            }
        } catch (Exception e) {
            getDefault().logger.error("not found id : {}, {}", obj.getClass().getSimpleName(), key);
        }
        return String.valueOf(key);
    }

}
