package com.weldavan.game.battle.server;
import com.weldavan.game.battle.IBattleCubeFormation;
import com.weldavan.game.battle.IBattleUnit;
import com.weldavan.game.battle.spell.SpellTemplate;
import com.weldavan.game.battle.spell.UnitSpellInfo;
import com.weldavan.game.battle.spell.UnitSpellSet;
import com.weldavan.game.battle.state.IHoldState;
import com.weldavan.game.battle.unit.UnitStateList;
import com.weldavan.game.battle.util.BattleExpressUtil;
import com.weldavan.game.battle.util.CubeUtil;
import com.weldavan.game.db.data.battle.BufferConfig;
import com.weldavan.game.protobuf.s2c.S2CFightMsg;
import com.weldavan.util.RandomUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Per-action inputs such as actionUnit, targetUnit, castSpell, zhansha, action and targetInfo are
 * fields, so they must be set before the damage and effect methods run.
 */
public class ServerBattle {

	private LinkedList<IBattleUnit> actionQueue = new LinkedList<IBattleUnit>();

	private LinkedList<ResSkillUnit> skillQueue = new LinkedList<ResSkillUnit>();

	class ResSkillUnit {
		IBattleUnit unit;
		boolean flag;
		int xuli;

		public ResSkillUnit(IBattleUnit unit, boolean flag) {
			this.unit = unit;
			this.flag = flag;
		}

		/**
		 * 蓄力值小于等于零时返回真
		 * 
		 * @return
		 */
		public boolean isOver() {
			// At xuli 0 both isOver and isXuli are true. A fresh instance starts at 0.
			if (xuli <= 0) {
				return true;
			}
			return false;
		}

		/**
		 * 蓄力值是否大于等于零
		 * 
		 * @return
		 */
		public boolean isXuli() {
			if (xuli >= 0) {
				return true;
			}
			return false;
		}

		public boolean isActive() {
			return flag;
		}
	}

	/** 禁止攻击列表 **/
	private List<IBattleUnit> forbidAttack = new ArrayList<IBattleUnit>(10);
	/** 待命列表 **/
	protected List<IBattleUnit> normalStandby = new ArrayList<IBattleUnit>(10);
	/** 行动目标的列表 **/
	private List<S2CFightMsg.ActionTargetInfo> list = new ArrayList<S2CFightMsg.ActionTargetInfo>();

	// 下面是计算单位行动的一些属性
	UnitSpellInfo castSpell = null;
	SpellTemplate spellTemplate = null;
	IBattleUnit actionUnit = null;
	IBattleUnit targetUnit = null;
	IBattleCubeFormation fromCube;
	/**
	 * 攻击效果枚举 1普通攻击 2暴击 3闪避 4反击 5招架 6无效化 7免疫 8吸血 9 对特定目标特殊攻击（针对不同层级（或者波次）造成伤害） 10 识破情报 11 反弹伤害 12
	 * 怒气加成 13 免伤 14 闪耀（敌方技能伤害增加，非灼烧，从哪里加到标记哪里）
	 */
	int effectType = 0;
	/** 消息打包 **/
	S2CFightMsg.BattleAction.Builder action;
	S2CFightMsg.ActionTargetInfo.Builder targetInfo;

	List<IBattleUnit> searchTempList = new ArrayList<IBattleUnit>(5);

	LinkedList<BlackAction> backUnits = new LinkedList<BlackAction>();

	int atkHurt = 0;
	int defHurt = 0;

	private BlackAction curBlack;
	/** 被触发释放主动技能的单位instanceId **/
	List<Long> xishiActiveList = new ArrayList<Long>();
	/** 被触发释放怒技的单位instanceId **/
	List<Long> xishiSpecialList = new ArrayList<Long>();
	/** 本次攻击的攻击值 **/
	int effectValue = 0;
	/** 本次攻击在护盾等处理前的攻击值 **/
	int _effectValue = 0;
	/** 额外的血量，目标死亡时传给triggerDieHurtType **/
	int extraHp = 0;

	boolean zhansha = false;

	private void xishiSkill(UnitSpellInfo castSpell, boolean isSpecial) {
		if (fromCube.findAllAlive().size() > 1) {
			int size = 0;
			List<IBattleUnit> list = new ArrayList<IBattleUnit>();
			if (castSpell.getLastTemplate().getTargetType() == 11
					&& actionUnit.getSpellSet().getActiveSpell() != null) {
				// 目标类型为11且自身有主动技时，只添加自己
				list.add(actionUnit);
			} else {
				for (IBattleUnit unit : fromCube.findAllAlive()) {
					if (unit.getInstanceId() == actionUnit.getInstanceId()
							|| (!isSpecial && unit.getSpellSet()
									.getSpecialSpell() == null)
							|| (isSpecial && unit.getSpellSet()
									.getActiveSpell() == null)) {
						continue;
					}
					list.add(unit);
				}
			}
			// One target is chosen once and shared by every queued ally.
			IBattleUnit target = getIgoreSpeedUnit(fromCube, true);
			// The loop runs while size <= targetNum, so up to targetNum + 1 allies are picked.
			// Units already in skillQueue are skipped but still use up a pick.
			for (; size <= castSpell.getLastTemplate().getTargetNum(
					castSpell.getSpellEffectMap())
					&& list.size() > 0; size++) {
				int index = RandomUtil.random(list.size() - 1);
				IBattleUnit unit = list.get(index);
				list.remove(index);
				// A unit is recorded before the queue check, so it is recorded even when it is not
				// queued again.
				if (isSpecial && !xishiActiveList.contains(unit.getInstanceId())) {// 怒技 每次会释放完所有主动
					xishiActiveList.add(unit.getInstanceId());
				} else if (!isSpecial
						&& !xishiSpecialList.contains(unit.getInstanceId())) {
					xishiSpecialList.add(unit.getInstanceId());
				}
				if (isInSkillQueue(unit)) {
					continue;
				}
				SpellTemplate temp = null;
				temp = unit.getSpellSet().getActiveSpell()
						.getLastTemplate();
				ResSkillUnit rs = new ResSkillUnit(unit, isSpecial);
				addSkillQueue(rs, temp, target);
			}
		}
		// effectValue is cleared even when there is no other alive ally.
		effectValue = 0;
	}

	public IBattleUnit checkUnitIsExistence() {
		return null;
	}

	private boolean isInSkillQueue(IBattleUnit unit) {
		if (skillQueue == null || skillQueue.size() == 0) {
			return false;
		}
		for (ResSkillUnit skillUnit : skillQueue) {
			// Units are matched by instanceId, not by reference.
			if (skillUnit.unit.getInstanceId() == unit.getInstanceId()) {
				return true;
			}
		}
		return false;
	}

	public boolean isJiuhu(int profressionId) {
		return false;
	}

	private void checkJYGSSkill(int addAnger) {
		IBattleCubeFormation enemy = fromCube.getEnemyFormation();
		List<IBattleUnit> list = enemy.findAllAlive();
		for (IBattleUnit _unit : list) {
			UnitSpellInfo[] info = _unit.getSpellSet().getPassiveSpellArray();
			for (UnitSpellInfo _info : info) {
				// The anger must be strictly greater than the effect value. A unit with two
				// matching passives is queued twice.
				if (_info != null
						&& _info.getTemplate().getEffect() == 55
						&& addAnger > _info.getTemplate().getEffectValue(
								_info.getSpellEffectMap())) {
					BlackAction ba = new BlackAction();
					ba.actionUnit = _unit;
					ba.targetUnit = _unit;
					ba.spellId = _info.getLastTemplate().getId();
					ba.spellLevel = _info.getLevel();
					ba.type = 5;
					backUnits.add(ba);
				}
			}
		}
	}

	/** 十字方位的位置偏移 **/
	int[] shizipos = new int[] { -1, -3, 1, 3 };

	/**
	 * 恢复攻击
	 * 
	 * @param unit
	 */
	protected void resumeAttack(IBattleUnit unit) {
		// Only units in forbidAttack resume. The unit is removed even if it is dead, and it is
		// re-added only if it is alive and not already queued.
		if (!forbidAttack.contains(unit)) {
			return;
		}
		forbidAttack.remove(unit);
		if (unit.isDie()) {
			return;
		}
		if (actionQueue.contains(unit)) {
			return;
		}
		normalStandby.add(unit);
		sortActionList();
	}

	/**
	 * 计算目标
	 * 
	 * @param info
	 * @param targetType
	 * @param targetNum
	 * @param profession
	 * @param tiaoxin
	 * @return
	 */
	protected List<IBattleUnit> calculateTarget(UnitSpellInfo info,
			byte targetType, int targetNum, int profession, boolean tiaoxin) {
		// These locals shadow the fields of the same name, so the fields are left unchanged.
		List<IBattleUnit> searchTempList = null;
		IBattleUnit targetUnit = null;
		// A locked taunt target is returned alone, whatever targetNum is.
		if (tiaoxin && actionUnit.getStateList().isInTiaoxin()
				&& !actionUnit.getStateList().getLockTarget().isDie()) {
			targetUnit = actionUnit.getStateList().getLockTarget();
			if (targetUnit != null) {
				searchTempList = new ArrayList<IBattleUnit>(1);
				searchTempList.add(targetUnit);
				return searchTempList;
			}
		}
		searchTempList = CubeUtil.findTargets(actionUnit, targetType,
				targetNum, profession);
		searchTempList = searchTempList == null ? new ArrayList<IBattleUnit>()
				: searchTempList;

		// The fallback applies only to the main action, only with no targets, only for warIndex up
		// to 17, and only for the listed target types. It returns a single target.
		if (curBlack == null
				&& searchTempList.isEmpty()
				&& actionUnit.getWarIndex() <= 17
				&& (targetType == 1 || targetType == 6 || targetType == 7
						|| targetType == 12 || targetType == 13
						|| targetType == 14 || targetType == 23
						|| targetType == 24 || targetType == 2
						|| targetType == 4 || targetType == 3
						|| targetType == 5 || targetType == 22 || targetType == 21)) {
			// 找不到目标时，取敌方未冰冻且带有状态521的单位
			IBattleCubeFormation enemy = actionUnit.getFormation()
					.getEnemyFormation();
			for (IBattleUnit unit : enemy.findAllAlive()) {
				if (unit.getStateList().isFreeze()) {
					continue;
				}
				IHoldState state = unit.getStateList().get(521);
				if (state != null) {
					searchTempList.clear();
					searchTempList.add(unit);
					return searchTempList;
				}
			}
		}
		return searchTempList;
	}

	/**
	 * 扣血（不计算腐化与阵营克制）
	 * 
	 * @param targetUnit
	 * @param effectValue
	 * @param targetInfo
	 * @return
	 */
	private int buckleJSBlood(IBattleUnit targetUnit, int effectValue,
			S2CFightMsg.ActionTargetInfo.Builder targetInfo) {
		int val = 0;

		if (!zhansha) {
			effectValue = execShield(targetUnit, effectValue);
			effectValue = execInvincibleBuff(targetUnit, effectValue);
			effectValue = selfSkillLimitHurt(targetUnit, effectValue, zhansha);
			effectValue = triggerBuffLimitBlood(actionUnit, effectValue,
					zhansha);
			effectValue = avoidDeath(targetUnit, effectValue, zhansha);

			bounceDamage(targetUnit, effectValue, actionUnit, 523);
			bounceDamage(targetUnit, effectValue, actionUnit, 529);
		}
		// HP is read before the change so that revives get the pre-hit value.
		int currentHp = targetUnit.attributes().currentHp;
		effectValue = changeCurrentHp(targetUnit, effectValue);

		// 统计数据
		if (val < 0) {
			actionUnit.getStatistic().damageOutput -= val;
		}
		if (effectValue < 0) {// 只有破坏才会统计
			// Positions below 9 add to defHurt, and the others add to atkHurt.
			if (getPosition(targetUnit) < 9) {
				defHurt += Math.abs(effectValue);
			} else {
				atkHurt += Math.abs(effectValue);
			}
		}
		addBuffForBeAttake(targetUnit, effectValue);
		if (targetUnit.attributes().currentHp <= 0) {// 死了
			triggerDieHurtType(actionUnit, targetUnit, extraHp);
			boolean isTrigger = triggerBuff538(targetUnit);
			// When state 538 triggers, the unit is neither killed nor queued for revive.
			if (!isTrigger) {
				addAfterActionRevives(targetUnit, currentHp, effectValue);
				die(targetUnit);
			}
		}
		return effectValue;
	}

	private int buckleBlood(IBattleUnit targetUnit, int effectValue) {
		int val = 0;

		IHoldState holdState = null;
		// 计算腐化
		if (effectValue < 0 && zhansha == false
				&& targetUnit.getStateList().get(30) != null) {
			UnitStateList stateList = targetUnit.getStateList();
			holdState = stateList.get(30);
			BufferConfig bufferConfigure = holdState.getTemplate();
			double percent = 0;
			// 伤害减免百分比
			double[] vals = bufferConfigure.getDoubleValues(
					holdState.getSpellEffectMap(), holdState.getSpellTemplate()
							.getBufferId());
			if (vals != null && vals.length > 1) {
				percent = vals[0];
				if (vals.length > 1) {
					percent += vals[1]
							* holdState.getSpellTemplate().getLevel();
				}
			}
			int cev = effectValue;
			// Corrosion scales damage by (100 - percent) / 100 and floors it, so negative damage
			// rounds away from zero. For example, percent 30 turns -100 into -70 and -101 into
			// -71.
			effectValue = (int) Math.floor(effectValue * ((100 - percent)
					* 1d / 100));

			double params = 0;
			String paramsExpression = bufferConfigure.getParams();
			// Params have the form "base_perLevel" and give base + perLevel * level. For example,
			// "0.1_0.02" at level 3 gives 0.16. A string of one character is ignored and leaves
			// params at 0.
			if (paramsExpression != null && paramsExpression.length() > 1) {
				StringTokenizer tokenizer = new StringTokenizer(
						paramsExpression, "_");
				int countTokens = tokenizer.countTokens();
				if (countTokens > 0) {
					params = Double.parseDouble(tokenizer.nextToken());
				}
				if (countTokens > 1) {
					params += Double.parseDouble(tokenizer.nextToken())
							* holdState.getSpellTemplate().getLevel();
				}
			}

			double cureValue = targetUnit.attributes().getInt(1)
					* params;
			// 治疗效果百分比
			int totalEffect = targetUnit
					.getPassiveEffectValue(45);
			totalEffect = Math.max(0, totalEffect);
			if (totalEffect != 0) {
				// Passive 45 is in ten-thousandths, so 2500 raises the heal by 25%. Negative
				// totals were clamped to 0 above.
				cureValue += cureValue * (1d * totalEffect / 10000);
			}
			// 额外回血
			int totalValue = targetUnit
					.getPassiveEffectValue(102);
			if (totalValue != 0) {
				cureValue += totalValue;
			}
			val = (int) Math.floor(cureValue);
			val = execInvincibleBuff(targetUnit, val);
			val = changeCurrentHp(targetUnit, val);

			// 统计数据
			if (val < 0) {
				actionUnit.getStatistic().damageOutput -= val;
			} else {
				actionUnit.getStatistic().cureOutput += val;
			}

			// 持续类型为3时，检测是否消除该buff
			if (holdState.getLastType() == 3) {
				holdState.weakup();
				if (holdState.getRemaining() == 0) {
					targetUnit.getStateList().remove(holdState.getType());

					// 状态消失
					S2CFightMsg.LostStateInfo.Builder lostState = S2CFightMsg.LostStateInfo
							.newBuilder();
					lostState.setPosition(getPosition(targetUnit));
					lostState.setStateId(holdState.getTemplate().getId());
					lostState.setRepeatNum(0);
					action.addLostState(lostState);
				}
			}
		}

		// This is the value after corrosion and before shields and limits.
		_effectValue = effectValue;
		if (zhansha == false) {
			effectValue = execShield(targetUnit, effectValue);
			effectValue = execInvincibleBuff(targetUnit, effectValue);
			effectValue = selfSkillLimitHurt(targetUnit, effectValue, zhansha);
			effectValue = triggerBuffLimitBlood(targetUnit, effectValue,
					zhansha);
			effectValue = suwenBuff(effectValue, targetUnit);
			effectValue = avoidDeath(targetUnit, effectValue, zhansha);
			effectValue = equalizeDamage(effectValue, targetUnit, zhansha);

			bounceDamage(targetUnit, effectValue, actionUnit, 523);
			bounceDamage(targetUnit, effectValue, actionUnit, 529);

			// Compensation and camp restraint apply only to damage, and they run after
			// bounceDamage, so bounced damage excludes them.
			if (effectValue < 0) {
				// 通用补偿buff效果
				effectValue = normalByBuffType11(actionUnit, targetUnit,
						effectValue);

				// 阵营克制
				effectValue = BattleExpressUtil.calCampRestraint(actionUnit,
						targetUnit, effectValue);
			}
		}

		int currentHp = targetUnit.attributes().currentHp;

		effectValue = changeCurrentHp(targetUnit, effectValue);

		// 统计数据
		if (effectValue < 0) {
			actionUnit.getStatistic().damageOutput -= effectValue;
		} else {
			actionUnit.getStatistic().cureOutput += effectValue;
		}

		if (effectValue < 0) {// 只有破坏才会统计
			if (getPosition(targetUnit) < 9) {
				defHurt += Math.abs(effectValue);
			} else {
				atkHurt += Math.abs(effectValue);
			}
		}

		// This runs only for the main action (no BlackAction) and not for an execution. It also
		// runs on zero damage.
		if (curBlack == null && zhansha == false && effectValue <= 0) {
			triggerSelfBuffValueSpell(targetUnit, 511, 14);
		}

		addBuffForBeAttake(targetUnit, effectValue);
		if (targetUnit.attributes().currentHp <= 0) {// 死了
			triggerDieHurtType(actionUnit, targetUnit, extraHp);
			boolean isTrigger = triggerBuff538(targetUnit);
			if (!isTrigger) {
				addAfterActionRevives(targetUnit, currentHp, effectValue);
				die(targetUnit);
			}
		} else {
			// The corrosion heal is reported only when the target survives. val is non-zero only
			// inside the corrosion block, so holdState is set here.
			if (val != 0) {
				// 腐化效果的血量变化
				S2CFightMsg.StateCycleEffect.Builder cycle = S2CFightMsg.StateCycleEffect
						.newBuilder();
				cycle.setStateId(holdState.getSpellTemplate().getBufferId());
				cycle.setPosition(getPosition(targetUnit));
				cycle.setEffectType(17);
				cycle.setEffectValue(val);
				targetInfo.addStateCycle(cycle);
			}
		}
		return effectValue;
	}

	public int normalByBuffType11(IBattleUnit unit, IBattleUnit target,
			int result) {
		// This applies only to normal attacks, that is, when no spell is being cast.
		if (castSpell != null) {
			return result;
		}
		IHoldState state = unit.getStateList().get(533);
		int extra = 0;
		if (state != null) {
			// This reads the field targetUnit, not the target parameter, while the extra value
			// uses target's values[0]. For example, params 500 and values[0] 2000 add 100 more
			// damage.
			IHoldState targetState = targetUnit.getStateList().get(11);
			if (targetState != null) {
				BufferConfig buffConfig = state.getTemplate();
				if (buffConfig != null) {
					extra = (int) (target.attributes().values[0] * (Integer
							.parseInt(buffConfig.getParams()) / 10000d));
				}
			}
		}
		// min(0, -extra) ensures this only ever adds damage and never heals.
		result += Math.min(0, -extra);
		return result;
	}

	/**
	 * The checks run in order: spell type, nullify (27), consumed dodge (84), attacker passive
	 * 105, forced hit (553) or hit roll, then crit. The first match wins.
	 */
	private void calEffectType() {
		effectType = 1;
		if (castSpell != null && spellTemplate != null) {
			switch (spellTemplate.getType()) {
			case 2:
				effectType = 4;
				return;
			case 3:
				effectType = 5;
				return;
			case 8:
				effectType = 7;
				return;
			case 12:
				effectType = 12;
				return;
			case 15:
				effectType = 16;
				return;
			default:
				if (spellTemplate.getEffect() == 73
						&& spellTemplate
								.getEffectValue(castSpell.getSpellEffectMap()) >= 100f) {
					// Effect 73 at power 100 or more keeps 1 and skips the dodge and crit checks.
					return;// 效果73威力达到100时保持普通攻击效果
				}
				if (spellTemplate.getEffect() == 116) {
					effectType = 17;// 精神伤害
					return;
				}

			}
		}
		UnitStateList stateList = targetUnit.getStateList();
		IHoldState state = stateList.get(27);
		if (state != null) {
			effectType = 6;
			return;
		}
		// 目标带有状态84时闪避，并消耗其次数
		state = stateList.get(84);
		if (state != null) {
			effectType = 3;
			state.weakup();
			if (state.getRemaining() == 0) {
				stateList.remove(state.getType());
				// 状态消失
				S2CFightMsg.LostStateInfo.Builder lostState = S2CFightMsg.LostStateInfo
						.newBuilder();
				lostState.setPosition(getPosition(targetUnit));
				lostState.setStateId(state.getTemplate().getId());
				lostState.setRepeatNum(0);
				action.addLostState(lostState);
			}
			return;
		}

		// 攻击方拥有效果105的被动时判定为闪避
		UnitSpellSet unitSpellSet = actionUnit.getSpellSet();
		if (unitSpellSet.getPassiveEnableNumber() > 0) {
			UnitSpellInfo[] spells = unitSpellSet.getPassiveSpellArray();
			for (UnitSpellInfo info : spells) {
				if (info.getLastTemplate().getEffect() == 105) {
					effectType = 3;
					return;
				}
			}
		}

		// 攻击方带有状态553时必定命中，并消耗其次数
		state = actionUnit.getStateList().get(553);
		if (state != null) {
			state.weakup();// 减少回合
			// Only a loss message is added here, and the state stays in the list.
			if (!(state.isRepeat()) && state.getRemaining() <= 0) {
				// 状态消失
				S2CFightMsg.LostStateInfo.Builder lostState = S2CFightMsg.LostStateInfo
						.newBuilder();
				lostState.setPosition(getPosition(actionUnit));
				lostState.setStateId(state.getTemplate().getId());
				lostState.setRepeatNum(0);
				action.addLostState(lostState);
			}

		} else {
			// 计算是否闪避
			if (!BattleExpressUtil.isHit(actionUnit, targetUnit, spellTemplate)) {
				effectType = 3;
				return;
			}
		}
		// 计算是否暴击
		if (BattleExpressUtil.isCrit(actionUnit, targetUnit, spellTemplate)) {
			effectType = 2;
			return;
		}
	}
}
