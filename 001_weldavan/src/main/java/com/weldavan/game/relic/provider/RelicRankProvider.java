/*
 * Single shared holder of ranking lists per group, one for players and one for guilds, created
 * lazily and kept in concurrent maps. Start-up loaders pass grouped rank entries to initUserRanks
 * or initGuildRanks, which fill each group's list. reset drops the lists for one group or for all
 * of them, and the next lookup starts a fresh list.
 */
package com.weldavan.game.relic.provider;

import com.weldavan.game.relic.rank.RelicGuildRank;
import com.weldavan.game.relic.rank.RelicGuildRankList;
import com.weldavan.game.relic.rank.RelicUserRank;
import com.weldavan.game.relic.rank.RelicUserRankList;

import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;

public class RelicRankProvider {

	private static final RelicRankProvider DEFAULT = new RelicRankProvider();

	public static RelicRankProvider getDefault() {
		return DEFAULT;
	}

	private final Map<Integer, RelicUserRankList> userMap = new ConcurrentHashMap<>();

	private final Map<Integer, RelicGuildRankList> guildMap = new ConcurrentHashMap<>();

	public void initUserRanks(Map<Integer, List<RelicUserRank>> rankMap) {
		for (Entry<Integer, List<RelicUserRank>> entry : rankMap.entrySet()) {
			// getUserRankList creates the list if it is missing, so every group in rankMap ends up
			// with one.
			getUserRankList(entry.getKey()).init(entry.getValue());
		}
	}
	public void initGuildRanks(Map<Integer, List<RelicGuildRank>> rankMap) {
		for (Entry<Integer, List<RelicGuildRank>> entry : rankMap.entrySet()) {
			getGuildRankList(entry.getKey()).init(entry.getValue());
		}
	}

	public RelicUserRankList getUserRankList(int groupId) {
		RelicUserRankList rankList = userMap.get(groupId);
		if (rankList == null) {
			// The lock is taken only on a miss; the second read keeps two threads from creating
			// two lists for one group.
			synchronized (userMap) {
				rankList = userMap.get(groupId);
				if (rankList == null) {
					rankList = new RelicUserRankList(10101);
					userMap.put(groupId, rankList);
				}
			}
		}
		return rankList;
	}
	
	public RelicGuildRankList getGuildRankList(int groupId) {
		RelicGuildRankList rankList = guildMap.get(groupId);
		if (rankList == null) {
			synchronized (guildMap) {
				rankList = guildMap.get(groupId);
				if (rankList == null) {
					rankList = new RelicGuildRankList(10102);
					guildMap.put(groupId, rankList);
				}
			}
		}
		return rankList;
	}
	
	/**
	 * Unlike getUserRankList, this check never creates a list.
	 */
	public boolean hasUserRank(int groupId) {
		return userMap.containsKey(groupId);
	}
	
	public boolean hasGuildRank(int groupId) {
		return guildMap.containsKey(groupId);
	}
	
	/**
	 * Both maps are cleared; the lists are only dropped from here, not emptied.
	 */
	public void reset() {
		userMap.clear();
		guildMap.clear();
	}
	
	public void reset(int groupId) {
		userMap.remove(groupId);
		guildMap.remove(groupId);
	}
}
