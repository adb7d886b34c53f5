/*
 * Builds the in-memory lookup of ContractConfig rows by id. load queries all rows through
 * ContractConfigDaoImpl, calls init on each one so its rewards are parsed, and then replaces
 * dataMap in one assignment. checkData afterwards gathers the check result of each row.
 */
package com.weldavan.game.db.data.recharge;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单奖励类型数据提供者
 */
public class ContractConfigProvider extends AbstractDataProvider<Integer, ContractConfig> {

    private static final ContractConfigProvider DEFAULT = new ContractConfigProvider();

    public static ContractConfigProvider getDefault() {
        return DEFAULT;
    }
    
    @Override
    public void load() {
        Map<Integer, ContractConfig> dataMap = new HashMap<>(0);
        List<ContractConfig> list = ContractConfigDaoImpl.getDefault().queryAll();
        if (list != null && !list.isEmpty()) {
            for (ContractConfig config : list) {
                config.init();
                // A later row with the same id replaces the earlier one.
                dataMap.put(config.getId(), config);
            }
        }
        this.dataMap = dataMap;
    }

    @Override
    public String checkData() {
        StringBuffer buffer = null;
        for (ContractConfig config : dataMap.values()) {
            buffer = DataCheckUtil.appendrn(buffer, config.check());
        }
        // Returns null when appendrn never produced a buffer.
        return buffer == null ? null : buffer.toString();
    }
}
