/*
 * Ranking entry keyed by guild id with an Integer value, ordered by the parent's compareToByInt.
 */
package com.weldavan.game.user.ranks;

import com.weldavan.game.base.BaseRankInfo;

import java.util.Date;

public class GuildFairyLandRank extends BaseRankInfo<Integer, Integer> {
	
	/** SUID */
	private static final long serialVersionUID = 1L;

	public GuildFairyLandRank(int guildId, int penetrate, Date updateTime) {
		super(guildId, penetrate, updateTime);
	}

	protected int compare(BaseRankInfo<Integer, Integer> o) {
		return super.compareToByInt(o);
	}

	@Override
	public Integer getKey() {
		return this.id;
	}

}
