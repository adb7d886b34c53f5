/*
 * Caches each player's blocked list as a PlayerFriendBlackSet built from all of that player's
 * rows. newInstance gives an empty set and writes nothing. Inserts and updates stamp createTime
 * with the current time before they are queued.
 */
package com.weldavan.game.db.user.friend;

import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.user.set.PlayerFriendBlackSet;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PlayerFriendBlackProvider extends AbstractUserProvider<Integer, PlayerFriendBlackSet> {

	private static final PlayerFriendBlackProvider DEFAULT = new PlayerFriendBlackProvider();

	public static PlayerFriendBlackProvider getDefault() {
		return DEFAULT;
	}

	private PlayerFriendBlackDBQueue dbQueue = PlayerFriendBlackDBQueue.getDefault();
	
	@Override
	protected PlayerFriendBlackSet create(Integer k) {
		// The one-element key array fills the player_id placeholder of the select.
		List<PlayerFriendBlack> list = this.dbQueue.getDao().queryListByKeys(new Object[] { k });
		return new PlayerFriendBlackSet(list);
	}

	@Override
	protected PlayerFriendBlackSet newInstance(Integer k) {
		// No row is inserted for an empty set.
		return new PlayerFriendBlackSet(new ArrayList<>());
	}
	
	/**
	 * 插入
	 * @param playerFriendBlack
	 */
	public void insertDB(PlayerFriendBlack playerFriendBlack) {
		// Stamps the time so the queued insert stores the moment of writing.
		playerFriendBlack.setCreateTime(new Date());
		this.dbQueue.insert(playerFriendBlack);
	}
	
	/**
	 * 更新
	 * @param playerFriendBlack
	 */
	public void updateDB(PlayerFriendBlack playerFriendBlack) {
		// An update also overwrites createTime, so the stored time is that of the last write.
		playerFriendBlack.setCreateTime(new Date());
		this.dbQueue.update(playerFriendBlack);
	}
	
	/**
	 * 删除
	 * @param playerFriendBlack
	 */
	public void deleteDB(PlayerFriendBlack playerFriendBlack) {
		// Removes the row matched by player id and black id.
		this.dbQueue.delete(playerFriendBlack);
	}
}
