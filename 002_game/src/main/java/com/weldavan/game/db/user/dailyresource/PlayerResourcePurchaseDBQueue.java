/*
 * Shared write queue for players' daily resource purchase rows, bound in init to the single
 * PlayerResourcePurchaseDaoImpl that holds their SQL and row mapping.
 */
package com.weldavan.game.db.user.dailyresource;

import com.weldavan.db.queue.AbstractDBQueue;

/**
 * 每日体力购买
 * 
 */
public class PlayerResourcePurchaseDBQueue extends
        AbstractDBQueue<PlayerResourcePurchase, PlayerResourcePurchaseDaoImpl> {

    private static final PlayerResourcePurchaseDBQueue DEFAULT = new PlayerResourcePurchaseDBQueue();

    /**
     * @return the DEFAULT
     */
    public static PlayerResourcePurchaseDBQueue getDefault() {
        return DEFAULT;
    }

    protected void init() {
        daoImpl = PlayerResourcePurchaseDaoImpl.getDefault();
    }

}
