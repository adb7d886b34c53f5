/*
 * Reacts to a battle unit's attribute changes, of which only current-HP events matter; each one
 * checks the unit's active spell and its passive spells for HP-threshold effects. HP is converted
 * to ten-thousandths of attribute index 0. A spell with effect 13 adds its attribute change to the
 * unit's extra-add values when HP falls to or below its trigger, and takes it away when HP rises
 * back above it. If any spell changed the values, the unit's state list recomputes its attributes
 * once.
 */
package com.weldavan.game.battle;

import com.weldavan.game.battle.attribute.AttributesHelper;
import com.weldavan.game.battle.attribute.UnitInstanceAttributes;
import com.weldavan.game.battle.attribute.ZipFormatFloatArray;
import com.weldavan.game.battle.spell.SpellTemplate;
import com.weldavan.game.battle.spell.UnitSpellInfo;
import com.weldavan.game.battle.spell.UnitSpellSet;
import com.weldavan.game.battle.unit.UnitStateList;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * 战斗单元属性发生改变
 *
 */
public class AttributeChangeListener implements PropertyChangeListener {
    
    private IBattleUnit battleUnit;
    
    public AttributeChangeListener(IBattleUnit battleUnit) {
        this.battleUnit = battleUnit;
    }

    /**
     * 通知
     * 
     * @param evt
     */
    @Override
    public void propertyChange(final PropertyChangeEvent evt) {
        // The event source must be a UnitInstanceAttributes and both values Integers; any other
        // type throws ClassCastException, and a null value throws on unboxing, before the name is
        // checked.
        UnitInstanceAttributes attributes = (UnitInstanceAttributes) evt.getSource();
        int oldValue = (Integer) evt.getOldValue();
        int newValue = (Integer) evt.getNewValue();
        boolean changedMark = false;
        // 仅监听hp发生变化了
        if (evt.getPropertyName().equals("CURRENT_HP")) {
            // 检查具备的技能，主要是被动技能
            UnitSpellSet spellSet = battleUnit.getSpellSet();
            if (spellSet == null) {
                return;
            }
            // 万分比，属性0为最大hp
            int hpPercent = (int) Math.floor(newValue*1.0f / attributes.getInt(0)*10000);
            // Example: with max 2000, old 1200 and new 700 give 6000 and 3500. A max of 0 yields
            // an infinite or NaN float, which the int cast turns into Integer.MAX_VALUE or 0.
            int oldHpPercent = (int) Math.floor(oldValue*1.0f / attributes.getInt(0)*10000);
            // The |= means every spell is still checked after one has already changed the values.
            changedMark |= processSpell(spellSet.getActiveSpell(), hpPercent, oldHpPercent);
            //被动技能
            if (spellSet.getPassiveEnableNumber() > 0) {
                for (UnitSpellInfo spell : spellSet.getPassiveSpellArray()) {
                    if (spell == null) {
                        continue;
                    }
                    changedMark |= processSpell(spell, hpPercent, oldHpPercent);
                }
            }
        }
        if (changedMark) {
            // Attributes are recomputed once, after all spells, rather than once per spell.
            battleUnit.getStateList().updateAttributes();
        }
    }
    
    protected boolean processSpell(UnitSpellInfo spellInfo, float newValue, float oldValue){
        if (spellInfo == null) {
            return false;
        }
        //检测hp值是否满足
        SpellTemplate template = spellInfo.getLastTemplate();
        // 效果13：改变单位属性
        if (template.getEffect() == 13) {
            short triggerHp = template.getTriggerHp();
            // A downward crossing is when the trigger lies in [new, old). With trigger 5000, a
            // fall from 6000 to 3500 adds the change, and a further fall from 3500 to 2000 does
            // nothing, because the bonus is already in place.
            if (triggerHp >= newValue && triggerHp < oldValue) {
                UnitStateList stateList = battleUnit.getStateList();
                // The change is written in place into the array held by the state list. The true
                // return makes the caller refresh the attributes.
                int[] extraAddValues = stateList.getExtraAdd().values;
                ZipFormatFloatArray attributeAdd = template.getAttributeChange(spellInfo.getSpellEffectMap());
                if (attributeAdd != null && attributeAdd.size() > 0) {
                    // 新增属性
                    AttributesHelper.add(extraAddValues, attributeAdd);
                    return true;
                }
            } else if (triggerHp < newValue && triggerHp >= oldValue){
                // An upward crossing is when the trigger lies in [old, new), so healing from 3500
                // back to 5500 takes away what the downward crossing added. An unchanged HP
                // matches neither branch.
                UnitStateList stateList = battleUnit.getStateList();
                int[] extraAddValues = stateList.getExtraAdd().values;
                ZipFormatFloatArray attributeAdd = template.getAttributeChange(spellInfo.getSpellEffectMap());
                if (attributeAdd != null && attributeAdd.size() > 0) {
                    // 减少属性
                    AttributesHelper.reduce(extraAddValues, attributeAdd);
                    return true;
                }
            }
        }
        return false;
    }
}
