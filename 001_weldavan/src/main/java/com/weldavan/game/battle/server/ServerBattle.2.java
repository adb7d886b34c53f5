package com.weldavan.game.battle.server;

import com.weldavan.game.battle.IBattleCubeFormation;
import com.weldavan.game.battle.IBattleUnit;
import com.weldavan.game.battle.IFormationSearch;
import com.weldavan.game.battle.spell.SpellTemplate;
import com.weldavan.game.battle.spell.UnitSpellInfo;
import com.weldavan.game.battle.state.IHoldState;
import com.weldavan.game.battle.state.StateActionEnd;
import com.weldavan.game.battle.unit.UnitStateList;
import com.weldavan.game.battle.util.BattleExpressUtil;
import com.weldavan.game.battle.util.CubeUtil;
import com.weldavan.game.db.data.battle.BufferConfig;
import com.weldavan.game.db.data.battle.BufferConfigProvider;
import com.weldavan.game.general.constants.SpellConstants;
import com.weldavan.game.protobuf.s2c.S2CFightMsg;
import com.weldavan.util.RandomUtil;
import com.weldavan.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Methods share and overwrite the per-action fields below, so the order of calls decides which
 * units and builders they act on.
 */
public class ServerBattle {
    
    private static Logger logger = LoggerFactory.getLogger(ServerBattle.class);
    
    protected IFormationSearch<IBattleUnit> fromCubeSearch;
    protected IFormationSearch<IBattleUnit> enemyCubeSearch;
    
    /**
     * Stays -1 until an action sets it; valid positions run 0 to 17.
     */
    int fromPosition = -1;
    SpellTemplate spellTemplate = null;
    IBattleUnit actionUnit = null;
    IBattleUnit targetUnit = null;
    
    IBattleCubeFormation fromCube;
    IBattleCubeFormation targetCube;
    
    S2CFightMsg.BattleRoundsMsg.Builder builder;
    S2CFightMsg.BattleRound.Builder battleRound;
    S2CFightMsg.BattleAction.Builder action;
    List<S2CFightMsg.BattleAction.Builder> tmpActions = new ArrayList<>();
    S2CFightMsg.NewStateInfo.Builder stateBuilder;
    
    List<IBattleUnit> searchTempList = new ArrayList<>(5);
    /**
     * Follow-up actions queued by trigger methods, kept in the order they were added.
     */
    LinkedList<BlackAction> backUnits = new LinkedList<>();
    
    int atkType = 0;
    
    /**
     * 尝试释放回击逻辑
     * 
     * @param actionUnit
     * @param castSpell
     */
    private void triggerEffect112(IBattleUnit actionUnit, UnitSpellInfo castSpell) {
        if (castSpell == null) {
            return;
        }
        if (!actionUnit.getStateList().isValidPassive() || actionUnit.getStateList().isForbidPassiveSkill()) {
            return;
        }
        // At most one counter is queued per call, from the first effect-112 passive whose roll
        // succeeds. All such passives share the specialNum counter, and each compares it against
        // its own cap.
        for (UnitSpellInfo info : actionUnit.getSpellSet().getPassiveSpellArray()) {
            // 判断是否是结义技能,并且检查次数
            if (info != null && info.getLastTemplate().getEffect() == 112
                    && actionUnit.getStatistic().specialNum < info.getLastTemplate().getSpecialNum(null)) {
                
                int random = RandomUtil.random(10000);
                
                // A draw below the effect rate triggers. The rate is on the same 10000 scale as
                // the draw, so 2500 passes about a quarter of the time if the draw spans 0 to
                // 9999.
                if (random < info.getLastTemplate().getEffectRate(info.getSpellEffectMap())) {
                    BlackAction ba = new BlackAction();
                    ba.actionUnit = actionUnit;
                    ba.targetUnit = actionUnit;
                    ba.spellId = castSpell.getLastSpellId();
                    ba.spellLevel = castSpell.getLevel();
                    // Spells aimed at the caster itself are queued as type 18, others as type 2.
                    // In both cases the queued target is the unit itself.
                    if(SpellConstants.MYSELF.contains(castSpell.getLastTemplate().getTargetType())) {
                        ba.type = 18;
                    }else {
                        ba.type = 2;
                    }
                    backUnits.add(ba);
                    // Incremented only on a successful roll, so failed rolls use up no triggers.
                    actionUnit.getStatistic().specialNum ++;
                    return;
                }

            }
        }
    }
    
    /**
     *  触发复活
     * 
     * @param actionUnit
     * @param castSpell
     */
    private void triggerEffect118(IBattleUnit actionUnit, UnitSpellInfo castSpell) {
        if (castSpell != null && castSpell.getLastTemplate().getEffect() == 118) {
            SpellTemplate spellTemplate = castSpell.getLastTemplate();
            if (spellTemplate == null) {
                return;
            }
            if (actionUnit.getStatistic().getEffectCount(118) >= spellTemplate.getSpecialNum(null)) {
                return;
            }
           
            List<IBattleUnit> dielist = new ArrayList<IBattleUnit>();
            for (IBattleUnit unit : actionUnit.getFormation().array()) {
                if (unit != null && unit.isDie()) {
                    dielist.add(unit);
                }
            }
            
            if (dielist.isEmpty()) {
                return;
            }
           
            String rates = spellTemplate.getConfigure().getEffectRate();
            if (rates == null || rates.length() < 2) {
                return;
            }
            // Rates has the form "count_hpRate". With "2_5000", at most two dead allies revive,
            // each at half of attribute 0.
            int number = Integer.parseInt(rates.split("\\_")[0]);
            int hpRate = Integer.parseInt(rates.split("\\_")[1]);
            // When more allies are dead than allowed, a random subset is taken by shuffling and
            // keeping the first number entries. A count of 0 revives nobody but still uses up a
            // trigger.
            if (dielist.size() > number) {
                // 超过随机
                Collections.shuffle(dielist);
                dielist = dielist.subList(0, number);
            }
            for (IBattleUnit target : dielist) {
                // 复活
                target.revived();
                // Clears all states so nothing held before death carries over to the revived unit.
                target.getStateList().clear();
             
                int reliveHp = target.attributes().getInt(0);
                // The rate is on a 10000 scale. Attribute 0 of 8000 with rate 5000 gives
                // floor(8000 * 0.5) = 4000.
                reliveHp = (int) Math.floor(reliveHp * (hpRate / 10000D));
                // The value returned by changeCurrentHp is what gets recorded and sent, and only a
                // positive amount counts as healing received.
                reliveHp = changeCurrentHp(target, reliveHp);
                if (reliveHp > 0) {
                    target.getStatistic().beCure += reliveHp;
                }
             
                S2CFightMsg.ActionTargetInfo.Builder builder = S2CFightMsg.ActionTargetInfo.newBuilder();
                builder.setEffectType(11);
                builder.setEffectValue(reliveHp);
                builder.setPosition(getPosition(target));
                builder.setDeepHurt(S2CFightMsg.DeepHurt.newBuilder().setType(0).setValue(0));
                action.addTarget(builder);
            }
         
            // Counted once per trigger, however many units revived, and checked against the
            // template's special num at the top.
            actionUnit.getStatistic().addEffectCount(118);
        }
    }
    
    /**
     * 尝试普通攻击状态触发效果
     */
    private void attackState() {
        actionUnit.getStateList().attackNew();
        attackStateNew(actionUnit);
        triggerHurtType46(actionUnit);
    }
    
    /**
     * 是否有目标
     * 
     * @param action
     * @return
     */
    public boolean hasTarget(S2CFightMsg.BattleAction.Builder action) {
        try {
            if (action.getTargetCount() != 0) {
                return true;
            }
            
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
    
    /**
     * 执行黑名单的技能
     * 
     * @param blackAction
     * @return
     */
    private boolean execBlack(BlackAction blackAction) {
        
        atkType = 1;
        
        actionUnit = blackAction.actionUnit;
        targetUnit = blackAction.targetUnit;
        
        // A target outside positions 0 to 17 drops the queued action before anything starts.
        if (targetUnit != null) {
            int tpos = getPosition(targetUnit);
            if (tpos < 0 || tpos > 17) {
                return false;
            }
        }
        
        // The per-action fields still hold the previous action's units, so the position is
        // refreshed from the queued action before actionStart.
        fromPosition = getPosition(actionUnit);
        actionStart();
        
        // 攻击者必须存活
        if (blackAction.isAtkNotDie() && actionUnit.isDie() && (fromPosition > 0 && fromPosition <= 17)) 
            return false;
        
        // 目标必须存活
        if (blackAction.isTargetNotDie() && targetUnit.isDie())
            return false;
        
        // 不能是本队
        if (blackAction.notSelfCube() && this.fromCube.contains(targetUnit))
            return false;
        
        // 锁定主动
        if (blackAction.isAtkNotLimit()) {
            // 沉默不触发
            if (this.actionUnit.getStateList().isCanNotBlack())
                return false;
        }
        
        // An interrupting action needs a positive buffType naming a state the unit currently
        // holds. That state is updated before the action is released, and with no spell id the
        // action type becomes 0.
        if (blackAction.isInterrupt()) {
            if (blackAction.buffType <= 0) {
                logger.error(new StringBuilder() //
                        .append("error back attack : [user:").append(actionUnit.getProfessionType()).append("]") //
                        .append("[skill:").append(blackAction.spellId).append("]") //
                        .append("[type:").append(blackAction.type).append("]") //
                        .append("[buffType:").append(blackAction.buffType).append("]") //
                        .toString());
                return false;
            }
            
            UnitStateList tmpList = actionUnit.getStateList();
            IHoldState state = tmpList.get(blackAction.buffType);
            if (state == null)
                return false;
            updateState(actionUnit, state, false);
            
            if (blackAction.spellId == 0)
                blackAction.type = 0;
        }
        
        // Only counted for actions that passed every check above.
        actionUnit.getStatistic().manualActionNum++;
        
        releaseBlackAction(blackAction);
        return true;
        
    }
    
    /**
     * 道玄兵笔 百夫长
     * 
     * @param fcube
     * @param tarcube
     * @param fbuffType
     * @param tarbuffType
     */
    private void addDXBBBuff(IBattleCubeFormation fcube, IBattleCubeFormation tarcube, int fbuffType, int tarbuffType) {
        
        // Nothing is given if any enemy already holds state 93, or if the target cube has no
        // living units.
        boolean refresh = true;
        
        IHoldState s;
        
        for (IBattleUnit _unit : tarcube.findAllAlive()) {
            if (_unit.isDie()) {
                continue;
            }
            if (_unit.getStateList().get(93) != null) {
                refresh = false;
                break;
            }
        }
        
        if (targetCube != null && targetCube.findAllAlive() != null && targetCube.findAllAlive().size() == 0)
            refresh = false;
        
        if (!refresh || fromCube == null)
            return;
        
        for (IBattleUnit battleUnit : fcube.findAllAlive()) {
            
            s = battleUnit.getStateList().get(92);
            if (s == null)
                continue;
            
            // The template's int value on state 92 is the buff id to apply.
            int buffId = s.getTemplate().getIntValue(null, 0);
            BufferConfig c = BufferConfigProvider.getDefault().get(buffId);
            
            List<IBattleUnit> _searchTempList = null;
            
            // A numeric buff param selects a target search from the leader. Otherwise the fallback
            // is a single enemy found by attribute.
            if (StringUtil.isNumeric(c.getParams()) && fcube.getLeader() != null) {
                _searchTempList = CubeUtil.findTargets(fcube.getLeader(), Byte.valueOf(c.getParams()), 1, 0);
            }
            
            if (_searchTempList == null) {
                _searchTempList = tarcube.findUndeadMaxAttributes(1, 1);
            }
            
            searchTempList = _searchTempList;
            for (IBattleUnit _unit : _searchTempList) {
                
                // Units of profession 333 never receive this buff.
                if (_unit.getProfessionType() == 333) {
                    continue;
                }
                
                S2CFightMsg.NewStateInfo.Builder stateBuilder = S2CFightMsg.NewStateInfo.newBuilder();
                stateBuilder.setStateTrigger(false);
                stateBuilder.setTriggerId(s.getSpellTemplate().getId());
                stateBuilder.setStateId(buffId);
                stateBuilder.setStateLevel(s.getSpellTemplate().getLevel());
                stateBuilder.setResult(0);
                stateBuilder.setFromPos(fromPosition);
                
                S2CFightMsg.ActionTargetInfo.Builder b = S2CFightMsg.ActionTargetInfo.newBuilder();
                b.setEffectType(7);
                b.setEffectValue(0);
                b.addNewState(stateBuilder);
                b.setPosition(getPosition(_unit));
                b.setDeepHurt(S2CFightMsg.DeepHurt.newBuilder().setType(0).setValue(0));
                
                S2CFightMsg.BattleAction.Builder tmpAction = S2CFightMsg.BattleAction.newBuilder();
                tmpAction.setFromPos(getPosition(battleUnit));
                tmpAction.setType(5);
                tmpAction.addTarget(b);
                
                tmpActions.add(tmpAction);
                
                // The action field points at tmpAction only while the state is added, so anything
                // written to action during that call lands in this buff's own action. The previous
                // builder is restored before tmpAction joins the round.
                S2CFightMsg.BattleAction.Builder bbb = action;
                action = tmpAction;
                
                StateActionEnd actionEnd = createActionEnd(_unit);
                _unit.setStateActionEnd(actionEnd);
                _unit.getStateList().add(s.getSpellInfo(), c, battleUnit);
                
                action = bbb;
                battleRound.addAction(tmpAction);
                
                _unit.getStateList().add(s.getSpellInfo(), c, battleUnit);
                
                stateBuilder = null;
            }
            
            // Only the first living unit holding state 92 applies its buff.
            return;
        }
        
    }
    
    /**
     *  加入喜事buff
     * 
     * @param fcube
     * @param fbuffType
     * @param tarbuffType
     */
    private void addXiShiBuff(IBattleCubeFormation fcube, int fbuffType, int tarbuffType) {
        IHoldState s;
        
        IBattleUnit xishi = null;
        IBattleUnit tmp = null;
        
        // A single pass that stops entirely if any ally already holds tarbuffType. The holder of
        // fbuffType becomes the last such unit, and the receiver is the unit with the highest
        // attribute value 1, with ties kept on the earlier unit.
        for (IBattleUnit _unit : fcube.findAllAlive()) {
            if (_unit.isDie()) {
                continue;
            }
            
            if (_unit.getStateList().get(tarbuffType) != null) {
                return;
            }
            
            if (_unit.getStateList().get(fbuffType) != null) {
                xishi = _unit;
            }
            
            if (tmp == null) {
                tmp = _unit;
            }
            
            if (tmp.attributes().values[1] < _unit.attributes().values[1]) {
                tmp = _unit;
            }
        }
        
        if (xishi == null || tmp == null) {
            return;
        }
        
        // The buff id comes from state 95 on the holder; without that state nothing is given.
        s = xishi.getStateList().get(95);
        if (s == null)
            return;
        
        int buffId = s.getTemplate().getIntValue(null, 0);
        BufferConfig c = BufferConfigProvider.getDefault().get(buffId);
        
        S2CFightMsg.NewStateInfo.Builder stateBuilder = S2CFightMsg.NewStateInfo.newBuilder();
        stateBuilder.setStateTrigger(false);
        stateBuilder.setTriggerId(s.getSpellTemplate().getId());
        stateBuilder.setStateId(buffId);
        stateBuilder.setStateLevel(s.getSpellTemplate().getLevel());
        stateBuilder.setResult(0);
        stateBuilder.setFromPos(fromPosition);
        
        S2CFightMsg.ActionTargetInfo.Builder b = S2CFightMsg.ActionTargetInfo.newBuilder();
        b.setEffectType(7);
        b.setEffectValue(0);
        b.addNewState(stateBuilder);
        b.setPosition(getPosition(tmp));
        b.setDeepHurt(S2CFightMsg.DeepHurt.newBuilder().setType(0).setValue(0));
        
        S2CFightMsg.BattleAction.Builder tmpAction = S2CFightMsg.BattleAction.newBuilder();
        tmpAction.setFromPos(getPosition(xishi));
        tmpAction.setType(5);
        tmpAction.addTarget(b);
        
        tmpActions.add(tmpAction);
        
        S2CFightMsg.BattleAction.Builder bbb = action;
        action = tmpAction;
        
        StateActionEnd actionEnd = createActionEnd(tmp);
        tmp.setStateActionEnd(actionEnd);
        tmp.getStateList().add(s.getSpellInfo(), c, xishi);
        
        action = bbb;
        battleRound.addAction(tmpAction);
        
        tmp.getStateList().add(s.getSpellInfo(), c, xishi);
    }
    
    /**
     * 
     * 加入 按国家 buff
     * 
     * @param fcube
     * @param fbuffType
     * @param tarbuffType
     */
    private void addCampBuff(IBattleCubeFormation fcube, int fbuffType, int tarbuffType) {
        IHoldState holdState = null;
        for (IBattleUnit unit : fcube.findAllAlive()) {
            if (unit.isDie())
                continue;
            
            // The first living unit holding fbuffType supplies the params, and the unit that cast
            // that state never receives the camp buff itself.
            holdState = unit.getStateList().get(fbuffType);
            if (holdState != null)
                break;
        }
        if (holdState == null || holdState.getTemplate() == null)
            return;
        
        IBattleUnit aunit = holdState.getFromUnit();
        SpellTemplate spellTemplate = holdState.getSpellTemplate();
        
        String params = holdState.getTemplate().getParams();
        if (params == null || params.length() <= 0)
            return;
        
        // Params map camp to buff id, with camp 0 as the default. With "1_2001|0_2000", camp 1
        // gets 2001 and every other camp gets 2000.
        Map<Byte, Integer> pmap = StringUtil.parseMapByByteInt(params, "\\|", "\\_");
        
        for (IBattleUnit unit : fcube.findAllAlive()) {
            if (unit.isDie() || aunit == unit)
                continue;
            
            // 判断目标身上是否有州buff
            IHoldState targetState = unit.getStateList().get(tarbuffType);
            if (targetState != null)
                continue;
            
            byte camp = BattleExpressUtil.getCamp(unit);
            int buffId = 0;
            
            if (pmap.containsKey(camp)) {
                buffId = pmap.get(camp);
            } else if (pmap.containsKey((byte)0)) {
                buffId = pmap.get((byte)0);
            }
            
            // A camp with no entry and no default gets nothing.
            if (buffId == 0)
                continue;
            
            S2CFightMsg.NewStateInfo.Builder state = S2CFightMsg.NewStateInfo.newBuilder();
            state.setStateTrigger(false);
            state.setTriggerId(spellTemplate.getId());
            state.setStateId(buffId);
            state.setStateLevel(spellTemplate.getLevel());
            state.setResult(0);
            state.setFromPos(getPosition(aunit));
            
            S2CFightMsg.ActionTargetInfo.Builder bb = S2CFightMsg.ActionTargetInfo.newBuilder();
            bb.setEffectType(7);
            bb.setEffectValue(0);
            bb.addNewState(state);
            bb.setPosition(getPosition(unit));
            bb.setDeepHurt(S2CFightMsg.DeepHurt.newBuilder().setType(0).setValue(0));
            
            S2CFightMsg.BattleAction.Builder tmpAction = S2CFightMsg.BattleAction.newBuilder();
            tmpAction.setFromPos(getPosition(aunit));
            tmpAction.setType(5);
            tmpAction.addTarget(bb);
            
            StateActionEnd actionEnd = createActionEnd(unit);
            unit.setStateActionEnd(actionEnd);
            
            this.battleRound.addAction(tmpAction);
            
            BufferConfig config = BufferConfigProvider.getDefault().get(buffId);
            unit.getStateList().add(holdState.getSpellInfo(), config, aunit);
        }
    }
    
    /**
     * 开始时给索敌目标加一个buff
     * 
     * @param fcube
     * @param tarcube
     * @param fbuffType
     * @param tarbuffType
     */
    public void addStartBuff(IBattleCubeFormation fcube, IBattleCubeFormation tarcube, int fbuffType, int tarbuffType) {
        
        IHoldState s;
        
        aa: for (IBattleUnit unit : fcube.findAllAlive()) {
            if (unit.getStateList().get(fbuffType) == null) {
                continue;
            }
            
            for (IBattleUnit u : tarcube.findAllAlive()) {
                if (u.getStateList().get(tarbuffType) != null) {
                    // Breaks out of the outer loop, not only the inner one. Once any enemy holds
                    // tarbuffType, no later source unit gives its buff, including one this loop
                    // just added.
                    break aa;
                }
            }
            
            // Overwrites actionUnit, fromPosition and targetUnit, so after this loop they hold the
            // last source unit's values.
            actionUnit = unit;
            
            fromPosition = getPosition(actionUnit);
            updateFrom();
            
            IFormationSearch<IBattleUnit> search = this.enemyCubeSearch;
            // Positions 0 to 8 belong to one side and 9 to 17 to the other. A unit at 9 or above
            // searches with fromCubeSearch, and the index inside its own side is the position mod
            // 9, so position 12 gives index 3.
            if (fromPosition >= 9) {
                search = this.fromCubeSearch;
            }
            byte fromIndex = (byte) (fromPosition % 9);
            
            // 索敌
            targetUnit = search.findUndeadTarget(fromIndex, true);
            
            // Buff type 508 replaces the positional search with the enemy unit that has the lowest
            // attribute 2.
            if (fbuffType == 508) {
                targetUnit = actionUnit.getFormation().getEnemyFormation().findUndeadMinAttribute(2);
            }
            
            if (targetUnit != null) {
                
                s = actionUnit.getStateList().get(fbuffType);
                int buffId = s.getTemplate().getIntValue(null, 0);
                BufferConfig c = BufferConfigProvider.getDefault().get(buffId);
                
                stateBuilder = S2CFightMsg.NewStateInfo.newBuilder();
                stateBuilder.setStateTrigger(false);
                stateBuilder.setTriggerId(s.getSpellTemplate().getId());
                stateBuilder.setStateId(buffId);
                stateBuilder.setStateLevel(s.getSpellTemplate().getLevel());
                stateBuilder.setResult(0);
                stateBuilder.setFromPos(fromPosition);
                
                S2CFightMsg.ActionTargetInfo.Builder bb = S2CFightMsg.ActionTargetInfo.newBuilder();
                bb.setEffectType(7);
                bb.setEffectValue(0);
                bb.addNewState(stateBuilder);
                bb.setPosition(getPosition(targetUnit));
                bb.setDeepHurt(S2CFightMsg.DeepHurt.newBuilder().setType(0).setValue(0));
                
                S2CFightMsg.BattleAction.Builder tmpAction = S2CFightMsg.BattleAction.newBuilder();
                tmpAction.setFromPos(getPosition(actionUnit));
                tmpAction.setType(5);
                tmpAction.addTarget(bb);
                
                S2CFightMsg.BattleAction.Builder bbb = action;
                action = tmpAction;
                
                StateActionEnd actionEnd = createActionEnd(targetUnit);
                targetUnit.setStateActionEnd(actionEnd);
                targetUnit.getStateList().add(s.getSpellInfo(), c, actionUnit);
                
                action = bbb;
                battleRound.addAction(tmpAction);
                
                stateBuilder = null;
            }
        }
    }
    
    /**
     * 目标结义触发
     */
    public void execTarAssistBuff() {
        // 行动者存活且不在目标阵营中
        if (actionUnit.isDie() || targetCube.indexOf(actionUnit) != -1) {
            return;
        }
        
        UnitStateList stateList;
        for (IBattleUnit unit : targetCube.findAllAlive()) {
            if (unit == null || unit.isDie()) {
                continue;
            }
            
            stateList = unit.getStateList();
            // 存在回击状态
            IHoldState state = stateList.get(68);
            // Every living target holding state 68 queues a type 4 counter aimed back at the
            // acting unit, with that unit as its only target.
            if (state != null) {
                
                BlackAction ba = new BlackAction();
                ba.actionUnit = unit;
                ba.targetUnit = actionUnit;
                ba.spellId = state.getTemplate().getIntValue(null, 0);
                // Falls back to level 1 when the state has no spell template.
                ba.spellLevel = state.getSpellTemplate() == null ? 1 : state.getSpellTemplate().getLevel();
                ba.type = 4;
                ba.tarList = new ArrayList<IBattleUnit>();
                ba.tarList.add(ba.targetUnit);
                
                backUnits.add(ba);
                // Each counter uses up one charge. At zero the state is removed and its loss is
                // reported on the current action.
                state.weakup();
                
                if (state.getRemaining() == 0)
                {
                    stateList.remove(state.getType());
                    
                    S2CFightMsg.LostStateInfo.Builder lostState = S2CFightMsg.LostStateInfo.newBuilder();
                    lostState.setPosition(getPosition(unit));
                    lostState.setStateId(state.getTemplate().getId());
                    lostState.setRepeatNum(0);
                    action.addLostState(lostState);
                }
                
            }
        }
    }
    
}
