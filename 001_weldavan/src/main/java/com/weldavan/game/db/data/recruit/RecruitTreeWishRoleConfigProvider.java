/*
 * Loads the recruit tree wish role rows into a map keyed by id, calling each row's init before
 * storing it. checkData joins the per-row check messages and returns null when none are reported.
 */
package com.weldavan.game.db.data.recruit;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecruitTreeWishRoleConfigProvider extends AbstractDataProvider<Integer, RecruitTreeWishRoleConfig> {

    private static final RecruitTreeWishRoleConfigProvider DEFAULT = new RecruitTreeWishRoleConfigProvider();

    public static RecruitTreeWishRoleConfigProvider getDefault() {
        return DEFAULT;
    }

    @Override
    public void load() {
        // The map is built locally and assigned in one step at the end. A null or empty result
        // gives an empty map, and a duplicate id keeps the last row read.
        Map<Integer, RecruitTreeWishRoleConfig> dataMap = new HashMap<>(0);

        List<RecruitTreeWishRoleConfig> list = RecruitTreeWishRoleConfigDaoImpl.getDefault().queryAll();
        if (list != null && !list.isEmpty()) {
            for (RecruitTreeWishRoleConfig config : list) {
                config.init();
                dataMap.put(config.getId(), config);
            }
        }

        this.dataMap = dataMap;
    }

    @Override
    public String checkData() {
        StringBuffer buffer = null;
        for (RecruitTreeWishRoleConfig config : dataMap.values()) {
            // DataCheckUtil.appendrn returns the buffer it was given or a new one, so the buffer
            // stays null only when every row's check returns nothing to report.
            buffer = DataCheckUtil.appendrn(buffer, config.check());
        }
        return buffer == null ? null : buffer.toString();
    }
}
