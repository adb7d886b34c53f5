/*
 * Ranks units first by a sort category and then by attribute 3. The unit's profession outline, and
 * for outlines 2 and 3 the type of its active spell's last template, maps to a category from 0 to
 * 6. The category's position in the types array given at construction decides the order, and ties
 * fall back to attribute 3 in descending order.
 */
package com.weldavan.game.battle.server;

import com.weldavan.game.battle.IBattleUnit;
import com.weldavan.game.db.data.role.RoleConfig;
import com.weldavan.game.db.data.role.RoleConfigProvider;

import java.util.Comparator;

class FightInitComparator implements Comparator<IBattleUnit> {
	private byte[] types;
	
	public FightInitComparator(byte[] types) {
		this.types = types;
	}
	
	@Override
	public int compare(IBattleUnit o1, IBattleUnit o2) {
		int index1 = indexOfSort(toSortType(o1), types);
		int index2 = indexOfSort(toSortType(o2), types);
		// Units in the same category, or two units whose categories are both absent from types
		// (index -1), fall back to attribute 3 in descending order.
		if (index1 == index2) {
			return o2.attributes().getInt(3) - o1.attributes().getInt(3);	
		} else {
			// A lower position in types sorts first; a category missing from types gets -1 and so
			// sorts ahead of every listed one.
			return index1-index2;	
		}
		
	}
	
	private byte toSortType(IBattleUnit unit) {
		RoleConfig rconfig = RoleConfigProvider.getDefault().get(unit.getProfessionType());
		if (rconfig.getOutline() == 1) {
			return 1;
		} else if (rconfig.getOutline() == 2) {
			int spellType = activeSpellType(unit);
			// For outline 2, spell type 1 gives category 6; any other type, including -1 for no
			// spell, gives 2.
			return spellType == 1 ? (byte) 6 : (byte) 2;
		} else if (rconfig.getOutline() == 3) {
			int spellType = activeSpellType(unit);
			// For outline 3, only spell type 2 gives category 3; any other type, including -1,
			// gives 5.
			return spellType != 2 ? (byte) 5 : (byte) 3;
		} else if (rconfig.getOutline() == 4) {
			return 4;
		}
		
		return 0;
	}
	
	private int activeSpellType(IBattleUnit unit) {
		// Returns -1 when the unit has no active spell or the spell has no last template.
		if (unit.getSpellSet().getActiveSpell() == null
				|| unit.getSpellSet().getActiveSpell().getLastTemplate() == null) {
			return -1;
		}
		return unit.getSpellSet().getActiveSpell().getLastTemplate().getType();
	}
	
	/**
	 * 查找指定排序值在全排序中的位置
	 * @param type
	 * @param types
	 * @return 返回位置索引，未找到返回-1
	 */
	private int indexOfSort(byte type, byte[] types) {
		for (int i=0; i<types.length; i++) {
			if (types[i] == type) {
				return i;
			}
		}
		
		return -1;
	}
}
