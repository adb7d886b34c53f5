package com.weldavan.game.battle.client;

import com.weldavan.game.battle.IBattleCubeFormation;
import com.weldavan.game.battle.IBattleUnit;
import com.weldavan.game.battle.spell.SpellTemplate;
import com.weldavan.game.battle.spell.UnitSpellInfo;
import com.weldavan.game.battle.spell.UnitSpellSet;
import com.weldavan.game.battle.state.DynamicHoldState;
import com.weldavan.game.battle.state.IHoldState;
import com.weldavan.game.battle.state.RepeatHoldStateForType;
import com.weldavan.game.battle.unit.UnitStateList;
import com.weldavan.game.db.data.battle.BufferConfig;
import com.weldavan.game.db.data.battle.BufferConfigProvider;
import com.weldavan.game.general.constants.BattleConstants;
import com.weldavan.game.protobuf.c2s.C2SFightMsg;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QuickBattleValidator {

	private static Logger logger = LoggerFactory.getLogger(QuickBattleValidator.class);

	// 攻方整套配置
	protected IBattleCubeFormation initFromCube;

	// 守方整套配置
	protected IBattleCubeFormation initEnemyCube;

	// 针对普攻的速度表
	protected List<IBattleUnit> normalStandby = new ArrayList<IBattleUnit>(10);

	/** 禁止出手列表 */
	protected List<IBattleUnit> forbidAttack = new ArrayList<IBattleUnit>(10);

	/** 已出手列表 */
	protected List<IBattleUnit> normalFired = new ArrayList<IBattleUnit>(10);

	/** 记录正在行为方位置 */
	protected int fromPosition = -1;

	/** 临时目标信息 */
	protected C2SFightMsg.TargetInfo targetInfo = null;

	/** 本回合目标数量 */
	protected int targetCount = 0;
	/** 本回合攻击型目标数量 */
	protected int atkTargetCount = 0;

	protected int spellLevelId = 0;

	IBattleUnit actionUnit = null;
	IBattleUnit targetUnit = null;
	C2SFightMsg.FightAction currentAction = null;

	SpellTemplate spellTemplate = null;

	/** 临时 技能 */
	SpellTemplate tmpSpellTemplate = null;

	int spellTriggerType = 0;

	/** 技能生效触发状态的技能（有动画） */
	protected SpellTemplate activeEffectSpellTemplate;

	private int deadCount;
	private int hitCount;

	/** 处理触发状态 */
	int stateCount = 0;
	private List<C2SFightMsg.StateInfo> stateList;
	private C2SFightMsg.StateInfo stateInfo;
	private BufferConfig gainState;
	private BufferConfig triggerState;
	private IBattleUnit stateFromUnit;
	private IBattleUnit stateTargetUnit;

	/**
	 * 战斗以后触发状态检测
	 * 
	 * @return
	 */
	protected int validateTriggerState() {
		// Runs the action's state list for the after-fight phase (gain type 2). A state whose
		// config has another gain type is skipped with 0, so the same list can be walked in every
		// phase. The first nonzero code stops the loop and later entries go unchecked. On an empty
		// list stateInfo is cleared; otherwise it keeps the last entry checked.
		stateCount = currentAction.getStateListCount();
		stateList = currentAction.getStateListList();
		if (stateCount < 1) {
			stateInfo = null;
			return 0;
		}
		int code = 0;
		for (int i = 0; i < stateCount; i++) {
			stateInfo = stateList.get(i);
			code = validateStateInfo(2);
			if (code != 0) {
				return code;
			}
		}
		return code;
	}

	/**
	 * 攻击前触发状态
	 * 
	 * @return
	 */
	protected int gainStateBeforeFire() {
		// Same walk as validateTriggerState, but for the before-fire phase (gain type 1).
		stateCount = currentAction.getStateListCount();
		stateList = currentAction.getStateListList();
		if (stateCount < 1) {
			stateInfo = null;
			return 0;
		}
		int code = 0;
		for (int i = 0; i < stateCount; i++) {
			stateInfo = stateList.get(i);
			code = validateStateInfo(1);
			if (code != 0) {
				return code;
			}
		}
		return code;
	}

	/***
	 * 被攻击后触发状态
	 * 
	 * @return
	 */
	protected int gainStateAfterBeAttack() {
		// Same walk as validateTriggerState, but for the after-being-attacked phase (gain type 3).
		stateCount = currentAction.getStateListCount();
		stateList = currentAction.getStateListList();
		if (stateCount < 1) {
			stateInfo = null;
			return 0;
		}
		int code = 0;
		for (int i = 0; i < stateCount; i++) {
			stateInfo = stateList.get(i);
			code = validateStateInfo(3);
			if (code != 0) {
				return code;
			}
		}
		return code;
	}

	/**
	 * Sets stateFromUnit and stateTargetUnit, which the validate and gainState methods below read,
	 * so it must run before them. A buffer id of 0 is accepted with nothing applied. A state id
	 * takes precedence over a skill id, and a skill id over a tmpSpellTemplate match. If none
	 * applies, 1355 is returned.
	 */
	protected int validateStateInfo(int gainType) {
		int stateId = stateInfo.getBufferId(); // 触发效果id
		if (stateId == 0) {
			return 0;
		}
		// 触发状态模板
		gainState = BufferConfigProvider.getDefault().get(stateId);
		if (gainState == null) {
			if (logger.isErrorEnabled()) {
				logger.error("[触发状态]找不到模板 ：[{}] - [{}] - [{}]", new Object[] { actionUnit, targetUnit, stateId, });
			}
			return 1353;
		}

		// For types 97 and 98 coming from a position other than the acting one, the expected phase
		// is swapped: 1 or 3 becomes 2, and 2 becomes 1. So during the after-fight walk such a
		// state is matched against configs with gain type 1.
		if ((gainState.getType() == 97 || gainState.getType() == 98)
				&& fromPosition != stateInfo.getFrompos()) {
			gainType = gainType == 1 || gainType == 3
					? 2
					: 1;
		}

		// 触发方式不一样跳过
		if (gainState.getGainType() != gainType) {
			return 0;
		}

		stateFromUnit = getUnitByPosition(stateInfo.getFrompos());
		if (stateFromUnit == null) {
			if (logger.isErrorEnabled()) {
				logger.error("[触发状态]From Unit not found ：[{}] - [{}] - [{}]",
						new Object[] { stateInfo.getFrompos(), targetUnit, stateId, });
			}
			return 1336;
		}
		stateTargetUnit = getUnitByPosition(stateInfo.getTargetpos());
		if (stateTargetUnit == null) {
			if (logger.isErrorEnabled()) {
				logger.error("[触发状态]Target Unit not found ：[{}] - [{}] - [{}]",
						new Object[] { stateInfo.getTargetpos(), targetUnit, stateId, });
			}
			return 1335;
		}
		// 触发值为状态
		if (stateInfo.getStateId() != 0) {
			return validateStateListTriggerState(gainType);
		}
		// 触发值为技能
		if (stateInfo.getSkillId() != 0) {
			return validateSpellTriggerState(gainType);
		}
		// 效果id的技能
		if (tmpSpellTemplate != null && tmpSpellTemplate.getBufferId() == stateInfo.getBufferId()) {
			gainState = BufferConfigProvider.getDefault().get(stateId);
			if (gainState == null) {
				if (logger.isErrorEnabled()) {
					logger.error("[触发状态]找不到模板 ：[{}] - [{}] - [{}]",
							new Object[] { actionUnit, targetUnit, stateId, });
				}
				return 1353;
			}
			if (gainState.getGainType() != gainType) {
				return 0;
			}
			gainState(tmpSpellTemplate, stateFromUnit);
			return 0;
		}
		return 1355;
	}

	/**
	 * Looks up the held state on the source unit by the trigger config's type. Repeat states are
	 * narrowed by identity. If the type is absent, the spell comes from the source's spell set by
	 * state id. If there is still no spell, the target unit's state list is tried. addTriggerState
	 * goes to whichever unit actually held the state.
	 */
	protected int validateStateListTriggerState(int gainType) {
		final UnitStateList stateList = stateFromUnit.getStateList();
		if (stateList == null) {
			if (logger.isErrorEnabled()) {
				logger.error(
						"[触发状态]状态列表为NULL ：[{}] - [{}] - [{}]",
						new Object[] { stateInfo.getFrompos(), stateInfo.getTargetpos(), stateInfo.getStateId() });
			}
			return 1356;
		}
		triggerState = BufferConfigProvider.getDefault().get(stateInfo.getStateId());
		if (triggerState == null) {
			if (logger.isErrorEnabled()) {
				logger.error("[触发状态]找不到模板 ：[{}] - [{}] - [{}]",
						new Object[] { actionUnit, targetUnit, stateInfo.getStateId() });
			}
			return 1353;
		}
		// 状态列表取状态
		IHoldState holdState = stateList.get(triggerState.getType());
		SpellTemplate triggerSpell = null;
		if (holdState == null) {
			if (logger.isErrorEnabled()) {
				logger.error(
						"[触发状态]没有该状态 ：[{}] - [{}] - [{}]",
						new Object[] { stateInfo.getFrompos(), stateInfo.getTargetpos(), stateInfo.getStateId() });
			}
			triggerSpell = findSpellByStateId(stateFromUnit, triggerState.getId());
		} else {
			if (holdState.isRepeat()) {
				// 重复状态特殊处理
				RepeatHoldStateForType rhs = (RepeatHoldStateForType) holdState;
				holdState = rhs.findByIdentity(stateInfo.getStateId());
				if (holdState == null) {
					if (logger.isErrorEnabled()) {
						logger.error(
								"[触发状态]没有该状态 ：[{}] - [{}] - [{}] IN [{}]",
								new Object[] { stateInfo.getFrompos(), stateInfo.getTargetpos(), stateInfo.getStateId(),
										rhs });
					}
					return 1357;
				}
			}
			triggerSpell = holdState.getSpellTemplate();
			addTriggerState(stateFromUnit, holdState);
		}
		// 状态无法取到触发技能 需要看看目标身上是否有
		if (triggerSpell == null) {

			holdState = stateTargetUnit.getStateList().get(triggerState.getType());
			if (holdState == null) {
				logger.error(
						"[触发状态]没有该状态, 触发技能在目标侠客找不到 ：[{}] - [{}] - [{}] IN [{}]",
						new Object[] { stateInfo.getFrompos(), stateInfo.getTargetpos(), stateInfo.getStateId() });
				return 1357;
			}
			triggerSpell = holdState.getSpellTemplate();
			addTriggerState(stateTargetUnit, holdState);
		}
		if (triggerSpell == null) {
			logger.error(
					"[触发状态]没有该状态,连触发技能都找不到 ：[{}] - [{}] - [{}] IN [{}]",
					new Object[] { stateInfo.getFrompos(), stateInfo.getTargetpos(), stateInfo.getStateId() });
			return 1357;
		}
		gainState(stateTargetUnit, triggerSpell, gainState, stateFromUnit);
		return 0;
	}

	protected SpellTemplate findSpellByStateId(IBattleUnit battleUnit, int stateId) {
		final UnitSpellSet spellSet = battleUnit.getSpellSet();
		if (spellSet == null) {
			return null;
		}
		final SpellTemplate spellTemplate = spellSet.findByStateId(stateId);
		return spellTemplate;
	}

	/**
	 * 技能触发状态检测
	 * 
	 * @return
	 */
	protected int validateSpellTriggerState(int gainType) {
		// Searches the source unit first. When the acting unit is the target, the lookup falls
		// back to the skill id alone; otherwise it falls back to the current action's spell.
		SpellTemplate spellTemplate = findCastOrTriggerSpell(stateFromUnit, stateInfo.getSkillId());
		if (spellTemplate == null) {
			// 如果技能来自于自己,触发技能在对方身上也找不到
			if (actionUnit == stateTargetUnit) {
				spellTemplate = findCastOrTriggerSpell(stateInfo.getSkillId());
			} else {
				spellTemplate = this.spellTemplate;
			}
		}

		if (spellTemplate == null) {
			if (logger.isErrorEnabled()) {
				logger.error(
						"[触发状态]没有学会技能 ：[{}] - [{}] - [{}]",
						new Object[] { stateInfo.getFrompos(), stateInfo.getTargetpos(), stateInfo.getSkillId() });
			}
			return 1343;
		}
		// 是Buff带的技能
		if (spellTemplate.getBufferId() == stateInfo.getBufferId()) {
			if (spellTemplate.getBufferRate(null, null) < 1) {
				if (logger.isErrorEnabled()) {
					logger.error("[触发状态]技能触发状态概率为0 ：[{}] - [{}] - [{}] - [{}]",
							new Object[] { stateInfo.getFrompos(), stateInfo.getTargetpos(), stateInfo.getSkillId(),
									spellTemplate });
				}
				return 1348;
			}
		} else if (spellTemplate.getExtraBuffId() != stateInfo.getBufferId()) {
			switch (spellTemplate.getEffect()) {
			case 22:
			case 23:
			case 25:
				int buffId = (int) spellTemplate.getEffectValue(null);
				if (buffId != stateInfo.getBufferId()) {
					if (logger.isErrorEnabled()) {
						logger.error(
								"[触发状态]技能额外触发状态22、23、25 ：[{}] - [{}] - [{}] - [{}]",
								new Object[] { stateInfo.getFrompos(), stateInfo.getTargetpos(), stateInfo.getSkillId(),
										spellTemplate });
					}
					return 1348;
				}
				break;
			default:
				if ((tmpSpellTemplate == null || stateInfo.getBufferId() != tmpSpellTemplate.getBufferId())
						&& (!(isDoujiu(stateFromUnit.getProfessionType()) && (spellTemplate
								.getTriggerSkill() == stateInfo.getBufferId())) && !identifyBuff(spellTemplate,stateInfo))) {
					if (logger.isErrorEnabled()) {
						logger.error(
								"[触发状态]技能额外触发状态失败：[{}] - [{}] - [{}] - [{}]",
								new Object[] { stateInfo.getFrompos(), stateInfo.getTargetpos(), stateInfo.getSkillId(),
										spellTemplate });
					}
					return 1348;
				}
				break;
			}
		}
		gainState(spellTemplate, stateFromUnit);
		return 0;
	}
	
	/*
	 * 技能效果是否含有特定BUFF
	 * @param spellTemplate
	 * @param stateInfo
	 * @return
	 */
	public boolean identifyBuff(SpellTemplate spellTemplate,C2SFightMsg.StateInfo stateInfo) {
		// The comparison is numeric, because the Integer is unboxed against the int id.
		if (Integer.valueOf(spellTemplate.getConfigure().getEffectValue())==stateInfo.getBufferId()) {
			return true;
		}
		return false;
	}
	
	List<IBattleUnit> searchTempList = new ArrayList<IBattleUnit>(5);

	protected void calculateTarget() {
	}

	protected boolean contains(int index) {
		for (IBattleUnit unit : searchTempList) {
			if (unit.getWarIndex() == index) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Counts selected units ahead of the target in its group of three indices. Index 2 counts 0
	 * and 1, index 1 counts 0, and indices 0, 3 and 6 always give 0. For example, target 5 with 3
	 * and 4 selected gives 2. Only target types 2 and 4 are counted; any other type gives 0.
	 */
	protected int calcuateHurtDecayNumber() {
		byte targetType = spellTemplate.getTargetType();
		int number = 0;
		if (targetType != 2
				&& targetType != 4) {
			return number;
		}
		// 统计目标前方同排/列中已被选中的单位数
		switch (targetUnit.getWarIndex()) {
		case 1:
			if (contains(0)) {
				number++;
			}
			break;
		case 2:
			if (contains(0)) {
				number++;
			}
			if (contains(1)) {
				number++;
			}
			break;
		case 4:
			if (contains(3)) {
				number++;
			}
			break;
		case 5:
			if (contains(3)) {
				number++;
			}
			if (contains(4)) {
				number++;
			}
			break;
		case 7:
			if (contains(6)) {
				number++;
			}
			break;
		case 8:
			if (contains(6)) {
				number++;
			}
			if (contains(7)) {
				number++;
			}
			break;
		}
		return number;
	}

	/**
	 * Returns 1 (no decay) when the actor is in taunt, when no unit is ahead, or for target types
	 * other than 2 and 4. One unit ahead uses the ONE constant and two or more use TWO.
	 */
	protected float calculateHurtDecay() {

		// 挑衅状态 不吃伤害衰减
		if (actionUnit.getStateList().isInTiaoxin()) {
			return 1f;
		}
		byte targetType = spellTemplate.getTargetType();
		int number = calcuateHurtDecayNumber();
		if (targetType == 2) {
			if (number > 1) {
				return BattleConstants.HURT_DECAY_SCREEN_TWO;
			} else if (number > 0) {
				return BattleConstants.HURT_DECAY_SCREEN_ONE;
			}
		} else if (targetType == 4) {
			if (number > 1) {
				return BattleConstants.HURT_DECAY_ROW_TWO;
			} else if (number > 0) {
				return BattleConstants.HURT_DECAY_ROW_ONE;
			}
		}

		return 1f;
	}

	/**
	 * The message's buffer id is used; if it is 0, the spell's is used. A missing config falls
	 * back to gainState. clearSeparation runs before the add so the new state is the only type 521
	 * in the target's formation.
	 */
	protected void gainState(SpellTemplate spellTemplate, IBattleUnit fromUnit) {
		IBattleUnit unit = stateTargetUnit;
		int bufferId = 0;
		if (stateInfo.getBufferId() == 0) {
			bufferId = spellTemplate.getBufferId();
		} else {
			bufferId = stateInfo.getBufferId();
		}
		BufferConfig stateTemplate = BufferConfigProvider.getDefault().get(bufferId);
		if (stateTemplate == null) {
			stateTemplate = gainState;
		}
		if (stateTemplate == null) {
			logger.error("state template not found: {},{},{}", new Object[] { fromUnit, unit, bufferId });
		}
		clearSeparation(stateTemplate, unit);
		gainState(unit, spellTemplate, stateTemplate, fromUnit);

	}

	// 类型521的状态：先清除目标阵营所有存活单位身上的该状态
	public void clearSeparation(BufferConfig config, IBattleUnit targetUnit) {
		// Removes type 521 from every living unit of the target's formation, the target included.
		if (config.getType() != 521) {
			return;
		}

		IHoldState state = null;
		for (IBattleUnit unit : targetUnit.getFormation().findAllAlive()) {
			state = unit.getStateList().get(521);
			if (state == null) {
				continue;
			}
			unit.getStateList().remove(521);
		}

	}

	protected void gainState(IBattleUnit unit, SpellTemplate spell, BufferConfig stateTemplate,
			IBattleUnit fromUnit) {

		UnitStateList stateList = unit.getStateList();
		IHoldState newState = null;
		// Exceptions from adding the state are logged and swallowed, leaving newState null.
		try {
			UnitSpellInfo spellInfo = UnitSpellInfo.create(spell, null);
			newState = stateList.add(spellInfo, stateTemplate, fromUnit);
		} catch (Throwable ex) {
			logger.error("{},{},{},{},{}", spell, stateTemplate, initFromCube.getUserUnit(), initFromCube,
					initEnemyCube, ex);
		}
		if (newState == null) {
			logger.error("fuck gain null new state. {} ", stateTemplate);
		}

		// 死亡
		if ((stateTemplate.getType() == 26 || stateTemplate.getType() == 25)
				&& stateList.isDeath()) {
			toDead(unit);
		} else {
			if (stateTemplate.isDynamic()) {
				// 攻击血量与被攻击方血量百分比
				DynamicHoldState dynamicState = (DynamicHoldState) newState;
				double hp = 0;
				double[] vals = stateTemplate.getDoubleValues(newState.getSpellEffectMap(),
						newState.getSpellTemplate().getBufferId());
				double value = vals[1];
				// 读取目标本次受到的伤害
				double targetEffectValue = 0;
				int position = getPosition(unit);
				List<C2SFightMsg.TargetInfo> targetlistList = currentAction.getTargetlistList();
				for (C2SFightMsg.TargetInfo targetInfo : targetlistList) {
					if (targetInfo.getTargetpos() == position) {
						targetEffectValue = targetInfo.getHurt();
						break;
					}
				}
				// The hp is the unit's hurt in this action times vals[1] over 100, floored. For
				// example, hurt 1200 with a value of 25 gives 300. A unit absent from the target
				// list gets 0.
				hp = targetEffectValue * value / (double) 100;
				dynamicState.setHp((int) Math.floor(hp));
			}
			// 嘲讽
			if (stateTemplate.getType() == 18) {
				// Type 18 locks the holder's target onto the acting unit.
				stateList.setLockTarget(actionUnit);
			}
			if (stateList.isForbidAttack()) {
				forbidAttack(unit);
			}
		}

	}

	/**
	 * 禁止行动
	 *
	 * @param unit
	 */
	protected void forbidAttack(IBattleUnit unit) {
		// The unit is kept out of the standby list until resumeAttack, and the forbid list holds
		// no duplicates.
		if (!forbidAttack.contains(unit)) {
			forbidAttack.add(unit);
		}

		normalStandby.remove(unit);
	}

	/**
	 * 恢复行动
	 *
	 * @param unit
	 */
	protected void resumeAttack(IBattleUnit unit) {
		// Only units in the forbid list are restored. Dead units and those that already fired stay
		// out of standby. Re-sorting keeps speed order after the insert.
		if (!forbidAttack.contains(unit)) {
			return;
		}

		forbidAttack.remove(unit);

		// 死了不管
		if (unit.isDie()) {
			return;
		}

		// 已经攻击过的不管
		if (normalFired.contains(unit)) {
			return;
		}

		normalStandby.add(unit);

		sortActionList();
	}

	protected void actionStart() {
		// updateFrom runs first because the state loops below pass actionUnit.
		updateFrom();
		// 我方状态start
		for (IBattleUnit unit : initFromCube.array()) {
			if (unit == null || unit.isDie()) {
				continue;
			}
			UnitStateList stateList = unit.getStateList();
			stateList.actionStart(actionUnit);
		}
		// 敌方状态start
		for (IBattleUnit unit : initEnemyCube.array()) {
			if (unit == null || unit.isDie()) {
				continue;
			}
			UnitStateList stateList = unit.getStateList();
			stateList.actionStart(actionUnit);
		}

		targetCount = currentAction.getTargetlistCount();
		atkTargetCount = 0;
		// The break stops at the first attack-type target, so atkTargetCount ends as 0 or 1.
		for (C2SFightMsg.TargetInfo info : currentAction.getTargetlistList()) {
			if (info.getEffect() == 1 || info.getEffect() == 2) {
				atkTargetCount++;
				break;
			}
		}
		spellLevelId = currentAction.getSkillid();
		activeEffectSpellTemplate = null;
		spellTemplate = null;

		spellTriggerType = currentAction.getTriggerType();
		hitCount = deadCount = 0;
	}

	/**
	 * 判断战斗是否结束
	 * 
	 * @return
	 */
	protected boolean isFinish() {
		// 我方全死
		if (initFromCube.isAllDead()) {
			return true;
		}

		// 敌方全死
		if (initEnemyCube.isAllDead()) {
			return true;
		}

		return false;
	}

}
