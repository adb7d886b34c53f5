/*
 * Caches, per player id, a PlayerDesignationSet built from that player's designation rows, and
 * writes single rows through the shared designation queue. create loads every row of the player
 * via the DAO's select, while newInstance gives an empty set without touching the database. The
 * writers stamp the time fields before queueing.
 */
package com.weldavan.game.db.user.designation;

import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.user.set.PlayerDesignationSet;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PlayerDesignationProvider extends AbstractUserProvider<Integer, PlayerDesignationSet> {

	private static final PlayerDesignationProvider DEFAULT = new PlayerDesignationProvider();

	/**
	 * 获取默认对象
	 */
	public static PlayerDesignationProvider getDefault() {
		return DEFAULT;
	}

	private PlayerDesignationDBQueue dbQueue = PlayerDesignationDBQueue.getDefault();

	/**
	 * 重写父类创建对象方法，根据查询条件创建对象
	 */
	@Override
	protected PlayerDesignationSet create(Integer playerId) {
		// The single key value fills the one player_id placeholder of the select.
		List<PlayerDesignation> list = dbQueue.getDao().queryListByKeys(new Object[] { playerId });
		return new PlayerDesignationSet(list);
	}

	/**
	 * 重写父类创建对象方法，创建新对象
	 */
	@Override
	protected PlayerDesignationSet newInstance(Integer playerId) {
		return new PlayerDesignationSet(new ArrayList<>());
	}

	/**
	 * 插入
	 * 
	 * @param playerDesignation
	 */
	public void insertDB(PlayerDesignation playerDesignation) {
		playerDesignation.setCreateTime(new Date());
		// Update time gets the same Date object as create time, so a freshly inserted row has both
		// stamps equal.
		playerDesignation.setUpdateTime(playerDesignation.getCreateTime());
		dbQueue.insert(playerDesignation);
	}

	/**
	 * 更新
	 * 
	 * @param playerDesignation
	 */
	public void updateDB(PlayerDesignation playerDesignation) {
		// Only the update stamp is refreshed; create time keeps its loaded value.
		playerDesignation.setUpdateTime(new Date());
		dbQueue.update(playerDesignation);
	}

	/**
	 * 删除
	 * 
	 * @param playerDesignation
	 */
	public void deleteDB(PlayerDesignation playerDesignation) {
		dbQueue.delete(playerDesignation);
	}

}
