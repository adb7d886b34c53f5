/*
 * Holds a player's PlayerPrivilege records, keyed by Integer, by handing the loaded list straight
 * to AbstractSet.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractSet;
import com.weldavan.game.db.user.privilege.PlayerPrivilege;

import java.util.List;

public class PlayerPrivilegeSet extends AbstractSet<Integer, PlayerPrivilege> {
	private static final long serialVersionUID = 1L;

	public PlayerPrivilegeSet(List<PlayerPrivilege> list) {
		super(list);
	}
}
