/*
 * Singleton write queue for PlayerGalaGift rows, bound in init to the PlayerGalaGiftDaoImpl
 * singleton that runs its SQL.
 */
package com.weldavan.game.db.user.activity.gala;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerGalaGiftDBQueue extends AbstractDBQueue<PlayerGalaGift, PlayerGalaGiftDaoImpl> {

    /**
     * 默认实例
     */
    private static final PlayerGalaGiftDBQueue DEFAULT = new PlayerGalaGiftDBQueue();

    /**
     * 默认实例
     *
     * @return 默认实例
     */
    public static PlayerGalaGiftDBQueue getDefault() {
        return DEFAULT;
    }

    @Override
    protected void init() {
        daoImpl = PlayerGalaGiftDaoImpl.getDefault();
    }

}
