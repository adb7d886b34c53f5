/*
 * Holds guild members in the AbstractSet container and counts members by competence level.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractSet;
import com.weldavan.game.db.user.guild.GuildMember;

import java.util.ArrayList;
import java.util.List;

public class GuildMemberSet extends AbstractSet<Integer, GuildMember> {

	private static final long serialVersionUID = 1L;

	public GuildMemberSet(List<GuildMember> list) {
		super(list);
	}

	public int getMemberNum(byte competence) {
		int num = 0;
		// Counts members whose competence equals the given byte, iterating over a snapshot copy of
		// the values; gives 0 when none match.
		List<GuildMember> list = new ArrayList<GuildMember>(dataMap.values());
		for (GuildMember info : list) {
			if (info.getCompetence() == competence)
				num++;
		}
		return num;
	}
}
