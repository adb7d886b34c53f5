/*
 * Ranking entry for the dragon cave, keyed by player id with an Integer score.
 */
package com.weldavan.remote.dragon;

import com.weldavan.game.base.BaseRankInfo;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

public class DragonCaveRank extends BaseRankInfo<Integer, Integer> implements Serializable {

	private static final long serialVersionUID = 1L;
	
	@Override
	public Integer getKey() {
		return id;
	}

	@Override
	protected int compare(BaseRankInfo<Integer, Integer> o) {
		return this.compareToByInt(o);
	}

	
	@Override
	protected int compareToByLong(BaseRankInfo<Integer, Integer> o) {
		// The higher value ranks first: this at 5 against another at 8 returns 1, which places
		// this after. On equal values the earlier update time ranks first, and identical times
		// give 0.
		DragonCaveRank obj = (DragonCaveRank) o;
		if (Objects.equals(obj.value, this.value)) {
			if (obj.updateTime.getTime() == this.updateTime.getTime()) {
				return 0;
			}
			return obj.updateTime.getTime() > this.updateTime.getTime() ? -1 : 1;
		}
		return obj.value > this.value ? 1 : -1;
	}

	public DragonCaveRank(int playerId, int value, Date updateTime) {
		super(playerId, value, updateTime);
	}
	
	public DragonCaveRank() {
	}
}
