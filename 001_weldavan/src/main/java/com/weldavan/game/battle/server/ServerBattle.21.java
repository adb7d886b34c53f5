package com.weldavan.game.battle.server;
import com.weldavan.game.battle.IBattleUnit;
import com.weldavan.game.battle.spell.SpellTemplate;
import com.weldavan.game.battle.spell.TriggerSkillRoundRate;
import com.weldavan.game.battle.spell.UnitSpellInfo;
import com.weldavan.game.battle.spell.UnitSpellSet;
import com.weldavan.game.battle.state.IHoldState;
import com.weldavan.game.db.data.battle.BufferConfig;
import com.weldavan.game.db.data.battle.BufferConfigProvider;
import com.weldavan.game.db.data.battle.SpellConfig;
import com.weldavan.game.db.data.temp.SpellTemplateManager;
import com.weldavan.game.protobuf.s2c.S2CFightMsg;
import com.weldavan.util.RandomUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServerBattle {
	private static Logger logger = LoggerFactory.getLogger(ServerBattle.class);

	private List<UnitSpellInfo> tmplist = new ArrayList<>();

	int round = 0;
	int fromPosition = -1;
	int spellLevelId = 0;
	UnitSpellInfo castSpell = null;
	SpellTemplate spellTemplate = null;
	IBattleUnit actionUnit = null;
	IBattleUnit targetUnit = null;
	int effectType = 0;

	S2CFightMsg.BattleRound.Builder battleRound;
	S2CFightMsg.BattleAction.Builder action;
	List<S2CFightMsg.BattleAction.Builder> tmpActions = new ArrayList<>();
	LinkedList<BlackAction> backUnits = new LinkedList<>();

	private byte actionkillNum;
	private byte dieCount;
	boolean triggerHurt44 = false;
	boolean triggerHurt45 = false;

	Map<Long, BlackAction> trases = new HashMap<>();
	int atkType = 0;
	int effectValue = 0;
	float extraHurt = 0;
	int extraHp = 0;
	boolean zhansha = false;
	List<S2CFightMsg.ActionTargetInfo.Builder> szTar = new ArrayList<>();

	/**
	 * Runs the actor's passives whose trigger type matches, right away. Type 29 only proceeds
	 * after a kill has been counted in dieCount.
	 */
	public void atkTriggerHurtSkillAtOnce(IBattleUnit actionUnit, IBattleUnit targetUnit, int triggerHurtType) {
		if (triggerHurtType == 29) {
			if (dieCount <= 0) {
				return;
			}
		}
		if (actionUnit == null) {
			return;
		}
		if (actionUnit.isDie()) {
			return;
		}
		if (!actionUnit.getStateList().isValidPassive()) {
			return;
		}
		if (actionUnit.getFormation().isAllDead() || actionUnit.getEnemyFormation().isAllDead()) {
			return;
		}
		UnitSpellSet unitSpellSet = actionUnit.getSpellSet();
		if (unitSpellSet.getPassiveEnableNumber() > 0) { // 存在被动
			SpellTemplate spellTemplate = null;
			SpellTemplate spellTemplate2;
			S2CFightMsg.BattleAction.Builder temp;
			UnitSpellInfo tempCastSpell;
			SpellTemplate tempSpellTemplate;
			int tempSpellLevelId;
			int tempFromPosition;
			int tempAtkType;
			IBattleUnit tempActionUnit;
			IBattleUnit tempTargetUnit;
			for (UnitSpellInfo info : unitSpellSet.getPassiveSpellArray()) {
				if (info == null) {
					continue;
				}
				if (info.getLastTemplate().getTriggerHurtType() == triggerHurtType) {
					boolean trigger = false;
					spellTemplate = info.getLastTemplate();
					if (spellTemplate.getTriggerHurtType() == 26
							|| spellTemplate.getTriggerHurtType() == 27) {
						if (spellTemplate.getTriggerSkillRoundArray() == null) {
							continue;
						}
						for (TriggerSkillRoundRate triggerSkillRoundRate : spellTemplate.getTriggerSkillRoundArray()) {
							if (triggerSkillRoundRate.getRound() == round + 1 && triggerSkillRoundRate.getRate() > 0) {
								// Rates are out of 10000, so a rate of 2500 fires about one time
								// in four. Only the first entry for round + 1 with a positive rate
								// is rolled.
								trigger = RandomUtil.random(10000) < triggerSkillRoundRate.getRate();
								break;
							}
						}
					} else if (spellTemplate.getTriggerHurtType() == 29) {
						trigger = actionkillNum > 0;
						// The death count is cleared before the skill runs. If execBlack kills
						// more units, dieCount goes up again and the recursive call below handles
						// those kills.
						dieCount = 0;
					}
					if (trigger) {
						// spellTemplate2 keeps the passive, because spellTemplate is reused for
						// the triggered skill. The queue-or-add choice below depends on the
						// passive's trigger type.
						spellTemplate2 = spellTemplate;
						spellTemplate = SpellTemplateManager.getDefault().findFirst(spellTemplate.getTriggerSkill());
						if (spellTemplate == null) {
							continue;
						}
						// execBlack overwrites the per-action fields, so they are saved here.
						// Every exit from this branch must restore them, or the interrupted outer
						// action goes on with the wrong caster, spell and position.
						tempCastSpell = castSpell;
						tempSpellTemplate = this.spellTemplate;
						tempSpellLevelId = spellLevelId;
						tempFromPosition = fromPosition;
						tempAtkType = atkType;
						int tempEffectType = effectType;
						int tempEffectValue = effectValue;
						tempActionUnit = this.actionUnit;
						tempTargetUnit = this.targetUnit;

						temp = action;
						// The triggered skill is built into its own action. The outer builder is
						// put back afterwards.
						action = S2CFightMsg.BattleAction.newBuilder();
						BlackAction blackAction = new BlackAction();
						blackAction.actionUnit = actionUnit;
						// With no target, the caster becomes the target.
						blackAction.targetUnit = targetUnit == null ? actionUnit : targetUnit;
						blackAction.spellId = spellTemplate.getId();
						blackAction.spellLevel = info.getLevel();
						blackAction.tarList = new ArrayList<>();
						if (spellTemplate.getTargetType() == 11) {
							blackAction.type = 6;
							blackAction.tarList.add(blackAction.actionUnit);
							blackAction.targetUnit = actionUnit;
						} else {
							blackAction.type = 2;
							blackAction.tarList.add(blackAction.targetUnit);
						}
						execBlack(blackAction);
						if (action.hasFromPos() && action.getTargetCount() != 0) {
							action.setType(2);
							if (spellTemplate2.getTriggerHurtType() == 27
									|| spellTemplate2.getTriggerHurtType() == 29) {
								// Types 27 and 29 are held in tmpActions. Every other type goes
								// straight into the round.
								tmpActions.add(action);
							} else {
								battleRound.addAction(action);
							}
						} else {
							// A failed skill restores state and returns. Any remaining matching
							// passives are not tried.
							logger.error("exec spell error : {} {}", spellTemplate.getId(), action.getTargetCount());
							action = temp;
							this.spellTemplate = tempSpellTemplate;
							castSpell = tempCastSpell;
							spellLevelId = tempSpellLevelId;
							fromPosition = tempFromPosition;
							atkType = tempAtkType;
							effectType = tempEffectType;
							effectValue = tempEffectValue;
							this.actionUnit = tempActionUnit;
							this.targetUnit = tempTargetUnit;
							return;
						}
						action = temp;
						castSpell = tempCastSpell;
						this.spellTemplate = tempSpellTemplate;
						spellLevelId = tempSpellLevelId;
						fromPosition = tempFromPosition;
						atkType = tempAtkType;
						effectType = tempEffectType;
						effectValue = tempEffectValue;
						this.actionUnit = tempActionUnit;
						this.targetUnit = tempTargetUnit;

						// Repeats while kills made by the triggered skill keep raising dieCount.
						if (triggerHurtType == 29) {
							if (dieCount > 0) {
								atkTriggerHurtSkillAtOnce(actionUnit, targetUnit, triggerHurtType);
							}
						}
					}
				}
			}
		} else {
			return;
		}
	}

	/**
	 * Absorbs a percentage of the hit from state 527. With hurt 1000 and value 30, 300 is taken
	 * off and 700 is returned; a value of 100 or more absorbs everything. A zhansha hit ignores
	 * this.
	 */
	private int execBuff527(IBattleUnit unit, int hurt, S2CFightMsg.ActionTargetInfo.Builder targetInfo) {
		if (zhansha) {
			return hurt;
		}
		IHoldState state = unit.getStateList().get(527);
		if (state != null) {
			BufferConfig config = state.getTemplate();
			if (config != null) {
				int value = config.getIntValue(state.getSpellEffectMap(), config.getId());
				if (value > 0) {
					int temp = value >= 100 ? hurt : (int) (hurt * (value / 100f));
					S2CFightMsg.TriggerEffect.Builder triggerEffect = S2CFightMsg.TriggerEffect.newBuilder();
					triggerEffect.setType(7);
					triggerEffect.setValue(-temp);
					targetInfo.addPassiveEffect(triggerEffect);
					return hurt - temp;
				}
			}
		}
		return hurt;
	}

	/**
	 * extraHurt is the hp left after the hit. Only a hit that would bring it to zero or below is
	 * replaced. With current hp 1000 and value 30, hp becomes -700, leaving 300. Uses are counted
	 * per position and capped by getSpecialNum.
	 */
	private int triggerEffect93(IBattleUnit unit, int extraHurt, int hp) {
		UnitSpellInfo spellInfo93 = findSpellInfo(unit, 93, 0);
		if (spellInfo93 != null) {
			int pos = getPosition(unit);
			if (spellInfo93.getUseNum(pos) < spellInfo93.getLastTemplate().getSpecialNum(null)) {
				float value = spellInfo93.getLastTemplate().getConfigure().getEffectValueByIndex(0) / 100f;
				if ((extraHurt <= 0) && (value > 0)) {
					hp = -(int) (unit.attributes().getCurrentHp() * (1 - value));
					S2CFightMsg.ActionTargetInfo.Builder t = S2CFightMsg.ActionTargetInfo.newBuilder();
					t.setPosition(getPosition(unit));
					t.setEffectType(101);
					t.setEffectValue(spellInfo93.getLastTemplate().getId());
					t.setDeepHurt(S2CFightMsg.DeepHurt.newBuilder().setType(0).setValue(0));
					szTar.add(t);
					spellInfo93.countUseNum(pos);
					SpellConfig config = spellInfo93.getLastTemplate().getConfigure();
					if ((int) config.getEffectValueByIndex(1) > 0
							&& RandomUtil.random(10000) < config.getEffectRate(spellInfo93.getLevel())) {
						BufferConfig bconfig = BufferConfigProvider.getDefault()
								.get((int) config.getEffectValueByIndex(1));
						if (bconfig != null) {
							IHoldState holdState = gainState(unit, spellInfo93, bconfig, unit, false);
							if (holdState != null) {
								S2CFightMsg.NewStateInfo.Builder newBuff = S2CFightMsg.NewStateInfo.newBuilder();
								newBuff.setFromPos(getPosition(unit));
								newBuff.setStateTrigger(false);
								newBuff.setTriggerId(config.getId());
								newBuff.setStateId(bconfig.getId());
								newBuff.setStateLevel(holdState.getSpellTemplate().getLevel());
								newBuff.setResult(0);
								S2CFightMsg.BattleAction.Builder action = S2CFightMsg.BattleAction.newBuilder();
								action.setType(5);
								action.addNewState(newBuff);
								action.setFromPos(getPosition(unit));
								battleRound.addAction(action);
							}
						}
					}
				}
			}
		}
		return hp;
	}

	/**
	 * A negative hp is damage.
	 */
	private int changeCurrentHp(IBattleUnit unit, int hp) {
		// This is the hp the unit would have after the hit, and it is passed to triggerEffect93.
		extraHp = hp + unit.attributes().getCurrentHp();
		unit.setAction(actionUnit);
		if (hp < 0) {
			if ((unit.attributes().getCurrentHp() + hp) <= 0) {
				IHoldState state = unit.getStateList().get(56);
				// State 56 is checked before effect 93, so it wins. The unit is left at 1 hp, and
				// the original hp is returned rather than the amount applied.
				if (state != null) {
					// 执行该buff
					updateState(unit, state, false);
					unit.changeCurrentHp(-(unit.attributes().getCurrentHp() - 1));
					return hp;
				}
				// The artifact is checked first and the unit second. Both see the same extraHp, so
				// both may fire on one hit.
				hp = triggerEffect93(unit.getFormation().getArtifactUnit(), extraHp, hp);
				hp = triggerEffect93(unit, extraHp, hp);
			}
		}
		if (hp != 0) {
			unit.changeCurrentHp(hp);
			if (unit.isDie()) {
				// These counters drive the type 29 triggers in atkTriggerHurtSkillAtOnce.
				actionkillNum++;
				dieCount++;
				triggerEffect104(unit);
			} else {
				// On-hit passives fire only for damage that the unit survives.
				if (hp < 0) {
					// 技能触发
					IBattleUnit artifactUnit = unit.getFormation().getArtifactUnit();
					if (artifactUnit != null) {
						UnitSpellSet spellSet = artifactUnit.getSpellSet();
						for (UnitSpellInfo info : spellSet.getPassiveSpellArray()) {
							if (info == null) {
								continue;
							}
							triggerHurtType4(artifactUnit, unit, info, effectType);
						}
					}
					for (UnitSpellInfo info : unit.getSpellSet().getPassiveSpellArray()) {
						if (info == null) {
							continue;
						}
						triggerHurtType25(unit, info);
						triggerHurtType38(unit, info);
						triggerHurtType47(unit, info, hp);
					}
					for (UnitSpellInfo info : actionUnit.getSpellSet().getPassiveSpellArray()) {
						if (info == null) {
							continue;
						}
						triggerHurtType43(actionUnit, unit, info);
					}
					triggerNotDieHurtType(actionUnit, unit);
				}
			}
		}
		return hp;
	}

	public void triggerNotDieHurtType(IBattleUnit actionUnit, IBattleUnit targetUnit) {
		if (castSpell == null) {
			return;
		}
		// triggerHurt44 is shared with triggerDieHurtType, so only one type 44 follow-up is queued
		// while the flag stays set. This path queues the trigger skill; the kill path queues the
		// cast spell itself.
		if (castSpell.getLastTemplate().getTriggerHurtType() == 44) {
			if (!triggerHurt44) {
				BlackAction ba = new BlackAction();
				ba.actionUnit = actionUnit;
				ba.targetUnit = targetUnit;
				ba.spellId = castSpell.getLastTemplate().getTriggerSkill();
				ba.spellLevel = castSpell.getLastTemplate().getLevel();
				ba.type = 2;
				backUnits.add(ba);
				triggerHurt44 = true;
			}
		}
	}

	public void triggerDieHurtType(IBattleUnit actionUnit, IBattleUnit targetUnit, int hurt) {
		if (castSpell != null) {
			if (castSpell.getLastTemplate().getTriggerHurtType() == 42) {
				// The hurt is split evenly over the living enemies with integer division. For
				// example, -1000 over 3 gives -333 each.
				if (actionUnit.getEnemyFormation().findAllAlive().size() > 0) {
					hurt = hurt / actionUnit.getEnemyFormation().findAllAlive().size();
					for (IBattleUnit unit : actionUnit.getEnemyFormation().findAllAlive()) {
						if (hurt < 0) {
							if ((unit.attributes().getCurrentHp() + hurt) <= 0) {
								IHoldState state = unit.getStateList().get(56);
								if (state != null) {
									updateState(unit, state, false);
									unit.changeCurrentHp(-(unit.attributes().getCurrentHp() - 1));
									S2CFightMsg.ActionTargetInfo.Builder t = S2CFightMsg.ActionTargetInfo.newBuilder();
									t.setPosition(getPosition(unit));
									t.setEffectType(10);
									t.setEffectValue(-(unit.attributes().getCurrentHp() - 1));
									t.setDeepHurt(S2CFightMsg.DeepHurt.newBuilder().setType(0).setValue(0));
									szTar.add(t);
									continue;
								}
							}
						}

						// The reductions run in this order, and each step receives the result of
						// the one before.
						int extraHurt = hurt;
						// 神器护盾
						extraHurt = execShield(unit, extraHurt);
						// 无敌
						extraHurt = execInvincibleBuff(unit, extraHurt);
						// 技能伤害无上限
						extraHurt = selfSkillLimitHurt(unit, extraHurt, false);
						// buff 伤害无上限
						extraHurt = triggerBuffLimitBlood(unit, extraHurt, false);
						extraHurt = suwenBuff(extraHurt, unit);
						// 免死
						extraHurt = avoidDeath(unit, extraHurt, false);
						// 均摊
						extraHurt = equalizeDamage(extraHurt, unit, false);
						// 状态反弹伤害
						bounceDamage(unit, extraHurt, actionUnit, 523);
						// 状态伤害转移
						bounceDamage(unit, extraHurt, actionUnit, 529);
						// This is the hp left after the reduced hit, used by effect 93.
						int ehurt = extraHurt + unit.attributes().getCurrentHp();
						extraHurt = triggerEffect93(unit.getFormation().getArtifactUnit(), ehurt, extraHurt);
						extraHurt = triggerEffect93(unit, ehurt, extraHurt);
						unit.changeCurrentHp(extraHurt);
						S2CFightMsg.ActionTargetInfo.Builder t = S2CFightMsg.ActionTargetInfo.newBuilder();
						t.setPosition(getPosition(unit));
						t.setEffectType(10);
						t.setEffectValue(extraHurt);
						t.setDeepHurt(S2CFightMsg.DeepHurt.newBuilder().setType(0).setValue(0));
						szTar.add(t);
					}
				}
			} else if (castSpell.getLastTemplate().getTriggerHurtType() == 44) {
				if (targetUnit.isDie()) {
					if (!triggerHurt44) {
						BlackAction ba = new BlackAction();
						ba.actionUnit = actionUnit;
						ba.targetUnit = targetUnit;
						ba.spellId = castSpell.getLastTemplate().getId();
						ba.spellLevel = castSpell.getLastTemplate().getLevel();
						ba.type = 2;
						backUnits.add(ba);
						triggerHurt44 = true;
					}
				}
			} else if (castSpell.getLastTemplate().getTriggerHurtType() == 45) {
				// 击杀队员触发技能 id
				if (targetUnit.isDie()) {
					if (castSpell.getLastTemplate().getTriggerSkill() != 0) {
						if (!triggerHurt45) {
							BlackAction ba = new BlackAction();
							ba.actionUnit = actionUnit;
							ba.targetUnit = targetUnit;
							ba.spellId = castSpell.getLastTemplate().getTriggerSkill();
							ba.spellLevel = castSpell.getLastTemplate().getLevel();
							ba.type = 2;
							backUnits.add(ba);
							triggerHurt45 = true;
						}
					}
				}
			}
		}
		// 击杀敌方触发，每一次击杀只反弹一次。(可以是多个敌人)
		for (IBattleUnit unit : targetUnit.getFormation().findAllAlive()) {
			for (UnitSpellInfo info : unit.getSpellSet().getPassiveSpellArray()) {
				if (info == null) {
					continue;
				}
				if (info.getLastTemplate().getTriggerHurtType() == 49) {
					if (!tmplist.contains(info)) {
						if (RandomUtil
								.random(10000) < info.getLastTemplate().getTriggerSkillRate(info, null)) {
							BlackAction ba = new BlackAction();
							ba.actionUnit = unit;
							ba.spellId = info.getLastTemplate().getTriggerSkill();
							ba.spellLevel = info.getLevel();
							setBackTargetUnit(ba.actionUnit, ba.actionUnit, ba, ba.spellId, ba.spellLevel);
							backUnits.add(ba);
							tmplist.add(info);
						}
					}
				}
			}
		}
	}

	/**
	 * Queues the unit's active spell as a follow-up action after the unit dies. Only one action is
	 * kept per instance id in trases, and each unit is added to its target list at most once.
	 * Additions stop once statistic.specialNum reaches the passive's limit.
	 */
	private void triggerEffect104(IBattleUnit unit) { // 死亡后回复
		UnitSpellSet unitSpellSet = unit.getSpellSet();
		UnitSpellInfo activitySpell = unitSpellSet.getActiveSpell();
		if (activitySpell != null) {
			if (unitSpellSet.getPassiveEnableNumber() > 0) {
				for (UnitSpellInfo info : unitSpellSet.getPassiveSpellArray()) {
					if (info == null) {
						continue;
					}
					if (info.getLastTemplate().getEffect() == 104) {
						if (unit.getStatistic().specialNum < info.getLastTemplate()
								.getSpecialNum(info.getSpellEffectMap())) {
							BlackAction tras = this.trases.get(unit.getInstanceId());
							if (tras == null) {
								tras = new BlackAction();
								tras.actionUnit = unit;
								tras.targetUnit = null;
								tras.spellId = activitySpell.getLastTemplate().getId();
								tras.spellLevel = activitySpell.getLastTemplate().getLevel();
								tras.type = 2;
								tras.tarList = new ArrayList<>();
								// Marks this follow-up as raised by a death.
								tras.deatch = 1;
								backUnits.add(tras);
								trases.put(unit.getInstanceId(), tras);
							}
							if (!tras.tarList.contains(unit)) {
								tras.tarList.add(unit);
								unit.getStatistic().specialNum++;
							}
						}

					}
				}
			} else {
				return;
			}
		} else {
			return;
		}
	}
}
