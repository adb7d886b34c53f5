package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractSet;
import com.weldavan.game.db.user.guild.mercenary.GuildMercenaryRole;

import java.util.List;

/**
 * Holds GuildMercenaryRole records in the AbstractSet container, keyed by Long and built from the
 * loaded list.
 */
public class GuildMercenaryRoleSet extends AbstractSet<Long, GuildMercenaryRole> {

	private static final long serialVersionUID = 1L;

	public GuildMercenaryRoleSet(List<GuildMercenaryRole> list) {
		super(list);
	}

}
