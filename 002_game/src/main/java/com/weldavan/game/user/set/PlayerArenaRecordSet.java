package com.weldavan.game.user.set;

import com.weldavan.game.db.user.arena.PlayerArenaRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a player's arena records in a list copied from the loaded one, with linear lookup by
 * record id.
 */
public class PlayerArenaRecordSet {

	private List<PlayerArenaRecord> list = new ArrayList<PlayerArenaRecord>();

	public PlayerArenaRecordSet(List<PlayerArenaRecord> list) {
		this.list.addAll(list);
	}

	public List<PlayerArenaRecord> getList() {
		return list;
	}
	
	/**
	 * Returns the first record whose id matches, or null; each lookup scans the whole list in the
	 * worst case.
	 */
	public PlayerArenaRecord get(int recordId){
		for (PlayerArenaRecord playerArenaRecord : list) {
			if (playerArenaRecord.getId()==recordId) {
				return playerArenaRecord;
			}
		}
		return null;
	}
}
