/*
 * Applies the stored hp amount to the owning unit's current HP on each cycle, but only when the
 * template type is 1, 2 or 17. Negative amounts are also credited to the source unit's damage
 * output. Any other type makes cycle do nothing.
 */
package com.weldavan.game.battle.state;

import com.weldavan.game.battle.IBattleUnit;
import com.weldavan.game.battle.spell.UnitSpellInfo;
import com.weldavan.game.db.data.battle.BufferConfig;

/**
 * 动态持续状态,计算每回合动态计算的效果
 */
public class DynamicHoldState extends NotRepeatHoldState {

    private static final long serialVersionUID = 2926735387010270977L;

    private int hp;               // HP

    /**
     * The factory passes hp 0, so cycle changes nothing until setHp supplies an amount.
     */
    public DynamicHoldState(IBattleUnit unit, UnitSpellInfo spell, BufferConfig template, boolean passive, int hp, IBattleUnit fromUnit) {
        super(unit, spell, template, passive, fromUnit);
        this.hp = hp;
    }

    public int getHp() {
        return hp;
    }

    public void setHp(int hp) {
        this.hp = hp;
    }

    @Override
    public void cycle() {
        int type = template.getType();

        if (type == 1) {
            unit.changeCurrentHp(hp);

            if (hp < 0 && fromUnit != null) {
                // hp is negative here, so subtracting it adds its size: hp = -30 raises
                // damageOutput by 30.
                fromUnit.getStatistic().damageOutput -= (long) hp;
            }
        } else if (type == 2) {
            unit.changeCurrentHp(hp);

            if (hp < 0 && fromUnit != null) {
                fromUnit.getStatistic().damageOutput -= (long) hp;
            }
        } else if (type == 17) {
            unit.changeCurrentHp(hp);

            if (hp < 0 && fromUnit != null) {
                fromUnit.getStatistic().damageOutput -= (long) hp;
            }
        }
    }

}
