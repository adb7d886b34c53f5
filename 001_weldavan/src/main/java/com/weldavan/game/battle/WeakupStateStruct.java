package com.weldavan.game.battle;

import com.weldavan.game.battle.state.IHoldState;

/**
 * 需要恢复的触发状态: a held state of a unit that is woken up again when the action ends.
 * Two entries are equal when they hold the same unit and the same state object, so a state is
 * listed once.
 */
public class WeakupStateStruct {

	public final IBattleUnit unit;

	public final IHoldState holdState;

	public WeakupStateStruct(IBattleUnit unit, IHoldState holdState) {
		this.unit = unit;
		this.holdState = holdState;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof WeakupStateStruct)) {
			return false;
		}
		WeakupStateStruct other = (WeakupStateStruct) obj;
		return unit == other.unit && holdState == other.holdState;
	}

	@Override
	public int hashCode() {
		return 31 * System.identityHashCode(unit) + System.identityHashCode(holdState);
	}

}
