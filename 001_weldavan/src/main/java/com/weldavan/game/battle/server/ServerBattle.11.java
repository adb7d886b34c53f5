package com.weldavan.game.battle.server;

import com.weldavan.game.battle.IBattleCubeFormation;
import com.weldavan.game.battle.IBattleUnit;
import com.weldavan.game.battle.spell.SpellTemplate;
import com.weldavan.game.battle.spell.UnitSpellInfo;
import com.weldavan.game.battle.state.IHoldState;
import com.weldavan.game.battle.unit.UnitStateList;
import com.weldavan.game.battle.util.BattleUtil;
import com.weldavan.game.battle.util.BuffUtil;
import com.weldavan.game.db.data.battle.BufferConfig;
import com.weldavan.game.db.data.battle.BufferConfigProvider;
import com.weldavan.game.general.constants.SpellConstants;
import com.weldavan.game.protobuf.s2c.S2CFightMsg.ActionTargetInfo;
import com.weldavan.game.protobuf.s2c.S2CFightMsg.BattleAction;
import com.weldavan.game.protobuf.s2c.S2CFightMsg.DeepHurt;
import com.weldavan.game.protobuf.s2c.S2CFightMsg.LostStateInfo;
import com.weldavan.game.protobuf.s2c.S2CFightMsg.NewStateInfo;
import com.weldavan.game.protobuf.s2c.S2CFightMsg.TriggerEffect;
import com.weldavan.util.RandomUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Holds the state of the action being resolved: the actor, its target, both cubes, and the
 * builders that the effects write into.
 */
public class ServerBattle {
	
	protected IBattleCubeFormation initFromCube;
	protected IBattleCubeFormation initEnemyCube;
	//影响记录
	private List<ActionTargetInfo> list = new ArrayList<ActionTargetInfo>();

	int fromPosition = -1;
	SpellTemplate spellTemplate = null;
	IBattleUnit actionUnit = null;
	IBattleUnit targetUnit = null;
	IBattleCubeFormation fromCube;
	IBattleCubeFormation targetCube;
	
	/**
	 * 效果类型
	 */
	int effectType = 0;
	
	BattleAction.Builder action;
	ActionTargetInfo.Builder targetInfo;
	
	/**
	 * Follow-up actions queued here by effect 116.
	 */
	LinkedList<BlackAction> backUnits = new LinkedList<BlackAction>();
	
	/**
	 * 效果值
	 */
	int effectValue = 0;
	
	/**
	 * 是否斩杀
	 */
	boolean zhansha = false;
	
	/**
	 * 吸血伤害值
	 */
	int xixueHurt = 0;
	
	
	
	/**
	 * 处理技能的附加效果，并记录到目标信息中
	 */
	private void releaseSkill(UnitSpellInfo castSpell, IBattleUnit unit) {
		// A null spell does nothing. Effects that return instead of breaking (8, 73 and unknown
		// types) record no trigger effect.
		if (castSpell != null) {
			if(castSpell.getLastTemplate().getEffect() == 0){
				return;
			}
			TriggerEffect.Builder triggerEffect = TriggerEffect.newBuilder();
			triggerEffect.setType(castSpell.getLastTemplate().getEffect());
			triggerEffect.setValue((int)castSpell.getLastTemplate().getEffectValue(castSpell.getSpellEffectMap()));
			double compValue = 0;
			switch (castSpell.getLastTemplate().getEffect()) {
			case 1://加怒气，同时减少对方怒气
				int minAnger = getMinAnger();
				//记录增加怒气的值
				int addAnger = 0;
				// Own side gains at most getMinAnger(), but the target side loses the full effect
				// value, so the two changes can differ. checkJYGSSkill sees only the amount
				// actually gained.
				if((int)castSpell.getLastTemplate().getEffectValue(castSpell.getSpellEffectMap()) > minAnger){
					fromCube.changeAnger(minAnger);
					addAnger = minAnger;
				}else{
					fromCube.changeAnger((int)castSpell.getLastTemplate().getEffectValue(castSpell.getSpellEffectMap()));
					addAnger = (int)castSpell.getLastTemplate().getEffectValue(castSpell.getSpellEffectMap());
				}
				targetCube.changeAnger(-(int)castSpell.getLastTemplate().getEffectValue(castSpell.getSpellEffectMap()));
				checkJYGSSkill(addAnger);
				break;
			case 2://减少对方怒气
				int diffAnger = BattleUtil.getAttrHoldValue(spellTemplate, unit, targetUnit, 0, true);
				if(diffAnger > 0){
					diffAnger = (int)(diffAnger / (((double)diffAnger/10000)));
				}
				targetCube.changeAnger(-(int)castSpell.getLastTemplate().getEffectValue(castSpell.getSpellEffectMap()) - diffAnger);
				break;
			case 3://只给己方加怒气
				minAnger = getMinAnger();
				if((int)castSpell.getLastTemplate().getEffectValue(castSpell.getSpellEffectMap()) > minAnger){
					fromCube.changeAnger(minAnger);
					addAnger = minAnger;
				}else{
					fromCube.changeAnger((int)castSpell.getLastTemplate().getEffectValue(castSpell.getSpellEffectMap()));
					addAnger = (int)castSpell.getLastTemplate().getEffectValue(castSpell.getSpellEffectMap());
				}
				checkJYGSSkill(addAnger);
				break;
			case 4:
				// Worked example: effectValue -1000 and effect value 20 give -200. Passive 45 at
				// 500 adds 5%, giving -210. Floor and abs make 210, and passive 102 of 30 makes
				// 240, passed as a positive amount to buckleBlood on the actor. The sign of
				// effectValue is dropped, and a negative passive 45 counts as zero.
				compValue = effectValue * castSpell.getLastTemplate().getEffectValue(castSpell.getSpellEffectMap()) * 1D / 100;
				//被动加成(万分比)
				int effectExtra = actionUnit.getPassiveEffectValue(45);			
				effectExtra = Math.max(0, effectExtra);
				if(effectExtra != 0){
					compValue += compValue * (effectExtra * 1F / 10000F);
				}
				int intValue = (int)Math.floor(compValue);
				intValue = Math.abs(intValue);
				int totalValue = actionUnit.getPassiveEffectValue(102);
				if (totalValue != 0) {
					intValue = (int)(intValue + totalValue);
				}
				intValue = (intValue < 0) ? 0 : intValue;
				int hurt = buckleBlood(actionUnit, intValue);
				triggerEffect.setValue(hurt);
				break;
			case 8://只对另一排的目标生效
				// Positions run three to a row, so index / 3 is the row. Indexes 2 and 3 are rows
				// 0 and 1 and qualify; 3 and 5 do not. When both units share a row, the method
				// returns and records nothing.
				if(actionUnit.getWarIndex() / 3 != targetUnit.getWarIndex() / 3){
					triggerEffect.setValue((int)(effectValue * castSpell.getLastTemplate().getEffectValue(
							castSpell.getSpellEffectMap()) / 100F));
					effectValue += (int)(effectValue * castSpell.getLastTemplate().getEffectValue(
							castSpell.getSpellEffectMap()) / 100F);
					break;
				}
				return;
			case 10://按概率清除状态
				// Rate is out of 10000.
				if((Math.random() * 10000) < castSpell.getLastTemplate().getEffectRate(castSpell.getSpellEffectMap())){
					clearBuff(actionUnit, targetUnit, true);
				}
				break;
			case 11:
				effectValue = targetUnit.attributes().currentHp;
				break;
			case 14://按目标已损失的血量计算
				// Here the spell value is a plain multiplier of the HP lost, not a percent. For
				// example, 3 with 400 lost subtracts 1200 from effectValue.
				compValue = castSpell.getLastTemplate().getEffectValue(castSpell.getSpellEffectMap()) * 1D * (targetUnit.attributes().getInt(0) - targetUnit.attributes().currentHp);
				intValue = (int)Math.floor(compValue);
				effectValue -= intValue;
				triggerEffect.setValue(intValue);
				break;
			case 20:
			case 61:
			case 62:
				break;
			case 21:
				// The actor pays ev percent of its current HP and the target takes twice that. For
				// example, 5000 HP at 10 costs 500 and adds 1000 damage.
				double val = actionUnit.attributes().currentHp * castSpell.getLastTemplate().getEffectValue(
						castSpell.getSpellEffectMap()) / 100F;
				//扣血 并记录
				buckleBlood(actionUnit, -(int)Math.floor(val));
				triggerEffect.setValue(-(int)Math.floor(val));
				//对方直接扣血
				effectValue = (int)(effectValue - val * 2);
				break;
			case 22:
			case 23:
				int buffId = (int)castSpell.getLastTemplate().getEffectValue(castSpell.getSpellEffectMap());
				BufferConfig config = BufferConfigProvider.getDefault().get(buffId);
				boolean f = false;
				// A null from gainState means the state was not applied, and nothing is recorded.
				if(gainState(actionUnit, castSpell, config, actionUnit, true) == null){
					f = true;
				}
				if(!f){
					//加状态记录
					NewStateInfo.Builder state = NewStateInfo.newBuilder();
					state.setStateTrigger(false);
					state.setTriggerId(castSpell.getSpellId());
					state.setStateId(config.getId());
					state.setStateLevel(castSpell.getLevel());
					state.setResult(0);
					state.setFromPos(fromPosition);
					// A state that is not a gain goes on the target's record; a gain goes on the
					// action's own record.
					if(!config.isGain()){
						targetInfo.addNewState(state);
					}else{
						action.addNewState(state);
					}
				}
				break;
			case 26:
				// The threshold is checked before the actor pays HP. The rate is in
				// ten-thousandths of attribute 0, so 2000 means below 20%. On success, the
				// doubled-cost damage is replaced by exactly the target's current HP, after state
				// 30 and the shield are removed. Otherwise the effect is reported as type 21.
				boolean flag = (targetUnit.attributes().currentHp < targetUnit.attributes().getInt(0) * (castSpell.getLastTemplate().getEffectRate(
						castSpell.getSpellEffectMap()) / 10000F));
				double v = actionUnit.attributes().currentHp * castSpell.getLastTemplate().getEffectValue(
						castSpell.getSpellEffectMap()) / 100F;
				//扣血 并记录
				buckleBlood(actionUnit, -(int)Math.floor(v));
				triggerEffect.setValue(-(int)Math.floor(v));
				//对方直接扣血
				effectValue = (int)(effectValue - v * 2);
				if(flag){
					targetUnit.getStateList().remove(30);
					BuffUtil.remoteShield(targetUnit);
					effectValue = -targetUnit.attributes().currentHp;
					this.zhansha = true;
				}else{
					triggerEffect.setType(21);
				}
				break;
			case 32://生命值百分比吸血
				compValue = targetUnit.attributes().getInt(0) * castSpell.getLastTemplate().getEffectValue(
						castSpell.getSpellEffectMap()) * 1D / 100;
				// The drained amount is kept negated in xixueHurt while the actor gains it.
				xixueHurt = -(int)compValue;
				hurt = buckleBlood(actionUnit, (int)compValue);
				triggerEffect.setValue(hurt);
				break;
			case 33://当前血量百分比吸血
				compValue = targetUnit.attributes().currentHp * castSpell.getLastTemplate().getEffectValue(
						castSpell.getSpellEffectMap()) * 1D / 100;
				xixueHurt = -(int)compValue;
				hurt = buckleBlood(actionUnit, (int)compValue);
				triggerEffect.setValue(hurt);
				break;
			case 58:
				compValue = targetUnit.attributes().getInt(0) * castSpell.getLastTemplate().getEffectValue(
						castSpell.getSpellEffectMap()) * 1D / 100;
				// Damages the target by a percent of its attribute 0 and records that as a
				// separate type 100 entry. It then heals the actor by the same percent of its own
				// attribute 0.
				int t = buckleBlood(targetUnit, -(int)compValue);
				ActionTargetInfo.Builder bb = ActionTargetInfo.newBuilder();
				bb.setEffectType(100);
				bb.setEffectValue(t);
				bb.setPosition(getPosition(targetUnit));
				bb.setDeepHurt(DeepHurt.newBuilder().setType(0).setValue(0));
				action.addTarget(bb);
				
				compValue = actionUnit.attributes().getInt(0) * castSpell.getLastTemplate().getEffectValue(
						castSpell.getSpellEffectMap()) * 1D / 100;
				xixueHurt = -(int)compValue;
				hurt = buckleBlood(actionUnit, (int)compValue);
				triggerEffect.setValue(hurt);
				break;
			case 60:
				xishiSkill(castSpell, true);
				break;
			case 67://给释放者的敌方加怒气
				if(castSpell.getLastTemplate().getEffectValue(castSpell.getSpellEffectMap()) > 0F){
					(initFromCube.contains(unit) ? initEnemyCube : initFromCube)
							.changeAnger(Float.valueOf(castSpell.getLastTemplate().getEffectValue(castSpell.getSpellEffectMap())).intValue());
				}
				break;
			case 73://血量低于比例时斩杀
				// A value of 100 or more kills whatever the HP. Otherwise current HP over
				// attribute 0 must be at or below value / 100.
				if(castSpell.getLastTemplate().getEffectValue(castSpell.getSpellEffectMap()) >= 100F
						|| targetUnit.attributes().currentHp / targetUnit.attributes().getFloat(0)
						<= castSpell.getLastTemplate().getEffectValue(castSpell.getSpellEffectMap()) / 100F){
					this.zhansha = true;
					// Keeps the larger damage: the existing effectValue or the target's full
					// current HP.
					effectValue = effectValue < -targetUnit.attributes().currentHp ? effectValue : -targetUnit.attributes().currentHp;
					triggerEffect.setType(73);
				}else if(castSpell.getLastTemplate().getTriggerHurtType() == 21 && castSpell.getLastTemplate().getTriggerSkill() == 71){
					effectValue = (int)(effectValue - targetUnit.attributes().getFloat(0)
							* (castSpell.getLastTemplate().getTriggerSkillRate(castSpell, targetUnit.getStateList()) / 100F));
					triggerEffect.setType(71);
				}else{
					return;
				}
				break;
			case 75:
				// Only a target with positive skill agre loses any.
				if(targetUnit.getSkillAgre() > 0 && castSpell.getLastTemplate().getEffectValue(castSpell.getSpellEffectMap()) > 0F){
					targetUnit.challengeSkillAgre(-(int)castSpell.getLastTemplate().getEffectValue(castSpell.getSpellEffectMap()));
				}
				break;
			case 86://斩杀目标，并回满自身血量
				this.zhansha = true;
				// Takes the target's full current HP and keeps the returned amount in xixueHurt.
				// The actor then regains its missing HP; at full HP the reported value is 0.
				int chp = buckleBlood(targetUnit, -targetUnit.attributes().currentHp);
				xixueHurt = chp;
				bb = ActionTargetInfo.newBuilder();
				bb.setEffectType(100);
				bb.setEffectValue(chp);
				bb.setPosition(getPosition(targetUnit));
				bb.setDeepHurt(DeepHurt.newBuilder().setType(0).setValue(0));
				action.addTarget(bb);
				compValue = actionUnit.attributes().getInt(0) - actionUnit.attributes().currentHp;
				if(compValue > 0){
					hurt = buckleBlood(actionUnit, (int)compValue);
					triggerEffect.setValue(hurt);
				}else{
					triggerEffect.setValue(0);
				}
				break;
			case 91://按目标生命值百分比扣血
				float ev = spellTemplate.getEffectValue(castSpell.getSpellEffectMap());
				if(ev <= 0F){
					break;
				}
				float value = targetUnit.attributes().getInt(0) * (ev / 100F);
				if(value > 0F){
					int hp = buckleBlood(targetUnit, (int)-value);
					triggerEffect.setValue(hp);
					effectValue = hp;
					effectType = 1;
					this.targetInfo.setEffectType(effectType);
					// Hurt type 4 reactions of the target's spells run only if it survived.
					if(!targetUnit.isDie()){
						for(UnitSpellInfo info : targetUnit.getSpellSet().getSpellSet()){
							if(info != null){
								triggerHurtType4(targetUnit, targetUnit, info, effectType);
							}
						}
					}
				}
				break;
			case 92://按己方全体属性总和扣血，并按概率附加状态
				// Summed in a long so a large formation cannot overflow int. The scaled sum is
				// capped at -Integer.MAX_VALUE before it is applied as damage.
				long count = 0L;
				for(IBattleUnit ui : actionUnit.getFormation().array()){
					if(ui != null){
						count += (long)ui.attributes().getInt(2);
					}
				}
				count = (long)(count * (castSpell.getLastTemplate().getEffectValue(castSpell.getSpellEffectMap()) / 100F));
				if(count > 0L){
					int vv = (int)(count > Integer.MAX_VALUE ? -Integer.MAX_VALUE : -count);
					int hp = buckleBlood(targetUnit, vv);
					triggerEffect.setValue(hp);
					effectValue = hp;
					effectType = 1;
					this.targetInfo.setEffectType(effectType);
					if(!targetUnit.isDie()){
						for(UnitSpellInfo info : targetUnit.getSpellSet().getSpellSet()){
							if(info != null){
								triggerHurtType4(targetUnit, targetUnit, info, effectType);
							}
						}
					}
					// Buff chance is out of 10000.
					if(RandomUtil.random(10000) < castSpell.getLastTemplate().getBufferRate(castSpell, targetUnit.getStateList())){
						BufferConfig bconfig = BufferConfigProvider.getDefault().get(castSpell.getLastTemplate().getBufferId());
						if(bconfig != null){
							IHoldState holdState = gainState(targetUnit, castSpell, bconfig, targetUnit, false);
							if(holdState != null){
								NewStateInfo.Builder newBuff = NewStateInfo.newBuilder();
								newBuff.setFromPos(getPosition(actionUnit));
								newBuff.setStateTrigger(false);
								newBuff.setTriggerId(castSpell.getLastTemplate().getId());
								newBuff.setStateId(bconfig.getId());
								newBuff.setStateLevel(holdState.getSpellTemplate().getLevel());
								newBuff.setResult(0);
								this.targetInfo.addNewState(newBuff);
							}
						}
					}
				}
				break;
			case 100:
				effectValue = 0;
				break;
			case 115://对己方全体存活单位生效
				// Same steps as effect 4, but the spell value is read in ten-thousandths rather
				// than percent. The result goes to every living unit of unit's formation, each
				// recorded in list as its own type 4 entry.
				compValue = effectValue * castSpell.getLastTemplate().getEffectValue(castSpell.getSpellEffectMap()) * 1D / 10000;
				effectExtra = actionUnit.getPassiveEffectValue(45);
				effectExtra = Math.max(0, effectExtra);
				if(effectExtra != 0){
					compValue += compValue * (effectExtra * 1F / 10000F);
				}
				intValue = (int)Math.floor(compValue);
				intValue = Math.abs(intValue);
				totalValue = actionUnit.getPassiveEffectValue(102);
				if (totalValue != 0) {
					intValue = (int)(intValue + totalValue);
				}
				intValue = (intValue < 0) ? 0 : intValue;
				for(IBattleUnit target : unit.getFormation().findAllAlive()){
					hurt = buckleBlood(target, intValue);
					// This local builder shadows the targetInfo field.
					ActionTargetInfo.Builder targetInfo = ActionTargetInfo.newBuilder();
					targetInfo.setPosition(getPosition(target));
					targetInfo.setEffectType(4);
					targetInfo.setEffectValue(hurt);
					targetInfo.setDeepHurt(DeepHurt.newBuilder().setType(0).setValue(0));
					list.add(targetInfo.build());
				}
				break;
			case 116://移除最高等级的一类状态，再追加一次主动技能
				// Against an enemy target buffs are removed, against an ally debuffs. Fixed states
				// are never removed.
				boolean clearBuff = !targetUnit.getFormation().contains(actionUnit);
				List<IHoldState> removeStateList = new ArrayList<IHoldState>();
				UnitStateList stateList = targetUnit.getStateList();
				int lastLevel = 0;
				for(IHoldState state : stateList.allTiming()){
					if(clearBuff == state.isBuff() && !state.isFixed()){
						int bufferLevel = BufferConfigProvider.getDefault().getBufferLevel(state.getType());
						// A higher level discards what was collected so far, so only the states at
						// the highest level found are removed. All states at that level are kept
						// together.
						if(bufferLevel > lastLevel){
							removeStateList.clear();
							lastLevel = bufferLevel;
						}else if(bufferLevel < lastLevel){
							continue;
						}
						removeStateList.add(state);
					}
				}
				if(!removeStateList.isEmpty()){
					for(IHoldState holdState : removeStateList){
						targetUnit.getStateList().remove(holdState.getType());
						LostStateInfo.Builder lostState = LostStateInfo.newBuilder();
						lostState.setPosition(getPosition(targetUnit));
						lostState.setStateId(holdState.getTemplate().getId());
						lostState.setRepeatNum(0);
						action.addLostState(lostState);
					}
				}
				UnitSpellInfo spellInfo = unit.getSpellSet().getActiveSpell();
				if(spellInfo != null){
					BlackAction ba = new BlackAction();
					ba.actionUnit = actionUnit;
					ba.spellId = spellInfo.getLastSpellId();
					ba.spellLevel = spellInfo.getLevel();
					// The follow-up spell comes from unit but is cast by actionUnit.
					// Self-targeting spells aim at the actor; others aim at the first living
					// enemy.
					if(SpellConstants.MYSELF.contains(spellInfo.getLastTemplate().getTargetType())){
						ba.type = 18;
						ba.targetUnit = actionUnit;
					}else{
						ba.type = 2;
						ba.targetUnit = (IBattleUnit)actionUnit.getEnemyFormation().findAllAlive().get(0);
					}
					this.backUnits.add(ba);
				}
				break;
			default:
				return;
			}
			// The effect counts as active when unit is the actor, and passive otherwise.
			if(unit == actionUnit){
				this.targetInfo.addActiveEffect(triggerEffect);
			}else{
				this.targetInfo.addPassiveEffect(triggerEffect);
			}
		}
	}
	
	

}
