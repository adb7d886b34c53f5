/*
 * Loads and caches each player's wandering purchase record through the inherited user provider.
 * create reads the row by player id, inserts an empty record when none exists, and then always
 * calls init so buyMap is built. Writes stamp updateTime and go through the DB queue.
 */
package com.weldavan.game.db.user.operatemission.wandering;

import com.weldavan.game.db.manager.AbstractUserProvider;

import java.util.Date;

/**
 * 代表人物表
 * t_u_player_wandering_mission
 * 
 */
public class PlayerWanderingMissionProvider extends AbstractUserProvider<Integer, PlayerWanderingMission>{

	private static final PlayerWanderingMissionProvider DEFAULT = new PlayerWanderingMissionProvider();

	public static PlayerWanderingMissionProvider getDefault() {
		return DEFAULT;
	}

	private PlayerWanderingMissionDBQueue dbQueue;

	public PlayerWanderingMissionProvider() {
		super();
		this.dbQueue = PlayerWanderingMissionDBQueue.getDefault();
	}

	@Override
	protected PlayerWanderingMission newInstance(Integer playerId) {
		// Returns null; records are obtained through create instead.
		return null;
	}

	
	@Override
	protected PlayerWanderingMission create(Integer playerId) {
		// Reads straight from the DAO, not the queue, to find an existing row.
		PlayerWanderingMission data = dbQueue.getDao().queryByKey(playerId);
		if (data == null) {
			data = new PlayerWanderingMission();
			data.setPlayerId(playerId);
			// A new record has only its player id set. The insert is queued before init builds
			// buyMap.
			insertDB(data);
		}
		
		// Runs for both loaded and new records, so callers can always use the map methods.
		data.init();
		
		return data;
	}

	public void insertDB(PlayerWanderingMission data) {
		data.setUpdateTime(new Date());
		dbQueue.insert(data);
	}	
	public void updateDB(PlayerWanderingMission data) {
		data.setUpdateTime(new Date());
		dbQueue.update(data);
	}

	public void deleteDB(PlayerWanderingMission data) {
		dbQueue.delete(data);
	}

}
