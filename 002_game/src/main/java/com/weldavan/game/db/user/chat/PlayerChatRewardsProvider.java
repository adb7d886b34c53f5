/*
 * Loads and caches each player's claimed chat reward record on demand. For a player with no row,
 * it creates and inserts an empty one. It can also wipe or strip claims for all players at once.
 */
package com.weldavan.game.db.user.chat;

import com.weldavan.game.db.manager.AbstractUserProvider;

public class PlayerChatRewardsProvider extends AbstractUserProvider<Integer, PlayerChatRewards> {

	private static final PlayerChatRewardsProvider DEFAULT = new PlayerChatRewardsProvider();

	public static PlayerChatRewardsProvider getDefault() {
		return DEFAULT;
	}

	private PlayerChatRewardsDBQueue dbQueue = PlayerChatRewardsDBQueue.getDefault();

	@Override
	protected PlayerChatRewards create(Integer playerId) {
		PlayerChatRewards playerChatRewards = dbQueue.getDao().queryByKey(playerId);
		// A loaded row must be initialised so its joined string is split into the list that
		// isReceive and addContext use.
		if (playerChatRewards != null) {
			playerChatRewards.init();
		} else {
			playerChatRewards = newInstance(playerId);
		}
		return playerChatRewards;
	}

	@Override
	protected PlayerChatRewards newInstance(Integer playerId) {
		PlayerChatRewards playerChatRewards = new PlayerChatRewards();
		playerChatRewards.setPlayerId(playerId);
		playerChatRewards.init();
		// The new record is queued for insert at once, so later updates have a row to match.
		insertDB(playerChatRewards);

		return playerChatRewards;
	}

	/** 添加到数据库队列 */
	public void insertDB(PlayerChatRewards playerChatRewards) {
		dbQueue.insert(playerChatRewards);
	}

	/** 更新数据库 */
	public void updateDB(PlayerChatRewards playerChatRewards) {
		dbQueue.update(playerChatRewards);
	}

	/** 删除数据库 */
	public void deleteDB(PlayerChatRewards playerChatRewards) {
		dbQueue.delete(playerChatRewards);
	}

	/**
	 * 重置所有数据
	 * 
	 * @param context
	 */
	public void resetAllData(String context) {
		lock.lock();
		try {
			// 所有数据入库
			dbQueue.flush();
			// 清除KEY map数据
			dataMap.clear();

			// The queue is flushed and the cache cleared before the bulk SQL, so no in-memory
			// record still lists a removed text. An empty or null text wipes the whole table.
			if (context == null || context.length() == 0) {
				// 清除表数据
				dbQueue.getDao().clear();
			} else {
				dbQueue.getDao().replace(context);
			}
		} finally {
			lock.unlock();
		}
	}
}
