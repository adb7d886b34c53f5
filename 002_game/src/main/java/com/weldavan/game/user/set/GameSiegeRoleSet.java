/*
 * Holds GameSiegeRole records in the AbstractSet container, keyed by Long and built from the
 * loaded list.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractSet;
import com.weldavan.game.db.user.guild.siege.GameSiegeRole;

import java.util.List;

public class GameSiegeRoleSet extends AbstractSet<Long, GameSiegeRole> {

	private static final long serialVersionUID = 1L;

	public GameSiegeRoleSet(List<GameSiegeRole> list) {
		super(list);
	}

}
