/*
 * Keeps, per rank type, the set of FirstRank records. At startup it loads every row from the
 * database and groups the rows by type. Each type listed by RankRewardConfigProvider gets a set,
 * which is empty if that type has no rows. Every player holding a record is then passed to
 * UserHelper. Later writes go through the shared DB queue via insertDB, updateDB and deleteDB.
 */
package com.weldavan.game.db.user.rank;

import com.weldavan.game.db.data.rank.RankRewardConfigProvider;
import com.weldavan.game.db.manager.AbstractOtherProvider;
import com.weldavan.game.user.helper.UserHelper;
import com.weldavan.game.user.set.FirstRankSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * FirstRankProvider
 * 
 *
 */
public class FirstRankProvider extends AbstractOtherProvider<Integer, FirstRankSet>{
	private static final FirstRankProvider DEFAULT = new FirstRankProvider();

	public static FirstRankProvider getDefault() {
		return DEFAULT;
	}
	
	private FirstRankDBQueue dbQueue = FirstRankDBQueue.getDefault();

	/* (non-Javadoc)
	 * @see com.weldavan.game.db.manager.AbstractOtherProvider#init()
	 */
	@Override
	public void init() {
		List<FirstRank> list = null;
		List<Integer> playerIds = new ArrayList<Integer>();
		List<FirstRank> infos = dbQueue.getDao().queryAll();
		Map<Integer, List<FirstRank>> map = new HashMap<Integer, List<FirstRank>>();
		
		for (FirstRank rank : infos) {
			list = map.get(rank.getType());
			if (list == null) {
				list = new ArrayList<FirstRank>();
				map.put(rank.getType(), list);
			}
			list.add(rank);
			// 收集需要缓存临时数据的玩家
			if (!playerIds.contains(rank.getPlayerId())) {
				playerIds.add(rank.getPlayerId());
			}
		}
		
		// Only configured types enter dataMap; rows of a type missing from the config are read
		// above but left out here.
		for (int type : RankRewardConfigProvider.getDefault().getAllTypes()) {
			list = map.get(type);
			if (list == null) {
				this.dataMap.put(type, new FirstRankSet(new ArrayList<FirstRank>()));
				continue;
			}
			this.dataMap.put(type, new FirstRankSet(list));
		}
		
		// 缓存玩家
		if (!playerIds.isEmpty()) {
			for (int playerId : playerIds) {
				// The return value is unused; only the effect of the call matters at startup.
				UserHelper.getDefault().getUserTemp(playerId);
			}
		}
		
	}

	/* (non-Javadoc)
	 * @see com.weldavan.game.db.manager.AbstractOtherProvider#create(java.lang.Object)
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected FirstRankSet create(Integer type) {
		// Loads one type on demand, using the same by-type select that init's grouping mirrors.
		List<FirstRank> list = dbQueue.getDao().queryListByKeys(type);
		return new FirstRankSet(list);
	}
	
	public void insertDB(FirstRank rank) {
		this.dbQueue.insert(rank);
	}
	
	public void updateDB(FirstRank rank) {
		this.dbQueue.update(rank);
	}
	
	public void deleteDB(FirstRank rank) {
		this.dbQueue.delete(rank);
	}

	
}
