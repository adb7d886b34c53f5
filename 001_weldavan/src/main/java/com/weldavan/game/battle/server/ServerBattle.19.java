package com.weldavan.game.battle.server;
import com.weldavan.game.battle.IBattleCubeFormation;
import com.weldavan.game.battle.IBattleUnit;
import com.weldavan.game.battle.spell.UnitSpellInfo;
import com.weldavan.game.battle.state.IHoldState;
import com.weldavan.game.battle.unit.UnitStateList;
import com.weldavan.game.battle.util.BuffUtil;
import com.weldavan.game.battle.util.ServerBattleUtil;
import com.weldavan.game.battle.util.SpellUtil;
import com.weldavan.game.db.data.battle.BufferConfig;
import com.weldavan.game.db.data.battle.BufferConfigProvider;
import com.weldavan.game.protobuf.s2c.S2CFightMsg;
import com.weldavan.util.RandomUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ServerBattle {

	/** 双方实际的阵型 */
	protected IBattleCubeFormation initFromCube;
	protected IBattleCubeFormation initEnemyCube;

	class OpenFlag {
		/** 开启技能 */
		UnitSpellInfo flagSpell;
		/** 开启buff */
		BufferConfig flagBuff;

		/** 提供此技能的阵型成员 */
		IBattleUnit formUnit;

		List<IBattleUnit> targetList;
	}

	private List<S2CFightMsg.ActionTargetInfo> list = new ArrayList<S2CFightMsg.ActionTargetInfo>();

	/**
	 * These fields hold the context of the action currently being resolved.
	 */
	UnitSpellInfo castSpell = null;// 当前作用的技能信息
	IBattleUnit actionUnit = null;// 执行者
	IBattleUnit targetUnit = null;// 目标对象
	IBattleCubeFormation fromCube;
	S2CFightMsg.BattleAction.Builder action;
	S2CFightMsg.ActionTargetInfo.Builder targetInfo;

	boolean zhansha = false;

	/**
	 * Follow-up actions are appended here as they trigger.
	 */
	LinkedList<BlackAction> backUnits = new LinkedList<BlackAction>();

	/** 反伤标识 */
	private boolean rebound;

	private List<IBattleUnit> afterRevives = new ArrayList<IBattleUnit>();
	private Map<Long, OpenFlag> openFlagMap = new HashMap<Long, OpenFlag>();

	/**
	 * The first alive ally with a type-23 trigger and uses left counterattacks for the target.
	 * Each use raises specialNum, and the method returns true as soon as one fires.
	 */
	private boolean isInterruptBuff(IBattleUnit targetUnit) {
		for (IBattleUnit unit : targetUnit.getFormation().findAllAlive()) {
			for (UnitSpellInfo spellInfo : unit.getSpellSet().getSpellSet()) {

				if (unit != null && SpellUtil.isTriggerHurtType(spellInfo, 23)) {

					int tempTimes = unit.getStatistic().specialNum;
					// The use limit is read from the spell's last template.
					if (tempTimes < spellInfo.getLastTemplate().getSpecialNum(spellInfo.getSpellEffectMap())) {

						addCounterattack(unit, targetUnit, spellInfo.getLastTemplate().getTriggerSkill(), spellInfo.getLevel(), 6, 0, 0);
						unit.getStatistic().specialNum++;
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 执行主动技能后的特殊buff
	 *
	 * @param actionUnit
	 */
	private void execBuffAfterActiveSpecial(IBattleUnit actionUnit) {
		this.execSnakePoisonBuff(actionUnit);// 毒蟒丹中毒剧毒
		this.execSnakeDanceBuff(actionUnit);// 毒蟒丹狂舞剧毒
		List<IBattleUnit> aliveList = actionUnit.getFormation().findAllAlive();

		for (IBattleUnit unit : aliveList) {
			if (actionUnit.isJointSpell()) {
				break;
			}

			IHoldState newState = unit.getStateList().get(515);
			if (newState != null && newState.getTemplate() != null) {
				BufferConfig tempTemplate = newState.getTemplate();
				BufferConfig state = tempTemplate;
				float[] addHpMaxRate = state.getFloatValues(newState.getSpellEffectMap(), newState.getSpellTemplate().getBufferId());
				int curHp = 0;
				boolean isEffect = false;
				for (IBattleUnit target : actionUnit.getFormation().findAllAlive()) {
					// Heals a share of what attribute 0 exceeds current HP by. For example, with
					// attribute 0 at 1000, current HP at 600 and a rate of 25, the heal is 100.
					curHp = (int) ((target.attributes().getInt(0) - target.attributes().currentHp) * (addHpMaxRate[0] / 100f));
					if (curHp > 0) {
						curHp = changeCurrentHp(target, curHp);
						actionUnit.getStatistic().cureOutput += curHp;
						S2CFightMsg.StateCycleEffect.Builder build = S2CFightMsg.StateCycleEffect.newBuilder();
						build.setPosition(getPosition(target));
						build.setEffectType(4);
						build.setEffectValue(curHp);
						build.setStateId(tempTemplate.getId());
						action.addStateCycle(build);
						isEffect = true;
					}
				}
				// A state with last type 3 is spent only when it actually healed someone. It is
				// removed and reported lost once nothing remains.
				if (newState.getLastType() == 3 && isEffect) {
					newState.weakup();
					if (newState.getRemaining() == 0) {
						unit.getStateList().remove(newState.getType());
						S2CFightMsg.LostStateInfo.Builder lost = S2CFightMsg.LostStateInfo.newBuilder();
						lost.setPosition(getPosition(unit));
						lost.setStateId(newState.getTemplate().getId());
						lost.setRepeatNum(0);
						action.addLostState(lost);
					}
				}
				// Only the first alive ally holding state 515 applies its effect. Joint spells
				// skip both loops entirely.
				break;
			}

		}

		for (IBattleUnit unit : actionUnit.getFormation().getEnemyFormation().findAllAlive()) {
			if (actionUnit.isJointSpell()) {
				break;
			}

			IHoldState newState = unit.getStateList().get(518);
			if (newState != null && newState.getTemplate() != null) {
				// Stops scanning at the first enemy whose 518 state came from the acting unit, so
				// enemies later in the list are not checked.
				if (newState.getFromUnit() == actionUnit) {
					break;
				}
				// The counterattack skill id comes from the state's first int value.
				int manCount = newState.getTemplate().getIntValue(null, 0);

				addCounterattack(newState.getFromUnit(), unit, manCount, newState.getSpellTemplate().getLevel(), 13, 0, 0);
			}
		}
	}

	private void execEnemyAtkNumBuff(IBattleUnit actionUnit) {
		for (IBattleUnit unit : actionUnit.getFormation().findAllAlive()) {
			for (IHoldState state : unit.getStateList().allTiming()) {
				// Timing states of last type 8 update on the actor's side, and those of type 9
				// update on the other side.
				if (state.getLastType() != 8) {
					continue;
				}

				updateState(unit, state, false);
			}
		}

		// Picks whichever initial formation the actor does not belong to.
		IBattleCubeFormation cube = actionUnit.getFormation() == initFromCube ? initEnemyCube : initFromCube;
		for (IBattleUnit unit : cube.findAllAlive()) {
			for (IHoldState state : unit.getStateList().allTiming()) {
				if (state.getLastType() != 9) {
					continue;
				}

				updateState(unit, state, false);
			}
		}
	}

	/**
	 * 攻击后处理一些buff
	 */
	private void execAfterAttack() {

		// A spell that does not count as an attack leaves every counter untouched.
		if (castSpell != null && !castSpell.getLastTemplate().isAtkCount()) {
			return;
		}
		if (actionUnit.getStateList().isValidPassive() && !actionUnit.getStateList().isForbidPassiveSkill()) {
			int count = actionUnit.addAtkCount();
			for (UnitSpellInfo info : actionUnit.getSpellSet().getPassiveSpellArray()) {
				if (info != null && info.getTemplate().getTriggerHurtType() == 6
						&& count >= info.getLastTemplate().getTriggerSkillRate(info, targetUnit == null ? null : targetUnit.getStateList())) {
					actionUnit.resetAtkCount();
					BlackAction ba = new BlackAction();
					ba.actionUnit = actionUnit;
					ba.targetUnit = actionUnit;
					ba.spellId = info.getLastTemplate().getTriggerSkill();
					ba.spellLevel = info.getLastTemplate().getLevel();
					ba.type = 5;
					backUnits.add(ba);
				}
			}
		}

		// 只处理第一个带追击被动的成员
		allies: for (IBattleUnit unit : actionUnit.getFormation().findAllAlive()) {
			if (unit.getStateList().isValidPassive() && !unit.getStateList().isForbidPassiveSkill()) {
				for (UnitSpellInfo info : unit.getSpellSet().getPassiveSpellArray()) {
					if (info != null && info.getTemplate().getTriggerHurtType() == 10) {
						// The acting unit's count was already advanced by the block above, so it
						// is only read here. Other allies advance their own count.
						int count = unit != actionUnit ? unit.addAtkCount() : unit.getAtkCount();
						if (count >= info.getLastTemplate().getTriggerSkillRate(info, targetUnit.getStateList())) {
							unit.resetAtkCount();
							BlackAction ba = new BlackAction();
							ba.actionUnit = unit;
							ba.targetUnit = null;
							ba.spellId = info.getLastTemplate().getTriggerSkill();
							ba.spellLevel = info.getLastTemplate().getLevel();
							ba.type = 2;
							ba.actionType = info.getTemplate().getTriggerHurtType() == 10 ? 2 : 0;
							backUnits.add(ba);
						}
						// Stops after the first ally with a type-10 passive, whether or not it
						// fired.
						break allies;
					}
				}
			}

		}

		if (fromCube.getPet() != null) {
			int count = fromCube.getPet().addAtkCount();
			for (UnitSpellInfo info : fromCube.getPet().getSpellSet().getPassiveSpellArray()) {
				if (info != null && info.getTemplate().getTriggerHurtType() == 10 && count >= info.getLastTemplate().getTriggerSkillRate(info, targetUnit.getStateList())) {
					fromCube.getPet().resetAtkCount();
					BlackAction ba = new BlackAction();
					ba.actionUnit = fromCube.getPet();
					ba.targetUnit = fromCube.getPet();
					ba.spellId = info.getLastTemplate().getTriggerSkill();
					ba.spellLevel = info.getLastTemplate().getLevel();
					ba.type = 9;
					ba.actionType = info.getTemplate().getTriggerHurtType() == 10 ? 2 : 0;
					backUnits.add(ba);
				}
			}
		}

		// A failure while parsing is printed and ends the scan, so enemies after the failing one
		// are skipped.
		try {
			for (IBattleUnit unit : fromCube.getEnemyFormation().findAllAlive()) {
				// Every alive enemy's target count advances, even when its passives are forbidden.
				int count = unit.addTargetAtkCount();
				if (!unit.getStateList().isValidPassive() || unit.getStateList().isForbidPassiveSkill()) {
					continue;
				}

				for (UnitSpellInfo info : unit.getSpellSet().getPassiveSpellArray()) {
					if (info == null) {
						continue;
					}
					String counts = info.getLastTemplate().getConfigure().getTriggerSkillRate();
					if (info.getLastTemplate().getTriggerHurtType() != 11 || counts == null || counts.trim().length() <= 0) {
						continue;
					}

					// Only the part before the first "_" is the threshold, so "3_50" fires once
					// the count reaches 3.
					String[] strs = info.getLastTemplate().getConfigure().getTriggerSkillRate().split("_");
					int num = Integer.valueOf(strs[0]);
					if (count < num) {
						continue;
					}

					unit.resetTargetAtkCount();
					BlackAction ba = new BlackAction();
					ba.actionUnit = unit;
					ba.targetUnit = unit;
					ba.spellId = info.getLastTemplate().getTriggerSkill();
					ba.spellLevel = info.getLastTemplate().getLevel();
					ba.type = 5;
					backUnits.add(ba);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 执行不死不灭的buff处理
	 */
	private int execInvincibleBuff(IBattleUnit unit, int hurt) {
		// Damage is negative. Zero or positive values, a dead unit and reflected damage pass
		// through unchanged.
		if (unit.isDie() || rebound || !(hurt < 0)) {
			return hurt;
		}
		UnitStateList stateList = unit.getStateList();
		// 不死不灭
		IHoldState state = stateList.get(99);
		if (state != null) {
			// 减怒气
			updateState(targetUnit, state, false);
			int anger = state.getTemplate().getIntValue(state.getSpellEffectMap(), state.getSpellTemplate().getBufferId());
			targetUnit.getEnemyFormation().changeAnger(-anger);
			// 触发不死不灭
			int[] rateArray = state.getTemplate().getBeEffectRates();
			if (rateArray != null && rateArray.length >= 2) {
				double rate = rateArray[1];
				rate /= 10000;
				// The compound assignment truncates the double result back to int. With
				// rateArray[1] = 2500 the rate is 0.25, so a hurt of -400 becomes -500.
				hurt *= 1 + rate;
			}
			// If the scaled damage ends up as zero, it is forced to -1 so the hit still counts as
			// damage.
			if (hurt == 0) {
				hurt = -1;
			}
		} else if (targetUnit.getStateList().get(98) != null || unit.getStateList().get(514) != null) {
			// 不死
			hurt = -1;
		}
		return hurt;
	}

	/**
	 * 删除相应buff
	 *
	 * @param actionUnit
	 * @param info
	 * @param type
	 * @return
	 */
	public boolean deductBuffByEffect(IBattleUnit actionUnit, UnitSpellInfo info, int type) {
		// Maps effect 59 to state 94 and effect 79 to state 519. Returns true only when that state
		// existed and was updated.
		if (info == null || info.getLastTemplate() == null) {
			return false;
		}
		if (info.getLastTemplate().getEffect() != type) {
			return false;
		}

		int buffType = 0;
		if (type == 59) {
			buffType = 94;
		} else if (type == 79) {
			buffType = 519;
		} else {
			return false;
		}

		IHoldState state = actionUnit.getStateList().get(buffType);
		if (state == null) {
			return false;
		}
		updateState(actionUnit, state, false);
		return true;
	}

	private int execShield(IBattleUnit targetUnit, int effectValue) {
		// Without a shield that covers this value, the value is returned unchanged.
		if (!BuffUtil.hasShield(targetUnit.getStateList(), effectValue)) {
			return effectValue;
		}
		return (int) BuffUtil.execShield(targetUnit, effectValue, createActionEnd(targetUnit));
	}

	/**
	 * 执行回弹伤害
	 */
	private void bounceDamage(IBattleUnit targetUnit, int value, IBattleUnit actionUnit, int buffType) {
		// Only negative values, meaning damage, are reflected. The attacker must be a formation
		// member.
		if (value >= 0) {
			return;
		}

		if (!isMember(actionUnit)) {
			return;
		}

		int damage = 0;

		UnitStateList stateList = targetUnit.getStateList();
		IHoldState state = stateList.get(buffType);
		if (state == null) {
			return;
		}

		if (buffType == 523) {
			int[] values = state.getTemplate().getIntValues(state.getSpellEffectMap(), state.getSpellTemplate().getBufferId());
			if (values.length < 2) {
				return;
			}

			float percent = values[0] / 100f;
			// For 523 the first value is a percent. A value of -1000 with 30 reflects -300, yet at
			// least two values are required.
			damage = (int) ((value) * percent);
		}
		else if (buffType == 529) {

			if (castSpell == null) {
				return;
			}

			int[] params = state.getTemplate().getParamsByInt();
			if (params == null || params.length < 3) {
				return;
			}

			if (params[0] <= 0) {
				return;
			}
			// params[0] is a chance out of 10000 and fires when the roll is below it. For example,
			// 2500 gives roughly a quarter of the time.
			if (RandomUtil.random(10000) >= params[0]) {
				return;
			}

			double percent = state.getTemplate().getValueByLevel(state.getSpellEffectMap(), state.getSpellTemplate().getBufferId(), state.getSpellTemplate().getLevel());

			if (percent <= 0) {
				return;
			}
			damage = (int) ((value) * (percent / 100d));

			// 新添加状态
			if (params[1] > 0 && params[2] > 0) {
				int rate = RandomUtil.random(10000);
				if (rate < params[2]) {
					BufferConfig bufferConfig = BufferConfigProvider.getDefault().get(params[1]);
					if (bufferConfig != null) {
						IHoldState holdState = gainState(targetUnit, state.getSpellInfo(), bufferConfig, targetUnit, false);
						if (holdState != null) {
							if (targetInfo != null) {
								int fromPos = getPosition(targetUnit);
								UnitSpellInfo sinfo = state.getSpellInfo();
								targetInfo.addNewState(ServerBattleUtil.newStateMsg(fromPos, false, sinfo.getLastSpellId(), bufferConfig.getId(), sinfo.getLevel(), 0));
							}
						}
					}
				}
			}
		}

		if (damage >= 0) {
			return;
		}

		// The order matters: the shield absorbs first, then the invincible state, the skill and
		// buff limits and death avoidance each see what is left. Only after that does HP change,
		// so reordering changes how much damage each layer sees.
		damage = execShield(actionUnit, damage);
		damage = execInvincibleBuff(actionUnit, damage);
		damage = selfSkillLimitHurt(actionUnit, damage, zhansha);
		damage = triggerBuffLimitBlood(actionUnit, damage, zhansha);
		damage = avoidDeath(actionUnit, damage, zhansha);
		int curHp = actionUnit.attributes().currentHp;
		damage = changeCurrentHp(actionUnit, damage);
		if (damage < 0) {
			// Damage is negative, so subtracting it credits the reflecting unit's output.
			targetUnit.getStatistic().damageOutput -= damage;
		}
		if (actionUnit.attributes().currentHp <= 0) {
			boolean isTrigger = triggerBuff538(actionUnit);
			if (!isTrigger) {
				addAfterActionRevives(actionUnit, curHp, damage);
				die(actionUnit);
			}
		} else {
			if (SpellUtil.isSpellPassive(actionUnit.getSpellSet().getActiveSpell(), 5)) {
				canCureSelf(actionUnit.getSpellSet().getActiveSpell(), actionUnit);
			}
		}
		// This local builder shadows the field. The reflected hit is reported as its own entry
		// with effect type 10.
		S2CFightMsg.ActionTargetInfo.Builder targetInfo = S2CFightMsg.ActionTargetInfo.newBuilder();
		targetInfo.setPosition(getPosition(actionUnit));
		targetInfo.setEffectType(10);
		targetInfo.setEffectValue(damage);
		targetInfo.setDeepHurt(S2CFightMsg.DeepHurt.newBuilder().setType(0).setValue(0));
		list.add(targetInfo.build());
	}

	public boolean isMember(IBattleUnit unit) {
		// War indexes 0 to 17 count as formation members.
		if (unit.getWarIndex() < 0 || unit.getWarIndex() > 17) {
			return false;
		}
		return true;
	}

	private void addBuffForBeAttake(IBattleUnit targetUnit, int hurt) {

		// Continues only when the target died or took exactly zero.
		if (targetUnit.attributes().currentHp > 0) {
			if (hurt != 0) {
				return;
			}
		}

		// An attacker above index 17, or one on the target's own side, triggers nothing.
		if (actionUnit.getWarIndex() > 17 || targetUnit.getFormation() == actionUnit.getFormation()) {
			return;
		}

		for (IBattleUnit unit : targetUnit.getFormation().findAllAlive()) {

			if (unit.getStateList().isForbidAttack()) {
				continue;
			}

			for (UnitSpellInfo passiveSpell : unit.getSpellSet().getPassiveSpellArray()) {
				if (passiveSpell == null) {
					continue;
				}

				if (passiveSpell.getLastTemplate().getEffect() == 80) {

					// 添加毒状态
					BufferConfig poison = BufferConfigProvider.getDefault().get(passiveSpell.getLastTemplate().getBufferId());
					IHoldState temp = gainState(actionUnit, passiveSpell, poison, unit, true);
					if (temp != null) {
						S2CFightMsg.NewStateInfo.Builder newBuff = S2CFightMsg.NewStateInfo.newBuilder();
						newBuff.setFromPos(getPosition(unit));
						newBuff.setStateTrigger(false);
						newBuff.setTriggerId(poison.getId());
						newBuff.setStateId(poison.getId());
						newBuff.setStateLevel(temp.getSpellTemplate().getLevel());
						newBuff.setResult(0);
						action.addNewState(newBuff);
					}

					// The second state id comes from effect value 0, truncated to int.
					poison = BufferConfigProvider.getDefault().get((int) passiveSpell.getLastTemplate().getConfigure().getEffectValueByIndex(0));
					temp = gainState(actionUnit, passiveSpell, poison, unit, true);
					if (temp != null) {
						S2CFightMsg.NewStateInfo.Builder newBuff = S2CFightMsg.NewStateInfo.newBuilder();
						newBuff.setFromPos(getPosition(unit));
						newBuff.setStateTrigger(false);
						newBuff.setTriggerId(poison.getId());
						newBuff.setStateId(poison.getId());
						newBuff.setStateLevel(temp.getSpellTemplate().getLevel());
						newBuff.setResult(0);
						action.addNewState(newBuff);
					}
				}
			}
		}
	}

	private void clearOpenBuff(IBattleUnit dieUnit) {
		clearOpenBuff(dieUnit, 69);
		clearOpenBuff(dieUnit, 92);

		// Also clears the state of any open flag whose providing unit has died.
		for (OpenFlag flag : openFlagMap.values()) {
			if (flag.formUnit == dieUnit) {
				clearOpenBuff(dieUnit, flag.flagBuff.getType());
			}
		}
	}

	private void clearOpenBuff(IBattleUnit dieUnit, int buffType) {
		IHoldState state = dieUnit.getStateList().get(buffType);
		if (state == null) {
			return;
		}

		// Without a current action to report the loss in, nothing is removed.
		if (action == null) {
			return;
		}
		int self = 0;
		int enemy = 0;
		IHoldState temp = null;
		// When self is 1, the paired state is removed from the dying unit's own side; otherwise it
		// is removed from the enemy side. Unlisted types do nothing.
		if (buffType == 522) {
			enemy = 523;
			self = 1;
		}
		else if (buffType == 530) {
			enemy = 529;
			self = 1;
		}
		else if (buffType == 69) {
			enemy = 70;
		}
		else if (buffType == 92) {
			enemy = 93;
		}
		else if (buffType == 506) {
			enemy = 507;
		}
		else if (buffType == 517) {
			enemy = 518;
		} else {
			return;
		}

		IBattleCubeFormation cube = self == 1 ? dieUnit.getFormation() : dieUnit.getFormation().getEnemyFormation();

		if (cube == null) {
			return;
		}

		for (IBattleUnit unit : cube.findAllAlive()) {
			temp = unit.getStateList().get(enemy);
			if (temp == null || temp.getTemplate() == null) {
				continue;
			}

			S2CFightMsg.LostStateInfo.Builder styate = S2CFightMsg.LostStateInfo.newBuilder();
			styate.setPosition(getPosition(unit));
			styate.setStateId(temp.getTemplate().getId());
			styate.setRepeatNum(0);
			action.addLostState(styate);
			unit.getStateList().remove(temp.getTemplate().getType());

		}
	}

	public void addAfterActionRevives(IBattleUnit unit, int afterHp, int lastHurt) {

		// Each unit is recorded at most once.
		if (afterRevives.contains(unit)) {
			return;
		}

		// Units above index 17 are never recorded for revival.
		if (unit.getWarIndex() > 17) {
			return;
		}

		if (isJiuhu(unit.getProfessionType())) {
			return;
		}

		if (!unit.isDie()) {
			return;
		}

		if (lastHurt > 0) {
			return;
		}

		if (!unit.getStateList().isValidPassive()) {
			return;
		}

		// Records the death blow capped at the HP the unit had. With afterHp 300 and lastHurt -500
		// it stores -300. With lastHurt -200 it stores -200.
		unit.getStatistic().lastDieHurt = (lastHurt + afterHp < 0 ? -afterHp : lastHurt);
		afterRevives.add(unit);
	}

}
