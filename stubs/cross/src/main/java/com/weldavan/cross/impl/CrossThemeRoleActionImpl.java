/*
 * Stands in for the cross server (absent from this repository; it is not rebuilt): serves the
 * game server's CrossThemeRoleAction calls. The hurt the game reports of each theme-boss fight is
 * kept in memory, each player's highest per activity, and ranked; the calls whose answer the game
 * does not read are answered plainly by PlainAction. It keeps no fight videos.
 */
package com.weldavan.cross.impl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.weldavan.cross.Hurts;
import com.weldavan.cross.PlainAction;
import com.weldavan.remote.action.cross.CrossThemeRoleAction;

import lombok.experimental.Delegate;

public class CrossThemeRoleActionImpl implements CrossThemeRoleAction {

	@Delegate
	private final CrossThemeRoleAction plain = PlainAction.create(CrossThemeRoleAction.class);

	/** Activity id to its players' highest hurts. */
	private final Map<Integer, Hurts> hurts = new ConcurrentHashMap<Integer, Hurts>();

	private Hurts hurts(int activityId) {
		return hurts.computeIfAbsent(activityId, id -> new Hurts());
	}

	/**
	 * The game sends the activity, the player, its highest hurt and the fight's record: {rank,
	 * highest hurt, players ranked, no top-3 message, new highest}.
	 */
	@Override
	public Object[] updateBattleHurt(int activityId, int playerId, long hurt, int recordId) {
		plain.updateBattleHurt(activityId, playerId, hurt, recordId);
		Hurts hurts = hurts(activityId);
		boolean newRecord = hurts.update(playerId, hurt);
		return new Object[] { hurts.rank(playerId), hurts.get(playerId), hurts.size(), null, newRecord };
	}

	/** The game sends the activity and the player: {rank, players ranked, highest hurt}. */
	@Override
	public Object[] getRank(int activityId, int playerId) {
		plain.getRank(activityId, playerId);
		Hurts hurts = hurts(activityId);
		return new Object[] { hurts.rank(playerId), hurts.size(), hurts.get(playerId) };
	}

	/** It keeps no videos: none. */
	@Override
	public Object[] getThemeRoleBattleVideo(int activityId, int playerId, int recordId) {
		plain.getThemeRoleBattleVideo(activityId, playerId, recordId);
		return null;
	}
}
