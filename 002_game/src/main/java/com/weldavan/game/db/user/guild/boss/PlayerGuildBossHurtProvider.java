/*
 * Supplies each player's guild boss damage set. create loads all of the player's stored rows,
 * while newInstance gives an empty set with no database read. Single rows are written through the
 * shared queue by insertDB, updateDB and deleteDB.
 */
package com.weldavan.game.db.user.guild.boss;

import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.user.set.PlayerGuildBossHurtSet;

import java.util.ArrayList;
import java.util.List;

public class PlayerGuildBossHurtProvider extends AbstractUserProvider<Integer, PlayerGuildBossHurtSet> {

	private final static PlayerGuildBossHurtProvider DEFAULT = new PlayerGuildBossHurtProvider();

	public static PlayerGuildBossHurtProvider getDefault() {
		return DEFAULT;
	}

	private PlayerGuildBossHurtDBQueue dbQueue = PlayerGuildBossHurtDBQueue.getDefault();

	@Override
	protected PlayerGuildBossHurtSet create(Integer playerId) {
		List<PlayerGuildBossHurt> list = dbQueue.getDao().queryListByKeys(new Object[] { playerId });

		return new PlayerGuildBossHurtSet(list);
	}

	@Override
	protected PlayerGuildBossHurtSet newInstance(Integer key) {
		// The list starts empty; rows appear in the database only once insertDB is called for
		// them.
		return new PlayerGuildBossHurtSet(new ArrayList<PlayerGuildBossHurt>());
	}

	public void insertDB(PlayerGuildBossHurt data) {
		dbQueue.insert(data);
	}

	public void updateDB(PlayerGuildBossHurt data) {
		dbQueue.update(data);
	}

	public void deleteDB(PlayerGuildBossHurt data) {
		dbQueue.delete(data);
	}
}
