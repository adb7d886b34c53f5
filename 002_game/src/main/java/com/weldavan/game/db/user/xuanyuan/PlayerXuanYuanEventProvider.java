/*
 * A per-player provider, built on AbstractUserProvider, that supplies PlayerXuanYuanEventSet.
 * create loads every event row of the player by player id and wraps the list. newInstance returns
 * an empty set and writes nothing to the database. insertDB and updateDB stamp updateTime before
 * queuing the write; deleteDB queues the delete without stamping.
 */
package com.weldavan.game.db.user.xuanyuan;

import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.user.set.PlayerXuanYuanEventSet;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PlayerXuanYuanEventProvider extends AbstractUserProvider<Integer, PlayerXuanYuanEventSet> {

	private static final PlayerXuanYuanEventProvider DEFAULT = new PlayerXuanYuanEventProvider();

	public static PlayerXuanYuanEventProvider getDefault() {
		return DEFAULT;
	}

	private PlayerXuanYuanEventDBQueue dbQueue;

	public PlayerXuanYuanEventProvider() {
		this.dbQueue = PlayerXuanYuanEventDBQueue.getDefault();
	}

	@Override
	protected PlayerXuanYuanEventSet create(Integer key) {
		// The key is the player id, bound to the DAO's single select column player_id.
		List<PlayerXuanYuanEvent> list = this.dbQueue.getDao().queryListByKeys(new Object[] { key });
		return new PlayerXuanYuanEventSet(list);
	}

	@Override
	protected PlayerXuanYuanEventSet newInstance(Integer key) {
		// Nothing is persisted here, unlike PlayerXuanYuanProvider.newInstance, which queues an
		// insert.
		return new PlayerXuanYuanEventSet(new ArrayList<>());
	}

	public void insertDB(PlayerXuanYuanEvent playerXuanYuanEvent) {
		playerXuanYuanEvent.setUpdateTime(new Date());
		this.dbQueue.insert(playerXuanYuanEvent);
	}

	public void updateDB(PlayerXuanYuanEvent playerXuanYuanEvent) {
		playerXuanYuanEvent.setUpdateTime(new Date());
		this.dbQueue.update(playerXuanYuanEvent);
	}

	public void deleteDB(PlayerXuanYuanEvent playerXuanYuanEvent) {
		this.dbQueue.delete(playerXuanYuanEvent);
	}

}
