/*
 * Ranking entry keyed by player id with an Integer value ordered by the parent's compareToByInt,
 * built by GuildFairyLandPlayerRankList.create.
 */
package com.weldavan.game.user.ranks;

import com.weldavan.game.base.BaseRankInfo;

import java.util.Date;

public class GuildFairyLandPlayerRank extends BaseRankInfo<Integer, Integer> {
	
	/** SUID */
	private static final long serialVersionUID = 1L;

	public GuildFairyLandPlayerRank(int playerId, int penetrate, Date updateTime) {
		super(playerId, penetrate, updateTime);
	}

	protected int compare(BaseRankInfo<Integer, Integer> o) {
		return super.compareToByInt(o);
	}

	@Override
	public Integer getKey() {
		return this.id;
	}
	
}
