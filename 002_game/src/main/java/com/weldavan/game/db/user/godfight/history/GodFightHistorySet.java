/*
 * In-memory view of the god-fight history: scores keyed by player id, the list of wars, and a rank
 * list built lazily from the scores.
 */
package com.weldavan.game.db.user.godfight.history;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GodFightHistorySet {

	private Map<Integer, GodFightScoreHistory> scoreHistoryMap = new HashMap<>();
	private List<GodFightWarHistory> warHistoryList = new ArrayList<>();
	
	private List<GodFightScoreHistory> rankList;
	
	
	public GodFightHistorySet(Map<Integer, GodFightScoreHistory> scoreHistoryMap,
			List<GodFightWarHistory> warHistoryList) {
		this.scoreHistoryMap = scoreHistoryMap;
		this.warHistoryList = warHistoryList;
	}

	public List<GodFightWarHistory> getWarHistoryList() {
		return warHistoryList;
	}

	public void setWarHistoryList(List<GodFightWarHistory> warHistoryList) {
		this.warHistoryList = warHistoryList;
	}

	public Map<Integer, GodFightScoreHistory> getScoreHistoryMap() {
		return scoreHistoryMap;
	}

	public void setScoreHistoryMap(Map<Integer, GodFightScoreHistory> scoreHistoryMap) {
		this.scoreHistoryMap = scoreHistoryMap;
	}
	
	public GodFightScoreHistory getScore(int playerId) {
		return scoreHistoryMap.get(playerId);
	}
	
	private Comparator<GodFightScoreHistory> comparator = new Comparator<GodFightScoreHistory>() {

		@Override
		public int compare(GodFightScoreHistory o1, GodFightScoreHistory o2) {
			// Sorts by score, highest first. For scores 30 and 50, compare(30-entry, 50-entry)
			// returns 50 - 30 = 20, so the 50 entry comes first.
			return o2.getScore() - o1.getScore();
		}
	};
	
	public List<GodFightScoreHistory> getRankList() {
		if (rankList != null) {
			return rankList;
		}
		if (scoreHistoryMap.isEmpty()) {
			// An empty score map yields null rather than an empty list. Nothing is cached in that
			// case, so a later call tries again.
			return null;
		}

		if (rankList == null) {
			synchronized (this) {
				// The check is repeated under the lock so that only one thread builds the list.
				// Once set, the list is never rebuilt, so later changes to scoreHistoryMap do not
				// appear in the ranking.
				if (rankList == null) {
					rankList = new ArrayList<>();
					for (GodFightScoreHistory ss : scoreHistoryMap.values()) {
						rankList.add(ss);
					}
					Collections.sort(rankList, comparator);
				}
			}
		}

		return rankList;
	}
}
