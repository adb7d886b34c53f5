/*
 * Wraps one player's battle records in a HashSet, which is the value cached per player id. The set
 * is never null: null or empty input gives an empty set, and records with the same activity and
 * player collapse into one.
 */
package com.weldavan.game.db.user.activity.themerole;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class PlayerThemeBattleRecordSet {

	private int playerId;
	private Set<PlayerThemeBattleRecord> set;
	
	public PlayerThemeBattleRecordSet(int playerId, Collection<PlayerThemeBattleRecord> records) {
		this.playerId = playerId;
		if (records!=null && !records.isEmpty()) {
			this.set = new HashSet<PlayerThemeBattleRecord>(records);
		}else{
			this.set = new HashSet<PlayerThemeBattleRecord>();
		}
	}
	
	/**
	 * Returns the live set; the provider adds new records to it directly.
	 */
	public Set<PlayerThemeBattleRecord> getSet() {
		return set;
	}
	public int getPlayerId() {
		return playerId;
	}

}
