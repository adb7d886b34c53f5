/*
 * A ranking entry for one player, keyed by player id with an integer score, ordered by the base
 * class's integer comparison.
 */
package com.weldavan.game.user.ranks;

import com.weldavan.game.base.BaseRankInfo;

import java.util.Date;

public class TianJiRouletteRank extends BaseRankInfo<Integer, Integer> {

	private static final long serialVersionUID = 1L;

	public TianJiRouletteRank(int playerId, int value, Date updateTime) {
		super(playerId, value, updateTime);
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
