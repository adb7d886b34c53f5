package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractSet;
import com.weldavan.game.db.user.guild.mercenary.GuildMercenary;

import java.util.List;

/**
 * Holds GuildMercenary records in the AbstractSet container, keyed by Byte and built from the
 * loaded list.
 */
public class GuildMercenarySet extends AbstractSet<Byte, GuildMercenary> {
	private static final long serialVersionUID = 1L;

	public GuildMercenarySet(List<GuildMercenary> list) {
		super(list);
	}

}
