/*
 * Holds one player's gate pass records, keyed by pass type, and their missions in a two-level map
 * keyed by mission type and then mission id. The constructor takes the caller's maps by reference.
 * The getters hand back those same live maps, so edits made through either side are visible to
 * both. Every lookup by type returns null, not an empty result, when that type has no entry.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.db.user.gatepass.PlayerGatePass;
import com.weldavan.game.db.user.gatepass.PlayerGatePassMission;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class PlayerGatePassSet {

	private Map<Integer, PlayerGatePass> gatePassMap = new HashMap<Integer, PlayerGatePass>();

	private Map<Integer, Map<Integer, PlayerGatePassMission>> missionMap = new HashMap<Integer, Map<Integer, PlayerGatePassMission>>();

	public PlayerGatePassSet(Map<Integer, PlayerGatePass> gatePassMap,
			Map<Integer, Map<Integer, PlayerGatePassMission>> missionMap) {
		// The empty maps from the field initializers are discarded here, so the set shares the
		// caller's maps instead of owning new ones.
		this.gatePassMap = gatePassMap;
		this.missionMap = missionMap;
	}

	public Map<Integer, PlayerGatePass> getGatePassMap() {
		return gatePassMap;
	}

	public Map<Integer, Map<Integer, PlayerGatePassMission>> getMissionMap() {
		return missionMap;
	}

	public PlayerGatePass getGatePass(int gatePassType) {
		return gatePassMap.get(gatePassType);
	}

	public PlayerGatePassMission getMission(int missionType, int missionId) {
		Map<Integer, PlayerGatePassMission> map = missionMap.get(missionType);
		if (map == null) {
			return null;
		}
		return map.get(missionId);
	}

	/**
	 * Returns a live values view of the inner map, so later puts into that map show up in the
	 * collection.
	 */
	public Collection<PlayerGatePassMission> getMission(int missionType) {
		Map<Integer, PlayerGatePassMission> map = missionMap.get(missionType);
		if (map == null){
			return null;
		}
		return map.values();
	}

	public Map<Integer, PlayerGatePassMission> getMissionMap(int missionType){
		Map<Integer, PlayerGatePassMission> map = missionMap.get(missionType);
		if (map == null){
			return null;
		}
		return map;
	}
}
