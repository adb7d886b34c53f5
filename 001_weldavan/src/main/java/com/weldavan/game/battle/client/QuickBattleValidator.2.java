package com.weldavan.game.battle.client;

import com.weldavan.game.battle.IBattleCubeFormation;
import com.weldavan.game.battle.IBattleUnit;
import com.weldavan.game.battle.WeakupStateStruct;
import com.weldavan.game.battle.spell.SpellTemplate;
import com.weldavan.game.battle.spell.UnitSpellInfo;
import com.weldavan.game.battle.spell.UnitSpellSet;
import com.weldavan.game.battle.state.IHoldState;
import com.weldavan.game.battle.unit.UnitStateList;
import com.weldavan.game.db.data.battle.BufferConfig;
import com.weldavan.game.db.data.battle.BufferConfigProvider;
import com.weldavan.game.db.data.temp.SpellTemplateManager;
import com.weldavan.game.protobuf.c2s.C2SFightMsg;
import com.weldavan.game.protobuf.c2s.C2SFightMsg.TargetInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QuickBattleValidator {

	/**
	 * 日志
	 */
	private static Logger logger = LoggerFactory.getLogger(QuickBattleValidator.class);

	/**
	 * 初始化准备的来自方
	 */
	protected IBattleCubeFormation initFromCube;
	/**
	 * 初始化准备的目标方
	 */
	protected IBattleCubeFormation initEnemyCube;

	/**
	 * 准备好，但是还没出手的列表
	 */
	protected List<IBattleUnit> normalStandby = new ArrayList<IBattleUnit>(10);

	/**
	 * 已经出手了的列表
	 */
	protected List<IBattleUnit> normalFired = new ArrayList<IBattleUnit>(10);

	/**
	 * 当前出手角色
	 */
	IBattleUnit actionUnit = null;
	/**
	 * 上一次出手的角色
	 */
	IBattleUnit prevActionUnit = null;

	/**
	 * cd未到的次数，超过2次判定失败
	 */
	private int cdErrorCount;

	/**
	 * 本次行动中死亡目标的位置
	 */
	private Set<Integer> posFlags = new HashSet<Integer>();

	/**
	 * 当前目标
	 */
	IBattleUnit targetUnit = null;

	protected int roundIndex = 1;
	/**
	 * 当前出手角色在阵上面位置
	 */
	protected int fromPosition = -1;

	/**
	 * 当前目标角色在阵上面位置
	 */
	protected int targetPosition = -1;
	/**
	 * 在出手列表中的位置
	 */
	protected int actionIndex = 1;

	/**
	 * 目标 真实数据
	 */
	protected TargetInfo targetInfo = null;
	/**
	 * 真实数据中的位置下标
	 */
	protected int actionUnitPosition = -1;
	/**
	 * 目标列表下标
	 */
	protected int targetIndex = 0;
	/**
	 * 目标列表个数
	 */
	protected int targetCount = 0;
	/**
	 * 是否最后一个
	 */
	protected boolean lastTarget = false;
	/**
	 * 技能id，如果有的话
	 */
	protected int spellLevelId = 0;

	/**
	 * 附加伤害
	 */
	float extraHurt = 0;

	/**
	 * 当前行动
	 */
	C2SFightMsg.FightAction currentAction = null;

	/**
	 * 当前角色出手的技能
	 */
	SpellTemplate spellTemplate = null;

	/**
	 * 上一次出战的技能
	 */
	SpellTemplate lastSpellTemplate;

	/**
	 * 当前出手方的阵型
	 */
	IBattleCubeFormation fromCube;

	private Map<Integer, Byte> connNumMap = new HashMap<Integer, Byte>();
	int spellTriggerType = 0;
	long effectValue = 0;
	List<Long> xishiActiveList = new ArrayList<Long>();
	/**
	 * 客户端上报的目标数值
	 */
	long clientTargetEffectValue = 0;
	private IBattleUnit huanshi2Unit;

	private SpellTemplateManager spellProvider = SpellTemplateManager.getDefault();
	private List<C2SFightMsg.StateInfo> stateList;

	/**
	 * 是否进行cd验证
	 */
	private final boolean checkCd;

	// 查找一个技能, 来自技能释放，或者来自技能触发
	protected SpellTemplate findCastOrTriggerSpell(IBattleUnit unit, int spellId) {
		UnitSpellSet spellSet = unit.getSpellSet();
		UnitSpellInfo spellInfo = null;

		spellInfo = spellSet.findByLastId(spellId);
		if (spellInfo != null) {
			return spellInfo.getLastTemplate();
		}
		if (spellInfo == null) {
			spellInfo = spellSet.findByReplaceId(spellId);
			if (spellInfo != null) {
				return spellInfo.getReplaceTemplate();
			}
		}
		if (spellTriggerType == 14 || spellTriggerType == 19) {
			SpellTemplate stpl = spellSet.findByTriggerId(spellId);
			if (stpl == null) {
				stpl = spellProvider.findFirst(spellId);
				if (stpl != null) {
					return stpl;
				}
			} else {
				return stpl;
			}
		} else if (spellTriggerType == 15) {
			for (IBattleUnit target : actionUnit.getFormation().array()) {
				if (target != null) {
					if (isJiuhu(target.getProfessionType())) {
						UnitSpellInfo[] passiveSpellInfos = target.getSpellSet().getPassiveSpellArray();
						for (UnitSpellInfo info : passiveSpellInfos) {
							if (info != null && info.getLastTemplate().getTriggerHurtType() == spellTriggerType && spellId == info.getLastTemplate().getTriggerSkill()) {
								return spellProvider.find(spellId, info.getLevel());
							}
						}
					}
				}
			}
		}
		UnitStateList stateList = unit.getStateList();
		if (stateList != null) {
			IHoldState holdState = stateList.findByTriggerSpellId(spellId);
			if (holdState != null) {
				// 复仇，的特殊处理
				addTriggerState(unit, holdState);
				spellTemplate = spellProvider.find(spellId, holdState.getSpellTemplate().getLevel());
				if (spellTemplate != null) {
					return spellTemplate;
				}
			}
		}
		SpellTemplate spellTemplate1 = spellSet.findByTriggerId(spellId);
		if (spellTemplate1 != null) {
			return spellTemplate1;
		}

		// 幻世
		if (actionUnit.getStateList().get(83) != null) {
			// 获取幻世状态，可以触发对方技能
			spellTemplate1 = findHuanshiSpell(actionUnit.getFormation().getEnemyFormation(), actionUnit, spellTriggerType, spellId);
			if (spellTemplate1 != null) {
				return spellTemplate1;
			}

			if (huanshi2Unit != null && huanshi2Unit.getFormation() != actionUnit.getFormation()) {
				spellTemplate1 = findHuanshiSpell(actionUnit.getFormation(), actionUnit, spellTriggerType, spellId);
				if (spellTemplate1 != null) {
					huanshi2Unit = null;
					return spellTemplate1;
				}
			}
		}

		spellSet = actionUnit.getSpellSet();
		/** buffer影响的攻击特效 */
		spellTemplate1 = spellSet.getActiveSpell().getLastTemplate();
		if (spellTemplate1.getBufferId() != 0) {
			BufferConfig sc = BufferConfigProvider.getDefault().get(spellTemplate1.getBufferId());
			if (sc != null && sc.getBuffFormula() == 4) {
				if (Integer.parseInt(sc.getParams().split("_")[0]) == spellId) {
					return SpellTemplateManager.getDefault().find(spellId, spellTemplate1.getLevel());
				}
			}
		}
		// 必杀特效
		if (spellSet.getSpecialSpell() != null) {
			spellTemplate1 = spellSet.getSpecialSpell().getLastTemplate();
			if (spellTemplate1.getBufferId() != 0) {
				BufferConfig sc = BufferConfigProvider.getDefault().get(spellTemplate1.getBufferId());
				if (sc != null && sc.getBuffFormula() == 4) {
					if (Integer.parseInt(sc.getParams().split("_")[0]) == spellId) {
						return SpellTemplateManager.getDefault().find(spellId, spellTemplate1.getLevel());
					}
				}
			}
		}

		SpellTemplate temp = null;
		temp = spellSet.findByEffectTriggerId(spellId, spellTriggerType);
		if (temp != null) {
			return temp;
		}
		temp = findBuffTriggerSpell(actionUnit, 517, spellId);
		return temp;
	}

	/**
	 * 援护（保护）相关的预览数据
	 */
	private int beProtectedIndex = -1;
	private int protectIndex = -1;
	private IHoldState protectState = null;
	private TargetInfo protectTargetInfo = null;
	private long protectedHurt = 0;

	protected void previewProtectedEffect() {
		List<TargetInfo> targetList = this.currentAction.getTargetlistList();
		if (targetList == null || targetList.size() < 2) {
			beProtectedIndex = -1;
			protectIndex = -1;
			protectState = null;
			protectTargetInfo = null;
			return;
		}

		boolean haveProtected = false;
		for (TargetInfo targetInfo : targetList) {
			if (targetInfo.getEffect() != 9) {
				continue;
			}

			haveProtected = true;
			if (targetInfo.getActiveEffectValue() == 68) {
				beProtectedIndex = targetInfo.getActiveEffect();
				protectIndex = targetInfo.getTargetpos();
				return;
			}

			IBattleUnit tmpUnit = getUnitByPosition(targetInfo.getTargetpos());
			UnitStateList stateList = tmpUnit.getStateList();
			if (stateList == null) {
				continue;
			}

			protectState = stateList.get(61);
			if (protectState != null) {
				beProtectedIndex = targetInfo.getActiveEffect();
				protectIndex = targetInfo.getTargetpos();
				protectTargetInfo = targetInfo;
				return;
			}

			logger.error("protect state not found.{} ,{} ,{} ,{}", new Object[] { currentAction, targetInfo, tmpUnit, stateList });
			break;
		}

		if (protectState == null) {
			if (haveProtected) {
				logger.error("fuck .. {},{},{}", roundIndex, actionIndex, currentAction);
			}

			beProtectedIndex = -1;
			protectIndex = -1;
			protectTargetInfo = null;
		}
	}

	protected boolean isYuanHuEffect() {
		if (this.targetInfo.getEffect() == 9) {
			return true;
		}
		return false;
	}

	/**
	 * 阴阳反目状态
	 */
	private IHoldState yjfmHoldState = null;
	/**
	 * 需要恢复的触发状态
	 */
	private List<WeakupStateStruct> weakupStateList = new ArrayList<WeakupStateStruct>(2);
	private static final float ALLOW_NORMAL_ATTACK_EFFECT_FIX = 1.0F;
	private static final float ALLOW_SPELL_EFFECT_FIX = 1.0F;
	private int deadCount;
	private int hitCount;

	protected void addTriggerState(IBattleUnit unit, IHoldState holdState) {
		// 改动这里要注意，包括在恢复状态的地方也要改动
		if (holdState == null) {
			return;
		}
		if (holdState.getLastType() != 3) {
			return;
		}

		WeakupStateStruct weakupState = new WeakupStateStruct(unit, holdState);
		if (weakupStateList.contains(weakupState)) {
			return;
		}

		weakupStateList.add(weakupState);
	}

	protected void updateTriggerSpellState() {
		if (spellTemplate == null) {
			return;
		}

		UnitStateList stateList = actionUnit.getStateList();
		IHoldState state = stateList.findByTriggerSpellId(spellTemplate.getId());
		if (state == null) {
			return;
		}

		if (state.getLastType() != 5) {
			return;
		}

		yjfmHoldState = state;
	}

	protected void resetTriggerSpellState() {
		yjfmHoldState = null;
		weakupStateList.clear();
	}

	protected void triggerSpellStateWeakup() {
		triggerWeakup(yjfmHoldState);
	}

	protected void triggerWeakup(IHoldState holdState) {
		// TODO : 状态恢复. 要一个参数，指明所要恢复的状态
		if (holdState == null) {
			return;
		}

		holdState.weakup();
	}

	// 验证战斗
	protected int validateAction() {
		fromPosition = currentAction.getAttackerpos();

		if (fromPosition < 0 || fromPosition > 19) {
			if (logger.isErrorEnabled()) {
				logger.error("位置[越界] ：{} - {}", fromPosition, targetPosition);
			}
			return 1333;
		}

		actionStart();
		actionUnit = getUnitByPosition(fromPosition);
		actionUnitPosition = getPosition(actionUnit);

		if (spellLevelId != 0) {
			spellTemplate = findCastOrTriggerSpell(spellLevelId);
			if (spellTemplate == null) {
				if (logger.isErrorEnabled()) {
					logger.error("{} - 没有技能:[{}] - [{}] - [{}]", actionUnit.getName(), fromPosition, targetPosition, spellLevelId);
				}
				return 1343;
			}
			lastSpellTemplate = spellTemplate;

			int code = passiveCount(lastSpellTemplate, actionUnit);
			if (code != 0) {
				return code;
			}
		} else {
			spellTemplate = null;
		}

		previewProtectedEffect();
		updateTriggerSpellState();

		if (currentAction.getBManualAction()) {
			if (actionUnit.getStateList().isForbidCastSkill() && logger.isErrorEnabled()) {
				logger.error("{} -限制释放技能:[{}] - [{}] - [{}]", actionUnit.getName(), fromPosition, targetPosition, spellLevelId);
			}

			if (checkCd) {
				// 验证cd
				if (spellTemplate != null && spellTemplate.getId() == actionUnit.getSpellSet().getActiveSpell().getLastSpellId()) {
					if (!xishiActiveList.contains(actionUnit.getInstanceId())) {
						int cd = actionUnit.getCd();
						if (spellTemplate.getConfigure().getTypeTime() == 1) {
							cd += 4000;
						} else {
							cd = cd + 1;
						}
						int coolTime = getCoolTime(actionUnit, spellTemplate);
						if (cd < coolTime) {
							logger.error("技能cd未到:{}->{}", actionUnit.getCd(), coolTime);
							cdErrorCount++;
							if (cdErrorCount > 2) {
								return 1360;
							}
							resetCd(actionUnit);
						} else {
							resetCd(actionUnit);
						}
					} else {
						clearCd(actionUnit);
					}
				}
			}

			// 技能消耗检查
			int consumeCastSpellCode = consumeCastSpell();
			if (consumeCastSpellCode != 0) {
				logger.error("consume spell error.{},{},{}", new Object[] { initFromCube.getUserUnit(), spellTemplate, fromCube.getAnger() });
			}
		} else if (!currentAction.getBBackAttack() && (spellTemplate == null || (spellTemplate != null && spellTemplate.getConfigure().getHiddenSkill() == 1))) {
			if (normalStandby.isEmpty() && logger.isErrorEnabled()) {
				logger.error("出手角色非法[都出手了] ：{} , {} , {} - {} - {}", roundIndex, actionIndex, actionUnit, fromPosition, targetPosition);
			}
			if (!normalStandby.contains(actionUnit)) {
				if (yjfmHoldState == null) {
					logger.error("出手角色非法[队列] {},{},{},{}", roundIndex, actionIndex, actionUnit, initFromCube.getUserUnit());
				}
			} else {
				normalStandby.remove(actionUnit);
				normalFired.add(actionUnit);
			}
		}
		connNumMap.clear();
		posFlags.clear();

		try {
			gainStateBeforeFire();
			initLastDieHurt(initFromCube, initEnemyCube);
			// 战斗分3类：技能攻击、反击、普通攻击
			if (this.spellLevelId > 0) {
				return this.validateSpellAttack();
			} else {
				if (currentAction.getBBackAttack()) {
					return validateBackAttack();
				}
				return this.validateNormalAttack();
			}
		} finally {
			this.actionEnd();
		}
	}

	private int getCoolTime(IBattleUnit unit, SpellTemplate spellTemplate) {
		float value = 0f;
		IHoldState state = unit.getStateList().get(528);
		if (state != null) {
			BufferConfig config = state.getTemplate();
			if (config != null) {
				float[] values = config.getFloatValues(null, config.getId());
				if (values != null) {
					if (values.length >= 2) {
						if (values[0] == spellTemplate.getTypeTime()) {
							value = values[1];
						}
					}
				}
			}
		}
		if (spellTemplate.getTypeTime() == 1) {
			value += unit.getActiveEffectValue(503);
		}
		return spellTemplate.getCoolTime(spellTemplate.getTypeTime(), value, null);
	}

	// 普通攻击验证
	protected int validateNormalAttack() {
		int code;
		prevActionUnit = actionUnit;

		if (this.targetCount < 1) {
			return 1339;
		}

		code = 0;

		code = gainStateAfterBeAttack();

		if (code != 0) {
			return code;
		}

		IBattleUnit updateLianHua = null;
		for (targetIndex = 0; targetIndex < targetCount; targetIndex++) {

			targetInfo = currentAction.getTargetlist(targetIndex);
			// 找到当前目标
			targetPosition = targetInfo.getTargetpos();
			targetUnit = getUnitByPosition(targetPosition);
			updateTargetCube();

			if (targetUnit == null) {
				if (logger.isErrorEnabled()) {
					logger.error("找不到目标 ：{} - {} - {} - {} ", roundIndex, actionIndex, actionUnit, targetUnit);
				}
				return 1335;
			}
			clientTargetEffectValue = targetInfo.getHurt();
			if (targetUnit.isDie()) {
				if (targetInfo.getActiveEffect() != 83) {
					logger.error("target unit is already die.{},{},{},{},{}", actionUnit, targetUnit, targetInfo, roundIndex, actionIndex);
					if (targetInfo.getTargetpos() < 9) {
						targetUnit.addDeadHurtHp(clientTargetEffectValue);
						long deadHurtHp = targetUnit.getDeadHurtHp();
						if (deadHurtHp > targetUnit.attributes().getInt(0)) {
							return 1338;
						}
					}
				} else {
					// 不参与本次校验
					continue;
				}
			} else {
				if (targetUnit.getStatistic().lastDieHurt == -1) {
					// 不参与本次校验
					continue;
				}
			}

			lastTarget = targetIndex == targetCount - 1;

			if (clientTargetEffectValue > 0) {
				if (logger.isErrorEnabled()) {
					logger.error("普通攻击加血？{},{},{},{}", clientTargetEffectValue, actionUnit, targetUnit, initFromCube.getUserUnit());
				}
				if (targetInfo.getEffect() != 4) {
					return 1342;
				}
			}
			boolean bingo = false;

			// 数值校验,计算准备
			int effectType = targetInfo.getEffect();

			effectValue = 0;
			switch (effectType) {
				case 3:
				case 6:
				case 7:
				case 8: {
					break;
				}
				case 9: {
					if (protectedHurt == 0) {
						if (targetInfo.getActiveEffectValue() == 68 && protectIndex == targetPosition) {
							clientTargetEffectValue = 0;
						} else {
							logger.error("why is zero? {},{},{},{},{},{} \n {}", new Object[] { currentAction, targetUnit, beProtectedIndex, protectIndex, protectState, protectTargetInfo, targetIndex });
						}
					}
					effectValue = protectedHurt;
					bingo = true;
					break;
				}
				case 10: {
					code = calConnEffect();
					if (code != 0) {
						return code;
					}
					break;
				}
				default: {

					if (targetInfo.getActiveEffect() == 83) {
						updateLianHua = updateLianHua == null ? targetUnit : updateLianHua;
						List<TargetInfo> list = this.currentAction.getTargetlistList();
						for (TargetInfo info : list) {
							if (targetInfo.getActiveEffectValue() == info.getTargetpos()) {
								effectValue = info.getHurt();
								break;
							}
						}
					} else {
						if (targetInfo.getPassiveEffect() == 3 || targetInfo.getPassiveEffect() == 82) {
							effectValue = clientTargetEffectValue;
							bingo = true;
						} else {
							effectValue = calculateNormalAttackEffect();
							bingo = true;
						}
					}

					break;
				}
			}

			if (bingo) {
				code = validateEffect();
				if (!targetUnit.isDie() && code != 0) {
					return code;
				}
				this.hitCount += 1;
			}

			effectValue = execInvincibleBuff(targetUnit, effectValue);
			effectValue = selfSkillLimitHurt(targetUnit, effectValue);

			if (!targetUnit.isDie() && targetInfo.getActiveEffect() != 26 && targetInfo.getPassiveEffect() != 37) {
				if (effectValue != clientTargetEffectValue) {
					if (clientTargetEffectValue < effectValue) {
						long difference = Math.abs(effectValue - clientTargetEffectValue);
						int fixValue = 0;
						if (extraHurt != 0) {
							fixValue = (int) ((Math.abs(effectValue) * (1 + extraHurt * 1f / 100) + 500));
						} else {
							if (targetInfo.getActiveEffect() > 100) {
								fixValue = (int) ((Math.abs(effectValue) * 2.0F + 500));
							} else {
								fixValue = (int) ((Math.abs(effectValue) * ALLOW_NORMAL_ATTACK_EFFECT_FIX + 500));
							}

						}

						if (difference > fixValue) {
							if (logger.isErrorEnabled()) {
								logger.error("普攻结果不一致:{} -> {}  --- {} -> {} - {} ; 属性：{} -> {}", effectValue, clientTargetEffectValue, actionUnit, targetUnit, extraHurt, actionUnit.attributes(), targetUnit.attributes());
							}
							return 1342;
						}
					}
				}
			}
			updateSnakeBodyState(targetUnit);
			activeQsEffect();
			updateForNormalAttack();

			if (this.clientTargetEffectValue < 0) {
				beAttack(targetUnit);
			}

			if (targetUnit.isDie()) {
				deadCount++;
				posFlags.add(targetInfo.getTargetpos());
			}
		}

		if (updateLianHua != null) {
			updateLianHuaBuff(updateLianHua);
			updateLianHua = null;
		}
		execEnemyAtkNumBuff(actionUnit, null);

		doActiveEffectAfter();
		doPassiveEffectAfter();

		code = validateTriggerState();
		if (code != 0) {
			return code;
		}

		changeAnger(1, hitCount, deadCount);
		actionUnit.getStatistic().normalAttack++;

		this.removeTimeoutState();

		return 0;
	}

	protected boolean isSpellHurt2Cure(IBattleUnit unit) {
		if (targetInfo.getActiveEffect() == 30 || targetInfo.getActiveEffect() == 73 || targetInfo.getActiveEffect() == 86) {
			return false;
		}
		UnitStateList stateList = unit.getStateList();
		if (stateList == null) {
			return false;
		}
		return stateList.isSpellHurt2Cure();
	}

	private boolean isDoujiu(int professionType) {
		return false;
	}

}
