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
	 * 清除所有武将疲劳
	 */
	public abstract void reset();

	public abstract void insertDB(T data);

	public abstract void updateDB(T data);

	public abstract void deleteDB(T data);

}
