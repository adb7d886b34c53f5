/*
 * Builds each player's PlayerGodWareSet from the database and forwards single-row inserts, updates
 * and deletes to the shared PlayerGodWareDBQueue.
 */
package com.weldavan.game.db.user.godware;

import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.user.set.PlayerGodWareSet;

import java.util.ArrayList;
import java.util.List;

public class PlayerGodWareProvider extends AbstractUserProvider<Integer, PlayerGodWareSet> {

	private static final PlayerGodWareProvider DEFAULT = new PlayerGodWareProvider();

	public static PlayerGodWareProvider getDefault() {
		return DEFAULT;
	}

	private PlayerGodWareDBQueue dbQueue = PlayerGodWareDBQueue.getDefault();

	@Override
	protected PlayerGodWareSet create(Integer k) {
		// k fills the one ? in the DAO's select on player_id, so the set holds every row of that
		// player; an empty result gives an empty set.
		List<PlayerGodWare> list = dbQueue.getDao().queryListByKeys(new Object[] { k });
		return new PlayerGodWareSet(list);
	}

	@Override
	protected PlayerGodWareSet newInstance(Integer k) {
		// Builds an empty set without querying the database.
		return new PlayerGodWareSet(new ArrayList<PlayerGodWare>());
	}

	/** 保存 */
	public void insertDB(PlayerGodWare godware) {
		dbQueue.insert(godware);
	}

	public void updateDB(PlayerGodWare godware) {
		dbQueue.update(godware);
	}

	public void deleteDB(PlayerGodWare godware) {
		dbQueue.delete(godware);
	}
}
