/*
 * Caches one user record per player. init fills it from queryAll, and get fills gaps through
 * create. init also turns users with a positive score into rank entries grouped by group id and
 * passes them to RelicRankProvider. dailyReset empties each user's praise guilds in memory and
 * then calls dailyResetDB.
 */
package com.weldavan.game.relic.provider;

import com.weldavan.game.db.manager.AbstractPlayWayProvider;
import com.weldavan.game.relic.info.RelicUser;
import com.weldavan.game.relic.rank.RelicUserRank;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 文物探索_用户数据缓存
 */
public abstract class RelicUserProvider<T extends RelicUser> extends AbstractPlayWayProvider<T> {
	
	protected Map<Integer, T> dataMap = new ConcurrentHashMap<>();
	
	public T get(int playerId) {
		T data = dataMap.get(playerId);
		if (data != null) {
			return data;
		}
		
		synchronized (dataMap) {
			data = dataMap.get(playerId);
			if (data != null) {
				return data;
			}
			
			// A null result from create is not cached, so later calls try to create it again.
			data = create(playerId);
			if (data != null) {
				dataMap.put(playerId, data);
			}
			return data;
		}
	}
	
	public List<T> getListByGuildId(int guildId){
		List<T> list = new ArrayList<>();
		
		// Scans every cached user and returns an empty list when none match the guild.
		for (T user : dataMap.values()) {
			if(user.getGuildId() == guildId){
				list.add(user);
			}
		}
		
		return list;
	}
	
	/**
	 * 创建
	 * @param playerId
	 * @return
	 */
	protected abstract T create(int playerId);
	
	public boolean contains(int playerId) {
		return dataMap.containsKey(playerId);
	}
	
	public T remove(int playerId) {
		return dataMap.remove(playerId);
	}

	@Override
	public void init() {
		List<T> list = queryAll();
		// With no stored users, init returns early and initUserRanks is never called.
		if (list.isEmpty()) {
			return;
		}
		
		for (T data : list) {
			data.init();
			dataMap.put(data.getPlayerId(), data);
		}
		
		Map<Integer, List<RelicUserRank>> rankMap = new HashMap<>();
		List<RelicUserRank> ranks = null;
		for (T data : dataMap.values()) {
			// Users with a score of zero or below are left out of the seeded rankings.
			if (data.getScore() <= 0) {
				continue;
			}
			
			ranks = rankMap.get(data.getGroupId());
			if (ranks == null) {
				ranks = new ArrayList<>();
				rankMap.put(data.getGroupId(), ranks);
			}
			
			ranks.add(data.toRank());
		}
		RelicRankProvider.getDefault().initUserRanks(rankMap);
	}
	
	/**
	 * 加载所有
	 * @return
	 */
	protected abstract List<T> queryAll();
	
	public Collection<T> values(){
		return dataMap.values();
	}
	
	/**
	 * 重置数据
	 */
	public abstract void reset();
	
	/**
	 * 重置
	 */
	public abstract void reset(int playerId);
	
	/**
	 * 每日重置
	 */
	public void dailyReset() {
		for (T user : dataMap.values()) {
			// Only users with praised guilds are touched, and the string field is emptied together
			// with the list.
			if(!user.getPraiseGuildList().isEmpty()){
				user.getPraiseGuildList().clear();
				user.setPraiseGuilds("");
			}
		}
		
		dailyResetDB();
	}
	
	/**
	 * 每日重置
	 */
	public abstract void dailyResetDB();

}
