package com.weldavan.game.battle.server;

import com.weldavan.game.battle.IBattleUnit;

import java.util.List;

/**
 * Holds one battle action: the acting and target units, a value, a spell id and level, a type
 * code, a target list and a buff type. The boolean methods classify the action, mostly by testing
 * the type code against a fixed set of codes; isAtkNotDie instead checks the actor's war index.
 */
public class SBBlackUnit {
	IBattleUnit actionUnit;
	IBattleUnit targetUnit;
	/**数值描述*/
	int value;
	
	/**技能编号*/
	int spellId;
	
	/**技能等级*/
	short spellLevel;
	
	/**攻击类型
	 * 单段普攻 0
	 * 法术攻击 1
	 * 单段怒气攻击 2
	 * 单段能量攻击 4
	 * 治疗类攻击 5
	 * 全体召唤 6
	 * 随机N段攻击 7
	 * 全体治疗 8
	 * 物理群攻 9
	 * 能量群攻 10
	 * 怒气群攻 11
	 * 按照施法概率，决定是否攻击 12
	 * 单体伤害  13
	 * 全体回怒 14
	 * 回怒加治疗  15
	 * 能量单攻并指定目标 16
	 * 群体增加双抗  17
	 */
	int type;

	/**目标列表*/
	List<IBattleUnit> tarList;
	/**buff类型*/
	int buffType;
	
	/**
	 * True when the actor's war index is below 18; for example, 17 gives true and 18 gives false.
	 */
	public boolean isAtkNotDie() {
		if (actionUnit.getWarIndex() < 18) {
			return true;
		}
		return false;
	}
	
	/**
	 * False only for types 2, 8 and 9.
	 */
	public boolean isTargetNotDie() {
		if (type != 2 && type != 8 && type != 9) {
			return true;
		}
		return false;
	}
	
	/**
	 * False for types 3, 5, 6, 8, 12, 14 and 16, and true for every other code.
	 */
	public boolean notSelfCube() {
		if (type != 3 && type != 5 && type != 6 && type != 8 && type != 12 && type != 14 && type != 16) {
			return true;
		}
		return false;
	}
	
	/**
	 * False for types 2, 4, 7, 11, 12 and 14.
	 */
	public boolean isAtkNotLimit() {
		if (type != 4 && type != 7 && type != 2 && type != 11 && type != 12 && type != 14) {
			return true;
		}
		return false;
	}
	
	/**
	 * True only for types 7 and 14.
	 */
	public boolean isInterrupt() {
		if (type != 7 && type != 14) {
			return false;
		}
		return true;
	}
	
	public boolean isNormalAttack() {
		if (type == 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * True for types 1, 2, 4 through 13, and 16; false for 0, 3, 14, 15, 17 and any other code.
	 */
	public boolean isSpellAttack() {
		if (type != 1 && type != 2 && type != 4 && type != 5 && type != 6 && type != 7 && type != 8 
				&& type != 9 && type != 10 && type != 11 && type != 12 && type != 13 && type != 16) {
			return false;
		}
		return true;
	}
	
	/**
	 * True only for types 4, 6, 7, 8, 13 and 16.
	 */
	public boolean isAppoint() {
		if (type != 4 && type != 6 && type != 7 && type != 8 && type != 13 && type != 16) {
			return false;
		}
		return true;
	}
}
