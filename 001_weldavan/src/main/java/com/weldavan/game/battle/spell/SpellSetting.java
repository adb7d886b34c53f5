/*
 * Holds a unit's active spell id and two passive spell arrays, a current one and a default one,
 * all set once in the constructor with no setters. The arrays are stored and returned as given
 * without copying, and hasPassive and the size methods treat a null array as empty.
 */
package com.weldavan.game.battle.spell;

import java.io.Serializable;

public class SpellSetting implements Serializable{

	/** serialVersionUID */
	private static final long serialVersionUID = 2475801496121909434L;

	//当前的技能id
	private int activeSpellId;
	//被动数组
	private int[] passiveSpellArray;

	//默认的被动技能包
	private int[] defaultPassiveSpells;

	public SpellSetting(int activeSpellId, int[] passiveSpellArray, int[] defaultPassiveSpells) {
		this.activeSpellId = activeSpellId;
		this.passiveSpellArray = passiveSpellArray;
		this.defaultPassiveSpells = defaultPassiveSpells;
	}

	public int getActiveSpellId() {
		return activeSpellId;
	}

	/**
	 * Only the current passive array is checked here, not defaultPassiveSpells.
	 */
	public boolean hasPassive() {
		if (passiveSpellArray != null && passiveSpellArray.length > 0) {
			return true;
		}
		return false;
	}

	public int[] getPassiveSpellArray() {
		return passiveSpellArray;
	}

	public int getPassiveSize() {
		//没有技能默认为0
		return passiveSpellArray == null ? 0 : passiveSpellArray.length;
	}

	public int[] getDefaultPassiveSpells() {
		return defaultPassiveSpells;
	}

	public int getDefaultPassiveSize() {
		//没有技能默认为0
		return defaultPassiveSpells == null ? 0 : defaultPassiveSpells.length;
	}

}
