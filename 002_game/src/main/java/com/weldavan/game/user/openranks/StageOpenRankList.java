/*
 * Keeps an open-server ranking of players by stage id. init reads the saved open-rank rows for
 * this type. If there are none, it flushes the player info write queue, queries up to capacity
 * entries, drops ignored players and sorts. Otherwise it sorts the saved rows and rebuilds the
 * entries with rankings 1..n. create expects the stage id as the first vararg.
 */
package com.weldavan.game.user.openranks;

import com.weldavan.game.db.user.PlayerInfoDBQueue;
import com.weldavan.game.db.user.PlayerInfoDaoImpl;
import com.weldavan.game.db.user.PlayerProvider;
import com.weldavan.game.db.user.openrank.OpenRank;
import com.weldavan.game.db.user.openrank.OpenRankDaoImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 挂机关卡榜
 * 
 *
 */
public class StageOpenRankList extends AbstractOpenRankingList<Integer, StageOpenRank, Integer> {

	public StageOpenRankList(int type, int capacity) {
		super(type, capacity, true);
	}

	@Override
	protected void init() {
		List<OpenRank> ranks = OpenRankDaoImpl.getDefault().queryRanks(type);
		// 没有开服榜数据时从玩家数据初始化
		if (ranks.isEmpty()) {
			// 消息队列先落库
			PlayerInfoDBQueue.getDefault().flush();
			PlayerProvider playerProvider = PlayerProvider.getDefault();
			List<StageOpenRank> list = PlayerInfoDaoImpl.getDefault().queryStageOpenRanks(capacity);
			List<StageOpenRank> rankList = new ArrayList<>();
			for (StageOpenRank rank : list) {
				// 被忽略的玩家不计入排行榜
				if (playerProvider.isIgnore(rank.getId())) {
					continue;
				}
				rankList.add(rank);
			}
			this.rankList = rankList;

			if (!list.isEmpty()) {
				sort();
			}
		} else {
			Collections.sort(ranks);
			this.rankList = new ArrayList<>(ranks.size());
			// Update times step up by one millisecond per entry, so each restored entry has a
			// distinct time that rises in stored order.
			long now = System.currentTimeMillis();
			StageOpenRank rank = null;
			int ranking = 0;
			for (OpenRank data : ranks) {
				rank = new StageOpenRank(data.getPlayerId(), data.getValue(), new Date(++now));
				rank.setRanking(++ranking);
				this.rankList.add(rank);
			}
		}
	}

	@Override
	protected StageOpenRank create(Integer playerId, Date updateTime, Object... values) {
		return new StageOpenRank(playerId, (Integer) values[0], updateTime);
	}
}
