/*
 * Ranking entry keyed by player id whose Integer score is ordered by the parent's compareToByInt,
 * built by GodFightRankList.create.
 */
package com.weldavan.game.user.ranks;

import com.weldavan.game.base.BaseRankInfo;

import java.util.Date;

public class GodFightRank extends BaseRankInfo<Integer, Integer> {
	
	/** SUID */
	private static final long serialVersionUID = 1L;

	public GodFightRank(int playerId, int score, Date updateTime) {
		super(playerId, score, updateTime);
	}

	protected int compare(BaseRankInfo<Integer, Integer> o) {
		return super.compareToByInt(o);
	}

	@Override
	public Integer getKey() {
		return this.id;
	}

}
