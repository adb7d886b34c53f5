/*
 * Caches each player's guild auction records as a PlayerGuildAuctionRecordSet keyed by player id.
 * Sets are loaded through the DAO behind PlayerGuildAuctionRecordDBQueue, and inserts, updates and
 * deletes go through that queue. reset clears a player's two cached lists and, when not automatic,
 * also queues their deletion. resetDB flushes the queue, drops the cache and truncates the table.
 */
package com.weldavan.game.db.user.guild.auction;

import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.set.PlayerGuildAuctionRecordSet;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 玩家公会拍卖记录数据<br>
 */
public class PlayerGuildAuctionRecordProvider extends AbstractUserProvider<Integer, PlayerGuildAuctionRecordSet> {

	private static final PlayerGuildAuctionRecordProvider DEFAULT = new PlayerGuildAuctionRecordProvider();

	public static PlayerGuildAuctionRecordProvider getDefault() {
		return DEFAULT;
	}

	private PlayerGuildAuctionRecordDBQueue dbQueue = PlayerGuildAuctionRecordDBQueue.getDefault();

	@SuppressWarnings("unchecked")
	@Override
	protected PlayerGuildAuctionRecordSet create(Integer playerId) {

		// The single key is bound to the select's player_id placeholder, so all of that player's
		// rows come back in one list.
		List<PlayerGuildAuctionRecord> list = dbQueue.getDao()
				.queryListByKeys(new Object[]{playerId});
		
		return new PlayerGuildAuctionRecordSet(list);
	}

	@Override
	protected PlayerGuildAuctionRecordSet newInstance(Integer k) {
		// Builds an empty set without touching the database.
		return new PlayerGuildAuctionRecordSet(new ArrayList<PlayerGuildAuctionRecord>());
	}

	/**
	 * @Description 新增玩家公会拍卖记录
	 * @param playerGuildAuctionRecord
	 */
	public void insertDB(PlayerGuildAuctionRecord playerGuildAuctionRecord) {
		// The creation time is stamped here and replaces any value the caller set.
		playerGuildAuctionRecord.setCreateTime(new Date());
		dbQueue.insert(playerGuildAuctionRecord);
	}

	/**
	 * @Description 修改玩家公会拍卖记录
	 * @param playerGuildAuctionRecord
	 */
	public void updateDB(PlayerGuildAuctionRecord playerGuildAuctionRecord) {
		dbQueue.update(playerGuildAuctionRecord);
	}

	/**
	 * @Description 删除玩家公会拍卖记录
	 * @param playerGuildAuctionRecord
	 */
	public void deleteDB(PlayerGuildAuctionRecord playerGuildAuctionRecord) {
		dbQueue.delete(playerGuildAuctionRecord);
	}

	/**
	 * @Description 清空玩家公会拍卖记录，非自动时同时删除数据库记录
	 * @param user
	 * @param auto
	 */
	public void reset(IUser user, boolean auto) {

		// An automatic reset of a player who is not cached returns at once; a non-automatic reset
		// always goes on to get.
		if (!containsKey(user.getId()) && auto) {
			return;
		}

		PlayerGuildAuctionRecordSet set = get(user.getId());

		if (!set.getGrecords().isEmpty()) {

			if (!auto) {
				// The list is copied because the next step clears the original, and the queued
				// delete still needs the records.
				dbQueue.delete(new ArrayList<PlayerGuildAuctionRecord>(set.getGrecords()));
			}

			set.getGrecords().clear();
		}

		if (!set.getWrecords().isEmpty()) {

			if (!auto) {
				dbQueue.delete(new ArrayList<PlayerGuildAuctionRecord>(set.getWrecords()));
			}

			set.getWrecords().clear();
		}

	}

	/**
	 * @Description 重置数据库
	 */
	public void resetDB() {
		// Flushing first sends queued writes to the table before truncation, so none of them can
		// land afterwards.
		dbQueue.flush();

		// The cache is cleared so it no longer serves rows that were just removed from the table.
		dataMap.clear();

		dbQueue.getDao().clear();
	}
	

}
