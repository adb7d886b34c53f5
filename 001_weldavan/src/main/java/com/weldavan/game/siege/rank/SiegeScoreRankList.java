/*
 * Ranking list of SiegeScoreRank entries keyed by guild id. update runs check, then sort or add,
 * under the inherited lock. execRankings gives entries 1-based positions and announces guilds that
 * climb into positions their broadcast config accepts.
 */
package com.weldavan.game.siege.rank;

import com.weldavan.game.base.AbstractRankingList;
import com.weldavan.game.db.data.chat.BroadcastConfig;
import com.weldavan.game.db.data.chat.BroadcastConfigProvider;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.siege.SiegeManager;

import java.util.Date;
import java.util.List;

/**
 * 积分排名. 根据积分, 时间
 */
public class SiegeScoreRankList extends AbstractRankingList<Integer, SiegeScoreRank, Integer> {

	public SiegeScoreRankList(int type, int capacity) {
		super(type, capacity, true);
	}
	
	public SiegeScoreRankList(int type, boolean init) {
		super(type, init);
	}
	
	@Override
	@Deprecated
	protected void init() {
		
	}

	@Override
	protected SiegeScoreRank create(Integer playerId, Date updateTime, Object... values) {
		return new SiegeScoreRank(playerId, (int)values[0], updateTime);
	}

	@Override
	protected SiegeScoreRank check(Integer id, Date updateTime, Object... values) {
		return super.check(id, updateTime, values);
	}
	
	@Override
	public boolean update(SiegeScoreRank info) {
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
	
	
	
	/**
	 * When init is false, or no config list exists for type 903, ranking is left to the
	 * superclass. Otherwise this method writes each entry's ranking itself with setRanking.
	 */
	@Override
	protected void execRankings() {
		if(!init) {
			super.execRankings();
			return;
		}
		List<BroadcastConfig> configs = BroadcastConfigProvider.getDefault().getTypeList(903);
		if(configs != null) {
			if(configs.size() == 1) {
				int i = 0;
				BroadcastConfig config = configs.get(0);
				// i is the 1-based position in the current order, and entries already at i are
				// skipped. A guild stored at 5 that now sits at position 2 has i below its old
				// ranking, so isTrigger(2) decides whether to broadcast. A guild falling from 2 to
				// 3 is only renumbered.
				for (SiegeScoreRank rank : rankList) {
					i++;
					if(rank.getRanking() == i) {
						continue;
					}
					if(i < rank.getRanking()) { // 变动
						if(config.isTrigger(i)) {
							SiegeManager.service.broadcastGuildRank(rank.getId(), config.getId(), i);
						}
					}
					rank.setRanking(i);
				}
			} else {
				int i = 0;
				for (SiegeScoreRank rank : rankList) {
					i++;
					if(rank.getRanking() == i) {
						continue;
					}
					if(i < rank.getRanking()) { // 变动
						// With several configs, only the first one in list order whose isTrigger
						// accepts i broadcasts. An empty but non-null config list also lands in
						// this branch and only renumbers.
						for (BroadcastConfig config2 : configs) {
							if(config2.isTrigger(i)) {
								SiegeManager.service.broadcastGuildRank(rank.getId(), config2.getId(), i);
								break;
							}
						}
					}
					rank.setRanking(i);
				}
			}
			
		} else {
			super.execRankings();
		}
	}
	

}
