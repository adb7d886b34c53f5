/*
 * Keeps the recharge opening window for each platform. load reads all rows, parses each one's
 * times with init and keys the result by platform. It then replaces dataMap in one assignment.
 */
package com.weldavan.game.db.data.recharge;

import com.weldavan.game.db.manager.AbstractDataProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RechargeWebTimeConfigProvider extends AbstractDataProvider<String, RechargeWebTimeConfig> {

    private static final RechargeWebTimeConfigProvider DEFAULT = new RechargeWebTimeConfigProvider();

    public static RechargeWebTimeConfigProvider getDefault() {
        return DEFAULT;
    }

    @Override
    public void load() {
        Map<String, RechargeWebTimeConfig> dataMap = new HashMap<>();
        List<RechargeWebTimeConfig> infos = RechargeWebTimeConfigDaoImpl.getDefault().queryAll();
        for (RechargeWebTimeConfig data : infos) {
            data.init();
            // When two rows share a platform, only the later one is kept.
            dataMap.put(data.getPlatform(), data);
        }
        this.dataMap = dataMap;
    }

    @Override
    public RechargeWebTimeConfig get(String k) {
        RechargeWebTimeConfig tconfig = super.get(k);
        // An unknown platform falls back to the row stored under the key "NAN"; if that lookup
        // also gives null, the result is null.
        if (tconfig == null) {
            return super.get("NAN");
        }
        return tconfig;
    }

    @Override
    public String checkData() {
        return null;
    }
}
