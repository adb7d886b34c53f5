/*
 * Ranking entry for the role count list, holding an integer count per player id. compare defers to
 * compareToByInt, and getKey returns the player id.
 */
package com.weldavan.game.user.openranks;

import com.weldavan.game.base.BaseRankInfo;

import java.util.Date;

/**
 * 拥有武将数量排行
 */
public class RoleNumOpenRank extends AbstractOpenRank<Integer, Integer> {
	
	private static final long serialVersionUID = 1L;

	public RoleNumOpenRank(int playerId, int num, Date updateTime) {
		super(playerId, num, updateTime);
	}

	protected int compare(BaseRankInfo<Integer, Integer> o) {
		return super.compareToByInt(o);
	}

	@Override
	public Integer getKey() {
		return id;
	}
	
}
