package com.weldavan.game.battle.server;

import com.weldavan.game.battle.IBattleUnit;
import com.weldavan.game.battle.spell.SpellTemplate;
import com.weldavan.game.battle.spell.UnitSpellInfo;
import com.weldavan.game.battle.state.IHoldState;
import com.weldavan.game.battle.state.RepeatHoldStateForType;
import com.weldavan.game.battle.state.StateActionEnd;
import com.weldavan.game.battle.unit.UnitStateList;
import com.weldavan.game.db.data.battle.BufferConfig;
import com.weldavan.game.db.data.battle.BufferConfigProvider;
import com.weldavan.game.protobuf.s2c.S2CFightMsg.ActionTargetInfo;
import com.weldavan.game.protobuf.s2c.S2CFightMsg.BattleAction;
import com.weldavan.game.protobuf.s2c.S2CFightMsg.BattleRound;
import com.weldavan.game.protobuf.s2c.S2CFightMsg.BattleRoundsMsg;
import com.weldavan.game.protobuf.s2c.S2CFightMsg.DeepHurt;
import com.weldavan.game.protobuf.s2c.S2CFightMsg.LostStateInfo;
import com.weldavan.game.protobuf.s2c.S2CFightMsg.NewStateInfo;
import com.weldavan.game.protobuf.s2c.S2CFightMsg.StateCycleEffect;
import com.weldavan.game.protobuf.s2c.S2CFightMsg.TriggerEffect;
import com.weldavan.util.StringUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServerBattle {

	private static Logger logger = LoggerFactory.getLogger(ServerBattle.class);

	int fromPosition = -1;

	IBattleUnit actionUnit = null;

	IBattleUnit targetUnit = null;

	int effectType = 0;

	BattleRoundsMsg.Builder builder;

	BattleRound.Builder battleRound;

	BattleAction.Builder action;

	ActionTargetInfo.Builder targetInfo;

	LinkedList<BlackAction> backUnits = new LinkedList<BlackAction>();

	int atkHurt = 0;

	int defHurt = 0;

	int effectValue = 0;

	List<ActionTargetInfo.Builder> szTar = new ArrayList<ActionTargetInfo.Builder>();

	protected IHoldState gainState(IBattleUnit unit, UnitSpellInfo spell, BufferConfig stateTemplate,
			IBattleUnit fromUnit, boolean mianyi) {
		// Units at a position above 17 never get a state; this returns null before any other
		// check.
		if (getPosition(unit) > 17)
			return null;

		if (spell.getLastTemplate() != null && spell.getLastTemplate().getEffectNeedBuffs() != null) {
			// 需要特殊的buff
			UnitStateList unitStateList = unit.getStateList();
			boolean notHas = false;
			IHoldState hasState = null;
			// Only the first listed buff type the unit holds is needed to go on; if it holds none
			// of them, no state is applied.
			for (int buffType : spell.getLastTemplate().getEffectNeedBuffs()) {
				hasState = unitStateList.get(buffType);
				if (hasState != null) {
					notHas = true;
					break;
				}
			}

			if (!notHas) {
				// 技能触发条件不满足
				return null;
			}

		}

		UnitStateList stateList = unit.getStateList();
		IHoldState state = null;
		IHoldState newState = null;

		UnitSpellInfo mianyiSpell = null;

		// Gain templates skip every passive, so this scan only affects non-gain states. The first
		// passive with effect 12 is kept and ends the scan, so later passives are not checked.
		for (UnitSpellInfo us : unit.getSpellSet().getPassiveSpellArray()) {
			if (us == null) {
				continue;
			}

			if (stateTemplate.isGain()) {
				// 跳过增益
				continue;
			}

			// 概率免疫负面状态的被动
			if (us.getLastTemplate().getEffect() == 12) {
				mianyiSpell = us;
				break;
			}

			// 生命高于阈值时扣除生命抵消该状态
			if (us.getLastTemplate().getEffect() == 85) {
				// The rate is in ten-thousandths of attribute 0. For example, 8000 with rate 5000
				// gives limitHp 4000; at or below that, the scan stops and nothing is paid.
				int limitHp = (int) (unit.attributes().getInt(0)
						* (us.getLastTemplate().getEffectRate(us.getSpellEffectMap()) / 10000f));
				if (unit.attributes().currentHp <= limitHp) {
					break;
				}

				// The cost is a percentage of attribute 0: 8000 with value 10 gives -800. Paying
				// it blocks the state, and the loss is reported as its own target entry with
				// trigger type 12.
				int value = -(int) (unit.attributes().getInt(0)
						* (us.getLastTemplate().getEffectValue(us.getSpellEffectMap()) / 100f));

				value = changeCurrentHp(unit, value);

				if (value < 0) {
					actionUnit.getStatistic().damageOutput -= value;
				}

				ActionTargetInfo.Builder builder = ActionTargetInfo.newBuilder();
				builder.setEffectType(1);
				builder.setEffectValue(value);
				builder.setPosition(getPosition(unit));
				builder.setDeepHurt(DeepHurt.newBuilder().setType(0).setValue(0));

				TriggerEffect.Builder triggerEffect = TriggerEffect.newBuilder();
				triggerEffect.setType(12);
				triggerEffect.setValue(0);
				builder.addPassiveEffect(triggerEffect);

				szTar.add(builder);
				return null;
			}
		}

		// 降低减益效果几率
		int rate;
		// Rates are out of 10000, so 2500 blocks a quarter of the time. A fixed template is
		// blocked by any passive with a positive rate. NoRebound 2 or 3 skips this whole check.
		if (mianyi && stateTemplate.getNoRebound() != 2
				&& stateTemplate.getNoRebound() != 3) {
			for (UnitSpellInfo us : unit.getSpellSet().getPassiveSpellArray()) {
				if (us == null) {
					continue;
				}

				if (us.getLastTemplate().getImmune() == null) {
					continue;
				}

				rate = us.getLastTemplate().getImmune().getInt(stateTemplate.getType());

				if (rate <= 0) {
					continue;
				}

				if (ThreadLocalRandom.current().nextInt(10000) < rate
						|| stateTemplate.isFixed()) {
					return null;
				}
			}

		}

		// This also disables the effect 12 passive found above, under the same conditions that
		// skip the rate check.
		if (!mianyi || stateTemplate.getNoRebound() == 2
				|| stateTemplate.getNoRebound() == 3) {
			mianyiSpell = null;
		}

		// 免疫后续负面状态
		if (!stateTemplate.isGain()) {
			if (mianyiSpell != null) {
				// The chance out of 10000 is the passive's rate plus the acting unit's immune rate
				// at index 109.
				if (ThreadLocalRandom.current().nextInt(10000) < mianyiSpell
						.getLastTemplate().getEffectRate(mianyiSpell.getSpellEffectMap())
						+ actionUnit.getImmuneRate().getInt(109)) {
					if (targetInfo != null) {
						TriggerEffect.Builder triggerEffect = TriggerEffect.newBuilder();
						triggerEffect.setType(mianyiSpell.getLastTemplate().getEffect());
						triggerEffect.setValue(0);
						targetInfo.addPassiveEffect(triggerEffect);
					}

					return null;
				}
			}

			if (!stateTemplate.isFixed() && isInterruptBuff(unit)) {
				return null;
			}

			// Any type 75 state blocks the non-gain state. Only last type 3 uses up a charge, and
			// the state is reported lost once its remaining count reaches 0.
			IHoldState mianyiBuff = unit.getStateList().get(75);
			if (mianyiBuff != null) {
				if (mianyiBuff.getLastType() == 3) {
					mianyiBuff.weakup();
					if (mianyiBuff.getRemaining() == 0) {
						// 目标免疫次数已经用完，将免疫buff移除
						targetUnit.getStateList().remove(mianyiBuff.getType());

						LostStateInfo.Builder lostState = LostStateInfo.newBuilder();
						lostState.setPosition(getPosition(targetUnit));
						lostState.setStateId(mianyiBuff.getTemplate().getId());
						lostState.setRepeatNum(0);

						action.addLostState(lostState);
					}
				}

				return null;
			}

		}

		// Gain states are refused while the unit holds state 552 or 509.
		if (stateTemplate.isGain() && (unit.getStateList().get(552) != null
				|| unit.getStateList().get(509) != null)) {

			return null;
		}

		// 可以添加
		if (stateTemplate.getIsReplace() == 0) {
			// 不可以覆盖
			state = stateList.get(stateTemplate.getType());
			if (state != null) {
				return null;
			}
			// 可以添加
			try {
				// Errors from adding are printed and swallowed. newState then stays null and the
				// method goes on to return null.
				newState = stateList.add(spell, stateTemplate, fromUnit);

				clearStateTarget(unit, stateTemplate);

			} catch (Throwable e) {
				e.printStackTrace();
			}
		} else if (stateTemplate.getIsReplace() == 1) {
			// 可以覆盖
			state = stateList.get(stateTemplate.getType());
			if (state != null) {
				// With formula 4, the source unit gets a queued extra action. Its spell id is the
				// first "_"-separated field of params, and a non-numeric field throws.
				if (state.getTemplate() != null && state.getTemplate().getBuffFormula() == 4
						&& state.getFromUnit() != null) {
					// 此状态被替换时，由状态来源单位追加一次行动
					BlackAction ba = new BlackAction();
					ba.actionUnit = state.getFromUnit();
					ba.targetUnit = unit;

					ba.spellId = Integer.parseInt(state.getTemplate().getParams().split("_")[0]);
					ba.spellLevel = state.getSpellTemplate().getLevel();

					ba.type = 5;

					ba.tarList = new ArrayList<IBattleUnit>();
					ba.tarList.add(targetUnit);

					backUnits.add(ba);
				}
				if (state instanceof RepeatHoldStateForType) {
					// 不可以超过触发上限的次数
					RepeatHoldStateForType rph = (RepeatHoldStateForType) state;

					// Only stacks from the same fromUnit are counted, compared by reference. An
					// upper limit of 0 means no limit.
					int count = 0;
					for (IHoldState temp : rph.getStateList()) {
						if (temp.getFromUnit() == fromUnit) {
							count++;
						}
					}

					if (stateTemplate.getUpperLimit() != 0 && count >= stateTemplate.getUpperLimit()) {
						return null;
					}
				}
			}
			// 可以添加
			try {
				newState = stateList.add(spell, stateTemplate, fromUnit);

				clearStateTarget(unit, stateTemplate);

				trigger30Black(fromUnit, unit, newState.getType());

			} catch (Throwable e) {
				e.printStackTrace();
			}

		} else {
			// 可以叠加
			state = stateList.get(stateTemplate.getType());
			// A stackable state that is already present just gains remaining and is returned at
			// once, so the death and taunt steps below are skipped.
			if (state != null) {
				state.addRemaining();
				return state;
			}
			// 可以添加
			try {
				newState = stateList.add(spell, stateTemplate, fromUnit);

				clearStateTarget(unit, stateTemplate);
				trigger30Black(fromUnit, unit, newState.getType());

			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

		// Types 25 and 26 can leave the state list reporting death, so the unit is killed right
		// after the state is added.
		if (stateTemplate.getType() == 26
				|| stateTemplate.getType() == 25) {
			if (stateList.isDeath()) {
				toDead(unit);
			}
		}

		if (stateTemplate.getType() == 18) {
			// 嘲讽
			stateList.setLockTarget(actionUnit);
		}

		return newState;
	}

	/**
	 * Returns true when there is no state or no template. For formula 2, once the stack count of
	 * the config's type reaches rate index 0, params "0" converts the state and params "2" queues
	 * a spell. Params must parse as an int, and the state of that type must be a
	 * RepeatHoldStateForType.
	 */
	private boolean calcfBuff(IBattleUnit unit, BufferConfig config, IHoldState holdState, boolean atk) {
		if (holdState == null) {
			return true;
		}

		if (holdState.getTemplate() == null) {
			logger.error("holdState.getTemplate() is null " + config);
			return true;
		}

		if (holdState.getTemplate().getBuffFormula() == 2) {
			if (holdState.getTemplate().getBuffRateByIndex(0) == 0) {
				return false;
			}

			RepeatHoldStateForType b = (RepeatHoldStateForType) unit.getStateList().get(config.getType());
			if (b.getCount() >= config.getBuffRateByIndex(0)) {
				// 转换状态
				if (Integer.parseInt(config.getParams()) == 0) {
					int buffId = config.getIntValue(null, 0);
					NewStateInfo.Builder state = NewStateInfo.newBuilder();
					state.setStateTrigger(false);
					state.setTriggerId(holdState.getSpellTemplate().getId());
					state.setStateId(buffId);
					state.setStateLevel(holdState.getSpellTemplate().getLevel());
					state.setResult(0);
					state.setFromPos(fromPosition);
					// config is replaced by the new buff's template before the add, so the rest of
					// this branch sees the new config.
					config = BufferConfigProvider.getDefault().get(buffId);
					unit.getStateList().add(holdState.getSpellInfo(), config, actionUnit);
					if (atk) {
						action.addNewState(state);
					} else {
						targetInfo.addNewState(state);
					}

					unit.getStateList().remove(holdState.getType());
					LostStateInfo.Builder lostState = LostStateInfo.newBuilder();
					lostState.setPosition(getPosition(unit));
					lostState.setStateId(holdState.getTemplate().getId());
					lostState.setRepeatNum(0);
					if (atk) {
						action.addLostState(lostState);
					} else {
						targetInfo.addNewState(state);
					}
					return true;
				}

				if (Integer.parseInt(config.getParams()) == 2) {
					// 发动技能
					int spellId = config.getIntValue(null, 0);
					BlackAction ba = new BlackAction();
					ba.actionUnit = actionUnit;
					ba.targetUnit = targetUnit;
					ba.spellId = spellId;
					// The spell level is taken from the first stack in the list.
					ba.spellLevel = ((IHoldState) b.getStateList().get(0)).getSpellTemplate().getLevel();
					ba.type = 5;

					ba.tarList = new ArrayList<IBattleUnit>();
					ba.tarList.add(ba.targetUnit);
					backUnits.add(ba);

					unit.getStateList().remove(holdState.getType());
					LostStateInfo.Builder lostState = LostStateInfo.newBuilder();
					lostState.setPosition(getPosition(unit));
					lostState.setStateId(holdState.getTemplate().getId());
					lostState.setRepeatNum(0);
					action.addLostState(lostState);

					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Events are recorded into battleRound here, while createActionEnd records them into the
	 * current action.
	 */
	public StateActionEnd createRoundEnd(IBattleUnit unit) {
		return new StateActionEnd() {

			@Override
			public void stateCycle(int stateId, int effectType, int effectValue) {
				StateCycleEffect.Builder cycle = StateCycleEffect.newBuilder();
				cycle.setStateId(stateId);
				cycle.setPosition(getPosition(unit));
				cycle.setEffectType(effectType);
				cycle.setEffectValue(effectValue);
				battleRound.addStateCycle(cycle);

				// 计算伤害
				if (effectValue < 0) {
					// Only negative values count as damage. A position below 9 adds to defHurt,
					// and any other position adds to atkHurt; for example, -300 at position 4 adds
					// 300 to defHurt.
					if (getPosition(unit) < 9) {
						defHurt = defHurt + Math.abs(effectValue);
					} else {
						atkHurt = atkHurt + Math.abs(effectValue);
					}
				}

				if (unit.isDie()) {
					die(unit);
				}
			}

			@Override
			public void lostStateInfo(IHoldState state, int repeatNum) {
				if (state.getTemplate() == null) {
					return;
				}

				LostStateInfo.Builder lostState = LostStateInfo.newBuilder();
				lostState.setPosition(getPosition(unit));
				lostState.setStateId(state.getTemplate().getId());
				lostState.setRepeatNum(repeatNum);
				battleRound.addLostState(lostState);

				if (state.getTemplate().getBuffFormula() == 4) {
					// 此状态失去时，由状态来源单位追加一次行动
					BlackAction ba = new BlackAction();
					ba.actionUnit = state.getFromUnit();
					ba.targetUnit = unit;

					ba.spellId = Integer.parseInt(state.getTemplate().getParams().split("_")[0]);
					ba.spellLevel = state.getSpellTemplate().getLevel();

					ba.type = 5;

					ba.tarList = new ArrayList<IBattleUnit>();
					ba.tarList.add(targetUnit);

					backUnits.add(ba);
				}
			}

			@Override
			public void targetInfoCycle(SpellTemplate template, int value) {
				// Target entries are written only while an action builder exists.
				if (action != null) {
					ActionTargetInfo.Builder builder = ActionTargetInfo.newBuilder();
					builder.setEffectType(template.getEffect());
					builder.setEffectValue(value);
					builder.setPosition(getPosition(unit));
					builder.setDeepHurt(DeepHurt.newBuilder().setType(0).setValue(0));

					TriggerEffect.Builder b = TriggerEffect.newBuilder();
					b.setType(template.getEffect());
					b.setValue(value);
					builder.addPassiveEffect(b);

					action.addTarget(builder);
				}

			}
		};
	}

	public StateActionEnd createActionEnd(IBattleUnit unit) {
		return new StateActionEnd() {

			@Override
			public void stateCycle(int stateId, int effectType, int effectValue) {
				StateCycleEffect.Builder cycle = StateCycleEffect.newBuilder();
				cycle.setStateId(stateId);
				cycle.setPosition(getPosition(unit));
				cycle.setEffectType(effectType);
				cycle.setEffectValue(effectValue);
				action.addStateCycle(cycle);

				// 计算伤害
				if (effectValue < 0) {
					if (getPosition(unit) < 9) {
						defHurt = defHurt + Math.abs(effectValue);
					} else {
						atkHurt = atkHurt + Math.abs(effectValue);
					}
				}

				if (unit.isDie()) {
					die(unit);
				}
			}

			@Override
			public void lostStateInfo(IHoldState state, int repeatNum) {
				if (state.getTemplate() == null) {
					return;
				}

				LostStateInfo.Builder lostState = LostStateInfo.newBuilder();
				lostState.setPosition(getPosition(unit));
				lostState.setStateId(state.getTemplate().getId());
				lostState.setRepeatNum(repeatNum);
				action.addLostState(lostState);

				if (state.getTemplate().getBuffFormula() == 4) {
					// 此状态失去时，由状态来源单位追加一次行动
					BlackAction ba = new BlackAction();
					ba.actionUnit = state.getFromUnit();
					ba.targetUnit = unit;

					ba.spellId = Integer.parseInt(state.getTemplate().getParams().split("_")[0]);
					ba.spellLevel = state.getSpellTemplate().getLevel();

					ba.type = 5;

					ba.tarList = new ArrayList<IBattleUnit>();
					ba.tarList.add(targetUnit);

					backUnits.add(ba);
				}

				// Type 554 changes the anger of its own unit's formation by params, but only when
				// params is a non-empty number.
				if (state.getType() == 554) {
					// 状态失去时按参数改变怒气
					BufferConfig config = state.getTemplate();
					if (config.getParams() != null && config.getParams().length() > 0
							&& StringUtil.isNumeric(config.getParams())) {
						state.getUnit().getFormation().changeAnger(Integer.valueOf(config.getParams()));
					}
				}
			}

			@Override
			public void targetInfoCycle(SpellTemplate template, int value) {
				if (action != null) {
					ActionTargetInfo.Builder builder = ActionTargetInfo.newBuilder();
					builder.setEffectType(template.getEffect());
					builder.setEffectValue(value);
					builder.setPosition(getPosition(unit));
					builder.setDeepHurt(DeepHurt.newBuilder().setType(0).setValue(0));

					TriggerEffect.Builder b = TriggerEffect.newBuilder();
					b.setType(template.getEffect());
					b.setValue(value);
					builder.addPassiveEffect(b);

					action.addTarget(builder);
				}

			}
		};
	}

}
