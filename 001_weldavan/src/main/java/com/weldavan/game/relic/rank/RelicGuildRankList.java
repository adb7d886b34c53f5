/*
 * Ranking list of guild entries. init appends preloaded entries and sorts them. update runs under
 * the inherited lock and either changes an existing entry and re-sorts, or adds a new one. The
 * inherited init and sendRankMsg hooks are left empty.
 */
package com.weldavan.game.relic.rank;

import com.weldavan.game.base.AbstractRankingList;
import com.weldavan.game.obj.user.IUser;

import java.util.Date;
import java.util.List;

public class RelicGuildRankList extends AbstractRankingList<Integer, RelicGuildRank, Integer>{

	/**
	 * @param type
	 */
	public RelicGuildRankList(int type) {
		super(type, false);
	}

	public void init(List<RelicGuildRank> list) {
		// Entries are appended to whatever is already ranked; nothing is cleared first.
		rankList.addAll(list);
		
		sort();
	}

	/* (non-Javadoc)
	 * @see com.weldavan.game.base.AbstractRankingList#create(java.lang.Integer, java.util.Date, java.lang.Object[])
	 */
	@Override
	protected RelicGuildRank create(Integer playerId, Date updateTime, Object... values) {
		// values[0] must be an Integer score, or the cast throws.
		return new RelicGuildRank(playerId, ((Integer) values[0]), updateTime);
	}
	
	@Override
	protected RelicGuildRank check(Integer id, Date updateTime, Object... values) {
		return super.check(id, updateTime, values);
	}
	
	/* (non-Javadoc)
	 * @see com.weldavan.game.base.AbstractRankingList#update(com.weldavan.game.base.BaseRankInfo)
	 */
	@Override
	public boolean update(RelicGuildRank info){
		lock.lock();
		try {
			// A non-null result from check means the key already had an entry that now holds the
			// new value and time, so only a re-sort is needed. Otherwise the entry is added.
			RelicGuildRank relicGuildRank = check(info.getKey(), info.getUpdateTime(), info.getValue());
			if (relicGuildRank != null) {
				sort();
				return true;
			}
			return add(info);
		} finally {
			lock.unlock();
		}
	}

	/* (non-Javadoc)
	 * @see com.weldavan.game.base.AbstractRankingList#init()
	 */
	@Override
	@Deprecated
	protected void init() {
		
	}

	/* (non-Javadoc)
	 * @see com.weldavan.game.base.AbstractRankingList#sendRankMsg(com.weldavan.game.obj.user.IUser, int, int)
	 */
	@Override
	@Deprecated
	public void sendRankMsg(IUser user, int beginIndex, int length) {
		
	}

}
