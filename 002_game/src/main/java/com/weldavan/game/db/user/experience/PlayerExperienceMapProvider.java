/*
 * Loads or creates each player's experience map for the user cache. Every write goes through the
 * shared queue with a fresh update time. A missing row is created and queued for insert right
 * away. `reset` clears one player's online counters in memory and persists them only for a manual
 * reset. `resetDB` clears the counters of all rows in the table.
 */
package com.weldavan.game.db.user.experience;

import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.obj.user.IUser;

import java.util.Date;

public class PlayerExperienceMapProvider extends AbstractUserProvider<Integer, PlayerExperienceMap>{
	
	private static final PlayerExperienceMapProvider DEFAULT = new PlayerExperienceMapProvider();
	
	
	/**
	 * 获取默认实例
	 * 
	 * @return
	 */
	public static PlayerExperienceMapProvider getDefault() {
		return DEFAULT;
	}

	private PlayerExperienceMapDBQueue dbQueue = PlayerExperienceMapDBQueue.getDefault();

	@Override
	protected PlayerExperienceMap create(Integer playerId) {
		// A null result means the player has no row yet, so a new one is built and inserted.
		PlayerExperienceMap playerExperienceMap = dbQueue.getDao().queryByKey(playerId);
		if (playerExperienceMap == null) {
			playerExperienceMap = newInstance(playerId);
		} else {
			playerExperienceMap.init();
		}
		return playerExperienceMap;
	}

	@Override
	protected PlayerExperienceMap newInstance(Integer k) {
		PlayerExperienceMap playerExperienceMap = new PlayerExperienceMap();
		playerExperienceMap.setPlayerId(k);
		playerExperienceMap.setLastTime(System.currentTimeMillis());
		// The insert is queued before `init()`, so the row's insert is already queued when later
		// updates for it are queued.
		insertDB(playerExperienceMap);
		playerExperienceMap.init();
		return playerExperienceMap;
	}
	
	public void insertDB(PlayerExperienceMap playerExperienceMap) {
		playerExperienceMap.setUpdateTime(new Date());
		dbQueue.insert(playerExperienceMap);
	}
	
	public void updateDB(PlayerExperienceMap playerExperienceMap) {
		playerExperienceMap.setUpdateTime(new Date());
		dbQueue.update(playerExperienceMap);
	}
	
	public void deleteDB(PlayerExperienceMap playerExperienceMap) {
		dbQueue.delete(playerExperienceMap);
	}
	
	/**
	 * 重置
	 * 
	 * @param user
	 * @param auto
	 */
	public void reset(IUser user, boolean auto) {
		// For an automatic reset, a player not already cached is skipped, so nothing is loaded or
		// created. For a manual reset, `get` loads or creates the map. For example, with `auto`
		// true and the player cached, the counters are cleared in memory only, with no database
		// write.
		if (!containsKey(user.getId())) {
			if (auto) {
				return;
			}
		}
	    PlayerExperienceMap map = get(user.getId());
	    map.setOnlineNum(0);
	    map.setOnlineTime(0);
	    map.setLastTime(System.currentTimeMillis());
	    if(! auto){
	    	updateDB(map);
	    }
	}
	
	/**
	 * 重置DB所有玩家数据
	 * 
	 */
	public void resetDB() {
		// Flushing first sends queued writes to the table before the bulk update, so they cannot
		// land afterwards and overwrite the cleared counters.
		dbQueue.flush();
		dbQueue.getDao().resetAll();
	}
	
}
