package com.weldavan.game.siege.provider;

import com.weldavan.game.siege.info.SiegeRole;

import java.util.Collection;

/**
 * 军团攻坚战 : 武将疲劳
 * Roles are kept per player by the game server, so every access is left to the implementation.
 */
public abstract class SiegeRoleProvider<T extends SiegeRole> {

	/**
	 * @return the role, or null when the player has none with that instance id
	 */
	public abstract T get(int playerId, long instanceId);

	public abstract Collection<T> values(int playerId);

	/**
	 * Adds a fight's fatigue to the player's roles of a team (role ids of 0 are empty places).
	 */
	public abstract void addFatigue(int playerId, long[] roleIds);

	/**
	 * 清除所有武将疲劳
	 */
	public abstract void reset();

	public abstract void insertDB(T data);

	public abstract void updateDB(T data);

	public abstract void deleteDB(T data);

}
