/*
 * Combat power rank entry keyed by player id, with the power as a Long value ordered by
 * compareToByLong.
 */
package com.weldavan.game.user.ranks;

import com.weldavan.game.base.BaseRankInfo;

import java.util.Date;

/**
 * 战斗力排名<br>
 */
public class PowerRank extends BaseRankInfo<Integer, Long> {

	private static final long serialVersionUID = 1L;

	public PowerRank(int playerId, long power, Date updateTime) {
		super(playerId, power, updateTime);
	}

	@Override
	protected int compare(BaseRankInfo<Integer, Long> o) {
		return super.compareToByLong(o);
	}

	@Override
	public Integer getKey() {
		return id;
	}

}
