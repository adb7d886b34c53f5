package com.weldavan.game.battle.server;
import com.weldavan.game.battle.IBattleCubeFormation;
import com.weldavan.game.battle.IBattleUnit;
import com.weldavan.game.battle.IFormationSearch;
import com.weldavan.game.battle.spell.SpellTemplate;
import com.weldavan.game.battle.spell.TriggerSkillRoundRate;
import com.weldavan.game.battle.spell.UnitSpellInfo;
import com.weldavan.game.battle.spell.UnitSpellSet;
import com.weldavan.game.battle.state.IHoldState;
import com.weldavan.game.battle.state.RepeatHoldStateForType;
import com.weldavan.game.battle.util.BattleExpressUtil;
import com.weldavan.game.battle.util.BattleUtil;
import com.weldavan.game.battle.util.CubeUtil;
import com.weldavan.game.battle.util.ServerBattleUtil;
import com.weldavan.game.db.data.battle.BufferConfig;
import com.weldavan.game.db.data.battle.BufferConfigProvider;
import com.weldavan.game.db.data.temp.SpellTemplateManager;
import com.weldavan.game.general.constants.SpellConstants;
import com.weldavan.game.protobuf.s2c.S2CFightMsg;
import com.weldavan.util.RandomUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Per-battle state: the current round, the acting unit and spell, the message builders being
 * filled, and the queue of triggered actions. The helpers below read and write these fields rather
 * than passing them along, so action and battleRound must be set before a helper that adds to them
 * runs.
 */
public class ServerBattle {
	private boolean isfengNu = false;

	private List<S2CFightMsg.ActionTargetInfo> list = new ArrayList<S2CFightMsg.ActionTargetInfo>();

	int round = 0;
	UnitSpellInfo castSpell = null;
	IBattleUnit actionUnit = null;
	S2CFightMsg.BattleRound.Builder battleRound;
	S2CFightMsg.BattleAction.Builder action;

/** 自动技能触发的反击行动，按单位实例ID缓存 */
	Map<Long, BlackAction> trases = new HashMap<>();
	  int effectValue = 0;
    /**
     * Rates are out of 10000: rate 2500 triggers when the roll is in 0..2499, which is 25%. A
     * frozen unit never triggers.
     */
    private void triggerHurtType39(IBattleUnit unit, UnitSpellInfo info) {
        /** 不是自动技能 */
        if (info.getLastTemplate().getTriggerHurtType() != 39) {
            return;
        }
        /** 被冰冻 */
        if (unit.getStateList().isFreeze()) {
            return;
        }
        int rate = info.getLastTemplate().getTriggerSkillRate(info, null);
        /** 未命中 */
        if (rate <= ThreadLocalRandom.current().nextInt(10000)) {
            return;
        }
        // One action per unit instance while cached. Later triggers reuse it and only add the unit
        // to tarList once, keeping the first spell and level.
        BlackAction tras = trases.get(unit.getInstanceId());
        if (tras == null) {
            tras = new BlackAction();
            tras.actionUnit = unit;
            tras.targetUnit = null;
            tras.spellId = info.getLastTemplate().getTriggerSkill();
            tras.spellLevel = info.getLastTemplate().getLevel();
            tras.type = 2;
            tras.tarList = new ArrayList<>();
            backUnits.add(tras);
            trases.put(unit.getInstanceId(), tras);
        }
        if (!tras.tarList.contains(unit))
            tras.tarList.add(unit);
    }

    private void triggerHurtType47(IBattleUnit unit, UnitSpellInfo info, int hurt) {
        /** 不是指定反击技能 */
        if (info.getLastTemplate().getTriggerHurtType() != 47) {
            return;
        }

        // Only the size of the hurt accumulates.
        hurt = Math.abs(hurt);
        unit.getStatistic().effect117hurt += hurt;
        // Accumulated hurt is measured against the unit's first attribute value. For example, rate
        // 3000 is 0.3, so 3000 hurt against 10000 triggers.
        float rate = unit.getStatistic().effect117hurt / unit.attributes().getFloat(0);

        if (rate >= info.getLastTemplate().getTriggerSkillRate(info, null) / 10000.0) {
            BlackAction tras = trases.get(unit.getInstanceId());
            if (tras == null) {
                tras = new BlackAction();
                tras.actionUnit = unit;
                tras.spellId = info.getLastTemplate().getTriggerSkill();
                tras.spellLevel = info.getLastTemplate().getLevel();
                setBackTargetUnit(unit, unit, tras, tras.spellId, tras.spellLevel);
                backUnits.add(tras);
                // 计算结束，清空复原现有伤害为0
                unit.getStatistic().effect117hurt = 0;
            }
        }
    }
    
    /**
     * If the template is not found, the target and type are left as they were. Self-targeting
     * spells aim at the unit with type 18. Otherwise the first alive enemy is used with type 2, or
     * null when none are alive.
     */
    public void setBackTargetUnit(IBattleUnit actionUnit,IBattleUnit unit, BlackAction tras,int triggerskill,short level) {
      SpellTemplate template = SpellTemplateManager.getDefault().find(triggerskill, level);
      if(template != null){
          if (SpellConstants.MYSELF.contains(template.getTargetType())) {
              tras.targetUnit = unit;
              tras.type = 18;
          } else {
              List<IBattleUnit> list = unit.getEnemyFormation().findAllAlive();
              tras.targetUnit = list == null || list.isEmpty() ? null : list.get(0);
              tras.type = 2;
          }
      }
    }
    
    /**
     * Same target choice as setBackTargetUnit, returned instead of stored. Null means no template
     * or no alive enemy.
     */
    public IBattleUnit getBackTargetUnit(IBattleUnit actionUnit,IBattleUnit unit,int triggerskill,short level) {
      IBattleUnit backUnit = null;
      SpellTemplate template = SpellTemplateManager.getDefault().find(triggerskill, level);
      if(template != null){
          if (SpellConstants.MYSELF.contains(template.getTargetType())) {
        	  backUnit =  unit;
          } else {
              List<IBattleUnit> list = unit.getEnemyFormation().findAllAlive();
              backUnit = list == null || list.isEmpty() ? null : list.get(0);
          }
      }
      return backUnit;
    }

    /**
     * Scans positions stepping back by 3 from the acting unit, so index 7 checks 4 and then 1.
     * count includes every occupied slot, even units that cannot counter. A unit triggers only
     * while its slot order is within the spell's target number.
     */
    private void triggerHurtType48(IBattleUnit actionUnit) {
        // 连段技能不能触发异兽反击
        if (actionUnit.isJointSpell())
            return;
        int index = actionUnit.getWarIndex();
        int count = 0;//异兽数量
        for (int warIndex = index - 3; warIndex >= 0; warIndex -= 3) {
            IBattleUnit unit = actionUnit.getFormation().getByIndex(warIndex);
            if (unit == null)
                continue;
            count++;
            if (unit.getStateList().isCanNotBlack())
                continue;
            UnitSpellSet unitSpellSet = unit.getSpellSet();
            if (unitSpellSet.getPassiveEnableNumber() <= 0)
                continue;
            // 每个单位最多触发一次
            spells: for (UnitSpellInfo info : unitSpellSet.getPassiveSpellArray()) {
                if (info == null)
                    continue;
                if (info.getLastTemplate().getTriggerHurtType() != 48)
                    continue;
                if ( info.getLastTemplate().getTriggerSkillRoundArray() == null)
                    continue;
                if (RandomUtil.random(10000) >= info.getLastTemplate().getTriggerSkillRate(null, null))
                    continue;
                if(count > info.getLastTemplate().getTargetNum(null))
                	continue;
                
                for (TriggerSkillRoundRate triggerSkillRoundRate : info.getLastTemplate().getTriggerSkillRoundArray()) {
    				// Configured rounds are compared with round + 1.
    				if(triggerSkillRoundRate.getRound() != this.round + 1)
    					continue;
    				if (triggerSkillRoundRate.getRate() <= 0 || unit.getStatistic().copyCount <= 0) {
                        continue;
                    }
                    BlackAction ba = new BlackAction();
                    ba.actionUnit = unit;
                    if (info.getLastTemplate().getTriggerSkill() != 0) {
                        ba.spellId = info.getLastTemplate().getTriggerSkill();
                        ba.spellLevel = info.getLastTemplate().getLevel();
                        setBackTargetUnit(actionUnit, unit, ba, ba.spellId, ba.spellLevel);
                    } else {
                        ba.spellId = castSpell.getLastSpellId();
                        ba.spellLevel = castSpell.getLevel();
                        setBackTargetUnit(actionUnit, unit, ba, ba.spellId, ba.spellLevel);
                        ba.actionType = 1000 + actionUnit.getWarIndex();
                    }
                    backUnits.add(ba);
                    unit.getStatistic().copyCount--;
                    break spells;
                }
            }
        }
    }

    /**
     * Alive units act first and the artifact unit last, which sets the order of queued actions and
     * messages.
     */
    private void execStartSpell(IBattleCubeFormation cube) {
        for (IBattleUnit u : cube.findAllAlive()) {
            execStartSpell(cube, u);
        }
        if(cube.getArtifactUnit() != null){
        	execStartSpell(cube, cube.getArtifactUnit());
        }
    }

    /**
     * 战斗开始，释放（被动、显示被动、光环技能）
     * 
     * @param cube
     * @param u
     */
    private void execStartSpell(IBattleCubeFormation cube, IBattleUnit u) {
        // Hidden skill 6 queues an opening action. Effect 91 also needs a positive rate and a
        // successful roll. Type 6 marks a target on the unit's own side and 2 an enemy target.
        for (UnitSpellInfo spell : u.getSpellSet().getSpellSet()) {
            if (spell.getLastTemplate().getHiddenSkill() == 6) { // 战斗开始##隐藏技能
                if (spell.getLastTemplate().getEffect() == 91) {
                    int rate = spell.getLastTemplate().getEffectRate(spell.getSpellEffectMap());
                    if (rate <= 0 || RandomUtil.random(10000) >= rate) {
                        continue;
                    }
                }
                BlackAction blackAction = new BlackAction();
                blackAction.actionUnit = u;
                blackAction.tarList = CubeUtil.findTargets(u, spell.getLastTemplate().getTargetType(), spell.getLastTemplate().getTargetNum(spell.getSpellEffectMap()), spell.getLastTemplate().getOutlineType());
                if (blackAction.tarList == null)
                    blackAction.tarList = new ArrayList<IBattleUnit>();
                // When no targets are found, fall back to an undead enemy target. If there is
                // none, nothing is queued.
                if (blackAction.tarList.isEmpty()) {
                    IFormationSearch<IBattleUnit> search = cube.getEnemyFormation();
                    blackAction.targetUnit = search.findUndeadTarget(u.getWarIndex(), true);
                    if (blackAction.targetUnit == null)
                        continue;
                    blackAction.tarList.add(blackAction.targetUnit);
                } else {
                    blackAction.targetUnit = blackAction.tarList.get(0);
                }
                blackAction.spellId = spell.getLastSpellId();
                blackAction.spellLevel = spell.getLevel();
                blackAction.type = u.getFormation().contains(blackAction.targetUnit) ? 6 : 2;
                backUnits.add(blackAction);
            } else if (spell.getLastTemplate().getHiddenSkill() == 2 || spell.getLastTemplate().getHiddenSkill() == 7) { // 被動##光環技能
                // Hidden skill 2 opens the skill button and 7 does not. The action is sent only if
                // addSkillBuff gave it targets.
                boolean openSkill = spell.getLastTemplate().getHiddenSkill() == 2;  //打开技能按钮1开启 其他关闭
                
                // 构建战斗行动信息
                action = S2CFightMsg.BattleAction.newBuilder();
                action.setType(5);
                actionUnit = u;
                addSkillBuff(spell,openSkill);
                
                if (action.getTargetCount() > 0) {
                    battleRound.addAction(action);
                }
            }else if (spell.getLastTemplate().getHiddenSkill() == 4) { // 开场状态给己方增加BUF
                BufferConfig sTemplate = null;
                if (spell.getLastTemplate().getBufferId() > 0) {
                  sTemplate = BufferConfigProvider.getDefault().get(spell.getLastTemplate().getBufferId());
                  if (sTemplate != null) {
                      IHoldState hState = gainState(u, spell, sTemplate, u, false);
                      if (hState != null) { // 状态加成
                          // 构建战斗行动信息
                          action = S2CFightMsg.BattleAction.newBuilder();
                          action.setType(5);
                          actionUnit = u;
                          int fromPos = getPosition(u);
                          action.addNewState(ServerBattleUtil.newStateMsg(fromPos, false, spell.getLastSpellId(), sTemplate.getId(), spell.getLevel(), 0));
                          action.setFromPos(fromPos);
                          
                          battleRound.addAction(action);
                      }
                  }
              }
            }else if (spell.getLastTemplate().getEffect() == 66) {
            	SpellTemplate temp = spell.getLastTemplate();
            	int camp = 0;
            	// The configured value is negated before being applied as an anger change.
            	int effectValue = - Float.valueOf(temp.getEffectValue(spell.getSpellEffectMap())).intValue();
            	IBattleCubeFormation targetCube = null;
            	// Target types 101..109 pick an enemy camp and types above 110 a camp on the own
            	// side. Exactly 110, and types up to 100, hit the enemy formation with no camp.
            	if(temp.getTargetType() > 100 && temp.getTargetType() < 110){   //按怪物阵营设置怒气
            		camp = (byte)(temp.getTargetType() - 100);
            		targetCube = cube.getEnemyFormation();
            	} else if(temp.getTargetType() > 110){ //按玩家阵营设置怒气
            		camp = (byte)(temp.getTargetType() - 110);
            		targetCube =cube;
            	}else{
                	targetCube = cube.getEnemyFormation();
            	}
            	if(camp != 0){  //阵营怒气
            		int count = 0;
            		for(IBattleUnit unit1 : targetCube.array()){
            			if(unit1 != null && BattleExpressUtil.getCamp(unit1) == camp){
            				count++; 
            			}
            		}
            		// Scaled by the smaller of the camp head count and the target number. For
            		// example, value 20 becomes -20, and with type 113, 4 units of camp 3 and
            		// target number 3, the change is -60. A count of 0 leaves the value unscaled.
            		if(count > 0){  //按人数加怒气
            			effectValue *= (temp.getTargetNum(null) > count ? count : temp.getTargetNum(null));
            		}
            	}
        		targetCube.changeAnger(effectValue);

            }
        }
    }

	IBattleCubeFormation targetCube;

    /**
     * Returns the first match in set order. An outlineType of 0 matches any outline.
     */
    private UnitSpellInfo findSpellInfo(IBattleUnit unit, int effectType, int outlineType) {
        if (unit == null) {
            return null;
        }
        Iterator<UnitSpellInfo> it = unit.getSpellSet().getSpellSet().iterator();
        while (it.hasNext()) {
            UnitSpellInfo usi = it.next();
            if (usi.getLastTemplate().getEffect() == effectType) {
                if (outlineType == 0 || usi.getLastTemplate().getOutlineType() == outlineType) {
                    return usi;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first spell whose trigger type matches, or null for a null unit.
     */
    private UnitSpellInfo findSpellInfoByTriggerHurtType(IBattleUnit unit, int triggerHurtType) {
        if (unit == null) {
            return null;
        }
        Iterator<UnitSpellInfo> it = unit.getSpellSet().getSpellSet().iterator();
        while (it.hasNext()) {
            UnitSpellInfo usi = it.next();
            if (usi.getLastTemplate().getTriggerHurtType() == triggerHurtType) {
                return usi;
            }
        }
        return null;
    }
    
    /**
     * Triggered and counter actions, kept in the order they are queued.
     */
    LinkedList<BlackAction> backUnits = new LinkedList<>();
    
    /**
     * The artifact's spell rolls first and then the hero's. The rolls are independent, so both can
     * queue in one call. Without an artifact unit the first lookup returns null.
     */
    private void triggerHurtType34(IBattleUnit unit) {
        // 神器##本方神器的触发类型34技能按概率触发
        UnitSpellInfo info = findSpellInfoByTriggerHurtType(unit.getFormation().getArtifactUnit(), 34);
        if (info != null && RandomUtil.random(10000) < info.getLastTemplate().getTriggerSkillRate(null, null)) {
            BlackAction ba = new BlackAction();
            ba.actionUnit = unit.getFormation().getArtifactUnit();
            ba.spellId = info.getLastTemplate().getTriggerSkill();
            ba.spellLevel = info.getLevel();
            setBackTargetUnit(ba.actionUnit, ba.actionUnit, ba, ba.spellId, ba.spellLevel);
            backUnits.add(ba);
        }
        
        // 英雄##本英雄的触发类型34技能按概率触发
        info = findSpellInfoByTriggerHurtType(unit, 34);
        if (info != null && RandomUtil.random(10000) < info.getLastTemplate().getTriggerSkillRate(null, null)) {
            BlackAction ba = new BlackAction();
            ba.actionUnit = unit;
            ba.spellId = info.getLastTemplate().getTriggerSkill();
            ba.spellLevel = info.getLevel();
            setBackTargetUnit(ba.actionUnit, ba.actionUnit, ba, ba.spellId, ba.spellLevel);
            backUnits.add(ba);
        }
    }
    
    /**
     * Failures are caught per unit so one unit's error does not stop the rest.
     */
    public void attackStateNew(IBattleUnit actionUnit){
        List<IBattleUnit> unitList = actionUnit.getFormation().findAllAlive();
                for(IBattleUnit unit : unitList){
                    try{
                        triggerBuff532(unit);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
    }
    
    /** 
    * 结算单位身上532类型状态的生命变化
    * @param unit
    */
    public void triggerBuff532(IBattleUnit unit){
        IHoldState tholdState = unit.getStateList().get(532);
        if(tholdState == null){
            return;
        }
        List<IHoldState> list = new ArrayList<IHoldState>();
        if(tholdState instanceof RepeatHoldStateForType){
            RepeatHoldStateForType repeatState =(RepeatHoldStateForType) tholdState;
            list.addAll(repeatState.getStateList());
          }else{
              list.add(tholdState);
          }
        for(IHoldState holdState : list){
            BufferConfig template = holdState.getTemplate();
            if (template == null || unit.isDie()) {
              return;
            }
              int[] vals = template.getParamsByInt();
              IBattleUnit fromUnit = holdState.getFromUnit();
              // With no params, the template's int values are used instead, and the unit's own
              // attributes become the source.
              if (vals == null || vals.length <= 0) {
                  vals = template.getIntValues(null, template.getId());
                  fromUnit = unit;
              }
              if (vals != null && vals.length > 0) {
                  // Needs at least two entries: a 1-based attribute index and a percent. For
                  // example, attribute 5000 at 10 gives 500, and a hold value of 2000 adds 20% to
                  // give 600. The sign comes from the config, and floor rounds negatives away from
                  // zero (-500.4 becomes -501).
                  int index = vals[0];
                  double value = vals[1];
                  //按来源单位属性的百分比计算生命变化
                  double internal = fromUnit.attributes().values[index - 1];
                  double hurt = (internal * (value / 100d));

                  //技能效果加成
                  int holdValue = BattleUtil.getAttrHoldValue(null, fromUnit, unit, 0, false);
                  if (holdValue != 0) {
                      hurt = hurt + (hurt * (holdValue / 10000d));
                  }
                  int hp = (int) Math.floor(hurt);
                  unit.changeCurrentHp(hp);
                  for(UnitSpellInfo info : unit.getSpellSet().getPassiveSpellArray()){
                      if (info != null) {
                          triggerHurtType38(unit, info);
                      }
                  }
                  // 减少BUF周期，执行BUF结束
                  if (holdState.getUnit().getStateActionEnd() != null) {
                      holdState.getUnit().getStateActionEnd().stateCycle(template.getId(), template.getType(), hp);
                  }
                  if(fromUnit !=null) {
                      // A negative hp change is damage, so subtracting it counts the damage as
                      // positive output.
                      fromUnit.getStatistic().damageOutput -=hp;
                  }
                  // Only last-types 3 and 16 count down here. At zero the whole state type is
                  // removed and reported as lost in the current action, so action must be
                  // non-null.
                  if (template.getLastType() == 3 || template.getLastType() == 16) {
                      holdState.weakup();
                      if (holdState.getRemaining() == 0) {
                          unit.getStateList().remove(template.getType());
                          S2CFightMsg.LostStateInfo.Builder lostState = S2CFightMsg.LostStateInfo.newBuilder();
                          lostState.setPosition(getPosition(unit));
                          lostState.setStateId(template.getId());
                          lostState.setRepeatNum(0);
                          action.addLostState(lostState);
                      }
                  }
              }
        }
    }
    
    /**
     * 效果92技能按配置的回合数触发
     * 
     * @param cube
     * @param round
     */
    private void roundTrigger(IBattleCubeFormation cube, int round) {
      UnitSpellInfo info = findSpellInfo(cube.getArtifactUnit(), 92, 0);
      if (info != null && info.getLastTemplate().getTriggerRoundArray() != null) {
          for (int r : info.getLastTemplate().getTriggerRoundArray()) {
              if (r == round + 1) {
                  List<IBattleUnit> list = CubeUtil.findTargets(cube.getArtifactUnit(), info.getLastTemplate().getTargetType(), info.getLastTemplate().getTargetNum(info.getSpellEffectMap()), info.getLastTemplate().getOutlineType());
                  if(!list.isEmpty()){
                    int blackType = 2;
                      addCounterattack(cube.getArtifactUnit(), list.get(0), info.getLastSpellId(), info.getLevel(), blackType, 0, 0);
                  }
              }
          }
      }

      for (IBattleUnit unit : cube.findAllAlive()) {
          info = findSpellInfo(unit, 92, 0);
          if (info != null && info.getLastTemplate().getTriggerRoundArray() != null) {
              for (int r : info.getLastTemplate().getTriggerRoundArray()) {
                  if (r == round + 1) {
                      List<IBattleUnit> list = CubeUtil.findTargets(unit, info.getLastTemplate().getTargetType(), info.getLastTemplate().getTargetNum(info.getSpellEffectMap()), info.getLastTemplate().getOutlineType());
                      if(!list.isEmpty()){
                        int blackType = 2;
                          addCounterattack(unit, list.get(0), info.getLastSpellId(), info.getLevel(), blackType, 0, 0);
                      }
                  }
              }
          }
      }
  }
    
    /**
     * 自动技能 35##按概率给自身添加触发的BUFF
     * 
     * @param info
     * @param actionUnit
     * @param targetUnit
     */
    private void releaseSkillByTriggerHurtType(UnitSpellInfo info, IBattleUnit actionUnit, IBattleUnit targetUnit) {
        SpellTemplate spellTemplate = info.getLastTemplate();
        
        // For type 35 the trigger skill is a buffer id, not a spell id. Nothing happens while
        // isfengNu is set. The rate is out of 10000, and a gained state is added to the current
        // action.
        if (spellTemplate.getTriggerHurtType() == 35) {
            if (spellTemplate.getTriggerSkill() > 0 && !isfengNu) {
                int rate = spellTemplate.getTriggerSkillRate(info, null);
                if (RandomUtil.random(10000) >= rate) {
                    return;
                }
                BufferConfig bconfig = BufferConfigProvider.getDefault().get(spellTemplate.getTriggerSkill());
                if (bconfig != null) {
                    IHoldState holdState = gainState(actionUnit, info, bconfig, actionUnit, false);
                    if (holdState != null) {
                        int fromPos = getPosition(actionUnit);
                        action.addNewState(ServerBattleUtil.newStateMsg(fromPos, false, info.getLastSpellId(), bconfig.getId(), info.getLevel(), 0));
                    }
                }
            }
        }
    }

}
