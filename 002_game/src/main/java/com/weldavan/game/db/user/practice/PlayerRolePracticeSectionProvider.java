/*
 * Caches per-player PlayerRolePracticeSection records and sends writes through the shared section
 * DB queue. Records are loaded on demand by player id, and each insert or update stamps updateTime
 * before it is queued.
 */
package com.weldavan.game.db.user.practice;

import com.weldavan.game.db.manager.AbstractUserProvider;

import java.util.Date;

public class PlayerRolePracticeSectionProvider extends AbstractUserProvider<Integer, PlayerRolePracticeSection> {

	private static final PlayerRolePracticeSectionProvider DEFAULT = new PlayerRolePracticeSectionProvider();

	public static PlayerRolePracticeSectionProvider getDefault() {
		return DEFAULT;
	}

	private PlayerRolePracticeSectionDBQueue dbQueue = PlayerRolePracticeSectionDBQueue.getDefault();

	@Override
	protected PlayerRolePracticeSection create(Integer playerId) {
		PlayerRolePracticeSection data = dbQueue.getDao().queryByKey(playerId);

		if (null != data) {
			data.init();
		}

		return data;
	}

	@Override
	protected PlayerRolePracticeSection newInstance(Integer k) {
		return null;
	}

	/**
	 * 向缓存和数据库插入数据
	 * 
	 * @param data
	 */
	public void insertDB(PlayerRolePracticeSection data) {
		data.setUpdateTime(new Date());
		dbQueue.insert(data);
	}
	
	/**
	 * 更新内存和数据库数据
	 * 
	 * @param data
	 */
	public void updateDB(PlayerRolePracticeSection data) {
		data.setUpdateTime(new Date());
		dbQueue.update(data);
	}

	/**
	 * 从缓存和数据库删除数据
	 * 
	 * @param data
	 */
	public void deleteDB(PlayerRolePracticeSection data) {
		dbQueue.delete(data);
	}

}
