/*
 * Builds and persists each player's privilege goods as a PlayerPrivilegeGoodsSet keyed by player
 * id. create loads the player's stored rows through the queue's DAO, and newInstance returns an
 * empty set. The DB methods pass single records to the shared goods queue.
 */
package com.weldavan.game.db.user.privilege;

import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.user.set.PlayerPrivilegeGoodsSet;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PlayerPrivilegeGoodsProvider extends AbstractUserProvider<Integer, PlayerPrivilegeGoodsSet> {
	
	private static final PlayerPrivilegeGoodsProvider DEFAULT = new PlayerPrivilegeGoodsProvider();
	
	public static PlayerPrivilegeGoodsProvider getDefault() {
		return DEFAULT;
	}
	
	private PlayerPrivilegeGoodsDBQueue dbQueue = PlayerPrivilegeGoodsDBQueue.getDefault();

	@Override
	protected PlayerPrivilegeGoodsSet create(Integer playerId) {
		// Passes one key value, which fills the single player_id placeholder of the DAO's select.
		List<PlayerPrivilegeGoods> datas = dbQueue.getDao()
				.queryListByKeys(new Object[] { playerId });
		return new PlayerPrivilegeGoodsSet(datas);
	}
	
	@Override
	protected PlayerPrivilegeGoodsSet newInstance(Integer k) {
		return new PlayerPrivilegeGoodsSet(new ArrayList<PlayerPrivilegeGoods>());
	}
	
	public void insertDB(PlayerPrivilegeGoods data) {
		// Stamps updateTime with the current time before queuing, so the stored update_time
		// reflects this call. updateDB does the same, while deleteDB stamps nothing.
		data.setUpdateTime(new Date());
		dbQueue.insert(data);
	}
	
	public void updateDB(PlayerPrivilegeGoods data) {
		data.setUpdateTime(new Date());
		dbQueue.update(data);
	}
	
	public void deleteDB(PlayerPrivilegeGoods data) {
		dbQueue.delete(data);
	}
}
