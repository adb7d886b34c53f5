/*
 * Keyed set of a player's mail records, built by the AbstractSet base with Integer keys; adds no
 * members.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractSet;
import com.weldavan.game.db.user.mail.PlayerMail;

import java.util.List;

public class PlayerMailSet extends AbstractSet<Integer, PlayerMail> {

	private static final long serialVersionUID = 1L;

	public PlayerMailSet(List<PlayerMail> list) {
		super(list);
	}
	
}
