/*
 * Carries one combatant entry for a battle step: a step type, a cube formation, a death flag and
 * an hp map of int arrays keyed by long ids. TopFightBattleMap reads the death flag and formation
 * to choose who fights next, and reset readies the entry for reuse.
 */
package com.weldavan.game.db.user.topfight;

import com.weldavan.game.battle.IBattleCubeFormation;

import java.util.HashMap;
import java.util.Map;

/**
 * 新服传奇战斗实体
 *
 */
public class TopFightBattleObject {
	/**
	 * 步骤类型
	 */
	private int type;
	
	/**
	 * 战斗阵型
	 */
	private IBattleCubeFormation formation;
	
	/**
	 * 存活状态
	 */
	private boolean isDie;
	
	/**
	 * 血量
	 */
	private Map<Long, int[]> hp = new HashMap<Long, int[]>();
	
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
	
	public TopFightBattleObject() {
		super();
	}

	public TopFightBattleObject(int type, IBattleCubeFormation formation) {
		super();
		this.type = type;
		this.formation = formation;
	
	}
	/**
	 * 重置对象
	 */
	public void reset() {
		// Type and formation are kept; the hp map is replaced rather than emptied, so a map taken
		// earlier through getHp no longer belongs to this object.
		isDie = false;
		hp = new HashMap<Long, int[]>();
	}
}
