/*
 * Singleton write queue for WxzmActivity rows; init binds it to the WxzmActivityDaoImpl singleton,
 * which supplies the SQL and the row mapping.
 */
package com.weldavan.game.db.user.activity.wxzm;

import com.weldavan.db.queue.AbstractDBQueue;

public class WxzmActivityDBQueue extends AbstractDBQueue<WxzmActivity, WxzmActivityDaoImpl> {

    private static final WxzmActivityDBQueue DEFAULT = new WxzmActivityDBQueue();

    public static WxzmActivityDBQueue getDefault() {
        return DEFAULT;
    }

    @Override
    protected void init() {
        daoImpl = WxzmActivityDaoImpl.getDefault();
    }
}
