/*
 * Keeps each player's guild auction goods in memory as a PlayerGuildAuctionGoodsSet keyed by
 * player id, loading a player's rows through the player_id select. Inserts and updates set
 * updateTime to the current time, then queue the write on the shared
 * PlayerGuildAuctionGoodsDBQueue. reset empties one player's set. With auto false it also queues
 * deletes of that player's rows. resetDB clears every player's data, in memory and in the table.
 */
package com.weldavan.game.db.user.guild.auction;

import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.set.PlayerGuildAuctionGoodsSet;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PlayerGuildAuctionGoodsProvider extends AbstractUserProvider<Integer, PlayerGuildAuctionGoodsSet> {
	private static final PlayerGuildAuctionGoodsProvider DEFAULT = new PlayerGuildAuctionGoodsProvider();

	public static PlayerGuildAuctionGoodsProvider getDefault() {
		return DEFAULT;
	}

	private PlayerGuildAuctionGoodsDBQueue dbQueue = PlayerGuildAuctionGoodsDBQueue.getDefault();

	@Override
	protected PlayerGuildAuctionGoodsSet create(Integer playerId) {
		List<PlayerGuildAuctionGoods> list = dbQueue.getDao().queryListByKeys(new Object[] { playerId });
		return new PlayerGuildAuctionGoodsSet(list);
	}
	
	@Override
	protected PlayerGuildAuctionGoodsSet newInstance(Integer playerId) {
		// Returns an empty set without querying the database.
		return new PlayerGuildAuctionGoodsSet(new ArrayList<PlayerGuildAuctionGoods>());
	}
	
	public void insertDB(PlayerGuildAuctionGoods playerGuildAuctionGoods) {
		playerGuildAuctionGoods.setUpdateTime(new Date());
		dbQueue.insert(playerGuildAuctionGoods);
	}
	
	public void updateDB(PlayerGuildAuctionGoods playerGuildAuctionGoods) {
		playerGuildAuctionGoods.setUpdateTime(new Date());
		dbQueue.update(playerGuildAuctionGoods);
	}
	
	public void deleteDB(PlayerGuildAuctionGoods playerGuildAuctionGoods) {
		dbQueue.delete(playerGuildAuctionGoods);
	}
	
	public void reset(IUser user, boolean auto) {
		// An automatic reset skips players whose set is not in the provider, so it never loads
		// data just to clear it.
		if (!containsKey(user.getId()) && auto) {
			return;
		}
		PlayerGuildAuctionGoodsSet set = get(user.getId());
		// Only a manual reset queues deletes of the rows, in one batch copied from the set before
		// the set is cleared; an automatic reset clears the memory set only.
		if (set.size() > 0) {
			// 非自动重置时才删除数据库记录
			if (!auto) {
				dbQueue.delete(new ArrayList<>(set.values()));
			}
			set.clear();
		}
	}

	/**
	 * Flushes queued writes first so none reach the table after the truncate, then clears the
	 * memory map and empties the table.
	 */
	public void resetDB() {
		dbQueue.flush();
		dataMap.clear();
		dbQueue.getDao().clear();
	}
}
