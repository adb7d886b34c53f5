/*
 * Builds an age-to-config lookup from the anti-addiction rows, registering each row under every
 * age in its inclusive range.
 */
package com.weldavan.game.db.data;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AntiAddictionConfigProvider extends AbstractDataProvider<Integer, AntiAddictionConfig> {

    private static final AntiAddictionConfigProvider DEFAULT = new AntiAddictionConfigProvider();

    public static AntiAddictionConfigProvider getDefault() {
        return DEFAULT;
    }

    /** {@inheritDoc} */
    @Override
    public void load() {
        Map<Integer, AntiAddictionConfig> dataMap = new HashMap<>(0);

        List<AntiAddictionConfig> list = AntiAddictionConfigDaoImpl.getDefault().queryAll();
        if (list != null && !list.isEmpty()) {
            for (AntiAddictionConfig config : list) {
                config.init();
                // A row with ages 8 to 15 fills keys 8 through 15. Where ranges overlap, the row
                // read later overwrites, and a beginAge above endAge adds nothing.
                for (int age = config.getBeginAge(); age <= config.getEndAge(); age++) {
                    dataMap.put(age, config);
                }
            }
        }

        // The map is filled locally and assigned once, so the old map stays in use until the new
        // one is complete.
        this.dataMap = dataMap;
    }

    /** {@inheritDoc} */
    @Override
    public String checkData() {

        StringBuffer buffer = null;

        // A row spanning several ages appears once per age, so its check runs that many times.
        for (AntiAddictionConfig config : this.dataMap.values()) {
            buffer = DataCheckUtil.appendrn(buffer, config.check());
        }

        return buffer == null ? null : buffer.toString();
    }
    
}
