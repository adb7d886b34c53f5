/*
 * Loads a player's recruit record from the table, or creates one and queues its insert when no row
 * exists. The write helpers stamp the matching time before passing the record to the shared DB
 * queue.
 */
package com.weldavan.game.db.user.firstactivity;

import com.weldavan.game.db.manager.AbstractUserProvider;

import java.util.Date;

public class PlayerUnlimitRecruitProvider extends
		AbstractUserProvider<Integer, PlayerUnlimitRecruit> {
	
	private static final PlayerUnlimitRecruitProvider DEFAULT = new PlayerUnlimitRecruitProvider();
	
	/**
	 * @return PlayerUnlimitRecruitProvider.DEFAULT
	 */
	public static PlayerUnlimitRecruitProvider getDefault() {
		return DEFAULT;
	}
	
	private PlayerUnlimitRecruitDBQueue dbQueue;

    public PlayerUnlimitRecruitProvider() {
        dbQueue = PlayerUnlimitRecruitDBQueue.getDefault();
    }
    
	@Override
	protected PlayerUnlimitRecruit create(Integer playerId) {
		PlayerUnlimitRecruit data = dbQueue.getDao().queryByKey(playerId);
		
		if (data == null) {
			data = newInstance(playerId);
		} else {
			// A row read from the table needs init() to fill its item list; without it, items
			// stays empty in memory.
			data.init();
		}
		return data;
	}

	@Override
	protected PlayerUnlimitRecruit newInstance(Integer playerId) {
		PlayerUnlimitRecruit data = new PlayerUnlimitRecruit();
		data.setPlayerId(playerId);
		// The insert is queued at creation, so later updates have a row to match.
		insertDB(data);
		
		return data;
	}
	
    public void insertDB(PlayerUnlimitRecruit data) {
    	// Create time is set only here; updateDB leaves it as is.
    	data.setCreateTime(new Date());
		dbQueue.insert(data);
	}
    
    public void updateDB(PlayerUnlimitRecruit data) {
    	data.setUpdateTime(new Date());
		dbQueue.update(data);
	}
    
    public void deleteDB(PlayerUnlimitRecruit data) {
		dbQueue.delete(data);
	}
}
