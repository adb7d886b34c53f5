/*
 * Holds the state of one round-based battle between two line-ups: each side's list of battle
 * objects, the round index, per-side round wins, unit info for both sides, the accumulated battle
 * records and per-role damage totals. getFormation picks the object at the current round index,
 * while getObject picks the first living object that has a formation. checkMvp accumulates damage
 * during the fight and getMvp reads back the top role afterwards.
 */
package com.weldavan.game.db.user.topfight;

import com.weldavan.game.protobuf.s2c.S2CTopFightMsg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新服传奇战斗地图信息
 *
 */
public class TopFightBattleMap {
	/**
	 * 回合数
	 */
	private int round; 
	
	/**
	 * 我方回合胜利数
	 */
	private int winCount;
	
	/**
	 * 对方回合胜利数
	 */
	private int loseCount;
	
	/**
	 * 我方阵型
	 */
	private List<TopFightBattleObject> mine;
	
	/**
	 * 目标阵型
	 */
	private List<TopFightBattleObject> target;
	
	/**
	 * 我方单位信息
	 */
	private  S2CTopFightMsg.TopFightUnitInfo unitInfo;
	
	/**
	 * 敌方军团信息
	 */
	private S2CTopFightMsg.TopFightUnitInfo targetUnitInfo;
	
	/**
	 * 战斗记录
	 */
	private List<TopFightBattleRecord> recordList = new ArrayList<TopFightBattleRecord>();
	
	/**
	 * mvp卡牌
	 */
	private Map<Integer, Long> mvpMap = new HashMap<Integer, Long>();
	
	
	
	public TopFightBattleMap() {
	}


	public TopFightBattleMap(List<TopFightBattleObject> mine, List<TopFightBattleObject> target,
			S2CTopFightMsg.TopFightUnitInfo unitInfo, S2CTopFightMsg.TopFightUnitInfo targetUnitInfo) {
		super();
		this.mine = mine;
		this.target = target;
		this.unitInfo = unitInfo;
		this.targetUnitInfo = targetUnitInfo;
	}



	public int getRound() {
		return round;
	}


	public void setRound(int round) {
		this.round = round;
	}


	/**
	 * round is a zero-based index into the chosen list, so null comes back once round reaches its
	 * size, e.g. round 3 on a three-entry list.
	 */
	public TopFightBattleObject getFormation(boolean isMine) {
		List<TopFightBattleObject> list = isMine ? mine : target;
		
		if(list != null && !list.isEmpty() && list.size() > round) {
			return list.get(round);
		}
		return null;
	}
	/**
	 * Skips dead entries and entries without a formation; unlike getFormation this expects the
	 * list to be non-null.
	 */
	public TopFightBattleObject getObject(boolean isMine) {
		List<TopFightBattleObject> list = isMine ? mine : target;
		for(TopFightBattleObject obj : list) {
			if(obj.isDie() || obj.getFormation() == null) {
				continue;
			}
			return obj;
		}
		return null;
	}
	
	public void addRecord(TopFightBattleRecord record) {
		recordList.add(record);
	}
	
	/**
	 * Sums damage per role across calls, e.g. 100 then 50 for role 7 leaves 150.
	 */
	public void checkMvp(int roleId, long hurt) {
		if(mvpMap.containsKey(roleId)) {
			mvpMap.put(roleId, mvpMap.get(roleId) + hurt);
		} else {
			mvpMap.put(roleId, hurt);
		}
	}
	
	
	/**
	 * Because of >=, a later entry with equal damage replaces an earlier one, so HashMap iteration
	 * order decides ties; a role with zero damage can still win, and an empty map gives 0.
	 */
	public int getMvp() {
		long hp = 0;
		int requtId = 0;
		for(Map.Entry<Integer, Long> mvp : mvpMap.entrySet()) {
			if(mvp.getValue() >= hp) {
				requtId = mvp.getKey();
				hp = mvp.getValue();
			}
		}
		return requtId;
	}


	public List<TopFightBattleRecord> getRecordList() {
		return recordList;
	}
	
	public S2CTopFightMsg.TopFightUnitInfo getUnitInfo() {
		return unitInfo;
	}


	public S2CTopFightMsg.TopFightUnitInfo getTargetUnitInfo() {
		return targetUnitInfo;
	}


	public void setUnitInfo(S2CTopFightMsg.TopFightUnitInfo unitInfo) {
		this.unitInfo = unitInfo;
	}


	public void setTargetUnitInfo(S2CTopFightMsg.TopFightUnitInfo targetUnitInfo) {
		this.targetUnitInfo = targetUnitInfo;
	}


	public int getWinCount() {
		return winCount;
	}


	public int getLoseCount() {
		return loseCount;
	}



	public void setWinCount(int winCount) {
		this.winCount = winCount;
	}
	
	public void setLoseCount(int loseCount) {
		this.loseCount = loseCount;
	}
}
