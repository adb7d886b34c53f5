/*
 * Orders units by a priority, lowest first, with attribute 3 in descending order breaking ties.
 * Outlines 1 to 4 take their base priority from priority_tbl. Outline 2 changes to 6 on an odd
 * manual action count unless its last spell template has type 8. Outline 3 changes to 4 unless its
 * template has type 2.
 */
package com.weldavan.game.battle.server;

import com.weldavan.game.battle.IBattleUnit;
import com.weldavan.game.battle.spell.SpellTemplate;
import com.weldavan.game.battle.spell.UnitSpellInfo;
import com.weldavan.game.db.data.role.RoleConfig;
import com.weldavan.game.db.data.role.RoleConfigProvider;

import java.util.Comparator;

class LikunFightComparator implements Comparator<IBattleUnit> {
	/**
	 * Indexed by outline minus 1: outline 1 gets 5, outline 2 gets 2, outline 3 gets 1, and
	 * outline 4 gets 3.
	 */
	private final int[] priority_tbl = new int[] { 5, 2, 1, 3 };
	@Override
	public int compare(IBattleUnit o1, IBattleUnit o2) {
		int priority1 = getPrioritySpecial(o1);
		int priority2 = getPrioritySpecial(o2);
		// Equal priorities, including two invalid units at -1, fall back to attribute 3 in
		// descending order.
		if (priority1 == priority2) {
			return o2.attributes().getInt(3) - o1.attributes().getInt(3);
		} else {
			return priority1 - priority2;
		}
	}
	/**
	 * 找到指定单位的新顺序
	 * @param unit
	 * @return 排序优先级，无效配置返回-1
	 */
	private int getPrioritySpecial(IBattleUnit unit) {
		RoleConfig rconfig = RoleConfigProvider.getDefault().get(unit.getProfessionType());
		// A missing config or an outline outside 1 to 4 gives -1, which sorts before every valid
		// priority.
		if (rconfig == null || rconfig.getOutline() < 1 || rconfig.getOutline() > 4)
			return -1;
		if (rconfig.getOutline() == 2) {
			int priority = priority_tbl[rconfig.getOutline() - 1];
			UnitSpellInfo sinfo = unit.getSpellSet().getActiveSpell();
			if (sinfo != null) {
				SpellTemplate stemp = sinfo.getLastTemplate();
				// 技能类型为8时保持原优先级
				if (stemp != null && stemp.getType() == 8)
					return priority;
			}
			// 按手动行动次数奇偶决定顺序
			return (unit.getStatistic().manualActionNum % 2 == 0) ? priority
			        : 6;
		} else if (rconfig.getOutline() == 3) {
			// With no active spell, outline 3 keeps its table priority of 1.
			UnitSpellInfo sinfo = unit.getSpellSet().getActiveSpell();
			if (sinfo == null)
				return priority_tbl[rconfig.getOutline() - 1];
			SpellTemplate stemp = sinfo.getLastTemplate();
			if (stemp != null && stemp.getType() == 2) {
				return priority_tbl[rconfig.getOutline() - 1];
			} else {
				// A null template or any type other than 2 gives 4, which places the unit between
				// outline 4's 3 and outline 1's 5.
				return 4;
			}
		} else {
			return priority_tbl[rconfig.getOutline() - 1];
		}
		
	}
}
