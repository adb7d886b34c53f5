/*
 * Caches each player's friends as a PlayerFriendSet built from all of that player's rows.
 * newInstance gives an empty set and writes nothing. Every insert and update, including each item
 * of a batch, stamps updateTime with the current time before it is queued. Search is handed to the
 * player DAO.
 */
package com.weldavan.game.db.user.friend;

import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.db.user.PlayerDaoImpl;
import com.weldavan.game.user.set.PlayerFriendSet;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PlayerFriendProvider extends AbstractUserProvider<Integer, PlayerFriendSet> {

	private static final PlayerFriendProvider DEFAULT = new PlayerFriendProvider();

	public static PlayerFriendProvider getDefault() {
		return DEFAULT;
	}

	private PlayerFriendDBQueue dbQueue = PlayerFriendDBQueue.getDefault();
	
	@Override
	protected PlayerFriendSet create(Integer k) {
		// The one-element key array fills the player_id placeholder of the select.
		List<PlayerFriend> list = this.dbQueue.getDao().queryListByKeys(new Object[] { k });
		
		return new PlayerFriendSet(list);
	}

	@Override
	protected PlayerFriendSet newInstance(Integer k) {
		// No row is inserted for an empty set.
		return new PlayerFriendSet(new ArrayList<>());
	}
	
	/**
	 * 插入
	 * @param playerFriend
	 */
	public void insertDB(PlayerFriend playerFriend) {
		// Stamps the time so the queued insert stores the moment of writing.
		playerFriend.setUpdateTime(new Date());
		this.dbQueue.insert(playerFriend);
	}
	
	/**
	 * 更新
	 * @param playerFriend
	 */
	public void updateDB(PlayerFriend playerFriend) {
		playerFriend.setUpdateTime(new Date());
		this.dbQueue.update(playerFriend);
	}
	
	/**
	 * 更新
	 * @param playerFriends
	 */
	public void updateDBList(List<PlayerFriend> playerFriends) {
		for (PlayerFriend playerFriend : playerFriends) {
			playerFriend.setUpdateTime(new Date());
			this.dbQueue.update(playerFriend);
		}
	}
	
	/**
	 * 删除
	 * @param playerFriend
	 */
	public void deleteDB(PlayerFriend playerFriend) {
		// Removes the row matched by player id and friend id.
		this.dbQueue.delete(playerFriend);
	}

	/**
	 * Passes all three arguments unchanged to PlayerDaoImpl.quarySearch and returns its list.
	 */
	public List<Integer> search(int playerId, int pid, String name) {
		return PlayerDaoImpl.getDefault().quarySearch(playerId, pid, name);
	}
}
