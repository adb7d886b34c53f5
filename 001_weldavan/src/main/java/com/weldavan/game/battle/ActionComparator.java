/*
 * Sorts units for the round's action queue by descending attribute index 3, using one shared,
 * stateless instance.
 */
package com.weldavan.game.battle;

import com.weldavan.game.battle.unit.IUnit;

import java.util.Comparator;

/**
 * 按行动属性从高到低排序
 * 
 * 
 */
public class ActionComparator implements Comparator<IUnit> {

    /** 单例 */
    private static final ActionComparator DEFAULT = new ActionComparator();

    public static ActionComparator getDefault() {
        return DEFAULT;
    }

    @Override
    public int compare(IUnit o1, IUnit o2) {
        return o2.attributes().getInt(3) - o1.attributes().getInt(3);
    }

}
