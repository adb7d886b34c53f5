/*
 * Rank entry keyed by player id whose value is a kill count, ordered by that count and then by
 * update time.
 */
package com.weldavan.game.siege.rank;

import com.weldavan.game.base.BaseRankInfo;

import java.util.Date;

public class SiegeBeatRank extends BaseRankInfo<Integer, Integer> {
	private static final long serialVersionUID = 1L;

	public SiegeBeatRank(int playerId, int killNum, Date updateTime) {
		super(playerId, killNum, updateTime);
	}

	/**
	 * Returns a negative number when this entry outranks o. For values 5 against 3 it returns -1;
	 * on equal values the earlier update time returns -1, and identical times return 0.
	 */
	@Override
	protected int compare(BaseRankInfo<Integer, Integer> o) {
		if(o.getValue().intValue() == value.intValue()) {
			if(o.getUpdateTime().getTime() == updateTime.getTime()) {
				return 0;
			} else {
				return o.getUpdateTime().getTime() > updateTime.getTime() ? -1 : 1;
			}
		} else {
			return o.getValue() > value ? 1 : -1;
		}
	}

	@Override
	public Integer getKey() {
		return id;
	}


}
