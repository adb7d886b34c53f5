package com.weldavan.game.battle;

/**
 * 对战监听器
 */
public interface IRoundBattleListener extends IBattleListener {
}
