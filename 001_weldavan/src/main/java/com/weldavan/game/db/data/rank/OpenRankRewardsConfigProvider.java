/*
 * Groups the open-rank reward rows by type into lists, so the map value is a List rather than a
 * single config. load() calls init() on each row, appends it to its type's list, and then
 * publishes the finished map. checkData() goes through every list and joins the check() messages.
 */
package com.weldavan.game.db.data.rank;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OpenRankRewardsConfigProvider extends
        AbstractDataProvider<Integer, List<OpenRankRewardsConfig>> {
    private static final OpenRankRewardsConfigProvider DEFAULT = new OpenRankRewardsConfigProvider();

    public static OpenRankRewardsConfigProvider getDefault() {
        return DEFAULT;
    }

    @Override
    public void load() {
        // No id index is built. A single row can only be reached through its type's list.
        Map<Integer, List<OpenRankRewardsConfig>> dataMap = new HashMap<>();
        List<OpenRankRewardsConfig> list = OpenRankRewardsConfigDaoImpl
                .getDefault().queryAll();
        if (list != null && !list.isEmpty()) {
            List<OpenRankRewardsConfig> infos = null;
            for (OpenRankRewardsConfig config : list) {
                config.init();
                // The list for a type is created the first time the type is seen. For example,
                // rows a(type 1), b(type 2) and c(type 1) give {1: [a, c], 2: [b]}.
                infos = dataMap.get(config.getType());
                if (infos == null) {
                    infos = new ArrayList<>();
                    dataMap.put(config.getType(), infos);
                }
                // Each list keeps the order returned by queryAll(). No sorting is done by rank
                // here.
                infos.add(config);
            }
        }
        // The map is built in a local variable and assigned at the end. Readers never see a
        // half-filled map.
        this.dataMap = dataMap;
    }

    @Override
    public String checkData() {
        StringBuffer buffer = null;
        for (List<OpenRankRewardsConfig> infos : dataMap.values()) {
            for (OpenRankRewardsConfig config : infos) {
                buffer = DataCheckUtil.appendrn(buffer, config.check());
            }
        }

        return buffer == null ? null : buffer.toString();
    }
}
