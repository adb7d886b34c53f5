package com.weldavan.game.relic.rank;

import com.weldavan.game.base.BaseRankInfo;

import java.util.Date;

/**
 * Guild ranking entry keyed by guild id with an integer score. compare returns 1 when the other
 * entry scores higher and -1 when the other entry was updated later. An ascending sort therefore
 * puts higher scores first and, among ties, earlier updates first, with 0 only for equal score and
 * time.
 */
public class RelicGuildRank extends BaseRankInfo<Integer, Integer>{

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * @param guildId
	 * @param score
	 * @param updateTime
	 */
	public RelicGuildRank(int guildId, int score, Date updateTime) {
		super(guildId, score, updateTime);
	}
	
	@Override
	protected int compare(BaseRankInfo<Integer, Integer> o) {
		if(o.getValue().intValue() == value.intValue()){
			if (o.getUpdateTime().getTime() == updateTime.getTime()) {
				return 0;
			}

			return o.getUpdateTime().getTime() > updateTime.getTime() ? -1 : 1;
		}
		
		return o.getValue() > value ? 1 : -1;
	}

	@Override
	public Integer getKey() {
		return id;
	}

}
