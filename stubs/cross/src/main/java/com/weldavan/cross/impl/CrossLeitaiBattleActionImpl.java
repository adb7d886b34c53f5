/*
 * Stands in for the cross server (absent from this repository): serves the
 * game server's CrossLeitaiBattleAction calls, each answered plainly by PlainAction.
 */
package com.weldavan.cross.impl;

import com.weldavan.cross.PlainAction;
import com.weldavan.remote.action.cross.CrossLeitaiBattleAction;

import lombok.experimental.Delegate;

public class CrossLeitaiBattleActionImpl implements CrossLeitaiBattleAction {

	@Delegate
	private final CrossLeitaiBattleAction plain = PlainAction.create(CrossLeitaiBattleAction.class);
}
