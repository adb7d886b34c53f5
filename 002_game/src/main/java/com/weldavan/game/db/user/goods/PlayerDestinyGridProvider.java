/*
 * Builds each player's PlayerDestinyGridSet from the database and forwards writes to the shared
 * queue, setting times first. An insert gets a creation time and an equal update time, and each
 * update gets a fresh update time.
 */
package com.weldavan.game.db.user.goods;

import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.user.set.PlayerDestinyGridSet;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PlayerDestinyGridProvider extends AbstractUserProvider<Integer, PlayerDestinyGridSet> {

	private static final PlayerDestinyGridProvider DEFAULT = new PlayerDestinyGridProvider();

	public static PlayerDestinyGridProvider getDefault() {
		return DEFAULT;
	}

	private PlayerDestinyGridDBQueue dbQueue = PlayerDestinyGridDBQueue.getDefault();

	@Override
	protected PlayerDestinyGridSet create(Integer k) {
		// k fills the player_id ? of the DAO's select, so the set holds all of that player's
		// grids.
		List<PlayerDestinyGrid> list = dbQueue.getDao().queryListByKeys(new Object[] { k });
		return new PlayerDestinyGridSet(list);
	}

	@Override
	protected PlayerDestinyGridSet newInstance(Integer k) {
		return new PlayerDestinyGridSet(new ArrayList<PlayerDestinyGrid>());
	}

	/** 保存 */
	public void insertDB(PlayerDestinyGrid godware) {
		godware.setCreateTime(new Date());
		// Reuses the same Date object, so on insert both times are identical.
		godware.setUpdateTime(godware.getCreateTime());
		dbQueue.insert(godware);
	}

	public void updateDB(PlayerDestinyGrid godware) {
		godware.setUpdateTime(new Date());
		dbQueue.update(godware);
	}

	public void updateDB(List<PlayerDestinyGrid> godwares) {
		// Each element gets its own new Date, so times in one batch can differ slightly. The whole
		// list then goes to the queue in a single call.
		for(PlayerDestinyGrid godware : godwares) {
			godware.setUpdateTime(new Date());
		}
		dbQueue.update(godwares);
	}

	public void deleteDB(PlayerDestinyGrid godware) {
		dbQueue.delete(godware);
	}
}
