/*
 * Ranking entry keyed by player id with a Long value, ordered by the parent's compareToByLong.
 */
package com.weldavan.game.user.ranks;

import com.weldavan.game.base.BaseRankInfo;

import java.util.Date;

public class GuildBossHurtRank extends BaseRankInfo<Integer, Long> {
	
	/** SUID */
	private static final long serialVersionUID = 1L;

	public GuildBossHurtRank(int playerId, long penetrate, Date updateTime) {
		super(playerId, penetrate, updateTime);
	}

	protected int compare(BaseRankInfo<Integer, Long> o) {
		return super.compareToByLong(o);
	}

	@Override
	public Integer getKey() {
		return this.id;
	}

}
