/*
 * Stands in for the cross server (absent from this repository): serves the
 * game server's CrossBattleAction calls, each answered plainly by PlainAction.
 */
package com.weldavan.cross.impl;

import com.weldavan.cross.PlainAction;
import com.weldavan.remote.action.cross.CrossBattleAction;

import lombok.experimental.Delegate;

public class CrossBattleActionImpl implements CrossBattleAction {

	@Delegate
	private final CrossBattleAction plain = PlainAction.create(CrossBattleAction.class);
}
