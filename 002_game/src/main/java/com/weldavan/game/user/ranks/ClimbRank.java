/*
 * Ranking entry for climbing, keyed by player id with one integer value, compared through
 * compareToByInt.
 */
package com.weldavan.game.user.ranks;

import com.weldavan.game.base.BaseRankInfo;

import java.util.Date;

/**
 * 爬塔
 * 
 *
 */
public class ClimbRank extends BaseRankInfo<Integer, Integer> {
	private static final long serialVersionUID = 1L;

	public ClimbRank(int playerId, int value, Date updateTime) {
		super(playerId, value, updateTime);
	}

	@Override
	protected int compare(BaseRankInfo<Integer, Integer> o) {
		return super.compareToByInt(o);
	}

	@Override
	public Integer getKey() {
		return this.id;
	}
}
