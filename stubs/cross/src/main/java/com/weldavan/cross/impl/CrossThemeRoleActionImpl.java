/*
 * Stands in for the cross server (absent from this repository): serves the
 * game server's CrossThemeRoleAction calls. The hurt the game reports of each theme-boss fight is
 * kept in memory, each player's highest per activity, and ranked (a page of the ranks and the top
 * three); the calls whose answer the game does not read are answered plainly by PlainAction. It
 * keeps no fight videos.
 */
package com.weldavan.cross.impl;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.weldavan.cross.Hurts;
import com.weldavan.cross.PlainAction;
import com.weldavan.cross.Players;
import com.weldavan.game.protobuf.s2c.S2CGuildBossMsg;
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

	/**
	 * The places from begin, at most length, by highest hurt: each player's name, place and hurt, and
	 * the player's own place and hurt, in the boss hurt rank class of the guild boss (the client's
	 * class of the theme boss ranks is not in this repository).
	 */
	private byte[] ranks(int activityId, int playerId, int begin, int length) {
		Hurts hurts = hurts(activityId);
		List<Integer> ranked = hurts.ranked();
		S2CGuildBossMsg.GuildBossHurtNumRankResponse.Builder builder = S2CGuildBossMsg.GuildBossHurtNumRankResponse.newBuilder()
				.setMyRank(hurts.rank(playerId)).setMyValue(hurts.get(playerId));
		for (int i = Math.max(begin, 0); i < ranked.size() && i < begin + length; i++) {
			builder.addInfo(S2CGuildBossMsg.HurtNumRankInfo.newBuilder().setName(Players.get(ranked.get(i)).name).setRank(i + 1)
					.setValue(hurts.get(ranked.get(i))));
		}
		return builder.build().toByteArray();
	}

	/** The game sends the activity, the player, the first place, the length and the places shown: that page. */
	@Override
	public byte[] getRank(int activityId, int playerId, int begin, int length, int rankShow) {
		plain.getRank(activityId, playerId, begin, length, rankShow);
		return ranks(activityId, playerId, begin, length);
	}

	/** The game sends the activity and the player: the first three places. */
	@Override
	public byte[] getRankTop3(int activityId, int playerId) {
		plain.getRankTop3(activityId, playerId);
		return ranks(activityId, playerId, 0, 3);
	}

	/** It keeps no videos: none. */
	@Override
	public Object[] getThemeRoleBattleVideo(int activityId, int playerId, int recordId) {
		plain.getThemeRoleBattleVideo(activityId, playerId, recordId);
		return null;
	}
}
