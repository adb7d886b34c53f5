/*
 * Holds the open-server activity day count, which init() reads under "open.server.activity.day",
 * passing 7 as the second argument.
 */
package com.weldavan.game.general.constants;

import com.weldavan.game.db.data.ConstantConfigProvider;

/**
 * 七天活动常量
 */
public class SenvenDayConstants {

    /**
     * 七天活动开启天数
     */
    public static int OPEN_SERVER_ACTIVITY_DAY;

    /**
     * 加载七天活动常量
     */
    public static void init(){
        OPEN_SERVER_ACTIVITY_DAY = ConstantConfigProvider.getDefault().getValue("open.server.activity.day",7);
    }
}
