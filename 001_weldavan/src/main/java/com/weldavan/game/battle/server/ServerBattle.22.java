package com.weldavan.game.battle.server;
import com.weldavan.game.battle.IBattleUnit;
import com.weldavan.game.battle.spell.SpellTemplate;
import com.weldavan.game.battle.spell.TriggerSkillRoundRate;
import com.weldavan.game.battle.spell.UnitSpellInfo;
import com.weldavan.game.battle.spell.UnitSpellSet;
import com.weldavan.game.battle.util.BuffUtil;
import com.weldavan.game.battle.util.CubeUtil;
import com.weldavan.game.db.data.temp.SpellTemplateManager;
import com.weldavan.game.protobuf.s2c.S2CFightMsg;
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
 * 获取一场战斗
 */
public class ServerBattle {
	private static Logger logger = LoggerFactory.getLogger(ServerBattle.class);

	int fromPosition = -1;

	/**
	 * 技能Id
	 */
	int spellLevelId = 0;
	UnitSpellInfo castSpell = null;
	SpellTemplate spellTemplate = null;
	/**
	 * 进攻方和受攻方
	 */
	IBattleUnit actionUnit = null;
	IBattleUnit targetUnit = null;
	/**
	 * 效果类型及效果值
	 */
	int effectType = 0;
	/**
	 * 单次战斗Action
	 */
	S2CFightMsg.BattleAction.Builder action;
	List<S2CFightMsg.BattleAction.Builder> tmpActions = new ArrayList<>();
	LinkedList<BlackAction> backUnits = new LinkedList<>();
	/**
	 * This list is null until a trigger adds an action, and clearTriggerBlack moves its contents
	 * into backUnits.
	 */
	private List<BlackAction> triggerList;
	/**
	 * 当次行动的反击Map
	 */
	Map<Long, BlackAction> trases = new HashMap<>();
	int atkType = 0;
	int effectValue = 0;

	/**
	 * This collects target entries, such as the extra damage entries with effect type 4 from types
	 * 40 and 41.
	 */
	List<S2CFightMsg.ActionTargetInfo.Builder> szTar = new ArrayList<>();

	/**
	 * 被攻击触发
	 * 
	 * @param targetUnit
	 */
	private void trigger30Black(IBattleUnit triggerUnit, IBattleUnit targetUnit, int buffType) {
		// Only shield buff types can start this trigger.
		if (!BuffUtil.isShield(buffType)) {
			return;
		}
		IBattleUnit triggerSpellUnit = null;
		int spellId = 0;
		short spellLevel = 0;
		// The inner break only leaves this unit's spell list, so the scan goes on and a later unit
		// that also triggers replaces the earlier one. The last triggering unit wins, unlike
		// triggerByBeAttack.
		for (IBattleUnit t : targetUnit.getFormation().array()) {
			if (t == null) {
				continue;
			}
			if (t.getStateList().isCanNotBlack()) {
				continue;
			}
			UnitSpellSet tmpSpellSet = t.getSpellSet();
			if (tmpSpellSet.getPassiveEnableNumber() <= 0) {
				continue;
			}
			for (UnitSpellInfo spell : tmpSpellSet.getPassiveSpellArray()) {
				if (spell == null) {
					continue;
				}
				// nextInt(10000) yields 0 to 9999, so the rate is out of 10000. A rate of 2500
				// triggers about 25% of the time, 10000 or more always triggers, and 0 or less
				// never does.
				if (spell.getLastTemplate().getTriggerHurtType() == 30 && ThreadLocalRandom.current().nextInt(10000) < spell.getLastTemplate()
						.getTriggerSkillRate(spell, targetUnit.getStateList())) {
					triggerSpellUnit = t;
					spellId = spell.getLastTemplate().getTriggerSkill();
					spellLevel = spell.getLevel();
					break;
				}
			}
		}
		if (triggerSpellUnit != null) {
			// 备份
			SpellTemplate templateTemp = this.spellTemplate;
			UnitSpellInfo castSpellTemp = this.castSpell;
			int spellLevelIdTemp = this.spellLevelId;
			int fromPositionTemp = fromPosition;
			int atkTypeTemp = this.atkType;
			int effectTypeTemp = this.effectType;
			int effectValueTemp = this.effectValue;
			IBattleUnit actionUnitTemp = actionUnit;
			IBattleUnit targetUnitTemp = this.targetUnit;
			// Every per-action field is saved here and written back on both exits below, so the
			// nested cast can reuse these fields without losing the action that triggered it.
			S2CFightMsg.BattleAction.Builder actionTemp = this.action;

			// 效果处理
			this.action = S2CFightMsg.BattleAction.newBuilder();
			// 执行技能
			BlackAction bac = new BlackAction();
			bac.actionUnit = triggerSpellUnit;
			bac.targetUnit = targetUnit;
			bac.spellId = spellId;
			bac.spellLevel = spellLevel;
			bac.type = 6;
			bac.tarList = new ArrayList<>();
			bac.tarList.add(targetUnit);
			execBlack(bac);
			// 出错处理
			if (!action.hasFromPos()) {
				// A nested action without a from-position counts as failed. It is dropped rather
				// than added to tmpActions, and the saved state is restored just as on success.
				logger.error("exec spell error : {}", spellTemplate.getId());
				this.action = actionTemp;
				this.spellTemplate = templateTemp;
				this.castSpell = castSpellTemp;
				this.spellLevelId = spellLevelIdTemp;
				this.fromPosition = fromPositionTemp;
				this.atkType = atkTypeTemp;
				this.effectType = effectTypeTemp;
				this.effectValue = effectValueTemp;

				this.actionUnit = actionUnitTemp;
				this.targetUnit = targetUnitTemp;
				return;
			}
			// 添加进ActionList
			this.action.setType(2);
			this.tmpActions.add(action);
			// 恢复
			this.action = actionTemp;
			this.spellTemplate = templateTemp;
			this.castSpell = castSpellTemp;
			this.spellLevelId = spellLevelIdTemp;
			this.fromPosition = fromPositionTemp;
			this.atkType = atkTypeTemp;
			this.effectType = effectTypeTemp;
			this.effectValue = effectValueTemp;

			this.actionUnit = actionUnitTemp;
			this.targetUnit = targetUnitTemp;
		}
	}

	/**
	 * 把触发列表移入反击队列并清空
	 */
	private void clearTriggerBlack() {
		// A null list means no trigger is pending. The pending actions are appended to the end of
		// backUnits in the order they were added.
		if (triggerList == null) {
			return;
		}

		for (BlackAction b : triggerList) {
			backUnits.add(b);
		}
		// Setting the list to null makes the next trigger start a fresh list.
		triggerList = null;
	}

	/**
	 * 受到攻击触发被动效果
	 * 
	 * @param targetUnit
	 */
	private void triggerByBeAttack(IBattleUnit targetUnit) {
		// 招式
		int spellId = 0;
		short spellLevel = 0;
		// 释放者
		IBattleUnit triggerSpellUnit = null;
		// 群攻不会被触发
		if (effectType == 4 || effectType == 16 || effectType == 11) {

			return;
		}

		// 找到第一个触发者即停止
		outer: for (IBattleUnit t : targetUnit.getFormation().array()) {
			if (t == null) {
				continue;
			}
			if (t.getStateList().isCanNotBlack()) {
				continue;
			}
			UnitSpellSet tmpSpellSet = t.getSpellSet();
			if (tmpSpellSet.getPassiveEnableNumber() <= 0) {
				continue;
			}
			for (UnitSpellInfo spell : tmpSpellSet.getPassiveSpellArray()) {
				if (spell == null) {
					continue;
				}
				// 受击触发,是否被触发
				if (spell.getLastTemplate().getTriggerHurtType() == 31
						&& ThreadLocalRandom.current().nextInt(10000) < spell.getLastTemplate().getTriggerSkillRate(spell, actionUnit.getStateList())) {
					// This rate is computed from the attacker's state list, while the other
					// triggers pass the hit unit's state list.
					triggerSpellUnit = t;
					spellId = spell.getLastTemplate().getTriggerSkill();
					spellLevel = spell.getLevel();
					break outer;
				}
			}
		}
		// A passive whose trigger skill is 0 or less is never queued.
		if (triggerSpellUnit != null && spellId > 0) {
			BlackAction bac = new BlackAction();
			bac.actionUnit = triggerSpellUnit;
			bac.targetUnit = targetUnit;
			bac.spellId = spellId;
			bac.spellLevel = spellLevel;
			bac.type = 6;
			bac.tarList = new ArrayList<>();
			bac.tarList.add(targetUnit);

			// The list is created only when the first trigger is found, and null stands for empty.
			if (triggerList == null) {
				triggerList = new ArrayList<>();
			}
			triggerList.add(bac);
		}
	}

	/**
	 * 受到伤害类型为36的触发
	 * 
	 * @param targetUnit
	 */
	private void triggerHurtType36(IBattleUnit actionUnit, IBattleUnit targetUnit) {
		// 招式
		int spellId = 0;
		short spellLevel = 0;
		// 释放者
		IBattleUnit triggerSpellUnit = null;

		for (IBattleUnit t : targetUnit.getFormation().array()) {
			if (t == null) {
				continue;
			}
			if (t.getStateList().isCanNotBlack()) {
				continue;
			}
			UnitSpellSet tmpSpellSet = t.getSpellSet();
			if (tmpSpellSet.getPassiveEnableNumber() <= 0) {
				continue;
			}
			for (UnitSpellInfo spell : tmpSpellSet.getPassiveSpellArray()) {
				if (spell == null) {
					continue;
				}
				int backType = 0;
				// 被攻击方是否被触发
				if (spell.getLastTemplate().getTriggerHurtType() == 36 && t.getTrigger36Count() >= spell.getLastTemplate()
						.getTriggerSkillRate(spell, targetUnit.getStateList())) {
					// Type 36 draws no random number. The rate value is a threshold on the unit's
					// trigger-36 count, so the spell fires once that count reaches it.
					backType = 6;
				}
				// 反击方是否被触发
				if (spell.getLastTemplate().getTriggerHurtType() == 28 && t == targetUnit
						&& RandomUtil.random(10000) < spell.getLastTemplate().getTriggerSkillRate(spell, targetUnit.getStateList())) {
					// This is checked after type 36, so if both matched, backType ends as 1.
					// Matching spells on every unit each queue their own action, because nothing
					// here breaks out of the loops.
					backType = 1;
				}
				if (backType == 0) {
					continue;
				}

				triggerSpellUnit = t;
				spellId = spell.getLastTemplate().getTriggerSkill();
				spellLevel = spell.getLevel();

				if (triggerSpellUnit != null && spellId > 0) {
					BlackAction bac = new BlackAction();
					bac.actionUnit = triggerSpellUnit;
					bac.targetUnit = actionUnit;
					bac.spellId = spellId;
					bac.spellLevel = spellLevel;
					bac.type = backType;
					bac.tarList = new ArrayList<>();
					bac.tarList.add(targetUnit);

					if (triggerList == null) {
						triggerList = new ArrayList<>();
					}
					triggerList.add(bac);
				}
			}
		}
	}

	private void triggerHurtType16(IBattleUnit actionUnit, IBattleUnit targetUnit, int hurt) {
		if (targetUnit == null || targetUnit.isDie()) {
			return;
		}
		// Only negative hurt values go on, so zero or positive hurt returns at once.
		if (hurt >= 0) {
			return;
		}

		// 招式
		int spellId = 0;
		short spellLevel = 0;
		// 释放者
		IBattleUnit triggerSpellUnit = null;

		// The whole formation is scanned, but only the hit unit itself can match (targetUnit ==
		// t). The random roll is still drawn for the other units' type-16 spells.
		for (IBattleUnit t : targetUnit.getFormation().array()) {
			if (t == null) {
				continue;
			}
			if (t.getStateList().isCanNotBlack()) {
				continue;
			}
			UnitSpellSet tmpSpellSet = t.getSpellSet();
			if (tmpSpellSet.getPassiveEnableNumber() <= 0) {
				continue;
			}
			for (UnitSpellInfo spell : tmpSpellSet.getPassiveSpellArray()) {
				if (spell == null) {
					continue;
				}
				if (spell.getLastTemplate().getTriggerHurtType() == 16 && spell.getLastTemplate().getTriggerSkillRate(spell, targetUnit.getStateList()) > ThreadLocalRandom
						.current().nextInt(10000) && targetUnit == t) {

					triggerSpellUnit = targetUnit;
					spellId = spell.getLastTemplate().getTriggerSkill();
					SpellTemplate spellTemplate = SpellTemplateManager.getDefault().find(spell.getLastTemplate().getTriggerSkill(), spell.getLevel());
					spellLevel = spell.getLevel();
					if (triggerSpellUnit != null && spellId > 0) {
						BlackAction bac = new BlackAction();
						bac.actionUnit = triggerSpellUnit;
						bac.spellId = spellId;
						bac.spellLevel = spellLevel;
						bac.tarList = new ArrayList<>();
						// Target types 10 and 11 aim the action at the hit unit itself. Type 1 and
						// all other types aim it at the attacker.
						if (spellTemplate.getTargetType() == 11 || spellTemplate.getTargetType() == 10) {
							bac.type = 18;
							bac.tarList.add(targetUnit);
							bac.targetUnit = targetUnit;
						} else if (spellTemplate.getTargetType() == 1) {
							bac.type = 13;
							bac.tarList.add(actionUnit);
							bac.targetUnit = actionUnit;
						} else {
							bac.type = 2;
							bac.tarList.add(actionUnit);
							bac.targetUnit = actionUnit;
						}
						if (triggerList == null) {
							triggerList = new ArrayList<>();
						}
						triggerList.add(bac);
					}
				}
			}
		}
	}

	private void triggerHurtType40(IBattleUnit actionUnit, IBattleUnit targetUnit, int hurt) {
		if (hurt >= 0) {
			return;
		}
		// Type 40 passives come from the attacker's formation, not from the hit unit's.
		for (IBattleUnit unit : actionUnit.getFormation().array()) {
			if (unit == null) {
				continue;
			}
			if (unit.getStateList().isCanNotBlack()) {
				continue;
			}

			UnitSpellSet tmpSpellSet = unit.getSpellSet();
			if (tmpSpellSet.getPassiveEnableNumber() <= 0) {
				continue;
			}
			for (UnitSpellInfo spell : tmpSpellSet.getPassiveSpellArray()) {
				if (spell == null) {
					continue;
				}
				if (spell.getLastTemplate().getTriggerHurtType() == 40 && spell.getLastTemplate().getTriggerRateStr() != null) {
					TriggerSkillRoundRate[] arrays = spell.getLastTemplate().getTriggerSkillRoundArray();
					if (arrays == null || arrays.length <= 0) {
						continue;
					}
					boolean isTrigger = false;
					for (TriggerSkillRoundRate rate : arrays) {
						// The trigger fires if the hit unit holds any state keyed by one of the
						// configured round values.
						if (targetUnit.getStateList().get(rate.getRound()) != null) {
							isTrigger = true;
							break;
						}
					}
					if (!isTrigger) {
						continue;
					}
					int spellTemplateid = spell.getLastTemplate().getTriggerSkill();
					SpellTemplate spellTemplate = SpellTemplateManager.getDefault().findFirst(spellTemplateid);

					if (spellTemplate == null) {
						continue;
					}
					float value = spellTemplate.getEffectValue(null);
					if (value <= 0) {
						continue;
					}
					// The value is out of 10000 and the sign of hurt is dropped. For example, hurt
					// -2000 with value 5000 gives an effect of 1000.
					int effect = (int) Math.abs(hurt * (value / 10000.0));
					List<IBattleUnit> list = CubeUtil.findTargets(unit, spellTemplate.getTargetType(), 1, 0);
					for (IBattleUnit u : list) {

						int realHurt = buckleBlood(u, effect);
						S2CFightMsg.ActionTargetInfo.Builder t = S2CFightMsg.ActionTargetInfo.newBuilder();
						t.setPosition(this.getPosition(u));
						t.setEffectType(4);
						t.setEffectValue(realHurt);
						S2CFightMsg.DeepHurt.Builder deepHurt = S2CFightMsg.DeepHurt.newBuilder();
						deepHurt.setType(0);
						deepHurt.setValue(0);
						t.setDeepHurt(deepHurt);
						szTar.add(t);
						// 死亡还未写
					}

				}
			}
		}
	}

	private void triggerHurtType41(IBattleUnit actionUnit, IBattleUnit targetUnit, int hurt) {
		if (hurt >= 0) {
			return;
		}
		if (targetUnit == null) {
			return;
		}
		if (targetUnit.getStateList().isCanNotBlack()) {
			return;
		}
		UnitSpellSet tmpSpellSet = targetUnit.getSpellSet();
		if (tmpSpellSet.getPassiveEnableNumber() <= 0) {
			return;
		}
		for (UnitSpellInfo spell : tmpSpellSet.getPassiveSpellArray()) {
			if (spell == null) {
				continue;
			}
			if (spell.getLastTemplate().getTriggerHurtType() == 41 && spell.getLastTemplate().getTriggerRateStr() != null) {
				TriggerSkillRoundRate[] arrays = spell.getLastTemplate().getTriggerSkillRoundArray();
				if (arrays == null || arrays.length <= 0) {
					continue;
				}
				boolean isTrigger = false;
				for (TriggerSkillRoundRate rate : arrays) {

					// For type 41 the state check runs on the attacker, while the passive belongs
					// to the hit unit.
					if (actionUnit.getStateList().get(rate.getRound()) != null) {
						isTrigger = true;
						break;
					}
				}
				if (!isTrigger) {
					continue;
				}
				int tmpSpellId = spell.getLastTemplate().getTriggerSkill();
				float rate = spell.getLastTemplate().getTriggerSkillRate(spell, null);
				SpellTemplate spellTemplate = SpellTemplateManager.getDefault().findFirst(tmpSpellId);
				if (spellTemplate == null) {
					continue;
				}
				if (rate <= 0) {
					continue;
				}
				String attradd = spellTemplate.getConfigure().getAttrAdd();
				if (attradd == null || attradd.length() <= 0) {
					continue;
				}
				String[] datas = attradd.split("\\_");
				if (datas.length < 2) {
					continue;
				}
				// A part that is not a number throws NumberFormatException here.
				int attr = Integer.valueOf(datas[0]);
				int value = Integer.valueOf(datas[1]);
				if (value <= 0 || attr < 10) {
					continue;
				}
				if (RandomUtil.random(10000) < rate) {
					// attrAdd is read as "attr_value", and attr is offset by 10 into the attribute
					// values, which is why attr below 10 is skipped. For example, attr 12, value
					// 3000 and values[2] = 5000 give an effect of 1500.
					int effect = (int) Math.abs((targetUnit.attributes().values[attr - 10] * value) / 10000.0);
					int realHurt = buckleBlood(targetUnit, effect);

					S2CFightMsg.ActionTargetInfo.Builder t = S2CFightMsg.ActionTargetInfo.newBuilder();
					t.setPosition(this.getPosition(targetUnit));
					t.setEffectType(4);
					t.setEffectValue(realHurt);
					S2CFightMsg.DeepHurt.Builder deepHurt = S2CFightMsg.DeepHurt.newBuilder();
					deepHurt.setType(0);
					deepHurt.setValue(0);
					t.setDeepHurt(deepHurt);
					szTar.add(t);
					// 死亡还未写
				}
			}

		}
	}

	private void triggerHurtType4(IBattleUnit fromUnit, IBattleUnit unit, UnitSpellInfo info, int effectType) {
		if (info.getLastTemplate().getTriggerHurtType() != 4) {
			return;
		}
		if (effectType == 4 || effectType == 16) {
			return;
		}

		if (unit.getStateList().isFreeze()) {
			return;
		}
		// 触发次数
		int alreadyTimes = info.getUseNum(0);
		// The cap uses this spell's use counter slot 0, and the counter only advances when a new
		// unit joins the target list.
		if (alreadyTimes >= info.getLastTemplate().getSpecialNum(info.getSpellEffectMap())) {
			return;
		}
		float rate = unit.attributes().currentHp / unit.attributes().getFloat(0);
		// Current HP divided by attribute 0 is compared with the rate out of 10000. For example, a
		// rate of 3000 triggers at or below 0.3.
		if (rate <= info.getLastTemplate().getTriggerSkillRate(info, null) / 10000.0) {
			// There is one counter action per attacking unit within this action. Further units
			// that trigger it are added to its target list, each unit only once.
			BlackAction trase = trases.get(fromUnit.getInstanceId());
			if (trase == null) {
				trase = new BlackAction();
				trase.actionUnit = fromUnit;
				trase.spellId = info.getLastTemplate().getTriggerSkill();
				trase.spellLevel = info.getLastTemplate().getLevel();
				trase.tarList = new ArrayList<>();
				// 反击范围
				this.setBackTargetUnit(trase.actionUnit, trase.actionUnit, trase, trase.spellId, trase.spellLevel);

				backUnits.add(trase);
				trases.put(fromUnit.getInstanceId(), trase);
			}
			if (!trase.tarList.contains(unit)) {
				trase.tarList.add(unit);
				info.countUseNum(0);
			}
		}
	}

	/** 大回复 */
	private void triggerHurtType25(IBattleUnit unit, UnitSpellInfo info) {
		if (info.getLastTemplate().getTriggerHurtType() != 25) {
			return;
		}

		if (unit.getStateList().isFreeze()) {
			return;
		}
		// 触发次数
		int alreadyTimes = unit.getStatistic().specialNum;
		// Types 25 and 38 both count against the unit's statistic specialNum, so one cap covers
		// both kinds of recovery.
		if (alreadyTimes >= info.getLastTemplate().getSpecialNum(info.getSpellEffectMap())) {
			return;
		}
		float rate = unit.attributes().currentHp / unit.attributes().getFloat(0);
		if (rate <= info.getLastTemplate().getTriggerSkillRate(info, null) / 10000.0) {
			BlackAction trase = trases.get(unit.getInstanceId());
			if (trase == null) {
				trase = new BlackAction();
				trase.actionUnit = unit;
				trase.targetUnit = unit;
				trase.spellId = info.getLastTemplate().getTriggerSkill();
				trase.spellLevel = info.getLastTemplate().getLevel();
				trase.type = 16;
				trase.tarList = new ArrayList<>();
				backUnits.add(trase);
				trases.put(unit.getInstanceId(), trase);
			}
			if (!trase.tarList.contains(unit)) {
				trase.tarList.add(unit);
				unit.getStatistic().specialNum++;
			}
		}
	}

	/** 小回复 */
	private void triggerHurtType38(IBattleUnit unit, UnitSpellInfo info) {
		if (info.getLastTemplate().getTriggerHurtType() != 38) {
			return;
		}

		// 触发次数
		int alreadyTimes = unit.getStatistic().specialNum;
		if (alreadyTimes >= info.getLastTemplate().getSpecialNum(info.getSpellEffectMap())) {
			return;
		}
		float rate = unit.attributes().currentHp / unit.attributes().getFloat(0);
		// This uses a strict comparison, so a ratio exactly at the threshold does not trigger,
		// unlike type 25.
		if (rate < info.getLastTemplate().getTriggerSkillRate(info, null) / 10000.0) {
			BlackAction trase = trases.get(unit.getInstanceId());
			if (trase == null) {
				trase = new BlackAction();
				trase.actionUnit = unit;
				trase.targetUnit = null;
				trase.spellId = info.getLastTemplate().getTriggerSkill();
				trase.spellLevel = info.getLastTemplate().getLevel();
				trase.type = 2;
				trase.tarList = new ArrayList<>();
				backUnits.add(trase);
				trases.put(unit.getInstanceId(), trase);
			}
			if (!trase.tarList.contains(unit)) {
				trase.tarList.add(unit);
				unit.getStatistic().specialNum++;
			}
		}
	}

	private void triggerHurtType43(IBattleUnit actionUnit, IBattleUnit unit, UnitSpellInfo info) {
		if (info.getLastTemplate().getTriggerHurtType() != 43) {
			return;
		}
		if (unit.getStateList().isFreeze()) {
			return;
		}

		float rate = unit.attributes().currentHp / unit.attributes().getFloat(0);
		// This rate is divided by 100, so it is a percentage: 30 triggers at or below 0.3 of
		// attribute 0.
		if (rate <= info.getLastTemplate().getTriggerSkillRate(info, null) / 100.0) {
			BlackAction ba = new BlackAction();
			ba.actionUnit = actionUnit;
			ba.targetUnit = unit;
			ba.spellId = info.getLastTemplate().getTriggerSkill();
			ba.spellLevel = info.getLastTemplate().getLevel();
			ba.type = 13;
			// There is no use cap and no de-duplication, so each call queues a new action, and
			// tarList stays null for it.
			backUnits.add(ba);
		}
	}
}
