/*
 * Keeps each player's recover-goods set in the provider and sends single-record writes to the
 * shared recover-goods database queue. create builds a set from the player's stored rows, read
 * through the queue's DAO, and newInstance builds an empty one. reset takes a player's set out of
 * the provider and zeroes its bought counts. A manual reset deletes the rows one by one. A timed
 * reset leaves the table to resetDB and pushes the zeroed records to the player if online.
 */
package com.weldavan.game.db.user.record;

import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.helper.PlayerRecoverGoodsHelper;
import com.weldavan.game.user.set.PlayerRecoverGoodsSet;

import java.util.ArrayList;
import java.util.List;

public class PlayerRecoverGoodsProvider extends AbstractUserProvider<Integer, PlayerRecoverGoodsSet> {
	private static final PlayerRecoverGoodsProvider DEFAULT = new PlayerRecoverGoodsProvider();

	public static PlayerRecoverGoodsProvider getDefault() {
		return DEFAULT;
	}

	private PlayerRecoverGoodsDBQueue dbQueue;

	public PlayerRecoverGoodsProvider() {
		this.dbQueue = PlayerRecoverGoodsDBQueue.getDefault();
	}

	/**
	 * 创建一个玩家对应的PlayerRecoverGoods集合
	 */
	@Override
	protected PlayerRecoverGoodsSet create(Integer playerId) {
		// The single key fills the one player_id placeholder of the DAO's select, so all of this
		// player's rows come back and no others.
		List<PlayerRecoverGoods> playerRecoverGoodss = dbQueue.getDao().queryListByKeys(new Object[] { playerId });
		return new PlayerRecoverGoodsSet(playerRecoverGoodss);
	}

	@Override
	protected PlayerRecoverGoodsSet newInstance(Integer k) {
		return new PlayerRecoverGoodsSet(new ArrayList<PlayerRecoverGoods>());
	}
	
	public void insertDB(PlayerRecoverGoods playerRecoverGoods) {
		dbQueue.insert(playerRecoverGoods);
	}

	public void updateDB(PlayerRecoverGoods playerRecoverGoods) {
		dbQueue.update(playerRecoverGoods);
	}

	public void deleteDB(PlayerRecoverGoods playerRecoverGoods) {
		dbQueue.delete(playerRecoverGoods);
	}
	
	/**
	 * 重置其中的数据
	 * @param user
	 * @param auto 
	 */
	public void reset(IUser user, boolean auto) {
		PlayerRecoverGoodsSet playerRecoverGoodsSet = remove(user.getId());
		// A null or empty set means there is nothing to zero, delete or send.
		if (null == playerRecoverGoodsSet || playerRecoverGoodsSet.isEmpty()) {
			return;
		}
		
		// Example: auto true, an online player with one item bought 3 times and another 0 times;
		// the first drops to 0 and is pushed, the second is left as is, and no row is deleted.
		// With auto false both rows are queued for deletion and nothing is sent.
		List<PlayerRecoverGoods> list = new ArrayList<PlayerRecoverGoods>();
		for (PlayerRecoverGoods playerRecoverGoods : playerRecoverGoodsSet.values()) {
			// 已购买过的记录清零，并记下以便推送
			if (playerRecoverGoods.getBuyNum() > 0) {
				playerRecoverGoods.setBuyNum(0);
				list.add(playerRecoverGoods);
			}
			// 非定时重置数据的地方清理数据库数据（定时器重置的时候数据库在整体清理）
			if (!auto) {
				deleteDB(playerRecoverGoods);
			}
		}
		
		// 需要更新
		if (!list.isEmpty() && auto && user.isOnline()) {
			PlayerRecoverGoodsHelper.getDefault().sendRecoverGoods(user, list);
		}
	}
	
	public void resetDB() {
		// The queue is flushed before the truncate, so writes it still holds are applied first
		// rather than after the table is emptied.
		dbQueue.flush();
		dbQueue.getDao().resetAll();
	}
}
