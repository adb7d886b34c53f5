/*
 * Holds GuildApply records in the AbstractSet container, keyed by Integer and built from the
 * loaded list.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractSet;
import com.weldavan.game.db.user.guild.GuildApply;

import java.util.List;

public class GuildApplySet extends AbstractSet<Integer, GuildApply> {

	private static final long serialVersionUID = 1L;

	public GuildApplySet(List<GuildApply> list) {
		super(list);
	}

}
