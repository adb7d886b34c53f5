/*
 * Ranking list of SiegeWinRank entries keyed by player id. It builds entries from one int value
 * and runs update under the inherited lock; init and sendRankMsg have empty bodies.
 */
package com.weldavan.game.siege.rank;

import com.weldavan.game.base.AbstractRankingList;
import com.weldavan.game.obj.user.IUser;

import java.util.Date;

/**
 * 排名. 根据赢得次数
 */
public class SiegeWinRankList extends AbstractRankingList<Integer, SiegeWinRank, Integer> {

	public SiegeWinRankList(int type, int capacity) {
		super(type, capacity, true);
	}
	
	public SiegeWinRankList(int type, boolean init) {
		super(type, init);
	}
	
	@Override
	@Deprecated
	protected void init() {
		
	}

	/**
	 * values[0] is unboxed as an int, so an empty array or a non-Integer value throws.
	 */
	@Override
	protected SiegeWinRank create(Integer playerId, Date updateTime, Object... values) {
		return new SiegeWinRank(playerId, (int)values[0], updateTime);
	}

	@Override
	protected SiegeWinRank check(Integer id, Date updateTime, Object... values) {
		return super.check(id, updateTime, values);
	}
	
	/**
	 * A non-null result from check leads to a re-sort and true; otherwise add's result is
	 * returned. The finally releases the lock on every path.
	 */
	@Override
	public boolean update(SiegeWinRank info) {
		lock.lock();
		try {
			if(check(info.getKey(), info.getUpdateTime(), info.getValue()) != null) {
				sort();
				return true;
			} else {
				return add(info);
			}
		} finally {
			lock.unlock();
		}
	}
	
	@Override
	@Deprecated
	public void sendRankMsg(IUser user, int beginIndex, int length) {
		
	}

}
