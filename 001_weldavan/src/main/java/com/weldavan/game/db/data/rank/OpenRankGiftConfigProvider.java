/*
 * Loads all open-rank gift configs keyed by id. Before a row is stored, init() is called on it so
 * its rewards are parsed, and checkData() relies on that. A new map replaces the old one in a
 * single assignment at the end of load().
 */
package com.weldavan.game.db.data.rank;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OpenRankGiftConfigProvider  extends AbstractDataProvider< Integer, OpenRankGiftConfig> {
    private static final OpenRankGiftConfigProvider DEFAULT = new OpenRankGiftConfigProvider();
    public static OpenRankGiftConfigProvider getDefault() {
        return DEFAULT;
    }
    @Override
    public void load() {
        Map< Integer, OpenRankGiftConfig> dataMap = new HashMap<>(0);
        List< OpenRankGiftConfig> list = OpenRankGiftConfigDaoImpl.getDefault().queryAll();
        if (list != null && !list.isEmpty()) {
            for (OpenRankGiftConfig config : list) {
                // init() must run before check(), because check() reads the parsed resources.
                config.init();
                // If two rows share an id, the later row in query order overwrites the earlier
                // one.
                dataMap.put(config.getId(), config);
            }
        }
        this.dataMap = dataMap;
    }

    @Override
    public String checkData() {
        StringBuffer buffer = null;
        for (OpenRankGiftConfig config : dataMap.values()) {
            buffer = DataCheckUtil.appendrn(buffer, config.check());
        }

        return buffer == null ? null : buffer.toString();
    }
}
