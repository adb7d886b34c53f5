/*
 * Stands in for the cross server (absent from this repository): serves the
 * game server's CrossGalaAction calls, each answered plainly by PlainAction.
 */
package com.weldavan.cross.impl;

import com.weldavan.cross.PlainAction;
import com.weldavan.remote.action.cross.CrossGalaAction;

import lombok.experimental.Delegate;

public class CrossGalaActionImpl implements CrossGalaAction {

	@Delegate
	private final CrossGalaAction plain = PlainAction.create(CrossGalaAction.class);
}
