/*
 * Builds and persists each player's privilege records and makes sure the player holds one record
 * per type listed in the privilege gift config. create loads stored rows and, only when some
 * configured type is absent, calls initPrivilege to insert and add the gaps. newInstance starts
 * from an empty set and seeds every configured type the same way. All writes go through the shared
 * privilege queue.
 */
package com.weldavan.game.db.user.privilege;

import com.weldavan.game.db.data.privilege.PrivilegeGiftConfig;
import com.weldavan.game.db.data.privilege.PrivilegeGiftConfigProvider;
import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.user.set.PlayerPrivilegeSet;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PlayerPrivilegeProvider extends AbstractUserProvider<Integer, PlayerPrivilegeSet>{
	
	private static final PlayerPrivilegeProvider DEFAULT = new PlayerPrivilegeProvider();
	
	public static PlayerPrivilegeProvider getDefault() {
		return DEFAULT;
	}
	
	private PlayerPrivilegeDBQueue dbQueue = PlayerPrivilegeDBQueue.getDefault();
	
	private PrivilegeGiftConfigProvider provider = PrivilegeGiftConfigProvider.getDefault();

	@Override
	protected PlayerPrivilegeSet create(Integer playerId) {
		List<PlayerPrivilege> data = dbQueue.getDao()
				.queryListByKeys(new Object[] { playerId });
		PlayerPrivilegeSet set = new PlayerPrivilegeSet(data);
		// fill in privileges missing for configured types
		if (hasMissingType(set)) {
			// Runs when any configured type has no stored row.
			initPrivilege(playerId, set);
		}
		return set;
	}

	/**
	 * Returns true at the first configured type the set has no key for. For example, config types
	 * 1, 2, 3 with stored rows for 1 and 3 stops at type 2. An empty config returns false.
	 */
	private boolean hasMissingType(PlayerPrivilegeSet set) {
		for (PrivilegeGiftConfig config : provider.values()) {
			if (!set.containsKey(config.getType())) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected PlayerPrivilegeSet newInstance(Integer k) {
		PlayerPrivilegeSet set = new PlayerPrivilegeSet(new ArrayList<PlayerPrivilege>());
		initPrivilege(k, set);
		return set;
	}
	
	/**
	 * Adds a new record to the queue and to the set for each configured type the set lacks; types
	 * already present are skipped. state is not set here, and only updateTime is stamped. With
	 * config types 1, 2, 3 and a set holding 1 and 3, only type 2 is inserted.
	 */
	public void initPrivilege(int playerId, PlayerPrivilegeSet set) {
		PlayerPrivilege playerPrivilege;
		for (PrivilegeGiftConfig config : provider.values()) {
			if (set.containsKey(config.getType())) {
				continue;
			}
			playerPrivilege = new PlayerPrivilege();
			playerPrivilege.setPlayerId(playerId);
			playerPrivilege.setType(config.getType());
			playerPrivilege.setUpdateTime(new Date());
			dbQueue.insert(playerPrivilege);
			set.put(playerPrivilege);
		}
	}
	
	/**
	 * These pass the record to the queue as given. Unlike the goods and questionnaire providers,
	 * they stamp no time.
	 */
	public void insertDB(PlayerPrivilege data) {
		dbQueue.insert(data);
	}
	
	public void updateDB(PlayerPrivilege data) {
		dbQueue.update(data);
	}
	
	public void deleteDB(PlayerPrivilege data) {
		dbQueue.delete(data);
	}
}
