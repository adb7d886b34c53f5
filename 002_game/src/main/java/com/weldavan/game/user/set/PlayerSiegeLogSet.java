/*
 * Keeps a player's siege logs in an ordered list capped by lenght. Surplus logs are deleted from
 * the database both at load time and when a new log pushes the oldest one out.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.db.user.guild.siege.PlayerSiegeLog;
import com.weldavan.game.db.user.guild.siege.PlayerSiegeLogProvider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 攻城战玩家日志集合
 */
public class PlayerSiegeLogSet implements Serializable {

	private static final long serialVersionUID = 1L;

	private final int lenght;

	private final List<PlayerSiegeLog> logs = new ArrayList<>();

	private final PlayerSiegeLogProvider playerSiegeLogProvider = PlayerSiegeLogProvider.getDefault();

	/**
	 * 构造函数
	 */
	public PlayerSiegeLogSet(int lenght, List<PlayerSiegeLog> list) {
		this.lenght = lenght;
		for (int i = 0; i < list.size(); i++) {
			PlayerSiegeLog log = list.get(i);
			// Indices 0 through lenght are kept; with lenght 3 and five loaded logs, index 4 is
			// deleted from the database.
			if (i > lenght) {
				playerSiegeLogProvider.deleteDB(log);
			} else {
				logs.add(log);
			}
		}
	}

	public void add(PlayerSiegeLog log) {
		if (logs.size() > lenght) {
			// The oldest entry, at index 0, is removed and deleted from the database before the
			// new log is appended.
			playerSiegeLogProvider.deleteDB(logs.remove(0));
		}

		logs.add(log);
	}

	/**
	 * @return the logs
	 */
	public List<PlayerSiegeLog> getLogs() {
		// Returns a copy, so callers cannot change logs through it.
		return new ArrayList<>(logs);
	}

	/**
	 * @return 是否为空
	 */
	public boolean isEmpty() {
		return logs.isEmpty();
	}

}
