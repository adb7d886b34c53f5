package com.weldavan.game.base;

import com.weldavan.game.db.data.chat.BroadcastConfig;

/**
 * 排行榜定时任务接口
 *  
 *
 */
public interface IRankTask<T> {

    /**
     * 添加跑马灯消息
     * @param info
     * @param rankAward
     * @param type
     */
    void addBroadcast(T info, BroadcastConfig rankAward, int type);
}
