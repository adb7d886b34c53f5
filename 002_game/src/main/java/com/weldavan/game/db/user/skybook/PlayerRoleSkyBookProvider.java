/*
 * Caches each player's sky books as a PlayerRoleSkyBookSet built from all of that player's rows.
 * Single and batch writes go through the sky book queue after their times are stamped.
 */
package com.weldavan.game.db.user.skybook;

import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.user.set.PlayerRoleSkyBookSet;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PlayerRoleSkyBookProvider extends AbstractUserProvider<Integer, PlayerRoleSkyBookSet> {

	private static final PlayerRoleSkyBookProvider DEFAULT = new PlayerRoleSkyBookProvider();
	
	public static PlayerRoleSkyBookProvider getDefault() {
		return DEFAULT;
	}
	
	private PlayerRoleSkyBookDBQueue dbQueue = PlayerRoleSkyBookDBQueue.getDefault();
	
	@Override
	protected PlayerRoleSkyBookSet create(Integer playerId) {
		List<PlayerRoleSkyBook> list = dbQueue.getDao().queryListByKeys(new Object[] { playerId });
		return new PlayerRoleSkyBookSet(list);
	}

	/**
	 * Returns an empty set and, unlike the daily sign provider, writes nothing to the database.
	 */
	@Override
	protected PlayerRoleSkyBookSet newInstance(Integer k) {
		return new PlayerRoleSkyBookSet(new ArrayList<PlayerRoleSkyBook>());
	}
	
	public void insertDB(PlayerRoleSkyBook playerRoleSkyBook) {
		playerRoleSkyBook.setCreateTime(new Date());
		// Reusing the same Date makes the create and update times identical on insert.
		playerRoleSkyBook.setUpdateTime(playerRoleSkyBook.getCreateTime());
		dbQueue.insert(playerRoleSkyBook);
	}
	
	public void updateDB(PlayerRoleSkyBook playerRoleSkyBook) {
		playerRoleSkyBook.setUpdateTime(new Date());
		dbQueue.update(playerRoleSkyBook);
	}
	
	public void updateDB(List<PlayerRoleSkyBook> playerRoleSkyBooks) {
		for (PlayerRoleSkyBook playerRoleSkyBook : playerRoleSkyBooks) {
			// Each row gets its own new Date, so the times within one batch may differ by a few
			// milliseconds.
			playerRoleSkyBook.setUpdateTime(new Date());
		}
		dbQueue.update(playerRoleSkyBooks);
	}
	
	public void deleteDB(PlayerRoleSkyBook playerRoleSkyBook) {
		dbQueue.delete(playerRoleSkyBook);
	}
}
