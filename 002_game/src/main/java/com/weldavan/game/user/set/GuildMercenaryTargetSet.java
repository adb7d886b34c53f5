package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractSet;
import com.weldavan.game.db.user.guild.mercenary.GuildMercenaryTarget;

import java.util.List;

/**
 * Holds GuildMercenaryTarget records in the AbstractSet container, keyed by Long and built from
 * the loaded list.
 */
public class GuildMercenaryTargetSet extends AbstractSet<Long, GuildMercenaryTarget> {

	private static final long serialVersionUID = 1L;

	public GuildMercenaryTargetSet(List<GuildMercenaryTarget> list) {
		super(list);
	}

}
