/*
 * Caches and persists a player's plain goods through PlayerGoodsSet. create loads the player's
 * stored rows, and newInstance starts an empty set with no database read. The write methods pass
 * rows to PlayerGoodsDBQueue, first stamping createTime and lastUpdate where needed.
 */
package com.weldavan.game.db.user.goods;

import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.user.set.PlayerGoodsSet;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PlayerGoodsProvider extends AbstractUserProvider<Integer, PlayerGoodsSet> {
	
	private static final PlayerGoodsProvider DEFAULT = new PlayerGoodsProvider();
	
	public static PlayerGoodsProvider getDefault() {
		return DEFAULT;
	}
	
	private PlayerGoodsDBQueue dbQueue = PlayerGoodsDBQueue.getDefault();

	@Override
	protected PlayerGoodsSet create(Integer playerId) {
		List<PlayerGoods> list = dbQueue.getDao().queryListByKeys(playerId);
		return new PlayerGoodsSet(list);
	}

	@Override
	protected PlayerGoodsSet newInstance(Integer playerId) {
		return new PlayerGoodsSet(new ArrayList<PlayerGoods>());
	}
	
	public void insertDB(PlayerGoods goodsPack) {
		goodsPack.setCreateTime(new Date());
		// lastUpdate reuses the creation Date, so a new row starts with both stamps equal;
		// updateDB later refreshes only lastUpdate.
		goodsPack.setLastUpdate(goodsPack.getCreateTime());
		dbQueue.insert(goodsPack);
	}
	
	public void updateDB(PlayerGoods goodsPack) {
		goodsPack.setLastUpdate(new Date());
		dbQueue.update(goodsPack);
	}
	
	public void deleteDB(PlayerGoods goodsPack) {
		dbQueue.delete(goodsPack);
	}

}
