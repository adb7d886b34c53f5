/*
 * Caches each player's frame progress as a PlayerFrameProgressSet. On a cache miss, create loads
 * the player's rows through the DAO; newInstance builds an empty set without a query. Writes are
 * stamped with the current time and handed to the shared PlayerFrameProgressDBQueue.
 */
package com.weldavan.game.db.user;

import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.user.set.PlayerFrameProgressSet;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 进度类获取表：t_u_player_frame_progress
 *
 */
public class PlayerFrameProgressProvider extends AbstractUserProvider<Integer, PlayerFrameProgressSet> {

	private static final PlayerFrameProgressProvider DEFAULT = new PlayerFrameProgressProvider();

	public static PlayerFrameProgressProvider getDefault() {
		return DEFAULT;
	}

	private PlayerFrameProgressDBQueue dbQueue = PlayerFrameProgressDBQueue.getDefault();

	@Override
	protected PlayerFrameProgressSet create(Integer playerId) {
	    // An empty result still yields a set, just with no entries.
	    List<PlayerFrameProgress> list = dbQueue.getDao().queryListByKeys(playerId);
		return new PlayerFrameProgressSet(list);
	}

	@Override
	protected PlayerFrameProgressSet newInstance(Integer k) {

		return new PlayerFrameProgressSet(new ArrayList<PlayerFrameProgress>());
	}

	public void insertDB(PlayerFrameProgress playerFrameProgress) {
		// The timestamp is set on the caller's object before queuing, so the in-memory copy and
		// the stored row carry the same time.
		playerFrameProgress.setUpdateTime(new Date());
		dbQueue.insert(playerFrameProgress);
	}

	public void updateDB(PlayerFrameProgress playerFrameProgress) {
		playerFrameProgress.setUpdateTime(new Date());
		dbQueue.update(playerFrameProgress);
	}
	
	public void deleteDB(PlayerFrameProgress playerFrameProgress) {
		// No timestamp here, because the delete binds only the player id and trigger type.
		dbQueue.delete(playerFrameProgress);
	}
}
