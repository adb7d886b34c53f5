/*
 * Caches each player's friend status set under the player id and sends every write through the
 * shared friend status queue. create builds a set from that player's stored rows. newInstance
 * builds an empty set without a query. Inserts and updates stamp the current time on the row
 * before queuing, and deletes do not. reset clears one player's rows from the queue and the cached
 * set, and resetDB clears the cache and the table.
 */
package com.weldavan.game.db.user.friend;

import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.set.PlayerFriendStatusSet;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 玩家关系数据
 */
public class PlayerFriendStatusProvider extends AbstractUserProvider<Integer, PlayerFriendStatusSet> {
	
	private static final PlayerFriendStatusProvider DEFAULT = new PlayerFriendStatusProvider();

	public static PlayerFriendStatusProvider getDefault() {
		return DEFAULT;
	}

	private PlayerFriendStatusDBQueue dbQueue = PlayerFriendStatusDBQueue.getDefault();

	@Override
	protected PlayerFriendStatusSet create(Integer k) {
		PlayerFriendStatusSet playerFriendStatusSet = null;
		List<PlayerFriendStatus> list = dbQueue.getDao().queryListByKeys(k);
		playerFriendStatusSet = new PlayerFriendStatusSet(list);
		return playerFriendStatusSet;
	}

	@Override
	protected PlayerFriendStatusSet newInstance(Integer k) {
		return new PlayerFriendStatusSet(new ArrayList<PlayerFriendStatus>());
	}
	
	/**
	 * 插入一条
	 * @param playerFriendStatus
	 */
	public void insertDB(PlayerFriendStatus playerFriendStatus) {
		playerFriendStatus.setUpdateTime(new Date());
		dbQueue.insert(playerFriendStatus);
	}
	
	/**
	 * 修改一条
	 */
	public void updateDB(PlayerFriendStatus playerFriendStatus) {
		playerFriendStatus.setUpdateTime(new Date());
		dbQueue.update(playerFriendStatus);
	}
	
	/**
	 * 批量修改
	 */
	public void updateDBList(List<PlayerFriendStatus> playerFriendStatuss) {
		for (PlayerFriendStatus playerFriendStatus : playerFriendStatuss) {
			playerFriendStatus.setUpdateTime(new Date());
			dbQueue.update(playerFriendStatus);
		}
	}
	
	/**
	 * 删除
	 */
	public void deleteDB(PlayerFriendStatus playerFriendStatus) {
		dbQueue.delete(playerFriendStatus);
	}
	
	/**
	 * 重置玩家好友状态
	 * @param user
	 */
	public void reset(IUser user, boolean auto) {
		// When auto is set, a player whose set is not cached is skipped, so nothing is loaded just
		// to be cleared. Otherwise get supplies the set.
		if (!containsKey(user.getId()) && auto) {
			return;
		}
		PlayerFriendStatusSet playerFriendStatusSet = get(user.getId());
		if (playerFriendStatusSet.size() > 0) {
			dbQueue.delete(playerFriendStatusSet.values());
			playerFriendStatusSet.clear();
		}
	}
	
	/**
	 * 重置所有数据
	 */
	public void resetDB(){
		// The queue is flushed before the table is truncated, so pending rows reach the table
		// first and are then removed with the rest.
		dbQueue.flush();
		//清除缓存数据
		dataMap.clear();
		//清除数据库数据
		dbQueue.getDao().resetAll();
	}
}
