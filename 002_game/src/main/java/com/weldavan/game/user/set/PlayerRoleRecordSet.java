/*
 * Holds a player's role records keyed by Integer and adds nothing beyond passing the list to
 * AbstractSet.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractSet;
import com.weldavan.game.db.user.role.PlayerRoleRecord;

import java.util.List;

/**
 * 角色记录
 */
public class PlayerRoleRecordSet extends AbstractSet<Integer, PlayerRoleRecord> {

	private static final long serialVersionUID = 1L;

	public PlayerRoleRecordSet(List<PlayerRoleRecord> list) {
		super(list);
	}

}
