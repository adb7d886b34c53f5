/*
 * Groups a player's era bounties by difficulty, then by bounty id, in two levels of HashMap. The
 * constructor calls init on each loaded bounty before putting it. getSweepDifficaltyMap reduces
 * each difficulty's finished bounties to their earliest sweep time.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.db.user.era.PlayerEraBounty;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayerEraBountySet {

	private Map<Byte, Map<Integer, PlayerEraBounty>> dataMap = new HashMap<Byte, Map<Integer,PlayerEraBounty>>();
	
	public PlayerEraBountySet(List<PlayerEraBounty> list) {
		for (PlayerEraBounty playerMissionBounty : list) {
			playerMissionBounty.init();
			put(playerMissionBounty);
		}
	}

	public Collection<Byte> keys() {
		return dataMap.keySet();
	}
	
	public Map<Byte, Map<Integer, PlayerEraBounty>> getMap() {
		// Returns the live map, so changes made through it alter this set.
		return dataMap;
	}
	
	/**
	 * Gives null, not an empty collection, for a difficulty with no inner map; otherwise a live
	 * view of that map's values.
	 */
	public Collection<PlayerEraBounty> values(byte difficulty) {
		Map<Integer, PlayerEraBounty> map = dataMap.get(difficulty);
		if (map != null) {
			return map.values();
		}
		return null;
	}
	
	public void put(PlayerEraBounty playerMissionBounty) {
		// A difficulty's inner map is created on first use; a later bounty with the same id
		// replaces the earlier one.
		Map<Integer, PlayerEraBounty> map = dataMap.get(playerMissionBounty.getDifficulty());
		if (map == null) {
			map = new HashMap<Integer, PlayerEraBounty>();
			dataMap.put(playerMissionBounty.getDifficulty(), map);
		}
		
		map.put(playerMissionBounty.getBountyId(), playerMissionBounty);
	}
	
	public PlayerEraBounty getPlayerEraBounty(byte difficulty, int bountyId) {
		Map<Integer, PlayerEraBounty> map = dataMap.get(difficulty);
		if (map != null) {
			return map.get(bountyId);
		}
		return null;
	}
	
	public PlayerEraBounty remove(PlayerEraBounty playerEraBounty) {
		Map<Integer, PlayerEraBounty> map = dataMap.get(playerEraBounty.getDifficulty());
		if (map != null) {
			return map.remove(playerEraBounty.getBountyId());
		}
		return null;
	}
	
	/**
	 * 获取已完成的难度map
	 * @return
	 */
	public Map<Byte, Long> getSweepDifficaltyMap(){
		// Returns null when nothing is stored at all, but an empty map when no bounty qualifies.
		if(dataMap.isEmpty()) {
			return null;
		}
		
		Map<Byte, Long> map = new HashMap<>();
		for(Map.Entry<Byte, Map<Integer, PlayerEraBounty>> entry : dataMap.entrySet()) {
			for(PlayerEraBounty playerEraBounty : entry.getValue().values()) {
				// Only status 1 bounties with a sweep time count, and each difficulty keeps the
				// smallest time: sweep times 500 then 300 leave 300.
				if(playerEraBounty.getStatus() == 1 && playerEraBounty.getSweepTime() != null) {
					Long time = map.get(playerEraBounty.getDifficulty());
					//获取的sweeptime如果小于存在的刷新时间那么更新，刷新
					if(time != null && playerEraBounty.getSweepTime().getTime() >= time) {
						continue;
					}
					
					map.put(playerEraBounty.getDifficulty(), playerEraBounty.getSweepTime().getTime());
				}
			}
		}
		
		return map;
	}
}
