/*
 * Leaderboard entry keyed by player id with an Integer role count, ordered through the base
 * class's integer comparison.
 */
package com.weldavan.game.user.ranks;

import com.weldavan.game.base.BaseRankInfo;

import java.util.Date;

public class RoleNumRank extends BaseRankInfo<Integer, Integer> {

	private static final long serialVersionUID = 1L;

	public RoleNumRank(int id, int value, Date updateTime) {
		super(id, value, updateTime);
	}

	protected int compare(BaseRankInfo<Integer, Integer> o) {
		return super.compareToByInt(o);
	}

	@Override
	public Integer getKey() {
		return id;
	}
}
