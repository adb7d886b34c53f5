/*
 * Ranking list of SiegeBeatRank entries keyed by player id. It builds entries from a single int
 * value and runs update under the inherited lock; init and sendRankMsg have empty bodies.
 */
package com.weldavan.game.siege.rank;

import com.weldavan.game.base.AbstractRankingList;
import com.weldavan.game.obj.user.IUser;

import java.util.Date;

/**
 * 排名. 根据攻打个数
 *
 */
public class SiegeBeatRankList extends AbstractRankingList<Integer, SiegeBeatRank, Integer> {

	public SiegeBeatRankList(int type, int capacity) {
		super(type, capacity, true);
	}
	
	public SiegeBeatRankList(int type, boolean init) {
		super(type, init);
	}
	
	@Override
	@Deprecated
	protected void init() {
		
	}

	/**
	 * values[0] is unboxed as an int, so an empty array throws ArrayIndexOutOfBoundsException and
	 * a non-Integer value throws ClassCastException.
	 */
	@Override
	protected SiegeBeatRank create(Integer playerId, Date updateTime, Object... values) {
		return new SiegeBeatRank(playerId, (int)values[0], updateTime);
	}

	@Override
	protected SiegeBeatRank check(Integer id, Date updateTime, Object... values) {
		return super.check(id, updateTime, values);
	}
	
	/**
	 * If check returns non-null, the list is only re-sorted and true is returned; otherwise the
	 * result of add is returned. The finally releases the lock even when check, sort or add
	 * throws.
	 */
	@Override
	public boolean update(SiegeBeatRank info) {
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
