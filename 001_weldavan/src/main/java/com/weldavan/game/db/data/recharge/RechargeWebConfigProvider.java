/*
 * Loads all RechargeWebConfig rows, indexing them by id in dataMap and grouping them by platform
 * in pmap. Both maps are built fresh inside load and assigned at the end. getConfigs reads the
 * platform grouping, and checkData does no validation.
 */
package com.weldavan.game.db.data.recharge;

import com.weldavan.game.db.manager.AbstractDataProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RechargeWebConfigProvider extends AbstractDataProvider<Integer, RechargeWebConfig> {

    private static final RechargeWebConfigProvider DEFAULT = new RechargeWebConfigProvider();

    public static RechargeWebConfigProvider getDefault() {
        return DEFAULT;
    }

    /**
     * Each list keeps its rows in the order the query returned them.
     */
    private Map<String, List<RechargeWebConfig>> pmap;
    
    @Override
    public void load() {
    	Map<String, List<RechargeWebConfig>> pmap = new HashMap<>();
        Map<Integer, RechargeWebConfig> dataMap = new HashMap<>();
        List<RechargeWebConfig> infos = RechargeWebConfigDaoImpl.getDefault().queryAll();
        for (RechargeWebConfig data : infos) {
            data.init();
            dataMap.put(data.getId(), data);
            //  平台： 充值列表
            List<RechargeWebConfig> list = pmap.get(data.getPlatform());
            if (list == null) {
                list = new ArrayList<>();
                pmap.put(data.getPlatform(), list);
            }
            list.add(data);
        }
        this.dataMap = dataMap;
        this.pmap = pmap;
    }

    @Override
    public String checkData() {
        return null;
    }
    
    public List<RechargeWebConfig> getConfigs(String platfrom) {
        // Returns the stored list itself, or null for a platform that has no rows.
        return pmap.get(platfrom);
    }
}
