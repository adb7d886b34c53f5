package com.weldavan.game.battle.server;
import com.weldavan.game.battle.IBattleCubeFormation;
import com.weldavan.game.battle.IBattleUnit;
import com.weldavan.game.battle.spell.SpellTemplate;
import com.weldavan.game.battle.spell.UnitSpellInfo;
import com.weldavan.game.battle.state.IHoldState;
import com.weldavan.game.battle.unit.UnitStateList;
import com.weldavan.game.db.data.battle.BufferConfig;
import com.weldavan.game.db.data.battle.BufferConfigProvider;
import com.weldavan.game.general.constants.SpellConstants;
import com.weldavan.game.protobuf.s2c.S2CFightMsg;
import com.weldavan.game.protobuf.s2c.S2CRoleMsg;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServerBattle {

    private static Logger logger = LoggerFactory.getLogger(ServerBattle.class);

    private List<S2CFightMsg.ActionTargetInfo> list = new ArrayList<S2CFightMsg.ActionTargetInfo>();

    /**
     * 技能发动者位置
     */
    int fromPosition = -1;

    /**
     * 发动技能模板id
     */
    int spellLevelId = 0;

    /**
     * 发动技能信息
     */
    UnitSpellInfo castSpell = null;

    /**
     * 技能模板
     */
    SpellTemplate spellTemplate = null;

    /**
     * 攻击发起单位
     */
    IBattleUnit actionUnit = null;

    /**
     * 受击目标单位
     */
    IBattleUnit targetUnit = null;

    /**
     * 发动技能部队
     */
    IBattleCubeFormation fromCube;

    /**
     * 行为操作
     */
    S2CFightMsg.BattleAction.Builder action;

    /**
     * 后续更新buffer
     */
    S2CFightMsg.NewStateInfo.Builder stateBuilder;

    /**
     * 行为结构
     */
    S2CFightMsg.ActionTargetInfo.Builder targetInfo;

    /**
     * 技能效果寻找目标
     */
    List<IBattleUnit> searchTempList = new ArrayList<IBattleUnit>(5);
    /**
     * This queue holds follow-up actions built by execAssistBuff.
     */
    LinkedList<BlackAction> backUnits = new LinkedList<ServerBattle.BlackAction>();
    private boolean rebound;

    /**
     * 伤害目标次数
     */
    int hitCount = 0;

    int effectValue = 0;

    // 目标被排挤影响到其他并行连锁攻击者
    S2CFightMsg.ActionTargetInfo.Builder connTarget;

    /**
     * 技能辅助效果
     */
    public void execAssistBuff() {
        // Joint spells never trigger assist follow-ups, so the whole pass is skipped for them.
        if (actionUnit.isJointSpell()) {
            return;
        }
        // Each living unit of the casting formation that holds state 59 can queue one follow-up
        // action against the current skill targets.
        for (IBattleUnit unit : fromCube.findAllAlive()) {
            if (unit == null || unit.isDie()) {
                continue;
            }
            UnitStateList stateList = unit.getStateList();
            IHoldState state = stateList.get(59);
            if (state != null) {
                // This filters searchTempList in place, so later holders see the already filtered
                // list. Only living, non-frozen units outside fromCube stay.
                Iterator<IBattleUnit> it = searchTempList.iterator();
                while (it.hasNext()) {
                    IBattleUnit u = it.next();
                    if (u.isDie()) {
                        it.remove();
                        continue;
                    }

                    // A unit is kept only if it is both unfrozen and not in fromCube; a frozen
                    // unit or an ally is removed.
                    if (!u.getStateList().isFreeze() && !(fromCube.indexOf(u) != -1)) {
                        continue;
                    }
                    it.remove();
                }

                // Nothing is queued, and no charge of state 59 is used, when every target was
                // filtered out.
                if (searchTempList.size() > 0) {
                    BlackAction ba = new BlackAction();
                    ba.actionUnit = unit;
                    // The first surviving unit becomes the main target; tarList is its own copy,
                    // so later filtering of searchTempList does not change a queued action.
                    ba.targetUnit = searchTempList.get(0);
                    ba.spellId = state.getTemplate().getIntValue(null, 0);
                    // Level falls back to 1 when the state has no spell template.
                    ba.spellLevel = state.getSpellTemplate() == null ? 1 : state.getSpellTemplate().getLevel();
                    ba.type = 4;
                    ba.tarList = new ArrayList<>();
                    ba.tarList.addAll(searchTempList);
                    backUnits.add(ba);

                    // Each queued follow-up uses one charge; at zero the state is dropped and the
                    // client is told with a lost-state entry whose repeat count is 0.
                    state.weakup();
                    if (state.getRemaining() == 0) {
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

    private boolean hasQKNY(IBattleUnit unit, BufferConfig config) {

        if (fromPosition > 17) {
            return false;
        }

        if (targetUnit.getStateList().isValidPassive()) {
            UnitSpellInfo[] infos = unit.getSpellSet().getPassiveSpellArray();
            if (infos != null) {
                for (UnitSpellInfo info : infos) {
                    if (info == null)
                        continue;
                    if (info.getLastTemplate().getHiddenSkill() == 2) {
                        continue;
                    }

                    // Chances are in ten-thousandths against nextInt(10000), which gives 0 to
                    // 9999. A rate of 3000 plus an immune bonus of 500 triggers 35% of the time.
                    if ((info.getLastTemplate().getType() == 7 && info.getLastTemplate().getEffect() == 27
                            && info.getLastTemplate().getEffectRate(info.getSpellEffectMap())
                                    + actionUnit.getImmuneRate().getInt(108) > ThreadLocalRandom.current().nextInt(10000))) {
                        // 触发
                        if (config.getType() == 512) {
                            // The first passive that triggers decides the result, and buffs of
                            // type 512 are excluded even then.
                            return false;
                        }
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void dzxyAttack(int effectValue) {
        actionStart();
        hitCount++;
        action.setFromPos(getPosition(actionUnit));
        action.setType(3);

        targetInfo = S2CFightMsg.ActionTargetInfo.newBuilder();
        targetInfo.setPosition(getPosition(targetUnit));
        targetInfo.setEffectType(1);
        // A new builder has no DeepHurt yet, so a zeroed one is always sent.
        if (!targetInfo.hasDeepHurt()) {
            targetInfo.setDeepHurt(S2CFightMsg.DeepHurt.newBuilder().setType(0).setValue(0));
        }

        S2CRoleMsg.SkillInfo.Builder skillInfo = S2CRoleMsg.SkillInfo.newBuilder();
        skillInfo.setSkillId(actionUnit.getSpellSet().getActiveSpell().getSpellId());
        skillInfo.setLevel(actionUnit.getSpellSet().getActiveSpell().getLevel());
        action.addSkill(skillInfo);

        // Damage is handled as a negative number from here on.
        effectValue = -effectValue;
        // Percentage modifiers are summed in ten-thousandths before being applied once.
        int totalEffect = actionUnit.getActiveEffectValue(41); // 增加伤害

        totalEffect += targetUnit.getPassiveEffectValue(41); // 减少伤害

        totalEffect += actionUnit.getActiveEffectValue(44); // 增加受到的伤害

        int targetBeHurt = targetUnit.getPassiveEffectValue(44); // 减少受到的伤害
        // A negative damage-taken modifier on the target can be offset by the attacker's effect
        // 51, but only up to zero. For example, -2000 with 1500 adds -500, while -2000 with 2500
        // adds nothing.
        if (targetBeHurt < 0) {
            int ignoreValue = targetBeHurt + actionUnit.getActiveEffectValue(51);
            totalEffect += ignoreValue > 0 ? 0 : ignoreValue;
        } else {
            totalEffect += targetBeHurt;
        }

        if (totalEffect != 0) {
            // The compound assignment narrows back to int by truncation. A value of -1000 with a
            // total of 2000 becomes -1200.
            effectValue += effectValue * (totalEffect * 1.0 / 10000.0);
        }

        int totalValue = actionUnit.getActiveEffectValue(101); // 固定伤害增加
        totalValue += targetUnit.getPassiveEffectValue(101); // 固定伤害减少
        totalValue += actionUnit.getActiveEffectValue(100); // 无视绿字减免的固定值伤害值
        totalValue += targetUnit.getPassiveEffectValue(100);
        // Flat values are added after percentage scaling, so percentages do not scale them.
        if (totalValue != 0) {
            effectValue += totalValue;
        }

        int result = (int) Math.floor(effectValue);
        // The result is never below 10.
        result = Math.max(10, result);
        // =======易伤和不可易伤=======
        UnitStateList stateList = targetUnit.getStateList();
        IHoldState state = stateList.get(64);
        if (state != null) {
            BufferConfig buffConfig = state.getTemplate();
            if (buffConfig != null) {
                result = (int) (result * (((double) buffConfig.getValueByLevel(state.getSpellEffectMap(), state.getSpellTemplate().getBufferId(), state.getSpellTemplate()
                        .getLevel()) / 100) * 1f));
            }
            effectValue = result;

            // Only states whose last type is 3 use up a charge when hit.
            if (state.getLastType() == 3) {
                state.weakup();
                if (state.getRemaining() == 0) {
                    targetUnit.getStateList().remove(state.getType());
                    S2CFightMsg.LostStateInfo.Builder lostState = S2CFightMsg.LostStateInfo.newBuilder();
                    lostState.setPosition(getPosition(targetUnit));
                    lostState.setStateId(state.getTemplate().getId());
                    lostState.setRepeatNum(0);
                    action.addLostState(lostState);
                }
            }

        } else {
            effectValue = -result;
        }

        UnitSpellInfo[] infos = targetUnit.getSpellSet().getPassiveSpellArray();

        S2CFightMsg.TriggerEffect.Builder ftEffect = null;
        int ftHurt = 0;
        S2CFightMsg.TriggerEffect.Builder te = null;
        // 527被动技能伤害重新计算
        effectValue = execBuff527(targetUnit, effectValue, targetInfo);
        if (targetUnit.getStateList().isValidPassive()) {
            for (UnitSpellInfo info : infos) {
                if (info == null) {
                    continue;
                }
                if (info.getLastTemplate().getHiddenSkill() == 2) {
                    continue;
                }

                // Each defensive passive rolls on its own in ten-thousandths, so several can
                // trigger in one hit.
                if ((info.getLastTemplate().getType() == 7 && inDefStrike(info.getLastTemplate().getEffect()) && info.getLastTemplate()
                        .getEffectRate(info.getSpellEffectMap()) > ThreadLocalRandom.current().nextInt(10000))) {
                    // 触发
                    switch (info.getLastTemplate().getEffect()) {
                    case 7: // 减免伤害
                        // With damage -1000 and a value of 30, hurt7 is -300, damage becomes -700,
                        // and the client is sent +300.
                        int hurt7 = (int) (effectValue * info.getLastTemplate().getEffectValue(info.getSpellEffectMap()) / 100f);
                        effectValue -= hurt7;
                        S2CFightMsg.TriggerEffect.Builder triggerEffect = S2CFightMsg.TriggerEffect.newBuilder();
                        triggerEffect.setType(info.getLastTemplate().getEffect());
                        triggerEffect.setValue(-hurt7);
                        targetInfo.addPassiveEffect(triggerEffect);
                        break;
                    case 5: // 反弹伤害
                        int hurt5 = (int) (effectValue * info.getLastTemplate().getEffectValue(info.getSpellEffectMap()) / 100f);
                        // rebound is true only for the duration of this single deduction on the
                        // attacker.
                        rebound = true;
                        ftHurt = hurt5;
                        hurt5 = buckleBlood(actionUnit, hurt5);
                        rebound = false;
                        ftEffect = S2CFightMsg.TriggerEffect.newBuilder();
                        ftEffect.setType(info.getLastTemplate().getEffect());
                        break;
                    case 39: // 伤害超出生命上限百分比的部分
                        // The cap is a percentage of attribute 0. For example, 10000 at 20 gives
                        // 2000, so damage of -3000 leaves an excess of 1000 for te.
                        int maxHp = (int) (targetUnit.attributes().getInt(0) * (info.getLastTemplate().getEffectValue(info.getSpellEffectMap()) / 100f));
                        if (maxHp < Math.abs(effectValue)) {
                            te = S2CFightMsg.TriggerEffect.newBuilder();
                            te.setType(info.getLastTemplate().getEffect());
                            te.setValue(Math.abs(effectValue) - maxHp);
                        }
                        break;
                    }
                }
            }
        }

        // The damage before deduction is kept so that shared damage is based on the full hit.
        int tmpEffectValue = effectValue;
        effectValue = buckleBlood(targetUnit, effectValue); // 伤害扣血
        if (!targetUnit.isDie()) {
            // When the target holds state 69, every living unit in fromCube with state 70 takes a
            // share of the hit.
            if (targetUnit.getStateList().get(69) != null) {
                for (IBattleUnit unit : fromCube.findAllAlive()) {
                    IHoldState s = unit.getStateList().get(70);
                    if (s != null) {
                        // targetInfo is swapped out so the shared hit gets its own entry, then
                        // restored for the main target.
                        S2CFightMsg.ActionTargetInfo.Builder currentTar = targetInfo;
                        targetInfo = S2CFightMsg.ActionTargetInfo.newBuilder();
                        double[] ds = s.getTemplate().getDoubleValues(s.getSpellEffectMap(), s.getSpellTemplate().getBufferId());
                        // The share is (ds[0] + ds[1] * level)% of the pre-deduction damage. With
                        // 10, 2 and level 5 that is 20%, so -1000 gives -200.
                        int h = (int) (tmpEffectValue * (ds[0] + ds[1] * s.getSpellTemplate().getLevel()) / 100);
                        h = buckleBlood(unit, h);
                        targetInfo.setPosition(getPosition(unit));
                        targetInfo.setEffectType(10);
                        targetInfo.setEffectValue(h);
                        if (!targetInfo.hasDeepHurt()) {
                            targetInfo.setDeepHurt(S2CFightMsg.DeepHurt.newBuilder().setType(0).setValue(0));
                        }
                        // connTarget is overwritten on every pass; only the entry held when the
                        // loop ends is sent.
                        connTarget = targetInfo;
                        targetInfo = currentTar;
                    }
                }
            }
            // The excess over the cap is deducted only if the target survived the main hit.
            if (te != null) {
                buckleBlood(targetUnit, te.getValue());
                targetInfo.addPassiveEffect(te);
            }
        }
        // 伤害反弹
        if (ftEffect != null && !targetUnit.isDie()) {
            int hurt = buckleBlood(actionUnit, ftHurt);
            ftEffect.setValue(hurt);
            targetInfo.addPassiveEffect(ftEffect);
        }

        // The field is updated before execTargetBuff runs.
        this.effectValue = effectValue;

        execTargetBuff(actionUnit, targetUnit);

        targetInfo.setEffectValue(effectValue);

        state = stateList.get(54);
        // A target holding state 54 gets no hit record and no end-of-action state.
        if (state == null) { // 非免疫时记录受击
            targetUnit.setStateActionEnd(createActionEnd(targetUnit));
            targetUnit.getStateList().beAttack();
        }
        action.addTarget(targetInfo);

        // The shared entry is sent after the main target and then cleared, so the next action does
        // not resend it.
        if (connTarget != null) {
            action.addTarget(connTarget);
            connTarget = null;
        }
    }

    private void backAttack() {
        actionStart();
        action.setFromPos(getPosition(actionUnit));
        // A counterattack gets its own action, started here before normalAttack fills it in.
        normalAttack(actionUnit, targetUnit, 2, -1);
    }

    private boolean isNotTarget(int targetType) {
        // Target types 29 and 30 may find no target without this being reported as an error.
        if (targetType == 29 || targetType == 30) {
            return true;
        }
        return false;
    }

    /**
     * 释放技能并附加buff
     */
    private void addSkillBuff(UnitSpellInfo spell, boolean openSkill) {
        // The cast fields must be set before selectTarget and calculateTarget, which run with them
        // in place.
        this.castSpell = spell;
        this.spellTemplate = castSpell.getLastTemplate();
        this.spellLevelId = castSpell.getLastSpellId();
        fromPosition = getPosition(actionUnit);
        selectTarget();
        actionStart();
        action.setFromPos(fromPosition);

        // 初始化目标
        List<IBattleUnit> list = calculateTarget(castSpell, spellTemplate.getTargetType(), spellTemplate.getTargetNum(castSpell.getSpellEffectMap()),
                spellTemplate.getConfigure().getOutlineType(), true);

        if (list.isEmpty()) {
            if (!isNotTarget(castSpell.getLastTemplate().getTargetType())) {
                logger.error(new StringBuilder("skill target error : ").append(castSpell.getLastSpellId()).append(" not found target!").toString());
            }
            return;
        }

        // 开场buf
        if (openSkill) {
            addOpenBuff(spell, actionUnit, list);
        }

        // 搜索目标
        searchTempList = list;
        // The loop variable hides the field; this.targetUnit holds the target chosen by
        // selectTarget.
        for (IBattleUnit targetUnit : list) {
            targetInfo = S2CFightMsg.ActionTargetInfo.newBuilder();
            targetInfo.setEffectType(7);

            if (castSpell.getLastTemplate().getBufferId() != 0) {
                int rate = 0;
                if (castSpell.getLastTemplate().getBufferFormula() == 0) {

                    rate = castSpell.getLastTemplate().getBufferRate(castSpell, targetUnit.getStateList());
                } else {
                    int tmp = targetUnit.getLevel() - castSpell.getLastTemplate().getLevel();
                    // The level difference is clamped to the range -20 to 7, so the rate
                    // multiplier is between 0.3 and 3.0. A base of 5000 with a difference of 3
                    // gives 3500.
                    tmp = Math.min(7, tmp);
                    tmp = Math.max(-20, tmp);
                    rate = (int) ((1 - tmp * 0.1) * castSpell.getLastTemplate().getBufferRate(castSpell, targetUnit.getStateList()));
                }

                // Opening skills and self-targeting spells ignore interruption. A target skipped
                // here gets no entry in the action at all.
                if (!openSkill && !SpellConstants.MYSELF.contains(spellTemplate.getTargetType()) && isInterruptBuff(targetUnit)) {
                    continue;
                }

                if (ThreadLocalRandom.current().nextInt(10000) < rate) {

                    S2CFightMsg.NewStateInfo.Builder state = S2CFightMsg.NewStateInfo.newBuilder();
                    state.setStateTrigger(false);
                    state.setTriggerId(castSpell.getSpellId());
                    state.setStateId(castSpell.getLastTemplate().getBufferId());
                    state.setStateLevel(castSpell.getLevel());
                    state.setResult(0);
                    BufferConfig config = BufferConfigProvider.getDefault().get(castSpell.getLastTemplate().getBufferId());
                    state.setFromPos(fromPosition);

                    // Gain buffs go on the caster and are reported on the action, once for each
                    // target in the list.
                    if (!config.isGain()) {// 添加目标Buff
                        targetUnit.getStateList().add(castSpell, config, actionUnit);
                        targetInfo.addNewState(state);
                    } else {// 增援技能buff，为自己增加buff
                        actionUnit.getStateList().add(castSpell, config, actionUnit);
                        action.addNewState(state);
                    }

                    // 添加第二个目标
                    if (config.getType() == 33) {
                        selectTarget(); // 选中攻击目标
                        targetInfo.setPosition(getPosition(this.targetUnit));
                        targetInfo.addNewState(stateBuilder);
                        this.stateBuilder = null;
                    }
                    // For these types, the caster's state of the same type names the follow-up
                    // buff through its first int value. That buff is placed on the current target.
                    if (config.getType() == 62) {
                        IHoldState s = actionUnit.getStateList().get(62);
                        int buffId = s.getTemplate().getIntValue(null, 0);
                        BufferConfig c = BufferConfigProvider.getDefault().get(buffId);

                        stateBuilder = S2CFightMsg.NewStateInfo.newBuilder();
                        stateBuilder.setStateTrigger(false);
                        stateBuilder.setTriggerId(s.getSpellTemplate().getId());
                        stateBuilder.setStateId(buffId);
                        stateBuilder.setStateLevel(s.getSpellTemplate().getLevel());
                        stateBuilder.setResult(0);
                        stateBuilder.setFromPos(fromPosition);
                        targetInfo.setPosition(getPosition(targetUnit));
                        targetInfo.addNewState(stateBuilder);
                        targetUnit.getStateList().add(s.getSpellInfo(), c, actionUnit);
                        this.stateBuilder = null;

                    } else if (config.getType() == 508) {
                        IHoldState s = actionUnit.getStateList().get(508);
                        int buffId = s.getTemplate().getIntValue(null, 0);
                        BufferConfig c = BufferConfigProvider.getDefault().get(buffId);

                        stateBuilder = S2CFightMsg.NewStateInfo.newBuilder();
                        stateBuilder.setStateTrigger(false);
                        stateBuilder.setTriggerId(s.getSpellTemplate().getId());
                        stateBuilder.setStateId(buffId);
                        stateBuilder.setStateLevel(s.getSpellTemplate().getLevel());
                        stateBuilder.setResult(0);
                        stateBuilder.setFromPos(fromPosition);
                        targetInfo.setPosition(getPosition(targetUnit));
                        targetInfo.addNewState(stateBuilder);
                        targetUnit.getStateList().add(s.getSpellInfo(), c, actionUnit);
                        this.stateBuilder = null;
                    }

                    // Type 69 first reselects this.targetUnit.
                    if (config.getType() == 69) {
                        selectTarget(); // 选中攻击目标
                        IHoldState s = actionUnit.getStateList().get(69);
                        int buffId = s.getTemplate().getIntValue(null, 0);
                        BufferConfig c = BufferConfigProvider.getDefault().get(buffId);

                        stateBuilder = S2CFightMsg.NewStateInfo.newBuilder();
                        stateBuilder.setStateTrigger(false);
                        stateBuilder.setTriggerId(s.getSpellTemplate().getId());
                        stateBuilder.setStateId(buffId);
                        stateBuilder.setStateLevel(s.getSpellTemplate().getLevel());
                        stateBuilder.setResult(0);
                        stateBuilder.setFromPos(fromPosition);
                        targetInfo.setPosition(getPosition(targetUnit));
                        targetInfo.addNewState(stateBuilder);
                        targetUnit.getStateList().add(s.getSpellInfo(), c, actionUnit);
                        this.stateBuilder = null;
                    }

                    if (config.getType() == 92) {
                        IHoldState s = actionUnit.getStateList().get(92);
                        int buffId = s.getTemplate().getIntValue(null, 0);
                        BufferConfig c = BufferConfigProvider.getDefault().get(buffId);

                        stateBuilder = S2CFightMsg.NewStateInfo.newBuilder();
                        stateBuilder.setStateTrigger(false);
                        stateBuilder.setTriggerId(s.getSpellTemplate().getId());
                        stateBuilder.setStateId(buffId);
                        stateBuilder.setStateLevel(s.getSpellTemplate().getLevel());
                        stateBuilder.setResult(0);
                        stateBuilder.setFromPos(fromPosition);
                        targetInfo.setPosition(getPosition(targetUnit));
                        targetInfo.addNewState(stateBuilder);
                        targetUnit.getStateList().add(s.getSpellInfo(), c, actionUnit);
                        this.stateBuilder = null;
                    }

                    if (config.getType() == 95) {
                        IHoldState s = actionUnit.getStateList().get(95);
                        int buffId = s.getTemplate().getIntValue(null, 0);
                        BufferConfig c = BufferConfigProvider.getDefault().get(buffId);

                        stateBuilder = S2CFightMsg.NewStateInfo.newBuilder();
                        stateBuilder.setStateTrigger(false);
                        stateBuilder.setTriggerId(s.getSpellTemplate().getId());
                        stateBuilder.setStateId(buffId);
                        stateBuilder.setStateLevel(s.getSpellTemplate().getLevel());
                        stateBuilder.setResult(0);
                        stateBuilder.setFromPos(fromPosition);
                        targetInfo.setPosition(getPosition(targetUnit));
                        targetInfo.addNewState(stateBuilder);
                        targetUnit.getStateList().add(s.getSpellInfo(), c, actionUnit);
                        this.stateBuilder = null;
                    } else if (config.getType() == 506 || config.getType() == 517 || config.getType() == 522 || config
                            .getType() == 530) {
                        int stateId = config.getIntValue(null, 0);
                        BufferConfig c = BufferConfigProvider.getDefault().get(stateId);
                        stateBuilder = S2CFightMsg.NewStateInfo.newBuilder();
                        stateBuilder.setStateTrigger(false);
                        stateBuilder.setTriggerId(castSpell.getLastSpellId());
                        stateBuilder.setStateLevel(castSpell.getLevel());
                        stateBuilder.setResult(0);
                        stateBuilder.setStateId(stateId);
                        stateBuilder.setFromPos(fromPosition);
                        targetInfo.setPosition(getPosition(targetUnit));
                        targetInfo.addNewState(stateBuilder);
                        targetUnit.getStateList().add(castSpell, c, actionUnit);
                        this.stateBuilder = null;
                    }
                }
            }

            // Buff-only entries carry an effect value of 0. Position falls back to the loop's
            // target when no branch set it.
            targetInfo.setEffectValue(0);
            if (!targetInfo.hasPosition()) {
                targetInfo.setPosition(getPosition(targetUnit));
            }
            if (!targetInfo.hasDeepHurt()) {
                targetInfo.setDeepHurt(S2CFightMsg.DeepHurt.newBuilder().setType(0).setValue(0));
            }
            if (castSpell != null) {
                // Skill info is added once for each target entry.
                S2CRoleMsg.SkillInfo.Builder skillInfo = S2CRoleMsg.SkillInfo.newBuilder();
                skillInfo.setSkillId(castSpell.getSpellId());
                skillInfo.setLevel(castSpell.getLevel());
                action.addSkill(skillInfo);
            }

            action.addTarget(targetInfo);
        }
        // 清理施法状态
        this.castSpell = null;
        this.spellTemplate = null;
        this.spellLevelId = 0;
    }

}
