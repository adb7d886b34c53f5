/*
 * Keeps every stacked instance of one buffer type in stateList, so each repeat call appends a new
 * NotRepeatHoldState or DynamicHoldState rather than overwriting an older one. weakup,
 * roundWeakup, actionEnd, roundEnd, execState, beAttack and attack are forwarded to the entries.
 * Entries that report expiry are gathered first and removed after the loop, through
 * lost(IHoldState), which also notifies the unit's StateActionEnd listener when one exists.
 * Template, buff, fixed and last-type queries read the first entry; on an empty list they fall
 * back to defaults or to the first spell and template recorded by repeat.
 */
package com.weldavan.game.battle.state;

import com.weldavan.game.battle.IBattleUnit;
import com.weldavan.game.battle.spell.SpellTemplate;
import com.weldavan.game.battle.spell.UnitSpellInfo;
import com.weldavan.game.db.data.battle.BufferConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 可重复执行的Hold状态,以每种不同的类型进行区分
 */
public class RepeatHoldStateForType implements IHoldState {

    /** 总体堆栈列表 */
    protected List<IHoldState> stateList = new ArrayList<>(10);

    /**
     * This unit's StateActionEnd, if present, is told about each removed entry.
     */
    protected final IBattleUnit unit;

    /**
     * Only returned by getFromUnit; each stacked entry keeps the fromUnit that was passed to
     * repeat.
     */
    protected final IBattleUnit fromUnit;

    /**
     * Set by the first non-null spell given to repeat; later stacks never replace it.
     */
    protected UnitSpellInfo spell;

    /** 状态类型 */
    protected int type;

    /**
     * Advanced by count() and cleared by resetCount. It is separate from the number of stacked
     * entries, which getCount reports.
     */
    protected int count;

    /**
     * The first template passed to repeat. getTemplate returns it once the list is empty.
     */
    protected BufferConfig bufferConfig;

    public RepeatHoldStateForType(IBattleUnit unit, int type, IBattleUnit fromUnit) {
        this.unit = unit;
        this.type = type;
        this.fromUnit = fromUnit;
    }

    public int getCount() {
        return stateList.size();
    }

    @Override
    public Object intoForce() {
        return null;
    }

    @Override
    public boolean actionStart() {
        return false;
    }

    /**
     * Every entry loses one activation, whatever its last type, unlike beAttack and attack.
     * Returns true only if at least one entry expired and was removed.
     */
    @Override
    public boolean weakup() {
        if (stateList.isEmpty()) {
            return false;
        }

        // Removing inside the for-each loop would throw ConcurrentModificationException, so
        // expired entries are collected here first.
        List<IHoldState> removeList = new ArrayList<>(1);

        // 执行所有的tempObject
        for (IHoldState state : stateList) {
            if (state.weakup()) {
                removeList.add(state);
            }
        }

        // 删除触发次数达到的状态
        if (!removeList.isEmpty()) {
            for (IHoldState state : removeList) {
                lost(state);
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean roundWeakup() {
        if (stateList.isEmpty()) {
            return false;
        }

        List<IHoldState> removeList = new ArrayList<>(1);

        // 执行所有的tempObjet
        for (IHoldState state : stateList) {
            // Entries with no round limit return false here and are never removed by this call.
            if (state.roundWeakup()) {
                removeList.add(state);
            }
        }

        // 删除触发次数达到的状态
        if (!removeList.isEmpty()) {
            for (IHoldState state : removeList) {
                lost(state);
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean roundStart() {
        return false;
    }

    @Override
    public boolean actionEnd() {
        if (stateList.isEmpty()) {
            return false;
        }

        List<IHoldState> removeList = new ArrayList<>(1);

        // 执行所有的tempObjet
        for (IHoldState state : stateList) {
            // Each entry decides its own expiry; the container only removes the entries that
            // report true.
            if (state.actionEnd()) {
                removeList.add(state);
            }
        }

        // 删除触发次数达到的状态
        if (!removeList.isEmpty()) {
            for (IHoldState state : removeList) {
                lost(state);
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean roundEnd2() {
        return false;
    }

    @Override
    public boolean roundEnd() {
        if (stateList.isEmpty()) {
            return false;
        }

        List<IHoldState> removeList = new ArrayList<>(1);

        // 执行所有的tempObjet
        for (IHoldState state : stateList) {
            // Same collect-then-remove pattern, so one expired entry is enough to return true even
            // when others remain.
            if (state.roundEnd()) {
                removeList.add(state);
            }
        }

        // 删除触发次数达到的状态
        if (!removeList.isEmpty()) {
            for (IHoldState state : removeList) {
                lost(state);
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean execState(int actionTargetType) {
        if (!stateList.isEmpty()) {
            List<IHoldState> removeList = new ArrayList<>(1);

            // 执行所有的tempObjet
            for (IHoldState state : stateList) {
                // actionTargetType is passed unchanged to every entry.
                if (state.execState(actionTargetType)) {
                    removeList.add(state);
                }
            }

            // 删除触发次数达到的状态
            if (!removeList.isEmpty()) {
                for (IHoldState state : removeList) {
                    lost(state);
                }

                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public void obtain() {
        // Forwards to each stacked entry so every one applies its own gain effects.
        for (IHoldState state : stateList) {
            state.obtain();
        }
    }

    @Override
    public void updateBefore() {
        for (IHoldState state : stateList) {
            state.updateBefore();
        }
    }

    @Override
    public void lost() {
        // Drops all entries at once, without calling lost on them and without notifying the
        // listener, unlike lost(IHoldState).
        stateList.clear();
    }

    @Override
    public void cycle() {
        // Each stacked entry applies its own effect. For example, three type-1 dynamic entries
        // with hp -10 each change the unit's HP by -30 in total.
        for (IHoldState state : stateList) {
            state.cycle();
        }
    }

    @Override
    public String toString() {
        return new StringBuilder("RepeatHoldStateForType [stateList=")
            .append(stateList).append("]").toString();
    }

    @Override
    public boolean isRepeat() {
        return true;
    }

    /**
     * 通过模板id获取,至于为什么要是id是因为有可能状态升级什么的
     *
     * @param identity
     * @return IHoldState
     */
    public IHoldState findByIdentity(int identity) {
        if (stateList.isEmpty()) {
            return null;
        }

        for (IHoldState state : stateList) {
            // Returns the first match. Several entries can share an id, because repeat always
            // appends.
            if (state.getTemplate().getId() == identity) {
                return state;
            }
        }

        return null;
    }

    @Override
    public boolean isTimeout() {
        // The container counts as timed out only after every stacked entry has been removed.
        return stateList.isEmpty();
    }

    @Override
    public boolean isPassive() {
        return false;
    }

    @Override
    public int getRemaining() {
        // 1 only flags that some entry remains; it is not the sum of the entries' counters.
        return stateList.isEmpty() ? 0 : 1;
    }

    @Override
    public boolean isAttributeChange() {
        return true;
    }

    @Override
    public int getLastType() {
        if (stateList.isEmpty()) {
            return 0;
        }

        // The first entry stands for the whole stack.
        return stateList.get(0).getLastType();
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public BufferConfig getTemplate() {
        return stateList.isEmpty() ? bufferConfig : stateList.get(0).getTemplate();
    }

    /**
     * Ignored; templates are supplied per entry through repeat.
     */
    @Override
    public void setTemplate(BufferConfig tempate) {
    }

    @Override
    public IHoldState repeat(UnitSpellInfo spell, BufferConfig template, IBattleUnit fromUnit) {
        // A null spell adds nothing and returns null, leaving the list unchanged.
        if (spell == null) return null;
        IHoldState newState = null;
        if (template.isDynamic()) {
            newState = new DynamicHoldState(unit, spell, template, false, 0, fromUnit);
        } else {
            newState = new NotRepeatHoldState(unit, spell, template, false, fromUnit);
        }
        // Always appends, so applying the same template twice gives two independent entries with
        // separate counters.
        stateList.add(newState);
        if (bufferConfig == null) {
            bufferConfig = template;
        }
        if (this.spell == null) {
            this.spell = spell;
        }

        return newState;
    }

    @Override
    public boolean isBuff() {
        return stateList.isEmpty() ? false : stateList.get(0).isBuff();
    }

    public List<IHoldState> getStateList() {
        return stateList;
    }

    @Override
    public SpellTemplate getSpellTemplate() {
        if (stateList.isEmpty()) {
            return spell == null ? null : spell.getLastTemplate();
        } else {
            return stateList.get(0).getSpellTemplate();
        }
    }

    @Override
    public UnitSpellInfo getSpellInfo() {
        return spell;
    }

    @Override
    public Map<Integer, String> getSpellEffectMap() {
        if (stateList.isEmpty()) {
            return spell == null ? null : spell.getSpellEffectMap();
        } else {
            return stateList.get(0).getSpellEffectMap();
        }
    }

    @Override
    public boolean isFixed() {
        return stateList.isEmpty() ? false : stateList.get(0).isFixed();
    }

    @Override
    public boolean beAttack() {
        if (stateList.isEmpty()) {
            return false;
        }

        List<IHoldState> removeList = new ArrayList<>(1);

        // 执行所有的tempObject
        for (IHoldState state : stateList) {
            // Only entries whose template last type is 7 lose an activation when the unit is hit.
            if (state.getTemplate().getLastType() != 7) {
                continue;
            }

            if (state.weakup()) {
                removeList.add(state);
            }
        }

        // 删除触发次数达到的状态
        if (!removeList.isEmpty()) {
            for (IHoldState state : removeList) {
                lost(state);
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean attack() {
        if (stateList.isEmpty()) {
            return false;
        }

        List<IHoldState> removeList = new ArrayList<>(1);

        // 执行所有的tempObjet
        for (IHoldState state : stateList) {
            // Only entries whose template last type is 4 lose an activation when the unit attacks.
            if (state.getTemplate().getLastType() != 4) {
                continue;
            }

            if (state.weakup()) {
                removeList.add(state);
            }
        }

        // 删除触发次数达到的状态
        if (!removeList.isEmpty()) {
            for (IHoldState state : removeList) {
                lost(state);
            }

            return true;
        } else {
            return false;
        }
    }

    protected void lost(IHoldState state) {
        // The listener is told only if the entry was really in the list, so removing the same
        // entry twice reports it once. For an entry that expired through weakup, the reported
        // remaining is 0.
        boolean removeMark = stateList.remove(state);
        if (removeMark && unit.getStateActionEnd() != null) {
            unit.getStateActionEnd().lostStateInfo(state, state.getRemaining());
        }
    }

    @Override
    public void addRemaining() {
        if (stateList != null) {
            for (IHoldState state : stateList) {
                // Gives each stacked entry one more activation.
                state.addRemaining();
            }
        }
    }

    @Override
    public IBattleUnit getUnit() {
        return unit;
    }

    @Override
    public IBattleUnit getFromUnit() {
        return fromUnit;
    }

    @Override
    public int count() {
        // Pre-increment: the first call after resetCount returns 1.
        return ++count;
    }

    @Override
    public void resetCount() {
        count = 0;
    }

    @Override
    public boolean attackNew() {
        // Counts down every entry regardless of last type, unlike attack, which only touches last
        // type 4.
        return weakup();
    }

    @Override
    public int getRemaRound() {
        // Always 0: the container keeps no round counter of its own, and its entries keep theirs.
        return 0;
    }
}
