/*
 * Holds the recruit tree wish rows keyed by id and builds a RecruitTreeWishRatePool from them.
 * load must run before init, because init iterates the dataMap that load assigns. For rows of item
 * type 1, init also reads GoodsConfigProvider, so goods data has to be loaded by then. checkData
 * gathers each row's own check result into one report, and it returns null when every row passes.
 */
package com.weldavan.game.db.data.recruit;

import com.weldavan.game.db.data.goods.GoodsConfig;
import com.weldavan.game.db.data.goods.GoodsConfigProvider;
import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.game.obj.recruit.RecruitTreeWishRatePool;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecruitTreeWishConfigProvider extends AbstractDataProvider<Integer, RecruitTreeWishConfig> {

    private static final RecruitTreeWishConfigProvider DEFAULT = new RecruitTreeWishConfigProvider();

    public static RecruitTreeWishConfigProvider getDefault() {
        return DEFAULT;
    }

    /**
     * Null until init runs, and rebuilt as a whole new pool on each init call.
     */
    private RecruitTreeWishRatePool wishRatePool;

    @Override
    public void load() {
        // The map is built locally and assigned in one step at the end. A null or empty query
        // result leaves an empty map rather than null.
        Map<Integer, RecruitTreeWishConfig> dataMap = new HashMap<>(0);

        List<RecruitTreeWishConfig> list = RecruitTreeWishConfigDaoImpl.getDefault().queryAll();
        if (list != null && !list.isEmpty()) {
            for (RecruitTreeWishConfig config : list) {
                config.init();
                // If two rows share an id, the later row replaces the earlier one.
                dataMap.put(config.getId(), config);
            }
        }

        this.dataMap = dataMap;
    }

    public void init() {
        RecruitTreeWishRatePool wishRatePool = new RecruitTreeWishRatePool();
        for (RecruitTreeWishConfig config : dataMap.values()) {
            // Only item type 1 rows whose goods entry exists and has type 7 and kind 1 get a card
            // id, copied from that goods entry's usable value. All other rows keep their card id
            // unset.
            if (config.getItemType() == 1) {
                GoodsConfig goodsConfig = GoodsConfigProvider.getDefault().get(config.getItemId());
                if (goodsConfig != null && goodsConfig.getType() == 7
                        && goodsConfig.getKind() == 1) {
                    config.setCardId(goodsConfig.getUsable());
                }
            }
            // Every row is added to the pool, whether or not it received a card id.
            wishRatePool.add(config);
        }
        this.wishRatePool = wishRatePool;
    }

    public RecruitTreeWishRatePool getPool() {
        return wishRatePool;
    }

    @Override
    public String checkData() {
        StringBuffer buffer = null;
        for (RecruitTreeWishConfig config : dataMap.values()) {
            // appendrn receives the running buffer and returns it, so a buffer that is still null
            // after the loop means no row reported a problem.
            buffer = DataCheckUtil.appendrn(buffer, config.check());
        }
        return buffer == null ? null : buffer.toString();
    }
}
