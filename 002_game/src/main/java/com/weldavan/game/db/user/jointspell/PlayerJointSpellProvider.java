/*
 * Builds and caches each player's PlayerJointSpellSet. create loads the player's rows and adds a
 * new row for each configured joint id that has none. newInstance does the same for a player with
 * no rows, covering every configured id. insertDB and updateDB set the timestamps before queuing
 * the write.
 */
package com.weldavan.game.db.user.jointspell;

import com.weldavan.game.db.data.jointspell.JointSpellConfig;
import com.weldavan.game.db.data.jointspell.JointSpellConfigProvider;
import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.user.set.PlayerJointSpellSet;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PlayerJointSpellProvider extends AbstractUserProvider<Integer, PlayerJointSpellSet> {

	private static final PlayerJointSpellProvider DEFAULT = new PlayerJointSpellProvider();

	public static PlayerJointSpellProvider getDefault() {
		return DEFAULT;
	}
	
	private PlayerJointSpellDBQueue dbQueue = PlayerJointSpellDBQueue.getDefault();
	private JointSpellConfigProvider configProvider = JointSpellConfigProvider.getDefault();
	
	@Override
	protected PlayerJointSpellSet create(Integer playerId) {
		// Loads every joint row of this player, keyed by player_id only.
		List<PlayerJointSpell> list = dbQueue.getDao().queryListByKeys(new Object[]{ playerId });
		// Backfill runs when the row count differs from the config count or a configured id has
		// no row.
		if (list.size() != configProvider.size() || !new PlayerJointSpellSet(list).keys().containsAll(configProvider.keys())) {
			List<PlayerJointSpell> infos = newJointSpells(playerId, configProvider.keys(), list);
			if (!infos.isEmpty()) {
				// New rows are placed before the loaded ones. For example, config ids {1,2,3} and
				// rows for 1 and 3 give [2,1,3]. A row whose id is not in the config is kept as it
				// is.
				infos.addAll(list);
				list = infos;
			}
		}
		
		return new PlayerJointSpellSet(list);
	}


	@Override
	protected PlayerJointSpellSet newInstance(Integer k) {
		// Passing null for olds means every configured id gets a new row.
		List<PlayerJointSpell> infos = newJointSpells(k, configProvider.keys(),null);
		return new PlayerJointSpellSet(infos);
	}
	
	private List<PlayerJointSpell> newJointSpells(int playerId, Set<Integer> coll, List<PlayerJointSpell> olds) {
		
		List<PlayerJointSpell> list = new ArrayList<>();
		//已有的就删除
		coll = new HashSet<>(coll);
		
		if (olds != null && !olds.isEmpty()) {
			for (PlayerJointSpell book : olds) {
				coll.remove(book.getJointId());
			}
		}
		
		for (int key : coll) {
			JointSpellConfig config = configProvider.get(key);
			// An id with no config entry is skipped and gets no row.
			if (config == null) {
				continue;
			}
			PlayerJointSpell jointSpell = new PlayerJointSpell();
			jointSpell.setJointId(config.getJointId());
			jointSpell.setPlayerId(playerId);
			// Each new row is queued for insert at once, with status, star and level left at 0,
			// which is the inactive state.
			insertDB(jointSpell);
			list.add(jointSpell);
		}
		
		
		return list;
	}
	
	public void insertDB(PlayerJointSpell data) {
		// A new row gets the same time for update_time and create_time.
		data.setCreateTime(new Date());
		data.setUpdateTime(data.getCreateTime());
		dbQueue.insert(data);
	}
	
	public void updateDB(PlayerJointSpell data) {
		data.setUpdateTime(new Date());
		dbQueue.update(data);
	}
	
	public void deleteDB(PlayerJointSpell playerArtifactSoul) {
		dbQueue.delete(playerArtifactSoul);
	}

}
