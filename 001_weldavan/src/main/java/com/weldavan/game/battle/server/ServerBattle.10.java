package com.weldavan.game.battle.server;
import com.weldavan.game.battle.IBattleCubeFormation;
import com.weldavan.game.battle.IBattleUnit;
import com.weldavan.game.battle.spell.SpellTemplate;
import com.weldavan.game.battle.spell.UnitSpellInfo;
import com.weldavan.game.battle.state.IHoldState;
import com.weldavan.game.battle.state.StateActionEnd;
import com.weldavan.game.battle.unit.UnitStateList;
import com.weldavan.game.protobuf.s2c.S2CFightMsg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServerBattle {

	protected IBattleCubeFormation initFromCube;
	protected IBattleCubeFormation initEnemyCube;

	private boolean atkUseAI;
	private boolean defUseAI;

	IBattleUnit minHpUnit;

	/** 施法的技能 */
	UnitSpellInfo castSpell = null;
	SpellTemplate spellTemplate = null;

	IBattleUnit actionUnit = null;
	IBattleUnit targetUnit = null;

	IBattleCubeFormation fromCube;
	IBattleCubeFormation targetCube;

	S2CFightMsg.BattleAction.Builder action;
	S2CFightMsg.ActionTargetInfo.Builder targetInfo;

	Map<Long, BlackAction> trases = new HashMap<Long, ServerBattle.BlackAction>();
	/** 技能伤害值 */
	int effectValue = 0;
	int _effectValue = 0;

	/** 即将死亡的单位 */
	private List<IBattleUnit> toDeadList = new ArrayList<IBattleUnit>(10);
	/** 禁止攻击列表 */
	private List<IBattleUnit> forbidAttack = new ArrayList<IBattleUnit>(10);

	/** 十字方向的相邻位置偏移：左、上、右、下 */
	int[] shizipos = {-1, -3, 1, 3};

	/** 行动后结束 */
	protected void actionEnd() {
		execFragrantTrace(actionUnit, targetUnit);
		trases.clear();
		if (this.removeBuffs.size() > 0) {
			for (RemoveBuffTar rbt : this.removeBuffs) {
				for (IHoldState state : rbt.removeStateList) {
					rbt.unit.getStateList().remove(state.getType());
				}
				resumeAttack(targetUnit);
			}
			this.removeBuffs.clear();
		}
		zhansha = false;
		// Pending deaths are applied before the per-unit action-end states run, so dead units are
		// skipped by those loops.
		for (IBattleUnit unit : toDeadList) {
			die(unit);
		}
		toDeadList.clear();

		// Stays true only if every living unit on both sides is forbidden to attack.
		boolean flag = true;
		for (IBattleUnit unit : initFromCube.array()) {
			if (unit != null && !unit.isDie()) {
				if (!unit.getStateList().isForbidAttack()) {
					flag = false;
				}
				StateActionEnd actionEnd = this.createActionEnd(unit);
				unit.setStateActionEnd(actionEnd);
				UnitStateList stateList = unit.getStateList();
				stateList.actionEnd(actionUnit); // 行动结束
			}
		}
		// If every attacker unit is dead, stop here: enemy end-of-action states, removal of state
		// 14, standby ordering, the AI steps and the resets of minHpUnit and _effectValue are all
		// skipped.
		if (initFromCube.isAllDead()) {
			return;
		}
		for (IBattleUnit unit : initEnemyCube.array()) {
			if (unit != null && !unit.isDie()) {
				if (!unit.getStateList().isForbidAttack()) {
					flag = false;
				}
				StateActionEnd actionEnd = this.createActionEnd(unit);
				unit.setStateActionEnd(actionEnd);
				UnitStateList stateList = unit.getStateList();
				stateList.actionEnd(actionUnit); // 行动结束
			}
		}
		if (flag) {
			boolean f = true;
			for (IBattleUnit unit : initFromCube.array()) {
				if (unit != null && !unit.isDie()) {
					if (unit.getStateList().isFreeze()) {
						continue;
					}

					f = false;
					break;
				}
			}
			// f is true when every living attacker unit is frozen. State 14 is then removed from
			// the attackers, otherwise from the enemies. Only the first unit found holding it
			// loses it.
			if (f) {
				for (IBattleUnit unit : initFromCube.array()) {
					if (unit != null && !unit.isDie()) {
						IHoldState state = unit.getStateList().remove(14);
						if (state != null) {
							S2CFightMsg.LostStateInfo.Builder lostState = S2CFightMsg.LostStateInfo.newBuilder();
							lostState.setPosition(getPosition(unit));
							lostState.setStateId(state.getTemplate().getId());
							lostState.setRepeatNum(0);
							action.addLostState(lostState);
							break;
						}
					}
				}
			} else {
				for (IBattleUnit unit : initEnemyCube.array()) {
					if (unit != null && !unit.isDie()) {
						IHoldState state = unit.getStateList().remove(14);
						if (state != null) {
							S2CFightMsg.LostStateInfo.Builder lostState = S2CFightMsg.LostStateInfo.newBuilder();
							lostState.setPosition(getPosition(unit));
							lostState.setStateId(state.getTemplate().getId());
							lostState.setRepeatNum(0);
							action.addLostState(lostState);
							break;
						}
					}
				}
			}
		}

		// 下一个出手的开始
		updateNormalStandby();

		if (!atkUseAI) {
			runAtkSkillAI();
		} else {
			runAtkCustomAI();
		}
		if (!defUseAI) {
			runDefSkillAI();
		} else {
			runDefCustomAI();
		}
		this.minHpUnit = null;
		_effectValue = 0;
	}

	protected void updateNormalStandby() {
		// 处理禁止攻击
		resumeAllForbidAttack();
		sortActionList();
	}

	protected void resumeAllForbidAttack() {
		if (forbidAttack.isEmpty()) {
			return;
		}
		// Units are collected first and removed afterwards, because removing from forbidAttack
		// while looping over it would throw ConcurrentModificationException.
		List<IBattleUnit> resumeList = new ArrayList<IBattleUnit>(2);
		for (IBattleUnit unit : forbidAttack) {
			if (!unit.getStateList().isForbidAttack()) {
				resumeList.add(unit);
			}
		}
		if (!resumeList.isEmpty()) {
			for (IBattleUnit unit : resumeList) {
				forbidAttack.remove(unit);
				resumeAttack(unit);
			}
		}
	}

	protected void qkdny() {
		int health = (int) Math.floor(spellTemplate.getEffectValue(castSpell.getSpellEffectMap()));
		for (IBattleUnit unit : fromCube.array()) {
			if (unit != null && !unit.isDie()) {
				if (unit.getStateList().isFreeze()) {
					continue;
				}
				health = execInvincibleBuff(targetUnit, health);
				health = changeCurrentHp(unit, health);
				if (actionUnit != null) {
					actionUnit.getStatistic().cureOutput += (long) health;
				}
			}
		}
		if (actionUnit != null) {
			// Counted once per cast, even when every unit was skipped.
			actionUnit.getStatistic().castCure++;
		}
	}

	boolean zhansha = false;

	class RemoveBuffTar {
		IBattleUnit unit;
		List<IHoldState> removeStateList;
	}

	List<RemoveBuffTar> removeBuffs = new ArrayList<RemoveBuffTar>();
	List<S2CFightMsg.ActionTargetInfo.Builder> szTar = new ArrayList<S2CFightMsg.ActionTargetInfo.Builder>();

	private void releaseBeforeSkill(UnitSpellInfo castSpell, IBattleUnit unit) {
		if (castSpell == null) {
			return;
		}
		if (castSpell.getLastTemplate().getEffect() == 0) {
			return;
		}
		S2CFightMsg.TriggerEffect.Builder triggerEffect = S2CFightMsg.TriggerEffect.newBuilder();
		triggerEffect.setType(castSpell.getLastTemplate().getEffect());
		triggerEffect.setValue((int) castSpell.getLastTemplate().getEffectValue(castSpell.getSpellEffectMap()));
		switch (castSpell.getLastTemplate().getEffect()) {
			case 29:
			case 79: {
				if (effectValue > 0) {
					return;
				}
				int targetPos = targetUnit.getWarIndex();
				int index;
				// Checks the cross neighbours on a 3x3 grid indexed 0-8. For target 4 these are 3,
				// 1, 5 and 7. For target 3 the left step is skipped, since index 2 lies on the row
				// above, and the neighbours are 0, 4 and 6.
				for (int i = 0; i < 4; i++) {
					// 跳过会跨到相邻行的左右位置
					if (i == 0 && (targetPos == 0 || targetPos == 3 || targetPos == 6)) {
						continue;
					}
					if (i == 2 && (targetPos == 2 || targetPos == 5 || targetPos == 8)) {
						continue;
					}
					index = shizipos[i] + targetPos;
					// The range check drops the up and down steps from the top and bottom rows.
					if (targetCube == null || index > 8 || index < 0) {
						continue;
					}
					IBattleUnit u = targetCube.getByIndex(index);
					if (u == null || !u.isAttackable()) {
						continue;
					}
					// The skill's effect value is treated as a percentage, e.g. 1000 * 30 / 100 =
					// 300, truncated to int.
					int value = (int) (effectValue * castSpell.getLastTemplate().getEffectValue(castSpell.getSpellEffectMap()) / 100f);
					S2CFightMsg.ActionTargetInfo.Builder tb = S2CFightMsg.ActionTargetInfo.newBuilder();
					value = buckleJSBlood(u, value, tb);
					tb.setEffectValue(value);
					tb.setPosition(getPosition(u));
					tb.setEffectType(1);
					// Makes sure every splash target in the message carries a DeepHurt entry,
					// defaulting to type 0 and value 0.
					if (!tb.hasDeepHurt()) {
						tb.setDeepHurt(S2CFightMsg.DeepHurt.newBuilder().setType(0).setValue(0));
					}
					szTar.add(tb);
				}

				// The trigger is reported as active when the caster is the acting unit, otherwise
				// as passive. Effects other than 29 and 79 return before reporting.
				if (unit == actionUnit) {
					targetInfo.addActiveEffect(triggerEffect);
				} else {
					targetInfo.addPassiveEffect(triggerEffect);
				}
				break;
			}
			default:
				return;
		}
	}

	private int getMinAnger() {
		// Returns 200 when no living target unit has a type 11 passive.
		int minAnger = 200;
		for (IBattleUnit unit : targetCube.findAllAlive()) {
			if (unit.getSpellSet().getPassiveSpellArray() != null) {
				for (UnitSpellInfo info : unit.getSpellSet().getPassiveSpellArray()) {
					if (info == null) {
						continue;
					}
					if (info.getLastTemplate().getType() != 11) {
						continue;
					}
					if (info.getTemplate().getEffectValue(info.getSpellEffectMap()) < minAnger) {
						minAnger = (int) info.getLastTemplate().getEffectValue(info.getSpellEffectMap());
					}
				}
			}
		}
		return minAnger;
	}

	private void releaseSimpleSkill(UnitSpellInfo castSpell, IBattleUnit unit) {
		if (castSpell == null) {
			return;
		}
		if (castSpell.getLastTemplate().getEffect() == 0) {
			return;
		}
		S2CFightMsg.TriggerEffect.Builder triggerEffect = S2CFightMsg.TriggerEffect.newBuilder();
		triggerEffect.setType(castSpell.getLastTemplate().getEffect());
		triggerEffect.setValue((int) castSpell.getLastTemplate().getEffectValue(castSpell.getSpellEffectMap()));
		switch (castSpell.getLastTemplate().getEffect()) {
			case 28: {
				// Effect 28 gives anger to the whole side, clears every living unit's cooldowns,
				// then passes the same value to checkJYGSSkill.
				fromCube.changeAnger((int) castSpell.getLastTemplate().getEffectValue(castSpell.getSpellEffectMap()));
				for (IBattleUnit u : this.fromCube.findAllAlive()) {
					clearCd(u);
				}
				checkJYGSSkill((int) castSpell.getLastTemplate().getEffectValue(castSpell.getSpellEffectMap()));
				break;
			}
			default:
				break;
		}
		// Unlike releaseBeforeSkill, any non-zero effect is reported here, even one without a
		// case.
		if (unit == actionUnit) {
			targetInfo.addActiveEffect(triggerEffect);
		} else {
			targetInfo.addPassiveEffect(triggerEffect);
		}
	}

	int xixueHurt = 0;
}
