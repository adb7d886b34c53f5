/*
 * Caches each player's friend applications as a PlayerFriendApplySet built from all of that
 * player's rows. newInstance gives an empty set and writes nothing. Inserts and updates stamp
 * createTime with the current time before they are queued.
 */
package com.weldavan.game.db.user.friend;

import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.user.set.PlayerFriendApplySet;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PlayerFriendApplyProvider extends AbstractUserProvider<Integer, PlayerFriendApplySet> {

	private static final PlayerFriendApplyProvider DEFAULT = new PlayerFriendApplyProvider();

	public static PlayerFriendApplyProvider getDefault() {
		return DEFAULT;
	}

	private PlayerFriendApplyDBQueue dbQueue = PlayerFriendApplyDBQueue.getDefault();
	
	@Override
	protected PlayerFriendApplySet create(Integer k) {
		// The one-element key array fills the player_id placeholder of the select.
		List<PlayerFriendApply> list = this.dbQueue.getDao().queryListByKeys(new Object[] { k });
		return new PlayerFriendApplySet(list);
	}

	@Override
	protected PlayerFriendApplySet newInstance(Integer k) {
		// Nothing is inserted, since an empty set has no rows to store.
		return new PlayerFriendApplySet(new ArrayList<>());
	}
	
	/**
	 * 插入
	 * @param playerFriendApply
	 */
	public void insertDB(PlayerFriendApply playerFriendApply) {
		// Stamps the time so the queued insert stores the moment of writing.
		playerFriendApply.setCreateTime(new Date());
		this.dbQueue.insert(playerFriendApply);
	}
	
	/**
	 * 更新
	 * @param playerFriendApply
	 */
	public void updateDB(PlayerFriendApply playerFriendApply) {
		// An update also overwrites createTime, so the stored time is that of the last write.
		playerFriendApply.setCreateTime(new Date());
		this.dbQueue.update(playerFriendApply);
	}
	
	/**
	 * 删除
	 * @param playerFriendApply
	 */
	public void deleteDB(PlayerFriendApply playerFriendApply) {
		// Removes the row matched by player id and apply id.
		this.dbQueue.delete(playerFriendApply);
	}
}
