package com.weldavan.game.battle.server;

import com.weldavan.game.battle.IBattleCubeFormation;
import com.weldavan.game.battle.IBattleUnit;
import com.weldavan.game.battle.spell.SpellTemplate;
import com.weldavan.game.battle.spell.UnitSpellInfo;
import com.weldavan.game.battle.state.IHoldState;
import com.weldavan.game.battle.state.RepeatHoldStateForType;
import com.weldavan.game.battle.unit.UnitStateList;
import com.weldavan.game.battle.util.SpellUtil;
import com.weldavan.game.db.data.battle.BufferConfig;
import com.weldavan.game.protobuf.s2c.S2CFightMsg;
import com.weldavan.util.RandomUtil;
import com.weldavan.util.StringUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ServerBattle {
	
	private int effectTrigerFlag = 4;
	
	private List<S2CFightMsg.ActionTargetInfo> list = new ArrayList<S2CFightMsg.ActionTargetInfo>();
	
	UnitSpellInfo castSpell=null;
	IBattleUnit actionUnit=null;
	IBattleUnit targetUnit=null;
	IBattleCubeFormation targetCube;
	int effectType = 0;
	
	S2CFightMsg.BattleRoundsMsg.Builder builder;
	S2CFightMsg.BattleAction.Builder action;
	S2CFightMsg.NewStateInfo.Builder stateBuilder;
	S2CFightMsg.ActionTargetInfo.Builder targetInfo;
	
	   LinkedList<BlackAction> backUnits = new LinkedList<BlackAction>();
	   
	   List<Long> xishiActiveList = new ArrayList<Long>();
	   List<Long> xishiSpecialList = new ArrayList<Long>();
	   int effectValue = 0; 
	   int _effectValue=0;
	   
	   int extraHp = 0;
	   List<S2CFightMsg.ActionTargetInfo.Builder> szTar = new ArrayList<S2CFightMsg.ActionTargetInfo.Builder>();

    private void normalAttack(IBattleUnit actionUnit,
			IBattleUnit targetUnit, int flag,int etype) {
		this.targetInfo = S2CFightMsg.ActionTargetInfo.newBuilder();
		if (stateBuilder != null) {
			targetInfo.addNewState(stateBuilder);
			stateBuilder = null;
		}
		// etype -2 computes the type but turns 3 and 6 into a plain hit. With flag 10 and etype -1
		// the type is not computed: it becomes 60 if the spell's effect is 60, else 1.
		if (etype == -2) {
			calEffectType();
			if (this.effectType == 6
					|| this.effectType == 3) {
				this.effectType = 1;
			}
		} else if ((flag!=10 ) && (etype == -1)) {
			calEffectType();
		} else if (etype != -1) {
			this.effectType = etype;
		} else if ((this.castSpell != null) && (this.castSpell.getLastTemplate().getEffect() == 60)) {
			this.effectType = 60;
		} else {
			this.effectType = 1;
		}
		
		
		// beAttack runs here only when afterBeAttack holds. Otherwise it runs at the end of the
		// method, and only for a target other than the attacker.
		if ((this.effectType!=4)&&
				(this.effectType!=16) &&
				(this.effectType!=6)
				&& (afterBeAttack(targetUnit))
				&& (this.effectType!=3) 
				&& (this.effectType!=5) &&
				(this.effectType!=8) && 
				(this.effectType!=7) 
				&& (flag != 10)) {
			targetUnit.getStateList().beAttack();
		}
		if (flag == 10) {
			targetUnit.getStateList().beAttackAndNotBuff();
		}
		int actionType = 0;
		
		
		// Action type: flag 2 gives 3. Flag 0 gives 1 without a spell and 4 with one. Any other
		// flag gives 2.
		if (flag == 2) {
			actionType = 3;
		} else if (flag == 0) {
			if (this.castSpell == null) {
				actionType = 1;
			} else {
				actionType = 4;
			}
		} else {
			actionType = 2;
		}
		// 17 is remapped to 5 here, before the effect branches below read it.
		if (flag == 8) {
			this.effectType = 8;
		} else if (this.effectType == 17) {
			this.effectType = 5;
		}
		// State 79 is removed from the attacker on every normal attack. For a stacked state, the
		// reported id is that of its first entry.
		IHoldState lostStates = actionUnit.getStateList().remove(79);
		if (lostStates != null) {
			S2CFightMsg.LostStateInfo.Builder lostState = S2CFightMsg.LostStateInfo.newBuilder();		
			lostState.setPosition(getPosition(actionUnit));
			if (!lostStates.isRepeat()) {
				lostState.setStateId(lostStates.getTemplate().getId());
			} else {
				RepeatHoldStateForType b = (RepeatHoldStateForType)lostStates;
				lostState.setStateId(((IHoldState) b.getStateList().get(0)).getTemplate().getId());
			}
			lostState.setRepeatNum(0);
			action.addLostState(lostState);
		}

		
		action.setType(actionType);
		// The value is reset here and filled by whichever branch below runs.
		this.effectValue = 0;

		targetInfo.setEffectType(this.effectType);
		if (actionUnit.isDie()) {
			action.setDieStatus(1);
		}
		boolean dodge = false;
		// Branches: 3 is a dodge with no damage, 6 runs execDzxy, and 7 and 8 add buffs. 5 clears
		// buffs, and spell effects 91 and 92 only release the skill. All others go through the
		// damage path.
		if (this.effectType == 3) {
		  this.effectTrigerFlag = 4;
		  dodge = true;
		} else if (this.effectType == 6) {
		   this.effectTrigerFlag = 4;
		   execDzxy(actionUnit,targetUnit);
		} else if ((this.effectType != 7) && (this.effectType != 8)) {
			if (this.effectType == 5) {
			  clearBuff(actionUnit, targetUnit,true);
			  releaseSkill(this.castSpell, actionUnit);
			} else if(this.effectType == 17) {
			  releaseSkill(this.castSpell, actionUnit);
			}
			else if ((this.castSpell == null)
					|| ((this.castSpell.getLastTemplate().getEffect() != 91)&&(this.castSpell.getLastTemplate().getEffect() != 92))) {
				List<UnitSpellInfo> reSkills = new ArrayList<UnitSpellInfo>();
				UnitSpellInfo[] infos = actionUnit.getSpellSet().getPassiveSpellArray();
				if((flag != 10)) {
					// A hidden skill ends the attack. The target entry is never added to the
					// action and none of the after-hit triggers run.
					if(checkHiddenSkill(actionUnit, targetUnit, flag, infos)) {
						this.releaseActionSkill();
						return;
					}
					chechPassiveSkill(actionUnit,targetUnit,flag,reSkills,infos);
				}
				
				// The hit counter is raised before the passive checks. With a rate of 3, effect 36
				// dodges on the fourth hit (strictly greater) and effect 57 counters on the third.
				// Both reset the counter.
				int beAtkCount = targetUnit.addBeAttack();
				this.triggerByBeAttack(targetUnit);
				triggerHurtType36(actionUnit,targetUnit);
				if((flag != 10) && targetUnit.getStateList().isValidPassive() &&
				    		   (this.effectType!=4)&&
	  				          (this.effectType!=16) &&   
	  				          (this.effectType!=11)&&
	  				         ((this.castSpell==null)||(this.castSpell.getLastTemplate().getEffect() !=73) ) )	{
				    	for (UnitSpellInfo info : targetUnit.getSpellSet().getPassiveSpellArray()) {
						if (info == null) {
						    continue;
						}
						   // enough hits taken: this attack is dodged
						   if ((info.getLastTemplate().getEffect() == 36)&&
								   ((this.castSpell==null)||
										   (this.castSpell.getLastTemplate().getEffect() != 67)) &&
								(beAtkCount > info.getLastTemplate().getEffectRate(info.getSpellEffectMap()))) {	 
									
									   this.effectType = 3;
									   this.targetInfo.setEffectType(this.effectType);
										  targetUnit.resetBeAttack();
										  dodge = true;
										  this.effectTrigerFlag = 4;
										  
								    	}
						   

							   // enough hits taken: queue a counter skill
							   if ((info.getLastTemplate().getEffect() == 57) && (beAtkCount >= info.getLastTemplate().getEffectRate(info.getSpellEffectMap()))) {
								    targetUnit.resetBeAttack();
								    BlackAction ba = new BlackAction();
									ba.actionUnit = targetUnit;
									ba.targetUnit = actionUnit;
									
								    ((BlackAction)ba).type = 5;
								    
								    ((BlackAction)ba).spellLevel = info.getLevel();
								    
								    ((BlackAction)ba).spellId = info.getLastTemplate().getTriggerSkill();
								    this.backUnits.add((BlackAction)ba);
								    }
							 
					}
				}
				  if (!dodge) {
					   execNonAtk(actionUnit,targetUnit,flag,reSkills);
					    if ((this.effectType!=4) &&
					    	(this.effectType!=16)){
						   UnitStateList stateList = targetUnit.getStateList();
					       IHoldState state = stateList.get(54);
					         // State 54 counters only for flags other than 2, 3 and 10. Each
					         // counter uses one charge, and the state is dropped with a lost-state
					         // message once none remain.
					         if (((flag != 3) && (flag != 2) && (flag != 10)) && 
					           (state != null)) {
						      BlackAction ba = new BlackAction();
						      ba.actionUnit = targetUnit;
						      ba.targetUnit = actionUnit;
						      ba.spellId = state.getTemplate().getIntValue(null, 0);
						      ba.spellLevel = state.getSpellTemplate().getLevel();
						      ba.type = 1;
						      this.backUnits.add(ba);
						      state.weakup();
						      if (state.getRemaining() == 0) {
							   stateList.remove(state.getType());
							   S2CFightMsg.LostStateInfo.Builder lostState = S2CFightMsg.LostStateInfo.newBuilder();
							   lostState.setPosition(getPosition(targetUnit));
							   lostState.setStateId(state.getTemplate().getId());
							   lostState.setRepeatNum(0);
							   this.action.addLostState(lostState);
							}
						}
					}
				}
			} else {
				releaseSkill(this.castSpell, actionUnit);
			}
		} else {
		  isHuanShi(actionUnit, targetUnit,this.castSpell,0);
		  this.effectTrigerFlag = 3;
		  execAddBuff(targetUnit,flag);
		  releaseSkill(this.castSpell, actionUnit);
		  triggerHurtType39(actionUnit,this.castSpell);
		}
		
		if (this.castSpell!=null) this.releaseSkillByTriggerHurtType(this.castSpell,actionUnit,targetUnit);
		
		// A unit in xishiSpecialList casting a hidden-skill-3 spell leaves the list and gets the
		// largest special CD. One in xishiActiveList leaves it and gets 1000000 added to its CD.
		// Only when neither applies does target type 27 zero the shown value.
		if ((this.castSpell!=null )&& (this.castSpell.getLastTemplate().getHiddenSkill()==3)&&
				this.xishiSpecialList.contains(actionUnit.getInstanceId())) {
			this.xishiSpecialList.remove(Long.valueOf(actionUnit.getInstanceId()));
			actionUnit.addSpecialCD(Integer.MAX_VALUE);					
		} else if ((this.castSpell!=null )&& 
				(this.xishiActiveList.contains(actionUnit.getInstanceId()))) {
			this.xishiActiveList.remove(Long.valueOf(actionUnit.getInstanceId()));
			clearCd(actionUnit);					
		}else if ((this.castSpell!=null ) && (this.castSpell.getLastTemplate().getTargetType() == 27)) {
			this.effectValue = 0;
		}
		
		// A type 4 effect that ended up dealing damage is reported as a plain hit.
		if ((this.effectType == 4) && (this.effectValue < 0)) {
			this.targetInfo.setEffectType(1);
		}

		this.targetInfo.setEffectValue(this.effectValue);
		this.targetInfo.setPosition(getPosition(targetUnit));
		// Every target entry carries a deep-hurt field; a zero one fills the gap.
		if (!this.targetInfo.hasDeepHurt()) {
			this.targetInfo.setDeepHurt(S2CFightMsg.DeepHurt.newBuilder().setType(0).setValue(0));
		}
		// Mirror of the earlier beAttack check for targets where afterBeAttack is false. It sees
		// effectType after any dodge change, and self-targeting never counts.
		if ((!afterBeAttack(targetUnit) && (actionUnit != targetUnit)) && 
			  ((this.effectType!=4) &&
			    (this.effectType!=16) &&  
			     (this.effectType!=6)) 
				&& (this.effectType!=3)
				&& (this.effectType!=5)&&
 				(this.effectType!=8)&&(this.effectType!=7)
			&&(flag != 10) ) {
			targetUnit.getStateList().beAttack();
		}
		
	     trigger72(targetUnit,this.effectValue);
	     triggerBuff535(targetUnit,this.effectValue);
	     triggerHurtType16(actionUnit,targetUnit,this.effectValue);
	     triggerBuff548(actionUnit,targetUnit,this.effectValue);
	     	     
		if (this.targetInfo.hasPosition()) {
			if (this.castSpell!=null) {
				this.action.addTarget(this.targetInfo);
			} else if (this.castSpell == null) {
				this.action.addTarget(this.targetInfo);
			}
		}
		
		
		// Hurt sharing runs only when the hit dealt damage, was not dodged and a spell was cast.
		// The attacker must hold state 92 and be casting its active spell or that spell's trigger
		// skill. Each alive unit in targetCube holding state 93 then takes a share: effectValue
		// -1000 with a state value of 30 gives -300.
		if ((!dodge)
				&& ((this.effectValue < 0 )|| (this._effectValue < 0))
				&& (this.castSpell!=null)) {
			int _effectValueTmp = 0;
			 // with state 92, the active skill's hurt is shared to every alive unit holding state 93
			 if((actionUnit.getStateList().get(92)!=null)&& ((this.castSpell==actionUnit.getSpellSet().getActiveSpell())||(this.castSpell.getLastSpellId()==actionUnit.getSpellSet().getActiveSpell().getLastTemplate().getTriggerSkill()) ))
			 {    
			 
				 IHoldState state=null;

				 for (IBattleUnit unit : this.targetCube.findAllAlive()) {
						if (unit == null) {
							continue;
						}

					   state=unit.getStateList().get(93);
					
				 
						 if(state==null) continue;
	               	   if((this.effectValue < 0) ){
	               		_effectValueTmp = (int)((this.effectValue)*((state.getTemplate().getIntValue(null, 0)/100.0f)));
	               		 }else if((this._effectValue < 0)){
	               			_effectValueTmp = (int)((this._effectValue)*((state.getTemplate().getIntValue(null, 0)/100.0f)));
			               }else continue;
	                   _effectValueTmp= execInvincibleBuff(unit, _effectValueTmp);
				    _effectValueTmp = selfSkillLimitHurt(unit, _effectValueTmp, false);
				    _effectValueTmp = triggerBuffLimitBlood(unit, _effectValueTmp,false);
					// HP is read before the change so a revive can start from the pre-hit value.
					int afterHp = unit.attributes().currentHp;
					_effectValueTmp = changeCurrentHp(unit, _effectValueTmp);
					if (_effectValueTmp < 0) {
						actionUnit.getStatistic().damageOutput-=_effectValueTmp;
					}

					// From here this.targetInfo points at the shared-hurt entry, so later writes
					// through it, such as triggerBuff535's passive effect, land on that entry
					// rather than on the main target's.
					this.targetInfo =S2CFightMsg.ActionTargetInfo.newBuilder();

					this.targetInfo.setPosition(getPosition(unit));
					this.targetInfo.setEffectType(10);
					this.targetInfo.setEffectValue(_effectValueTmp);	
					this.targetInfo.setDeepHurt(S2CFightMsg.DeepHurt.newBuilder().setType(0).setValue(0));	
							   trigger72(unit, _effectValueTmp);

							   this.action.addTarget(this.targetInfo);   
							   triggerBuff535(targetUnit,this.effectValue);
							   if (unit.isDie()) {
								    triggerDieHurtType(actionUnit,targetUnit,this.extraHp);
									boolean isTrigger = triggerBuff538(targetUnit);
    if (isTrigger == false) {
	addAfterActionRevives(unit,afterHp, _effectValueTmp);									
								}

							   }else triggerSelfBuffValueSpell( unit,  511,  14);
						
					
				}
			}
		}
		trigger73(targetUnit);
		 triggerHurtType40(actionUnit,targetUnit,this.effectValue);
		 triggerHurtType41(actionUnit,targetUnit,this.effectValue);
		 
   // Extra targets queued during the hit are appended after the main entry, then cleared or nulled
   // so each is sent once.
   if (this.szTar.size()>0)
      {
    	 
   	   for(S2CFightMsg.ActionTargetInfo.Builder t: this.szTar)
   	   {
   		   this.action.addTarget(t);
   	   }
   	   this.szTar.clear();
      }
	  if (this.yuanHuTarget!=null)
   	   {
   		   this.action.addTarget(this.yuanHuTarget);
   		   this.yuanHuTarget=null;
   	   }    
	  if (this.connTarget!=null)
   	   {
   		   this.action.addTarget(this.connTarget);
   		   this.connTarget=null;
   	   }       
	}
    
    /**
     * Returns the deep hurt value of the target's buff of the given type when its
     * params equal the given value, otherwise 0.
     */
    public int triggerBuffDeepHurt(IBattleUnit actionUnit,IBattleUnit targetUnit,int buffType,int parmas) {
    	try {
    		IHoldState state = targetUnit.getStateList().get(buffType);
    		if (state == null) {
    			return 0;
    		}
    		
        	BufferConfig config=state.getTemplate();
        	String cparams=config.getParams();
        	// Only a purely numeric params string equal to the given value yields the deep hurt.
        	// Any exception also gives 0.
        	if (cparams == null || cparams.length() <= 0 || !StringUtil.isNumeric(cparams)) {
        		return 0;
        	}
        	
        	int p=Integer.valueOf(cparams);
        	if (parmas != p) {
        		return 0;
        	}
        
      	 return config.getIntValue(null,0);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
     
    } 
     
	private void triggerBuff548(IBattleUnit actionUnit,IBattleUnit targetUnit, int effectValue) {
		if (effectValue >= 0) {
			return;
		}
		
		 IHoldState state = actionUnit.getStateList().get(548);
        if(state==null) return;
       
			 BufferConfig config=state.getTemplate();
			 int[] arrays=config.getParamsByInt();
			  int anger=config.getIntValue(null,0);
			  if(arrays==null||arrays.length==0||anger==0) return;
				
		    	// Only damage (a negative value) reaches this roll against 10000. An arrays[0] of
		    	// 2500 gives roughly a one in four chance to change the target formation's anger
		    	// by the state's int value.
		    	int r=RandomUtil.random(10000);
		    
		    	if(r<arrays[0])
		    	{   
		          targetUnit.getFormation().changeAnger(anger);
		    	}
		    	return;
	}
       
	/**
	 * Only living targets taking damage qualify.
	 */
	public void triggerBuff535(IBattleUnit targetUnit, int hurt) {
		if (targetUnit.isDie() ||hurt>=0) {
            return;
        }
		 IHoldState state = targetUnit.getStateList().get(535);
         if(state==null) return;
         hurt=Math.abs(hurt);
		 BufferConfig config=state.getTemplate();
		 float[] values=config.getFloatValues(state.getSpellEffectMap(), config.getId());
		 if (values==null||values.length < 2) {
	            return;
	        }
		 float f = values[0];
		 // Heals the part of a hit above the fraction values[0] of attribute 0. With attribute
		 // 10000, values[0] 0.3 and hurt 4000, 0.4 exceeds 0.3, so 1000 is healed. At least two
		 // values are required although only the first is read.
		 if (((float)hurt) / targetUnit.attributes().getFloat(0) > f) {
	          int blood = (int)(hurt - targetUnit.attributes().getFloat(0) * f);
	          blood = changeCurrentHp(targetUnit, blood);
	          targetUnit.getStatistic().cureOutput += blood;
	           S2CFightMsg.TriggerEffect.Builder triggerEffect = S2CFightMsg.TriggerEffect.newBuilder();
	           triggerEffect.setType(76);
	           triggerEffect.setValue(blood);
	           this.targetInfo.addPassiveEffect(triggerEffect);
	         }
		 

   

    }

    /**
     * Zhansha and non-negative values skip both caps. 537 runs first, so 536 sees hurt already
     * capped by 537.
     */
    public int triggerBuffLimitBlood(IBattleUnit unit,int hurt,boolean zhansha) {
		if (hurt >=0 ||zhansha) {
            return hurt;
        }
		hurt=this.triggerBuff537(unit,hurt,zhansha);
		return this.triggerBuff536(unit,hurt,zhansha);
    }
    
    /**
     * A hit above the cap is blocked entirely and returns 0. With a cap of 2000, -3000 becomes 0
     * while -1500 passes. A last type of 3 uses up one charge.
     */
    public int triggerBuff536(IBattleUnit unit, int hurt,boolean zhansha) {
		if (hurt >=0 ||zhansha) {
            return hurt;
        }

		IHoldState state = unit.getStateList().get(536);
		if (state == null || ignoreStatic(this.actionUnit, this.castSpell)) {
			return hurt;
		}
		
	
		BufferConfig config = state.getTemplate();
		float[] values = config.getFloatValues(state.getSpellEffectMap(), config.getId());
		 if(values==null||values.length < 2) return hurt;
        float h = unit.attributes().getInt(0)*(values[0] / 100.0f);
         if(h < Math.abs(hurt)) {          
          S2CFightMsg.TriggerEffect.Builder triggerEffect = S2CFightMsg.TriggerEffect.newBuilder();
          triggerEffect.setType(95);
          triggerEffect.setValue(getPosition(this.targetUnit));

          this.targetInfo.addPassiveEffect(triggerEffect);
          if(state.getLastType()==3)
          {
        	  state.weakup();
        	  if (state.getRemaining() == 0) {
                  targetUnit.getStateList().remove(state.getType());
                  S2CFightMsg.LostStateInfo.Builder lostState = S2CFightMsg.LostStateInfo.newBuilder();
                  lostState.setPosition(getPosition(this.targetUnit));
                  lostState.setStateId(state.getTemplate().getId());
                  lostState.setRepeatNum(0);
                  this.action.addLostState(lostState);
              }
          }
          return 0;
        }
         return hurt;
    }
    
    /**
     * Caps a hit at values[0] percent of attribute 0 and returns the capped hurt. With attribute
     * 20000 and values[0] 10, h is 2000: a -3000 hit returns -2000, and a -1500 hit passes
     * through.
     */
    public int triggerBuff537(IBattleUnit unit, int hurt,boolean zhansha) {
    	
		if (hurt >=0||zhansha) {
            return hurt;
        }

		IHoldState state = unit.getStateList().get(537);
		if (state == null || ignoreStatic(unit, this.castSpell)) {
			return hurt;
		}
		
			
		BufferConfig config = state.getTemplate();
		float[] values = config.getFloatValues(state.getSpellEffectMap(), config.getId());
	
        if(values==null||values.length < 2) return hurt;
        float h = unit.attributes().getInt(0)*(values[0] / 100.0f);
        if(h < Math.abs(hurt)) {
        	// part of the cut-off hurt is dealt back to the attacker
        	if (values.length>2&&isMember(actionUnit)) {
        		int damage=(int) ((hurt+h)*(values[2]/10000.0));
        		int curHp = actionUnit.attributes().currentHp;
        		damage = changeCurrentHp(actionUnit, damage);
        		if (damage < 0) {
        			targetUnit.getStatistic().damageOutput -= damage;
        		}
        		
        		if(actionUnit.attributes().currentHp<=0) {
	   			 triggerDieHurtType(this.actionUnit,this.targetUnit,this.extraHp);
					boolean isTrigger = triggerBuff538(actionUnit);
					if (isTrigger == false) {
						addAfterActionRevives(actionUnit, curHp, damage);									
							die(actionUnit);
						}
	   		 }
        		else 
	   			 if (SpellUtil.isSpellPassive(actionUnit.getSpellSet().getActiveSpell(),5)) {
	   				canCureSelf( actionUnit.getSpellSet().getActiveSpell(),actionUnit);
	   			 }
        	
        		S2CFightMsg.ActionTargetInfo.Builder targetInfo = S2CFightMsg.ActionTargetInfo.newBuilder();
			     targetInfo.setPosition(getPosition(actionUnit));
			     targetInfo.setEffectType(10);
			     targetInfo.setEffectValue(damage);
			     targetInfo.setDeepHurt(S2CFightMsg.DeepHurt.newBuilder().setType(0).setValue(0));
			     list.add(targetInfo.build());
        	}
        	return (int) (-h);
        }
        return hurt;
    }   

    /**
     * Revives the unit through its state 538; returns whether it was revived.
     */
    public boolean triggerBuff538(IBattleUnit actionUnit) {
	   IHoldState reliveState = actionUnit.getStateList().get(538);
	   if (reliveState == null) {
	   	return false;
	   }
      
	   // All states are cleared, 538 included, so each hold revives once. Revive HP is values[0]
	   // percent of attribute 0, rounded down: 10000 at 30 gives 3000.
	   actionUnit.revived();
	   actionUnit.getStateList().clear();
	   int reliveHp =  actionUnit.attributes().getInt(0);
	   BufferConfig config=reliveState.getTemplate();
	   float[] values=config.getFloatValues(reliveState.getSpellEffectMap(), config.getId());
	   if (values == null || values.length < 2) {
		   return false;
	   }
	   
	  	reliveHp = (int) Math.floor(reliveHp * (values[0] / 100.0f));
	  	reliveHp = changeCurrentHp(actionUnit, reliveHp);
	   if (reliveHp > 0) {
	   	actionUnit.getStatistic().cureOutput += reliveHp;
	   }

	   S2CFightMsg.ActionTargetInfo.Builder builder = S2CFightMsg.ActionTargetInfo.newBuilder();
	   builder.setEffectType(1);
	   builder.setEffectValue(0);
	   builder.setPosition(getPosition(actionUnit));
	   builder.setDeepHurt(S2CFightMsg.DeepHurt.newBuilder().setType(0).setValue(0));
	   S2CFightMsg.TriggerEffect.Builder b = S2CFightMsg.TriggerEffect.newBuilder();
	   b.setType(9);
	   b.setValue(reliveHp);
	   builder.addPassiveEffect(b);
	   action.addTarget(builder);
	   actionUnit.getStatistic().lastDieHurt = 0;
	   return true;
   
}
    
    private void addCd(IBattleUnit unit, SpellTemplate temp) {
    		 // A null template, or an attack-count one with type time 2, adds 1. Otherwise type
    		 // time 1 adds 2000 and other type times add nothing.
    		 if(temp!=null && (!temp.isAtkCount() || temp.getTypeTime() != 2)) {
 		    if(temp.getTypeTime() == 1) {
 		        unit.addCd(2000);
 		    }
 		}else {
 		    unit.addCd(1);
 		}
    }
    
    private void clearCd(IBattleUnit unit) {
    	unit.addCd(1000000);
    }
    
    private void resetCd(IBattleUnit unit) {
     	// Adding the negated current CD brings it to zero.
     	unit.addCd(-unit.getCd());
    }
    
    int[] ZHE_SUAN_RATE = {100,100,100,100,100,100,100};
	 S2CFightMsg.ActionTargetInfo.Builder yuanHuTarget;
	  S2CFightMsg.ActionTargetInfo.Builder connTarget;

}
