/*
 * Stands in for the cross server (absent from this repository): serves the
 * game server's CrossTopFightAction calls. Its ladder is the registered players (Players) with
 * what the game reported of their fights (updateRankInfo) and the flowers it sent, in memory;
 * the calls whose answer the game does not read are answered plainly by PlainAction.
 */
package com.weldavan.cross.impl;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.weldavan.cross.PlainAction;
import com.weldavan.cross.Players;
import com.weldavan.game.protobuf.s2c.S2CTopFightMsg;
import com.weldavan.remote.action.cross.CrossTopFightAction;
import com.weldavan.remote.topfight.LadderInfo;
import com.weldavan.remote.topfight.PlayerTopFightChallengers;

import lombok.experimental.Delegate;

public class CrossTopFightActionImpl implements CrossTopFightAction {

	/** The score a player starts the ladder with: the game's own start (topfight.default.score's default). */
	private static final int START_SCORE = 1000;

	/** The season: the first, open from the stand-in's start, with no end. */
	private static final long SEASON_START = System.currentTimeMillis();

	@Delegate
	private final CrossTopFightAction plain = PlainAction.create(CrossTopFightAction.class);

	/** What the game reported of a player's fights. */
	private static class Ladder {
		volatile int score = START_SCORE;
		volatile int roleId;
		volatile int streak;
		final Set<Integer> beaten = ConcurrentHashMap.newKeySet();
	}

	private final Map<Integer, Ladder> ladders = new ConcurrentHashMap<Integer, Ladder>();

	/** Flowers each player was sent. */
	private final Map<Integer, Integer> flowers = new ConcurrentHashMap<Integer, Integer>();

	private Ladder ladder(int playerId) {
		return ladders.computeIfAbsent(playerId, id -> new Ladder());
	}

	/** The registered players by ladder score, the highest first. */
	private List<Players.Player> ranked() {
		List<Players.Player> list = Players.all();
		list.sort(Comparator.comparingInt((Players.Player p) -> -ladder(p.playerId).score).thenComparingInt(p -> p.playerId));
		return list;
	}

	/** The player's place on the ladder (1 the first), 0 when not registered. */
	private int rank(int playerId) {
		List<Players.Player> list = ranked();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).playerId == playerId) {
				return i + 1;
			}
		}
		return 0;
	}

	private PlayerTopFightChallengers challenger(Players.Player player) {
		PlayerTopFightChallengers challenger = new PlayerTopFightChallengers();
		challenger.setPlayerId(player.playerId);
		challenger.setName(player.name);
		challenger.setUseIcon(player.icon);
		challenger.setUseFrame(player.frame);
		challenger.setLevel(player.level);
		challenger.setPower(player.power);
		challenger.setServerName(player.serverName());
		challenger.setGuildName("");
		challenger.setRoleId(ladder(player.playerId).roleId);
		challenger.setScore(ladder(player.playerId).score);
		return challenger;
	}

	/**
	 * The other registered players nearest the player's place on the ladder, at most three (the
	 * game keeps three challengers).
	 */
	private List<PlayerTopFightChallengers> challengers(int playerId) {
		List<Players.Player> ranked = ranked();
		int place = Math.max(0, rank(playerId) - 1);
		List<Players.Player> others = new ArrayList<Players.Player>();
		for (Players.Player player : ranked) {
			if (player.playerId != playerId) {
				others.add(player);
			}
		}
		others.sort(Comparator.comparingInt(p -> Math.abs(ranked.indexOf(p) - place)));
		List<PlayerTopFightChallengers> list = new ArrayList<PlayerTopFightChallengers>();
		for (Players.Player player : others.subList(0, Math.min(3, others.size()))) {
			list.add(challenger(player));
		}
		return list;
	}

	/** {season, season start, season end}. */
	@Override
	public Object[] getLastSeasonTime(int serverId) {
		plain.getLastSeasonTime(serverId);
		return new Object[] { 1, SEASON_START, Long.MAX_VALUE };
	}

	/** The game sends the player id: {challengers, rank, streak}. */
	@Override
	public Object[] initRandom(int playerId) {
		plain.initRandom(playerId);
		return new Object[] { challengers(playerId), rank(playerId), ladder(playerId).streak };
	}

	/** The game sends the player id and its challengers: {beaten flags, rank, streak, score, grade}. */
	@Override
	public Object[] getInfo(int playerId, List<Integer> challengerIds) {
		plain.getInfo(playerId, challengerIds);
		Ladder ladder = ladder(playerId);
		int[] beaten = new int[challengerIds.size()];
		for (int i = 0; i < beaten.length; i++) {
			beaten[i] = ladder.beaten.contains(challengerIds.get(i)) ? 1 : 0;
		}
		return new Object[] { beaten, rank(playerId), ladder.streak, ladder.score, 0 };
	}

	/** The game sends the player id and its challengers. */
	@Override
	public List<PlayerTopFightChallengers> randomChallenges(int playerId, List<Integer> challengerIds) {
		plain.randomChallenges(playerId, challengerIds);
		return challengers(playerId);
	}

	/**
	 * The game sends its LadderInfo (player, role, the score won or lost), its challengers, the
	 * fight's records, whether it won, the target and the target's loss: {its LadderInfo with its
	 * old and new rank, its challengers, extra score 0}.
	 */
	@Override
	public Object[] updateRankInfo(Object obj, List<Integer> challengerIds, List<Integer> records, boolean win, int targetId,
			int targetLoss) {
		plain.updateRankInfo(obj, challengerIds, records, win, targetId, targetLoss);
		LadderInfo info = (LadderInfo) obj;
		Ladder ladder = ladder(info.getPlayerId());
		int oldRank = rank(info.getPlayerId());
		ladder.roleId = info.getRoleId();
		ladder.score += win ? info.getScore() : -info.getScore();
		ladder.streak = win ? ladder.streak + 1 : 0;
		if (win) {
			ladder.beaten.add(targetId);
		}
		LadderInfo mine = ladderInfo(info.getPlayerId());
		mine.setOldRank(oldRank);
		return new Object[] { mine, challengers(info.getPlayerId()), 0 };
	}

	private LadderInfo ladderInfo(int playerId) {
		Ladder ladder = ladder(playerId);
		LadderInfo info = new LadderInfo(playerId, 0, new Date(), ladder.roleId, ladder.score, rank(playerId));
		info.setGuildName("");
		return info;
	}

	/** The ladder of the registered players. */
	@Override
	public List<Object> getRankInfo(int serverId) {
		plain.getRankInfo(serverId);
		List<Object> list = new ArrayList<Object>();
		for (Players.Player player : ranked()) {
			list.add(ladderInfo(player.playerId));
		}
		return list;
	}

	/** The game sends the player id, its server id, the first place and the length. */
	@Override
	public S2CTopFightMsg.TopFightRankResponse getRanks(int playerId, int serverId, int begin, int length) {
		plain.getRanks(playerId, serverId, begin, length);
		S2CTopFightMsg.TopFightRankResponse.Builder builder = S2CTopFightMsg.TopFightRankResponse.newBuilder();
		List<Players.Player> list = ranked();
		for (int i = Math.max(begin, 0); i < list.size() && i < begin + length; i++) {
			PlayerTopFightChallengers c = challenger(list.get(i));
			builder.addInfos(S2CTopFightMsg.PlayerChallengeInfo.newBuilder().setPlayerId(c.getPlayerId()).setName(c.getName())
					.setUseIcon(c.getUseIcon()).setUseFrame(c.getUseFrame()).setRoleId(c.getRoleId()).setPower(c.getPower())
					.setServerName(c.getServerName()).setGuildName(c.getGuildName()).setScore(c.getScore()).setGrade(0));
		}
		return builder.build();
	}

	/** The game sends the player id, the target and 1: the flowers the target has now. */
	@Override
	public int sendFlower(int playerId, int targetId, int number) {
		plain.sendFlower(playerId, targetId, number);
		return flowers.merge(targetId, number, Integer::sum);
	}
}
