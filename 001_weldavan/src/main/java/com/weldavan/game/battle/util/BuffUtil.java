/*
 * Buff and shield helpers that act on a unit's state list. Negative hurt means damage. execShield
 * passes it through each shield type in ALL_SHIELD order; each shield absorbs what its stored
 * value allows and is removed once emptied. hasShield reports whether such damage would meet a
 * shield. The remaining methods classify buff config types and tick a state, dropping it once no
 * time remains.
 */
package com.weldavan.game.battle.util;

import com.weldavan.game.battle.IBattleUnit;
import com.weldavan.game.battle.state.IHoldState;
import com.weldavan.game.battle.state.NotRepeatHoldState;
import com.weldavan.game.battle.state.StateActionEnd;
import com.weldavan.game.battle.unit.UnitStateList;
import com.weldavan.game.db.data.battle.BufferConfig;
import com.weldavan.game.db.data.battle.BufferConfigProvider;

public class BuffUtil {

	// 所有护盾类型
	private static int[] ALL_SHIELD = { 57, 58, 85, 554 };

	public static boolean isShield(int buffType) {
		for (int i = 0; i < ALL_SHIELD.length; i++) {
			if (buffType == ALL_SHIELD[i])
				return true;
		}
		return false;
	}

	/**
	 * 是否有护盾
	 * 
	 * @param stateList
	 * @param hurt
	 */
	public static boolean hasShield(UnitStateList stateList, long hurt) {
		// Returns true only for damage, meaning negative hurt, when one of the shield types is
		// present; zero or positive values never count.
		if (hurt < 0) {
			for (int i = 0; i < ALL_SHIELD.length; i++) {
				if (stateList.get(ALL_SHIELD[i]) != null)
					return true;
			}
		} else
			return false;

		return false;
	}

	/**
	 * 执行护盾, 先判断是否是加血
	 * 
	 * @param unit
	 *            受击方
	 * @param hurt
	 *            伤害值
	 * @param actionEnd
	 */
	public static long execShield(IBattleUnit unit, long hurt,
			StateActionEnd actionEnd) {

		// Zero or positive values are heals or nothing, so shields are left untouched.
		if (hurt >= 0)
			return hurt;

		UnitStateList stateList = unit.getStateList();
		// 依次由各护盾抵扣伤害
		for (int i = 0; i < ALL_SHIELD.length; i++) {
			// Leftover damage flows on, so earlier entries in ALL_SHIELD are drained first.
			hurt = shield(stateList, ALL_SHIELD[i], hurt, actionEnd);
		}

		return hurt;
	}

	private static long shield(UnitStateList stateList, int shieldType,
			long hurt, StateActionEnd actionEnd) {
		if (hurt >= 0) {
			return hurt;
		}
		IHoldState state = stateList.get(shieldType);
		if (state != null) {
			// The full incoming damage, not just the absorbed part, is credited to the shield
			// owner's statistic.
			state.getUnit().getStatistic().enemyInjury += -hurt;
			// Shield states must be NotRepeatHoldState; any other type throws ClassCastException
			// here.
			NotRepeatHoldState s = (NotRepeatHoldState) state;
			// A stored value of 800 against -500 keeps 300 and stops the damage. A value of 300
			// against -500 empties the shield and passes -200 on.
			hurt = s.getValue() + hurt;
			if (hurt > 0) {
				s.setValue((int) hurt);
				hurt = 0;
			} else
				s.setValue(0);

			// An emptied shield is removed and reported to actionEnd with 0.
			if (s.getValue() <= 0) {
				stateList.remove(state.getType());
				if (actionEnd != null)
					actionEnd.lostStateInfo(state, 0);
			}
		}
		return hurt;
	}

	public static void remoteShield(IBattleUnit unit) {
		UnitStateList stateList = unit.getStateList();
		for (int i = 0; i < ALL_SHIELD.length; i++) {
			stateList.remove(ALL_SHIELD[i]);
		}
	}

	public static boolean afterBeAttack(IBattleUnit targetUnit) {
		UnitStateList list = targetUnit.getStateList();
		for (IHoldState state : list.values()) {
			// Any state with last type 7 makes the result false.
			if (state.getLastType() == 7) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 是否是自我增益buff
	 * 
	 * @param config
	 */
	public static boolean isSelfBuff(BufferConfig config) {
		if (config.getType() == 515)
			return true;

		return false;
	}

	/**
	 * 敌人增益buff
	 * 
	 * @param config
	 */
	public static boolean isEnemyBuff(BufferConfig config) {

		return false;
	}

	/**
	 * 判断buff是否可以开始计时
	 * 
	 * @param config
	 */
	public static boolean isStartFlag(BufferConfig config) {

		// Only the listed buff types may start their timer; every other type returns false.
		if (config.getType() != 33
				&& config.getType() != 62
				&& config.getType() != 508
				&& config.getType() != 69
				&& config.getType() != 92
				&& config.getType() != 95
				&& config.getType() != 506
				&& config.getType() != 515
				&& config.getType() != 517
				&& config.getType() != 522
				&& config.getType() != 530)
			return false;

		return true;
	}

	public static IHoldState updateState(IBattleUnit unit, IHoldState state,
			boolean all) {
		// 更新buff状态
		BufferConfig bufferConfig = state.getTemplate();
		// A state without its own config falls back to its spell template's buffer. With neither,
		// nothing is updated and null is returned.
		if (bufferConfig == null) {
			bufferConfig = BufferConfigProvider.getDefault().get(
					state.getSpellTemplate().getBufferId());
		}
		if (bufferConfig == null)
			return null;
		// Unless all is set, configs with last type 1 or 2 are skipped and null is returned.
		if (!all
				&& (bufferConfig.getLastType() == 1 || bufferConfig
						.getLastType() == 2))
			return null;
		UnitStateList stateList = unit.getStateList();
		// The state is ticked first, then removed when its remaining count reaches 0. It is
		// returned even after removal.
		state.weakup();
		if (state.getRemaining() == 0) {
			stateList.remove(state.getType());
		}

		return state;
	}
}
