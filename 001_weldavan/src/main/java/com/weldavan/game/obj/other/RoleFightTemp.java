/*
 * Plain holder for one role's id, level, index and sort values, filled either through the setters
 * after the no-argument constructor or all at once through the four-argument constructor.
 */
package com.weldavan.game.obj.other;

import com.weldavan.game.obj.annota.IItem;

/**
 * 主环布阵临时数据
 */
public class RoleFightTemp implements IItem {

    private int roleId;

    private short level;

    private int index;

    private int sort;

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public short getLevel() {
        return level;
    }

    public void setLevel(short level) {
        this.level = level;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public RoleFightTemp() {
    }

    public RoleFightTemp(int roleId, short level, int index, int sort) {
        super();
        this.roleId = roleId;
        this.level = level;
        this.index = index;
        this.sort = sort;
    }

    /**
     * Nothing is derived from the stored values, so the IItem initialisation step is empty.
     */
    @Override
    public void init() {
    }

}
