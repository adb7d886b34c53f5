/*
 * Holds a player's role memoir records keyed by Integer, passing the loaded list to AbstractSet.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractSet;
import com.weldavan.game.db.user.role.PlayerRoleMemoirs;

import java.util.List;

public class PlayerRoleMemoirsSet extends AbstractSet<Integer, PlayerRoleMemoirs> {

	private static final long serialVersionUID = 1L;

	public PlayerRoleMemoirsSet(List<PlayerRoleMemoirs> list) {
		super(list);
	}

}
