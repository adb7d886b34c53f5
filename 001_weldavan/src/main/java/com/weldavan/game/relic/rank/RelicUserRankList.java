/*
 * Ranking list of player entries. init replaces any current entries with a preloaded list and
 * sorts them, and update changes or adds an entry under the lock. execRankings numbers entries
 * after the list is initialised. When a player rises to a position that a broadcast config of type
 * 1503 triggers on, it announces this through CommService.
 */
package com.weldavan.game.relic.rank;

import com.weldavan.game.base.AbstractRankingList;
import com.weldavan.game.db.data.chat.BroadcastConfig;
import com.weldavan.game.db.data.chat.BroadcastConfigProvider;
import com.weldavan.game.db.manager.PlayWayManager;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.obj.user.IUserBase;
import com.weldavan.game.service.CommService;

import java.util.Date;
import java.util.List;

public class RelicUserRankList extends AbstractRankingList<Integer, RelicUserRank, Integer>{

	/**
	 * @param type
	 */
	public RelicUserRankList(int type) {
		super(type, false);
	}
	
	public void init(List<RelicUserRank> list) {
		if (rankList.size()>0) {
			// The list is cleared first, so calling init again replaces entries instead of
			// duplicating them.
			rankList.clear();
		}
		rankList.addAll(list);
		
		sort();
	}

	/* (non-Javadoc)
	 * @see com.weldavan.game.base.AbstractRankingList#create(java.lang.Integer, java.util.Date, java.lang.Object[])
	 */
	@Override
	protected RelicUserRank create(Integer playerId, Date updateTime, Object... values) {
		// values[0] must be an Integer score, or the cast throws.
		return new RelicUserRank(playerId, ((Integer) values[0]), updateTime);
	}
	
	@Override
	protected RelicUserRank check(Integer id, Date updateTime, Object... values) {
		return super.check(id, updateTime, values);
	}
	
	/* (non-Javadoc)
	 * @see com.weldavan.game.base.AbstractRankingList#update(com.weldavan.game.base.BaseRankInfo)
	 */
	@Override
	public boolean update(RelicUserRank info){
		lock.lock();
		try {
			// A non-null result from check means an existing entry was changed in place, so the
			// list is only re-sorted. Otherwise the info is added as a new entry.
			RelicUserRank guildRank = check(info.getKey(), info.getUpdateTime(), info.getValue());
			if (guildRank != null) {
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

	
	/**
	 * 排行
	 */
	@Override
	protected void execRankings() {
		// Before the list is initialised, or when no broadcast configs exist, ranking falls back
		// to the base behaviour without broadcasts.
		if (!init) {
			super.execRankings();
			return;
		}

		List<BroadcastConfig> broadcastList = BroadcastConfigProvider.getDefault().getTypeList(1503);

		// 判断是否有设置广播
		if (broadcastList == null) {
			super.execRankings();
			return;
		}

		// 只有一条广播的，最快的查询广播配置
		if (broadcastList.size() == 1) {
			BroadcastConfig broadcaseConfig = broadcastList.get(0);
			int index = 0;
			for (RelicUserRank rank : rankList) {
				++index;
				// Entries whose stored ranking already equals their position are skipped.
				if (rank.getRanking() == index) {
					continue;
				}

				// Only a rise triggers a broadcast, meaning the new position is smaller than the
				// stored one. For example, a stored ranking of 5 and a new index of 2 checks
				// isTrigger(2).
				if (index < rank.getRanking()) {
					try {
						if (broadcaseConfig.isTrigger(index)) {
							CommService commService = PlayWayManager.getDefault().getCommService();
							IUserBase user = commService.getUser(rank.getId());
							if (user != null) {
								int serverId = commService.getServerIdByUser(rank.getId());
								int groupId = commService.getGroupId(601, serverId);
								commService.addBroadcast(601, groupId, broadcaseConfig.getId(), user.getName(), index);
							}
						}
					} catch (Throwable e) {
						logger.error("", e);
					}
				}

				// The new position is stored for every entry that moved, whether it rose or fell.
				rank.setRanking(index);
			}
		} else {
			int index = 0;

			for (RelicUserRank rank : rankList) {
				++index;
				if (rank.getRanking() == index) {
					continue;
				}

				if (index < rank.getRanking()) {
					try {
						// The first config whose isTrigger accepts the index sends the broadcast,
						// so each entry gets at most one. If the user is not found, the loop stops
						// with nothing sent.
						for (BroadcastConfig broadcaseConfig : broadcastList) {
							if (broadcaseConfig.isTrigger(index)) {
								CommService commService = PlayWayManager.getDefault().getCommService();
								IUserBase user = commService.getUser(rank.getId());
								if (user == null) {
									break;
								}
								int serverId = commService.getServerIdByUser(rank.getId());
								int groupId = commService.getGroupId(601, serverId);
								commService.addBroadcast(601, groupId, broadcaseConfig.getId(),
										user.getName(), index);
								break;
							}
						}
					} catch (Throwable e) {
						logger.error("", e);
					}
				}

				rank.setRanking(index);
			}
		}
	}
}
