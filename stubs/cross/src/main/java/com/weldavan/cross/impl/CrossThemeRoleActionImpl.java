/*
 * Stands in for the cross server (absent from this repository; it is not rebuilt): serves the
 * game server's CrossThemeRoleAction calls. The hurt the game reports of each theme-boss fight is
 * kept in memory, each player's highest per activity, and ranked; the calls whose answer the game
 * does not read are answered plainly by PlainAction. It keeps no fight videos.
 */
package com.weldavan.cross.impl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.weldavan.cross.PlainAction;
import com.weldavan.remote.action.cross.CrossThemeRoleAction;

import lombok.experimental.Delegate;

public class CrossThemeRoleActionImpl implements CrossThemeRoleAction {

	@Delegate
	private final CrossThemeRoleAction plain = PlainAction.create(CrossThemeRoleAction.class);

	/** Activity id to player id to its highest hurt. */
	private final Map<Integer, Map<Integer, Long>> hurts = new ConcurrentHashMap<Integer, Map<Integer, Long>>();

	private Map<Integer, Long> hurts(int activityId) {
		return hurts.computeIfAbsent(activityId, id -> new ConcurrentHashMap<Integer, Long>());
	}

	/** The player's place by highest hurt (1 the first), 0 without a hurt. */
	private int rank(int activityId, int playerId) {
		Map<Integer, Long> map = hurts(activityId);
		Long hurt = map.get(playerId);
		if (hurt == null) {
			return 0;
		}
		int rank = 1;
		for (Map.Entry<Integer, Long> entry : map.entrySet()) {
			if (entry.getValue() > hurt || (entry.getValue().equals(hurt) && entry.getKey() < playerId)) {
				rank++;
			}
		}
		return rank;
	}

	/**
	 * The game sends the activity, the player, its highest hurt and the fight's record: {rank,
	 * highest hurt, players ranked, no top-3 message, new highest}.
	 */
	@Override
	public Object[] updateBattleHurt(int activityId, int playerId, long hurt, int recordId) {
		plain.updateBattleHurt(activityId, playerId, hurt, recordId);
		Map<Integer, Long> map = hurts(activityId);
		Long old = map.get(playerId);
		boolean newRecord = old == null || hurt > old;
		if (newRecord) {
			map.put(playerId, hurt);
		}
		return new Object[] { rank(activityId, playerId), map.get(playerId), map.size(), null, newRecord };
	}

	/** The game sends the activity and the player: {rank, players ranked, highest hurt}. */
	@Override
	public Object[] getRank(int activityId, int playerId) {
		plain.getRank(activityId, playerId);
		Map<Integer, Long> map = hurts(activityId);
		return new Object[] { rank(activityId, playerId), map.size(), map.getOrDefault(playerId, 0L) };
	}

	/** It keeps no videos: none. */
	@Override
	public Object[] getThemeRoleBattleVideo(int activityId, int playerId, int recordId) {
		plain.getThemeRoleBattleVideo(activityId, playerId, recordId);
		return null;
	}
}
