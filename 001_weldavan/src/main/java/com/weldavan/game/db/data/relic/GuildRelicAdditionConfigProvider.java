/*
 * Keeps the guild relic addition rows keyed by id and picks the row that applies to a given city
 * count. The chosen row is the one with the largest num that does not exceed the count. load also
 * remembers the row with the smallest num as a fallback. getName uses that fallback when no row
 * qualifies, while getAddition does not and returns 0 instead.
 */
package com.weldavan.game.db.data.relic;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GuildRelicAdditionConfigProvider extends AbstractDataProvider<Integer, GuildRelicAdditionConfig> {
    private static final GuildRelicAdditionConfigProvider DEFAULT = new GuildRelicAdditionConfigProvider();

    public static GuildRelicAdditionConfigProvider getDefault() {
        return DEFAULT;
    }

    /**
     * The row with the smallest num, or null when the table is empty. It is used only by getConfig
     * when needInit is true.
     */
    private GuildRelicAdditionConfig initConfig;

    @Override
    public void load() {
        GuildRelicAdditionConfig initConfig = null;
        Map<Integer, GuildRelicAdditionConfig> dataMap = new HashMap<>(0);

        List<GuildRelicAdditionConfig> list = GuildRelicAdditionConfigDaoImpl.getDefault().queryAll();
        if (list != null && !list.isEmpty()) {
            for (GuildRelicAdditionConfig config : list) {
                config.init();
                dataMap.put(config.getId(), config);

                // The strict comparison means that, among rows tied for the smallest num, the
                // first one read is kept.
                if (initConfig == null || initConfig.getNum() > config.getNum()) {
                    initConfig = config;
                }
            }
        }

        this.dataMap = dataMap;
        this.initConfig = initConfig;
    }

    /**
     * Scans all rows on every call. Example with rows of num 1, 3 and 5: a cityNum of 4 returns
     * the num 3 row, and a cityNum of 0 matches nothing. In that case it returns initConfig (num
     * 1) if needInit is true, and null otherwise. Among rows tied on num, the first one met in
     * HashMap order wins.
     */
    public GuildRelicAdditionConfig getConfig(int cityNum, boolean needInit) {
        GuildRelicAdditionConfig conf = null;
        for (GuildRelicAdditionConfig config : dataMap.values()) {
            if (config.getNum() <= cityNum && (conf == null || conf.getNum() < config.getNum())) {
                conf = config;
            }
        }
        return conf != null ? conf : needInit ? initConfig : conf;
    }

    public String getName(int cityNum) {
        // needInit is true, so any count below the smallest num still gets a name. "not found"
        // appears only when the table is empty.
        GuildRelicAdditionConfig conf = getConfig(cityNum, true);
        return conf == null ? "not found" : conf.getName();
    }

    public int getAddition(int cityNum) {
        // A count of zero or less returns 0 without scanning. A positive count below every row's
        // num also returns 0, because the fallback row is not used here.
        if (cityNum > 0) {
            GuildRelicAdditionConfig addConf = getConfig(cityNum, false);
            if (addConf != null) {
                return addConf.getAddition();
            }
        }
        return 0;
    }

    @Override
    public String checkData() {
        StringBuffer buffer = null;
        for (GuildRelicAdditionConfig config : dataMap.values()) {
            buffer = DataCheckUtil.appendrn(buffer, config.check());
        }
        return buffer == null ? null : buffer.toString();
    }
}
