/*
 * Supplies each player's formation cooldown set. create loads every stored row for the player
 * through the DAO, while newInstance builds an empty set without reading the database. Inserts,
 * updates and deletes of single rows go through the shared queue.
 */
package com.weldavan.game.db.user.guild.boss;

import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.user.set.PlayerFormationBattleCdSet;

import java.util.ArrayList;
import java.util.List;

public class PlayerFormationCdProvider extends AbstractUserProvider<Integer, PlayerFormationBattleCdSet> {

	private final static PlayerFormationCdProvider DEFAULT = new PlayerFormationCdProvider();

	public static PlayerFormationCdProvider getDefault() {
		return DEFAULT;
	}

	private PlayerFormationCdDBQueue dbQueue = PlayerFormationCdDBQueue.getDefault();

	@Override
	protected PlayerFormationBattleCdSet create(Integer playerId) {
		List<PlayerFormationCd> list = dbQueue.getDao().queryListByKeys(new Object[] { playerId });

		return new PlayerFormationBattleCdSet(list);
	}

	@Override
	protected PlayerFormationBattleCdSet newInstance(Integer playerId) {
		// Nothing is written here; a row reaches the database only when insertDB is called for it.
		return new PlayerFormationBattleCdSet(new ArrayList<PlayerFormationCd>());
	}

	public void insertDB(PlayerFormationCd cd) {
		dbQueue.insert(cd);
	}

	public void updateDB(PlayerFormationCd cd) {
		dbQueue.update(cd);
	}

	public void deleteDB(PlayerFormationCd cd) {
		dbQueue.delete(cd);
	}
}
