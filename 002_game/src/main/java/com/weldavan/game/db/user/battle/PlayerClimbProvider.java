/*
 * Loads and caches each player's PlayerClimbSet and makes sure it has one climb row for each type
 * from 1 to 5. create loads the stored rows and, when fewer than five come back, adds the missing
 * types and queues their inserts. newInstance does the same for a player with no stored rows.
 * Every write goes through PlayerClimbDBQueue. The daily win reset runs per player through reset
 * and for all stored rows through resetDB.
 */
package com.weldavan.game.db.user.battle;

import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.helper.PlayerClimbHelper;
import com.weldavan.game.user.set.PlayerClimbSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PlayerClimbProvider extends AbstractUserProvider<Integer, PlayerClimbSet> {

	private static final PlayerClimbProvider DEFAULT = new PlayerClimbProvider();

	public static PlayerClimbProvider getDefault() {
		return DEFAULT;
	}

	private PlayerClimbDBQueue dbQueue;

	public PlayerClimbProvider() {
		this.dbQueue = PlayerClimbDBQueue.getDefault();
	}

	@Override
	protected PlayerClimbSet create(Integer playerId) {
		List<PlayerClimb> playerClimbs = dbQueue.getDao().queryListByKeys(playerId);
		PlayerClimbSet set = new PlayerClimbSet(playerClimbs);
		// Any count under five calls initClimbs, which adds only the types not already in the set;
		// a player with types 1 to 3 gets new rows for 4 and 5.
		if (playerClimbs.size() < 5) {
			this.initClimbs(playerId, set);
		}
		return set;
	}

	@Override
	protected PlayerClimbSet newInstance(Integer k) {
		PlayerClimbSet set = new PlayerClimbSet(new ArrayList<PlayerClimb>());
		this.initClimbs(k, set);
		return set;
	}

	private void initClimbs(int playerId, PlayerClimbSet set) {
		PlayerClimb playerClimb = null;
		for (byte type = 1; type <= 5; type++) {
			if (!set.containsKey(type)) {
				playerClimb = new PlayerClimb();
				playerClimb.setPlayerId(playerId);
				playerClimb.setType(type);
				set.put(playerClimb);
				insertDB(playerClimb);
			}
		}
	}

	public void insertDB(PlayerClimb playerClimb) {
		dbQueue.insert(playerClimb);
	}

	public void updateDB(PlayerClimb playerClimb) {
		dbQueue.update(playerClimb);
	}

	public void deleteDB(PlayerClimb playerClimb) {
		dbQueue.delete(playerClimb);
	}

	/**
	 * With auto set, players not already cached are skipped; otherwise get loads them. Cleared
	 * wins are queued for writing only when auto is false. With auto true the change stays in
	 * memory, and online players are sent their updated climb info.
	 */
	public void reset(IUser user, boolean auto) {
		if (!this.containsKey(user.getId()) && auto) {
			return;
		}
		PlayerClimbSet playerClimbSet = this.get(user.getId());
		Collection<PlayerClimb> list = playerClimbSet.values();
		boolean online = user.isOnline();
		for (PlayerClimb playerClimb : list) {
			if (playerClimb.getTodayWin() > 0) {
				playerClimb.setTodayWin(0);
				if (!auto) {
					updateDB(playerClimb);
				} else if (online) {
					PlayerClimbHelper.getDefault().sendClimbInfo(user, playerClimb);
				}
			}
		}
	}

	/**
	 * Flushing before the bulk update writes queued changes first, so a queued row that still has
	 * wins cannot be written later and restore a nonzero today_win.
	 */
	public void resetDB() {
		dbQueue.flush();
		dbQueue.getDao().resetAll();
	}
}
