/*
 * Stands in for the cross server (absent from this repository): serves the
 * game server's CrossSiegeAction calls, each answered plainly by PlainAction.
 */
package com.weldavan.cross.impl;

import com.weldavan.cross.PlainAction;
import com.weldavan.remote.action.cross.CrossSiegeAction;

import lombok.experimental.Delegate;

public class CrossSiegeActionImpl implements CrossSiegeAction {

	@Delegate
	private final CrossSiegeAction plain = PlainAction.create(CrossSiegeAction.class);
}
