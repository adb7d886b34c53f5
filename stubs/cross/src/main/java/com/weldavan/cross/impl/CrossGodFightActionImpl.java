/*
 * Stands in for the cross server (absent from this repository; it is not rebuilt): serves the
 * game server's CrossGodFightAction calls, each answered plainly by PlainAction.
 */
package com.weldavan.cross.impl;

import com.weldavan.cross.PlainAction;
import com.weldavan.remote.action.cross.CrossGodFightAction;

import lombok.experimental.Delegate;

public class CrossGodFightActionImpl implements CrossGodFightAction {

	@Delegate
	private final CrossGodFightAction plain = PlainAction.create(CrossGodFightAction.class);
}
