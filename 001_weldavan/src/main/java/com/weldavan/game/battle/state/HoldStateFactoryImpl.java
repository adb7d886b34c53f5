/*
 * Picks the hold-state implementation for a buffer template. Non-repeating templates get one
 * DynamicHoldState or NotRepeatHoldState, depending on isDynamic. Repeating templates get a
 * RepeatHoldStateForType container for the template type, already seeded with one stacked entry
 * through repeat.
 */
package com.weldavan.game.battle.state;

import com.weldavan.game.battle.IBattleUnit;
import com.weldavan.game.battle.spell.UnitSpellInfo;
import com.weldavan.game.db.data.battle.BufferConfig;

public class HoldStateFactoryImpl implements IHoldStateFactory {

    private static final HoldStateFactoryImpl DEFAULT = new HoldStateFactoryImpl();

    public static HoldStateFactoryImpl getDefault() {
        return DEFAULT;
    }

    @Override
    public IHoldState create(IBattleUnit unit, UnitSpellInfo spell, BufferConfig template, IBattleUnit fromUnit) {
        IHoldState state = null;

        if (template.getIsRepeat() == 0) {
            if (template.isDynamic()) {
                state = new DynamicHoldState(unit, spell, template, false, 0, fromUnit);
            } else {
                state = new NotRepeatHoldState(unit, spell, template, false, fromUnit);
            }
        } else {
            RepeatHoldStateForType rhs = new RepeatHoldStateForType(unit, template.getType(), fromUnit);
            // Without this call the container would start empty and report isTimeout as true at
            // once.
            rhs.repeat(spell, template, fromUnit);

            state = rhs;
        }

        return state;
    }

}
