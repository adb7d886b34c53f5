package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractSet;
import com.weldavan.game.db.user.guild.siege.GuildSiegeMission;

import java.util.List;

/**
 * Holds GuildSiegeMission records in the AbstractSet container, keyed by Integer and built from
 * the loaded list.
 */
public class GuildSiegeMissionSet extends AbstractSet<Integer, GuildSiegeMission> {

	private static final long serialVersionUID = 1L;

	public GuildSiegeMissionSet(List<GuildSiegeMission> list) {
		super(list);
	}

}
