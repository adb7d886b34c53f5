/*
 * Shared provider of goods recovery configs, keyed by id. load queries every row, runs init so
 * each row's price list is parsed, and swaps the finished map into dataMap at once. checkData
 * gathers each row's check message through DataCheckUtil.appendrn and returns null when none is
 * produced.
 */
package com.weldavan.game.db.data;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 物品回收配置表
 */
public class RecoverGoodsConfigProvider extends AbstractDataProvider<Integer, RecoverGoodsConfig> {

	private static final RecoverGoodsConfigProvider DEFAULT = new RecoverGoodsConfigProvider();

	public static RecoverGoodsConfigProvider getDefault() {
	    return DEFAULT;
	}

    @Override
    public void load() {
        Map<Integer, RecoverGoodsConfig> dataMap = new HashMap<Integer, RecoverGoodsConfig>(0);

        List<RecoverGoodsConfig> list = RecoverGoodsConfigDaoImpl.getDefault().queryAll();
        if (list != null && !list.isEmpty()) {
            for (RecoverGoodsConfig config : list) {
            	// Runs before the map is published, so getPrice on any stored config sees parsed
            	// prices.
            	config.init();
                dataMap.put(config.getId(), config);
            }
        }

        this.dataMap = dataMap;
    }
    
    
    @Override
	public String checkData() {
        StringBuffer buffer = null;
		for (RecoverGoodsConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		return buffer == null ? null : buffer.toString();
	}

}
