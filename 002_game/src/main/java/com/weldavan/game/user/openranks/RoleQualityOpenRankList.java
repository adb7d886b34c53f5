/*
 * Builds and keeps an open-server ranking of players by a byte quality value, with a power figure
 * carried alongside. init fills rankList from the saved open-rank rows for this type. When there
 * are none, it flushes the role write queue and loads up to capacity entries from player role data
 * instead. create and check read the varargs as quality at index 0 and power at index 1. update
 * refreshes an existing entry through check and re-sorts, or else falls back to add, all while
 * holding the inherited lock.
 */
package com.weldavan.game.user.openranks;

import com.weldavan.game.db.user.PlayerProvider;
import com.weldavan.game.db.user.openrank.OpenRank;
import com.weldavan.game.db.user.openrank.OpenRankDaoImpl;
import com.weldavan.game.db.user.role.PlayerRoleDBQueue;
import com.weldavan.game.db.user.role.PlayerRoleDaoImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 武将品质榜
 * 
 */
public class RoleQualityOpenRankList extends AbstractOpenRankingList<Integer, RoleQualityOpenRank, Byte> {

	public RoleQualityOpenRankList(int type, int capacity) {
		super(type, capacity, true);
	}

	@Override
	protected void init() {
		List<OpenRank> ranks = OpenRankDaoImpl.getDefault().queryRanks(type);
		// 没有开服榜数据时从玩家数据初始化
		if (ranks.isEmpty()) {
			// 消息队列先落库
			PlayerRoleDBQueue.getDefault().flush();
			PlayerProvider playerProvider = PlayerProvider.getDefault();
			List<RoleQualityOpenRank> list = PlayerRoleDaoImpl.getDefault().queryQualityOpenRanks(capacity);
			List<RoleQualityOpenRank> rankList = new ArrayList<>();
			for (RoleQualityOpenRank rank : list) {
				// 被忽略的玩家不计入排行榜
				if (playerProvider.isIgnore(rank.getId())) {
					continue;
				}
				rankList.add(rank);
			}
			this.rankList = rankList;

			// Sorting is skipped only when the query returned no rows, not when filtering removed
			// them all.
			if (!list.isEmpty()) {
				sort();
			}
		} else {
			Collections.sort(ranks);
			this.rankList = new ArrayList<>(ranks.size());
			// Each restored entry gets its own update time (now+1, now+2 and so on) in stored
			// order, and rankings 1..n follow that same order.
			long now = System.currentTimeMillis();
			RoleQualityOpenRank rank = null;
			int ranking = 0;
			for (OpenRank data : ranks) {
				// The stored value is narrowed to byte for quality, and value1 supplies the power.
				rank = new RoleQualityOpenRank(data.getPlayerId(), (byte) data.getValue(), data.getValue1(),
						new Date(++now));
				rank.setRanking(++ranking);
				this.rankList.add(rank);
			}
		}
	}

	@Override
	protected RoleQualityOpenRank create(Integer playerId, Date updateTime, Object... values) {
		return new RoleQualityOpenRank(playerId, (byte) values[0], (int) values[1], updateTime);
	}

	@Override
	public boolean update(final RoleQualityOpenRank info) {
		lock.lock();
		try {
			if (null != this.check(info.getKey(), info.getUpdateTime(), info.getValue(), info.getPower())) {
				sort();
				return true;
			}

			return add(info);
		} finally {
			lock.unlock();
		}
	}

	@Override
	protected RoleQualityOpenRank check(Integer k, Date updateTime, Object... values) {
		RoleQualityOpenRank rank = super.check(k, updateTime, values);
		if (null != rank) {
			rank.setPower((int) values[1]);
		}
		return rank;
	}
}
