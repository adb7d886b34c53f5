/*
 * Caches each player's delegated events as a PlayerAdventureNewsEventSet, loaded from the table by
 * player id, and sends changes through the event write queue. Inserts and updates stamp updateTime
 * before queueing, and deletes don't. Reset paths pass the set to PlayerAdventureNewsHelper.flush,
 * both on an explicit reset and when a newly created set turns out to be empty.
 */
package com.weldavan.game.db.user.adventurenews;

import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.helper.PlayerAdventureNewsHelper;
import com.weldavan.game.user.helper.UserHelper;
import com.weldavan.game.user.set.PlayerAdventureNewsEventSet;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PlayerAdventureNewsEventProvider extends AbstractUserProvider<Integer, PlayerAdventureNewsEventSet> {
	private static final PlayerAdventureNewsEventProvider DEFAULT = new PlayerAdventureNewsEventProvider();

	public static PlayerAdventureNewsEventProvider getDefault() {
		return DEFAULT;
	}

	private PlayerAdventureNewsEventDBQueue dbQueue = PlayerAdventureNewsEventDBQueue.getDefault();

	@Override
	protected PlayerAdventureNewsEventSet create(Integer playerId) {
		List<PlayerAdventureNewsEvent> list = dbQueue.getDao().queryListByKeys(new Object[] { playerId });
		return new PlayerAdventureNewsEventSet(list);
	}

	@Override
	protected PlayerAdventureNewsEventSet newInstance(Integer k) {
		return new PlayerAdventureNewsEventSet(new ArrayList<PlayerAdventureNewsEvent>());
	}

	public void insertDB(PlayerAdventureNewsEvent playerAdventureNewsEvent) {
		playerAdventureNewsEvent.setUpdateTime(new Date());
		dbQueue.insert(playerAdventureNewsEvent);
	}

	public void updateDB(PlayerAdventureNewsEvent playerAdventureNewsEvent) {
		playerAdventureNewsEvent.setUpdateTime(new Date());
		dbQueue.update(playerAdventureNewsEvent);
	}

	public void deleteDB(PlayerAdventureNewsEvent playerAdventureNewsEvent) {
		dbQueue.delete(playerAdventureNewsEvent);
	}

	/**
	 * 重置
	 * 
	 * @param user
	 */
	public void reset(IUser user, boolean auto) {
		// An automatic reset skips players whose set isn't cached; a manual reset always goes on
		// to get.
		if (!containsKey(user.getId()) && auto) {
			return;
		}

		PlayerAdventureNewsEventSet set = get(user.getId());
		PlayerAdventureNewsHelper.getDefault().flush(user, set, true, true, true, false);
	}

	@Override
	protected void getReset(Integer k, PlayerAdventureNewsEventSet v, boolean create) {
		// Only a newly created set with no events is flushed, and only when UserHelper finds the
		// player.
		if (create && v.isEmpty()) {
			IUser user = UserHelper.getDefault().getUserByPlayerId(k);
			if (user != null) {
				PlayerAdventureNewsHelper.getDefault().flush(user, v, !user.isLogging(), false, false, false);
			}
		}
	}
}
