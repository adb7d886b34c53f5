/*
 * Holds world boss settings. init() loads only the rest time after each challenge (60 seconds by
 * default) and the opening day (2 by default). The ranking size, the guild glory count and the
 * record cap keep their field initializers and are not read from config.
 */
package com.weldavan.game.general.constants;

import com.weldavan.game.db.data.ConstantConfigProvider;

public class WorldBossConstants {

    public static int OPEN_DAY;
    /**
     * 排行榜显示人数
     */
    public static int RANK_TOP_NUMBER = 50;

    /** 荣誉给前三个军团，广播 **/
    public static int GUILD_GLORY_NUMBER = 3;

    /** 战斗记录最大值 **/
    public static int CHALLENGE_MAX_RECORD = 30;

    /** 每次挑战后休息时间（秒） **/
    public static int STOP_BATTLE_TIME ;
    
    
    public static void init() {
        STOP_BATTLE_TIME = ConstantConfigProvider.getDefault().getValue("world.boss.rest.time", 60);
        OPEN_DAY = ConstantConfigProvider.getDefault().getValue("world.boss.open.day", 2);
    }
}
