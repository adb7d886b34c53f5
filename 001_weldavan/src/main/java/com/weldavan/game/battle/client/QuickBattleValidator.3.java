package com.weldavan.game.battle.client;

import com.weldavan.game.battle.IBattleCubeFormation;
import com.weldavan.game.battle.IBattleUnit;
import com.weldavan.game.battle.state.IHoldState;
import com.weldavan.game.battle.unit.UnitStateList;
import com.weldavan.game.battle.util.BattleExpressUtil;
import com.weldavan.game.battle.util.BuffUtil;
import com.weldavan.game.protobuf.c2s.C2SFightMsg;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 快速战报校验器
 */
public class QuickBattleValidator {

	private static Logger logger = LoggerFactory.getLogger(QuickBattleValidator.class);

	/** 初始正方阵型 */
	protected IBattleCubeFormation initFromCube;
	/** 初始敌方阵型 */
	protected IBattleCubeFormation initEnemyCube;
	/** 正常待攻列表 */
	protected List<IBattleUnit> normalStandby = new ArrayList<>(10);
	/** 禁止攻击列表 */
	protected List<IBattleUnit> forbidAttack = new ArrayList<>(10);
	/** 正常已攻列表 */
	protected List<IBattleUnit> normalFired = new ArrayList<>(10);

	// 临时缓存=========================

	private int[] suppress;

	protected int roundIndex = 1;
	protected int fromPosition = -1;
	protected int targetPosition = -1;
	protected int actionIndex = 1;

	// 每一个行动单位设置
	protected C2SFightMsg.TargetInfo targetInfo = null;

	// 加伤属性
	float extraHurt = 0.0F;

	// 行动记录
	IBattleUnit actionUnit = null;
	// 目标记录
	IBattleUnit targetUnit = null;
	// 行动
	C2SFightMsg.FightAction currentAction = null;

	// 行动方阵型
	IBattleCubeFormation fromCube;
	// 目标方阵型
	IBattleCubeFormation targetCube;

	// 客户端传递主目标数值
	long clientTargetEffectValue = 0L;
	private List<C2SFightMsg.StateInfo> stateList;

	protected void hurtMyself(int hurtValue) {

		if (hurtValue >= 0) return;

		actionUnit.getStatistic().bearInjury -= hurtValue;
		if (actionUnit.getStatistic().heroAmbitionBattle == true) {
			actionUnit.getStatistic().damageForHeroAmbition -= hurtValue;
		}
		actionUnit.getStatistic().selfMutilation -= hurtValue;

		hurtMyselfWithoutCount(hurtValue);

	}

	protected void targetMustDie() {

		if (targetInfo.getPassiveEffect() == 25 || targetInfo.getPassiveEffect() == 37) {
			logger.warn("{}触发不死状态，跳过斩杀");
			return;
		}

		UnitStateList stateList = targetUnit.getStateList();
		// 直接移除护盾
		BuffUtil.remoteShield(targetUnit);
		// 清理血量
		int hurtValue = -targetUnit.attributes().currentHp;
		if (stateList.isUndead() == true) {
			int remain = targetUnit.attributes().currentHp + hurtValue;
			if (remain <= 0) {
				changeCurrentHp(targetUnit, - targetUnit.attributes().currentHp + 1);
			} else {
				changeCurrentHp(targetUnit, hurtValue);
			}
		} else {
			changeCurrentHp(targetUnit, hurtValue);
		}

		if (targetUnit.isDie()) toDead(targetUnit);
	}

	protected void reboundDamage(int hurtValue) {

		if (hurtValue >= 0) return;

		actionUnit.getStatistic().bearInjury -= hurtValue;
		if (actionUnit.getStatistic().heroAmbitionBattle == true) {
			actionUnit.getStatistic().damageForHeroAmbition -= hurtValue;
		}

		targetUnit.getStatistic().reboundDamage -= hurtValue;
		targetUnit.getStatistic().damageOutput -= hurtValue;

		hurtMyselfWithoutCount(hurtValue);
	}

	protected void hurtMyselfWithoutCount(long hurtValue) {

		UnitStateList stateList = actionUnit.getStateList();

		// 计算护盾
		hurtValue = BuffUtil.execShield(actionUnit, hurtValue, null);

		if (hurtValue < 0) {
			// 不死状态
			if (stateList.isUndead() == true) {
				long remain = actionUnit.attributes().currentHp + hurtValue;
				if (remain <= 0) {
					changeCurrentHp(actionUnit, - actionUnit.attributes().currentHp + 1);
				} else {
					changeCurrentHp(actionUnit, toIntHurt(hurtValue));
				}
			} else {
				changeCurrentHp(actionUnit, toIntHurt(hurtValue));
			}
		}

		if (actionUnit.isDie()) toDead(actionUnit);

	}

	/**
	 * 目标受击伤害，一个单位
	 */
	protected void hurt() {

		if (clientTargetEffectValue >= 0) return;

		// 不死通道
		if (isJiuhu(targetUnit.getProfessionType()) == false) {

			if (targetInfo.getPassiveEffect() == 25 || targetInfo.getPassiveEffect() == 37) {
				logger.warn("{}触发不死状态，跳过受伤");
				return;
			}
		}

		// 处理单体均摊
		IHoldState s = targetUnit.getStateList().get(78);
		if (s != null) {
			int count = 0;
			for (IBattleUnit unit : targetCube.findAllAlive()) {
				IHoldState s2 = unit.getStateList().get(78);
				if (s2 != null) {
					count++;
				}
			}

			if (count > 0) {
				clientTargetEffectValue = (long)Math.ceil(clientTargetEffectValue * 1.0f / count); 
				for (IBattleUnit unit : targetCube.findAllAlive()) {
					if (unit == targetUnit) {
						// 原目标在后面单独计算
						continue;
					}
					IHoldState s2 = unit.getStateList().get(78);
					if (s2 != null) {
						changeCurrentHp(unit, toIntHurt(clientTargetEffectValue));
						unit.getStatistic().bearInjury -= clientTargetEffectValue;
						actionUnit.getStatistic().damageOutput -= clientTargetEffectValue;
					}
				}

			}

		}

		// 统计处理
		targetUnit.getStatistic().bearInjury -= clientTargetEffectValue;
		if (targetUnit.getStatistic().heroAmbitionBattle == true) {
			targetUnit.getStatistic().damageForHeroAmbition -= clientTargetEffectValue;
		}
		actionUnit.getStatistic().damageOutput -= clientTargetEffectValue;

		// 计算护盾
		clientTargetEffectValue = BuffUtil.execShield(targetUnit, clientTargetEffectValue, null);

		if (clientTargetEffectValue < 0) {

			UnitStateList stateList = targetUnit.getStateList();
			// 不死状态
			if (stateList.isUndead() == true) {
				long remain = targetUnit.attributes().currentHp + clientTargetEffectValue;
				if (remain <= 0) {
					changeCurrentHp(targetUnit, - targetUnit.attributes().currentHp + 1);
				} else {
					changeCurrentHp(targetUnit, toIntHurt(clientTargetEffectValue));
				}
			} else {
				changeCurrentHp(targetUnit, toIntHurt(clientTargetEffectValue));
			}
		}

		if (targetUnit.isDie() && targetInfo.getPassiveEffect() != 9) toDead(targetUnit);
		if (targetUnit.isDie() == false) {
			int passiveEffect = targetInfo.getPassiveEffect();

			int passiveEffectValue = targetInfo.getPassiveEffectValue();
			if (passiveEffect == 39) {
				if(isJiuhu(targetUnit.getProfessionType())) {
					changeCurrentHp(targetUnit, toIntHurt(clientTargetEffectValue));
				}else {
					changeCurrentHp(targetUnit, passiveEffectValue);
				}
			}
		}

	}

	protected void updateForBackAttack() {

		if (clientTargetEffectValue > 0L && targetInfo.getEffect() == 4 && targetInfo.getPassiveEffect() == 56) {
			heal();
			return;
		}
		hurt();

		activeEffectAfterFire();
		executePassiveEffect();

	}

	protected void updateForNormalAttack() {

		if (clientTargetEffectValue > 0L && targetInfo.getEffect() == 4 && targetInfo.getPassiveEffect() == 56) {
			heal();
			return;
		}
		hurt();

		activeEffectAfterFire();
		executePassiveEffect();
	}

	/**
	 * 受到攻击后
	 * 
	 * @param unit
	 */
	protected void beAttack(IBattleUnit unit) {

		UnitStateList stateList = unit.getStateList();
		boolean forbidAttack = stateList.isForbidAttack();

		stateList.beAttackLostDelay();

		if (forbidAttack == true && !stateList.isForbidAttack()) {
			resumeAttack(unit);
		}
	}

	protected void heal() {

		boolean die = targetUnit.isDie();

		changeCurrentHp(targetUnit, toIntHurt(clientTargetEffectValue));

		targetUnit.getStatistic().beCure += clientTargetEffectValue;

		actionUnit.getStatistic().cureOutput += clientTargetEffectValue;

		// 主效果
		if (targetInfo.getEffect() == 11) {
			targetUnit.getStateList().clear();
		}

		if (die == true) targetUnit.getFormation().relive(targetUnit);
	}

	/**
	 * 技能释放后
	 */
	protected void updateForCastSpell() {

		if (targetInfo.getActiveEffect() == 26) {
			// 斩杀
			targetMustDie();
		} else if (clientTargetEffectValue > 0L) {
			heal();
		} else {
			hurt();
		}
		activeEffectAfterFire();
		executePassiveEffect();
	}

	protected void updateFrom() {
		actionUnit = getUnitByPosition(fromPosition);
		switch (fromPosition) {
		case 18:
			fromCube = initEnemyCube;
			break;
		case 19:
			fromCube = initFromCube;
			break;
		default:
			if (fromPosition >= 9) {
				fromCube = initEnemyCube;
			} else {
				fromCube = initFromCube;
			}
		}

	}

	protected void updateTargetCube() {
		if (targetPosition >= 9) {
			targetCube = initEnemyCube;
		} else {
			targetCube = initFromCube;
		}
	}

	private List<IBattleUnit> toDeadList = new ArrayList<>(10);

	protected void toDead(IBattleUnit unit) {

		if (toDeadList.contains(unit)) return;

		toDeadList.add(unit);
	}

	/**
	 * 单位死亡
	 * 
	 * @param unit
	 */
	protected void die(IBattleUnit unit, boolean action) {

		if (logger.isInfoEnabled()) {
			logger.info("死亡 [{}],[{}],[{}]: \n {} ", unit, roundIndex, actionIndex, currentAction);
		}

		unit.attributes().currentHp = 0;

		// 从攻列表移除
		normalStandby.remove(unit);
		forbidAttack.remove(unit);
		normalFired.remove(unit);

		IBattleCubeFormation formation = initFromCube;
		IBattleCubeFormation targetFormation = initEnemyCube;
		// 死亡
		if (initEnemyCube.contains(unit)) {
			formation = initEnemyCube;
			targetFormation = initFromCube;
		}

		boolean[] auraChanged = formation.dead(unit);
		if (auraChanged[1]) {
			targetFormation.calculateAllUnitAttributes();
		}

		// 调虎-调心
		clearForTiaoxinTargetDie(unit, action);

		clearOpenFlag(unit);
	}

	/**
	 * 清理开关
	 * 
	 * @param unit
	 */
	private void clearOpenFlag(IBattleUnit unit) {
		for (IHoldState state : unit.getStateList().values()) {
			int buffType = 0;
			switch (state.getType()) {
			case 69:
				buffType = 70;
				break;
			case 92:
				buffType = 93;
				break;
			case 522:
				buffType = 523;
				break;
			case 530:
				buffType = 529;
				break;
			}
			if (buffType != 0) {
				IBattleCubeFormation cube = unit.getFormation();
				if (buffType != 523 && buffType != 529) {
					cube = cube.getEnemyFormation();
				}

				for (IBattleUnit partner : cube.findAllAlive()) {
					IHoldState target = partner.getStateList().get(buffType);
					if (target != null && target.getFromUnit() == unit) {
						partner.getStateList().remove(buffType);
					}
				}
			}
		}

	}

	/**
	 * 调虎-调心
	 * 
	 * @param dieUnit
	 * @param action
	 */
	protected void clearForTiaoxinTargetDie(IBattleUnit dieUnit, boolean action) {
		for (IBattleUnit unit : initFromCube.array()) {
			if (unit == null || unit.isDie()) continue;
			// 清理调心目标
			UnitStateList stateList = unit.getStateList();

			if (stateList.getLockTarget() == dieUnit) {
				stateList.remove(18);
				stateList.setLockTarget(null);
			}
			if (action == true) continue;
			if (initFromCube.contains(dieUnit) && isJiuhu(dieUnit.getProfessionType())) {
				UnitStateList stateLists = unit.getStateList();
				stateLists.remove(98);
			}
		}

		for (IBattleUnit unit : initEnemyCube.array()) {

			if (unit == null || unit.isDie()) continue;
			// 清理调心目标
			UnitStateList stateList = unit.getStateList();

			if (stateList.getLockTarget() == dieUnit) {
				stateList.remove(18);
				stateList.setLockTarget(null);
			}
			if (action == true) continue;
			if (initEnemyCube.contains(dieUnit) && isJiuhu(dieUnit.getProfessionType())) {
				UnitStateList stateLists = unit.getStateList();
				stateLists.remove(98);
			}
		}

	}

	/**
	 * 清理方阵行动单位标识
	 * 
	 * @param cube
	 */
	private void clearActionState(IBattleCubeFormation cube, List<Integer> buffTypes) {

		for (IBattleUnit unit : cube.array()) {
			if (unit == null) continue;
			UnitStateList stateLists = unit.getStateList();
			for (int type : buffTypes) {
				stateLists.remove(type);
			}
		}

	}

	/**
	 * 复活
	 * 
	 * @param unit
	 */
	protected void relive(IBattleUnit unit) {

		unit.getStateList().clear();
		unit.getStateList().updateAttributes();

		if (logger.isInfoEnabled()) {
			logger.info("复活 {},{},{},{},{} ", roundIndex, actionIndex, actionUnit, targetUnit, unit);
		}

		// 清理死亡标识
		toDeadList.remove(unit);

		changeCurrentHp(targetUnit, targetInfo.getPassiveEffectValue());
		targetUnit.revived();

		if (normalFired.contains(unit) || normalStandby.contains(unit) || unit.getStateList().isForbidAttack()) {

		} else {
			normalStandby.add(unit);
		}

	}

	protected double calculateLastAtkDamage(double value) {

		return 0.0;
	}

	int[] ZHE_SUAN_RATE = new int[] { 100, 100, 100, 100, 100, 100, 100 };

	protected int calculateNormalAttackEffect() {

		updateExtraHurt();

		double effect = BattleExpressUtil.calcNormalHurt(actionUnit, targetUnit, null);

		int addCrit = 0;
		int redCrit = 0;
		if (targetInfo.getEffect() == 2) {
			effect = BattleExpressUtil.crit(effect, addCrit, redCrit);
		}

		// 最终伤害 = 最终伤害 - 最终伤害x动作系数值=最后计算伤害
		effect = BattleExpressUtil.execSuppressHurt(initFromCube, actionUnit, suppress, effect);

		effect = calculateLastAtkDamage(effect);

		// value3 = value2 x（加伤属性值 + 100）x 1 ÷ 100
		if (extraHurt != 0.0F) effect = effect * (100.0F + extraHurt) * 1.0 / 100.0;

		int totalEffect = 0;
		totalEffect += actionUnit.getActiveEffectValue(40);
		totalEffect += targetUnit.getPassiveEffectValue(40);
		totalEffect += actionUnit.getActiveEffectValue(44);

		// 减伤不能被抵消，所以需要自己抵消自己
		int targetBeHurt = targetUnit.getPassiveEffectValue(44);
		if (targetBeHurt < 0) {
			int ignoreValue = targetBeHurt + actionUnit.getActiveEffectValue(51);

			// 如果还是小于0说明是正常减伤
			totalEffect += ignoreValue > 0 ? 0 : ignoreValue;
		} else {
			totalEffect += targetBeHurt;
		}

		// value2 = value1 * （所有加伤类属性值之和 - 所有减伤类属性值之和） * 1 ÷ 10000
		if (totalEffect != 0) effect += effect * (totalEffect * 1.0 / 10000.0);

		effect = (int) Math.floor(effect);

		effect = Math.max(0.0, effect);

		// 固定值伤害
		int totalValue = 0;
		totalValue += actionUnit.getActiveEffectValue(104);
		totalValue += targetUnit.getPassiveEffectValue(104);
		totalValue += actionUnit.getActiveEffectValue(100);
		totalValue += targetUnit.getPassiveEffectValue(100);
		if (totalValue != 0) {
			effect += totalValue;
		}

		effect = (int) Math.floor(effect);

		effect = Math.max(10.0, effect); // 最低为 10

		int result = (int)effect;
		return -result;
	}

}
