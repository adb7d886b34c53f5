/*
 * Tracks the timed states held by one battle unit, keyed by state type, and rebuilds the unit's
 * attributes, immunity and effect arrays whenever those states change. States enter through add,
 * which applies the template's replace and repeat rules. They leave through the battle-event hooks
 * (beAttack, attack, roundEnd, attackNew, actionEnd, useSpellLost, and the delayed variants that
 * lostTimeout later applies), which tick the states, remove timed-out ones, report losses to the
 * unit's state-action listener and recompute attributes. Delayed losses wait in willLost until
 * lostTimeout applies them, and the last removed batch is kept in lastActionLost for trigger
 * lookups. Query methods answer control questions by checking for fixed type codes.
 */
package com.weldavan.game.battle.unit;

import com.weldavan.game.battle.IBattleUnit;
import com.weldavan.game.battle.attribute.AttributesHelper;
import com.weldavan.game.battle.attribute.UnitInstanceAttributes;
import com.weldavan.game.battle.attribute.ZipFormatFloatArray;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.game.battle.spell.SpellTemplate;
import com.weldavan.game.battle.spell.UnitSpellInfo;
import com.weldavan.game.battle.state.HoldStateFactoryImpl;
import com.weldavan.game.battle.state.IHoldState;
import com.weldavan.game.battle.state.RepeatHoldStateForType;
import com.weldavan.game.db.data.battle.BufferConfig;
import com.weldavan.game.db.data.role.RoleConfig;
import com.weldavan.game.db.data.role.RoleConfigProvider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 状态管理器
 */
public class UnitStateList implements Serializable {

	/** <code>serialVersionUID</code> */
	private static final long serialVersionUID = -496195276692439510L;

	/**
	 * Used only by getByTrigger, to log templates whose trigger value cannot be read.
	 */
	private static Logger logger = LoggerFactory.getLogger(UnitStateList.class);

	/**
	 * Initial capacity shared by the buff map and the state map.
	 */
	protected static final int DEFAULT_CAPACITY = 16;

	/** 状态_buffType的容器 <bufftType, <IHoldState> */
	protected Map<Integer, List<IHoldState>> buffMap = new HashMap<Integer, List<IHoldState>>(
			DEFAULT_CAPACITY);

	/**
	 * 拥有者
	 */
	protected final IBattleUnit unit;

	/** 回合索引 */
	protected int roundIndex;

	/** 行为索引 */
	protected int actionIndex;

	/** 状态容器 */
	protected Map<Number, IHoldState> stateMap = new ConcurrentHashMap<Number, IHoldState>(
			DEFAULT_CAPACITY);

	/** 额外的属性加成（来自被动技能） */
	protected UnitInstanceAttributes extraAdd = new UnitInstanceAttributes();

	/** 被调虎离山锁定的目标 */
	protected IBattleUnit lockTarget;

	/** 天赋 永久提高士兵损失比例 作用于运气*/
	protected float lessModulus;

	/**
	 * Binds the list to its owner for life; every recomputation reads and writes that unit's
	 * attributes and arrays.
	 */
	public UnitStateList(IBattleUnit unit) {
		this.unit = unit;
	}

	public IUnit getUnit() {
		return unit;
	}

	public IHoldState add(UnitSpellInfo spell, BufferConfig template,
			IBattleUnit fromUnit) {
		// Only one state per type is held, so the template type is the key. For an existing state,
		// the template's isReplace value picks the path: 0 keeps the old state untouched, 2 only
		// extends its remaining count, and any other value rebuilds or stacks it below.
		IHoldState state = stateMap.get(template.getType());
		boolean attributeChangeMark = false;
		// 如果状态已存在
		if (state != null) {
			if (template.getIsReplace() == 0) {
				// 为0时，不能重复添加
				return state;
			} else if (template.getIsReplace() == 2) {
				// 为2是直接叠加轮数
				state.addRemaining();
				return state;
			}
			// From here on an existing state is replaced or stacked, so attributes are refreshed
			// if the incoming template changes them; a rebuilt state also adds its own flag.
			attributeChangeMark = template.isAttributeChange();
			// 状态不一致
			if (!state.isRepeat() || template.getIsRepeat() == 0) {
				// A fresh state replaces the old one when the held state is not a stacking
				// container or the template forbids stacking. For example, isReplace 1 with
				// isRepeat 0 on a held type swaps in a new state built by the factory.
				state = createHoldState(spell, template, fromUnit);
				attributeChangeMark |= state.isAttributeChange();
				stateMap.put(template.getType(), state);
			} else {
				// 重复状态
				RepeatHoldStateForType rph = (RepeatHoldStateForType) state;
				// The held container stacks another layer, and the caller gets what repeat
				// returns, not the container.
				state = rph.repeat(spell, template, fromUnit);
			}
		} else {
			// No state of this type is held yet, so one is built and stored under the template
			// type.
			state = createHoldState(spell, template, fromUnit);
			// 重复状态
			attributeChangeMark = state.isAttributeChange();

			stateMap.put(template.getType(), state);

			// For a stacking container, the caller gets its first inner state, while the container
			// itself stays in the map.
			if (state.isRepeat()) {
				RepeatHoldStateForType rph = (RepeatHoldStateForType) state;
				state = rph.getStateList().get(0);
			}
		}
		// 驱散身上的buff
		if (template.getType() == 63 || template.getType() == 86
				|| template.getType() == 509) {
			// Adding type 63, 86 or 509 strips every non-fixed buff. The map is a
			// ConcurrentHashMap, so removing entries while iterating its values view does not
			// throw.
			for (IHoldState s : allTiming()) {
				if (s.isBuff()) {
					// 固定指令导致的buff不驱散
					if (s.isFixed()) {
						continue;
					}
					// Each removal can change attributes, so its flag is folded into the mark that
					// decides the single recompute at the end.
					IHoldState ss = stateMap.remove(s.getType());// 删除掉buff
					attributeChangeMark |= ss.isAttributeChange();
					// Losing type 18 also drops the locked target, as it does at every other
					// removal site.
					if (s.getType() == 18) {
						this.setLockTarget(null);
					}

					// Without a listener the buff is still removed; only the loss report is
					// skipped.
					if (unit.getStateActionEnd() == null) {
						continue;
					}

					// A plain state is reported once, and a stacking container is reported per
					// inner layer; states or layers without a template are not reported.
					if (!s.isRepeat()) {
						if (s.getTemplate() != null) {
							unit.getStateActionEnd().lostStateInfo(s, 0);
						}
					} else {
						RepeatHoldStateForType rhsft = (RepeatHoldStateForType) s;
						for (IHoldState hs : rhsft.getStateList()) {
							if (hs.getTemplate() != null) {
								unit.getStateActionEnd().lostStateInfo(hs, 0);
							}
						}
					}

				}
			}
		}
		// One recompute covers both the add and any dispels; type 541 forces it even when no flag
		// is set.
		if (attributeChangeMark || template.getType() == 541) // 规避 额外属性加成
																// 之后属性修改
		{
			updateAttributes();
		}
		return state;
	}

	/**
	 * Delegates to the shared factory with this list's owner; subclasses can override it to build
	 * states differently.
	 */
	protected IHoldState createHoldState(UnitSpellInfo spell,
			BufferConfig template, IBattleUnit fromUnit) {
		return HoldStateFactoryImpl.getDefault().create(unit, spell, template,
				fromUnit);
	}

	/**
	 * Stores a ready-made state under its own type and replaces any state of that type, with no
	 * replace rules, dispel or recompute; a caller whose state changes attributes needs to call
	 * updateAttributes afterwards.
	 */
	public void put(IHoldState holdState) {
		stateMap.put(holdState.getType(), holdState);
	}

	/**
	 * Returns null when no state of that type is held.
	 */
	public IHoldState get(int type) {
		return stateMap.get(type);
	}

	/**
	 * 
	 * @param id
	 *            skill_action.id
	 * @return
	 */
	public IHoldState getByTrigger(int id) {
		// Linear scan that compares each template's first int value, read with a null effect map,
		// against the id, and returns the first match in map iteration order. States without a
		// template are skipped, and a template whose read throws is logged and skipped rather than
		// ending the search.
		BufferConfig template = null;
		int tmpId = 0;
		for (IHoldState state : stateMap.values()) {
			template = state.getTemplate();
			if (template == null) {
				continue;
			}
			try {
				tmpId = template.getIntValue(null, 0);
			} catch (Exception ex) {
				if (logger.isErrorEnabled()) {
					logger.error("[{}] - [{}]", unit, id, ex);
				}
				continue;
			}
			if (tmpId == id) {
				return state;
			}
		}
		return null;
	}

	/**
	 * Returns the map's live values view rather than a copy, so it reflects later adds and
	 * removals.
	 */
	public Collection<IHoldState> allTiming() {
		return stateMap.values();
	}

	/**
	 * 删除所有 并且刷属性
	 */
	public void clear() {
		// Removes every state without reporting any loss, then rebuilds attributes so only the
		// static base, auras and extra bonus remain.
		stateMap.clear();
		updateAttributes();
	}

	/**
	 * Returns the live passive-bonus holder; values written into it take effect at the next
	 * updateAttributes, which adds them after states and auras.
	 */
	public UnitInstanceAttributes getExtraAdd() {
		return extraAdd;
	}

	/**
	 * Rebuilds the immunity and active/passive effect arrays. Each array is first reset from its
	 * static counterpart, then every held state adjusts it through updateBefore, then own buff
	 * auras and enemy debuff auras add to it. Because of the reset, repeated calls don't
	 * accumulate.
	 */
	public void updateOthers() {
		// 被动技能提升免疫
		// 普通免疫类型处理
		final IBattleUnit battleUnit = unit;
		ZipFormatIntArray staticImmuneRate = battleUnit.getStaticImmuneRate();
		ZipFormatIntArray immuneRate = battleUnit.getImmuneRate();
		immuneRate.set(staticImmuneRate);

		// 被动技能效果更改
		ZipFormatIntArray staticActiveEffect = battleUnit
				.getStaticEffectActive();
		ZipFormatIntArray activeEffect = battleUnit.getEffectActive();
		activeEffect.set(staticActiveEffect);
		ZipFormatIntArray staticPassiveEffect = battleUnit
				.getStaticEffectPassive();
		ZipFormatIntArray passiveEffect = battleUnit.getEffectPassive();
		passiveEffect.set(staticPassiveEffect);

		if (!stateMap.isEmpty()) {
			for (IHoldState state : stateMap.values()) {
				state.updateBefore();
			}
		}
		// Auras whose outline type doesn't match this unit's role are skipped. For the rest, the
		// calls with a null map only test whether the template has effects; the values actually
		// added come from the spell's effect map.
		List<UnitSpellInfo> auraList = battleUnit.getFormation()
				.getBuffAuraList();
		if (auraList != null && !auraList.isEmpty()) {
			for (UnitSpellInfo spellInfo : auraList) {
				final SpellTemplate spellTemplate = spellInfo.getLastTemplate();
				if(!checkOutline(spellTemplate, battleUnit)){
					continue;
				}
				if (spellTemplate.getImmune() != null) {
					immuneRate.add(spellTemplate.getImmune());
				}
				if (spellTemplate.getEffectActive(null) != null) {
					activeEffect.add(spellTemplate
							.getEffectActive(spellInfo.getSpellEffectMap()));
				}
				if (spellTemplate.getEffectPassive(null) != null) {
					passiveEffect.add(spellTemplate
							.getEffectPassive(spellInfo.getSpellEffectMap()));
				}
			}
		}

		// The same handling applies to debuff auras cast by the opposing formation.
		auraList = battleUnit.getFormation().getEnemyFormation()
				.getDebuffAuraList();
		if (auraList != null && !auraList.isEmpty()) {
			for (UnitSpellInfo spellInfo : auraList) {
				SpellTemplate spellTemplate = spellInfo.getLastTemplate();
				if(!checkOutline(spellTemplate, battleUnit)){
					continue;
				}
				if (spellTemplate.getImmune() != null) {
					immuneRate.add(spellTemplate.getImmune());
				}
				if (spellTemplate.getEffectActive(null) != null) {
					activeEffect.add(spellTemplate
							.getEffectActive(spellInfo.getSpellEffectMap()));
				}
				if (spellTemplate.getEffectPassive(null) != null) {
					passiveEffect.add(spellTemplate
							.getEffectPassive(spellInfo.getSpellEffectMap()));
				}
			}
		}
	}

	
	/**
	 * Recomputes attributes in a fixed order: effect arrays first, then a reset to static values
	 * with percentages cleared, the lessModulus scaling, each state's obtain, own buff auras,
	 * enemy debuff auras and the extra bonus. It then flushes percentages and clamps negatives.
	 * Each call starts again from the static values, so repeated calls don't stack bonuses.
	 */
	public void updateAttributes() {
		updateOthers();
		// 清空属性
		final IBattleUnit battleUnit = unit;
		UnitInstanceAttributes staticAttributes = battleUnit
				.getStaticAttribute();
		UnitInstanceAttributes attributes = battleUnit.attributes();
		int[] values = attributes.values;
		attributes.replace(staticAttributes.values);
		attributes.clearPercent();
		
		// Only a fraction strictly between 0 and 1 applies; with 0.2, the attribute values are
		// passed to multi with factor 0.8, while 0, or 1 and above, leaves them unscaled.
		if (this.lessModulus > 0f && this.lessModulus < 1.0f) {
			AttributesHelper.multi(unit.attributes().values, 1.0f - this.lessModulus);	
		}
		
		// States apply their bonuses after the reset and scaling, so those bonuses sit on top of
		// the scaled base.
		if (!stateMap.isEmpty()) {
			for (IHoldState state : stateMap.values()) {
				state.obtain();
			}
		}
		// 光环
		int buffFix = 10000;
		// Both factors are 10000, so aura arrays are added directly; the scaled-copy branch runs
		// only for any other factor.
		int debuffFix = 10000;
		List<UnitSpellInfo> auraList = battleUnit.getFormation()
				.getBuffAuraList();
		if (auraList != null && !auraList.isEmpty()) {
			ZipFormatFloatArray attributeAdd = null;
			for (UnitSpellInfo spellInfo : auraList) {
				final SpellTemplate spellTemplate = spellInfo.getLastTemplate();
				if(!checkOutline(spellTemplate, battleUnit)){
					continue;
				}
				attributeAdd = spellTemplate.getAttributeChange(spellInfo
						.getSpellEffectMap());
				// Auras with no attribute change, or an empty one, contribute nothing.
				if (attributeAdd == null || attributeAdd.size() < 1) {
					continue;
				}
				if (buffFix == 10000) {
					AttributesHelper.add(values, attributeAdd);
				} else {
					ZipFormatFloatArray copy = attributeAdd.copy();
					copy.multiplyBySeed(buffFix);
					AttributesHelper.add(values, copy);
				}
			}
		}
		// 敌方的减益光环
		auraList = battleUnit.getFormation().getEnemyFormation()
				.getDebuffAuraList();
		if (auraList != null && !auraList.isEmpty()) {
			ZipFormatFloatArray attributeAdd = null;
			for (UnitSpellInfo spellInfo : auraList) {
				final SpellTemplate spellTemplate = spellInfo.getLastTemplate();
				if(!checkOutline(spellTemplate, battleUnit)){
					continue;
				}
				attributeAdd = spellTemplate.getAttributeChange(spellInfo
						.getSpellEffectMap());
				if (attributeAdd == null || attributeAdd.size() < 1) {
					continue;
				}
				if (debuffFix == 10000) {
					AttributesHelper.add(values, attributeAdd);
				} else {
					ZipFormatFloatArray copy = attributeAdd.copy();
					copy.multiplyBySeed(debuffFix);
					AttributesHelper.add(values, copy);
				}
			}
		}
		// The passive bonus is added after states and auras and before percentages are flushed
		// into the final values.
		AttributesHelper.add(values, extraAdd.values);
		attributes.flushAndResetPercent();
		executeZero();
		safeCheckNegative(attributes);
	}

	/**
	 * Aura gate: outline type 0 matches every unit. Any other value must equal the outline in the
	 * role config for the unit's profession, and a missing config fails the check.
	 */
	private boolean checkOutline(SpellTemplate spellTemplate, IBattleUnit unit) {
		if(spellTemplate.getOutlineType() == 0){
			return true;
		}
		RoleConfig config = RoleConfigProvider.getDefault().get(unit.getProfessionType());
		if(config != null && spellTemplate.getOutlineType() == config.getOutline()){
			return true;
		}
		return false;
	}

	/**
	 * Clamps indices 0 to 8, and every index from 17 onward, to zero; indices 9 to 16 may stay
	 * negative. For example, -30 at index 4 becomes 0, while -30 at index 10 is kept. The array
	 * needs at least nine entries.
	 */
	protected void safeCheckNegative(UnitInstanceAttributes attributes) {
		int[] values = attributes.values;
		// ATK_P 攻击:
		// P_DEF 物防:
		// M_DEF 魔防:
		// SPEED 速度:
		// LUCK 运气:
		// HIT 命中:
		// DODGE 闪避:
		// CRI 暴击:
		// BLOCK 格挡:
		for (int i = 0; i < 9; i++) {
			if (values[i] < 0) {
				values[i] = 0;
			}
		}

		// DAMP 伤害减免:(>=0)
		// SPELL_HURT 技能伤害加成:
		// SPELL_ADDITION 技能增减伤:(10000/1m+补偿~~9999/1m以下)
		// HURT_COMPENSATE 伤害补偿:
		// ATK_REDUCE 攻击力降低比例:(>=0)
		// PILE_UP_BUFF_ATK_PERCENT 层叠Buff技能攻击力比例加成:

		for (int i = 17; i < values.length; i++) {
			if (values[i] < 0) {
				values[i] = 0;
			}
		}
	}

	/**
	 * Empty hook; updateAttributes calls it after percentages are flushed and before negatives are
	 * clamped.
	 */
	public void executeZero() {
	}

	/** 在此次攻击之前丢失的状态 (在攻击前丢失的状态) */
	protected List<IHoldState> willLost = new ArrayList<IHoldState>(4);

	/** 在此次攻击之后丢失的状态(在攻击后丢失的状态) 例如：普通攻击解除了麻痹 */
	protected List<IHoldState> lastActionLost = new ArrayList<IHoldState>(4);

	/**
	 * 在此次攻击前被攻击 也就是在攻击落地之后，真正伤害结算之前
	 * 
	 * @return
	 */
	public List<IHoldState> beAttackAndNotBuff() {
		// Checks only types 15 and 520. One counts as lost when its remaining count differs from
		// the configured duration: with a duration of 2, 1 remaining counts as lost, while 2
		// remaining does not. The loss is reported and returned, but this method does not remove
		// the state from the map.
		List<IHoldState> lostList = new ArrayList<IHoldState>(4);

		// 嗜血
		IHoldState lethargy = stateMap.get(15);
		if (lethargy != null) {
			if (lethargy.getRemaining() != lethargy.getTemplate()
					.getLastNum(lethargy.getSpellEffectMap(),
							lethargy.getSpellTemplate().getBufferId())) {
				if (unit.getStateActionEnd() != null) {
					unit.getStateActionEnd().lostStateInfo(lethargy, 0);
				}
				lostList.add(lethargy);
			}
		}

		// 嗜血BUFF
		lethargy = stateMap.get(520);
		if (lethargy != null) {
			if (lethargy.getRemaining() != lethargy.getTemplate()
					.getLastNum(lethargy.getSpellEffectMap(),
							lethargy.getSpellTemplate().getBufferId())) {
				if (unit.getStateActionEnd() != null) {
					unit.getStateActionEnd().lostStateInfo(lethargy, 0);
				}
				lostList.add(lethargy);
			}
		}
		return lostList;
	}

	/**
	 * 在此次攻击前被攻击
	 * 
	 * @return
	 */
	public List<IHoldState> beAttack() {
		// Types 14, 15, 79 and 520 are lost on any hit. After that, every state is ticked through
		// beAttack and added to the list if it has timed out.
		List<IHoldState> lostList = new ArrayList<IHoldState>(4);

		// 冰冻
		IHoldState freezeState = stateMap.get(14);
		if (freezeState != null) {
			lostList.add(freezeState);
		}

		// 嗜血
		IHoldState lethargy = stateMap.get(15);
		if (lethargy != null) {
			lostList.add(lethargy);
		}

		// 哀鸣
		lethargy = stateMap.get(79);
		if (lethargy != null) {
			lostList.add(lethargy);
		}

		// 嗜血BUFF
		lethargy = stateMap.get(520);
		if (lethargy != null) {
			lostList.add(lethargy);
		}

		for (IHoldState state : stateMap.values()) {
			state.beAttack();
			if (state.isTimeout()) {
				lostList.add(state);
			}
		}
		// Each lost state is dropped from the map, the lock is cleared for type 18, and
		// non-stacking states are reported when a listener exists; then one recompute covers the
		// whole batch.
		if (!lostList.isEmpty()) {
			for (IHoldState state : lostList) {
				stateMap.remove(state.getType());
				if (state.getType() == 18) {
					this.setLockTarget(null);
				}

				if (unit.getStateActionEnd() == null) {
					continue;
				}

				if (!state.isRepeat()) {
					unit.getStateActionEnd().lostStateInfo(state, 0);
				}
			}
			updateAttributes();
			return lostList;
		}
		return lostList;
	}

	/**
	 * 在此次攻击前被攻击
	 */
	public void beAttackLostDelay() {
		// 冰冻
		IHoldState freezeState = stateMap.get(14);
		// Delayed twin of beAttack: types 14, 15 and 520 are reported now but only queued in
		// willLost, and lostTimeout later removes them and recomputes. Type 79 is not checked
		// here.
		if (freezeState != null) {
			if (unit.getStateActionEnd() != null) {
				unit.getStateActionEnd().lostStateInfo(freezeState, 0);
			}
			willLost.add(freezeState);

		}

		// 嗜血
		IHoldState lethargy = stateMap.get(15);
		if (lethargy != null) {
			if (unit.getStateActionEnd() != null) {
				unit.getStateActionEnd().lostStateInfo(lethargy, 0);
			}
			willLost.add(lethargy);
		}

		// 嗜血BUFF
		lethargy = stateMap.get(520);
		if (lethargy != null) {
			if (unit.getStateActionEnd() != null) {
				unit.getStateActionEnd().lostStateInfo(lethargy, 0);
			}
			willLost.add(lethargy);
		}

		for (IHoldState state : stateMap.values()) {
			state.beAttack();
			if (state.isTimeout()) {
				willLost.add(state);
			}
		}
	}

	/**
	 * 攻击之后即可处理
	 * 
	 * @return
	 */
	public List<IHoldState> attack() {
		// 存放此次攻击动作结束之后 丢失的状态
		List<IHoldState> lostList = new ArrayList<IHoldState>(4);
		// Ticks every state for the owner's own attack. Timed-out states are removed at once and
		// become the new lastActionLost, which is replaced even when the batch is empty.
		for (IHoldState state : stateMap.values()) {
			state.attack();
			if (state.isTimeout()) {
				lostList.add(state);
			}
		}
		if (!lostList.isEmpty()) {
			for (IHoldState state : lostList) {
				stateMap.remove(state.getType());
				if (state.getType() == 18) {
					this.setLockTarget(null);
				}
				if (unit.getStateActionEnd() == null) {
					continue;
				}

				if (!state.isRepeat()) {
					unit.getStateActionEnd().lostStateInfo(state, 0);
				}
			}
			updateAttributes();
		}

		updateLastActionLost(lostList);
		return lostList;
	}

	
	/**
	 * Ticks states as attack does but only queues timed-out ones in willLost; nothing is removed
	 * or reported until lostTimeout runs.
	 */
	public void attackLostDelay() {
		for (IHoldState state : stateMap.values()) {
			state.attack();
			if (state.isTimeout()) {
				willLost.add(state);
			}
		}
	}

	/**
	 * 状态在此次Action结束后丢失
	 */
	public List<IHoldState> getLastActionLost() {
		// Returns the live list, which the next updateLastActionLost clears and refills.
		return lastActionLost;
	}

	/** 更新状态在此次Action结束后丢失 */
	public void updateLastActionLost(List<IHoldState> lostList) {
		// The list is cleared before copying, so it holds only the latest batch; lostTimeout
		// passes willLost and clears it only after this copy.
		if (lastActionLost != null) {
			lastActionLost.clear();
		}

		if (lostList != null && !lostList.isEmpty()) {
			lastActionLost.addAll(lostList);
		}
	}

	/**
	 * 在此次攻击即将丢失的状态列表
	 */
	public List<IHoldState> getWillLost() {
		// Live queue that the delayed methods fill and lostTimeout drains.
		return willLost;
	}

	/**
	 * 此次攻击中 被处理移除的将要丢失的状态列表
	 */
	public void lostTimeout() {
		// Applies the queued losses: each state is removed, the lock is cleared for type 18, and
		// non-stacking states are reported. The batch is then recorded as lastActionLost, the
		// queue is emptied and attributes are recomputed once; an empty queue returns at once.
		if (willLost == null || willLost.isEmpty()) {
			return;
		}
		for (IHoldState state : willLost) {
			stateMap.remove(state.getType());
			if (state.getType() == 18) {
				this.setLockTarget(null);
			}
			if (unit.getStateActionEnd() == null) {
				continue;
			}

			if (!state.isRepeat()) {
				unit.getStateActionEnd().lostStateInfo(state, 0);
			}
		}
		updateLastActionLost(willLost);
		willLost.clear();
		updateAttributes();
	}

	/**
	 * 状态丢失
	 * 
	 * @param type
	 *            要丢失的状态类型
	 * @return
	 */
	public IHoldState lost(int type) {
		// Non-stacking states are removed outright. A stacking container is removed only once
		// timed out; otherwise it is returned and stays in place.
		IHoldState state = stateMap.get(type);
		if (state == null) {
			return null;
		}
		try {
			if (!state.isRepeat()) {
				return stateMap.remove(type);
			}
			if (!state.isTimeout()) {
				return state;
			}
			return stateMap.remove(type);
		} finally {
			// The finally block runs after the removal in the return expression, so the recompute
			// sees the updated map. It also runs when a stacking state stays, and the lock is
			// cleared only if type 18 is actually gone.
			if (state.isAttributeChange()) {
				updateAttributes();
			}
			if (type == 18 && stateMap.get(type) == null) {
				this.setLockTarget(null);
			}
		}
	}

	/**
	 * Unlike lost, this removes stacking states too, reports nothing, and recomputes only when the
	 * removed state was flagged as changing attributes.
	 */
	public IHoldState remove(int type) {
		final IHoldState state = stateMap.remove(type);
		if (state != null) {
			if (state.isAttributeChange()) {
				updateAttributes();
			}
			if (state.getType() == 18) {
				this.setLockTarget(null);
			}
		}
		return state;
	}

	/**
	 * 是否濒死
	 * 
	 * @return
	 */
	public boolean isDeath() {
		// True only when types 26 and 25 are both held; 26 alone is not enough.
		IHoldState exist = this.stateMap.get(26);
		if (exist != null) {
			if (stateMap.get(25) != null) {
				return true;
			}
			return false;
		}
		return false;
	}

	/**
	 * 不死
	 * 
	 * @return
	 */
	public boolean isUndead() {
		// Type 56 counts only while its remaining count is above zero.
		IHoldState exist = this.stateMap.get(56);
		if (exist != null && exist.getRemaining() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * 无敌状态
	 * 
	 * @return
	 */
	public boolean isInvincible() {
		// Always false; no state is checked.
		return false;
	}

	/**
	 * 是否禁止攻击
	 * 
	 * @return
	 */
	public boolean isForbidAttack() {
		// Any of types 12, 13, 14, 15 or 520 forbids attacking; isForbidAttackState checks the
		// same list in the same order.
		IHoldState exist = this.stateMap.get(12);
		if (exist != null) {
			return true;
		}

		exist = this.stateMap.get(13);
		if (exist != null) {
			return true;
		}

		exist = this.stateMap.get(14);
		if (exist != null) {
			return true;
		}

		exist = this.stateMap.get(15);
		if (exist != null) {
			return true;
		}

		exist = this.stateMap.get(520);
		if (exist != null) {
			return true;
		}

		return false;
	}

	/**
	 * 是否禁止攻击
	 * 
	 * @return
	 */
	public IHoldState isForbidAttackState() {
		// Returns the first blocking state in the order 12, 13, 14, 15, 520, or null when none is
		// held.
		IHoldState exist = this.stateMap.get(12);
		if (exist != null) {
			return exist;
		}

		exist = this.stateMap.get(13);
		if (exist != null) {
			return exist;
		}

		exist = this.stateMap.get(14);
		if (exist != null) {
			return exist;
		}

		exist = this.stateMap.get(15);
		if (exist != null) {
			return exist;
		}

		exist = this.stateMap.get(520);
		if (exist != null) {
			return exist;
		}

		return null;
	}

	/**
	 * 是否禁止格挡
	 * 
	 * @return
	 */
	public boolean isCanNotBlack() {
		// Any of types 10, 12, 13 or 14 forbids blocking.
		IHoldState exist = this.stateMap.get(10);
		if (exist != null) {
			return true;
		}

		exist = this.stateMap.get(13);
		if (exist != null) {
			return true;
		}

		exist = this.stateMap.get(12);
		if (exist != null) {
			return true;
		}

		exist = this.stateMap.get(14);
		if (exist != null) {
			return true;
		}
		return false;
	}

	/**
	 * 是否禁止援护
	 * 
	 * @return
	 */
	public boolean isCanNotYuanHu() {
		// Same as blocking, plus types 18, 15 and 520; type 18 is the state whose loss clears the
		// lock target.
		IHoldState exist = this.stateMap.get(10);
		if (exist != null) {
			return true;
		}

		exist = this.stateMap.get(13);
		if (exist != null) {
			return true;
		}

		exist = this.stateMap.get(12);
		if (exist != null) {
			return true;
		}

		exist = this.stateMap.get(14);
		if (exist != null) {
			return true;
		}

		exist = this.stateMap.get(18);
		if (exist != null) {
			return true;
		}

		exist = this.stateMap.get(15);
		if (exist != null) {
			return true;
		}

		exist = this.stateMap.get(520);
		if (exist != null) {
			return true;
		}
		return false;
	}

	/**
	 * Types 10 through 15, and 520, forbid casting skills.
	 */
	public boolean isForbidCastSkill() {
		// 混乱禁止释放技能
		IHoldState exist = this.stateMap.get(10);
		if (exist != null) {
			return true;
		}

		// 禁止释放技能
		exist = this.stateMap.get(11);
		if (exist != null) {
			return true;
		}

		// 沉默
		exist = this.stateMap.get(12);
		if (exist != null) {
			return true;
		}

		// 嘲讽
		exist = this.stateMap.get(13);
		if (exist != null) {
			return true;
		}

		// 冰冻
		exist = this.stateMap.get(14);
		if (exist != null) {
			return true;
		}

		// 嗜血
		exist = this.stateMap.get(15);
		if (exist != null) {
			return true;
		}

		exist = this.stateMap.get(520);
		if (exist != null) {
			return true;
		}

		return false;
	}

	/**
	 * 是否混乱
	 * 
	 * @return
	 */
	public boolean isConfusion() {
		// Only type 10 counts.
		IHoldState exist = this.stateMap.get(10);
		if (exist != null) {
			return true;
		}

		return false;
	}

	/*
	 * 冰冻可以被援护
	 */
	public boolean isFreeze() {
		// Types 14 and 79 both count.
		IHoldState exist = this.stateMap.get(14);
		if (exist != null) {
			return true;
		}

		// 哀鸣
		exist = this.stateMap.get(79);
		if (exist != null) {
			return true;
		}

		return false;
	}

	/**
	 * 是否可以被选中(攻击,援护,增益) 与冰冻一样 只能打他/他不能援护
	 * 
	 * @return
	 */
	public boolean canNotBeChosen() {
		// Types 14 and 503 make the unit unselectable.
		IHoldState exist = this.stateMap.get(14);
		if (exist != null) {
			return true;
		}

		exist = this.stateMap.get(503);
		if (exist != null) {
			return true;
		}

		return false;
	}

	/**
	 * Resets the per-round action counter; roundEnd advances roundIndex separately.
	 */
	public void roundStart() {
		actionIndex = 0;
	}

	/** 回合结束即可丢失的状态 */
	List<IHoldState> tmpList = new ArrayList<IHoldState>(10);

	/*
	 * 回合结束 处理回合类状态 并移除超时状态
	 */
	public void roundEnd() {
		// tmpList is scratch space shared with attackNew and actionEnd, so each clears it first,
		// and these methods must not run nested.
		tmpList.clear();
		boolean updateMark = false;
		for (IHoldState state : stateMap.values()) {
			// A state is skipped only when its duration type isn't 1 and its round counter is -1;
			// duration type 1, or any other round count, gets the round-end tick.
			if (state.getLastType() != 1
					&& state.getRemaRound() == -1) {
				continue;
			}

			// roundEnd2 is called only when roundEnd returns false; either one reporting a change
			// marks a single recompute and reports non-stacking states.
			if (state.roundEnd() || state.roundEnd2()) {
				updateMark = true;
				if (unit.getStateActionEnd() != null && !state.isRepeat()) {
					unit.getStateActionEnd().lostStateInfo(state, 0);
				}
			}
			if (state.isTimeout()) {
				tmpList.add(state);
			}
		}
		if (!tmpList.isEmpty()) {
			for (IHoldState state : tmpList) {
				stateMap.remove(state.getType());
				if (state.getType() == 18) {
					this.setLockTarget(null);
				}
			}
		}
		if (updateMark) {
			updateAttributes();
		}
		// The round counter advances even when nothing changed.
		roundIndex++;
	}

	/**
	 * Ticks only states whose duration type is 4, with the same report, remove and recompute steps
	 * as roundEnd but no counter.
	 */
	public void attackNew() {
		tmpList.clear();
		boolean updateMark = false;
		for (IHoldState state : stateMap.values()) {
			if (state.getLastType() != 4) {
				continue;
			}

			if (state.attackNew()) {
				updateMark = true;
				if (unit.getStateActionEnd() != null && !state.isRepeat()) {
					unit.getStateActionEnd().lostStateInfo(state, 0);
				}
			}
			if (state.isTimeout()) {
				tmpList.add(state);
			}
		}
		if (!tmpList.isEmpty()) {
			for (IHoldState state : tmpList) {
				stateMap.remove(state.getType());
				if (state.getType() == 18) {
					this.setLockTarget(null);
				}
			}
		}
		if (updateMark) {
			updateAttributes();
		}
	}

	/**
	 * Empty body; nothing happens at action start.
	 */
	public void actionStart(IUnit unit) {
	}

	/** 每个行为结束 更新此方法中 */
	public void actionEnd(IUnit unit) {
		// Every state is ticked at the end of each action, whatever its duration type. The
		// listener comes from the owner field, not the parameter, and actionIndex advances after
		// the recompute.
		tmpList.clear();
		boolean updateMark = false;
		for (IHoldState state : stateMap.values()) {
			if (state.actionEnd()) {
				updateMark = true;
				if (this.unit.getStateActionEnd() != null && !state.isRepeat()) {
					this.unit.getStateActionEnd().lostStateInfo(state, 0);
				}
			}
			if (state.isTimeout()) {
				tmpList.add(state);
			}
		}
		if (!tmpList.isEmpty()) {
			for (IHoldState state : tmpList) {
				stateMap.remove(state.getType());
				if (state.getType() == 18) {
					this.setLockTarget(null);
				}
			}
		}
		if (updateMark) {
			updateAttributes();
		}
		actionIndex++;
	}

	/** 角色身上的所有状态时间 */
	@Override
	public String toString() {
		// An empty list prints as an empty string rather than a bracketed dump.
		if (stateMap == null || stateMap.isEmpty()) {
			return "";
		}
		return new StringBuilder("UnitStateList [stateMap=").append(stateMap)
				.append("]").toString();
	}

	public IBattleUnit getLockTarget() {
		return lockTarget;
	}

	public void setLockTarget(IBattleUnit lockTarget) {
		this.lockTarget = lockTarget;
	}

	/**
	 * True whenever a lock target is set, whether or not a type 18 state is held; the removal
	 * paths clear it when type 18 goes.
	 */
	public boolean isInTiaoxin() {
		if (this.lockTarget != null) {
			return true;
		}
		return false;
	}

	public int length() {
		return this.stateMap.size();
	}

	public boolean isEmpty() {
		return this.stateMap.isEmpty();
	}

	/**
	 * 得到当前unit上所有的状态
	 * 
	 * @return
	 */
	public Collection<IHoldState> values() {
		// Same live view as allTiming.
		return this.stateMap.values();
	}

	/**
	 * 根据创造当前状态的触发Id查找BUFF【BUFF类型IN [54,59,68,503,71,80,504,512] 】
	 * 
	 * @return
	 */
	public IHoldState findByTriggerSpellId(int spellId) {
		// Searches live states first and then the last removed batch, so a trigger still resolves
		// right after its state expired.
		if (stateMap == null) {
			return null;
		}
		final IHoldState holdState = findByTriggerId(spellId,
				stateMap.values());
		if (holdState != null) {
			return holdState;
		}

		return findByTriggerId(spellId, this.lastActionLost);
	}

	/**
	 * Matches only types 54, 59, 68, 503, 71, 80, 504 and 512, by the template's first int value;
	 * null entries are skipped.
	 */
	protected IHoldState findByTriggerId(int spellId,
			Collection<IHoldState> collection) {
		for (IHoldState state : collection) {
			// 过滤BUFF类型
			if (state == null || 
					(state.getType() != 54 && state.getType() != 59 &&
					state.getType() != 68 && state.getType() != 503 
					&& state.getType() != 71 && state.getType() != 80 
					&& state.getType() != 504 && state.getType() != 512)) {
				continue;
			}

			// 根据TRIGGER_ID查询
			BufferConfig template = state.getTemplate();
			int tmpId = 0;
			tmpId = template.getIntValue(null, 0);
			if (spellId == tmpId) {
				return state;
			}
		}
		return null;
	}

	/**
	 * True whenever a type 64 state is held.
	 */
	public boolean isSpellHurt2Cure() {
		final IHoldState state = get(64);
		if (state != null){
			return true;
		}
		return false;
	}

	/**
	 * Takes effect at the next updateAttributes; only values strictly between 0 and 1 scale
	 * attributes.
	 */
	public void setLessModulus(float lessModulus) {
		this.lessModulus = lessModulus;
	}

	/**
	 * 是否拥有顽强 护甲
	 * @return
	 */
	public boolean isValidPassive() {
		// True when none of types 63, 86 and 509 is held; these are the same types whose addition
		// dispels buffs in add.
		if (get(63) == null && get(86) == null && get(509) == null) {
			return true;
		}
		return false;
	}


	/**
	 * 禁止使用被动技能
	 * @return
	 */
	public boolean isForbidPassiveSkill() {
		// 混乱禁止释放技能
		final IHoldState exist = this.stateMap.get(10);
		// Same set as isForbidCastSkill, minus type 11.
		if (exist != null) {
			return true;
		}

		// 沉默
		final IHoldState exist2 = this.stateMap.get(12);
		if (exist2 != null) {
			return true;
		}

		// 嘲讽
		final IHoldState exist3 = this.stateMap.get(13);
		if (exist3 != null) {
			return true;
		}

		// 冰冻
		final IHoldState exist4 = this.stateMap.get(14);
		if (exist4 != null) {
			return true;
		}

		// 嗜血
		final IHoldState exist5 = this.stateMap.get(15);
		if (exist5 != null) {
			return true;
		}

		IHoldState exist6 = this.stateMap.get(520);
		if (exist6 != null) {
			return true;
		}
		return false;
	}

	/**
	 * After a skill use, only states whose template duration type is 14 are woken. Timed-out ones
	 * are removed, reported if not stacking, and followed by one recompute; unlike attack, this
	 * does not touch lastActionLost.
	 */
	public void useSpellLost() {
		// 存放此次使用技能之后 丢失的状态
		List<IHoldState> lostList = new ArrayList<IHoldState>(4);
		for (IHoldState state : stateMap.values()) {
			BufferConfig template = state.getTemplate();
			if(template == null){
				continue;
			}
			if(template.getLastType() != 14){
				continue;
			}
			state.weakup();
			if (state.isTimeout()) {
				lostList.add(state);
			}
		}
		if (!lostList.isEmpty()) {
			for (IHoldState state : lostList) {
				stateMap.remove(state.getType());
				if (state.getType() == 18) {
					this.setLockTarget(null);
				}
				if (unit.getStateActionEnd() == null) {
					continue;
				}
				if (!state.isRepeat()) {
					unit.getStateActionEnd().lostStateInfo(state, 0);
				}
			}
			updateAttributes();
		}
		
	}
}
