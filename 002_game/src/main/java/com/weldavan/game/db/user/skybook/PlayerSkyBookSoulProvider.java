/*
 * Loads or creates each player's single PlayerSkyBookSoul and routes its writes through
 * PlayerSkyBookSoulDBQueue. create looks the row up by player id through the queue's DAO. When
 * nothing is found, newInstance builds a default record, queues its insert and initialises it;
 * otherwise the loaded record is only initialised. The insert and update helpers stamp create and
 * update times before handing the object to the queue.
 */
package com.weldavan.game.db.user.skybook;

import com.weldavan.game.db.data.skybook.SkyBookSoulNoteConfigProvider;
import com.weldavan.game.db.manager.AbstractUserProvider;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PlayerSkyBookSoulProvider extends AbstractUserProvider<Integer, PlayerSkyBookSoul> {
	
	private static final PlayerSkyBookSoulProvider DEFAULT = new PlayerSkyBookSoulProvider();
	
	public static PlayerSkyBookSoulProvider getDefault() {
		return DEFAULT;
	}

	private PlayerSkyBookSoulDBQueue dbQueue = PlayerSkyBookSoulDBQueue.getDefault();
	
	@Override
	protected PlayerSkyBookSoul create(Integer playerId) {
		// A null result means the player has no stored row yet and gets a default one.
		PlayerSkyBookSoul playerSkyBookSoul = dbQueue.getDao().queryByKey(playerId);
		if (playerSkyBookSoul == null) {
			playerSkyBookSoul = newInstance(playerId);
		} else {
			playerSkyBookSoul.init();
		}
		return playerSkyBookSoul;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	protected PlayerSkyBookSoul newInstance(Integer k) {
		PlayerSkyBookSoul playerSkyBookSoul = new PlayerSkyBookSoul();
		playerSkyBookSoul.setPlayerId(k);
		// A new record starts at spell level 1; the other numeric fields keep their Java defaults.
		playerSkyBookSoul.setSpellLevel((short) 1);
		Map<Byte, Short> map = new HashMap<Byte, Short>();
		// Adds one note entry per key of the note config, each starting at 0, e.g. keys 1, 2 and 3
		// give {1=0, 2=0, 3=0}; the unchecked double cast relies on those keys being Byte values.
		for (byte pos : (Set<Byte>) (Set) SkyBookSoulNoteConfigProvider.getDefault().keys()) {
			map.put(pos, (short) 0);
		}
		playerSkyBookSoul.setNoteMap(map);
		// The insert is queued before init() runs, with the timestamps set by insertDB.
		insertDB(playerSkyBookSoul);
		playerSkyBookSoul.init();
		return playerSkyBookSoul;
	}
	
	public void insertDB(PlayerSkyBookSoul playerSkyBookSoul) {
		// Update time reuses the same Date object as create time, so a fresh record has equal
		// timestamps.
		playerSkyBookSoul.setCreateTime(new Date());
		playerSkyBookSoul.setUpdateTime(playerSkyBookSoul.getCreateTime());
		dbQueue.insert(playerSkyBookSoul);
	}
	
	public void updateDB(PlayerSkyBookSoul playerSkyBookSoul) {
		playerSkyBookSoul.setUpdateTime(new Date());
		dbQueue.update(playerSkyBookSoul);
	}
	
	public void updateDB(List<PlayerSkyBookSoul> playerSkyBookSouls) {
		for (PlayerSkyBookSoul playerSkyBookSoul : playerSkyBookSouls) {
			// Each element gets its own new Date, so timestamps within one batch may differ
			// slightly; the whole list then goes to the queue in one call.
			playerSkyBookSoul.setUpdateTime(new Date());
		}
		dbQueue.update(playerSkyBookSouls);
	}
	
	public void deleteDB(PlayerSkyBookSoul playerSkyBookSoul) {
		dbQueue.delete(playerSkyBookSoul);
	}

}
