/*
 * Stores GodFight entries in the AbstractSet container, picks the first fighter that is alive and
 * has a formation, and can revive all of them.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractSet;
import com.weldavan.game.db.user.godfight.GodFight;

import java.util.HashMap;
import java.util.List;

/**
 * 守护贝格雷姆
 *
 */
public class ChampionsSet extends AbstractSet<Integer, GodFight> {

	private static final long serialVersionUID = 1L;

	public ChampionsSet(List<GodFight> list) {
		super(list);
	}

	public GodFight getGodFight() {
		// Returns the first match in values() iteration order, or null when every entry is dead or
		// has no formation.
		for (GodFight gg : values()) {
			if (!gg.isDie() && gg.getRoleFormation() != null) {
				return gg;
			}
		}

		return null;
	}

	/** 重置 */
	public void reset() {
		for (GodFight gg : values()) {
			gg.setDie(false);
			// A new empty map replaces the old HP state, so every entry starts again with no
			// recorded HP.
			gg.setHp(new HashMap<>());
		}
	}
}
