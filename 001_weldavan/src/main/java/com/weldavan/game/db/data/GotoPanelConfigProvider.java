/*
 * Caches goto-panel rows in a two-level map: the outer key is the row's type and the inner key is
 * its target key. load groups all rows this way and then swaps in the new map. getGotoIds looks up
 * the raw goto string for a given pair.
 */
package com.weldavan.game.db.data;

import com.weldavan.game.db.manager.AbstractDataProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 跳转界面配表
 *
 */
public class GotoPanelConfigProvider extends AbstractDataProvider<Byte, Map<Integer, GotoPanelConfig>> {
    private static final GotoPanelConfigProvider DEFAULT = new GotoPanelConfigProvider();

    public static GotoPanelConfigProvider getDefault() {
        return DEFAULT;
    }

    @Override
    public void load() {
        Map<Byte, Map<Integer, GotoPanelConfig>> dataMap = new HashMap<Byte, Map<Integer, GotoPanelConfig>>(0);
        List<GotoPanelConfig> list = GotoPanelConfigDaoImpl.getDefault().queryAll();

        if (list != null && !list.isEmpty()) {
            // 整理数据
            for (GotoPanelConfig config : list) {
                // 初始化
                config.init();
                // The byte type is boxed to Byte, which matches the map's key type. A second row
                // with the same type and target key overwrites the first.
                Map<Integer, GotoPanelConfig> map = dataMap.get(config.getType());
                if (null == map) {
                    map = new HashMap<Integer, GotoPanelConfig>();
                    dataMap.put(config.getType(), map);
                }
                // 存入Map
                map.put(config.getTargetKey(), config);
            }
        }

        this.dataMap = dataMap;
    }

    /**
     * Returns an empty string when the type, the target key or the stored gotoIds is missing, so
     * callers never get null. For example, a type with no inner map yields "".
     */
    public String getGotoIds(byte type, int targetKey) {
        Map<Integer, GotoPanelConfig> map = dataMap.get(type);
        if (null == map) {
            return "";
        }

        GotoPanelConfig config = map.get(targetKey);

        return config == null || config.getGotoIds() == null ? "" : config.getGotoIds();
    }

    @Override
    public String checkData() {
        return null;
    }

}
