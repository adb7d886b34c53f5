package com.weldavan.game.battle.server;
import com.weldavan.game.battle.IBattleCubeFormation;
import com.weldavan.game.battle.IBattleUnit;
import com.weldavan.game.battle.spell.ExtraBuffTrigger;
import com.weldavan.game.battle.spell.SpellTemplate;
import com.weldavan.game.battle.spell.UnitSpellInfo;
import com.weldavan.game.battle.state.IHoldState;
import com.weldavan.game.db.data.battle.BufferConfig;
import com.weldavan.game.db.data.battle.BufferConfigProvider;
import com.weldavan.game.db.data.role.RoleConfig;
import com.weldavan.game.db.data.role.RoleConfigProvider;
import com.weldavan.game.protobuf.s2c.S2CFightMsg.ActionTargetInfo;
import com.weldavan.game.protobuf.s2c.S2CFightMsg.BattleAction;
import com.weldavan.game.protobuf.s2c.S2CFightMsg.DeepHurt;
import com.weldavan.game.protobuf.s2c.S2CFightMsg.LostStateInfo;
import com.weldavan.game.protobuf.s2c.S2CFightMsg.NewStateInfo;
import com.weldavan.game.protobuf.s2c.S2CFightMsg.StateCycleEffect;
import com.weldavan.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServerBattle  {
	
	private static Logger logger = LoggerFactory.getLogger(ServerBattle.class);
	
	/**
	 * Per-action state shared by the methods below. action must hold the current BattleAction
	 * builder, and fromCube the caster's formation, before any of them runs.
	 */
	private List<ActionTargetInfo> list = new ArrayList<ActionTargetInfo>();
	int fromPosition = -1;
	IBattleUnit targetUnit = null;
	IBattleCubeFormation fromCube;
	int effectType = 0;
	BattleAction.Builder action;
	ActionTargetInfo.Builder targetInfo;
	private boolean rebound;
	int effectValue = 0;
	/**
     * 108触发
     */
    public BufferConfig triggerEffect108(IBattleUnit actionUnit, SpellTemplate template) {
    	// Returns null unless the spell's effect is 108, both config fields parse to non-zero
    	// numbers and an ally with the matching role id is present. Any exception is printed and
    	// also yields null.
    	BufferConfig config = null;
        try {
            if (template.getEffect() == 108) {
                int buffId = 0;
                int roleId = 0;
                if (StringUtil.isNumeric(template.getConfigure().getEffectValue())) {
                    buffId = Integer.valueOf(template.getConfigure().getEffectValue());
                }
                // The effect-rate field is read as a role id here, not as a rate. A non-numeric
                // value leaves it at 0, which ends the method with null.
                if (StringUtil.isNumeric(template.getConfigure().getEffectRate())) {
                    roleId = Integer.valueOf(template.getConfigure().getEffectRate());
                }
                if (buffId == 0 || roleId == 0) {
                    return config;
                }
                boolean flag = false;
                // Empty slots in the formation array are skipped. The buff is returned only if
                // some unit in the caster's own formation has that role id.
                for (IBattleUnit unit : actionUnit.getFormation().array()) {
                    if (unit != null &&unit.getInfo().getRoleId() == roleId) {
                        flag = true;
                        break;
                    }
                }
                if (flag) {
                    config = BufferConfigProvider.getDefault().get(buffId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return config;
    }
    
    /**
	 * 额外buff触发
	 * @param castSpell 触发法术
	 * @param actionUnit 施法者
	 */
	public void execExtraBuffTrigger(UnitSpellInfo castSpell, IBattleUnit actionUnit) {
		ExtraBuffTrigger buffTrigger = castSpell.getLastTemplate().getExtraBuffTrigger();
		if (buffTrigger == null) {
			return;
		}
		SpellTemplate spellTemplate = castSpell.getLastTemplate();
		// 选择目标
		List<IBattleUnit> list = calculateTarget(castSpell, buffTrigger.getTargetType(),
				buffTrigger.getTargetNum(), spellTemplate.getConfigure()
						.getOutlineType(), false);
		// An empty target list is logged only when the spell's target type expects targets.
		if (list.isEmpty()) {
			if (!isNotTarget(castSpell.getLastTemplate().getTargetType())) {
				logger.error("skill target error : " + castSpell.getLastSpellId() + " not found target!");
			}
			return;
		}
		List<Integer> buffList = buffTrigger.getBuffList(actionUnit);
		if (buffList == null || buffList.isEmpty()) {
			return;
		}
		for (int buffId : buffList) {
			for (IBattleUnit targetUnit : list) {
				// The lookup runs once per target. A missing config is logged and skipped for that
				// target only.
				BufferConfig config = BufferConfigProvider.getDefault().get(buffId);
				boolean f = false;
				
				if(config ==null){
					logger.error("config is null:spell:"+castSpell.getLastTemplate().getId()+",buffId:"+castSpell.getLastTemplate().getBufferId()+"!");
					continue;
				}
				// A gain buff aimed at a unit outside the caster's formation is applied to the
				// caster instead. The matching branch below then reports it on the action, not on
				// a target.
				if (config.isGain() && this.fromCube.indexOf(targetUnit) == -1) {
					IHoldState holdState =  gainState(actionUnit, castSpell, config, actionUnit, true);
					if (holdState == null) {
						f = true;
					}
				} else {
					// 增益状态给自己
					if (config.getNoRebound() != 1 && config.getNoRebound() != 3
							&& hasQKNY(targetUnit, config)) {
						IHoldState holdState = gainState(actionUnit, castSpell, config, actionUnit, true);
						if (holdState != null) {
							NewStateInfo.Builder state = NewStateInfo.newBuilder();
							state.setStateTrigger(false);
							state.setTriggerId(castSpell.getSpellId());
							state.setStateId(castSpell.getLastTemplate()
									.getBufferId());
							state.setStateLevel(castSpell.getLevel());
							state.setResult(0);
							state.setFromPos(getPosition(actionUnit));
							action.addNewState(state);
						}
						f = true;
					} else {
						IHoldState holdState = gainState(targetUnit, castSpell, config, actionUnit, true);
						if (holdState != null) {
							// When calcfBuff returns true, no message is written for this target.
							f = calcfBuff(targetUnit, config, holdState, false);
							
						} else {
							f = true;
						}
						
					}
				}
				// buffer生效 写入消息
				if (!f) {
					ActionTargetInfo.Builder targetInfo = ActionTargetInfo.newBuilder();
					targetInfo.setPosition(getPosition(targetUnit));
					targetInfo.setEffectType(7);
					targetInfo.setEffectValue(0);
					targetInfo.setDeepHurt(DeepHurt.newBuilder().setType(0).setValue(0));
					NewStateInfo.Builder state = NewStateInfo.newBuilder();
					state.setStateTrigger(false);
					state.setTriggerId(castSpell.getSpellId());
					state.setStateId(config.getId());
					state.setStateLevel(castSpell.getLevel());
					state.setResult(0);
					state.setFromPos(getPosition(actionUnit));
					if (config.isGain() && this.fromCube.indexOf(targetUnit) == -1) {
						action.addNewState(state);
					} else {
						targetInfo.addNewState(state);
						action.addTarget(targetInfo);
					}
					
					
				}
			}
		}
	}
	

    /**
     * 542 燃血触发
     */
    public void triggerBuff542(IBattleUnit targetUnit) {
        try {
            IHoldState state = targetUnit.getStateList().get(542);
            if (state != null) {
                IBattleUnit fromUnit = state.getFromUnit();
                BufferConfig config = state.getTemplate();
                if (config != null) {
                    int[] value = config.getIntValues(null, config.getId());
                    if (value != null && value.length >= 2) {
                        double internal = fromUnit.attributes().values[value[0] - 1];
                        // value[0] is a 1-based index into the source unit's attributes, and
                        // value[1] is a percentage. For example, an attribute of 2000 with
                        // value[1] = 15 gives 300.
                        int hurt = (int) (internal * (value[1] / 100d));
                        hurt = changeCurrentHp(targetUnit, hurt);
                        // Only a negative result counts as damage. Subtracting it adds its size to
                        // the source's damage output.
                        if (hurt < 0) {
                            if (targetUnit.getStateActionEnd() != null) {
                                targetUnit.getStateActionEnd().stateCycle(config.getId(), config.getType(), hurt);
                            }
                            if (fromUnit != null) {
                                fromUnit.getStatistic().damageOutput -= hurt;
                            }
                            // lastType 3 uses one charge per trigger. At zero remaining the state
                            // is removed and a lost-state entry is sent.
                            if (state.getLastType() == 3) {
                                state.weakup();
                                if (state.getRemaining() == 0) {
                                    targetUnit.getStateList().remove(state.getType());
                                    LostStateInfo.Builder lostState = LostStateInfo.newBuilder();
                                    lostState.setPosition(getPosition(targetUnit));
                                    lostState.setStateId(state.getTemplate().getId());
                                    lostState.setRepeatNum(0);
                                    action.addLostState(lostState);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
	 * 攻击行动后触发被攻击法术
	 * 
	 * @param actionUnit
	 */
	public void execAttackAndBeAttcek(IBattleUnit actionUnit) {
		// Both sides are advanced, so lastType 17 states wear off with every attack action,
		// whatever side they are on.
		List<IBattleUnit> list = actionUnit.getFormation().findAllAlive();
		for (IBattleUnit unit : list) {
			execLastType17(unit);
		}
		List<IBattleUnit> list1 = actionUnit.getEnemyFormation().findAllAlive();
		for (IBattleUnit unit : list1) {
			execLastType17(unit);
		}
	}
    
    public void execLastType17(IBattleUnit unit) {
		try {
			/** lastType为17，忽略回合 */
			for (IHoldState state : unit.getStateList().allTiming()) {
				if (state.getTemplate().getLastType() == 17) {
					state.weakup();
					if (state.getRemaining() == 0) {
						unit.getStateList().remove(state.getType());

						LostStateInfo.Builder lostState = LostStateInfo.newBuilder();
						lostState.setPosition(getPosition(unit));
						lostState.setStateId(state.getTemplate().getId());
						lostState.setRepeatNum(0);
						action.addLostState(lostState);
					}
				}
			}
		} catch (Exception e) {
			logger.error("", e);
		}
    }
    /**
	 * 攻击行动后一次分析的技能
	 * 
	 * @param actionUnit
	 */
	public void triggerHurtType46(IBattleUnit actionUnit) {
		try {
			// Both formations count this attack before any check. A passive fires once the count
			// reaches its trigger rate.
			actionUnit.getFormation().setAttackNum(actionUnit.getFormation().getAttackNum() + 1);
			actionUnit.getEnemyFormation().setAttackNum(actionUnit.getEnemyFormation().getAttackNum() + 1);
			List<IBattleUnit> list = actionUnit.getFormation().findAllAlive();
			for (IBattleUnit unit : list) {
				if (!unit.getStateList().isValidPassive()) {
					continue;
				}
				UnitSpellInfo[] infos = unit.getSpellSet().getPassiveSpellArray();
				if (infos != null && infos.length > 0) {
					for (UnitSpellInfo info : infos) {
						if (info.getLastTemplate()
								.getTriggerHurtType() == 46
								&& unit.getStatistic().otherNum < info
										.getLastTemplate()
										.getSpecialNum(
												info.getSpellEffectMap())
								&& unit.getFormation().getAttackNum() >= info
										.getLastTemplate()
										.getTriggerSkillRate(
												info, null)) {
							addCounterattack(unit, unit, info.getLastTemplate()
									.getTriggerSkill(), info.getLevel(),
									6, 0, 0);
							// otherNum caps how often this unit's type-46 passives fire, at the
							// template's special number.
							unit.getStatistic().otherNum++;

							// This counter is shared by the whole formation. After the reset,
							// other passives in the same formation fire in this call only if their
							// trigger rate is 0 or less.
							unit.getFormation().setAttackNum(0);
						}
					}
				}
			}

			List<IBattleUnit> list1 = actionUnit.getEnemyFormation().findAllAlive();
			for (IBattleUnit unit : list1) {
				if (!unit.getStateList().isValidPassive()) {
					continue;
				}
				UnitSpellInfo[] infos = unit.getSpellSet().getPassiveSpellArray();
				if (infos != null && infos.length > 0) {
					for (UnitSpellInfo info : infos) {
						if (info.getLastTemplate().getTriggerHurtType() == 46
								&& unit.getStatistic().otherNum < info
										.getLastTemplate()
										.getSpecialNum(
												info.getSpellEffectMap())
								&& unit.getFormation().getAttackNum() >= info
										.getLastTemplate()
										.getTriggerSkillRate(
												info, null)) {
							addCounterattack(unit, unit, info.getLastTemplate()
									.getTriggerSkill(), info.getLevel(), 6, 0, 0);
							unit.getStatistic().otherNum++;

							unit.getFormation().setAttackNum(0);
						}
					}
				}
			}
		} catch (Exception e) {
			logger.error("", e);
		}
	}
	
	/**
     * 被动技能触发定义-101
     *
     * @param effectValue
     * @return
     */
    private int triggerEffect101(IBattleUnit actionUnit, IBattleUnit targetUnit, int effectValue) {
        int addRate = 0;
        for (IBattleUnit battleUnit : actionUnit.getFormation().findAllAlive()) {
        	 if (!battleUnit.getStateList().isValidPassive()) {
             	continue;
             }
            UnitSpellInfo[] infos = battleUnit.getSpellSet().getPassiveSpellArray();
            if (infos != null && infos.length > 0) {
                for (UnitSpellInfo info : infos) {
                    if (info.getLastTemplate().getEffect() == 101) {
                        RoleConfig actionConfig = RoleConfigProvider.getDefault().get(actionUnit.getProfessionType());
                        RoleConfig targetConfig = RoleConfigProvider.getDefault().get(targetUnit.getProfessionType());
                        // The bonus needs an actor with sex 2 and a target with sex 1. Each living
                        // ally with a valid effect-101 passive adds its value, and the actor's own
                        // counts double.
                        if (actionConfig != null && actionConfig.getSex() == 2 && targetConfig != null && targetConfig.getSex() == 1) {
                            if (actionUnit == battleUnit) {
                                // The compound assignment narrows the float result back to int.
                                addRate += info.getLastTemplate().getEffectValue(null) * 2.0F;
                            } else {
                                addRate += info.getLastTemplate().getEffectValue(null);
                            }
                        }
                    }
                }
            }
        }
        if (addRate > 0) {
            // addRate is in ten-thousandths. For example, addRate 1500 turns an effectValue of
            // 1000 into 1150.
            effectValue = (int) (effectValue * (1 + addRate / 10000d));
        }
        return effectValue;
    }
    
    boolean canBusi = true;
	/**
	 * 执行反击，反弹，闪避,技能天魔附体,天魔跳击, 
	 * 
	 * @param actionUnit
	 * @param targetUnit
	 */
	private void execTargetBuff(IBattleUnit actionUnit, IBattleUnit targetUnit) {
		// Dead targets and source positions above 17 get no reactive effects.
		if (targetUnit.isDie() || fromPosition > 17) {
			return;
		}
		IHoldState state = targetUnit.getStateList().get(19);
		// State 19 reacts only to a non-positive effectValue.
		if (state != null&&effectValue<=0) {
			double[] ds = state.getTemplate().getDoubleValues(
					state.getSpellEffectMap(), state.getSpellTemplate()
							.getBufferId());
			/** 负反馈系数+正反馈系数*等级 */
			int hurt = (int) (effectValue
					* (ds[0] + ds[1] * state
							.getSpellTemplate().getLevel()) / 100d);
			
			// Both flags are set only around buckleBlood so that call sees a rebound, and they are
			// restored right after. Moving other work between them changes how it is handled.
			canBusi = false;
			rebound = true;
			hurt = buckleBlood(actionUnit, hurt);
			rebound = false;
			canBusi = true;
			StateCycleEffect.Builder cycle = StateCycleEffect.newBuilder();
			cycle.setEffectType(state.getType());
			cycle.setEffectValue(hurt);
			cycle.setPosition(getPosition(actionUnit));
			cycle.setStateId(state.getTemplate().getId());
			action.addStateCycle(cycle);
			if (state.getLastType() == 3) {
				state.weakup();
				if (state.getRemaining() == 0) {
					targetUnit.getStateList().remove(state.getType());
					LostStateInfo.Builder lostState = LostStateInfo
							.newBuilder();
					lostState.setPosition(getPosition(targetUnit));
					lostState.setStateId(state.getTemplate().getId());
					lostState.setRepeatNum(0);
					action.addLostState(lostState);
				}
			}
		}
		state = targetUnit.getStateList().get(28);
		// Effect types 4 and 16 trigger none of states 28, 65 and 91.
		if (state != null&&effectType!=4&&effectType!=16) {
			// The buff rate is in ten-thousandths. For example, 2500 gives a 25% chance.
			if (state.getTemplate().getBuffRate(state.getSpellTemplate().getLevel())>Math.random()*10000) {
				int buffId = state.getTemplate()
						.getIntValue(null, 0);
				boolean f = false;
				BufferConfig config = BufferConfigProvider.getDefault().get(buffId);
				// The reflected buff is put on the attacker, with the holder of state 28 as its
				// source. A charge is used even when the roll fails.
				IHoldState holdState = gainState(actionUnit,state.getSpellInfo(),config,targetUnit,false);
				f = calcfBuff(actionUnit,config,holdState,true);
				if (!f) {
					NewStateInfo.Builder newBuff = NewStateInfo
							.newBuilder();
					newBuff.setFromPos(getPosition(targetUnit));
					newBuff.setStateTrigger(false);// 反弹状态
					newBuff.setTriggerId(buffId);
					newBuff.setStateId(buffId);
					newBuff.setStateLevel(state
							.getSpellTemplate().getLevel());
					newBuff.setResult(0);
					action.addNewState(newBuff);
				}
			}
			if (state.getLastType() == 3) {
				state.weakup();
				if (state.getRemaining() == 0) {
					targetUnit.getStateList().remove(state.getType());
					LostStateInfo.Builder lostState = LostStateInfo
							.newBuilder();
					lostState.setPosition(getPosition(targetUnit));
					lostState.setStateId(state.getTemplate().getId());
					lostState.setRepeatNum(0);
					action.addLostState(lostState);
				}
			}
		}
		state = targetUnit.getStateList().get(65);
		if (state != null&&effectType!=4&&effectType!=16) {
			if (state.getTemplate().getBuffRate(state.getSpellTemplate().getLevel())>Math.random()*10000) {
				int buffId = state.getTemplate()
						.getIntValue(null, 0);
				boolean f = false;
				BufferConfig config = BufferConfigProvider.getDefault().get(buffId);
				IHoldState holdState = gainState(actionUnit,state.getSpellInfo(),config,targetUnit,false);
				f = calcfBuff(actionUnit,config,holdState,true);
				if (!f) {
					NewStateInfo.Builder newBuff = NewStateInfo
							.newBuilder();
					newBuff.setFromPos(getPosition(targetUnit));
					newBuff.setStateTrigger(false);// 反弹状态
					newBuff.setTriggerId(buffId);
					newBuff.setStateId(buffId);
					newBuff.setStateLevel(state
							.getSpellTemplate().getLevel());
					newBuff.setResult(0);
					action.addNewState(newBuff);
				}
			}
			if (state.getLastType() == 3) {
				state.weakup();
				if (state.getRemaining() == 0) {
					targetUnit.getStateList().remove(state.getType());
					LostStateInfo.Builder lostState = LostStateInfo
							.newBuilder();
					lostState.setPosition(getPosition(targetUnit));
					lostState.setStateId(state.getTemplate().getId());
					lostState.setRepeatNum(0);
					action.addLostState(lostState);
				}
			}
		}
		state = targetUnit.getStateList().get(91);
		if (state != null&&effectType!=4&&effectType!=16) {
			// State 91 only uses up a charge here; no effect is applied.
			if (state.getLastType() == 3) {
				state.weakup();
				if (state.getRemaining() == 0) {
					targetUnit.getStateList().remove(state.getType());
					LostStateInfo.Builder lostState = LostStateInfo
							.newBuilder();
					lostState.setPosition(getPosition(targetUnit));
					lostState.setStateId(state.getTemplate().getId());
					lostState.setRepeatNum(0);
					action.addLostState(lostState);
					
				}
			}
		}
	}
}
