package com.weldavan.game.db.manager;

/**
 * 玩法提供者
 */
public interface IPlayWayProvider {

    /** 初始化 */
    void init();
}
