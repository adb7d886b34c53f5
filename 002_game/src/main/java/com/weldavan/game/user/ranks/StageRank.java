/*
 * A ranking entry for one player, keyed by player id and valued by stage id, ordered by the base
 * class's integer comparison.
 */
package com.weldavan.game.user.ranks;

import com.weldavan.game.base.BaseRankInfo;

import java.util.Date;

public class StageRank extends BaseRankInfo<Integer,Integer>{

	private static final long serialVersionUID = 1L;

	public StageRank(int playerId,int stageId, Date updateTime) {
		super(playerId,stageId, updateTime);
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
