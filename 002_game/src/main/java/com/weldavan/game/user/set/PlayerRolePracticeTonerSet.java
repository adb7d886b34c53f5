/*
 * Holds a player's practice toner records keyed by Integer, passing the loaded list to
 * AbstractSet.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractSet;
import com.weldavan.game.db.user.practice.PlayerRolePracticeToner;

import java.util.List;

public class PlayerRolePracticeTonerSet extends AbstractSet<Integer, PlayerRolePracticeToner>{

	private static final long serialVersionUID = 1L;

	public PlayerRolePracticeTonerSet(List<PlayerRolePracticeToner> list) {
		super(list);
		
	}

}
