/*
 * Loads the climb open ranking for this list's type, preferring the stored snapshot and otherwise
 * building it from player climb data. create builds entries from an update value.
 */
package com.weldavan.game.user.openranks;

import com.weldavan.game.db.user.PlayerProvider;
import com.weldavan.game.db.user.battle.PlayerClimbDBQueue;
import com.weldavan.game.db.user.battle.PlayerClimbDaoImpl;
import com.weldavan.game.db.user.openrank.OpenRank;
import com.weldavan.game.db.user.openrank.OpenRankDaoImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 杀神台排行列表
 */
public class ClimbOpenRankList extends AbstractOpenRankingList<Integer, ClimbOpenRank, Integer> {
	
	public ClimbOpenRankList(int type, int capacity) {
		super(type, capacity, true);
	}

	protected void init() {
		List<OpenRank> ranks = OpenRankDaoImpl.getDefault().queryRanks(type);
		
		//容错机制
		if(ranks.isEmpty()) {
			//刷新队列
			PlayerClimbDBQueue.getDefault().flush();
			//初始化
			PlayerProvider playerProvider = PlayerProvider.getDefault();
			// With no stored rows, the climb queue is flushed before PlayerClimbDaoImpl is queried
			// for up to capacity rows. Ignored players are dropped, so the list can end up shorter
			// than capacity.
			List<ClimbOpenRank> list = PlayerClimbDaoImpl.getDefault().queryOpenRanks(capacity);
			List<ClimbOpenRank> rankList = new ArrayList<>();
			//屏蔽玩家
			for(ClimbOpenRank rank : list) {
				if(playerProvider.isIgnore(rank.getId())) {
					continue;
				}
				rankList.add(rank);
			}
			this.rankList = rankList;
			
			if(!list.isEmpty()) {//第一次可能没有数据
				sort();
			}
			return ;
		}
		
		//数据库的时间戳可能相等，要重新排序
		Collections.sort(ranks);
		
		this.rankList = new ArrayList<>(ranks.size());
		//时间戳+1，兼容以前同样时间戳排名
		long now = System.currentTimeMillis();
		int ranking = 0;
		ClimbOpenRank rank = null;
		for(OpenRank data : ranks) {
			// In their sorted order, stored rows get the times now+1, now+2 and so on, with
			// rankings 1, 2, 3. No two entries share an update time, and earlier rows get earlier
			// times.
			now++;
			rank = new ClimbOpenRank(data.getPlayerId(), data.getValue(), new Date(now));
			ranking++;
			rank.setRanking(ranking);
			this.rankList.add(rank);
		}
	}
	

	@Override
	protected ClimbOpenRank create(Integer playerId, Date updateTime, Object... values) {
		// The first extra value must be an Integer; anything else fails the cast.
		return new ClimbOpenRank(playerId, (Integer) values[0], updateTime);
	}
}
