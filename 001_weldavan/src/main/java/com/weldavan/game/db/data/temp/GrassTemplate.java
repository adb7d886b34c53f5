/*
 * Pairs a practice base config with the item-rate drop pool for its grass id and rolls drops from
 * that pool.
 */
package com.weldavan.game.db.data.temp;

import com.weldavan.game.db.data.practice.RolePracticeBaseConfig;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.obj.pool.ItemRateGroupPools;

import java.util.ArrayList;
import java.util.List;

public class GrassTemplate {

    private final   RolePracticeBaseConfig config;

    private final   ItemRateGroupPools  dropPool;


    public GrassTemplate(RolePracticeBaseConfig config) {

        this.config = config;
        // The pool is looked up once here and may be null; dropItems tolerates a null pool.
        dropPool    = ItemRateGroupManager.getDefault().getItemRateGroupPools(config.getGrass());

    }

    public RolePracticeBaseConfig getConfig() {
        return config;
    }

    public ItemRateGroupPools getDropPool() {
        return dropPool;
    }

    /**
     * 随机掉落
     *
     * @param taskLevel 等级
     * @param vip vip等级
     * @return 掉落物品
     */
    public List<DropItem> dropItems(short taskLevel, byte vip) {
        // 掉落 物品信息
        List<DropItem>  dropItems   = new ArrayList<DropItem>();
        // 是否掉落
        if (dropPool != null) {
            // Returns a new list that is empty, never null, when there is no pool or the pool
            // drops nothing.
            List<DropItem> itemList = dropPool.drop(taskLevel, vip);
            // 掉落物品
            if (itemList != null) {
                dropItems.addAll(itemList);
            }
        }
        // 掉落 物品信息
        return dropItems;
    }
}
