package com.weldavan.game.battle.client;

import com.weldavan.game.battle.IBattleCubeFormation;
import com.weldavan.game.battle.IBattleUnit;
import com.weldavan.game.battle.spell.SpellTemplate;
import com.weldavan.game.battle.spell.UnitSpellInfo;
import com.weldavan.game.battle.spell.UnitSpellSet;
import com.weldavan.game.battle.state.IHoldState;
import com.weldavan.game.battle.unit.UnitStateList;
import com.weldavan.game.protobuf.c2s.C2SFightMsg;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QuickBattleValidator {
	private static  Logger logger = LoggerFactory.getLogger(QuickBattleValidator.class);
	private Set<Integer> posFlags = new HashSet<Integer>();

	protected int roundIndex = 1;
	protected int targetPosition = -1; // 目标站位

	protected int actionIndex = 1; // 出手顺序
	protected  C2SFightMsg.TargetInfo targetInfo = null;

	protected int targetIndex = 0;
	protected int targetCount = 0;
	protected int spellLevelId = 0;
	float extraHurt = 0;
	IBattleUnit actionUnit = null;
	IBattleUnit targetUnit = null;
	C2SFightMsg.FightAction currentAction = null;
	IBattleCubeFormation fromCube;
	SpellTemplate spellTemplate = null;
	long effectValue = 0;

	List<Long> xishiActiveList = new ArrayList<Long>();
	long clientTargetEffectValue = 0;


	/**************************************************************************************/
	// 保护者保护后
	private int beProtectedIndex = -1; // 被保护者位置
	private int protectIndex = -1; // 保护者位置
	private IHoldState protectState = null; // 保护者
	private C2SFightMsg.TargetInfo protectTargetInfo = null;// 保护者的目标信息
	private long protectedHurt = 0; // 保护者保护伤害

	private int deadCount;
	private int hitCount;

	int xixueHurt = 0;


	private List<C2SFightMsg.StateInfo> stateList;

	List<IBattleUnit> searchTempList = new ArrayList<IBattleUnit>(5);

	/**
	 * 验证技能攻击
	 *
	 * @return
	 */
	protected int validateSpellAttack() {

		int code = 0;

		if (targetCount < 1) {
			return code;
		}

		if(spellTemplate.getEffect() == 20){
			qkdny();
		}


		searchTempList.clear();

		for (int i = 0; i < targetCount; i++) {
			targetInfo = currentAction.getTargetlist(i);
			targetPosition = targetInfo.getTargetpos();
			targetUnit = getUnitByPosition(targetPosition);
			searchTempList.add(targetUnit);
		}

		long firstHurt = 0;

		boolean DZXY = isDZXY();

		code = gainStateAfterBeAttack();
		if (code != 0) {
			return code;
		}

		IBattleUnit updateLianHua = null;

		for (targetIndex = 0; targetIndex < targetCount; targetIndex++) {
			targetInfo = currentAction.getTargetlist(targetIndex);
			targetPosition = targetInfo.getTargetpos();

			targetUnit = getUnitByPosition(targetPosition);
			updateTargetCube();

			if (targetUnit == null) {
				continue;
			}
			clientTargetEffectValue = targetInfo.getHurt();
			if (targetUnit.isDie()) {
				if (targetInfo.getActiveEffect() == 30
						|| targetInfo.getActiveEffect() == 83) {
					continue;
				}
				logger.error("target unit is already die.{},{},{},{},{}", actionUnit, targetUnit, targetInfo, roundIndex, actionIndex);
				if (targetInfo.getEffect() != 11 && targetInfo.getTargetpos() < 9) {
					//死而复生处理
					targetUnit.addDeadHurtHp(clientTargetEffectValue);
					long deadHurtHp = targetUnit.getDeadHurtHp();
					if (deadHurtHp > targetUnit.attributes().getInt(0)) {
						return 1338;
					}
				}
			} else if (targetUnit.getStatistic().lastDieHurt == -1) {
				continue;
			}

			boolean skipCheckTarget = false;
			boolean tiaoxin = actionUnit.getStateList().isInTiaoxin();

			if (DZXY || tiaoxin) {
				skipCheckTarget = true;
			}

			int effectType = targetInfo.getEffect();
			boolean bingo = false;
			effectValue = 0;
			boolean spellHurt2Cure = false;
			if (effectType == 3) { // 减武增法

			} else if (effectType == 6) { // BUFF附加
			} else if (effectType == 7) { // 随机BUFF附加
			} else if (effectType == 8) { // 移除BUFF
			} else if (effectType == 9) { // 增加保护

				if (protectedHurt == 0) {
					if (targetInfo.getActiveEffectValue() == 68
							&& protectIndex == targetPosition) {
						clientTargetEffectValue = 0;
					} else {
						logger.error("why is zero? {},{},{},{},{},{} \n {}",
								currentAction, targetUnit, beProtectedIndex,
								protectIndex, protectState, protectTargetInfo, targetIndex);
					}
				}
				effectValue = protectedHurt;
				bingo = true;

			} else if (effectType == 10) { // 查克拉
				code = calConnEffect();
				if (code != 0) {
					return code;
				}
				if (targetInfo.getPassiveEffect() == 72) {
					bingo = true;
				}

			} else if (effectType == 5) {
				clearBuff(actionUnit, targetUnit);
			} else {

				// 状态引起无法行动，数值不验证
				boolean zeroEffectValue = DZXY
						|| targetInfo.getPassiveEffect() == 56
						|| targetInfo.getPassiveEffect() == 3
						|| targetInfo.getActiveEffect() == 73
						|| targetInfo.getActiveEffect() == 26
						|| targetInfo.getActiveEffect() == 63
						|| targetInfo.getPassiveEffect() == 82
						|| targetInfo.getPassiveEffect() == 86;

				if (zeroEffectValue) {
					effectValue = clientTargetEffectValue;
				} else if (targetInfo.getActiveEffect() == 30) {
					if (spellTemplate.getEffect() == 79) {
						List<C2SFightMsg.TargetInfo> list = currentAction.getTargetlistList();
						for (C2SFightMsg.TargetInfo info : list) {
							if (info.getActiveEffect() == 79
									&& targetInfo.getActiveEffectValue() == info.getTargetpos()) {
								effectValue = (int) (info.getHurt() * (spellTemplate.getEffectValue(null)/100f));
								break;
							}
						}
					} else {
						// 连击被动，按首个目标伤害的比例计算
						effectValue = (int) (firstHurt * (spellTemplate.getEffectValue(null)/100f));
					}
				} else if (targetInfo.getActiveEffect() == 81) {
					clientTargetEffectValue = targetInfo.getActiveEffectValue();
				} else if (targetInfo.getActiveEffect() == 60 || targetInfo.getEffect() == 14) {
					// 献祭计算稍毕，直接跳过数值相等校验
					effectValue = 0;
				} else if(targetInfo.getActiveEffect() == 83){
					updateLianHua = updateLianHua == null? targetUnit:updateLianHua;
					List<C2SFightMsg.TargetInfo> list = currentAction.getTargetlistList();
					for (C2SFightMsg.TargetInfo info : list) {
						if(targetInfo.getActiveEffectValue() == info.getTargetpos()){
							effectValue = info.getHurt();
							break;
						}
					}
				} else {
					effectValue = calculateSpellEffect();
				}

				bingo = true;

			}

			if (targetIndex == 0) {
				if (clientTargetEffectValue != 0 && targetInfo.getActiveEffect() != 29) {
					firstHurt = clientTargetEffectValue;
				} else {
					firstHurt = effectValue;
				}
			}


			if (targetInfo.getEffect() == 16) {
				clearBuff(actionUnit, targetUnit);
			}

			if (bingo) {

				code = validateEffect();
				effectValue += xixueHurt;
				xixueHurt = 0;
				if (!targetUnit.isDie()) {
					if (code != 0) {
						return code;
					}
				}

				hitCount++;

				effectValue = execInvincibleBuff(targetUnit, effectValue);

				// 伤害转换为治疗
				if (effectType == 1 || effectType == 2) {
					spellHurt2Cure = isSpellHurt2Cure(targetUnit);
					if (spellHurt2Cure) {
						// 治疗
						effectValue = Math.abs(effectValue);
						IHoldState holdState = targetUnit.getStateList().get(64);

						// 触发伤害转换状态
						addTriggerState(targetUnit, holdState);
					}
				}

			} else {
				effectValue = execInvincibleBuff(targetUnit, effectValue);

			}

			if (spellTemplate.getEffect() == 59) { // 技能加成
				effectValue += effectValue * spellTemplate.getEffectValue(null) / 10000f;
			}

			if(effectType == 4 || effectType == 11 || targetInfo.getEffect() == 16){
				clientTargetEffectValue = Math.abs(clientTargetEffectValue);
			}

			// 能量银币
			if (targetInfo.getActiveEffect() == 77 && effectValue > 0) {
				IHoldState state = targetUnit.getStateList().get(81);
				if (state != null) {
					float[] vs = state.getTemplate().getFloatValues(
							state.getSpellEffectMap(),
							state.getSpellTemplate().getBufferId());
					effectValue = -(int) Math.floor(Math.abs(effectValue)
							* (vs[0] / 100));
				}
			}

			// 愚人乐 低血不加攻
			effectValue = selfSkillLimitHurt(targetUnit, effectValue);

			if (!targetUnit.isDie() && targetInfo.getActiveEffect() != 26 && targetInfo.getPassiveEffect() != 37 && effectValue != clientTargetEffectValue) {


				if (clientTargetEffectValue != 0
						&& effectValue != 0
						&& Math.abs(clientTargetEffectValue) > 100000
						&& Math.abs((double) clientTargetEffectValue)
						/ Math.abs((double) effectValue) >= 3) {
					logger.error(
							"\u6280\u80fd\u4f24\u5bb3\u5f02\u5e38\u8fc7\u9ad8:[{}] - [{}]- [{}]----[{}] -> [{}] - [{}] - [{}]",
							actionUnit, targetUnit, targetInfo.getEffect(),
							effectValue, clientTargetEffectValue, extraHurt,
							spellHurt2Cure);
					return 1347;
				}

				effectValue = clientTargetEffectValue;

				long difference = Math.abs(effectValue - clientTargetEffectValue);
				int fixValue = 0;
				if (extraHurt != 0) {
					fixValue = (int) (Math.abs(effectValue)
							* (1 + extraHurt * 1.0f / 100) + 500);
				} else {
					if(targetInfo.getActiveEffect() > 100){
						fixValue = (int) (Math.abs(effectValue) * 2.0f + 500.0f);
					}else{
						fixValue = (int) (Math.abs(effectValue) * 1.0f + 500.0f);
					}
				}
				if (difference > fixValue) {
					if (logger.isErrorEnabled()) {
						logger.error(
								"\u6280\u80fd\u7ed3\u679c\u4e0d\u4e00\u81f4:[{}] - [{}]- [{}]----[{}] -> [{}] - [{}] - [{}]",
								actionUnit, targetUnit, targetInfo.getEffect(),
								effectValue, clientTargetEffectValue, extraHurt,
								spellHurt2Cure);
					}
					return 1347;
				}
			}

			// 反击
			if (targetInfo.getPassiveEffect() != 56 && targetInfo.getActiveEffect() != 81 && targetInfo.getPassiveEffect() != 85
					&& (effectType == 4 || targetInfo.getEffect() == 16)) {
				/** 能量银币 **/
				UnitStateList stateList = targetUnit.getStateList();
				IHoldState state = stateList.get(81);
				if (state != null) {
					state.weakup();
					if (state.getRemaining() == 0) {
						stateList.remove(state.getType());
					}
					if (clientTargetEffectValue > 0) {
						clientTargetEffectValue = -clientTargetEffectValue;
					}
				}
			}



			/** 能量银币 **/
			if (targetInfo.getActiveEffect() == 77) {
				UnitStateList stateList = targetUnit.getStateList();
				IHoldState state = stateList.get(511);
				if (state != null && state.getLastType() == 12) {
					state.weakup();
					if (state.getRemaining() == 0) {
						stateList.remove(state.getType());
					}
				}
			}

			updateSnakeBodyState(targetUnit);

			activeQsEffect();

			// 拼死 贝 狐 法 要在守护的后面
			updateForCastSpell();

			if (clientTargetEffectValue < 0) {
				beAttack(targetUnit);
			}
			if (targetUnit.isDie()) {
				deadCount++;
				posFlags.add(targetInfo.getTargetpos());
			}
		}

		if(updateLianHua != null){
			updateLianHuaBuff(updateLianHua);
			updateLianHua = null;
		}
		execEnemyAtkNumBuff(actionUnit, spellTemplate);

		// 记录BUFF
		execBuff(actionUnit, spellTemplate);

		doActiveEffectAfter();

		doPassiveEffectAfter();

		code = validateTriggerState();
		if (code != 0) {
			return code;
		}
		changeAnger(2, hitCount, deadCount);

		actionUnit.getStatistic().castSpell++;
		// 主动技能
		if (currentAction.getBManualAction()) {
			actionUnit.getStatistic().castActiveSpell++;
		}


		if (spellTemplate.getHiddenSkill() == 3) {
			actionUnit.getStatistic().specialSpellCount++;
		}
		if (clientTargetEffectValue > 0) {
			actionUnit.getStatistic().castCure++;
		}

		if (spellTemplate.getEffect() == 86) {
			int addHp = actionUnit.attributes().getInt(0)
					- actionUnit.attributes().currentHp;
			if (addHp > 0) {
				changeCurrentHp(actionUnit, addHp);
			}
		}

		execSnakePoisonBuff(actionUnit, targetUnit);

		removeTimeoutState();

		if (spellTemplate != null && spellTemplate.getAngerAdd(null) != 0) {
			fromCube.changeAnger(spellTemplate.getAngerAdd(null));
		}

		return 0;
	}

	/**
	 * 消耗忿怒度
	 *
	 * @return
	 */
	protected int consumeCastSpell() {

		if (spellLevelId == 0) {
			return 0;
		}
		UnitSpellSet unitSpellSet = actionUnit.getSpellSet();
		if (unitSpellSet == null) {
			return 1343;
		}

		UnitSpellInfo activeSpell = unitSpellSet.getActiveSpell();

		int consumeAnger = 0;
		if (activeSpell != null) {
			SpellTemplate spellTemplate = activeSpell.getLastTemplate();
			if (spellTemplate.getId() != spellLevelId) {
				UnitSpellInfo passiveSpell = unitSpellSet
						.findByLastId(spellLevelId);
				if (passiveSpell == null) {
					spellTemplate = activeSpell.getReplaceTemplate();
				} else {
					spellTemplate = passiveSpell.getLastTemplate();
				}
				if (spellTemplate == null) {
					return 1343;
				}
			}
			consumeAnger = spellTemplate.getTriggerAnger(activeSpell
					.getSpellEffectMap());
		}

		if (consumeAnger > 0) {
			consumeAnger = getAnger(actionUnit, consumeAnger);

			if (fromCube.getAnger() + 10 < consumeAnger) {
				return 1345;
			}

			// 凯罗羽，不消耗怒气
			if (this.spellTemplate != null
					&& this.spellTemplate.getHiddenSkill() != 3
					&& xishiActiveList.contains(actionUnit.getInstanceId())) {
				xishiActiveList.remove(Long.valueOf(actionUnit.getInstanceId()));
				return 0;
			}

			fromCube.changeAnger(-consumeAnger);
		}

		return 0;
	}

	/**
	 * 忿怒 = 基础+每级增加
	 *
	 * @param unit
	 * @param anger
	 * @return
	 */
	public int getAnger(IBattleUnit unit, int anger) {

		IHoldState state = unit.getStateList().get(76);
		if (state != null) {
			int[] vals = state.getTemplate().getIntValues(
					state.getSpellEffectMap(),
					state.getSpellTemplate().getBufferId());
			anger += vals[0] + vals[1] * state.getSpellTemplate().getLevel();
		}

		state = unit.getStateList().get(519);
		if (state != null && state.getTemplate() != null) {
			anger -= state.getTemplate().getIntValue(state.getSpellEffectMap(),
					state.getSpellTemplate().getBufferId());
		}

		return anger > 0 ? anger : 0;
	}

	protected SpellTemplate findPassiveSpellByEffectType(int passiveEffect) {
		UnitSpellSet unitSpellSet = targetUnit.getSpellSet();
		if (unitSpellSet == null) {
			if (logger.isErrorEnabled())
				logger.error("\u76ee\u6807\u6ca1\u6709\u6280\u80fd\u914d\u7f6e \uff1a[{}] - [{}] -[{}] - [{}]", actionUnit,
						targetUnit, passiveEffect, targetIndex);
			return null;
		}
		if (unitSpellSet.getPassiveEnableNumber() < 1) {
			if (logger.isErrorEnabled())
				logger.error("\u76ee\u6807\u6ca1\u6709\u88ab\u52a8\u6280\u80fd \uff1a[{}] - [{}] -[{}] - [{}]", actionUnit,
						targetUnit, passiveEffect, targetIndex);
			return null;
		}

		SpellTemplate template = null;
		for (UnitSpellInfo spell : unitSpellSet.getPassiveSpellArray()) {
			if (spell == null) {
				continue;
			}
			template = spell.getLastTemplate();

			if (template.getEffect() == passiveEffect
					&& (template.getEffectRate(null) >= 1)) {
				return template;
			}
		}
		logger.error("\u76ee\u6807\u6ca1\u6709\u88ab\u52a8\u6280\u80fd \uff1a[{}] - [{}] -[{}] - [{}]", actionUnit,
				targetUnit, passiveEffect, targetIndex);
		return null;
	}

}
