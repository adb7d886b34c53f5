/*
 * Caches each player's frames as a PlayerFrameSet. Loading and creation follow the same pattern as
 * the progress provider. Inserts stamp both create and update times; updates stamp only the update
 * time.
 */
package com.weldavan.game.db.user;

import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.user.set.PlayerFrameSet;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 获取表：t_u_player_frame
 *
 */
public class PlayerFrameProvider extends AbstractUserProvider<Integer, PlayerFrameSet> {

	private static final PlayerFrameProvider DEFAULT = new PlayerFrameProvider();

	public static PlayerFrameProvider getDefault() {
		return DEFAULT;
	}

	private PlayerFrameDBQueue dbQueue = PlayerFrameDBQueue.getDefault();

	@Override
	protected PlayerFrameSet create(Integer playerId) {
	    // Queries by player id through the frame queue's DAO.
	    List<PlayerFrame> list = dbQueue.getDao().queryListByKeys(playerId);
		return new PlayerFrameSet(list);
	}

	@Override
	protected PlayerFrameSet newInstance(Integer k) {

		// An empty set, used when no stored rows are wanted.
		return new PlayerFrameSet(new ArrayList<PlayerFrame>());
	}

	public void insertDB(PlayerFrame playerFrame) {
		// Two separate Date objects, so the create and update times can differ by a millisecond.
		playerFrame.setCreateTime(new Date());
		playerFrame.setUpdateTime(new Date());
		dbQueue.insert(playerFrame);
	}

	public void updateDB(PlayerFrame playerFrame) {
		playerFrame.setUpdateTime(new Date());
		dbQueue.update(playerFrame);
	}
	
	public void deleteDB(PlayerFrame playerFrame) {
		dbQueue.delete(playerFrame);
	}
}
