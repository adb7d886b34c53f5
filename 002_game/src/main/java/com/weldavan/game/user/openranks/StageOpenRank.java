/*
 * Open-server ranking entry that holds a player id and a stage id as its integer value, compared
 * by that value and keyed by player id.
 */
package com.weldavan.game.user.openranks;

import com.weldavan.game.base.BaseRankInfo;

import java.util.Date;

/**
 * 挂机关卡榜
 *
 */
public class StageOpenRank extends AbstractOpenRank<Integer, Integer> {
	private static final long serialVersionUID = 1L;

	public StageOpenRank(int playerId, int stageId, Date updateTime) {
		super(playerId, stageId, updateTime);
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
