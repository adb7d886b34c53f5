/*
 * Loads the guild relic buff rows, calls init on each so its parsed arrays exist, and stores them
 * keyed by id. checkData combines each row's attribute check into one report, or returns null if
 * no row reports anything.
 */
package com.weldavan.game.db.data.relic;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GuildRelicBuffConfigProvider extends AbstractDataProvider<Integer, GuildRelicBuffConfig> {
    private static final GuildRelicBuffConfigProvider DEFAULT = new GuildRelicBuffConfigProvider();

    public static GuildRelicBuffConfigProvider getDefault() {
        return DEFAULT;
    }

    @Override
    public void load() {
        // The map is built locally and replaces dataMap in one step. An empty or null query result
        // leaves an empty map, and a duplicate id keeps the row read last.
        Map<Integer, GuildRelicBuffConfig> dataMap = new HashMap<>(0);

        List<GuildRelicBuffConfig> list = GuildRelicBuffConfigDaoImpl.getDefault().queryAll();
        if (list != null && !list.isEmpty()) {
            for (GuildRelicBuffConfig config : list) {
                config.init();
                dataMap.put(config.getId(), config);
            }
        }

        this.dataMap = dataMap;
    }

    @Override
    public String checkData() {
        StringBuffer buffer = null;
        // A row that has not been through init has a null attribute array, and its check then
        // reports nothing for it.
        for (GuildRelicBuffConfig config : dataMap.values()) {
            buffer = DataCheckUtil.appendrn(buffer, config.check());
        }
        return buffer == null ? null : buffer.toString();
    }
}
