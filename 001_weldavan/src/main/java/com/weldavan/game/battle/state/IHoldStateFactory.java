package com.weldavan.game.battle.state;

import com.weldavan.game.battle.IBattleUnit;
import com.weldavan.game.battle.spell.UnitSpellInfo;
import com.weldavan.game.db.data.battle.BufferConfig;

/**
 * Builds the state for one application of a buffer template on a unit. fromUnit may be null.
 */
public interface IHoldStateFactory {

    /**
     * 创建HoldState
     *
     * @param unit
     * @param spell
     * @param template
     * @param fromUnit
     * @return IHoldState
     */
    public IHoldState create(IBattleUnit unit, UnitSpellInfo spell,
                             BufferConfig template, IBattleUnit fromUnit);

}
