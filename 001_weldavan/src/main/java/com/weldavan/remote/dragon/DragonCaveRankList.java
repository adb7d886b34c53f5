/*
 * Ranking list of DragonCaveRank entries, backed by an ArrayList presized to the list's capacity;
 * entries are built through create, and clear empties the list.
 */
package com.weldavan.remote.dragon;

import com.weldavan.game.base.AbstractRankingList;
import com.weldavan.game.obj.user.IUser;

import java.util.ArrayList;
import java.util.Date;

public class DragonCaveRankList extends AbstractRankingList<Integer, DragonCaveRank, Integer> {
	public DragonCaveRankList(int type, int capacity) {
		super(type, capacity, true);
	}

	@Override
	protected void init() {
		this.rankList = new ArrayList<DragonCaveRank>(this.capacity);
	}

	@Override
	protected DragonCaveRank create(Integer id, Date updateTime, Object... values) {
		// The first extra value must be the Integer score, because any other type fails the cast.
		return new DragonCaveRank(id, (Integer) values[0], updateTime);
	}

	@Override
	@Deprecated
	public void sendRankMsg(IUser user, int beginIndex, int length) {
	}

	@Override
	public void clear() {
		// Locks the list object itself, so clearing does not interleave with other code
		// synchronized on the same list.
		synchronized (this.rankList) {
			this.rankList.clear();
		}
	}

}
