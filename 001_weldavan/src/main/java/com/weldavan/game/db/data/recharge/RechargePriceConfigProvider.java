/*
 * Indexes recharge price rows three ways: by id in dataMap, by product id in productMap, and by
 * price type and then recharge id in typeRechargeMap. load builds all three maps from one query
 * through RechargePriceConfigDaoImpl and assigns them together at the end. The two lookup methods
 * read those fields, so load must run before either is called.
 */
package com.weldavan.game.db.data.recharge;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 充值价格配置
 */
public class RechargePriceConfigProvider extends AbstractDataProvider<Integer, RechargePriceConfig> {

    private static final RechargePriceConfigProvider DEFAULT = new RechargePriceConfigProvider();

    public static RechargePriceConfigProvider getDefault() {
        return DEFAULT;
    }
    
    /**
     * The outer key is the row's type and the inner key is its recharge id.
     */
    private Map<Integer, Map<Integer, RechargePriceConfig>> typeRechargeMap;
    
    private Map<String, RechargePriceConfig> productMap;
    
    @Override
    public void load() {
        Map<Integer, RechargePriceConfig> dataMap = new HashMap<>(0);
        Map<String, RechargePriceConfig> productMap = new HashMap<>();
        Map<Integer, Map<Integer, RechargePriceConfig>> typeRechargeMap = new HashMap<>();
        List<RechargePriceConfig> list = RechargePriceConfigDaoImpl.getDefault().queryAll();
        if (list != null && !list.isEmpty()) {
            for (RechargePriceConfig config : list) {
                config.init();
                dataMap.put(config.getId(), config);
                // Rows that share a product id overwrite each other here, so getByProduct returns
                // the last one read.
                productMap.put(config.getProductId(), config);
                
                Map<Integer, RechargePriceConfig> map = typeRechargeMap.get(config.getType());
                if (map == null) {
                	map = new HashMap<>();
                	typeRechargeMap.put(config.getType(), map);
				}
                // Example: rows with (type 1, recharge 3) and (type 2, recharge 3) land in
                // separate inner maps, while a second (type 1, recharge 3) row replaces the first.
                map.put(config.getRechargeId(), config);
            }
        }
        this.dataMap = dataMap;
        this.productMap = productMap;
        this.typeRechargeMap = typeRechargeMap;
    }
    
    public RechargePriceConfig getRechargePriceConfig(int priceType, int rechargeId) {
    	Map<Integer, RechargePriceConfig> map = typeRechargeMap.get(priceType);
    	// Returns null when either the price type or the recharge id is unknown.
    	return map == null ? null : map.get(rechargeId);
    }
    
    public RechargePriceConfig getByProduct(String productId) {
        return productMap.get(productId);
    }

    @Override
    public String checkData() {
        StringBuffer buffer = null;
        for (RechargePriceConfig config : dataMap.values()) {
            buffer = DataCheckUtil.appendrn(buffer, config.check());
        }
        return buffer == null ? null : buffer.toString();
    }
}
