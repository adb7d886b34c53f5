/*
 * Builds drop-rate pools at init and hands them out by id, either one at a time or combined from a
 * comma-separated id string. init first creates one pool per rate group config, then attaches each
 * item rate config to every pool that drops items and has the same drop id. The finished map
 * replaces poolMap in one assignment at the end. drop rolls the listed pools for a level and VIP
 * level and concatenates their results in order. All lookups need init to have run first.
 */
package com.weldavan.game.db.data.temp;

import com.weldavan.game.db.data.drop.ItemRateConfig;
import com.weldavan.game.db.data.drop.ItemRateConfigProvider;
import com.weldavan.game.db.data.drop.ItemRateGroupConfig;
import com.weldavan.game.db.data.drop.ItemRateGroupConfigProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.obj.pool.ItemRateGroupPool;
import com.weldavan.game.obj.pool.ItemRateGroupPools;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 爆率掉落管理器
 */
public class ItemRateGroupManager {

    private Logger logger = LoggerFactory.getLogger(getClass());

    /** 爆率数据 */
    private Map<Integer, ItemRateGroupPool> poolMap;

    private static final ItemRateGroupManager DEFAULT = new ItemRateGroupManager();

    public static ItemRateGroupManager getDefault() {
        return DEFAULT;
    }

    public void init() {
        Map<Integer, ItemRateGroupPool> poolMap = new HashMap<Integer, ItemRateGroupPool>();
        Collection<ItemRateConfig> itemList = ItemRateConfigProvider.getDefault().values();
        Collection<ItemRateGroupConfig> groupList = ItemRateGroupConfigProvider.getDefault().values();
        if (itemList == null || itemList.isEmpty()
                || groupList == null || groupList.isEmpty()) {
            this.poolMap = poolMap;
            return;
        }
        // Every group config gets a pool first, even one that ends up with no items attached.
        for (ItemRateGroupConfig config : groupList) {
            poolMap.put(config.getId(), new ItemRateGroupPool(config));
        }

        // Each item config is offered to every pool, so this costs items times pools; one item can
        // join several pools that share its drop id, and pools where isDropItem is false receive
        // none.
        for (ItemRateConfig config : itemList) {
            for(ItemRateGroupPool pool : poolMap.values()) {
                if (pool.isDropItem() && pool.getDropId() == config.getDropId()) {
                    pool.addItemRateConfig(config);
                }
            }
        }
        this.poolMap = poolMap;
    }

    public ItemRateGroupPool getItemRateGroupPool(int dropId) {
        return this.poolMap.get(dropId);
    }

    /**
     * Only the whole string is trimmed, not each entry, and each entry must parse as an integer.
     */
    public ItemRateGroupPools getItemRateGroupPools(String dropIds) {
        if(dropIds == null || (dropIds = dropIds.trim()).length() == 0) {
            return null;
        }

        int id = 0;
        String[] strs;
        ItemRateGroupPool pool = null;
        strs = dropIds.split("\\,");
        // A single id that is zero or negative yields null, and so does one with no pool.
        if (strs.length == 1) {
            id = Integer.valueOf(strs[0]);
            if(id <= 0) {
                return null;
            }
            pool = getItemRateGroupPool(id);
            if(pool == null) {
                logger.error("not found item group : {}", dropIds);
                return null;
            }
            return new ItemRateGroupPools(pool);
        } else {
            List<ItemRateGroupPool> list = new ArrayList<ItemRateGroupPool>();
            for(String str : strs) {
                id = Integer.valueOf(str);
                // In a list, non-positive ids are skipped but any unknown id makes the whole
                // result null: "3,0,8" gives pools 3 and 8, "3,99" gives null when 99 has no pool,
                // and "0,0" gives a wrapper over an empty array.
                if(id <= 0) {
                    continue;
                }
                pool = getItemRateGroupPool(id);
                if(pool == null) {
                    logger.error("not found item group : {}, {}", dropIds, str);
                    return null;
                }
                list.add(pool);
            }
            return new ItemRateGroupPools(list.toArray(new ItemRateGroupPool[list.size()]));
        }
    }

    /**
     * Collects each listed pool's drops in array order into one list; a null or empty array yields
     * null.
     */
    public List<DropItem> drop(int[] dropIds, short level, byte vipLevel) {
        if (dropIds == null || dropIds.length == 0) {
            return null;
        }
        List<DropItem> list = new ArrayList<DropItem>();
        ItemRateGroupPool pool = null;

        // A lone unknown id returns null, whereas in a longer array unknown ids are only logged
        // and skipped, so the caller may get an empty list.
        if (dropIds.length == 1) {
            pool = getItemRateGroupPool(dropIds[0]);
            if(pool == null) {
                logger.error("not found item group : {}",  dropIds[0]);
                return null;
            }
            list.addAll(pool.drop(level, vipLevel));

        } else {
            for(int dropId : dropIds) {
                pool = getItemRateGroupPool(dropId);
                if(pool == null) {
                    logger.error("not found item group : {}, {}", dropIds, dropId);
                    continue;
                }
                list.addAll(pool.drop(level, vipLevel));
            }
        }
        return list;
    }
}
