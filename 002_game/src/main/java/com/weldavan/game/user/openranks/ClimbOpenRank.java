/*
 * Ranking entry for the climb list, holding an integer value per player id. compare defers to
 * compareToByInt, and getKey returns the player id.
 */
package com.weldavan.game.user.openranks;

import com.weldavan.game.base.BaseRankInfo;

import java.util.Date;

public class ClimbOpenRank extends AbstractOpenRank<Integer, Integer> {
 
	private static final long serialVersionUID = 1L;
	
	public ClimbOpenRank(int playerId, int value, Date updateTime) {
		super(playerId, value, updateTime);
	}

	protected int compare(BaseRankInfo<Integer, Integer> o) {
		return super.compareToByInt(o);
	}

	@Override
	public Integer getKey() {
		return id;
	}
	
}
