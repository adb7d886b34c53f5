/*
 * Holds a ranking of GodFightRank entries read from the fight records up to capacity, sorted after
 * loading. Updates build each entry from one Integer value, and the list sends no client message
 * of its own.
 */
package com.weldavan.game.user.ranks;

import com.weldavan.game.db.user.godfight.GodFightDaoImpl;
import com.weldavan.game.obj.user.IUser;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GodFightRankList extends AbstractRewardRankingList<Integer, GodFightRank, Integer>{

	public GodFightRankList(int type, int capacity) {
		super(type, capacity, true);
	}

	protected void init() {
		List<GodFightRank> list = GodFightDaoImpl.getDefault().queryRanks(this.capacity);
		this.rankList = new ArrayList<>(list);
		if (!list.isEmpty()) {
			this.sort();
		}
	}

	@Override
	protected GodFightRank create(Integer id, Date updateTime, Object... values) {
		// values[0] must be an Integer score; any other type throws ClassCastException.
		return new GodFightRank(id, (Integer)values[0], updateTime);
	}

	@Override
	public void sendRankMsg(IUser user, int beginIndex, int length) {
		
	}

	@Override
	public void clear() {
		// Locks on the list object itself, so the clear cannot interleave with other code
		// synchronized on the same list.
		synchronized(rankList) {
			rankList.clear();
		}
	}

}
