/*
 * Holds one non-stacking state with two countdowns. remaining is an activation count read from the
 * template and the spell effect map; round is a round count where -1 means unlimited. weakup and
 * roundWeakup decrement them, clamped at zero, and report expiry, while beAttack and attack count
 * down only for templates whose last type is 7 or 4. For template types 57, 58, 85 and 554, a
 * fixed value is worked out from the source unit when the state is built. repeat reloads both
 * counters instead of adding another instance.
 */
package com.weldavan.game.battle.state;

import com.weldavan.game.battle.IBattleUnit;
import com.weldavan.game.battle.spell.UnitSpellInfo;
import com.weldavan.game.db.data.battle.BufferConfig;

/**
 * 不可重复的Hold状态
 */
public class NotRepeatHoldState extends HoldState {

    private static final long serialVersionUID = -8345682774865929170L;

    protected int remaining; //剩余的次数

    protected int round;

    /**
     * 持续的回血或者扣血等
     */
    private int value;

    public NotRepeatHoldState(IBattleUnit unit, UnitSpellInfo spell,
                              BufferConfig template, boolean passive, IBattleUnit fromUnit) {
        super(unit, spell, template, passive, fromUnit);

        remaining = template.getLastNum(spell.getSpellEffectMap(), spell.getLastTemplate().getBufferId());
        // A configured round of 0 is stored as -1, which checkTimeout and roundWeakup read as no
        // round limit.
        round = template.getRound() == 0 ? -1 : template.getRound();

        // Without a source unit, value stays 0.
        if (fromUnit != null) {
            if (template.getType() == 57 || template.getType() == 58 || template.getType() == 85 || template.getType() == 554) {

                int[] val = template.getIntValues(null, spell.getLastTemplate().getBufferId());

                float iv = 0;

                int v1 = 0;
                // val[0] from 10 to 18 selects source attribute val[0] - 10. For example, val[0] =
                // 12 and val[1] = 50 take 50% of attribute 2.
                if (val[0] - 1 >= 9 && val[0] - 1 <= 17) {
                    v1 = val[0] - 1 - 9;
                    iv = fromUnit.attributes().getInt(v1) * (1f * val[1] / 100);
                } else {
                    iv = val[2];
                }

                value = (int) iv;
                // A non-zero val[2] is added again, scaled by spell level. Outside the attribute
                // range with val[2] = 5 and level 3, iv is 5 and value becomes 5 + 15 = 20.
                if (val.length >= 3 && val[2] != 0) {
                    value = (int) (iv + val[2] * spell.getLevel());
                }
            }
        }
    }

    /**
     * 本回合行动结束时，是否到期
     * @return
     */
    @Override
    protected boolean checkTimeout() {
        // The state expires when no activations are left, or when a round limit exists and has
        // reached zero.
        if (calculateRemaining() < 1 || (round != -1 && round < 1)) {
            return true;
        }
        return false;
    }

    @Override
    protected int calculateRemaining() {
        return remaining;
    }

    @Override
    public Object intoForce() {
        return null;
    }

    @Override
    public boolean weakup() {
        // Clamping at zero means repeated calls after expiry leave remaining at 0, so a single
        // addRemaining afterwards restores exactly one activation.
        this.remaining--;
        if (this.remaining < 0) {
            this.remaining = 0;
        }
        if (this.remaining < 1) return true;
        return false;
    }

    @Override
    public void obtain() {
        super.obtain();
    }

    @Override
    public void lost() {
        super.lost();
    }

    @Override
    public void refresh() {
        super.refresh();
    }

    @Override
    public void cycle() {
        super.cycle();
    }

    @Override
    public String toString() {
        return new StringBuilder("NotRepeatHoldState [template=")
            .append(template == null ? "NULL" : template.getId())
            .append(", remaining=").append(remaining)
            .append(", value=").append(value).append("]")
            .toString();
    }

    @Override
    public void setTemplate(BufferConfig tempate) {
        // Both branches reload the counters, so reapplying the same template restarts the
        // countdowns. The lookups use the spell captured at construction.
        if (tempate == this.template) {
            remaining = tempate.getLastNum(spell.getSpellEffectMap(), spell.getLastTemplate().getBufferId());
            round = tempate.getRound() == 0 ? -1 : tempate.getRound();
        } else {
            this.template = tempate;
            remaining = tempate.getLastNum(spell.getSpellEffectMap(), spell.getLastTemplate().getBufferId());
            round = tempate.getRound() == 0 ? -1 : tempate.getRound();
        }
    }

    @Override
    public IHoldState repeat(UnitSpellInfo spell, BufferConfig template, IBattleUnit fromUnit) {
        // The spell and fromUnit passed in are ignored; only the template is applied.
        setTemplate(template);
        return this;
    }

    @Override
    public boolean beAttack() {
        // Entries whose template has any other last type are not consumed by hits.
        if (template.getLastType() != 7) {
            return false;
        }
        return weakup();
    }

    @Override
    public boolean attack() {
        if (template.getLastType() != 4) {
            return false;
        }
        return weakup();
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public void addRemaining() {
        this.remaining++;
    }

    @Override
    public int getRemaRound() {
        return round;
    }

    @Override
    public boolean roundWeakup() {
        // With no round limit, this never reports expiry and never changes round.
        if (round == -1) return false;
        this.round--;
        if (this.round < 0) {
            this.round = 0;
        }
        if (this.round < 1) return true;
        return false;
    }

}
