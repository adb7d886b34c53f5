/*
 * Builds each player's PlayerSpiritSet so that it holds one PlayerSpirit for every type in
 * SpiritConstaants.Type.TYPES. create loads the player's rows through the queue's DAO. When the
 * row count differs from the number of types, it calls init to add and insert the missing ones.
 * newInstance starts from an empty set and lets init create them all. Writes go through insertDB
 * and updateDB, which stamp the update time first.
 */
package com.weldavan.game.db.user.spirit;

import com.weldavan.game.db.data.spirit.SpiritLevelConfigProvider;
import com.weldavan.game.db.data.spirit.SpiritSoulLevelConfigProvider;
import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.general.constants.SpiritConstaants;
import com.weldavan.game.user.set.PlayerSpiritSet;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PlayerSpiritProvider extends AbstractUserProvider<Integer, PlayerSpiritSet> {
	private static final PlayerSpiritProvider DEFAULT = new PlayerSpiritProvider();

	public static PlayerSpiritProvider getDefault() {
		return DEFAULT;
	}

	private PlayerSpiritDBQueue dbQueue = PlayerSpiritDBQueue.getDefault();
	
	private SpiritLevelConfigProvider spiritLevelConfigProvider = SpiritLevelConfigProvider.getDefault();
	private SpiritSoulLevelConfigProvider spiritSoulLevelConfigProvider = SpiritSoulLevelConfigProvider.getDefault();
	
	@Override
	protected PlayerSpiritSet create(Integer playerId) {
		List<PlayerSpirit> datas = dbQueue.getDao().queryListByKeys(playerId);
		PlayerSpiritSet set = new PlayerSpiritSet(datas);
		// Compares counts only: with three types and two rows loaded, init adds the one missing
		// type; an equal count skips init entirely.
		if (datas.size() != SpiritConstaants.Type.TYPES.length) {
			init(playerId, set);
		}
		return set;
	}

	@Override
	protected PlayerSpiritSet newInstance(Integer k) {
		PlayerSpiritSet set = new PlayerSpiritSet(new ArrayList<PlayerSpirit>());
		init(k, set);
		return set;
	}
	
	public void init(int playerId, PlayerSpiritSet set) {
		Integer id;
		for (int type : SpiritConstaants.Type.TYPES) {
			// Types already in the set are skipped, so calling init on a full set inserts nothing.
			if (!set.containsKey(type)) {
				PlayerSpirit spirit = new PlayerSpirit();
				spirit.setPlayerId(playerId);
				spirit.setType(type);
				// Type 0 takes its starting level from the spirit level config; every other type
				// asks the soul level config for that type.
				if (type == 0) {
					spirit.setLevelId(spiritLevelConfigProvider.getInitId());
				} else {
					id = spiritSoulLevelConfigProvider.getInitId(type);
					// When the soul config has no entry for this type, levelId keeps its int
					// default of 0.
					if (id != null) {
						spirit.setLevelId(id);
					}
				}
				// The spirit is added to the set before its insert is queued, so the in-memory set
				// holds it at once.
				set.put(spirit);
				insertDB(spirit);
			}
		}
	}
	
	public void insertDB(PlayerSpirit data) {
		data.setUpdateTime(new Date());
		dbQueue.insert(data);
	}

	public void updateDB(PlayerSpirit data) {
		data.setUpdateTime(new Date());
		dbQueue.update(data);
	}

	public void deleteDB(PlayerSpirit data) {
		dbQueue.delete(data);
	}

}
