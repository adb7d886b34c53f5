/*
 * Holds guild score rankings per group and per week, built from SiegeScore rows, and treats each
 * group's highest week as the current one. The constructor buckets rows by group and week and
 * hands each bucket to put. putRanks swaps in a whole week and also writes one SiegeScore row per
 * rank through SiegeManager.score. The other methods read from or drop entries in the two shared
 * concurrent maps.
 */
package com.weldavan.game.siege.rank;

import com.weldavan.game.siege.SiegeManager;
import com.weldavan.game.siege.info.SiegeScore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.jboss.netty.util.internal.ConcurrentHashMap;

public class SiegeWeekScoreRankSet<T extends SiegeScore> {
	// 组 - 周 = 排名 (积分 + 更新时间)
	private Map<Integer, Map<Integer, SiegeScoreRankList>> groupWeekMap;
	// 当前周
	private Map<Integer, Integer> maxWeekMap; 
	
	/**
	 * Bucketing first lets put see one group-week at a time. Since put only raises the stored max,
	 * loading weeks 2 and 6 for a group gives max 6 in either iteration order.
	 */
	public SiegeWeekScoreRankSet(List<T> datas) {
		groupWeekMap = new ConcurrentHashMap<Integer, Map<Integer,SiegeScoreRankList>>();
		maxWeekMap = new ConcurrentHashMap<Integer, Integer>();
		Map<Integer, Map<Integer, List<T>>> gwmMap = new HashMap<Integer, Map<Integer,List<T>>>();
		for (T data : datas) {
			Map<Integer, List<T>> wmMap = gwmMap.get(data.getGroupId());
			if(wmMap == null) {
				wmMap = new HashMap<Integer, List<T>>();
				gwmMap.put(data.getGroupId(), wmMap);
			}
			List<T> list = wmMap.get(data.getWeek());
			if(list == null) {
				list = new ArrayList<T>();
				wmMap.put(data.getWeek(), list);
			}
			list.add(data);
		}
		for (Entry<Integer, Map<Integer, List<T>>> entry : gwmMap.entrySet()) {
			for (Entry<Integer, List<T>> wentry : entry.getValue().entrySet()) {
				put(entry.getKey(), wentry.getKey(), wentry.getValue());
			}
		}
	}
	
	/** 当前周排行 */
	public SiegeScoreRankList getCur(int groupId) {
		// Returns null for an unknown group or a group without a max. Removing the max week with
		// removeRankList also leads to null here, since the max itself is not lowered.
		Map<Integer, SiegeScoreRankList> weekMap = groupWeekMap.get(groupId);
		if(weekMap == null) {
			return null;
		}
		Integer maxWeek = maxWeekMap.get(groupId);
		if(maxWeek == null) {
			return null;
		}
		return weekMap.get(maxWeek);
	}
	
	/** 指定周排行 */
	public SiegeScoreRankList get(int groupId, int week) {
		Map<Integer, SiegeScoreRankList> weekMap = groupWeekMap.get(groupId);
		if(weekMap == null) {
			return null;
		}
		return weekMap.get(week);
	}
	
	/**
	 * 新增排行 
	 * @param datas 必须是同组同周数据
	 */
	private void put(int groupId, int week, List<T> datas) {
		Map<Integer, SiegeScoreRankList> weekMap = groupWeekMap.get(groupId);
		if(weekMap != null) {
			weekMap.remove(week);
		} else {
			// The map is checked again under the monitor, so concurrent first calls for a group
			// create a single week map.
			synchronized (groupWeekMap) {
				weekMap = groupWeekMap.get(groupId);
				if(weekMap == null) {
					weekMap = new ConcurrentHashMap<>();
					groupWeekMap.put(groupId, weekMap);
				}
			}
		}
		Integer maxWeek = maxWeekMap.get(groupId);
		maxWeek = maxWeek == null?1:maxWeek;
		
		for (T data : datas) {
			// Lists are looked up by each row's week rather than the week parameter, so mixed-week
			// input would spread across lists. A missing list is created with type 10005 and init
			// false.
			SiegeScoreRankList rankList = weekMap.get(data.getWeek());
			if(rankList == null) {
				rankList = new SiegeScoreRankList(10005, false);
				weekMap.put(data.getWeek(), rankList);
			}
			
			//填入数据
			rankList.update(data.getGuildId(),
					data.getUpdateTime(),
					data.getScore());
			
			if(maxWeek < data.getWeek()) {
				maxWeek = data.getWeek();
			}
		}
		// A stored max below 1 is raised to 1 before it is written back.
		maxWeek = maxWeek < 1?1:maxWeek;
		maxWeekMap.put(groupId, maxWeek);
	}
	
	public void removeRankList(int groupId, int weekNum) {
		Map<Integer, SiegeScoreRankList> weekMap = groupWeekMap.get(groupId);
		if(weekMap == null) {
			return;
		}
		weekMap.remove(weekNum);
	}
	
	public void putRanks(int groupId, int weekNum, List<SiegeScoreRank> ranks) {
		Map<Integer, SiegeScoreRankList> weekMap = groupWeekMap.get(groupId);
		if(weekMap != null) {
			weekMap.remove(weekNum);
		} else {
			synchronized (groupWeekMap) {
				weekMap = groupWeekMap.get(groupId);
				if(weekMap == null) {
					weekMap = new ConcurrentHashMap<Integer, SiegeScoreRankList>();
					groupWeekMap.put(groupId, weekMap);
				}
			}
		}
		Integer maxWeek = maxWeekMap.get(groupId);
		maxWeek = maxWeek == null?1:maxWeek;
		
		// The max changes only when weekNum is larger, so a new group given week 1 or lower gets
		// no max entry, and getCur returns null for it.
		if(maxWeek < weekNum) {
			maxWeek = weekNum;
			maxWeekMap.put(groupId, maxWeek);
		}
		SiegeScoreRankList rankList = new SiegeScoreRankList(10005, false);
		weekMap.put(weekNum, rankList);
		// Each rank fills the new list and is persisted with the ranking it already carries, not
		// one recomputed by the new list.
		for (SiegeScoreRank rank : ranks) {
			rankList.update(rank.getKey(), rank.getUpdateTime(), rank.getValue());
			
			SiegeScore siegeScore = SiegeManager.score.newInstance();
			siegeScore.setGroupId(groupId);
			siegeScore.setWeek(weekNum);
			siegeScore.setRank(rank.getRanking());
			siegeScore.setGuildId(rank.getId());
			siegeScore.setScore(rank.getValue());
			siegeScore.setUpdateTime(rank.getUpdateTime());
			SiegeManager.score.insertDB(siegeScore);
		}
	}
	
	public void clear(int groupId) {
		groupWeekMap.remove(groupId);
		maxWeekMap.remove(groupId);
	}
	
}
