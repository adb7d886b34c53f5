/*
 * Base state for one side's formation in battle: the formation, a death flag, a type code, a
 * record id and a per-unit hp map whose arrays hold current hp at index 0 and the cap at index 1.
 * Both constructors and reset give it a fresh empty hp map. getRadio sums that map into a
 * remaining-hp ratio.
 */
package com.weldavan.game.obj.battle;

import com.weldavan.game.battle.IBattleCubeFormation;

import java.util.HashMap;
import java.util.Map;

/**
 * 战斗阵型基类
 *
 */
public abstract class AbstractBattleObject {

	/**
	 * 阵型
	 */
	private IBattleCubeFormation formation;

	/**
	 * 是否已死亡
	 */
	private boolean isDie;

	/** 血量 long:英雄唯一ID, int[2]: int[0]:当前血量,int[1]:总血量 */
	private Map<Long, int[]> hp;

	/**
	 * 类型 1:防守阵形，defMation 2:攻打阵型,atkMation 3:打擂队列 attackFormation 4:胜利远征军,
	 * victoryFormation 5:失败远征军
	 */
	private int type;
	
	private int recordId;

	public boolean isDie() {
		return isDie;
	}

	public Map<Long, int[]> getHp() {
		return hp;
	}

	public void setDie(boolean isDie) {
		this.isDie = isDie;
	}

	public void setHp(Map<Long, int[]> hp) {
		this.hp = hp;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public IBattleCubeFormation getFormation() {
		return formation;
	}

	public void setFormation(IBattleCubeFormation formation) {
		this.formation = formation;
	}

	public int getRecordId() {
		return recordId;
	}

	public void setRecordId(int recordId) {
		this.recordId = recordId;
	}

	public AbstractBattleObject() {
		this.hp = new HashMap<Long, int[]>();
	}

	public AbstractBattleObject(int type, IBattleCubeFormation formation) {
		this.hp = new HashMap<Long, int[]>();
		this.type = type;
		this.formation = formation;
	}

	public void reset() {
		this.isDie = false;
		this.hp = new HashMap<Long, int[]>();
	}

	/**
	 * 剩余血量比率
	 * 
	 * @return 放大1万倍后的血量
	 */
	public int getRadio() {
		if (hp == null || hp.isEmpty()) {
			return 0;
		}
		int currentHp = 0;
		int totalHp = 0;
		for (Map.Entry<Long, int[]> entry : hp.entrySet()) {
			currentHp += entry.getValue()[0];
			totalHp += entry.getValue()[1];
		}

		if (totalHp == 0 || currentHp == 0) {
			return 0;
		}

		// Sums current hp and cap over all units and scales the ratio by 10000: 300 of 1200 gives
		// 2500, and an empty map, a zero total or a zero current gives 0.
		return (int) (((currentHp * 1.0) / (totalHp * 1.0)) * 10000.0);
	}

	public int[] getUnitHp(long id) {
		int[] array = this.hp.get(id);
		if (array == null) {
			// An unknown id gets a new zeroed pair that is not stored, so writes to it are lost.
			return new int[2];
		}
		return array;
	}
}
