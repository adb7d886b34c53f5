/*
 * Holds one per-role ordering entry for CustomSkillStrategy: a role id, an order type, a
 * percentage number and a check-box flag, read and written as one comma-separated segment of its
 * special-order string.
 */
package com.weldavan.game.battle.spell;

import java.io.Serializable;

public class SpecialOrderInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private int roleId;
	/**
	 * Stays false when the parsed segment has only three fields.
	 */
	private boolean isCheckBox;
	private int specialOrderType;
	private int percentNum;
	
	public int getRoleId() {
		return roleId;
	}
	public void setRoleId(int roleId) {
		this.roleId = roleId;
	}
	public boolean isCheckBox() {
		return isCheckBox;
	}
	public void setCheckBox(boolean isCheckBox) {
		this.isCheckBox = isCheckBox;
	}
	public int getSpecialOrderType() {
		return specialOrderType;
	}
	public void setSpecialOrderType(int specialOrderType) {
		this.specialOrderType = specialOrderType;
	}
	public int getPercentNum() {
		return percentNum;
	}
	public void setPercentNum(int percentNum) {
		this.percentNum = percentNum;
	}

	
}
