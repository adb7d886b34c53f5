/*
 * Ranking entry for role power, ordered by value and then by update time.
 */
package com.weldavan.game.user.openranks;

import com.weldavan.game.base.BaseRankInfo;

import java.util.Date;

/**
 * 拥有武将战力排行
 */
public class RolePowerOpenRank extends AbstractOpenRank<Integer, Integer> {
	
	private static final long serialVersionUID = 1L;

	public RolePowerOpenRank(int playerId, int power, Date updateTime) {
		super(playerId, power, updateTime);
	}

	/**
	 * 战力高的在前，战力相同时更新时间早的在前
	 */
	protected int compare(BaseRankInfo<Integer, Integer> o) {
		// With equal values the earlier update wins: this at time 100 against another at time 200
		// returns -1. Identical values and times return 0.
		if(o.getValue().longValue() == this.value.longValue()) {
			if(o.getUpdateTime().getTime() == this.updateTime.getTime()) {
				return 0;
			}
			
			return o.getUpdateTime().getTime() > this.updateTime.getTime() ? -1 : 1;
		}
		
		
		return o.getValue().longValue() > this.value.longValue() ? 1 : -1;
	}

	@Override
	public Integer getKey() {
		return id;
	}
	
}
