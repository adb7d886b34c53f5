/*
 * Holds a player's server mail records keyed by Integer, passing the loaded list to AbstractSet.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractSet;
import com.weldavan.game.db.user.mail.PlayerServerMail;

import java.util.List;

public class PlayerServerMailSet extends AbstractSet<Integer, PlayerServerMail> {
	
	private static final long serialVersionUID = 1L;

	public PlayerServerMailSet(List<PlayerServerMail> list) {
		super(list);
	}
}
