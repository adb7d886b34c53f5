package com.weldavan.game.battle.state;

import com.weldavan.game.battle.spell.SpellTemplate;

/**
 * Receives battle log events about states. The stacking container calls lostStateInfo for each
 * entry it removes, passing that entry's remaining count.
 */
public interface StateActionEnd {

    /**
     * 状态点日志
     *
     * @param state
     * @param remaining
     */
    public void lostStateInfo(IHoldState state, int remaining);

    /**
     * 状态点周期log
     *
     * @param type
     * @param value
     * @param round
     */
    public void stateCycle(int type, int value, int round);

    /**
     * 目标下具体情况
     *
     * @param template
     * @param round
     */
    public void targetInfoCycle(SpellTemplate template, int round);


}
