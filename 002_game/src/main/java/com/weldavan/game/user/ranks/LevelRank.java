/*
 * Player level rank entry keyed by player id, holding the level as the Short value and the
 * experience within that level.
 */
package com.weldavan.game.user.ranks;

import com.weldavan.game.base.BaseRankInfo;

import java.util.Date;

/**
 * 等级排名数据<br>
 */
public class LevelRank extends BaseRankInfo<Integer, Short> {

	private static final long serialVersionUID = 1L;

	// 经验
	private int exp;

	public LevelRank(int playerId, short level, int exp, Date updateTime) {
		super(playerId, level, updateTime);
		this.exp = exp;
	}

	@Override
	protected int compare(BaseRankInfo<Integer, Short> o) {
		// Returns a positive number when o has the higher level; on equal levels, when o has more
		// exp. On equal exp it is positive when this entry was updated later, so times 1000 and
		// 2000 give -1 from the 1000 side; it returns 0 only when the times match exactly.
		if (o.getValue().shortValue() == this.value.shortValue()) {
			// 经验
			if (exp != ((LevelRank) o).getExp()) {
				return ((LevelRank) o).getExp() > exp ? 1 : -1;
			}
			// 时间
			long time1 = getUpdateTime().getTime();
			long time2 = o.getUpdateTime().getTime();
			if (time1 == time2) {
				return 0;
			}
			return time1 > time2 ? 1 : -1;
		}
		return o.getValue() > this.value ? 1 : -1;
	}

	public int getExp() {
		return exp;
	}

	public void setExp(int exp) {
		this.exp = exp;
	}

	@Override
	public Integer getKey() {
		return id;
	}
}
