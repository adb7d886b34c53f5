package com.weldavan.game.battle.client;

import com.weldavan.game.battle.IBattleCubeFormation;
import com.weldavan.game.battle.IBattleUnit;
import com.weldavan.game.battle.WeakupStateStruct;
import com.weldavan.game.battle.spell.AngerProvider;
import com.weldavan.game.battle.spell.SpellTemplate;
import com.weldavan.game.battle.spell.UnitSpellInfo;
import com.weldavan.game.battle.spell.UnitSpellSet;
import com.weldavan.game.battle.state.IHoldState;
import com.weldavan.game.battle.unit.UnitStateList;
import com.weldavan.game.battle.util.SpellUtil;
import com.weldavan.game.db.data.battle.BufferConfig;
import com.weldavan.game.db.data.battle.BufferConfigProvider;
import com.weldavan.game.db.data.temp.SpellTemplateManager;
import com.weldavan.game.protobuf.c2s.C2SFightMsg;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QuickBattleValidator {

	private static Logger logger = LoggerFactory.getLogger(QuickBattleValidator.class);
	/** 正方计算前编制 */
	protected IBattleCubeFormation initFromCube;
	/** 敌方计算前编制 */
	protected IBattleCubeFormation initEnemyCube;

	/** 未出招的角色 */
	protected List<IBattleUnit> normalStandby = new ArrayList<IBattleUnit>(10);
	/** 被禁止攻击的角色 */
	protected List<IBattleUnit> forbidAttack = new ArrayList<IBattleUnit>(10);
	/** 普通出招 */
	protected List<IBattleUnit> normalFired = new ArrayList<IBattleUnit>(10);
	/** 怒气计算Provider */
	protected AngerProvider angerProvider = AngerProvider.getDefault();
	/** 状态99生效后置位, 由updateSnakeBodyState处理 */
	protected boolean tmpSwitch;

	// 辅助及检测字段
	/** 当前回合索引 1开始 */
	protected int roundIndex = 1;
	/** 当前行动索引 1开始 */
	protected int actionIndex = 1;
	/** 当前目标信息 */
	protected C2SFightMsg.TargetInfo targetInfo = null;
	/** 当前行动角色 */
	IBattleUnit actionUnit = null;
	/** 当前目标角色 */
	IBattleUnit targetUnit = null;
	/** 当前招式 */
	C2SFightMsg.FightAction currentAction = null;
	/** 发动招式方的编制 */
	IBattleCubeFormation fromCube;
	/** 攻击目标方的编制 */
	IBattleCubeFormation targetCube;
	/** 当前技能模板 */
	SpellTemplate spellTemplate = null;
	SpellTemplate tmpSpellTemplate = null;
	long clientTargetEffectValue = 0;
        
	private SpellTemplateManager spellProvider = SpellTemplateManager.getDefault();

	private int beProtectedIndex = -1;
	private int protectIndex = -1;
	private IHoldState protectState = null;
	private C2SFightMsg.TargetInfo protectTargetInfo = null;
	private long protectedHurt = 0;
	
	private List<WeakupStateStruct> weakupStateList = new ArrayList<WeakupStateStruct>(2);

	private List<IBattleUnit> toDeadList = new ArrayList<IBattleUnit>(10);
	
	private List<IHoldState> removeStateList = new ArrayList<IHoldState>(4);
	
	private List<C2SFightMsg.StateInfo> stateList;
	
	/**
	 * 一回合中一个角色的行动结束时调用
	 */
	protected void actionEnd() {
	    tmpSpellTemplate=null;
		// 移除本次行动死亡的所有人
		if (!toDeadList.isEmpty()) {
			for (IBattleUnit unit : toDeadList) {
				die(unit, true);
			}
			toDeadList.clear();
		}

		// 唤醒保护者身上的状态
		if (protectTargetInfo != null) {
			IBattleUnit protectUnit = getUnitByPosition(protectIndex);
			UnitStateList stateList = protectUnit.getStateList();
			IHoldState holdState = stateList.get(61);
			if (holdState != null) {
				holdState.weakup();
			}
		}

		triggerSpellStateWeakup();
                        
	       if (!weakupStateList.isEmpty()) {
                for (WeakupStateStruct weakupState : weakupStateList) {
                    if (weakupState != null) {
                            weakupState.holdState.weakup();
                    }
                }
                
              }
                
		List<Integer> buffTypes = new ArrayList<Integer>();
		for (IBattleUnit unit : initFromCube.array()) {
			if (unit != null) {
				// Cooldown is added before the death check, so dead units accumulate it too.
				addCd(unit,spellTemplate);
				if (unit.isDie()) {
					// Each side collects 98 at most once, however many matching units died.
					if(isJiuhu(unit.getProfessionType()) && !buffTypes.contains(98)){
						buffTypes.add(98);
					}
					continue;
				}
				UnitStateList stateList = unit.getStateList();
				// State ticks at action end can kill the unit. The death is then handled here and
				// the unit taken out of toDeadList so it is not processed twice.
				stateList.actionEnd(actionUnit);
				
				if(unit.isDie()) {
				    toDeadList.remove(unit);
					die(unit, true);
					if(isJiuhu(unit.getProfessionType()) && !buffTypes.contains(98)){
						buffTypes.add(98);
					}
				}
			}
		}
		clearActionState(initFromCube, buffTypes);
          
                
	    // The list is reused for the enemy side, so it must be emptied between the two sides.
	    buffTypes.clear();
		for (IBattleUnit unit : initEnemyCube.array()) {
			if (unit != null) {
				addCd(unit, spellTemplate);
				if (unit.isDie()) {
					if(isJiuhu(unit.getProfessionType()) && !buffTypes.contains(98)){
						buffTypes.add(98);
					}
					continue;
				}
				
				UnitStateList stateList = unit.getStateList();
				stateList.actionEnd(actionUnit);
				if(unit.isDie()) {
					die(unit, true);
					if(isJiuhu(unit.getProfessionType()) && !buffTypes.contains(98)){
						buffTypes.add(98);
					}
				}
			}
		}
		clearActionState(initEnemyCube, buffTypes);

		updateNormalStandby();

		resetTriggerSpellState();
		resetDieInCurrentAction();

		// The protection fields are reset so the next action starts with no protector.
		protectedHurt = 0;
		protectIndex = -1;
		protectState = null;
		protectTargetInfo = null;
		beProtectedIndex = -1;
	}
        
        private void addCd(IBattleUnit unit,SpellTemplate temp){
            // A spell that is not attack-counted adds 4000 cooldown; every other case, including
            // no spell, adds 1.
            if(temp!=null&&!temp.isAtkCount()){
               unit.addCd(4000);  
            }else{
               unit.addCd(1);
            }
        }
        
        private void clearCd(IBattleUnit unit){
               unit.addCd(1000000);          
        }
        
        private void resetCd(IBattleUnit unit){
               // Adding the negated cooldown brings it back to exactly 0.
               int cd=-unit.getCd();
               unit.addCd(cd);          
        }
        
	/**
	 * 重置在当前行动中死亡的标记
	 */
	private void resetDieInCurrentAction() {
		for (IBattleUnit unit : initFromCube.array()) {
			if (unit != null) {
				unit.getStatistic().dieInCurrentAction = false;
			}
		}
		for (IBattleUnit unit : initEnemyCube.array()) {
			if (unit != null) {
				unit.getStatistic().dieInCurrentAction = false;
			}
		}
	}

	protected void roundStart() {
		this.actionIndex = 1;
		normalFired.clear();

		for (IBattleUnit unit : initFromCube.array()) {
			if (unit != null) {
				if (unit.isDie()) {
					// A dead unit revives only while its side still has someone alive. A revived
					// unit skips roundStart states for this round.
					if (!initFromCube.isAllDead()) {
						// 被动复活
						roundRelive(unit);
					}
					continue;
				}

				UnitStateList stateList = unit.getStateList();
				stateList.roundStart();
			}
		}

		for (IBattleUnit unit : initEnemyCube.array()) {
			if (unit != null) {
				if (unit.isDie()) {
					if (!initEnemyCube.isAllDead()) {
						// 被动复活
						roundRelive(unit);
					}
					continue;
				}
				// Only the enemy side refreshes this flag. addHeroAmbitionDamage always returns
				// false here, so the flag is always cleared.
				if(addHeroAmbitionDamage(unit)){
					unit.getStatistic().heroAmbitionBattle = true;
				}else{
					unit.getStatistic().heroAmbitionBattle = false;
				}
				
				UnitStateList stateList = unit.getStateList();
				stateList.roundStart();
			}
		}
		rebuildActionList();
	}

        /**
         * 被动复活
         * @param unit 原址复活的角色
         */
        public void roundRelive(IBattleUnit unit) {
        	UnitSpellInfo[] infos = unit.getSpellSet().getPassiveSpellArray();
        	for (UnitSpellInfo info : infos) {
				if (info != null && info.getLastTemplate().getEffect() == 35) {
					unit.getStateList().clear();
					// The revive HP is attribute 0 times effectValue/100. For example, 8000 at 30
					// gives 2400. Only the first effect-35 passive is used.
					int hp = (int)(unit.attributes().getInt(0) * (info.getLastTemplate().getEffectValue(null)/100f));
					changeCurrentHp(unit, hp);
					break;
				}
			}
		}

	protected void roundEnd() {
		// A finished battle gets no end-of-round healing or state ticks.
		if (isFinish()) {
			return;
		}
		if (!normalStandby.isEmpty() && logger.isErrorEnabled()) {
			logger.error("仍然有角色没有行动:{},{},{},{}", new Object[] { roundIndex, actionIndex, normalStandby, forbidAttack });
		}

		for (IBattleUnit unit : initFromCube.array()) {
			if (unit == null || unit.isDie()) {
				continue;
			}

			// The heal is a flat passive 106 plus attribute 0 times passive 105 in
			// ten-thousandths. For example, 50 + 10000 * 500/10000 = 550. A value of zero or less
			// heals nothing.
			int value = (int)(unit.getPassiveEffectValue(106) + unit.attributes().getInt(0) * (unit.getPassiveEffectValue(105)/10000D));
			if (value > 0) {
				changeCurrentHp(unit, value);
			}

			UnitStateList stateList = unit.getStateList();
			stateList.roundEnd();
			if(unit.isDie()) {
			    toDeadList.remove(unit);
				die(unit, false);
			}
		}
		for (IBattleUnit unit : initEnemyCube.array()) {
			if (unit == null || unit.isDie()) {
				continue;
			}

			int value = (int)(unit.getPassiveEffectValue(106) + unit.attributes().getInt(0) * (unit.getPassiveEffectValue(105)/10000D));
			if (value > 0) {
				changeCurrentHp(unit, value);
			}
			
			UnitStateList stateList = unit.getStateList();
			stateList.roundEnd();
			if(unit.isDie()) {
			    toDeadList.remove(unit);
				die(unit, false);
			}
		}
	}

	/**
	 * 恢复可攻击的角色并重新排序行动列表
	 */
	protected void updateNormalStandby() {
		// 使得被禁止攻击的角色重新获得攻击能力
		resumeAllForbidAttack();
		sortActionList();
	}

	/**
	 * 将不再被禁止攻击的角色恢复攻击
	 */
	protected void resumeAllForbidAttack() {
		if (forbidAttack.isEmpty()) {
			return;
		}

		// Units are collected first and removed afterwards, because removing from the forbidAttack
		// ArrayList during its for-each would throw ConcurrentModificationException.
		List<IBattleUnit> resumeList = new ArrayList<IBattleUnit>(2);
		for (IBattleUnit actionUnit : forbidAttack) {
			if (!actionUnit.getStateList().isForbidAttack()) {
				resumeList.add(actionUnit);
			}
		}
		if (!resumeList.isEmpty()) {
			for (IBattleUnit unit : resumeList) {
				forbidAttack.remove(unit);
				resumeAttack(unit);
			}

			return;
		}
	}

	/**
	 * 根据位置获取角色: 0-8为正方, 9-17为敌方, 18和19分别为正方和敌方的宠物
	 * 
	 * @param position
	 * @return
	 */
	protected IBattleUnit getUnitByPosition(int position) {
		// Positions 0-8 are the own side and 9-17 the enemy side, both indexed straight into
		// array(); 18 and 19 are the pets. For example, position 12 reads
		// initEnemyCube.array()[3].
		switch (position) {
		case 18:
			return initFromCube.getPet();
		case 19:
			return initEnemyCube.getPet();
		}

		IBattleCubeFormation formation = initFromCube;
		if (position >= 9) {
			formation = initEnemyCube;
			position -= 9;
		}
		return formation.array()[position];
	}

	protected int getPosition(IBattleUnit unit) {
		// This is the inverse of getUnitByPosition: an enemy unit with warIndex 3 gets position
		// 12, and an own-side unit keeps its warIndex.
		int position = unit.getWarIndex();
		if (initEnemyCube.indexOf(unit) != -1) {
			position += 9;
		}

		return position;
	}

	protected void changeAnger(int actionType, int hitCount, int deadCount) {
		// 获取自己的怒气
		if (actionUnit.getStateList().get(16) == null) {
			int anger = angerProvider.calculate(actionType, hitCount, deadCount);
			fromCube.changeAnger(anger);
		}

		// Being-hit anger goes to the opposing side only when something was hit and actionType is
		// 1, 2 or 3.
		if (hitCount > 0) {
			if (actionType == 1) {
				// 被攻击后敌方势力获得怒气
				int beHitAnger = angerProvider.getBeHitAnger();
				fromCube.getEnemyFormation().changeAnger(beHitAnger);
			} else if (actionType == 2) {
				int beHitAnger = angerProvider.getBeHitAnger();
				fromCube.getEnemyFormation().changeAnger(beHitAnger);
			} else if (actionType == 3) {
				int beHitAnger = angerProvider.getBeHitAnger();
				fromCube.getEnemyFormation().changeAnger(beHitAnger);
			}
		}
	}

	public void updateSnakeBodyState(IBattleUnit targetUnit) {
		if (tmpSwitch) {
			// The flag is cleared first, so each invincible hit advances state 99 at most once.
			this.tmpSwitch = false;
			UnitStateList stateList = targetUnit.getStateList();
			IHoldState holdState = targetUnit.getStateList().get(99);
			if (holdState != null && holdState.getLastType() == 3) {
				holdState.weakup();
				if (holdState.getRemaining() == 0) {
					stateList.remove(holdState.getType());
				}
			}
		}
	}
        
        private void execSnakePoisonBuff(IBattleUnit actionUnit,IBattleUnit targetUnit){
           
           if(actionUnit.isDie()||this.spellTemplate==null||actionUnit.getSpellSet()==null){
             return;
           }
           UnitStateList stateList = actionUnit.getStateList();
           IHoldState snakePoisonBuff = stateList.get(502);
           if (snakePoisonBuff != null) {
              UnitSpellSet skillSet = actionUnit.getSpellSet();
              UnitSpellInfo spellInfo = skillSet.getActiveSpell();
              // The poison only advances when the current spell is the actor's active or special
              // spell, matched by last id or replacement id.
              if(spellInfo==null||(spellInfo.getLastSpellId()!=this.spellTemplate.getId()&& spellInfo.getReplaceSkillId()!=this.spellTemplate.getId())){
                   spellInfo=skillSet.getSpecialSpell();
                   if(spellInfo==null||(spellInfo.getLastSpellId()!=this.spellTemplate.getId()&& spellInfo.getReplaceSkillId()!=this.spellTemplate.getId())){
                     return;
                   }
              }
              snakePoisonBuff.execState(502);
              if (snakePoisonBuff.getRemaining() == 0) {
						stateList.remove(snakePoisonBuff.getType());
			   }
            }
      
        }
	
	/**
	 * 在行动开始时再次更新有效次数
	 */
	private void initBeginActiveNumber(){
		setInitPassiveCount(getInterveneUnit(initFromCube, true), true);
		setInitPassiveCount(getInterveneUnit(initEnemyCube, true), true);
	}
	
	/**
	 * 设置介入技能已经介入的次数
	 * @param unit
	 */
	private void setInitPassiveCount(IBattleUnit unit, boolean active){
		if(unit != null){
			UnitSpellInfo info = null;
			if(active){
				info = unit.getSpellSet().getActiveSpell();
			}else{
				info = unit.getSpellSet().getSpecialSpell();
			}
			
			if(info != null){
				// The count is stored as a byte.
				unit.getStatistic().passiveCount = (byte)info.getLastTemplate().getSpecialNum(info.getSpellEffectMap());
			}
		}
	}
	
	/**
	 * 获取包含有介入技能的角色
	 * @param cube
	 * @return
	 */
	private IBattleUnit getInterveneUnit(IBattleCubeFormation cube, boolean active){
		// Only the first living unit that carries the passive is returned.
		for (IBattleUnit unit : cube.findAllAlive()) {
			UnitSpellInfo info = null;
			if(active){
				info = unit.getSpellSet().getActiveSpell();
			}else{
				info = unit.getSpellSet().getSpecialSpell();
			}
			if(SpellUtil.isSpellPassive(info, 2)){
				return unit;
			}
		}
		return null;
	}
	
	/**
	 * 令客户端介入技能计数效果值生效
	 * @param st
	 * @param unit
	 * @return 达到介入次数上限时返回0x557, 否则返回0
	 */
	private int passiveCount(SpellTemplate st, IBattleUnit unit){
		// Effect 74 is checked before trigger hurt type 22. When the count has already reached
		// effectValue, 0x557 is returned and the count is left unchanged.
		if(SpellUtil.isEffect(st, 74)){
			if(unit.getStatistic().passiveCount >= st.getEffectValue(null)){
				return 0x557;
			}else{
				unit.getStatistic().passiveCount++;
			}
			
		}else if (SpellUtil.isTriggerHurtType(st, 22)) {
			unit.getStatistic().passiveCount = 0;
		}else{
			SpellUtil.passiveCount(st, unit);
		}
		
		
		return 0;
	}
        
        private void clearBuff(IBattleUnit actionUnit,IBattleUnit target){
               UnitStateList stateList = target.getStateList();
        	   boolean attack = !target.getFormation().contains(actionUnit);
			   int num=0;
			   for(IHoldState state : stateList.allTiming()){
				   // Buffs are stripped from an enemy target and debuffs from an ally. Fixed
				   // states are never touched.
				   if(attack == state.isBuff() && !state.isFixed()){
					   int buffLevel = BufferConfigProvider.getDefault().getBufferLevel(state.getType());
					   // Only the states at the highest buff level found are kept for removal. For
					   // example, levels 1, 3 and 3 remove the two level-3 states.
					   if(buffLevel > num){
						   num = buffLevel;
						   removeStateList.clear();
					   }else if(buffLevel < num){
						   continue;
					   }
					   
					   removeStateList.add(state);
				   }
		       }
				// Removal waits until the scan over allTiming() has finished.
				for(IHoldState state : removeStateList){
					stateList.remove(state.getType());
				
				}
				removeStateList.clear();
				resumeAttack(target);
        }
        
	    /** 按被动技能限制单次伤害不超过最大生命值的一定比例 */
	    public long selfSkillLimitHurt(IBattleUnit selfUnit, long hurt){
		    // Negative hurt is damage. Healing, zero, and the listed active effects pass through
		    // uncapped.
		    if(hurt >= 0 || targetInfo.getActiveEffect() == 26 
		    		|| targetInfo.getActiveEffect() == 73 || targetInfo.getActiveEffect() == 63
		    		|| targetInfo.getActiveEffect() == 86){
		    	return hurt;
		    }
		    
			for (IBattleUnit pu : selfUnit.getFormation().findAllAlive()) {
				for(UnitSpellInfo info: pu.getSpellSet().getPassiveSpellArray()){
					if(info != null && info.getLastTemplate().getEffect() == 76){
						// The cap is attribute 0 times effectValue/100. For example, 10000 with a
						// value of 20 gives 2000, so a hurt of -3500 comes back as -2000. A
						// passive whose cap is not below the damage does not end the search.
						double h = selfUnit.attributes().getInt(0) * (info.getLastTemplate().getEffectValue(null)/100D);
						if(h < Math.abs(hurt)){
							return (long)-h;
						}
					}
				}
			}
			
			return hurt;
	    }
	    
	    public boolean addHeroAmbitionDamage(IBattleUnit targetUnit){
			return false;	    	
	    }
	    
	    /** 根据无敌类状态修正伤害 */
	    private long execInvincibleBuff(IBattleUnit unit, long hurt){
			if (targetInfo.getActiveEffect() == 83
					||  targetInfo.getActiveEffect() == 73 
					|| targetInfo.getActiveEffect() == 86) {
				return hurt;
			}

			UnitStateList stateList = unit.getStateList();

			// This also applies when the client reports exactly 1 damage, it matches
			// clientTargetEffectValue, and state 64 is present.
			if (hurt < 0 || (hurt == 1 && clientTargetEffectValue == hurt && stateList.get(64) != null)) {
				IHoldState state = stateList.get(99);
				if (state != null) {
					hurt = -1;
					// Setting tmpSwitch makes updateSnakeBodyState consume state 99 once.
					this.tmpSwitch = true;
					int anger = state.getTemplate().getIntValue(state.getSpellEffectMap(), state.getSpellTemplate().getBufferId());
					IBattleCubeFormation cube;
					// This uses the field targetUnit, not the parameter unit, to decide which side
					// loses the anger.
					if (fromCube.contains(targetUnit)) {
						cube = this.targetCube;
					} else {
						cube = this.fromCube;
					}
					cube.changeAnger(-anger);
				} else if (targetUnit.getStateList().get(98) != null
						|| unit.getStateList().get(514) != null) {
					hurt = -1;
				}
			}

			return hurt;
		}
	    
	/**
	 * 减少己方类型8及敌方类型9状态的剩余次数
	 * @param actionUnit
	 * @param sptl
	 */
	private void execEnemyAtkNumBuff(IBattleUnit actionUnit, SpellTemplate sptl){
		for (IBattleUnit unit : actionUnit.getFormation().findAllAlive()) {
			for (IHoldState randomBuff : unit.getStateList().allTiming()) {
				if(randomBuff.getLastType() != 8){
					continue;
				}
				
				randomBuff.weakup();
				if(randomBuff.getRemaining() == 0){
					unit.getStateList().remove(randomBuff.getType());
				}
			}
		}
		
		// An attack-counted spell with trigger hurt type 12 advances only the own side's type-8
		// states.
		if(sptl != null && sptl.getTriggerHurtType() == 12 && sptl.isAtkCount()){
			return;
		}
		
		IBattleCubeFormation cube = actionUnit.getFormation() == this.initFromCube ? this.initEnemyCube: this.initFromCube;
		for (IBattleUnit unit : cube.findAllAlive()) {
			for (IHoldState randomBuff : unit.getStateList().allTiming()) {
				if(randomBuff.getLastType() != 9){
					continue;
				}
				
				randomBuff.weakup();
				if(randomBuff.getRemaining() == 0){
					unit.getStateList().remove(randomBuff.getType());
				}
			}
		}
	}
	
	/**
	 * 执行buff
	 * @param actionUnit
	 * @param sptl
	 */
	private void execBuff(IBattleUnit actionUnit, SpellTemplate sptl){
		if(sptl == null){
			return;
		}
		
		if(sptl.getEffect() == 79){
			UnitStateList stateList = actionUnit.getStateList();
			IHoldState state = stateList.get(519);
			if(state != null){
				state.weakup();
				if(state.getRemaining() == 0){
					stateList.remove(state.getType());
				}
			}
		}
	}
	
	private SpellTemplate findBuffTriggerSpell(IBattleUnit actionUnit, int listType, int triggerSptId){
		IHoldState holdState = actionUnit.getStateList().get(listType);
		if(holdState == null){
			return null;
		}
			try {
					if (listType == 517) {
						if (currentAction.getTargetlistCount() > 0) {
							// The spell id is found in two steps: hold state value, then buffer
							// config, then its int value. The result uses the matching passive's
							// level, or the replacement skill at that level.
							int unitState = holdState.getTemplate().getIntValue(null, 0);
							BufferConfig sc = BufferConfigProvider.getDefault().get(unitState);
							unitState = sc.getIntValue(null, 0);
							for (UnitSpellInfo info : actionUnit.getSpellSet().getPassiveSpellArray()) {
								if (info == null) {
									continue;
								}
								if (info.getLastSpellId() == holdState.getSpellTemplate().getId()) {
									if (unitState == triggerSptId) {
										return spellProvider.find(unitState, info.getLevel());
									}
									
									SpellTemplate temp = spellProvider.findFirst(unitState);
									if(temp.getReplaceSkillId()>0){
										return spellProvider.find(temp.getReplaceSkillId(), info.getLevel());
									}
								}
							}
						} 
					}	
			} catch (Exception e) {
				e.printStackTrace();
			}
		
		return null;
	}
	
	/**
	 * 重置角色的lastDieHurt数据
	 * @param cubes
	 */
	public void initLastDieHurt(IBattleCubeFormation... cubes) {
		for (IBattleCubeFormation cube : cubes) {
			for (IBattleUnit unit : cube.array()) {
				if (unit != null && unit.getStatistic().lastDieHurt != 0) {
					unit.getStatistic().lastDieHurt = 0;
				}
			}
		}
	}
	
	public int toIntHurt(long clientHurt) {
		// Client hurt is clamped into int range. For example, 3000000000 becomes
		// Integer.MAX_VALUE.
		if (clientHurt > Integer.MAX_VALUE) {
			return Integer.MAX_VALUE;
		}

		if (clientHurt < Integer.MIN_VALUE) {
			return Integer.MIN_VALUE;
		}

		return (int) clientHurt;
	}
	
	private void updateLianHuaBuff(IBattleUnit targetUnit) {
	}

	/**
	 * 修改角色当前生命值
	 * 
	 * @param beAttackedUnit
	 */
	private void changeCurrentHp(IBattleUnit beAttackedUnit,int diffHp) {
		beAttackedUnit.changeCurrentHp(diffHp);
	}

	private void info(SpellTemplate spellTemplate) {
	}

}
