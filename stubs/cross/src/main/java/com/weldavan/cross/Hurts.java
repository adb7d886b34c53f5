/*
 * Stands in for the cross server (absent from this repository): the hurt the
 * game servers report of a boss's fights, each player's highest, kept in memory and ranked, for the
 * world boss and the theme bosses.
 */
package com.weldavan.cross;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Hurts {

	/** Player id to its highest hurt. */
	private final Map<Integer, Long> hurts = new ConcurrentHashMap<Integer, Long>();

	/** Keeps the hurt when it is the player's highest: whether it is. */
	public boolean update(int playerId, long hurt) {
		Long old = hurts.get(playerId);
		if (old == null || hurt > old) {
			hurts.put(playerId, hurt);
			return true;
		}
		return false;
	}

	/** The player's highest hurt, 0 without one. */
	public long get(int playerId) {
		return hurts.getOrDefault(playerId, 0L);
	}

	/** The players ranked. */
	public int size() {
		return hurts.size();
	}

	/** The player's place by highest hurt (1 the first), 0 without a hurt. */
	public int rank(int playerId) {
		Long hurt = hurts.get(playerId);
		if (hurt == null) {
			return 0;
		}
		int rank = 1;
		for (Map.Entry<Integer, Long> entry : hurts.entrySet()) {
			if (entry.getValue() > hurt || (entry.getValue().equals(hurt) && entry.getKey() < playerId)) {
				rank++;
			}
		}
		return rank;
	}

	/** The players' ids in their places by highest hurt, the first first. */
	public List<Integer> ranked() {
		List<Integer> ids = new ArrayList<Integer>(hurts.keySet());
		ids.sort(Comparator.comparingLong((Integer id) -> -hurts.get(id)).thenComparingInt(id -> id));
		return ids;
	}
}
