package com.weldavan.game.battle.client;

import com.weldavan.game.battle.IBattleCubeFormation;
import com.weldavan.game.battle.IBattleUnit;
import com.weldavan.game.battle.spell.SpellTemplate;
import com.weldavan.game.battle.spell.UnitSpellInfo;
import com.weldavan.game.battle.spell.UnitSpellSet;
import com.weldavan.game.battle.state.IHoldState;
import com.weldavan.game.battle.unit.UnitStateList;
import com.weldavan.game.battle.util.SpellUtil;
import com.weldavan.game.db.data.battle.BufferConfig;
import com.weldavan.game.db.data.temp.SpellTemplateManager;
import com.weldavan.game.protobuf.c2s.C2SFightMsg;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QuickBattleValidator {
	private static Logger logger = LoggerFactory.getLogger(QuickBattleValidator.class);
	/** 行动者的阵地序号 */
	protected int fromPosition = -1;
	/** 目标的阵地序号 */
	protected int targetPosition = -1;
	/** 目标信息 */
	protected C2SFightMsg.TargetInfo targetInfo = null;
	/** 目标数 */
	protected int targetCount = 0;

	/** 主动技能序号 */
	protected int spellLevelId = 0;
	/** 额外伤害 */
	float extraHurt = 0;
	/** 行动者 */
	IBattleUnit actionUnit = null;
	/** 对应的目标角色 */
	IBattleUnit targetUnit = null;
	/** 当前操作 */
	C2SFightMsg.FightAction currentAction = null;

	IBattleCubeFormation fromCube;

	/** 主动触发技能模板 */
	SpellTemplate spellTemplate = null;

	/** 触发规则类型 */
	int spellTriggerType = 0;
	/**
	 * 对应触发的主动技能，用于判断客户端与服务端是否一致
	 */
	protected SpellTemplate activeEffectSpellTemplate;

	/**
	 * 需要与目标效果同步的数值
	 */
	long effectValue = 0;

	List<Long> xishiActiveList = new ArrayList<Long>();
	List<Long> xishiSpecialList = new ArrayList<Long>();

	long clientTargetEffectValue = 0;
	private SpellTemplateManager spellProvider = SpellTemplateManager.getDefault();
	/**
	 * 受到保护的目标位置索引
	 */
	private int beProtectedIndex = -1;
	/**
	 * 需要保护的目标
	 */
	private int protectIndex = -1;
	/**
	 * 需要保护的目标Buff
	 */
	private IHoldState protectState = null;
	/**
	 * 受保护角色分担伤害
	 */
	private long protectedHurt = 0;

	/**
	 * 吸血伤害总值
	 */
	int xixueHurt = 0;

	/**
	 * 行动前处理主动效果
	 * 
	 * @return 错误码，0为成功
	 */
	protected int activeEffectBeforFire() {
		if (isYuanHuEffect() || targetInfo.getEffect() == 10) {
			return 0;
		}
		int activeEffect = targetInfo.getActiveEffect();
		int activeEffectValue = targetInfo.getActiveEffectValue();
		double compValue = 0;
		int intValue = 0;
		switch (activeEffect) {
		case 4: {
			compValue = effectValue * activeEffectSpellTemplate.getEffectValue(null) * 1.0 / 100;
			intValue = (int) Math.floor(compValue);
			intValue = Math.abs(intValue);
			// 伤害后吸血
			int effectExtra = actionUnit.getPassiveEffectValue(45);
			effectExtra = Math.max(0, effectExtra);
			if (effectExtra != 0) {
				intValue += intValue * (effectExtra * 1.0f / 10000.0f);
			}

			int totalValue = actionUnit.getPassiveEffectValue(102);

			if (totalValue != 0) {
				intValue += totalValue;
			}

			if (intValue != activeEffectValue) {
				int difference = Math.abs(activeEffectValue - intValue);
				int fixValue = (int) (Math.abs(intValue) * 1.0f + 500.0f);
				if (difference > fixValue) {
					// 不合法
					if (logger.isErrorEnabled()) {
						logger.error("吸血 ：[{}] - [{}] -[{}] - [{}]", actionUnit,
								targetUnit, intValue, activeEffectValue, effectValue, clientTargetEffectValue);
					}
					return 1347;
				}
			}
			if (actionUnit.isDie()) {
				if (logger.isErrorEnabled()) {
					logger.error("[吸血] - 角色已死亡 ：[{}] - [{}] -[{}] - [{}] - [{}]", actionUnit, targetUnit, intValue,
							activeEffectValue, actionUnit);
				}
			}
			changeCurrentHp(actionUnit, activeEffectValue);
			break;
		}
		case 8: {
			compValue = effectValue * (100 + activeEffectSpellTemplate.getEffectValue(null)) * 1.0 / 100;
			intValue = (int) Math.floor(compValue);
			effectValue = intValue;
			break;
		}
		case 11: {
			effectValue = 0 - targetUnit.attributes().currentHp;
			break;
		}
		case 14: {
			compValue = activeEffectSpellTemplate.getEffectValue(null) * 1.0
					* (targetUnit.attributes().getInt(0) - targetUnit.attributes().currentHp);
			intValue = (int) Math.floor(compValue);
			effectValue -= intValue;
			break;
		}
		case 15: {
			compValue = targetUnit.attributes().getInt(0)
					* (activeEffectSpellTemplate.getEffectValue(null) * 1.0 / 100);
			intValue = (int) Math.floor(compValue);
			effectValue -= intValue;
			break;
		}
		case 16: {
			compValue = targetUnit.attributes().currentHp
					* (activeEffectSpellTemplate.getEffectValue(null) * 1.0 / 100);
			intValue = (int) Math.floor(compValue);
			effectValue -= intValue;
			break;
		}
		// 七伤拳
		case 21: {
			compValue = actionUnit.attributes().getCurrentHp() * activeEffectSpellTemplate.getEffectValue(null)
					* 1.0 / 100;
			intValue = -(int) Math.floor(compValue);

			if (intValue != activeEffectValue) {
				// 不合法
				int difference = Math.abs(activeEffectValue - intValue);
				int fixValue = (int) (Math.abs(intValue) * 1.0f + 500.0f);
				if (difference > fixValue) {
					if (logger.isErrorEnabled()) {
						logger.error("七伤拳 ：[{}] - [{}] - [{}] - [{}]", actionUnit, targetUnit, intValue,
								activeEffectValue, effectValue, clientTargetEffectValue);
					}

					int maxValue = -(int) (Math.floor(actionUnit.attributes().getInt(0)
							* activeEffectSpellTemplate.getEffectValue(null) * 1.0 / 100));

					if (maxValue > activeEffectValue) {
						return 1347;
					}
				}
			}

			effectValue += (activeEffectValue * 2);

			qsqEffectActionEnd();
			break;
		}
		// 斩杀
		case 26: {
			int currentHp = targetUnit.attributes().currentHp;
			float spellEffectPercent = activeEffectSpellTemplate.getEffectRate(null) * 1.0f
					/ 10000.0f;
			// 计算扣除血量之后剩余血量上限
			int remainHpLimit = (int) (targetUnit.attributes().getInt(0) * spellEffectPercent);

			// 如果目标剩余血量大于剩余血量上限则不可触发
			if (currentHp > remainHpLimit * 1.5f)
			{
				logger.error("角色血量不可触发斩杀{} , {}", targetUnit, activeEffectSpellTemplate);
				return 1347;
			}

			compValue = actionUnit.attributes().getCurrentHp() * activeEffectSpellTemplate.getEffectValue(null) * 1.0
					/ 100;
			intValue = -(int) Math.floor(compValue);

			if (intValue != activeEffectValue) {
				// 不合法
				int difference = Math.abs(activeEffectValue - intValue);
				int fixValue = (int) (Math.abs(intValue) * 1.0f + 500.0f);
				if (difference > fixValue) {
					if (logger.isErrorEnabled()) {
						logger.error("七伤拳 ：[{}] - [{}] - [{}] - [{}]", actionUnit, targetUnit, intValue,
								activeEffectValue, effectValue, clientTargetEffectValue);
					}

					int maxValue = -(int) (Math.floor(actionUnit.attributes().getInt(0)
							* activeEffectSpellTemplate.getEffectValue(null) * 1.0 / 100));

					if (maxValue > activeEffectValue) {
						return 1347;
					}
				}
			}

			effectValue += (activeEffectValue * 2);
			break;
		}
		case 32: {
			intValue = (int) (targetUnit.attributes().getInt(0)
					* activeEffectSpellTemplate.getEffectValue(null) * 1.0 / 100);

			int difference = (int) Math.abs(activeEffectValue - compValue);
			int fixValue = (int) (Math.abs(intValue) * 1.0f + 500.0f);
			if (difference > fixValue) {
				return 1347;
			}

			xixueHurt = -activeEffectValue;
			changeCurrentHp(actionUnit, activeEffectValue);
			break;
		}
		case 33: {
			intValue = (int) (targetUnit.attributes().currentHp
					* activeEffectSpellTemplate.getEffectValue(null) * 1.0 / 100);

			int difference = (int) Math.abs(activeEffectValue - compValue);
			int fixValue = (int) (Math.abs(intValue) * 1.0f + 500.0f);
			if (difference > fixValue) {
				return 1347;
			}

			xixueHurt = -activeEffectValue;
			changeCurrentHp(actionUnit, activeEffectValue);
			break;
		}
		case 58: {
			intValue = (int) (targetUnit.attributes().getInt(0)
					* activeEffectSpellTemplate.getEffectValue(null) * 1.0 / 100);

			compValue = (int) (actionUnit.attributes().getInt(0)
					* activeEffectSpellTemplate.getEffectValue(null) * 1.0 / 100);

			int difference = (int) Math.abs(activeEffectValue - compValue);
			int fixValue = (int) (Math.abs(compValue) * 1.0 + 500.0);
			if (difference > fixValue) {
				return 1347;
			}

			changeCurrentHp(actionUnit, activeEffectValue);
			effectValue -= intValue;
			break;
		}
		// 希世
		case 60: {
			IBattleUnit unit = getUnitByPosition(targetInfo.getTargetpos());
			// 隐藏技能为3时记入特殊列表，否则记入主动列表
			if (spellTemplate.getHiddenSkill() == 3) {
				if (unit != null && !xishiSpecialList.contains(unit.getInstanceId())) {
					xishiSpecialList.add(unit.getInstanceId());
				}
				break;
			} else {
				if (unit != null && !xishiActiveList.contains(unit.getInstanceId())) {
					xishiActiveList.add(unit.getInstanceId());
				}
				break;
			}
		}

		case 70:
			if (targetInfo.getActiveEffectValue() > 0 && targetInfo.getActiveEffectValue() <= activeEffectSpellTemplate.getEffectValue(null)) {
				effectValue *= targetInfo.getActiveEffectValue();
			}
			break;
		case 71: {
			if (activeEffectSpellTemplate.getTriggerHurtType() == 21 &&
					activeEffectSpellTemplate.getTriggerSkill() == 71) {
				effectValue -= actionUnit.attributes().getInt(0) *
						(activeEffectSpellTemplate.getTriggerSkillRate(null, null) / 100f);
			}
			break;
		}
		case 75:{
			if (targetUnit.getSkillAgre() > 0 && activeEffectSpellTemplate.getEffectValue(null) > 0) {
				targetUnit.challengeSkillAgre(-(int)activeEffectSpellTemplate.getEffectValue(null));
			}
			break;
		}
		case 77:{
			int maxHp = (int) (targetUnit.attributes().getInt(0) *
					(Integer.valueOf(spellTemplate.getConfigure().getEffectValue())/100f));	
			effectValue =  maxHp - targetUnit.attributes().currentHp;
			effectValue = effectValue > 0? effectValue : 0;
			break;
		}
		case 81:{
			int addHp = (int)(targetUnit.attributes().getFloat(0) * spellTemplate.getEffectValue(null) / 100);
			effectValue = (long)addHp;
			break;
		}
		}
		return 0;
	}

	

	
	/**
	 * 移除己方存活角色的98号状态
	 */
	private void removeStrengthState(){
		for(IBattleUnit unit: actionUnit.getFormation().array()){
			if(unit != null && !unit.isDie()){
				UnitStateList stateList = unit.getStateList();
				if(unit.getStateList().get(98) != null){
					stateList.remove(98);
				}
			}
		}
	}

	public boolean isJiuhu(int profressionId) {

		return false;
	}

	/**
	 * 召唤
	 * 
	 * @param unit
	 * @param effectValue
	 * @return
	 */
	public int createSummoned(IBattleUnit unit, int effectValue) {
		return 0;
	}

	/**
	 * 验证主动效果
	 * 
	 * @return
	 */
	protected int validateActiveEffect() {
		// 效果10的目标不处理
		if (isYuanHuEffect() || targetInfo.getEffect() == 10) {
			return 0;
		}
		int activeEffect = targetInfo.getActiveEffect();
		if (activeEffect == 0 || activeEffect > 100 || activeEffect == 63) {
			return 0;
		}
		int activeEffectValue = targetInfo.getActiveEffectValue();
		if (spellTriggerType == 0 && activeEffect != 15 && 
				activeEffect != 77) {
			findActiveEffectSpell();
			if (activeEffectSpellTemplate == null && spellTemplate != null && spellTemplate.getEffect() == activeEffect) {
				activeEffectSpellTemplate = spellTemplate;
			}
		} else
			activeEffectSpellTemplate = spellTemplate;

		if (activeEffectSpellTemplate == null) {
			if (logger.isErrorEnabled()) {
				logger.error("行动角色不会技能 ：[{}] - [{}] -[{}] - [{}]", fromPosition, targetPosition, activeEffect,
						activeEffectValue);
			}
			return 1343;
		}

		return activeEffectBeforFire();
	}

	private List<IHoldState> removeStateList = new ArrayList<IHoldState>(4);

	public void activeQsEffect() {
		// 效果10的目标不处理
		if (isYuanHuEffect() || targetInfo.getEffect() == 10) {
			return;
		}
		int activeEffect = targetInfo.getActiveEffect();
		switch (activeEffect) {
		case 10: {
			if (targetInfo.getEffect() == 3) {
				return;
			}
			// 目标与行动者同阵营时不清除
			if (targetUnit.getFormation().contains(actionUnit)) {
				break;
			}
			clearBuff(actionUnit, targetUnit);

			break;
		}
		default:
			break;
		}
	}

	/**
	 * 行动结束前对同阵营目标清除BUFF
	 */
	protected void activeEffectForTargetBeforActionEnd() {
		if (isYuanHuEffect() || targetInfo.getEffect() == 10) {
			return;
		}
		int activeEffect = targetInfo.getActiveEffect();
		
		switch (activeEffect) {
		case 10: {
			if (targetInfo.getEffect() == 3) {
				return;
			}
			// 目标与行动者不同阵营时不清除
			if (!targetUnit.getFormation().contains(actionUnit)) {
				break;
			}
			clearBuff(actionUnit, targetUnit);

			break;
		}
		default:
			break;
		}
	}

	protected void qsqEffectActionEnd() {
		if (targetInfo.getEffect() == 10) {
			return;
		}
		int activeEffect = targetInfo.getActiveEffect();
		int activeEffectValue = targetInfo.getActiveEffectValue();
		switch (activeEffect) {
		case 21: {
			hurtMyself(activeEffectValue);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * 验证主动效果(在行动结束后)
	 */
	protected void activeEffectActionEnd() {
		if (isYuanHuEffect() || targetInfo.getEffect() == 10) {
			return;
		}
		int activeEffect = targetInfo.getActiveEffect();
		int activeEffectValue = targetInfo.getActiveEffectValue();
		switch (activeEffect) {
		case 1: {
			fromCube.changeAnger(activeEffectValue);
			fromCube.getEnemyFormation().changeAnger(-activeEffectValue);
			break;
		}
		case 2: {
			fromCube.getEnemyFormation().changeAnger(-activeEffectValue);
			break;
		}
		case 3: {
			fromCube.changeAnger(activeEffectValue);
			break;
		}
		case 26: {
			hurtMyself(activeEffectValue);
			break;
		}
		// 清除己方CD并加怒气
		case 28:{
			
			for(IBattleUnit unit : fromCube.array()){
				if(unit != null){
					clearCd(unit);
				}
			}
			int effectValue = (int) spellTemplate.getEffectValue(null);
			fromCube.changeAnger(effectValue);
			
			break;
		}
		default:
			break;
		}
	}

	/**
	 * 行动后的主动效果，无处理
	 */
	protected void activeEffectAfterFire() {
	}

	/**
	 * 执行所有效果在行动后
	 */
	protected void doActiveEffectAfter() {
		activeEffectActionEnd();
		for (int i = 0; i < targetCount; i++) {
			targetInfo = currentAction.getTargetlist(i);
			targetPosition = targetInfo.getTargetpos();
			targetUnit = getUnitByPosition(targetPosition);
			activeEffectForTargetBeforActionEnd();
		}
	}

	/**
	 * 执行所有效果在行动后
	 */
	protected void doPassiveEffectAfter() {
		for (int i = 0; i < currentAction.getTargetlistCount(); i++) {
			targetInfo = currentAction.getTargetlist(i);
			if (targetInfo.getPassiveEffect() == 72
					|| targetInfo.getPassiveEffect() == 85) {
				targetPosition = targetInfo.getTargetpos();
				targetUnit = getUnitByPosition(targetPosition);
				if (!targetUnit.isDie() && targetUnit.getStatistic().lastDieHurt != -1) {
					changeCurrentHp(targetUnit, targetInfo.getPassiveEffectValue());
					if (targetUnit.isDie()) {
						toDead(targetUnit);
					}
				}
			}
		}
	}

	/**
	 * 给己方全体回血
	 */
	protected void qkdny() {
		int health = (int) Math.floor(spellTemplate.getEffectValue(null));
		for (IBattleUnit unit : fromCube.array()) {
			if (unit == null || unit.isDie()) {
				continue;
			}
			if (unit.getStateList().isFreeze()) {
				continue;
			}
			changeCurrentHp(unit, health);
			unit.getStatistic().beCure += health;
			actionUnit.getStatistic().cureOutput += health;
		}
		actionUnit.getStatistic().castCure++;
	}

	/**
	 * 受保护目标的伤害分担处理
	 * 
	 * @return true更新了effectValue
	 * 
	 */
	protected boolean updateHurtForBeProtected() {
		if (protectedHurt != 0)
			return false;
		int tartgetPosition = targetInfo.getTargetpos();
		if (beProtectedIndex == -1)
			return false;
		if (beProtectedIndex != tartgetPosition)
			return false;
		if (protectState == null) {
			IBattleUnit unit = getUnitByPosition(protectIndex);
			if (unit != null && targetInfo.getPassiveEffect() != 37 && effectValue < 0) {
				UnitSpellSet set = unit.getSpellSet();
				if (set != null) {
					UnitSpellInfo info = set.getActiveSpell();
					if (SpellUtil.isSpellPassive(info, 2)) {
						SpellTemplate tmp = spellProvider.findFirst(info.getLastTemplate().getTriggerSkill());
						if (tmp != null && SpellUtil.isEffect(tmp, 68) &&
								SpellUtil.hasPassiveCount(unit)) {
							effectValue = selfSkillLimitHurt(targetUnit, effectValue);
							int hurt = (int) Math.ceil(effectValue * (tmp.getEffectValue(null) / 100.0));
							effectValue -= hurt;
							return true;
						}
					}
				}
			}
			return false;
		}

		if (effectValue == 0)
			return false;

		double[] vals = protectState.getTemplate().getDoubleValues(protectState.getSpellEffectMap(),
				protectState.getSpellTemplate().getBufferId());

		if (vals == null || vals.length < 1) {
			return false;
		}
		double value = vals[0];
		double percent = (10000 - value) / 10000;
		percent = Math.max(percent, 0);
		protectedHurt = (int) Math.floor(effectValue * (value / 10000));
		effectValue = (int) Math.floor(effectValue * (percent));
		return true;
	}

	protected int validateEffect() {
		int code = validateActiveEffect();
		if (code != 0) {
			return code;
		}
		code = validateTriggerPassive();
		if (code != 0) {
			return code;
		}
		boolean beProtected = updateHurtForBeProtected();
		if (beProtected) {
			logger.warn("{} be protected. {},{}",
					targetUnit, protectedHurt, clientTargetEffectValue);
		}
		return 0;
	}

	/**
	 * 计算额外伤害
	 */
	protected void updateExtraHurt() {
		if (spellLevelId != 0) {
			// use spell
			extraHurt = calculateCastSpellExtraHurt();
		} else {
			// normal
			extraHurt = calculateNormalAttackExtraHurt();
		}

	}

	protected float calculateCastSpellExtraHurt() {
		if (spellLevelId == 0)
			return 0;
		if (actionUnit.getStateList().isConfusion()) {
			return 0;
		}
		if (spellTemplate == null) {
			return 0;
		}
		int extraHurtType = spellTemplate.getBufferHurt();
		if (extraHurtType != 0) {
			UnitStateList stateList = targetUnit.getStateList();
			IHoldState holdState = stateList.get(extraHurtType);
			if (holdState != null) {
				return spellTemplate.getEffectValue(null);
			}
		}
		return 0;
	}

	protected float calculateNormalAttackExtraHurt() {
		if (actionUnit.getStateList().isConfusion()) {
			return 0;
		}
		UnitSpellSet unitSpellSet = actionUnit.getSpellSet();
		if (unitSpellSet == null)
			return 0;
		if (unitSpellSet.getPassiveEnableNumber() < 1)
			return 0;
		SpellTemplate spellTemplate = null;
		for (UnitSpellInfo spell : unitSpellSet.getPassiveSpellArray()) {
			if (spell != null) {
				spellTemplate = spell.getLastTemplate();
				if (spellTemplate.getEffect() != 6 || currentAction.getBBackAttack()) {
					int extraHurtType = spellTemplate.getBufferHurt();
					if (extraHurtType != 0) {
						UnitStateList stateList = targetUnit.getStateList();
						IHoldState holdState = stateList.get(extraHurtType);
						if (holdState != null) {
							return spellTemplate.getEffectValue(null);
						}

					}
				}
			}
		}
		return 0;
	}

	int stateCount = 0;
	private List<C2SFightMsg.StateInfo> stateList;
	private C2SFightMsg.StateInfo stateInfo;
	private BufferConfig gainState;
	private BufferConfig triggerState;
}
