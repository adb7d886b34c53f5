/*
 * Caches each player's role memoirs as a PlayerRoleMemoirsSet and sends changes through the shared
 * memoirs queue. create loads a player's rows via the queue's DAO, newInstance gives an empty set,
 * and the insert, update and delete methods hand single rows to the queue.
 */
package com.weldavan.game.db.user.role;

import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.user.set.PlayerRoleMemoirsSet;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PlayerRoleMemoirsProvider extends AbstractUserProvider<Integer, PlayerRoleMemoirsSet> {

	private static final PlayerRoleMemoirsProvider DEFAULT = new PlayerRoleMemoirsProvider();

	public static PlayerRoleMemoirsProvider getDefault() {
		return DEFAULT;
	}

	private PlayerRoleMemoirsDBQueue dbQueue = PlayerRoleMemoirsDBQueue.getDefault();

	@Override
	protected PlayerRoleMemoirsSet create(Integer playerId) {
		List<PlayerRoleMemoirs> list = dbQueue.getDao().queryListByKeys(playerId);

		return new PlayerRoleMemoirsSet(list);
	}

	@Override
	protected PlayerRoleMemoirsSet newInstance(Integer k) {
		return new PlayerRoleMemoirsSet(new ArrayList<>());
	}

	/**
	 * 插入数据
	 * 
	 * @param playerRoleMemoirs
	 */
	public void insertDB(PlayerRoleMemoirs playerRoleMemoirs) {
		// Stamps the creation time just before queueing; updateDB leaves it as it is.
		playerRoleMemoirs.setCreateTime(new Date());
		dbQueue.insert(playerRoleMemoirs);
	}

	/**
	 * 更新数据
	 * 
	 * @param playerRoleMemoirs
	 */
	public void updateDB(PlayerRoleMemoirs playerRoleMemoirs) {
		dbQueue.update(playerRoleMemoirs);
	}

	/**
	 * 删除数据
	 * 
	 * @param playerRoleMemoirs
	 */
	public void deleteDB(PlayerRoleMemoirs playerRoleMemoirs) {
		dbQueue.delete(playerRoleMemoirs);
	}

	public void clear() {
		// Empties every cached player set while holding the inherited lock; unlock sits in finally
		// so an exception cannot leave the lock held.
		lock.lock();
		try {
			dataMap.clear();
		} finally {
			lock.unlock();
		}
	}
}
