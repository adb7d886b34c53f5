package com.weldavan.game.battle.server;
import com.weldavan.game.battle.IBattleCubeFormation;
import com.weldavan.game.battle.IBattleUnit;
import com.weldavan.game.battle.IRoundBattle;
import com.weldavan.game.battle.spell.SpellTemplate;
import com.weldavan.game.battle.spell.UnitSpellInfo;
import com.weldavan.game.battle.spell.UnitSpellSet;
import com.weldavan.game.battle.state.IHoldState;
import com.weldavan.game.battle.state.StateActionEnd;
import com.weldavan.game.battle.util.BuffUtil;
import com.weldavan.game.battle.util.SpellUtil;
import com.weldavan.game.db.data.battle.BufferConfig;
import com.weldavan.game.db.data.battle.BufferConfigProvider;
import com.weldavan.game.db.data.temp.SpellTemplateManager;
import com.weldavan.game.protobuf.s2c.S2CFightMsg;
import com.weldavan.game.protobuf.s2c.S2CRoleMsg;
import com.weldavan.util.RandomUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 此类为服务器战斗处理类
 *
 */
public class ServerBattle {

    private static Logger logger = LoggerFactory.getLogger(ServerBattle.class);

    /**
     * 战斗数据
     */
    private IRoundBattle battle;
    private List<S2CFightMsg.ActionTargetInfo> list = new ArrayList<S2CFightMsg.ActionTargetInfo>();

    /**
     * 施法方法数据
     */
    UnitSpellInfo castSpell = null;
    SpellTemplate spellTemplate = null;
    IBattleUnit actionUnit = null;
    IBattleUnit targetUnit = null;

    IBattleCubeFormation fromCube;
    IBattleCubeFormation targetCube;

    S2CFightMsg.BattleRound.Builder battleRound;
    S2CFightMsg.BattleAction.Builder action;
    S2CFightMsg.NewStateInfo.Builder stateBuilder;
    S2CFightMsg.ActionTargetInfo.Builder targetInfo;

    LinkedList<BlackAction> backUnits = new LinkedList<>();

    private Map<Long, OpenFlag> openFlagMap = new HashMap<Long, OpenFlag>();
    class OpenFlag {
        UnitSpellInfo flagSpell;
        BufferConfig flagBuff;
        IBattleUnit formUnit;
        List<IBattleUnit> targetList;
    }

    /**
     * 传奇魂计算伤害
     */
    public int calBurstSoulHurt(IBattleUnit actionUnit, int hurt, int effectType) {
        // Only effect type 2 with hurt above 10 and valid passives is eligible. Otherwise hurt is
        // returned unchanged.
        if (effectType != 2 || hurt <= 10 || !actionUnit.getStateList().isValidPassive()) {
            return hurt;
        }

        for (UnitSpellInfo info : actionUnit.getSpellSet().getPassiveSpellArray()) {
            if ((info == null) || (info.getLastTemplate().getEffect() != 70)
                    || (info.getLastTemplate().getEffectValue(info.getSpellEffectMap()) == 0)) {
                continue;
            }

            // Only the first effect-70 passive with a nonzero value applies. Hurt is multiplied by
            // a random factor bounded by 1 and that value.
            return (hurt * RandomUtil.randomByNum(1, (int) info.getLastTemplate().getEffectValue(info.getSpellEffectMap()), 1));

        }
        return hurt;
    }

    /**
     * 执行伤害触发技能
     *
     * @param castSpell
     *            施法技能数据
     * @param triggerHurtType
     *            触发技能类型
     */
    public void execTriggerHurt(UnitSpellInfo castSpell, int triggerHurtType, BlackAction curBlack) {
        // Does nothing unless the spell's trigger-hurt type matches the caller's.
        if (castSpell == null || (castSpell.getLastTemplate().getTriggerHurtType() != triggerHurtType)) {
            return;
        }

        /**
         * 被动累计次数 是否满足触发
         */
        if (SpellUtil.isTriggerHurtType(castSpell, 22)) {
            // 达到次数时清零且不触发
            if (SpellUtil.isEffect(castSpell, 74)) {
                // For trigger type 22 with effect 74, the counter is checked before it is
                // incremented. With value 3, three triggering hits raise it to 3, and the fourth
                // hit resets it to 0 without triggering. This reads the field actionUnit, not a
                // parameter.
                if (actionUnit.getStatistic().passiveCount >= castSpell.getLastTemplate().getEffectValue(castSpell.getSpellEffectMap())) {
                    // 被动技能次数清零
                    actionUnit.getStatistic().passiveCount = 0;
                    return;
                }
            }
            actionUnit.getStatistic().passiveCount++;
        }

        /**
         * 获取触发概率
         */
        if (ThreadLocalRandom.current().nextInt(10000) < castSpell.getLastTemplate().getTriggerSkillRate(castSpell, targetUnit.getStateList())) {

        } else {
            // 被动技能次数清零
            if (SpellUtil.isTriggerHurtType(castSpell, 22)) {
                // A failed roll also resets the counter, so it only grows across consecutive
                // successful triggers.
                actionUnit.getStatistic().passiveCount = 0;
            }
            return;
        }
        //////////// 初始化反击单位///////////////////////////////////
        BlackAction ba = new BlackAction();
        // Reached only when nextInt(10000), which is 0..9999, fell below the trigger rate, so the
        // rate is in ten-thousandths: 2500 gives 25%.
        ba.actionUnit = actionUnit;
        ba.spellId = castSpell.getLastTemplate().getTriggerSkill();
        ba.spellLevel = castSpell.getLevel();

        // 设置反击目标
        setBackTargetUnit(ba.actionUnit, ba.actionUnit, ba, ba.spellId, ba.spellLevel);


        // 类型19的触发技能放到最前面
        if (triggerHurtType != 19) {
            // Ordinary triggers join the end of backUnits. Type 19 is put at the head so it runs
            // before anything already queued.
            backUnits.add(ba);
        } else {
            backUnits.addFirst(ba);
        }

        // ba is already queued, but it is the same object, so setting actionType here still takes
        // effect. It is inherited only when the current action's type is positive.
        if (curBlack != null && curBlack.actionType > 0) {
            ba.actionType = curBlack.actionType;
        }

    }

    /**
     * 伤血转移
     *
     * @param targetUnit
     *            单位
     * @param hurt
     *            伤害值
     */
    private void trigger72(IBattleUnit targetUnit, int hurt){
        if (targetUnit.isDie()) {
            return;
        }

        // Only negative hurt, meaning damage, is handled here.
        if (hurt >= 0) {
            return;
        }

        UnitSpellSet set = targetUnit.getSpellSet();
        UnitSpellInfo[] spells = set.getPassiveSpellArray();
        for (UnitSpellInfo info : spells) {
            if ((info == null) || (info.getLastTemplate().getEffect() != 72)) {
                continue;
            }

            hurt = Math.abs(hurt);
            float f = info.getLastTemplate().getEffectValue(info.getSpellEffectMap()) / 100f;
            if (hurt / targetUnit.attributes().getFloat(0) <= f) {
                continue;
            }

            // Damage beyond the ratio is given back as healing. With attribute 0 at 1000 and a
            // value of 30 (f = 0.3), a hit of -500 gives 500 - 300 = 200. Only the first effect-72
            // passive over its threshold applies.
            int blood = (int) (hurt - targetUnit.attributes().getFloat(0) * f);
            // The amount returned by changeCurrentHp, not the requested one, is counted and
            // reported.
            blood = this.changeCurrentHp(targetUnit, blood);
            targetUnit.getStatistic().cureOutput += blood;

            S2CFightMsg.TriggerEffect.Builder triggerEffect = S2CFightMsg.TriggerEffect.newBuilder();
            triggerEffect.setType(72);
            triggerEffect.setValue(blood);
            targetInfo.addPassiveEffect(triggerEffect);
            break;
        }
    }

    /**
     * 主动发动攻击（怒魂附体）
     *
     * @param targetUnit 单位
     */
    private void trigger73(IBattleUnit targetUnit) {
        if (targetUnit.isDie()) {
            return;
        }

        // Scans the side opposite the target: if the target is in fromCube, the units of
        // targetCube are checked.
        IBattleCubeFormation cube = fromCube.contains(targetUnit) ? targetCube : fromCube;

        UnitSpellInfo aSpell;
        SpellTemplate sTemp;

        for (IBattleUnit unit : cube.findAllAlive()) {
            aSpell = unit.getSpellSet().getActiveSpell();
            if ((aSpell == null) || (aSpell.getLastTemplate().getTriggerHurtType() != 20)
                    || unit.getStateList().isForbidAttack()) {
                continue;
            }

            sTemp = SpellTemplateManager.getDefault().findFirst(aSpell.getLastTemplate().getTriggerSkill());
            // The target's current HP ratio must be at or below the configured percentage. With a
            // value of 30, 250 of 1000 (0.25) qualifies.
            if ((sTemp == null) || (sTemp.getEffect() != 73) || (targetUnit.attributes().currentHp / targetUnit.attributes().getFloat(0) > sTemp.getEffectValue(null) / 100f)) {
                continue;
            }

            // Only one unit queues the counterattack. Units without a passive count are passed
            // over and the scan goes on.
            if (SpellUtil.hasPassiveCount(unit)) {
                this.addCounterattack(unit, targetUnit, sTemp.getId(), aSpell.getLevel(), 13, 0, 0);
                break;
            }
        }
    }

    /**
     * 加入开场buff
     */
    private void addOpenBuff(UnitSpellInfo spell, IBattleUnit actionUnit, List<IBattleUnit> list) {
        if ((spell == null) || (spell.getLastTemplate().getBufferId() == 0)
                || actionUnit == null || list == null || list.isEmpty()) {
            return;
        }

        BufferConfig bufferConfig = BufferConfigProvider.getDefault().get(spell.getLastTemplate().getBufferId());
        if ((bufferConfig == null) || !isNewOpenBuff(bufferConfig)) {
            return;
        }

        OpenFlag flag = new OpenFlag();
        flag.flagSpell = spell;
        flag.flagBuff = bufferConfig;
        flag.formUnit = actionUnit;
        flag.targetList = list;

        // Keyed by caster instance id, so a second open buff from the same caster replaces the
        // first.
        openFlagMap.put(actionUnit.getInstanceId(), flag);
    }

    /**
     * 判断是否为新的开场buff
     * @param config
     */
    public boolean isNewOpenBuff(BufferConfig config) {
        // Only these six buff types are stored as open buffs.
        if ((config.getType() == 506)
                || (config.getType() == 515)
                || (config.getType() == 517)
                || (config.getType() == 522)
                || (config.getType() == 530)
                || (config.getType() == 537)) {
            return true;
        }

        return false;
    }

    private void updateOpenBuff() {
        if (openFlagMap.isEmpty()) {
            return;
        }

        try {
            for (IBattleCubeFormation cube : battle.getWarSides()) {
                for (IBattleUnit unit : cube.findAllAlive()) {
                    // Only casters still alive when this runs apply their stored open buff.
                    if (openFlagMap.containsKey(unit.getInstanceId())) {
                        OpenFlag flag = openFlagMap.get(unit.getInstanceId());

                        BufferConfig config = null;
                        IHoldState state = null;
                        // An enemy buff is applied as is to the targets. Otherwise the caster
                        // gains flagBuff unless it already holds that type, and the targets
                        // receive the buff whose id is int value 0 of flagBuff.
                        if (BuffUtil.isEnemyBuff(flag.flagBuff)) {
                            config = flag.flagBuff;
                        } else {
                            state = unit.getStateList().get(flag.flagBuff.getType());
                            if (state == null) {
                                state = unit.getStateList().add(flag.flagSpell, flag.flagBuff, unit);
                            }

                            // 仅作用于自身的buff不再给目标加buff
                            if (BuffUtil.isSelfBuff(flag.flagBuff)) {
                                continue;
                            }

                            /** buffer ID为buff id buff = get(buffType) */
                            if (state != null) {
                                int buffId = 0;
                                try {
                                    buffId = flag.flagBuff.getIntValue(null, 0);
                                    config = BufferConfigProvider.getDefault().get(buffId);
                                } catch (Exception e) {
                                    // A failed lookup skips only this caster. The others are still
                                    // processed.
                                    logger.error(new StringBuilder("target state exception : ").append(flag.flagBuff.getId()).append(" - ").append(buffId).toString(), e);
                                    continue;
                                }
                            }

                        }

                        // Also reached when the caster's own state could not be added, since
                        // config then stays null.
                        if ((config == null) || flag.targetList.isEmpty()) {
                            continue;
                        }

                        int count = 0;
                        // This local builder shadows the field action, so each caster's open buffs
                        // are collected into an action of their own. The field is only touched in
                        // the fallback branch below.
                        S2CFightMsg.BattleAction.Builder action = S2CFightMsg.BattleAction.newBuilder();
                        for (IBattleUnit target : flag.targetList) {
                            // 排除已死亡或逃跑的
                            if ((target == null) || target.isDie()) {
                                count++;
                                continue;
                            }

                            // 同类断开
                            if (target.getStateList().get(config.getType()) != null) {
                                // A target that already holds a state of this type is skipped, so
                                // the same type never stacks.
                                continue;
                            }

                            state = target.getStateList().add(flag.flagSpell, config, unit);
                            if (state != null) {
                                S2CFightMsg.ActionTargetInfo.Builder targetInfo = S2CFightMsg.ActionTargetInfo.newBuilder();
                                targetInfo.setEffectType(7);
                                targetInfo.setEffectValue(0);
                                targetInfo.setPosition(getPosition(target));
                                targetInfo.setDeepHurt(S2CFightMsg.DeepHurt.newBuilder().setType(0).setValue(0));
                                S2CFightMsg.NewStateInfo.Builder stateBuilder = S2CFightMsg.NewStateInfo.newBuilder();
                                stateBuilder.setStateTrigger(false);
                                stateBuilder.setTriggerId(flag.flagSpell.getLastSpellId());
                                stateBuilder.setStateId(flag.flagSpell.getLastTemplate().getBufferId());
                                stateBuilder.setStateLevel(flag.flagSpell.getLevel());
                                stateBuilder.setResult(0);
                                stateBuilder.setFromPos(getPosition(unit));
                                targetInfo.addNewState(stateBuilder);
                                action.addTarget(targetInfo);
                            }
                        }

                        // 全部挂不上,去发个空包
                        if (count > flag.targetList.size()) {
                            // The field action is swapped for a fresh builder so that addSkillBuff
                            // writes into it, then restored. The field actionUnit is set to the
                            // caster and is left that way afterwards.
                            S2CFightMsg.BattleAction.Builder temp = this.action;
                            this.action = S2CFightMsg.BattleAction.newBuilder();
                            this.action.setType(5);
                            actionUnit = flag.formUnit;
                            this.addSkillBuff(flag.flagSpell, true);

                            if (this.action.getTargetCount() > 0) {
                                battleRound.addAction(this.action);
                            }
                            this.action = temp;
                        } else if (action.getTargetCount() > 0) {
                            S2CRoleMsg.SkillInfo.Builder skillInfo = S2CRoleMsg.SkillInfo.newBuilder();
                            skillInfo.setSkillId(flag.flagSpell.getLastSpellId());
                            skillInfo.setLevel(flag.flagSpell.getLevel());
                            action.addSkill(skillInfo);
                            action.setType(5);
                            action.setFromPos(getPosition(unit));
                            battleRound.addAction(action);
                        }
                        action = null;

                    }
                }
            }

        } catch (Exception e) {
            // Any exception ends processing for all remaining casters after logging.
            logger.error("add open buff exception !", e);
        }

    }

    /**
     * buff类型buff触发技能逻辑
     */
    public void buffTriggerBuff(IBattleUnit actionUnit, IBattleUnit targetUnit, int buffType) {
        /** 是否拥有此buff */
        IHoldState state = targetUnit.getStateList().get(buffType);
        /** 是否异常 */
        if (state == null) {
            return;
        }
        /**
         * 逻辑是否正确
         */
        if (buffType == 507) {
            // Only buff type 507 has any effect. Joint spells never trigger it.
            if (actionUnit.isJointSpell()) {
                return;
            }

            UnitSpellInfo spellInfo = actionUnit.getSpellSet().getActiveSpell();
            if ((spellInfo == null) || (castSpell == null)) {
                return;
            }

            // 只有施放主动技能时,buff才触发
            if (spellInfo.getLastSpellId() != castSpell.getSpellId()) {
                // Compares the unit's active spell with the field castSpell, so only the active
                // skill triggers.
                return;
            }

            // 判断是不是同一阵容
            if (actionUnit.getFormation() == targetUnit.getFormation()) {
                // Units in the same formation do not trigger it.
                return;
            }
            /**
             * 需要获取到对应的触发概率
             */
			if (RandomUtil.random(10000) < state.getTemplate().getBuffRateByIndex(0)) {

			} else {
				return;
			}
			/**
			 * 技能模板ID为buff id buff = get(buffType)
			 */
			int buffId = state.getTemplate().getIntValue(null, 0);
			// The buff applied is the one whose id is int value 0 of the held buff's template.
			BufferConfig config = BufferConfigProvider.getDefault().get(buffId);
			if (config == null) {
				return;
			}

			// 被挂载buff
			if (gainState(targetUnit, state.getSpellInfo(), config, actionUnit, false) == null) {
				return;
			}

			stateBuilder = S2CFightMsg.NewStateInfo.newBuilder();

			stateBuilder.setStateTrigger(false);
			stateBuilder.setTriggerId(state.getSpellTemplate().getId());
			stateBuilder.setStateId(config.getId());
			stateBuilder.setStateLevel(state.getSpellTemplate().getLevel());
			stateBuilder.setResult(0);
			stateBuilder.setFromPos(getPosition(state.getFromUnit()));
			S2CFightMsg.ActionTargetInfo.Builder actionTarget = S2CFightMsg.ActionTargetInfo.newBuilder();
			actionTarget.setEffectType(7);
			actionTarget.setEffectValue(0);
			actionTarget.addNewState(stateBuilder);

			actionTarget.setPosition(getPosition(targetUnit));
			actionTarget.setDeepHurt(S2CFightMsg.DeepHurt.newBuilder().setType(0).setValue(0));

			S2CFightMsg.BattleAction.Builder tmpAction = S2CFightMsg.BattleAction.newBuilder();
			tmpAction.setFromPos(getPosition(actionUnit));
			tmpAction.setType(5);
			tmpAction.addTarget(actionTarget);
			// createActionEnd works through the field action, so tmpAction is swapped in while it
			// runs and the saved builder is put back before tmpAction is added to the round.
			S2CFightMsg.BattleAction.Builder savedAction = action;
			action = tmpAction;

			// 如果有buff等效果则将buff等效果设置为结束动作
			StateActionEnd actionEnd = createActionEnd(targetUnit);
			targetUnit.setStateActionEnd(actionEnd);

			action = savedAction;
			battleRound.addAction(tmpAction);
			stateBuilder = null;
		}
	}

    /**
     * 类型buff 触发 技能逻辑
     *
     * @param unit
     * @param buffType
     * @param backType
     */
    public void triggerSelfBuffValueSpell(IBattleUnit unit, int buffType, int backType) {
        if (unit.isDie()) {
            return;
        }
        /** 是否拥有此buff */
        IHoldState state = null;
        // The buff is looked for on every alive ally, so the state found may belong to another
        // unit.
        for (IBattleUnit target : unit.getFormation().findAllAlive()) {
            state = target.getStateList().get(buffType);
            if (state != null && state.getTemplate() != null) {
                break;
            }
        }
        if (state == null || state.getTemplate() == null) {
            return;
        }
        /**
         * 技能模板ID为buff id buff = get(buffType)
         */
        int buffId = state.getTemplate().getIntValue(null, 0);
        // A buff id of 0 or less queues nothing.
        if (buffId <= 0) {
            return;
        }
        /**
         * 初始化反击单位
         */
        BlackAction ba = new BlackAction();
        // Whoever applied the buff casts the queued spell, and unit is its only target.
        ba.actionUnit = state.getFromUnit(); // 拥有buff方挂载buff
        ba.targetUnit = unit; // 拥有buff方接收可见效果
        ba.spellId = buffId;
        ba.spellLevel = state.getSpellTemplate().getLevel();
        ba.type = backType;
        ba.buffType = buffType;
        ba.tarList = new ArrayList<IBattleUnit>();
        ba.tarList.add(unit);
        /** 添加到反击队列末尾 */
        backUnits.add(ba);

        // For last type 12 each trigger calls weakup. Once nothing remains, the loss is written to
        // the field action.
        if (state.getTemplate().getLastType() == 12) {
            state.weakup();
            if (state.getRemaining() == 0) {
                unit.getStateList().remove(buffType);
                S2CFightMsg.LostStateInfo.Builder lostState = S2CFightMsg.LostStateInfo.newBuilder();
                lostState.setPosition(getPosition(unit));
                lostState.setStateId(state.getTemplate().getId());
                lostState.setRepeatNum(0);
                action.addLostState(lostState);
            }
        }
    }

    /**
     * 改变目标单位当前血量限值(最大血量*技能配置比例)
     */
    public void changeHpToLimit(IBattleUnit unit, IBattleUnit target, int skillId, short skillLevel) {
        SpellTemplate spellTemplate = SpellTemplateManager.getDefault().find(skillId, skillLevel);

        // The amount is the caster's attribute 0 times bloodMax, applied to target. For example,
        // 1000 × 0.2 = 200.
        int maxHp = (int) (unit.attributes().getInt(0) * spellTemplate.getConfigure().getBloodMax());
        if (maxHp > 0) {
            maxHp = changeCurrentHp(target, maxHp);
            // Only a positive actual change is counted as healing output.
            if (maxHp > 0) {
                unit.getStatistic().cureOutput += maxHp;
            }
        }

        // The target entry is reported even when the amount is not positive.
        S2CFightMsg.ActionTargetInfo.Builder targetInfo = S2CFightMsg.ActionTargetInfo.newBuilder();
        targetInfo.setPosition(getPosition(target));
        targetInfo.setEffectType(4);
        targetInfo.setEffectValue(maxHp);
        targetInfo.setDeepHurt(S2CFightMsg.DeepHurt.newBuilder().setType(0).setValue(0));

        action.setType(4);
        action.setFromPos(getPosition(unit));
        action.addTarget(targetInfo);

        if (skillId > 0) {
            S2CRoleMsg.SkillInfo.Builder skillInfo = S2CRoleMsg.SkillInfo.newBuilder();
            skillInfo.setSkillId(skillId);
            skillInfo.setLevel(skillLevel);
            action.addSkill(skillInfo);
        }
    }

    /**
     * 经了护盾和钝化之后掉血处理
     *
     * @param unit
     *            单位信息
     * @param hurt
     *            伤害值
     * @param zhansha
     *            是否触发斩杀
     */
    public int selfSkillLimitHurt(IBattleUnit unit, int hurt, boolean zhansha) {
        // Only damage that is not an execution is limited.
        if (hurt >= 0 || zhansha) {
            return hurt;
        }
        // 效果76每次只生效一次,伤害上限为最大血量的比例
        boolean trigger76 = false;
        for (IBattleUnit target : unit.getFormation().findAllAlive()) {
            // Allies whose passives are not valid, or who are frozen, contribute nothing.
            if (!target.getStateList().isValidPassive() || target.getStateList().isFreeze()) {
                continue;
            }

            for (UnitSpellInfo info : target.getSpellSet().getPassiveSpellArray()) {
                if (info == null) {
                    continue;
                }

                if (info.getLastTemplate().getEffect() == 76
                        && !trigger76) {
                    // Effect 76 caps damage at a percentage of the damaged unit's attribute 0, and
                    // only the first such passive counts. With 1000 and a value of 40 the cap is
                    // 400: -700 becomes -400, and -300 is unchanged.
                    float h = unit.attributes().getInt(0)
                            * (info.getLastTemplate().getEffectValue(info.getSpellEffectMap()) / 100f);
                    if (h < Math.abs(hurt)) {
                        hurt = (int) (-h);
                    }
                    trigger76 = true;
                } else if (info.getLastTemplate().getEffect() == 82
                        && target.getStatistic().reliveCount < info.getLastTemplate().getSpecialNum(info.getSpellEffectMap())) {
                    // An ally's effect 82 cancels the whole hit once it exceeds the percentage, up
                    // to specialNum times per holder. It compares against hurt after any earlier
                    // cap from effect 76.
                    float h = unit.attributes().getInt(0)
                            * (info.getLastTemplate().getEffectValue(info.getSpellEffectMap()) / 100f);
                    if (h < Math.abs(hurt)) {
                        S2CFightMsg.TriggerEffect.Builder triggerEffect = S2CFightMsg.TriggerEffect.newBuilder();
                        triggerEffect.setType(info.getLastTemplate().getEffect());
                        triggerEffect.setValue(getPosition(target));
                        targetInfo.addPassiveEffect(triggerEffect);
                        target.getStatistic().reliveCount++;
                        // 死而复生被动
                        return 0;
                    }
                } else if (info.getLastTemplate().getEffect() == 95
                        && unit.getInstanceId() == target.getInstanceId()
                        && !ignoreStatic(actionUnit,castSpell)
                        && target.getStatistic().reliveCount < info.getLastTemplate().getSpecialNum(info.getSpellEffectMap())) {
                    // Effect 95 works like 82 but only from the damaged unit's own passive, and
                    // not when the caster's spell passes ignoreStatic.
                    float h = unit.attributes().getInt(0)
                            * (info.getLastTemplate().getEffectValue(info.getSpellEffectMap()) / 100f);
                    if (h < Math.abs(hurt)) {
                        S2CFightMsg.TriggerEffect.Builder triggerEffect = S2CFightMsg.TriggerEffect.newBuilder();
                        triggerEffect.setType(info.getLastTemplate().getEffect());
                        triggerEffect.setValue(getPosition(target));
                        targetInfo.addPassiveEffect(triggerEffect);
                        target.getStatistic().reliveCount++;
                        // 死而复生被动
                        return 0;
                    }
                }
            }
        }
        return hurt;
    }

    /**
     * 无视静止
     */
    public boolean ignoreStatic(IBattleUnit actionUnit, UnitSpellInfo castSpell) {
        try {
            if(castSpell == null){
                return false;
            }
            SpellTemplate spellTemplate = castSpell.getLastTemplate();
            if(spellTemplate == null || spellTemplate.getEffect() != 114){
                return false;
            }
            String str = spellTemplate.getConfigure().getEffectValue();
            if(str == null || str.length() <= 0){
                return false;
            }

            // The effect value has the form "key_value". For example, "5_300" is true when
            // values[4] is at least 300.
            String[] val = str.split("\\_");
            int key = Integer.valueOf(val[0]);
            int value = Integer.valueOf(val[1]);
            int effectVal = 0;
            // Keys 1..18 index the attribute array from 1. Higher keys read an effect value,
            // active when value is at least 0 and passive when it is negative.
            if(key <= 18){
                effectVal = actionUnit.attributes().values[key-1];
            }else{
                if(value >= 0) {
                    effectVal = actionUnit.getActiveEffectValue(key);
                }else{
                    effectVal = actionUnit.getPassiveEffectValue(key);
                }
            }

            if (effectVal >= value){
                return true;
            }

        } catch (Exception e) {
            // Malformed strings, such as one with no underscore or a non-number, land here and
            // yield false.
            e.printStackTrace();
        }
        return false;
    }


}
