/*
 * Reads a player's siege roles through GameSiegeRoleCache and queues role writes on
 * GameSiegeRoleDBQueue. addFatigue raises fatigue per role, creating missing role records on the
 * fly, and caps it at ROLE_DECAY_LIMIT. reset wipes all role data in a fixed order: flush queue,
 * truncate table, clear cache.
 */
package com.weldavan.game.db.user.guild.siege;

import com.weldavan.game.general.constants.GuildSiegeConstants;
import com.weldavan.game.siege.provider.SiegeRoleProvider;
import com.weldavan.game.user.set.GameSiegeRoleSet;
import com.weldavan.util.EhCacheUtil;

import java.util.Collection;

public class GameSiegeRoleProvider extends SiegeRoleProvider<GameSiegeRole> {

	private static final GameSiegeRoleProvider DEFAULT = new GameSiegeRoleProvider();

	public static GameSiegeRoleProvider getDefault() {
		return DEFAULT;
	}

	private GameSiegeRoleDBQueue dbQueue = GameSiegeRoleDBQueue.getDefault();

	public Collection<GameSiegeRole> values(int playerId) {
		// Each call goes through the cache, so a player's rows are loaded from the database only
		// when the cache holds no set for that player.
		GameSiegeRoleSet set = GameSiegeRoleCache.getDefault().findByKey(playerId);
		return set.values();
	}

	@Override
	public GameSiegeRole get(int playerId, long instanceId) {
		GameSiegeRoleSet set = GameSiegeRoleCache.getDefault().findByKey(playerId);
		return set.get(instanceId);
	}

	@Override
	public void insertDB(GameSiegeRole data) {
		this.dbQueue.insert(data);
	}

	@Override
	public void updateDB(GameSiegeRole data) {
		this.dbQueue.update(data);
	}

	@Override
	public void deleteDB(GameSiegeRole data) {
		this.dbQueue.delete(data);
	}

	public void addFatigue(int playerId, long[] roleIds) {
		// Null or empty input returns before the cache lookup, so no set is loaded.
		if (roleIds == null || roleIds.length <= 0) {
			return;
		}
		GameSiegeRoleSet set = GameSiegeRoleCache.getDefault().findByKey(playerId);
		// Locking the cached set serializes concurrent fatigue changes for the same player while
		// the cache hands out the same set instance.
		synchronized (set) {
			for (long roleId : roleIds) {
				// Zero and negative ids are skipped without creating a record.
				if (roleId <= 0) {
					continue;
				}
				GameSiegeRole siegeRole = set.get(roleId);
				if (siegeRole == null) {
					// A role not yet stored is added to the cached set and queued for insert, then
					// raised and queued for update in the same pass.
					siegeRole = new GameSiegeRole();
					siegeRole.setInstanceId(roleId);
					siegeRole.setPlayerId(playerId);
					set.put(siegeRole);
					insertDB(siegeRole);
				}
				// A role already at or above the limit is left alone and no update is queued.
				if (siegeRole.getFatigue() >= GuildSiegeConstants.ROLE_DECAY_LIMIT) {
					continue;
				}
				// Adds ROLE_DECAY_VALUE but never past the limit; with a limit of 100 and a step
				// of 30, fatigue 80 becomes 100, 50 becomes 80.
				if ((siegeRole.getFatigue() + GuildSiegeConstants.ROLE_DECAY_VALUE) > GuildSiegeConstants.ROLE_DECAY_LIMIT) {
					siegeRole.setFatigue(GuildSiegeConstants.ROLE_DECAY_LIMIT);
				} else {
					siegeRole.setFatigue(siegeRole.getFatigue() + GuildSiegeConstants.ROLE_DECAY_VALUE);
				}
				this.updateDB(siegeRole);
			}
		}
	}

	/**
	 * Flushing before truncating keeps queued writes from landing after the table is emptied;
	 * clearing the cache last stops old sets from being served.
	 */
	public void reset() {
		// 刷盘为了不出现问题
		this.dbQueue.flush();
		// 清理数据库数据
		this.dbQueue.getDao().reset();
		// 清理之前缓存的索引
		EhCacheUtil.clear(GameSiegeRoleCache.getDefault().getCacheName());
	}

}
