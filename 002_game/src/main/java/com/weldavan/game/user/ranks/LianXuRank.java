/*
 * Rank entry for a player's consecutive-stage run, keyed by player id, with the star count as the
 * value and the difficulty as the first sort key.
 */
package com.weldavan.game.user.ranks;

import com.weldavan.game.base.BaseRankInfo;

import java.util.Date;

public class LianXuRank extends BaseRankInfo<Integer, Integer> {

	private static final long serialVersionUID = 1L;

	/** 难度  */
	private int difficult;

	public LianXuRank(int id, int value, int difficult, Date updateTime) {
		super(id, value, updateTime);
		this.difficult = difficult;
	}

	@Override
	protected int compare(BaseRankInfo<Integer, Integer> o) {
		// When difficulties differ it returns obj.difficult - this.difficult, so 3 against 5 gives
		// 2 from the 3 side. On equal difficulty it is positive when o has more stars, then
		// positive when this entry was updated later, and 0 on equal times.
		LianXuRank obj = (LianXuRank) o;
		if(obj.difficult == this.difficult){
			if (obj.value.intValue() != this.value.intValue()) {
				return obj.value > this.value ? 1 : -1;
			}
			// 时间
			long time1 = getUpdateTime().getTime();
			long time2 = o.getUpdateTime().getTime();
			if (time1 == time2) {
				return 0;
			}
			return time1 > time2 ? 1 : -1;
		}

		return obj.difficult - this.difficult;
	}

	@Override
	public Integer getKey() {
		return id;
	}

	public int getDifficult() {
		return difficult;
	}

	public void setDifficult(int difficult) {
		this.difficult = difficult;
	}

	@Override
	public String toString() {
		return "RankInfo [id=" + id + ", difficult=" + difficult + ", value=" + value + "]";
	}

}
