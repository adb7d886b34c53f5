package com.weldavan.game.battle.server;
import com.weldavan.game.battle.IBattleCubeFormation;
import com.weldavan.game.battle.IBattleUnit;
import com.weldavan.game.battle.spell.SpellTemplate;
import com.weldavan.game.battle.spell.UnitSpellInfo;
import com.weldavan.game.battle.state.IHoldState;
import com.weldavan.game.battle.unit.UnitStateList;
import com.weldavan.game.battle.util.BattleUtil;
import com.weldavan.game.battle.util.SpellUtil;
import com.weldavan.game.db.data.battle.BufferConfig;
import com.weldavan.game.db.data.battle.BufferConfigProvider;
import com.weldavan.game.db.data.temp.SpellTemplateManager;
import com.weldavan.game.protobuf.s2c.S2CFightMsg;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds the state of the action being resolved in fields; the steps read and write these fields
 * instead of passing values, so one instance serves one action at a time.
 */
public class ServerBattle  {

	private static Logger logger = LoggerFactory.getLogger(ServerBattle.class);
	
	/**
	 * 是否已经检测状态
	 */
	private int effectTrigerFlag = 4;
	/**
	 * 是否封怒
	 */
	private boolean isfengNu = false;
	
	/***
	 * 最小hp
	 */
	IBattleUnit minHpUnit ; 
	
	int fromPosition = -1;
	UnitSpellInfo castSpell = null;
	/**
	 * 攻方
	 */
	IBattleCubeFormation fromCube ;
	/**
	 * 防方
	 */
	IBattleCubeFormation targetCube;
	/**
	 * 伤害类型
	 */
	int effectType = 0;
	
	/**
	 * 整个战斗行为
	 */
	S2CFightMsg.BattleAction.Builder action;
	/**
	 * 目标行为
	 */
	S2CFightMsg.ActionTargetInfo.Builder targetInfo;


	List<IBattleUnit> searchTempList = new ArrayList<>(5);

	/**
	 * Counter actions queued by the target's passives, in trigger order.
	 */
	LinkedList<BlackAction> backUnits = new LinkedList<>();
	
	private boolean rebound;
	
	int hitCount = 0;
	int deadCount = 0;
	

	int effectValue = 0;
	int _effectValue = 0;
	S2CFightMsg.ActionTargetInfo.Builder yuanHuTarget ;
	S2CFightMsg.ActionTargetInfo.Builder connTarget ;

	boolean canBusi = true;
	
	boolean zhansha = false;
	List<S2CFightMsg.ActionTargetInfo.Builder> szTar = new ArrayList<>();
	

	int xixueHurt = 0;

	/**
	 * Resolves one hit on targetUnit. A negative effectValue is damage, as hitCount only counts
	 * negative values. The early return in counter type 2 skips every later step.
	 */
	private void execNonAtk(IBattleUnit actionUnit, IBattleUnit targetUnit, int flag, List<UnitSpellInfo> reSkills)
	{
		// Any re-skill with effect 34 switches the hit to effectType 2 before the value is
		// computed.
		for (UnitSpellInfo info : reSkills) {
			if (info.getLastTemplate().getEffect() == 34)
			{
				effectType = 2;
				targetInfo.setEffectType(effectType);
			}
		}
		//1.先计算非物理伤害
		if (castSpell == null)
		{
			effectValue = calculateNormalAttackEffect();
		}
		else
		{
			effectValue = calculateSpellEffect();
		}


		//计算额外增加技能治疗/伤害效果加成
		execTriggerHurt(castSpell, 14, null);
		if (deductBuffByEffect(actionUnit, castSpell, 59))
		{
			// The bonus is in ten-thousandths: effectValue -1000 with 2000 gives -1000 + -200 =
			// -1200.
			effectValue = (int) (effectValue + (effectValue * castSpell.getLastTemplate().getEffectValue(castSpell.getSpellEffectMap()) / (float)10000));
		}
		// Snapshot after the bonus, before passives, guards and buffs change effectValue.
		_effectValue = effectValue;
		if (effectType == 16)
		{
			clearBuff(actionUnit, targetUnit, false);
		}
		if (flag != 2 && flag != 10)
		{
			if (effectType != 4 && effectType != 16) isHuanShi(actionUnit, targetUnit, castSpell, flag);
		}
	
		for(UnitSpellInfo info : reSkills){
			releaseSkill(info, actionUnit);
		}
		
		if(castSpell != null){
			
			releaseSkill(castSpell, actionUnit);
			
			int add = BattleUtil.getAttrHoldValueByType(castSpell.getLastTemplate(), actionUnit, targetUnit, 51, true);
			if(add != 0){
				actionUnit.getFormation().changeAnger(add);
			}
			//封怒判断
			if(castSpell.getLastTemplate().getBufferId() != 0)
			{
				int rate = 0;
				if (castSpell.getLastTemplate().getBufferFormula() == 0)
				{
					rate = castSpell.getLastTemplate().getBufferRate(castSpell, targetUnit.getStateList());
				}
				else
				{
					// The level gap is clamped to [-20, 7], so the rate factor runs from 3.0 down
					// to 0.3. Example: gap 3 with base rate 5000 gives 3500.
					int tmp = targetUnit.getLevel() - castSpell.getLastTemplate().getLevel();
					tmp = Math.min(7, tmp);
					tmp = Math.max(-20, tmp);
					rate = (int) ((1 - tmp * 0.1) * castSpell.getLastTemplate().getBufferRate(castSpell, targetUnit.getStateList()));
				}
				// nextInt(10000) returns 0..9999, so a rate of 10000 or more always passes and 0
				// or less never does.
				if(ThreadLocalRandom.current().nextInt(10000) < rate)
				{
					effectTrigerFlag = 3;
					BufferConfig config = triggerEffect108(actionUnit, castSpell.getTemplate());
                    // A config from triggerEffect108 takes precedence; the provider lookup by
                    // buffer id is only the fallback.
                    if(config == null) config = BufferConfigProvider.getDefault().get(castSpell.getLastTemplate().getBufferId());
                    boolean f = false;
                    if (config == null)
                    {
                        logger.error("config is null:spell:"+castSpell.getLastTemplate().getId()+",buffId:" + castSpell.getLastTemplate().getBufferId()+ "!");
                    }
                    else
                    {
                        // A gain buff whose target is not in fromCube goes to the caster. Line 207
                        // then reports it on the action, not on the target.
                        if (config.isGain() && fromCube.indexOf(targetUnit) == -1)
                        {
                            if (gainState(actionUnit, castSpell, config, actionUnit, true) == null) f = true;
                        }
                        else
                        {
                            // With noRebound 1 or 3, or when hasQKNY is false, the buff lands on
                            // the target. Otherwise it goes to the caster, is reported here with
                            // the caster's position, and f is set so the block below adds nothing
                            // and isfengNu stays unchanged.
                            if (config.getNoRebound() == 1 || config.getNoRebound() == 3 || !hasQKNY(targetUnit, config))
                            {
                                IHoldState holdState = gainState(targetUnit, castSpell, config, actionUnit, true);
                                if (holdState != null)
                                {
                                    f = calcfBuff(targetUnit, config, holdState, false);
                                }
                                else f = true;
                            }
                            else
                            {
                                if (gainState(actionUnit, castSpell, config, actionUnit, true) != null)
                                {
                                    S2CFightMsg.NewStateInfo.Builder state = S2CFightMsg.NewStateInfo.newBuilder();
                                    state.setStateTrigger(false);
                                    state.setTriggerId(castSpell.getSpellId());
                                    state.setStateId(castSpell.getLastTemplate().getBufferId());
                                    state.setStateLevel(castSpell.getLevel());
                                    state.setResult(0);
                                    state.setFromPos(getPosition(actionUnit));
                                    action.addNewState(state);
                                }
                                f = true;
                            }
                        }
                        
                        if (!f)
                        {
                            S2CFightMsg.NewStateInfo.Builder state = S2CFightMsg.NewStateInfo.newBuilder();
                            state.setStateTrigger(false);
                            state.setTriggerId(castSpell.getSpellId());
                            state.setStateId(castSpell.getLastTemplate().getBufferId());
                            state.setStateLevel(castSpell.getLevel());
                            state.setResult(0);
                            state.setFromPos(fromPosition);
                            if (config.isGain() && fromCube.indexOf(targetUnit) == -1)
                            {
                                action.addNewState(state);
                            }
                            else
                            {
                                targetInfo.addNewState(state);
                            }
                            isfengNu = true;
                        }
                        else
                        {
                            effectTrigerFlag = 4;
                        }
                    }
				}
				else
				{
					effectTrigerFlag = 4;
				}
			}
		}
	
		// Order matters: triggerEffect101 and then buff 527 act on the value before the target's
		// passives scale it.
		effectValue = triggerEffect101(actionUnit, targetUnit, effectValue);

		S2CFightMsg.TriggerEffect.Builder ftEffect = null;
		int ftHurt = 0;
		S2CFightMsg.TriggerEffect.Builder te = null;

		effectValue = execBuff527(targetUnit, effectValue, targetInfo);
		UnitSpellInfo[] infos;
		//执行被动
		if(targetUnit.getStateList().isValidPassive() && (effectType == 1 || effectType == 2 || effectType == 4 || effectType == 16 || flag != 10))
			for(UnitSpellInfo info:(infos = targetUnit.getSpellSet().getPassiveSpellArray()) == null ? new UnitSpellInfo[0] : infos){
				if(info == null || info.getLastTemplate().getHiddenSkill() == 2)continue;
				if( info.getLastTemplate().getType() == 7 ){
					// This unbraced if wraps the rate roll below, and the else at the end binds to
					// that roll. The trigger-skill check after it runs regardless.
					if (inDefStrike(info.getLastTemplate().getEffect()) && effectType != 4 && effectType != 16)
					if(info.getLastTemplate().getEffectRate(info.getSpellEffectMap()) > ThreadLocalRandom.current().nextInt(10000)){
						int hurt;
						S2CFightMsg.TriggerEffect.Builder triggerEffect;
						switch(info.getLastTemplate().getEffect()){
							case 5 : {
								// Reflection is a percentage of the current value: -1000 with 30
								// gives -300. It is applied to the attacker later, only if the
								// target survives.
								hurt = (int) (effectValue * info.getLastTemplate().getEffectValue(info.getSpellEffectMap()) / 100F);
								triggerEffect = null;
								if(flag != 10){
									rebound = true;
									ftHurt = hurt;
									
									triggerEffect = S2CFightMsg.TriggerEffect.newBuilder();
									triggerEffect.setType(info.getLastTemplate().getEffect());
									ftEffect = triggerEffect;
								}
								break;
							}
							case 6 : {
								// Flags 1, 2, 3 and 10 never queue this counter.
								if(flag == 3 || flag == 2 || flag == 1 || flag == 10) break;
								BlackAction ba = new BlackAction();
								ba.actionUnit = targetUnit;
								ba.targetUnit = actionUnit;
								backUnits.add(ba);
								break;
							}
							case 7 : {
								if(zhansha) break;
								// A percentage is removed from the hit: -1000 with 20 gives hurt
								// -200, leaving -800 and reporting 200.
								hurt = (int) (effectValue * info.getLastTemplate().getEffectValue(info.getSpellEffectMap()) / 100F);
								effectValue -= hurt;
								triggerEffect = S2CFightMsg.TriggerEffect.newBuilder();
								triggerEffect.setType(info.getLastTemplate().getEffect());
								triggerEffect.setValue(-hurt);
								targetInfo.addPassiveEffect(triggerEffect);
								break;
							}
							case 39 : {
								// The cap is attribute 0 times a percentage: 10000 with 20 gives
								// 2000. A -3000 hit records an excess of 1000, which line 507
								// applies only if the target survives.
								int maxHp = (int)(targetUnit.attributes().getInt(0) * (info.getLastTemplate().getEffectValue(info.getSpellEffectMap()) / 100F));
								if(maxHp < Math.abs(effectValue)){
									te = S2CFightMsg.TriggerEffect.newBuilder();
									te.setType(info.getLastTemplate().getEffect());
									te.setValue(Math.abs(effectValue) - maxHp);
								}
								break;
							}
							case 56 : {
								IBattleUnit unit = targetCube.findUndeadMinCurrentHp();
								if(unit != null){
									// The negated hit goes to the lowest-HP living unit of
									// targetCube; effectValue itself is not changed here.
									int tempEffectValue = effectValue * -1;
									buckleBlood(unit, tempEffectValue);
									S2CFightMsg.ActionTargetInfo.Builder tinfo = S2CFightMsg.ActionTargetInfo.newBuilder();
									tinfo.setPosition(getPosition(unit));
									tinfo.setEffectType(4);
									tinfo.setEffectValue(tempEffectValue);
									tinfo.setDeepHurt(S2CFightMsg.DeepHurt.newBuilder().setType(0).setValue(0));
									action.addTarget(tinfo);
								}
								break;
							}
						}
					}else{
						switch (info.getLastTemplate().getEffect()) {
						}
					}
					if(info.getLastTemplate().getTriggerHurtType() != 0){
						if(info.getLastTemplate().getTriggerSkillRate(info, targetUnit.getStateList()) > ThreadLocalRandom.current().nextInt(10000)){
							BlackAction ba;
							switch(info.getLastTemplate().getTriggerHurtType()){
								case 1 :
									// Types 1 and 2 never fire on effectType 4 or 16; type 3 fires
									// only on those.
									if(flag == 3 || flag == 2 || flag == 10 || effectType == 4 || effectType == 16) break;
									ba = new BlackAction();
									ba.actionUnit = targetUnit;
									ba.targetUnit = actionUnit;
									ba.value = -1;
									ba.type = 1;
									ba.spellId = info.getLastTemplate().getTriggerSkill();
									ba.spellLevel = info.getLastTemplate().getLevel();
									backUnits.add(ba);
									break;
								case 2 :
									if(flag == 3 || flag == 2 || flag == 10 || effectType == 4 || effectType == 16) break;
									ba = new BlackAction();
									ba.actionUnit = targetUnit;
									ba.targetUnit = actionUnit;
									ba.value = -1;
									ba.type = 1;
									ba.spellId = info.getLastTemplate().getTriggerSkill();
									ba.spellLevel = info.getLastTemplate().getLevel();
									backUnits.add(ba);
									
									// The hit becomes effectType 3 with value 0, and the method
									// returns before any damage, guard or buff step.
									targetInfo.setEffectType(3);
									effectType = 3;
									effectValue = 0;
									effectTrigerFlag = 4;
									return;
								case 3 : {
									if(effectType != 4 && effectType != 16)break;
									ba = new BlackAction();
									ba.actionUnit = targetUnit;
									ba.targetUnit = actionUnit;
									ba.value = -1;
									ba.type = 5;
									ba.spellId = info.getLastTemplate().getTriggerSkill();
									ba.spellLevel = info.getLastTemplate().getLevel();
									backUnits.add(ba);
									break;
								}
							}
						}
					}
				}
			}
		if (castSpell != null) releaseBeforeSkill(castSpell, actionUnit);

		// A guard steps in only for damage, when the target is minHpUnit, not during zhansha, and
		// not for flags 3 or 10.
		if(effectValue < 0 && !zhansha &&  flag != 3 && flag != 10 && targetUnit == minHpUnit)
		{
			if(targetCube.indexOf(targetUnit) != -1)
			{
				Iterator<IBattleUnit> units = targetCube.findAllAlive().iterator();
				IBattleUnit unit;
				while(units.hasNext()){
					unit = units.next();
					// Units in searchTempList are skipped, so they are never used as guards.
					if(targetUnit != unit && unit.getStateList().isValidPassive() && !unit.getStateList().isCanNotYuanHu() && (searchTempList == null || searchTempList.indexOf(unit) == -1))
					{
						UnitStateList stateList = unit.getStateList();
						IHoldState state = stateList.get(61);
						if(state != null)
						{
							S2CFightMsg.ActionTargetInfo.Builder t = S2CFightMsg.ActionTargetInfo.newBuilder();
							
							int[] vals = state.getTemplate().getIntValues(state.getSpellEffectMap(), state.getSpellTemplate().getBufferId());
							// The share is in ten-thousandths: vals {2000, 100} at level 5 gives
							// 2500, so 25% of effectValue moves to the guard. vals[2], when
							// present, lowers only the guard's part.
							int value = vals[0] + vals[1] * state.getSpellTemplate().getLevel();
							int h = (int) (effectValue * (value / 10000F));
							effectValue -= h;
							if(vals.length > 2){
								int reduce = vals[2];
								h = (int) (h - h * (reduce / 10000f));
							}
							// only the first visible type-7 passive of the target is rolled
							for(UnitSpellInfo info : (infos = targetUnit.getSpellSet().getPassiveSpellArray()) == null ? new UnitSpellInfo[0] : infos){
								if(info == null || info.getLastTemplate().getHiddenSkill() == 2)continue;
								if(info.getLastTemplate().getType() == 7){
									if(info.getLastTemplate().getEffectRate(info.getSpellEffectMap()) > ThreadLocalRandom.current().nextInt(10000)){
										switch(info.getLastTemplate().getEffect()){
											// This reduction uses the protected target's passive,
											// but it shrinks the part taken by the guard.
											case 7 : {
												int hurt = (int) (h * info.getLastTemplate().getEffectValue(info.getSpellEffectMap()) / 100F);
												h -= hurt;
												S2CFightMsg.TriggerEffect.Builder triggerEffect = S2CFightMsg.TriggerEffect.newBuilder();
												triggerEffect.setType(info.getLastTemplate().getEffect());
												triggerEffect.setValue(-hurt);
												t.addPassiveEffect(triggerEffect);
												break;
											}
										}
									}
									break;
								}
							}

							h = buckleBlood(unit, h);

							IBattleCubeFormation cube = targetCube.contains(unit) ? targetCube : fromCube;
							if(!unit.isDie()){
								for(IBattleUnit battleUnit : cube.findAllAlive()){
									if(!battleUnit.getStateList().isForbidCastSkill() && battleUnit.getStateList().isValidPassive()){
										for(UnitSpellInfo info : battleUnit.getSpellSet().getSpellSet()){
											if(info != null && !canCureSelf(info, battleUnit)){
												triggerHurtType4(battleUnit, unit, info, effectType);
											}
										}
									}
								}
							}
							
							t.setPosition(getPosition(unit));
							t.setEffectType(9);
							t.setEffectValue(h);

							S2CFightMsg.TriggerEffect.Builder b = S2CFightMsg.TriggerEffect.newBuilder();
							b.setValue(68);
							b.setType(getPosition(targetUnit));
							t.addActiveEffect(b);
							// Each guard use consumes one charge of state 61; at zero the state is
							// removed and reported as lost.
							state.weakup();
							if(state.getRemaining() == 0){
								stateList.remove(state.getType());

								S2CFightMsg.LostStateInfo.Builder lostState = S2CFightMsg.LostStateInfo.newBuilder();
								lostState.setPosition(getPosition(unit));
								lostState.setStateId(state.getTemplate().getId());
								lostState.setRepeatNum(0);
								
								action.addLostState(lostState);
							}
							
							if(!t.hasDeepHurt())t.setDeepHurt(S2CFightMsg.DeepHurt.newBuilder().setType(0).setValue(0));
							yuanHuTarget = t;
							// Only the first qualifying guard takes part of the hit.
							break;
						}
						else if(SpellUtil.isSpellPassive(unit.getSpellSet().getActiveSpell(), 2) && SpellUtil.hasPassiveCount(unit))
						{
							SpellTemplate skill = SpellTemplateManager.getDefault().findFirst(unit.getSpellSet().getActiveSpell().getLastTemplate().getTriggerSkill());
							if(skill != null) 
							{
								// Math.ceil rounds the negative share toward zero: -1001 with 30
								// gives -300, leaving -701.
								effectValue -= (int) Math.ceil((effectValue * (skill.getEffectValue(null) / 100F)));
								S2CFightMsg.ActionTargetInfo.Builder t = S2CFightMsg.ActionTargetInfo.newBuilder();
								t.setPosition(getPosition(unit));
								t.setEffectType(9);
								t.setEffectValue(0);
								t.setDeepHurt(S2CFightMsg.DeepHurt.newBuilder().setType(0).setValue(0));
								
								S2CFightMsg.TriggerEffect.Builder b = S2CFightMsg.TriggerEffect.newBuilder();
								b.setType(getPosition(targetUnit));
								b.setValue(68);
								t.addActiveEffect(b);
								szTar.add(t);
								break;
							}
						}
					}
				}
			}
		}

		// Added once and cleared, so it cannot carry over to the next target.
		effectValue += xixueHurt;
		xixueHurt = 0;
		// Keeps the value before deduction. A hit fully absorbed by buckleBlood still counts, and
		// the link damage below is based on it.
		int tmpEffectValue = effectValue;
		effectValue = buckleBlood(targetUnit, effectValue);
		if (effectValue < 0)
		{
			hitCount ++;
			if (targetUnit.isDie()) deadCount ++;
			if (targetUnit.getStateList().get(16) == null) targetUnit.challengeSkillAgre(1);
		}
		else if (tmpEffectValue < 0)
		{
			hitCount ++;
		}

		if (!targetUnit.isDie())
		{
			if(targetUnit.getStateList().get(69) != null)
			{
				for(IBattleUnit unit : fromCube.findAllAlive()){
					IHoldState state = unit.getStateList().get(70);
					if(state != null)
					{
						// targetInfo is swapped so buckleBlood on the linked unit writes into a
						// separate builder. It must be restored afterwards; only the last linked
						// unit's builder stays in connTarget.
						S2CFightMsg.ActionTargetInfo.Builder currentTar = targetInfo;
						targetInfo = S2CFightMsg.ActionTargetInfo.newBuilder();
						double[] ds = state.getTemplate().getDoubleValues(state.getSpellEffectMap(), state.getSpellTemplate().getBufferId());
						// Percentage with a level term: ds {10, 1} at level 5 takes 15% of
						// tmpEffectValue.
						int h = (int) (tmpEffectValue * (ds[0] + (ds[1] * state.getSpellTemplate().getLevel())) / 100F);
						canBusi = false;
						h = buckleBlood(unit, h);
						canBusi = true;
						targetInfo.setPosition(getPosition(unit));
						targetInfo.setEffectType(10);
						targetInfo.setEffectValue(h);
						if(!targetInfo.hasDeepHurt())targetInfo.setDeepHurt(S2CFightMsg.DeepHurt.newBuilder().setType(0).setValue(0));
						connTarget = targetInfo;
						targetInfo = currentTar;
					}
				}
			}
			if(te != null)
			{
				buckleBlood(targetUnit, te.getValue());
				targetInfo.addPassiveEffect(te);
			}
		}

		// Reflection is applied only when the target survived, and the flag is cleared after use.
		if (ftEffect != null && !targetUnit.isDie())
		{
			int hurt = buckleBlood(actionUnit, ftHurt);
			ftEffect.setValue(hurt);
			targetInfo.addPassiveEffect(ftEffect);
			rebound = false;
		}
		//计算伤害死亡判断后的专属技能
		if (!targetUnit.isDie())
		{
			IBattleCubeFormation cube = targetCube.contains(targetUnit) ? targetCube : fromCube;
			for(IBattleUnit battleUnit : cube.findAllAlive())
			{
				//主动技能
				canCureSelf(battleUnit.getSpellSet().getActiveSpell(), battleUnit);
				//被动技能
				if(!battleUnit.getStateList().isForbidCastSkill() && battleUnit.getStateList().isValidPassive())
				{
					for (UnitSpellInfo info : battleUnit.getSpellSet().getSpellSet())
					{
						if(info != null)
						{
							triggerHurtType4(battleUnit, targetUnit, info, effectType);
						}
					}
				}
			}
			triggerBuff542(targetUnit);
		}

		if(flag != 10) execTargetBuff(actionUnit, targetUnit);

		if (castSpell != null && effectType != 4 && effectType != 16)
		{
			IHoldState state = targetUnit.getStateList().get(64);
			// State 64 is consumed only by a positive value while its lastType is 3.
			if(state != null && effectValue > 0 && state.getLastType() == 3)
			{
				state.weakup();
				if(state.getRemaining() == 0){
					targetUnit.getStateList().remove(state.getType());
					S2CFightMsg.LostStateInfo.Builder lostState = S2CFightMsg.LostStateInfo.newBuilder();
					lostState.setPosition(getPosition(targetUnit));
					lostState.setStateId(state.getTemplate().getId());
					lostState.setRepeatNum(0);

					action.addLostState(lostState);
				}
			}
		}
		execAttackAndBeAttcek(actionUnit);
		// No action-end is set for effectType 4 or 16.
		if (effectType != 4 && effectType != 16)targetUnit.setStateActionEnd(createActionEnd(targetUnit));
	}
}
