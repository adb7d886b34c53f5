/*
 * Per-player cache of PlayerShopSet objects keyed by player id. create loads a player's shop rows
 * from the database, and single-row changes are written through the shared PlayerShopDBQueue, with
 * updateTime stamped on insert and update.
 */
package com.weldavan.game.db.user.shop;

import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.set.PlayerShopSet;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PlayerShopProvider extends AbstractUserProvider<Integer, PlayerShopSet> {
	
	private static final PlayerShopProvider DEFAULT = new PlayerShopProvider();
	
	public static PlayerShopProvider getDefault() {
		return DEFAULT;
	}
	
	
	private PlayerShopDBQueue dbQueue = PlayerShopDBQueue.getDefault();

	@Override
	protected PlayerShopSet create(Integer playerId) {
		List<PlayerShop> list = dbQueue.getDao().queryListByKeys(new Object[]{playerId});
		return new PlayerShopSet(list);
	}

	@Override
	protected PlayerShopSet newInstance(Integer k) {
		return new PlayerShopSet(new ArrayList<>());
	}
	
	public void insertDB(PlayerShop playerShop) {
		playerShop.setUpdateTime(new Date());
		dbQueue.insert(playerShop);
	}

	public void updateDB(PlayerShop playerShop) {
		playerShop.setUpdateTime(new Date());
		dbQueue.update(playerShop);
	}

	public void deleteDB(PlayerShop playerShop) {
		dbQueue.delete(playerShop);
	}
	
	/**
	 * 重置
	 * @param user
	 * @param auto
	 */
	public void reset(IUser user, boolean auto) {
		// 自动重置时, 只处理已加载的用户数据
		if (!this.containsKey(user.getId()) && auto) {
			return;
		}
		
		// Only rows with a non-zero flush count change. With auto, the change stays in memory and
		// the stored rows are zeroed by resetDB's bulk update; otherwise each changed row is
		// queued for update.
		PlayerShopSet playerShopSet = this.get(user.getId());
		for (PlayerShop playerShop : playerShopSet.values()) {
			if (playerShop.getFlushNum() > 0) {
				playerShop.setFlushNum(0);
				if (!auto) {
					updateDB(playerShop);
				}
			}
		}
	}
	
	public void resetDB(){
		// Flushing the queue first keeps pending row writes, which may carry non-zero flush
		// counts, from landing after the bulk reset.
		dbQueue.flush();
		dbQueue.getDao().resetAll();
	}

}
