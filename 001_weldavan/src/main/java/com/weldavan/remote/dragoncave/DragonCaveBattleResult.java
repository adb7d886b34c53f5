/*
 * Collects the outcome of a dragon-cave challenge for one team: challenger, team, layer, chapter,
 * win flag, per-battle records, and HP, win, damage and original-HP maps. Role HP is grouped by an
 * integer type into maps from a long unit id to an int array whose first element is read as
 * current HP. getRoleHpByType creates a group on demand, isDie checks a group and setRoleDie
 * zeroes it. flushSet lists the types whose HP should not be refreshed.
 */
package com.weldavan.remote.dragoncave;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DragonCaveBattleResult implements Serializable {

	private static final long serialVersionUID = 1L;
	/** 攻击玩家ID */
	private int challengePid;
	/** 队伍id */
	private long teamId;
	/** 挑战龙层 */
	private int layer;
	/** 挑战龙章节 */
	private int chapter;
	/** 战斗次数 */
	private int pos;
	/** 是否胜利 */
	private boolean win;
	/** 选择了龙或试练 :00:不选择 ,11:选择了试炼 1:选择了龙 */
	private int rolePos;

	private int crossBattle;
	private List<BattleRecordResult> recordList = new ArrayList<BattleRecordResult>();
	/** 怪物血量 */
	private Map<Long, int[]> npcHpMap = new HashMap<Long, int[]>();
	/** 队伍血量 */
	private Map<Integer, Map<Long, int[]>> roleHpMap = new HashMap<Integer, Map<Long, int[]>>();
	/** 玩家胜利次数 */
	private Map<Integer, Integer> winCount = new HashMap<Integer, Integer>();
	/**
	 * 伤害key：玩家id 值：单体伤害，群体伤害，持续伤害
	 */
	private Map<Integer, int[]> hurtMap = new HashMap<Integer, int[]>();
	/** 玩家原始血量 */
	private Map<Integer, Integer> orginHpMap = new HashMap<Integer, Integer>();
	/** 刷新血量集合：0：英雄，1：龙 */
	private Set<Integer> flushSet = new HashSet<Integer>();

	private int round;

	public int getRound() {
		return round;
	}

	public void setRound(int round) {
		this.round = round;
	}

	public Map<Integer, Map<Long, int[]>> getRoleHpMap() {
		return roleHpMap;
	}

	public void setRoleHpMap(Map<Integer, Map<Long, int[]>> roleHpMap) {
		this.roleHpMap = roleHpMap;
	}

	public int getLayer() {
		return layer;
	}

	public void setLayer(int layer) {
		this.layer = layer;
	}

	public Map<Long, int[]> getNpcHpMap() {
		return npcHpMap;
	}

	public void setNpcHpMap(Map<Long, int[]> npcHpMap) {
		this.npcHpMap = npcHpMap;
	}

	public boolean getWin() {
		return win;
	}

	public void setWin(boolean win) {
		this.win = win;
	}

	public long getTeamId() {
		return teamId;
	}

	public void setTeamId(long teamId) {
		this.teamId = teamId;
	}

	public int getChapter() {
		return chapter;
	}

	public void setChapter(int chapter) {
		this.chapter = chapter;
	}

	public int getChallengePid() {
		return challengePid;
	}

	public void setChallengePid(int challengePid) {
		this.challengePid = challengePid;
	}

	public int getPos() {
		return pos;
	}

	public void setPos(int pos) {
		this.pos = pos;
	}
	
	public boolean isFlushHp(int type) {
		// Returns true when the type is absent, so adding a type to flushSet turns refreshing off
		// for it.
		return !flushSet.contains(type);
	}

	public int getCrossBattle() {
		return crossBattle;
	}

	public void setCrossBattle(int crossBattle) {
		this.crossBattle = crossBattle;
	}

	public Set<Integer> getFlushSet() {
		return flushSet;
	}

	public void setFlushSet(Set<Integer> flushSet) {
		this.flushSet = flushSet;
	}

	public Map<Long, int[]> getRoleHpByType(int type) {
		// Creates and stores an empty map for a new type, so the returned map is always the one
		// held in roleHpMap and entries added to it are kept.
		Map<Long, int[]> map = roleHpMap.get(type);
		if (map == null) {
			map = new HashMap<Long, int[]>();
			roleHpMap.put(type, map);
		}
		return map;
	}

	/**
	 * 是否全部死亡
	 * 
	 * @param type
	 * @return
	 */
	public boolean isDie(int type) {
		Map<Long, int[]> map = roleHpMap.get(type);
		// A missing or empty group counts as all dead. Otherwise a single non-zero first element
		// is enough to answer false: entries {0} and {0} give true, while {0} and {35} give false.
		if (map == null || map.isEmpty()) {
			return true;
		}
		for (int[] hp : map.values()) {
			if (hp[0] != 0) {
				return false;
			}
		}
		return true;
	}

	public void setRoleDie(int type) {
		Map<Long, int[]> map = roleHpMap.get(type);
		// Does nothing for a missing or empty group. Otherwise it sets each first element to 0 in
		// place, after which isDie for that type returns true.
		if (map == null || map.isEmpty()) {
			return;
		}
		for (int[] hp : map.values()) {
			hp[0] = 0;
		}
	}

	public Map<Integer, Integer> getWinCount() {
		return winCount;
	}

	public void setWinCount(Map<Integer, Integer> winCount) {
		this.winCount = winCount;
	}

	public List<BattleRecordResult> getRecordList() {
		return recordList;
	}

	public void setRecordList(List<BattleRecordResult> recordList) {
		this.recordList = recordList;
	}

	public void addHurtMap(int type, int[] hurt) {
		// A second call with the same type replaces the earlier damage array rather than adding to
		// it.
		this.hurtMap.put(type, hurt);
	}

	public Map<Integer, int[]> getHurtMap() {
		return hurtMap;
	}

	public void setHurtMap(Map<Integer, int[]> hurtMap) {
		this.hurtMap = hurtMap;
	}

	public int getRolePos() {
		return rolePos;
	}

	public void setRolePos(int rolePos) {
		this.rolePos = rolePos;
	}

	public Map<Integer, Integer> getOrginHpMap() {
		return orginHpMap;
	}

	public void setOrginHpMap(Map<Integer, Integer> orginHpMap) {
		this.orginHpMap = orginHpMap;
	}
	
	
}
