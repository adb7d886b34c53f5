/*
 * Contract with one init hook that GameUserManager.addProvider accepts.
 */
package com.weldavan.game.db.manager;

public interface IGameDataProvider {
    void init();
}
