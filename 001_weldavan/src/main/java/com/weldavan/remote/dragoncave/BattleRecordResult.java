/*
 * Serializable result of a single recorded battle. It holds the battle type, record id and win
 * flag, plus two maps from a long unit id to an int array of HP data, one for NPCs and one for
 * roles.
 */
package com.weldavan.remote.dragoncave;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class BattleRecordResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private int type;
	private int recordId;
	private Map<Long, int[]> npcHpMap = new HashMap<Long, int[]>();
	private Map<Long, int[]> roleHpMap = new HashMap<Long, int[]>();
	private boolean win;

	/**
	 * With no arguments, both HP maps start as empty HashMaps. The full constructor stores the
	 * caller's maps instead, including null ones.
	 */
	public BattleRecordResult() {
	}

	public BattleRecordResult(int type, int recordId, Map<Long, int[]> npcHpMap,
			Map<Long, int[]> roleHpMap, boolean win) {
		this.type = type;
		this.recordId = recordId;
		this.npcHpMap = npcHpMap;
		this.roleHpMap = roleHpMap;
		this.win = win;
	}

	public int getRecordId() {
		return recordId;
	}

	public void setRecordId(int recordId) {
		this.recordId = recordId;
	}

	public Map<Long, int[]> getNpcHpMap() {
		return npcHpMap;
	}

	public void setNpcHpMap(Map<Long, int[]> npcHpMap) {
		this.npcHpMap = npcHpMap;
	}

	public Map<Long, int[]> getRoleHpMap() {
		return roleHpMap;
	}

	public void setRoleHpMap(Map<Long, int[]> roleHpMap) {
		this.roleHpMap = roleHpMap;
	}

	public boolean isWin() {
		return win;
	}

	public void setWin(boolean win) {
		this.win = win;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}
