/*
 * Serializable record of a guild taking part, with a fixed guild id, a rank and a list of member
 * ids that holds no duplicates.
 */
package com.weldavan.game.obj.other;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GuildPartakePojo implements Serializable {

	private static final long serialVersionUID = 1L;

	private final int guildId;

	private final List<Integer> memberIds = new ArrayList<>();

	private int rank;

	public GuildPartakePojo(int guildId) {
		this.guildId = guildId;
	}

	public void addMemberId(int memberId) {
		// A linear contains check keeps ids unique; repeat adds are ignored.
		if (!memberIds.contains(memberId)) {
			memberIds.add(memberId);
		}
	}

	public int getGuildId() {
		return guildId;
	}

	public List<Integer> getMemberIds() {
		return memberIds;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}
}
