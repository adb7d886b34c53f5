/*
 * Battle helper functions for the server: they choose targets for an action, work out damage and
 * healing numbers from a unit's active and passive effect values, and build the protobuf messages
 * that report actions and state changes. Target choice lets states take priority in a fixed order:
 * state 33/34 first, then taunt lock, then confusion, then ordinary enemy search. Damage and heal
 * values go through the same sequence: a base value from BattleExpressUtil, optional crit, a
 * percentage extra-hurt bonus, a basis-point correction, a floor, flat additions, and a minimum.
 * Damage comes back negative to mean HP lost, and heals come back positive.
 */
package com.weldavan.game.battle.util;

import com.weldavan.game.battle.IBattleCubeFormation;
import com.weldavan.game.battle.IBattleUnit;
import com.weldavan.game.battle.spell.SpellTemplate;
import com.weldavan.game.battle.spell.UnitSpellInfo;
import com.weldavan.game.battle.spell.UnitSpellSet;
import com.weldavan.game.battle.state.IHoldState;
import com.weldavan.game.battle.unit.UnitStateList;
import com.weldavan.game.general.constants.BattleConstants;
import com.weldavan.game.protobuf.s2c.S2CFightMsg;
import com.weldavan.game.protobuf.s2c.S2CRoleMsg;
import com.weldavan.util.RandomUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ServerBattleUtil {

	/**
	 * 选择行动单位的目标
	 */
	public static IBattleUnit selectTarget(IBattleUnit actionUnit) {
		// 行动方带状态33时，优先选择带状态34的敌方单位
		IHoldState state = actionUnit.getStateList().get(33);
		// An actor holding state 33 takes the first alive enemy, in findAllAlive order, that holds
		// state 34 and can be chosen; if none qualifies, the normal rules below still apply.
		if (state != null) {
			Iterator<IBattleUnit> iterator = actionUnit.getEnemyFormation().findAllAlive().iterator();
			IBattleUnit unit = null;
			IHoldState s = null;
			while(iterator.hasNext()) {
				unit = iterator.next();
				s = unit.getStateList().get(34);
				if (s != null) {
					// 判断是否可以选中
					if(!unit.getStateList().canNotBeChosen())
						return unit;
				}
			}
		} 
		
		IBattleUnit targetUnit = null;
		
		// 跳衅状态
		if(actionUnit.getStateList().isInTiaoxin()) {
			// Under taunt the locked target is used only while it is alive; a dead or null lock
			// falls through to the confusion and normal checks.
			targetUnit = actionUnit.getStateList().getLockTarget();
			if(targetUnit != null && !targetUnit.isDie())
				return targetUnit;
		}
		
		// 混乱状态
		if(actionUnit.getStateList().isConfusion()) {
			// A confused unit searches its own formation, so it can hit allies.
			return actionUnit.getFormation().findUndeadTarget((byte) actionUnit.getPosition(), true);
		}
			
		return actionUnit.getEnemyFormation().findUndeadTarget((byte) actionUnit.getPosition(), true);
	}
	/**
	 * 根据法术计算目标
	 */
	public static java.util.List<IBattleUnit> calculateTarget(IBattleUnit actionUnit, UnitSpellInfo spellInfo,boolean tiaoxin,boolean black) {
		SpellTemplate spellTemplate = spellInfo.getLastTemplate();
		// The template's outline type is passed on as the profession filter, and the target count
		// is resolved from the spell's effect map.
		return calculateTarget(actionUnit, spellTemplate.getTargetType(), spellTemplate.getTargetNum(spellInfo.getSpellEffectMap()),spellTemplate.getOutlineType(),
				tiaoxin,black);
	}
	
	
	/**
	 * 根据法术目标类型及相关信息，找到相应的目标
	 */
	private static List<IBattleUnit> calculateTarget(IBattleUnit actionUnit,
			byte targetType, int targetNum,int profession,boolean tiaoxin,boolean black) {
		java.util.List<IBattleUnit> searchTempList = null;
		
		IBattleUnit targetUnit= null;
		
		// 跳衅状态
		if(tiaoxin && actionUnit.getStateList().isInTiaoxin() && actionUnit.getStateList().getLockTarget() != null &&!actionUnit.getStateList().getLockTarget().isDie()) {
			targetUnit = actionUnit.getStateList().getLockTarget();
			if(targetUnit != null) {
				searchTempList = new ArrayList<IBattleUnit>(1);
				searchTempList.add(targetUnit);
				
				return searchTempList;
			}
		}
		
		searchTempList = CubeUtil.findTargets(actionUnit,targetType, targetNum,profession);
		// A null result from CubeUtil becomes an empty mutable list, so callers always get a list
		// they can add to or clear.
		searchTempList = searchTempList == null?new ArrayList<IBattleUnit>():searchTempList;
		
		// The state 521 fallback runs only when black is set, normal targeting found nothing, the
		// actor's war index is 17 or less, and targetType is one of the listed types.
		if(black && searchTempList.isEmpty() && actionUnit.getWarIndex() <= 17) {
			if(targetType == 1 ||
					targetType == 6 ||
					targetType == 7 ||
					targetType == 12 ||
					targetType == 13 ||
					targetType == 14 ||
					targetType == 23 ||
					targetType == 24 ||
					targetType == 2 ||
					targetType == 4 ||
					targetType == 3 ||
					targetType == 5 ||
					targetType == 22 ||
					targetType == 21) 
			{
				// Frozen enemies are skipped; the first remaining alive enemy holding state 521
				// becomes the only target, and if no such enemy exists the empty list is returned.
				for(IBattleUnit unit:actionUnit.getFormation().getEnemyFormation().findAllAlive()) {
					// 判断是否定身
					if(unit.getStateList().isFreeze()) {
						continue;
					}
					
					// 带状态521的敌方单位成为唯一目标
					IHoldState state = unit.getStateList().get(521);
					if(state != null) {
						searchTempList.clear();
						searchTempList.add(unit);							
						return searchTempList;
					}
				}
			}
		} 
		
		return searchTempList;
	}

	
	
	/**
	 * 技能信息
	 */
	public static S2CRoleMsg.SkillInfo buildSkillMsg(int spellId, short level) {
    	S2CRoleMsg.SkillInfo.Builder builder = S2CRoleMsg.SkillInfo.newBuilder();
    	builder.setSkillId(spellId);
    	builder.setLevel(level);
    	return builder.build();
	}


	public static S2CFightMsg.BattleAction.Builder newBattleAction(int fromPos, int type) {
		S2CFightMsg.BattleAction.Builder builder = S2CFightMsg.BattleAction.newBuilder();
		builder.setFromPos(fromPos);
		builder.setType(type);
		return builder;
	}

	/**
	 * Returns the builder rather than a built message so callers can set more fields; a null
	 * deepHurt is replaced by a DeepHurt with type 0 and value 0, so the field is always set.
	 */
	public static S2CFightMsg.ActionTargetInfo.Builder buildActionTargetMsg(int effectType, int effectValue, int targetPos, S2CFightMsg.DeepHurt deepHurt) {
		S2CFightMsg.ActionTargetInfo.Builder builder = S2CFightMsg.ActionTargetInfo.newBuilder();
		builder.setEffectType(effectType);
		builder.setEffectValue(effectValue);
		builder.setPosition(targetPos);
		if(deepHurt != null) {
			builder.setDeepHurt(deepHurt);
		} else {
			builder.setDeepHurt( S2CFightMsg.DeepHurt.newBuilder().setType(0).setValue(0));
		}
		return builder;
	}
	
	/**
	 * Same default DeepHurt handling as buildActionTargetMsg, but effect type and value are left
	 * for the caller to fill.
	 */
	public static S2CFightMsg.ActionTargetInfo.Builder newActionTargetMsg(int targetPos, S2CFightMsg.DeepHurt deepHurt) {
		S2CFightMsg.ActionTargetInfo.Builder builder = S2CFightMsg.ActionTargetInfo.newBuilder();
		builder.setPosition(targetPos);
		if(deepHurt != null) {
			builder.setDeepHurt(deepHurt);
		} else {
			builder.setDeepHurt( S2CFightMsg.DeepHurt.newBuilder().setType(0).setValue(0));
		}
		return builder;
	}


	/**
	 * 增加状态
	 */
	public static S2CFightMsg.NewStateInfo newStateMsg(int fromPos, boolean stageTrigger, int triggerId, int stageId, short stageLevel, int result) {
		S2CFightMsg.NewStateInfo.Builder builder = S2CFightMsg.NewStateInfo.newBuilder();
		builder.setFromPos(fromPos);
		builder.setStateTrigger(stageTrigger);
		builder.setTriggerId(triggerId);
		builder.setStateId(stageId);
		builder.setStateLevel(stageLevel);
		builder.setResult(result);
		return builder.build();
	}
	
	public static S2CFightMsg.StateCycleEffect buildStateEffectMsg(int buffId, int targetPos, int effectType, int value) {
		S2CFightMsg.StateCycleEffect.Builder cycle = S2CFightMsg.StateCycleEffect.newBuilder();
		cycle.setStateId(buffId);
		cycle.setPosition(targetPos);
		cycle.setEffectType(effectType);
		cycle.setEffectValue(value);
		return cycle.build();
	}
	
	public static S2CFightMsg.TriggerEffect buildTriggerEffectMsg(int effect, int targetPos) {
    	S2CFightMsg.TriggerEffect.Builder triggerEffect = S2CFightMsg.TriggerEffect.newBuilder();
    	triggerEffect.setType(effect);
    	// The target position is written into the message's value field.
    	triggerEffect.setValue(targetPos);
    	return triggerEffect.build();
	}

	public static S2CFightMsg.LostStateInfo buildLostStateMsg(int targetPos, int buffId) {
    	// 失去状态
    	S2CFightMsg.LostStateInfo.Builder lostState = S2CFightMsg.LostStateInfo.newBuilder();
    	lostState.setPosition(targetPos);
    	lostState.setStateId(buffId);
    	// Repeat count is always sent as 0 for a lost state.
    	lostState.setRepeatNum(0);
		return lostState.build();
	}

	//法术伤害修正
	public static int reviseSpellValue(IBattleUnit actionUnit, IBattleUnit targetUnit, double effectValue) {
		// Correction values are basis points (10000 = 100%); effect 41 from both sides and the
		// attacker's effect 44 are summed before the target's effect 44 is added.
		int totalEffect = actionUnit.getActiveEffectValue(41);
		totalEffect += targetUnit.getPassiveEffectValue(41);
				
		// 伤害修正总和
		totalEffect += actionUnit.getActiveEffectValue(44);
		
		int targetBeHurt = targetUnit.getPassiveEffectValue(44);
		
		// A negative target effect 44 (damage taken reduced) is offset by the attacker's effect 51
		// but capped at zero, so 51 can cancel the reduction but never turn it into a bonus.
		// Example: target -3000 and attacker 1000 give -2000; attacker 5000 gives 0.
		if (targetBeHurt < 0) {
			
			int ignoreValue = targetBeHurt + actionUnit.getActiveEffectValue(51);
			totalEffect += (ignoreValue > 0 ? 0 : ignoreValue);
		} else {
			totalEffect += targetBeHurt;
		}
		if(totalEffect != 0) {
			// Example: effectValue 1000 with totalEffect 500 becomes 1000 + 1000*0.05 = 1050.
			effectValue +=  effectValue *(totalEffect/10000.0); 
		}
		// Flooring and clamping to 0 happen before the flat bonuses, so a fully negated value can
		// still be raised by effects 101 and 100.
		effectValue = Math.max(0, Math.floor(effectValue));
		
		//最终法术修正
		int totalValue = actionUnit.getActiveEffectValue(101);

		totalValue += targetUnit.getPassiveEffectValue(101);
		totalValue += actionUnit.getActiveEffectValue(100);
		totalValue += targetUnit.getPassiveEffectValue(100);
		
		if (totalValue != 0) {
			effectValue += totalValue;
		}
		
		// The result is never below 10, even when corrections and flat values push it to zero or
		// below.
		return Math.max(10, (int)Math.floor(effectValue));
	}
	
	//普通伤害修正
	public static int reviseNormalValue(IBattleUnit actionUnit, IBattleUnit targetUnit, double effectValue) {
		// Same steps as reviseSpellValue, but with effect 40 for the percent part and 104 for the
		// flat part; the basis-point ratio here is computed in float instead of double.
		int totalEffect = actionUnit.getActiveEffectValue(40);
		totalEffect += targetUnit.getPassiveEffectValue(40);
				
		// 伤害修正总和
		totalEffect += actionUnit.getActiveEffectValue(44);
		int targetBeHurt = targetUnit.getPassiveEffectValue(44);

		if (targetBeHurt < 0) {
			int ignoreValue = targetBeHurt + actionUnit
					.getActiveEffectValue(51);
			totalEffect += (ignoreValue > 0 ? 0 : ignoreValue);
		} else {
			totalEffect += targetBeHurt;
		}
		if (totalEffect != 0) {
			effectValue += effectValue * (totalEffect / 10000f);
		}
		
		effectValue = Math.max(0, Math.floor(effectValue));
		
		// 最终普攻修正
		int totalValue = actionUnit.getActiveEffectValue(104);
		totalValue += targetUnit.getPassiveEffectValue(104);
		totalValue += actionUnit.getActiveEffectValue(100);
		totalValue += targetUnit.getPassiveEffectValue(100);
		
		if (totalValue != 0) {
			effectValue += totalValue;
		}
		
		return Math.max(10,(int)Math.floor(effectValue));
	}

	/**
	 * Healing has no minimum of 10, so the result can be 0.
	 */
	public static int reviseCureValue(IBattleUnit actionUnit, IBattleUnit targetUnit,
			double effectValue) {
		// 治疗修正
		int totalEffect = actionUnit.getActiveEffectValue(45);
		totalEffect += targetUnit.getPassiveEffectValue(45);
		
		if (totalEffect != 0) {
			effectValue += effectValue * (totalEffect / 10000.0);
		}
		
		// Negative totals are clamped after the percent step and again after the flat step, so
		// effect 102 cannot drive the heal below zero.
		effectValue = Math.max(0, effectValue);
		
		//最终治疗修正
		int totalValue = actionUnit.getActiveEffectValue(102);
		totalValue += targetUnit.getPassiveEffectValue(102);
		
		if (totalValue != 0) {
			effectValue += totalValue;
		}
		effectValue = Math.max(0, effectValue);
		//治疗效果修正
		int fianlValue = actionUnit.getActiveEffectValue(111);
		fianlValue += targetUnit.getPassiveEffectValue(111);
		if ( fianlValue != 0) {
			// Effect 111 scales the heal after the flat bonus, so it also multiplies the effect
			// 102 amount. Example: 1000 + 100 flat, then 111 = 2000, gives 1100 * 1.2 = 1320.
			effectValue += effectValue * (fianlValue / 10000.0);
		}
		
		return (int)Math.max(0, effectValue);
	}
	/**
	 * 获取额外伤害
	 * @param info 可以为空
	 */
	public static float getExtraHurt(IBattleUnit actionUnit, IBattleUnit targetUnit,
			UnitSpellInfo info) {

		SpellTemplate spellTemplate = null;
		// With no spell (normal attack), the passive spells are scanned; with a spell, only its
		// own template is checked. Either way the result is the template's effect value, used as a
		// percent bonus, and 0 means no extra hurt.
		if (info == null) {
			// 1.普通攻击才有被动技能
			UnitSpellSet unitSpellSet = actionUnit.getSpellSet();
			if(unitSpellSet.getPassiveEnableNumber()> 0) {
				// 2.被动技有额外伤害缓冲
				for (UnitSpellInfo spell : unitSpellSet.getPassiveSpellArray()) {
					if (spell == null)
						continue;
					spellTemplate = spell.getLastTemplate();
					// Only passive templates of type 7 with a nonzero buffer-hurt state id count,
					// and the first one whose state the target holds wins.
					if (spellTemplate.getType() == 7) {
						int extraHurtType = spellTemplate.getBufferHurt();
						if (extraHurtType != 0) {
							// 3.目标有被动技配置的额外伤害状态
							UnitStateList stateList = targetUnit.getStateList();
							IHoldState holdState = stateList.get(extraHurtType);
							if (holdState != null) {
								// 4.计算额外伤害缓冲数值
								return spellTemplate.getEffectValue(spell
										.getSpellEffectMap());
							}
						}
					}
				}
			}
		} else {
			spellTemplate = info.getLastTemplate();
			// 1.法术有额外伤害缓冲
			int extraHurtType = spellTemplate.getBufferHurt();

			if (extraHurtType != 0) {
				// 2.目标有法术配置的额外伤害状态
				UnitStateList stateList = targetUnit.getStateList();
				IHoldState holdState = stateList.get(extraHurtType);
				if (holdState != null) {
					// 3.计算额外伤害缓冲数值
					return spellTemplate.getEffectValue(info.getSpellEffectMap());
				}
			}
		}
		return 0;
	}
	
	public static int getMinAnger(IBattleCubeFormation cube) {
		// 200 is the result when no alive unit has a type 11 passive spell; otherwise it is the
		// smallest such effect value, truncated to int.
		int minAnger = 200;
		UnitSpellSet spellSet = null;
		for(IBattleUnit unit : cube.findAllAlive()) {
			spellSet = unit.getSpellSet();
			// Null entries in the passive array are skipped, and the array is read only when the
			// enabled count is positive.
			if(spellSet.getPassiveSpellArray() != null && spellSet.getPassiveEnableNumber() > 0) {
				for(UnitSpellInfo info : spellSet.getPassiveSpellArray()) {
					if(info == null)
						continue;
					if(info.getLastTemplate().getType() == 11) {
						if(info.getLastTemplate().getEffectValue(info.getSpellEffectMap()) < minAnger)
							minAnger = (int) info.getLastTemplate().getEffectValue(info.getSpellEffectMap());
					}
				}
			}
		}
		
		return minAnger;
		
	}

	/**
	 * 计算普攻造成的伤害
	 */
	public static int calculateNormalAttackEffect(IBattleUnit actionUnit, IBattleUnit targetUnit, int effectType) {
		double effect = BattleExpressUtil.calcNormalHurt(actionUnit, targetUnit, null);
		
		// Effect type 2 marks a crit; both crit adjustments are passed as 0 here.
		if (effectType == 2) {
			int addCrit = 0;
			int redCrit = 0;
			effect = BattleExpressUtil.crit(effect, addCrit, redCrit);
		}
		
		float extraHurt = calculateNormalAttackExtraHurt(actionUnit, targetUnit);

		if (extraHurt != 0) {
			// Extra hurt is a percentage. Example: 1000 with extraHurt 20 becomes 1000 * 120 / 100
			// = 1200.
			effect = effect * (100 + extraHurt) * 1.0 / 100;
		}
		
		// 伤害修正总和
		int totalEffect = actionUnit.getActiveEffectValue(40);
		totalEffect += targetUnit.getPassiveEffectValue(40);
		totalEffect += actionUnit.getActiveEffectValue(44);
		
		int targetBeHurt = targetUnit.getPassiveEffectValue(44);
		
		if (targetBeHurt < 0) {
			int ignoreValue = targetBeHurt + actionUnit.getActiveEffectValue(51);
			totalEffect += (ignoreValue > 0 ? 0 : ignoreValue);
		} else {
			totalEffect += targetBeHurt;
		}
		if (totalEffect != 0) {
			effect += effect * (totalEffect * 1.0 / 10000);
		}
		effect = (int) Math.floor(effect);
		effect = Math.max(0, effect);
		//最终普攻修正
		int totalValue = actionUnit.getActiveEffectValue(104);
		totalValue += targetUnit.getPassiveEffectValue(104);
		totalValue += actionUnit.getActiveEffectValue(100);
		totalValue += targetUnit.getPassiveEffectValue(100);
		if (totalValue != 0) {
			effect += totalValue;
		}
		
		int result = (int) Math.floor(effect);
		result = Math.max(10, result);
		
		// 爆魂判断
		result = calBurstSoulHurt(actionUnit, result, effectType);
		
		// 伤害减成血
		return -result;
	}

	/**
	 * 计算技能对目标产生的效果
	 * @param actionUnit 攻击方
	 * @param targetUnit 初始受击目标
	 * @param spellInfo 法术信息
	 * @param effectType 效果类型
	 * @param targetUnits 技能最终作用到的目标
	 * @return 效果
	 */
	public static int calculateSpellEffect(IBattleUnit actionUnit, IBattleUnit targetUnit,
			UnitSpellInfo spellInfo, int effectType, List<IBattleUnit> targetUnits) {
		//法术的具体配置效果
		SpellTemplate spellTemplate = spellInfo.getLastTemplate();
		
		// 按目标属性0的百分比计算
		if (effectType == 11) {
			
			// Effect type 11 returns a positive share of the target's attribute 0 (effect value as
			// a percent), with no corrections or minimum. Example: 5000 with value 10 gives 500.
			return (int) (targetUnit.attributes().getInt(0) * (spellTemplate.getEffectValue(spellInfo.getSpellEffectMap()) / 100f));
		}
		
		// 治疗
		if (effectType == 4
				||  effectType == 16) {
			
			double heal = 0;
			// Effect 81 heals by a percent of the caster's own attribute 0 and skips every heal
			// correction; other heals take the same 45/102/111 chain as reviseCureValue.
			if(spellTemplate.getEffect() == 81) {
		
				heal = (int) (actionUnit.attributes().getFloat(0) 
						* spellInfo.getLastTemplate().getEffectValue(spellInfo.getSpellEffectMap()
								) / 100f);
				
			}else {
				heal = BattleExpressUtil.calcCure(actionUnit,
						targetUnit, spellTemplate, spellInfo.getSpellEffectMap());
				
				int totalEffect = actionUnit.getActiveEffectValue(45);
				totalEffect += targetUnit.getPassiveEffectValue(45);
				
				if (totalEffect != 0) {
					heal += heal * (totalEffect * 1.0 / 10000);
				}
				heal = Math.max(0, heal);
				//最终治疗修正
				int totalValue = actionUnit.getActiveEffectValue(102);
				totalValue += targetUnit.getPassiveEffectValue(102);
				
				if (totalValue != 0) {
					heal += totalValue;
				}
				heal = Math.max(0, heal);
				//治疗效果修正
				int fianlValue = actionUnit.getActiveEffectValue(111);
				
				fianlValue += targetUnit.getPassiveEffectValue(111);
				
				if ( fianlValue != 0) {
					heal += heal * (fianlValue * 1.0 / 10000);
				}
			}
			
			
			heal = Math.max(0, heal);
			return  (int) Math.floor(heal);
		}
		
		// Every effect type other than 11, 4 and 16 is handled as damage.
		double hurt = BattleExpressUtil.calcSpellHurt(actionUnit,
				targetUnit, spellTemplate, spellInfo.getSpellEffectMap(), null);
		//法术为群组攻击，且伤害要分摊
		if (spellTemplate.getConfigure().getHurtType() == 1 
				&& targetUnits != null
				&& !targetUnits.isEmpty()) {
			// 根据目标个数不同，伤害会分摊
			hurt = (hurt / targetUnits.size()) * BattleConstants.ZHE_SUAN_RATE[targetUnits.size() - 1] / 100;
		}
		
		// 暴击
		if (effectType == 2) {
			int addCrit = 0;
			int redCrit = 0;
			hurt = BattleExpressUtil.crit(hurt, addCrit, redCrit);
		}
		
		// Effect 24 scales damage by the target's index in targetUnits. Example: value 500 at
		// index 2 gives x = 1 + 500*2/10000 = 1.1. Index 0 leaves it unchanged, and a target
		// missing from the list gets index -1, which gives x below 1.
		if (spellTemplate.getEffect() == 24 && targetUnits != null && !targetUnits.isEmpty()) {
			// 伤害随目标在列表中的位置递增
			float x = 1.0f + spellTemplate.getEffectValue(spellInfo
					.getSpellEffectMap()) * targetUnits.indexOf(targetUnit) / 10000.0f;
			
			if(x != 1) {
				hurt = hurt *x;
			}
			
		}
		// The extra-hurt percent is applied after the split, crit and effect 24 scaling, so it
		// multiplies all of them.
		float extraHurt = getExtraHurt(actionUnit, targetUnit, spellInfo);
		if (extraHurt != 0) {
			hurt = hurt * (100 + extraHurt) * 1.0 / 100;
		}
		
		//法术伤害修正
		int totalEffect = actionUnit.getActiveEffectValue(41);
		totalEffect += targetUnit.getPassiveEffectValue(41);
				
		// 伤害修正总和
		totalEffect += actionUnit.getActiveEffectValue(44);
		
		int targetBeHurt = targetUnit.getPassiveEffectValue(44);
		
		if (targetBeHurt < 0) {
			int ignoreValue = targetBeHurt + actionUnit
					.getActiveEffectValue(51);
			totalEffect += (ignoreValue > 0 ? 0 : ignoreValue);
		} else {
			totalEffect += targetBeHurt;
		}
		
		if (totalEffect != 0) {
			hurt += hurt * (totalEffect * 1.0 / 10000);
		}
		hurt = (int) Math.floor(hurt);
		hurt = Math.max(0, hurt);
		//最终法术修正
		int totalValue = actionUnit.getActiveEffectValue(101);
		totalValue += targetUnit.getPassiveEffectValue(101);
		totalValue += actionUnit.getActiveEffectValue(100);
		totalValue += targetUnit.getPassiveEffectValue(100);
		
		if (totalValue != 0) {
			hurt += totalValue;
		}
		// Effect 71 with a positive value adds a percent of the caster's attribute 0 after the
		// flat corrections and before the minimum of 10.
		if(SpellUtil.isEffect(spellInfo, 71)) {
			if( spellTemplate.getEffectValue(spellInfo.getSpellEffectMap()) > 0) {
				hurt += actionUnit.attributes().getInt(0) * (spellTemplate.getEffectValue(spellInfo.getSpellEffectMap()) / 100f);
			}
		}
		
		
		int result = (int) Math.floor(hurt);
		result = Math.max(10, result);
		
		//目标带状态64时返回正值
		UnitStateList stateList = targetUnit.getStateList();
		IHoldState state = stateList.get(64);
		// A target holding state 64 gets the value back as a positive number, and the burst-soul
		// roll is skipped.
		if (state != null) {
			return result;
		}

		// 爆魂判断
		result = calBurstSoulHurt(actionUnit, result, effectType);
		
		return -result;
	}

	/**
	 * 爆魂Buff效果
	 */
	private static int calBurstSoulHurt(IBattleUnit actionUnit, int hurt, int effectType) {
		// Only crits (effect type 2) above the minimum of 10 can be multiplied.
		if (effectType != 2) {
			return hurt;
		} else if (hurt <= 10) {
			return hurt;
		}
		// The passive array is read only when isValidPassive holds, and the first passive with
		// effect 70 and a nonzero value decides the multiplier. It comes from
		// RandomUtil.randomByNum with 1 and that value as bounds.
		if (actionUnit.getStateList().isValidPassive()) {
			//判断有没有被动类型的法术
			// 被动技
			for (UnitSpellInfo info : actionUnit.getSpellSet()
					.getPassiveSpellArray()) {
				if (info != null) {
					if (info.getLastTemplate().getEffect() == 70 
							&& info.getLastTemplate().getEffectValue(info.getSpellEffectMap()) != 0) {
						
						return hurt * RandomUtil.randomByNum(1,(int) info.getLastTemplate().getEffectValue(info.getSpellEffectMap()), 1);
					}
				}
			}
		}
		
		return hurt;
	}

	/**
	 * Matches the spell branch of getExtraHurt; a null spellInfo gives 0.
	 */
	private static float calculateCastSpellExtraHurt(
			IBattleUnit actionUnit, IBattleUnit targetUnit,
			UnitSpellInfo spellInfo) {

		if (spellInfo != null) {
			SpellTemplate spellTemplate = spellInfo.getLastTemplate();

			// 1.法术有额外伤害缓冲
			int extraHurtType = spellTemplate.getBufferHurt();
			
			if (extraHurtType != 0) {
				// 2.目标有法术配置的额外伤害状态
				UnitStateList stateList = targetUnit.getStateList();
				IHoldState holdState = stateList.get(extraHurtType);
				if (holdState != null) {
					// 3.计算额外伤害缓冲数值
					return spellTemplate.getEffectValue(spellInfo
							.getSpellEffectMap());
				}
			}
		}
		
		return 0;
	}
	
	private static float calculateNormalAttackExtraHurt(
			IBattleUnit actionUnit, IBattleUnit targetUnit) {
		// 1.普通攻击才有被动技能
		UnitSpellSet unitSpellSet = actionUnit.getSpellSet();
		// Unlike the passive scan in getExtraHurt, a null spell set here gives 0. After that, the
		// first type 7 passive whose buffer-hurt state the target holds supplies the percent.
		if(unitSpellSet == null)
			return 0;
		
		if(unitSpellSet.getPassiveEnableNumber() > 0) {
			
			SpellTemplate spellTemplate = null; 
			// 2.被动技有额外伤害缓冲
			for (UnitSpellInfo spell : unitSpellSet.getPassiveSpellArray()) {
				if (spell == null)
					continue;

				spellTemplate = spell.getLastTemplate();
				if (spellTemplate.getType() != 7)
					continue;
				
				int extraHurtType = spellTemplate.getBufferHurt();
					
				if (extraHurtType != 0) {
					// 3.目标有被动技配置的额外伤害状态
					UnitStateList stateList = targetUnit.getStateList();
					IHoldState holdState = stateList.get(extraHurtType);
					if (holdState != null) {
						// 4.计算额外伤害缓冲数值
						return spellTemplate.getEffectValue(spell
								.getSpellEffectMap());
					}
				}
			}
		} 
		return 0;
		
	}
}
