/*
 * A per-player provider, built on AbstractUserProvider, for the PlayerXuanYuan record. create
 * loads the player's row by id. When no row exists, it builds a default record and queues its
 * insert. Either way it calls init() before returning, so callers always get parsed buff,
 * hit-point and reward views.
 */
package com.weldavan.game.db.user.xuanyuan;

import com.weldavan.game.db.manager.AbstractUserProvider;

import java.util.Date;

public class PlayerXuanYuanProvider extends AbstractUserProvider<Integer, PlayerXuanYuan> {

	private static final PlayerXuanYuanProvider DEFAULT = new PlayerXuanYuanProvider();

	public static PlayerXuanYuanProvider getDefault() {
		return DEFAULT;
	}

	private PlayerXuanYuanDBQueue dbQueue;

	public PlayerXuanYuanProvider() {
		this.dbQueue = PlayerXuanYuanDBQueue.getDefault();
	}

	@Override
	protected PlayerXuanYuan create(Integer key) {
		PlayerXuanYuan playerXuanYuan = this.dbQueue.getDao().queryByKey(key);
		// A missing row is not an error: the player gets a new default record.
		if (playerXuanYuan == null)
			playerXuanYuan = newInstance(key);
		else {
			playerXuanYuan.init();
		}
		return playerXuanYuan;
	}

	@Override
	protected PlayerXuanYuan newInstance(Integer key) {
		// insert one
		PlayerXuanYuan playerXuanYuan = new PlayerXuanYuan();
		playerXuanYuan.setPlayerId(key);
		// The insert is queued with all string columns null, then init() builds the parsed views
		// from those nulls.
		insertDB(playerXuanYuan);
		playerXuanYuan.init();
		return playerXuanYuan;
	}

	public void insertDB(PlayerXuanYuan playerXuanYuan) {
		// The time is stamped just before queuing, so each queued write carries the time it was
		// requested.
		playerXuanYuan.setUpdateTime(new Date());
		this.dbQueue.insert(playerXuanYuan);
	}

	public void updateDB(PlayerXuanYuan playerXuanYuan) {
		playerXuanYuan.setUpdateTime(new Date());
		this.dbQueue.update(playerXuanYuan);
	}

	public void deleteDB(PlayerXuanYuan playerXuanYuan) {
		this.dbQueue.delete(playerXuanYuan);
	}

}
