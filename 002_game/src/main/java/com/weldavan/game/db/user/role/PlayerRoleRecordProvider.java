/*
 * Caches each player's role records as a PlayerRoleRecordSet and queues their inserts, updates and
 * deletes on the shared record queue. create loads a player's rows through the queue's DAO,
 * newInstance starts an empty set, and insertDB and updateDB stamp times before queueing.
 */
package com.weldavan.game.db.user.role;

import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.user.set.PlayerRoleRecordSet;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PlayerRoleRecordProvider extends AbstractUserProvider<Integer, PlayerRoleRecordSet> {

	private static final PlayerRoleRecordProvider DEFAULT = new PlayerRoleRecordProvider();

	public static PlayerRoleRecordProvider getDefault() {
		return DEFAULT;
	}

	private PlayerRoleRecordDBQueue dbQueue = PlayerRoleRecordDBQueue.getDefault();

	@Override
	protected PlayerRoleRecordSet create(Integer playerId) {
		List<PlayerRoleRecord> list = dbQueue.getDao().queryListByKeys(playerId);

		return new PlayerRoleRecordSet(list);
	}

	@Override
	protected PlayerRoleRecordSet newInstance(Integer k) {
		return new PlayerRoleRecordSet(new ArrayList<PlayerRoleRecord>());
	}

	/**
	 * 插入数据
	 * 
	 * @param playerRoleRecord
	 */
	public void insertDB(PlayerRoleRecord playerRoleRecord) {
		playerRoleRecord.setCreateTime(new Date());
		// Update time gets the same Date object as the creation time, so a new record starts with
		// both equal.
		playerRoleRecord.setUpdateTime(playerRoleRecord.getCreateTime());
		dbQueue.insert(playerRoleRecord);
	}

	/**
	 * 更新数据
	 * 
	 * @param playerRoleRecord
	 */
	public void updateDB(PlayerRoleRecord playerRoleRecord) {
		// Refreshes update_time on every update, leaving create_time as loaded.
		playerRoleRecord.setUpdateTime(new Date());
		dbQueue.update(playerRoleRecord);
	}

	/**
	 * 删除数据
	 * 
	 * @param playerRoleRecord
	 */
	public void deleteDB(PlayerRoleRecord playerRoleRecord) {
		dbQueue.delete(playerRoleRecord);
	}
}
