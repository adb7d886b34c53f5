/*
 * Holds guild gift records in the AbstractSet container, keyed by Integer and built from the
 * loaded list.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractSet;
import com.weldavan.game.db.user.guild.give.GuildGive;

import java.util.List;

/**
 * 公会赠送set
 *
 */
public class GuildGiveSet extends AbstractSet<Integer, GuildGive> {

	private static final long serialVersionUID = 1L;

	public GuildGiveSet(List<GuildGive> list) {
		super(list);
	}

}
