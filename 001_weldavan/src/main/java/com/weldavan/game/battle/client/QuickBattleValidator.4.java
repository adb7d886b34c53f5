package com.weldavan.game.battle.client;
import com.weldavan.game.battle.IBattleCubeFormation;
import com.weldavan.game.battle.IBattleUnit;
import com.weldavan.game.battle.attribute.UnitInstanceAttributes;
import com.weldavan.game.battle.spell.SpellTemplate;
import com.weldavan.game.battle.spell.UnitSpellInfo;
import com.weldavan.game.battle.spell.UnitSpellSet;
import com.weldavan.game.battle.state.IHoldState;
import com.weldavan.game.battle.unit.UnitStateList;
import com.weldavan.game.battle.util.BattleExpressUtil;
import com.weldavan.game.battle.util.SpellUtil;
import com.weldavan.game.db.data.battle.BufferConfig;
import com.weldavan.game.db.data.battle.BufferConfigProvider;
import com.weldavan.game.general.constants.BattleConstants;
import com.weldavan.game.protobuf.c2s.C2SFightMsg;
import com.weldavan.util.RandomUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QuickBattleValidator {
	private static Logger logger = LoggerFactory.getLogger(QuickBattleValidator.class);

	/** 我方编队 **/
	protected IBattleCubeFormation initFromCube;
	/** 被抑制的属性及增减数值 ，值的范围是0到2，依次为：力量、内力、防御，负数 为抑制，正数为加成 **/
	private int[] suppress;
	private Set<Integer> posFlags = new HashSet<Integer>();

	// ------临时记录时使用----------------------

	/** 当前回合 **/
	protected int roundIndex = 1;
	/** 目标位置,为了方便统计自己攻击的对象位置 **/
	protected int targetPosition = -1;
	/** 行动序号 **/
	protected int actionIndex = 1;
	/** 攻击目标对象 **/
	protected C2SFightMsg.TargetInfo targetInfo = null;
	/** 攻击目标序号 **/
	protected int targetIndex = 0;
	/** 攻击目标数量 **/
	protected int targetCount = 0;
	/** 攻击目标存活数量 **/
	protected int atkTargetCount = 0;
	/** 是否是最后一击 **/
	protected boolean lastTarget = false;
	/** 怒气法术的子等级ID，此子等级ID已经包含了常规数值的加成 */
	protected int spellLevelId = 0;
	/** 重击效果带来的伤害加成系数，为负数表示伤害减少 **/
	float extraHurt = 0;

	// -------验证计算临时记录---------------------------
	/** 当前出手对象 **/
	IBattleUnit actionUnit = null;
	/** 当前攻击对象 **/
	IBattleUnit targetUnit = null;
	/** 当前行动 **/
	C2SFightMsg.FightAction currentAction = null;
	/** 根据攻击者编队转换过的编队信息 **/
	IBattleCubeFormation fromCube;
	/** 根据施法者转换出的法术模板 **/
	SpellTemplate spellTemplate = null;
	/** 记录释放链接技的攻一个对象，已经攻击次数 **/
	private Map<Integer, Byte> connNumMap = new HashMap<Integer, Byte>();
	/** 临时记录一次攻击的具体效果 **/
	long effectValue = 0;
	/** 客户端返回的对方伤害数值 **/
	long clientTargetEffectValue = 0;
	/** 记录护卫对象的行动对象 **/
	private int beProtectedIndex = -1;
	private int protectIndex = -1;
	private IHoldState protectState = null;
	private C2SFightMsg.TargetInfo protectTargetInfo = null;

	/** 防止重复记录受护伤害 **/
	private long protectedHurt = 0;

	private int deadCount;

	private int hitCount;

	/** 编队循环中受到法术的折算开始比例 **/
	int[] ZHE_SUAN_RATE = {100, 100, 100, 100, 100, 100, 100};
	private List<C2SFightMsg.StateInfo> stateList;

	List<IBattleUnit> searchTempList = new ArrayList<>(5);

	/**
	 * 计算法术及物理攻击伤害和治疗数值
	 * 
	 */
	protected int calculateSpellEffect() {
		// 一个起始的检测
		updateExtraHurt();

		UnitInstanceAttributes fromAttributes = actionUnit.attributes();
		UnitInstanceAttributes targetAttributes = targetUnit.attributes();

		double force = 0;
		double internalForce = fromAttributes.values[1];
		/** 被动法术调整攻击者力量与内力 **/
		for (UnitSpellInfo info : actionUnit.getSpellSet().getPassiveSpellArray()) {
			if (info == null)
				continue;
			if (info.getLastTemplate().getType() != 9)
				continue;

			switch (info.getLastTemplate().getEffect()) {
			case 1: {
				internalForce = 0;
				break;
			}
			case 3: {
				force += (double) (fromAttributes.values[3] * (info.getLastTemplate().getEffectValue(null) / 100f));
				break;
			}
			}
		}
		/** 直接伤害数值 **/
		if (targetInfo.getEffect() == 11) {
			if (spellTemplate.getType() == 14) {
				// 治疗盾攻击对方给与真实治疗
				return (int) (actionUnit.attributes().getInt(1)
						* (spellTemplate.getEffectValue(null) / 100f));
			}
			return (int) (targetUnit.attributes().getInt(0)
					* (spellTemplate.getEffectValue(null) / 100f));
		}

		IHoldState state = actionUnit.getStateList().get(96);
		if (state != null) {
			for (IBattleUnit unit : fromCube.findAllAlive()) {
				if (unit.getStateList().get(95) == null)
					continue;
				int internal_forces = unit.attributes().values[1];
				force += (double) (internal_forces
						* state.getTemplate()
								.getIntValue(state.getSpellEffectMap(), state.getSpellTemplate().getBufferId()) / 100);
			}
		}

		/** 技能效果 */
		double internalForceEffect = 0;
		double forceEffect = 0;
		UnitSpellSet spellSet = actionUnit.getSpellSet();
		if (spellSet != null) {
			if (spellSet.getActiveSpell() != null
					&& spellTemplate.getId() == spellSet.getActiveSpell().getLastSpellId()) {
				float value = 0;
				/** 属性 **/
				// 命中501、502、504时结束查找，其余效果继续向后查找
				effectSearch: for (int i = 501; i <= 505; i++) {
					value = actionUnit.getActiveEffectValue(i);
					if (value != 0) {
						switch (i) {
						case 501: {
							forceEffect = value / 10000f;
							internalForceEffect = value / 10000f;
							break effectSearch;
						}
						case 502: {
							forceEffect = value / 10000f;
							break effectSearch;
						}
						case 504: {
							internalForceEffect = value / 10000f;
							break effectSearch;
						}
						}
					}
				}
			} else if (spellSet.getSpecialSpell() != null
					&& spellTemplate.getId() == spellSet.getSpecialSpell().getLastSpellId()) {
				double value = 0D;
				value = actionUnit.getActiveEffectValue(505);
				forceEffect = value / 10000D;
				internalForceEffect = value / 10000D;
			}
		}

		/** 物理攻击防御 **/
		if (targetInfo.getEffect() != 4
				&& targetInfo.getEffect() != 16) {
			int defense = targetAttributes.values[2];
			/** 连接技穿透防御 */
			if (spellTemplate.getConfigure().getHurtType() == 3
					|| spellTemplate.getEffect() == 64) {
				defense = 0;
			}
			double hurt = force * (spellTemplate.getOutside() + forceEffect)
					+ internalForce * (spellTemplate.getInside(null) + internalForceEffect);
			
			if (hurt + defense > 0) {
				hurt = ((1.2 * hurt * hurt)
						/ (hurt + defense * BattleConstants.FIGHT_DEFENSE_COEFFICIENT_TWO))
						+ Math.max(0f, spellTemplate.getExtraHurt());
			}
			if (spellTemplate.getConfigure().getHurtType() == 1
					&& atkTargetCount > 0) {
				/** 有衰减的技能，按可攻击目标数量折算 */
				int num = ZHE_SUAN_RATE.length < atkTargetCount ? ZHE_SUAN_RATE.length : atkTargetCount;
				hurt = hurt / (double) atkTargetCount * ZHE_SUAN_RATE[num-1]/100;
			}
			if (targetInfo.getEffect() == 2) {
				/** 暴击伤害加成 */
				int addCrit = 0;
				/** 抗暴击伤害减成 */
				int redCrit = 0;
				hurt = BattleExpressUtil.crit(hurt, addCrit, redCrit) * 1D;
			}

			/** 抑制伤害处理 **/
			hurt = BattleExpressUtil.execSuppressHurt(initFromCube, actionUnit, suppress, hurt) * 1D;

			float hurtDecay = calculateHurtDecay();
			if (hurtDecay != 1)
				hurt *= hurtDecay;

			hurt = calculateLastAtkDamage(hurt);

			if (extraHurt != 0) {
				hurt = hurt * (100 + this.extraHurt) * 1D / 100D;
			}
			
			//星环弓，最后一个目标扩散
			if (spellTemplate.getEffect() == 24) {
				float x = 1 + spellTemplate.getEffectValue(null)*searchTempList.indexOf(targetUnit)/10000f;
				if (x != 1) {
					hurt *= x;
				}
			}

			/** 百分比易伤 **/
			int totalEffect = actionUnit.getActiveEffectValue(41);
			totalEffect += targetUnit.getPassiveEffectValue(41);
			/** 百分比减免 **/
			totalEffect += actionUnit.getActiveEffectValue(44);
			int targetBeHurt = targetUnit.getPassiveEffectValue(44);

			/** 狂暴后致命一击 */
			UnitSpellInfo p = SpellUtil.getPassiveSpellByEffect(actionUnit, 87);

			if (p != null) {
				SpellTemplate pt = p.getLastTemplate();
				float v = pt.getEffectValue(p.getSpellEffectMap());
				float vr = pt.getEffectRate(p.getSpellEffectMap());
				if (v > 0 && vr > 0) {
					int ab = (int) (actionUnit.attributes().currentHp / actionUnit.attributes().getFloat(0) * 10000);
					ab = (int) (ab / vr);
					if (ab > 0) {
						totalEffect += ab * v;
					}
				}
			}

			/** 按目标方存活人数百分比减免 */
			p = SpellUtil.getPassiveSpellByEffect(targetUnit, 88);
			if (p != null) {
				SpellTemplate pt = p.getLastTemplate();
				float v = pt.getEffectValue(p.getSpellEffectMap());
				int vr = targetUnit.getFormation().findAllAlive().size();
				if (v < 0 && vr > 0) {
					totalEffect += vr * v;
				}
			}

			if (targetBeHurt < 0) {
				int ignoreValue = targetBeHurt + actionUnit.getActiveEffectValue(51);
				totalEffect = totalEffect + (ignoreValue > 0 ? 0 : ignoreValue);
			} else {
				totalEffect += targetBeHurt;
			}

			if (totalEffect != 0) {
				totalEffect = totalEffect + 10000;
				totalEffect = Math.max(0, totalEffect);
				hurt = hurt * totalEffect * 1D / 10000D;
			}

			hurt = (int) Math.floor(hurt);
			hurt = Math.max(0, hurt);
			/** 固定伤害增减 */
			int totalValue = actionUnit.getActiveEffectValue(101);
			totalValue += targetUnit.getPassiveEffectValue(101);
			totalValue += actionUnit.getActiveEffectValue(100);
			totalValue += targetUnit.getPassiveEffectValue(100);
			if (totalValue != 0) {
				hurt += totalValue;
			}

			/** 按自身生命上限百分比追加伤害 */
			if (spellTemplate.getEffect() == 71 && spellTemplate.getEffectValue(null) > 0) {
				hurt = Math.max(0, hurt);
				hurt += actionUnit.attributes().getInt(0)
						* (spellTemplate.getEffectValue(null) / 100D);
			}

			int result = (int) Math.floor(hurt);
			// 最低固定10的伤害输出
			result = Math.max(10, result);

			return -result;
		} else {
			// 法术恢复生命值
			double heal = force * (spellTemplate.getOutside() + forceEffect)
					+ internalForce * (spellTemplate.getInside(null) + internalForceEffect)
					+ spellTemplate.getEffectValue(null) + actionUnit.attributes().getInt(0)
							* (spellTemplate.getBloodMax());

			/** 百分比增减免 **/
			int totalEffect = actionUnit.getActiveEffectValue(45);
			totalEffect += targetUnit.getPassiveEffectValue(45);
			if (totalEffect != 0) {
				totalEffect = totalEffect + 10000;
				totalEffect = Math.max(0, totalEffect);
				heal = heal * totalEffect * 1D / 10000D;
			}

			/** 固定增减免 **/
			int totalValue = actionUnit.getActiveEffectValue(102);
			totalValue += targetUnit.getPassiveEffectValue(102);
			if (totalValue != 0) {
				heal = heal + totalValue;
			}

			heal = Math.max(0, heal);
			
			/** 最终效果加成 */
			int finalValue = actionUnit.getActiveEffectValue(111);
			finalValue += targetUnit.getPassiveEffectValue(111);
			if (finalValue != 0) {
				heal += heal*(finalValue*1D/10000D);
			}

			heal = Math.max(0, heal);

			UnitStateList stateList = targetUnit.getStateList();
			/** 减少复活 回复值 */
			state = stateList.get(81);
			if (state != null) {
				double[] doubleValues = state.getTemplate().getDoubleValues(state.getSpellEffectMap(),
						state.getSpellTemplate().getBufferId());
				return -(int) Math.floor(Math.abs(heal) * (doubleValues[0] / 100D));
			}

			if (actionUnit.equals(targetUnit)) {
				/** 被动法术提高攻击者治疗效果属性百分比 */
				UnitSpellInfo p = SpellUtil.getPassiveSpellByEffect(actionUnit, 89);

				if (p != null) {
					SpellTemplate pt = p.getLastTemplate();
					float v = pt.getEffectValue(p.getSpellEffectMap());
					float vr = pt.getEffectRate(p.getSpellEffectMap());
					if (v > 0 && vr > 0) {
						if (RandomUtil.random(10000) < vr) {
							heal = heal * (1 + v / 10000D);
						}
					}
				}
			}

			return (int) Math.floor(heal);
		}

	}

	/**
	 * 验证反击
	 * 
	 */
	protected int validateBackAttack() {

		IBattleUnit backAttackUnit = getUnitByPosition(currentAction.getAttackerpos());
		if (backAttackUnit == null) {
			if (logger.isErrorEnabled())
				logger.error("反击目标找不到:[{}] - [{}]", actionUnit, targetUnit);

			return 1336;
		}

		if (targetCount < 1)
			return 0;

		int code = 0;

		/** 验证被攻击后触发状态是否正确属于反击的行为 **/
		code = gainStateAfterBeAttack();

		if (code != 0)
			return code;

		/** 反击 **/
		for (targetIndex = 0; targetIndex < targetCount; targetIndex++) {

			/** 数据准备 **/
			targetInfo = currentAction.getTargetlist(targetIndex);
			targetPosition = targetInfo.getTargetpos();
			targetUnit = getUnitByPosition(targetPosition);
			this.updateTargetCube();
			if (targetUnit == null)
				return 1335;
			clientTargetEffectValue = targetInfo.getHurt();

			if (targetUnit.isDie()) {
				logger.error("target unit is already die.{},{},{},{},{}",
						new Object[] { actionUnit, targetUnit, targetInfo, roundIndex, actionIndex });

				if (targetInfo.getTargetpos() < 9) {
					targetUnit.addDeadHurtHp(this.clientTargetEffectValue);
					long deadHurtHp = targetUnit.getDeadHurtHp();
					if (deadHurtHp > targetUnit.attributes().getInt(0)) {
						return 1338;
					}
				}
			} else if (targetUnit.getStatistic().lastDieHurt == -1) {
				continue;
			}

			/**
			 * 验证计算被波及的对象仅受到一般的物理攻击
			 * 
			 */
			if (targetIndex == (targetCount - 1)) {
				lastTarget = true;
			} else {
				lastTarget = false;
			}

			boolean bingo = false;
			/** 如果波及效果不相符 **/
			int effectType = targetInfo.getEffect();
			effectValue = 0;
			if (effectType != 3
					&& effectType != 6
					&& effectType != 7
					&& effectType != 8) {
				if (effectType == 10) {
					code = calConnEffect();
					if (code != 0)
						return code;
				} else {
					if (effectType == 9) {
						if (protectedHurt == 0) {
							if (targetInfo.getActiveEffectValue() == 68 && (protectIndex == targetPosition)) {
								clientTargetEffectValue = 0l;
							} else {
								logger.error("why is zero?" + " {},{},{},{},{},{} \n {}",
										new Object[] { currentAction, targetUnit, beProtectedIndex, protectIndex,
												protectState, protectTargetInfo, targetIndex });
							}
						}
						effectValue = protectedHurt;
						bingo = true;
					} else {
						if (targetInfo.getPassiveEffect() == 3
								|| targetInfo.getPassiveEffect() == 82) {
							this.effectValue = clientTargetEffectValue;
						} else {
							effectValue = calculateNormalAttackEffect();
						}
						bingo = true;
					}
				}
			}
			if (bingo) {
				code = validateEffect();
				if (targetUnit.isDie() == false && code != 0) {
					return code;
				}
				hitCount++;
			}
			// 无敌buff处理
			effectValue = execInvincibleBuff(this.targetUnit, effectValue);
			effectValue = selfSkillLimitHurt(targetUnit, effectValue);
			
			// 验证增减伤被动造成的伤害数值问题
			if (targetUnit.isDie() == false && targetInfo.getActiveEffect() != 26
					&& targetInfo.getPassiveEffect() != 37 && effectValue != clientTargetEffectValue
					&& clientTargetEffectValue < effectValue) {
				int fixValue = 0;

				long difference = Math.abs(effectValue - clientTargetEffectValue);

				/** 允许的浮动误差，另加500 */
				if (extraHurt != 0) {
					fixValue = (int) (Math.abs(effectValue) * (1 + this.extraHurt * 1F / 100F) + 500);
				} else {
					/** 主动效果大于100时允许2倍误差 */
					if (targetInfo.getActiveEffect() > 100) {
						fixValue = (int) (Math.abs(effectValue) * (2F) + 500);
					} else {
						fixValue = (int) (Math.abs(effectValue) * (1F) + 500);
					}
				}

				if (difference > fixValue) {
					if (logger.isErrorEnabled())
						logger.error("反击伤害不一致:[{}] - [{}] - [{}] - [{}] -[{}] - [{}] ,属性：{} -> {}",
								targetInfo.getEffect(), actionUnit, targetUnit, this.effectValue,
								clientTargetEffectValue, this.extraHurt, actionUnit.attributes(),
								targetUnit.attributes());
					return 1342;
				}
			}
			updateSnakeBodyState(targetUnit);
			// 更新反击状态
			updateForBackAttack();

			if (clientTargetEffectValue < 0) {
				beAttack(targetUnit);
			}
			// 目标被反击致死时更新统计
			if (targetUnit.isDie()) {
				deadCount++;
				posFlags.add(targetInfo.getTargetpos());
			}
		}

		doActiveEffectAfter();
		doPassiveEffectAfter();
		// 验证触发状态
		code = validateTriggerState();
		if (code != 0)
			return code;

		actionUnit.getStatistic().backAttack++;
		/* 反击后的怒气变化 */
		changeAnger(3, hitCount, deadCount);
		removeTimeoutState();
		return 0;
	}
	
	/**
	 * 连接伤害计算
	 * 
	 * @return
	 */
	public int calConnEffect() {
		/** 释放连接技者位置 **/
		int connPos = targetInfo.getActiveEffect();
		/** 连接技类型，被链接者同一状态达到触发要求触发连击技，点数由连击者决定 **/
		int buffType = targetInfo.getActiveEffectValue();
		buffType = buffType == 0 ? 70 : buffType;
		IBattleUnit connUnit;
		int hurtPos = -1;
		int targetPos = targetInfo.getTargetpos();
		int actType = 0;

		if (connPos == 83) {
			connPos = targetInfo.getActiveEffectValue();
			buffType = 525;
			// 查找星武神力释放者位置
			for (IBattleUnit unit : targetUnit.getFormation().array()) {
				if (unit == null || unit.getStateList().get(buffType) == null) {
					continue;
				}
				connPos = this.getPosition(unit);
				break;
			}
		}

		connUnit = this.getUnitByPosition(connPos);
		if (connUnit == null)
			return 1362;

		if (buffType == 70) {
			actType = 69;
			hurtPos = connPos;
		} else if (buffType == 93) {
			actType = 92;
			Byte connNum = connNumMap.get(targetInfo.getTargetpos());
			connNum = (byte) (connNum == null ? 1 : connNum + 1);
			connNumMap.put(targetInfo.getTargetpos(), connNum);
			int count = 0;
			for (C2SFightMsg.TargetInfo info : currentAction.getTargetlistList()) {
				/** 有伤害或者反击者 **/
				if (info.getHurt() >= 0 && info.getPassiveEffect() != 37) {
					continue;
				}
				count++;
				if (count == connNum) {
					hurtPos = info.getTargetpos();
					break;
				}
			}
		} else if (buffType == 523) {
			actType = 522;
			for (IBattleUnit iBattleUnit : connUnit.getFormation().findAllAlive()) {
				if (iBattleUnit.getStateList().get(523) != null) {
					hurtPos = this.getPosition(iBattleUnit);
					targetPos = hurtPos;
					break;
				}
			}
		} else if (buffType == 529) {
			actType = 530;
			for (IBattleUnit iBattleUnit : connUnit.getFormation().findAllAlive()) {
				if (iBattleUnit.getStateList().get(529) != null) {
					hurtPos = this.getPosition(iBattleUnit);
					targetPos = hurtPos;
					break;
				}
			}
		} else if (buffType == 525) {
			hurtPos = targetInfo.getActiveEffectValue();
			actType = 525;
		} else {
			return 1368;
		}
		if (connUnit.getStateList().get(actType) == null) {
			return 1363;
		}

		C2SFightMsg.TargetInfo hurtInfo = null;
		for (C2SFightMsg.TargetInfo info : currentAction.getTargetlistList()) {
			if (hurtPos == -1 || info.getTargetpos() == hurtPos) {
				hurtInfo = info;
				break;
			}
		}
		if (hurtInfo == null) {
			return 1365;
		}
		IBattleUnit target = this.getUnitByPosition(targetPos);
		if (target == null)
			return 1362;

		/**
		 * 如果是星武神力，根据保存的被释放者显示伤害
		 */
		if (buffType == 525) {
			effectValue = hurtInfo.getHurt();
			return 0;
		}
		IHoldState state = target.getStateList().get(buffType);

		if (state == null) {
			return 1363;
		}
		if (hurtInfo.getPassiveEffect() == 37) {
			effectValue = clientTargetEffectValue;
		} else {
			float[] vals = state.getTemplate().getFloatValues(state.getSpellEffectMap(),
					state.getSpellTemplate().getBufferId());

			effectValue = (int) Math.floor(
					hurtInfo.getHurt() * (vals[0] + vals[1] * state.getSpellTemplate().getLevel()) / 100f);
		}
		return 0;
	}

	/**
	 * 删除状态的超时数据
	 */
	protected void removeTimeoutState() {
		for (int targetIndex = 0; targetIndex < targetCount; targetIndex++) {
			/** 数据准备 **/
			C2SFightMsg.TargetInfo targetInfo = currentAction.getTargetlist(targetIndex);
			int targetPosition = targetInfo.getTargetpos();
			IBattleUnit targetUnit = getUnitByPosition(targetPosition);
			if (targetUnit == null)
				continue;

			UnitStateList stateList = targetUnit.getStateList();
			stateList.lostTimeout();
		}
	}
	
	protected boolean isDZXY() {
		if (this.spellLevelId == 0)
			return false;

		if (spellTemplate == null) {
			return false;
		}
		int stateId = spellTemplate.getBufferId();
		if (stateId == 0)
			return false;

		BufferConfig stateConfigure = BufferConfigProvider.getDefault().get(stateId);
		if (stateConfigure == null) {
			return false;
		}
		if (stateConfigure.getType() == 27)
			return true;
		return false;
	}
}
