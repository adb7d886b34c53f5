/*
 * Builds the in-memory cache of limit gift shop configs from the DAO. load() parses each row's
 * rewards via init(), indexes the row by id in the inherited dataMap, and also groups it by type,
 * then kind, in typeKindMap. getConfigs reads that grouping, and checkData gathers each config's
 * check() message. load() must run before getConfigs, because typeKindMap is null until then.
 */
package com.weldavan.game.db.data.timelimit;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LimitGiftShopConfigProvider extends AbstractDataProvider<Integer, LimitGiftShopConfig> {

    private static final LimitGiftShopConfigProvider DEFAULT = new LimitGiftShopConfigProvider();

    // 类型
    private Map<Integer, Map<Integer, List<LimitGiftShopConfig>>> typeKindMap;

    /**
     * @return the default
     */
    public static LimitGiftShopConfigProvider getDefault() {
        return DEFAULT;
    }

    @Override
    public void load() {
        // Both maps are built in locals and assigned to the fields only at the end, so a failure
        // partway through leaves the previous maps in place.
        Map<Integer, Map<Integer, List<LimitGiftShopConfig>>> typeKindMap = new HashMap<Integer, Map<Integer, List<LimitGiftShopConfig>>>();

        Map<Integer, LimitGiftShopConfig> dataMap = new HashMap<Integer, LimitGiftShopConfig>(0);

        List<LimitGiftShopConfig> list = LimitGiftShopConfigDaoImpl.getDefault().queryAll();

        if (null != list && !list.isEmpty()) {

            for (LimitGiftShopConfig config : list) {
                config.init();

                // A later row with the same id replaces the earlier one here, but both stay in the
                // type/kind lists below.
                dataMap.put(config.getId(), config);

                // 类型
                Map<Integer, List<LimitGiftShopConfig>> kmap = typeKindMap.get(config.getType());
                if (null == kmap) {
                    kmap = new HashMap<Integer, List<LimitGiftShopConfig>>();
                    typeKindMap.put(config.getType(), kmap);
                }

                List<LimitGiftShopConfig> configs = kmap.get(config.getKind());
                if (null == configs) {
                    configs = new ArrayList<>();
                    kmap.put(config.getKind(), configs);
                }

                // Rows keep the order queryAll returned them in. For example, two rows of type 1,
                // kind 2 both end up in the list at typeKindMap[1][2].
                configs.add(config);
            }
        }

        this.dataMap = dataMap;
        this.typeKindMap = typeKindMap;
    }

    /**
     * 获取
     *
     * @param type
     * @param kind
     * @return
     */
    public List<LimitGiftShopConfig> getConfigs(int type, int kind) {
        // Returns null when the type or the kind is absent. Otherwise it returns the stored list
        // itself, so a caller that changes it changes the cache.
        Map<Integer, List<LimitGiftShopConfig>> map = typeKindMap.get(type);
        if (null == map) {
            return null;
        }

        return map.get(kind);
    }

    @Override
    public String checkData() {
        StringBuffer buffer = null;

        for (LimitGiftShopConfig config : dataMap.values()) {
            // buffer is reassigned from appendrn on every pass, even when check() gave null. A
            // buffer still null at the end produces a null result, meaning no problems.
            buffer = DataCheckUtil.appendrn(buffer, config.check());
        }

        return buffer == null ? null : buffer.toString();
    }
}
