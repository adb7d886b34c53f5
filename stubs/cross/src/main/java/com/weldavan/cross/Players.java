/*
 * Stands in for the cross server (absent from this repository): the players the
 * game servers registered with it (CrossPlayerAction), kept in memory, for the answers that name a
 * player (challengers, ranks, team members).
 */
package com.weldavan.cross;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The players as the game sent them: regist, loginSync, the updateXxx calls and update; a player
 * the game only named gets its id and nothing else.
 */
public class Players {

	/** A registered player. */
	public static class Player {
		public final int playerId;
		public volatile int serverId;
		public volatile String name = "";
		public volatile int icon;
		public volatile int frame;
		public volatile int level;
		public volatile long power;
		public volatile int guildId;

		Player(int playerId) {
			this.playerId = playerId;
		}

		/** The server's name as the answers show it: its id. */
		public String serverName() {
			return String.valueOf(serverId);
		}
	}

	private static final Map<Integer, Player> players = new ConcurrentHashMap<Integer, Player>();

	/** The player of the id, made on first mention. */
	public static Player get(int playerId) {
		return players.computeIfAbsent(playerId, Player::new);
	}

	/** The players registered, in no order. */
	public static List<Player> all() {
		return new ArrayList<Player>(players.values());
	}
}
