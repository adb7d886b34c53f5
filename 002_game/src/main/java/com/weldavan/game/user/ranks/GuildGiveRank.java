/*
 * Rank entry for one player's give score within a guild: the key is the player id, the value is
 * the integer score, and entries are ordered by compareToByInt.
 */
package com.weldavan.game.user.ranks;

import com.weldavan.game.base.BaseRankInfo;

import java.util.Date;

public class GuildGiveRank extends BaseRankInfo<Integer, Integer> {

	private static final long serialVersionUID = 1L;

	public GuildGiveRank(int playerId, int score, Date updateTime) {
		super(playerId, score, updateTime);
	}

	@Override
	protected int compare(BaseRankInfo<Integer, Integer> o) {
		return super.compareToByInt(o);
	}
	
	@Override
	public Integer getKey() {
		return id;
	}
}
